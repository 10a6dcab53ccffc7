/*
 * Presenter for the settings page. It fetches the service phone and runs a manual check for an app
 * update. Results go to a separate SettingView, while baseView shows the dialog and backs the
 * subscribers. The update check passes the view a shared OnUpdateListener, whose callbacks decide
 * whether all activities are finished.
 */
package com.valbevik.xdy.agency.presenter;

import com.valbevik.xdy.agency.base.FxSubscriber;
import com.valbevik.xdy.agency.base.FxtxPresenter;
import com.valbevik.xdy.agency.base.OnBaseView;
import com.valbevik.xdy.agency.base.bean.BaseDefault;
import com.valbevik.xdy.agency.base.bean.BaseEntity;
import com.valbevik.xdy.agency.updata.BeUpdate;
import com.valbevik.xdy.agency.updata.OnUpdateListener;
import com.valbevik.xdy.agency.util.ActivityUtil;
import com.valbevik.xdy.agency.view.SettingView;

public class SettingPerenter extends FxtxPresenter {
    private SettingView view;

    public SettingPerenter(OnBaseView baseView, SettingView settingView) {
        super(baseView);
        view = settingView;
    }

    /**
     * 获取客服电话
     */
    public void getPhone() {
        baseView.showFxDialog();
        addSubscription(apiService.getPhone(), new FxSubscriber<BaseDefault>(baseView) {
            @Override
            public void onSuccess(BaseDefault model) {
                view.getSettingInfo(model.contactPhone);
            }

            // A failed request closes the dialog and is reported through the subscriber's own
            // error handling.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 检查更新  手动
     */
    public void checkUpdateOrNotAuto() {
        baseView.showFxDialog();
        addSubscription(apiService.update("0", "0", "com.valbevik.zsb"), new FxSubscriber<BaseEntity<BeUpdate>>(baseView) {
            @Override
            public void onSuccess(BaseEntity<BeUpdate> model) {
                // The view gets the response together with onUpdate, so the outcome of the update
                // comes back through the listener below.
                view.checkUpdateOrNotAuto(model, onUpdate);
            }

            @Override
            public void onFailure(String msg) {
                // A failed check goes to onUpdateCancel with 0, so the app stays open.
                onUpdate.onUpdateCancel(0);
            }
        });
    }

    protected OnUpdateListener onUpdate = new OnUpdateListener() {
        @Override
        public void onUpdateSuccess() {
            // A successful update closes every activity through ActivityUtil.
            ActivityUtil.getInstance().finishAllActivity();
        }

        @Override
        public void onUpdateError(String resultStr) {
        }

        @Override
        public void onUpdateCancel(int cancel) {
            // Only code 1 closes all activities; any other code does nothing.
            if (cancel == 1)
                ActivityUtil.getInstance().finishAllActivity();
        }
    };

}
