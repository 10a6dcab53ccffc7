/*
 * Decides where the app goes at startup. checkUpdateOrNotAuto asks the server for an update. A
 * newer version is handed to UpdateManager, and anything else falls through to onUpdateCancel(0).
 * The onUpdate listener ends up either finishing the activity or calling welcome. welcome picks
 * the guide, login or main route from stored preferences. fxActivity is assigned only in
 * checkUpdateOrNotAuto, so that call must come before any listener callback or welcome.
 */
package com.valbevik.xdy.agency.presenter;

import com.valbevik.xdy.agency.base.FxActivity;
import com.valbevik.xdy.agency.base.FxSubscriber;
import com.valbevik.xdy.agency.base.FxtxPresenter;
import com.valbevik.xdy.agency.base.OnBaseView;
import com.valbevik.xdy.agency.base.bean.BaseEntity;
import com.valbevik.xdy.agency.contants.BeUser;
import com.valbevik.xdy.agency.contants.UserInfo;
import com.valbevik.xdy.agency.updata.BeUpdate;
import com.valbevik.xdy.agency.updata.OnUpdateListener;
import com.valbevik.xdy.agency.updata.UpdateManager;
import com.valbevik.xdy.agency.util.BaseUtil;
import com.valbevik.xdy.agency.util.SpUtil;
import com.valbevik.xdy.agency.view.FirstView;

public class FirstPresenter extends FxtxPresenter {

    private FirstView firstView;
    public FxActivity fxActivity;
    protected String message;
    public boolean isMustUpdate;

    public FirstPresenter(OnBaseView baseView, FirstView firstView) {
        super(baseView);
        this.firstView = firstView;
    }

    public void checkUpdateOrNotAuto(FxActivity activity) {
        this.fxActivity = activity;
        // A missing entity, a server version that is not newer, and a failed request all lead to
        // welcome through onUpdateCancel(0).
        addSubscription(apiService.update("0", "0", "com.valbevik.zsb"),
                new FxSubscriber<BaseEntity<BeUpdate>>(baseView) {
                    @Override
                    public void onSuccess(BaseEntity<BeUpdate> model) {
                        if (model.entity != null) {
                            // The update is forced only when the flag equals exactly 1.
                            isMustUpdate = model.entity.isForceUpdateFlag() == 1;
                            // For example, a server code of 12 against an installed code of 11
                            // starts the update; a server code of 11 goes straight on to welcome.
                            if (model.entity.getCodeNumber() > BaseUtil.getVersionCode(fxActivity)) {
                                message = model.entity.getContent();
                                UpdateManager updateManager = new UpdateManager(isMustUpdate, message, fxActivity, onUpdate);
                                updateManager.doUpdate(model.entity);
                            } else {
                                onUpdate.onUpdateCancel(0);
                            }
                        } else {
                            onUpdate.onUpdateCancel(0);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        onUpdate.onUpdateCancel(0);
                    }
                });
    }

    protected OnUpdateListener onUpdate = new OnUpdateListener() {
        @Override
        public void onUpdateSuccess() {
            fxActivity.finish();
        }

        @Override
        public void onUpdateError(String message) {
            welcome();
        }

        @Override
        public void onUpdateCancel(int type) {
            // Type 0 and type 2 route onward through welcome, type 1 closes the screen without
            // routing, and any other type does nothing.
            if (type == 0) {
                welcome();
            } else if (type == 1) {
                fxActivity.finish();
            } else if (type == 2) {
                welcome();
            }
        }
    };

    public void welcome() {
        SpUtil spUtil = new SpUtil();
        // First run: a stored count of 0 is set to 2 and route 0 opens. On the next start the
        // count reads 2, so the login check runs instead.
        if (spUtil.getWelcomeNum() < 2) {
            spUtil.setWelcomeNum(2);
            firstView.toActivity(0);
        } else {
            BeUser user = spUtil.getUser();
            // A null or empty stored id counts as logged out: the session is cleared and route 1
            // opens. Otherwise the stored user is logged in again and route 2 opens.
            if ("".equals(user.getId()) || user.getId() == null) {
                UserInfo.getInstance().exitLogin();
                firstView.toActivity(1);
            } else {
                UserInfo.getInstance().loginUser(user, true);
                firstView.toActivity(2);
            }
        }
        // Runs on every path, so the start screen always closes after routing.
        fxActivity.finish();
    }
}
