/*
 * Handles part-time invitation codes: creating a code, looking up the member a code belongs to,
 * and upgrading with a code. Level lists come from a LevePresenter that is created on first use
 * and cancelled along with this one. Results reach the shared view under FLAG._210, FLAG._401 and
 * FLAG._402, and a lookup answer with code 800 is reported through requestError.
 */
package com.valbevik.xdy.agency.presenter;

import com.valbevik.xdy.agency.base.FxSubscriber;
import com.valbevik.xdy.agency.base.FxtxPresenter;
import com.valbevik.xdy.agency.base.OnBaseView;
import com.valbevik.xdy.agency.base.bean.BaseEntity;
import com.valbevik.xdy.agency.bean.InvitationCodeBean;

public class LocumPresenter extends FxtxPresenter {
    LevePresenter presenter;

    public LocumPresenter(OnBaseView baseView) {
        super(baseView);
    }

    /**
     * 生成兼职邀请码
     */
    public void createInvitationCode(String levelId) {
        addSubscription(apiService.createInvitationCode(userId, levelId),
                new FxSubscriber<BaseEntity<InvitationCodeBean>>(baseView) {
                    @Override
                    public void onSuccess(BaseEntity<InvitationCodeBean> model) {
                        // Only the entity is forwarded, without the wrapper's code and message.
                        baseView.httpSucceed(FLAG._210, model.entity);
                    }
                });
    }

    /**
     * 根据兼职邀请码查询会员信息
     */
    public void checkInvitationCode(String invitationCode) {
        addSubscription(apiService.checkInvitationCode(userId, invitationCode),
                new FxSubscriber<BaseEntity<InvitationCodeBean>>(baseView) {
                    @Override
                    public void onSuccess(BaseEntity<InvitationCodeBean> model) {
                        baseView.httpSucceed(FLAG._401, model.entity);
                    }

                    @Override
                    public void onNext(BaseEntity<InvitationCodeBean> model) {
                        super.onNext(model);
                        // Checked after super.onNext has run; a response with code 800 goes to the
                        // view as an error, with 800 as the flag.
                        if (model.code == 800) {
                            baseView.requestError(model.code, model.msg);
                        }
                    }

                    // Empty, so other failures of the lookup are not shown by this presenter.
                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    /**
     * 升级为兼职
     */
    public void upGradeToTemporary(String invitationCode) {
        addSubscription(apiService.upGradeToTemporary(userId, invitationCode),
                new FxSubscriber<BaseEntity<InvitationCodeBean>>(baseView) {
                    @Override
                    public void onSuccess(BaseEntity<InvitationCodeBean> model) {
                        baseView.httpSucceed(FLAG._402, model.entity);
                    }
                });
    }

    public void getLeveList() {
        if (presenter == null) {
            presenter = new LevePresenter(baseView);
        }
        // Always asks with the three "0" values and two nulls; the result arrives under
        // LevePresenter's own flag.
        presenter.getLeveList("0", "0", "0", null, null);
    }

    @Override
    public void onUnsubscribe() {
        // The child is cancelled before super, so its requests stop together with this
        // presenter's.
        if (presenter != null) {
            presenter.onUnsubscribe();
        }
        super.onUnsubscribe();
    }
}
