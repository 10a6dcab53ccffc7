/*
 * Loads course data and passes it to the shared view. One endpoint serves both the category tabs
 * and the paged course lists, and a second endpoint serves recommendations. Each result is tagged
 * with a FLAG, so a view hosting several requests can tell them apart.
 */
package com.valbevik.xdy.agency.presenter;

import com.valbevik.xdy.agency.base.FxSubscriber;
import com.valbevik.xdy.agency.base.FxtxPresenter;
import com.valbevik.xdy.agency.base.OnBaseView;
import com.valbevik.xdy.agency.bean.CourseEntityBean;

public class CoursePresenter extends FxtxPresenter {
    public CoursePresenter(OnBaseView baseView) {
        super(baseView);
    }

    public void httpGetCourseTabList() {
        // Fetches page 1 with a page size of 1 and an empty id and name, but only the category
        // list from the response is used; model.list is ignored.
        addSubscription(apiService.httpGetCourseList("", 1, 1, ""), new FxSubscriber<CourseEntityBean>(baseView) {
            @Override
            public void onSuccess(CourseEntityBean model) {
                baseView.httpSucceedList(FLAG._1, model.courseCategoryList, model.isLastPage);
            }

            @Override
            public void onFailure(String msg) {
                baseView.requestError(FLAG._1, msg);
            }
        });
    }

    public void httpGetCourseList(String courseId, int pageNum, String name) {
        // Pages of 15 items for one category, filtered by name. The result is reported under the
        // same FLAG._1 as the tab request above.
        addSubscription(apiService.httpGetCourseList(courseId, pageNum, 15, name), new FxSubscriber<CourseEntityBean>(baseView) {
            @Override
            public void onSuccess(CourseEntityBean model) {
                baseView.httpSucceedList(FLAG._1, model.list, model.isLastPage);
            }

            @Override
            public void onFailure(String msg) {
                baseView.requestError(FLAG._1, msg);
            }
        });
    }

    public void httpGetRecommendList(String type, int pageNum, String txt) {
        // Success and failure both arrive under FLAG._21.
        addSubscription(apiService.httpGetRecommendList(type, pageNum, 15, txt), new FxSubscriber<CourseEntityBean>(baseView) {
            @Override
            public void onSuccess(CourseEntityBean model) {
                // model.isLastPage lets the view stop loading more pages.
                baseView.httpSucceedList(FLAG._21, model.list, model.isLastPage);
            }

            @Override
            public void onFailure(String msg) {
                baseView.requestError(FLAG._21, msg);
            }
        });

    }
}
