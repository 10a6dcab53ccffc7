/*
 * Presenter for the personal page. It fetches order counts, the service phone and a profit display
 * setting. Requests go through addSubscription with an FxSubscriber bound to baseView, while
 * results go to a separate MineView: order counts to its success method, the phone as FLAG._1 and
 * the config entry as FLAG._2.
 */
package com.valbevik.xdy.agency.presenter;

import com.valbevik.xdy.agency.base.FxSubscriber;
import com.valbevik.xdy.agency.base.FxtxPresenter;
import com.valbevik.xdy.agency.base.OnBaseView;
import com.valbevik.xdy.agency.base.bean.BaseDefault;
import com.valbevik.xdy.agency.base.bean.BaseEntity;
import com.valbevik.xdy.agency.bean.MineBean;
import com.valbevik.xdy.agency.contants.UserInfo;
import com.valbevik.xdy.agency.ui.main.bean.BeOrderNum;
import com.valbevik.xdy.agency.view.MineView;

public class MinePresenter extends FxtxPresenter {
    /**
     * Receives the results of this presenter's requests, while baseView is passed to the
     * subscribers and shows the dialog.
     */
    private MineView mineView;

    public MinePresenter(OnBaseView baseView, MineView mineView) {
        super(baseView);
        this.mineView = mineView;
    }

    /**
     * 获取订单数量
     */
    public void getOrderCount() {
        // The user id is read from UserInfo on each call and sent along with the fixed argument 0.
        addSubscription(apiService.getOrderCount(UserInfo.getInstance().getUserId(), "0"),
                new FxSubscriber<BaseEntity<BeOrderNum>>(baseView) {
                    @Override
                    public void onSuccess(BaseEntity<BeOrderNum> model) {
                        mineView.success(model.entity);
                    }
                });
    }

    /**
     * 获取代下单量
     */
    public void getClientOrderCount() {
        // Uses the userId inherited from FxtxPresenter rather than reading UserInfo again.
        addSubscription(apiService.getClientOrderCount(userId), new FxSubscriber<BaseEntity<BeOrderNum>>(baseView) {
            @Override
            public void onSuccess(BaseEntity<BeOrderNum> model) {
                // Both order counts go to the same success callback, so the view cannot tell which
                // count arrived.
                mineView.success(model.entity);
            }
        });
    }

    /**
     * 获取客服电话
     */
    public void getPhone() {
        baseView.showFxDialog();
        addSubscription(apiService.getPhone(), new FxSubscriber<BaseDefault>(baseView) {
            @Override
            public void onSuccess(BaseDefault model) {
                // Only the contactPhone field of the response is handed to MineView, under
                // FLAG._1.
                mineView.httpSucceed(FLAG._1, model.contactPhone);
            }

            // A failed request closes the dialog and is reported through the subscriber's own
            // error handling.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    public void getByConfigKey() {
        baseView.showFxDialog();
        // Asks the server for the entry stored under the key PROFIT_SHOW_FLAG and hands its entity
        // to MineView as FLAG._2.
        addSubscription(apiService.getByConfigKey("PROFIT_SHOW_FLAG"), new FxSubscriber<BaseEntity<MineBean>>(baseView) {
            @Override
            public void onSuccess(BaseEntity<MineBean> model) {
                mineView.httpSucceed(FLAG._2, model.entity);
            }
        });
    }


}
