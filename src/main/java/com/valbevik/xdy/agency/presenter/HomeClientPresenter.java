/*
 * Serves the client home screen: the home details, the banners and the paged shop goods.
 * Recommendation, invitation-code and upgrade requests go to child CoursePresenter and
 * LocumPresenter objects. These are created on first use and share this presenter's view, so their
 * results arrive with their own flags. onUnsubscribe passes cancellation down to each child that
 * exists before cancelling its own requests.
 */
package com.valbevik.xdy.agency.presenter;

import com.valbevik.xdy.agency.base.FxSubscriber;
import com.valbevik.xdy.agency.base.FxtxPresenter;
import com.valbevik.xdy.agency.base.OnBaseView;
import com.valbevik.xdy.agency.bean.BeHomeGoods;
import com.valbevik.xdy.agency.contants.UserInfo;
import com.valbevik.xdy.agency.ui.main.bean.BeHomeList;

public class HomeClientPresenter extends FxtxPresenter {
    /**
     * Read once, when the presenter is created; every request uses the id that was current at that
     * moment.
     */
    private String userId = UserInfo.getInstance().getUserId();
    CoursePresenter coursePresenter;
    LocumPresenter locumPresenter;

    public HomeClientPresenter(OnBaseView baseView) {
        super(baseView);
    }

    public void httpGetHomeDetails(String addressId) {
        // Home details and banners both report under FLAG._1, so the view has to tell them apart
        // by the model it receives.
        addSubscription(apiService.httpGetHomeDetails(addressId, userId), new FxSubscriber<BeHomeList>(baseView) {
            @Override
            public void onSuccess(BeHomeList model) {
                baseView.httpSucceed(FLAG._1, model);
            }
        });
    }

    public void getBannerList() {
        addSubscription(apiService.httpGetClientBannerList(userId), new FxSubscriber<BeHomeList>(baseView) {
            @Override
            public void onSuccess(BeHomeList model) {
                baseView.httpSucceed(FLAG._1, model);
            }
        });
    }

    public void httpGetCityShopGoods(String shopCatId2, int pageNum, String load) {
        // The user id fills two parameters. Pages hold 15 items and come back under FLAG._3.
        addSubscription(apiService.httpGetCityShopGoods("", userId, userId, shopCatId2, null, pageNum,
                15, load, "1", null, null, null), new FxSubscriber<BeHomeGoods>(baseView) {
            @Override
            public void onSuccess(BeHomeGoods model) {
                baseView.httpSucceed(FLAG._3, model);
            }

            // Overridden with an empty body, so a failed goods load sends no callback to the view
            // from this presenter.
            @Override
            public void onFailure(String msg) {
            }
        });
    }

    public void httpGetRecommendList() {
        if (coursePresenter == null) {
            coursePresenter = new CoursePresenter(baseView);
        }
        // Always asks for type "1", page 1, with no search text. The result arrives under
        // CoursePresenter's FLAG._21.
        coursePresenter.httpGetRecommendList("1", 1, null);
    }

    public void checkInvitationCode(String invitationCode) {
        if (locumPresenter == null) {
            locumPresenter = new LocumPresenter(baseView);
        }
        locumPresenter.checkInvitationCode(invitationCode);
    }

    public void upGradeToTemporary(String invitationCode) {
        if (locumPresenter == null) {
            locumPresenter = new LocumPresenter(baseView);
        }
        locumPresenter.upGradeToTemporary(invitationCode);
    }

    /**
     * Children are unsubscribed before super, so none of their requests is left running once the
     * screen goes away.
     */
    @Override
    public void onUnsubscribe() {
        if (coursePresenter != null) {
            coursePresenter.onUnsubscribe();
        }
        if (locumPresenter != null) {
            locumPresenter.onUnsubscribe();
        }
        super.onUnsubscribe();
    }
}
