/*
 * Presenter for the main screen. It starts server requests for the current user and forwards each
 * result to the OnBaseView, tagged with an integer code that the view switches on. Each method
 * subscribes one API call through addSubscription, using an FxSubscriber bound to the view. Shop
 * info arrives as FLAG._1, the cart as FLAG._3 and the shop list as 205. The voice lexicon is the
 * one result that is stored locally instead of sent to the view: it replaces the BeVoiceLexicon
 * table through LitePal.
 */
package com.valbevik.xdy.agency.presenter;

import com.valbevik.xdy.agency.base.FxSubscriber;
import com.valbevik.xdy.agency.base.FxtxPresenter;
import com.valbevik.xdy.agency.base.OnBaseView;
import com.valbevik.xdy.agency.base.bean.BaseDefault;
import com.valbevik.xdy.agency.base.bean.BaseEntity;
import com.valbevik.xdy.agency.base.bean.BaseList;
import com.valbevik.xdy.agency.base.bean.BaseModel;
import com.valbevik.xdy.agency.contants.UserInfo;
import com.valbevik.xdy.agency.ui.shop.bean.BeShop;
import com.valbevik.xdy.agency.ui.shop.bean.BeStore;
import com.valbevik.xdy.agency.ui.shop.bean.BeSubShop;
import com.valbevik.xdy.agency.ui.speech.bean.BeVoiceLexicon;
import com.valbevik.xdy.agency.util.StringUtil;

import org.litepal.crud.DataSupport;

public class MainPresenter extends FxtxPresenter {

    /**
     * Set from UserInfo in the constructor; httpGetMyShopList and refreshCartV1 send these values.
     */
    private String companyId;
    private String userId;

    public MainPresenter(OnBaseView baseView) {
        super(baseView);
        // userId and companyId are read once, here. Methods that use these fields keep the ids of
        // the user logged in when the presenter was built; collectShop and focusOffcal read the id
        // again on each call.
        userId = UserInfo.getInstance().getUserId();
        companyId = UserInfo.getInstance().getUser().getCompanyId();
    }

    /**
     * 收藏或取消收藏店铺
     *
     * @param shopId 店铺ID
     */
    public void collectShop(String shopId) {
        // The user id is looked up at call time, not taken from the field. onSuccess is empty, so
        // no result is passed on to the view here.
        addSubscription(apiService.collectShopUpdate(UserInfo.getInstance().getUserId(), shopId),
                new FxSubscriber<BaseDefault>(baseView) {
                    @Override
                    public void onSuccess(BaseDefault model) {
                    }
                });

    }

    /**
     * 关注取消
     *
     * @param shopId
     */
    public void focusOffcal(final String shopId) {
        baseView.showFxDialog();
        addSubscription(apiService.focusOffcal(shopId, UserInfo.getInstance().getUserId()), new FxSubscriber<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel model) {
                // The server's message reaches the view through requestError with code 0, even
                // though the request succeeded.
                baseView.requestError(0, model.msg);
            }
        });
    }

    /**
     * 获取店铺信息
     *
     * @param shopId
     */
    public void getShopInfo(String shopId) {
        baseView.showFxDialog();
        addSubscription(apiService.getShopLogo(shopId), new FxSubscriber<BaseEntity<BeShop>>(baseView) {
            @Override
            public void onSuccess(BaseEntity<BeShop> model) {
                baseView.httpSucceed(FLAG._1, model.entity);
            }
        });
    }

    //语音词库更新
    public void getVoiceLexicon() {
        addSubscription(apiService.getVoiceLexicon(), new FxSubscriber<BaseList<BeVoiceLexicon>>(baseView) {
            @Override
            public void onSuccess(BaseList<BeVoiceLexicon> model) {
                // Rows are deleted before saving, so the table holds only the latest response.
                // When list is null, the table is left empty.
                DataSupport.deleteAll(BeVoiceLexicon.class);
                if (model.list != null)
                    DataSupport.saveAll(model.list);
            }

            // The empty onFailure override means a failed fetch keeps the lexicon that is already
            // stored.
            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * 查询我的云客列表
     */
    public void httpGetMyShopList() {
        addSubscription(apiService.httpGetMyShopList(companyId, userId), new FxSubscriber<BaseList<BeSubShop>>(baseView) {
            @Override
            public void onSuccess(BaseList<BeSubShop> model) {
                // The shop list uses code 205 and carries isLastPage, so the view can tell whether
                // more pages follow.
                baseView.httpSucceedList(205, model.list, model.isLastPage);
            }
        });
    }

    /**
     * 刷新购物车
     */
    public void refreshCartV1() {
        // No request is made without a user id, so in that case the view receives nothing for
        // FLAG._3.
        if (StringUtil.isEmpty(userId)) {
            return;
        }
        addSubscription(apiService.findCartList(userId), new FxSubscriber<BaseList<BeStore>>(baseView) {
            @Override
            public void onSuccess(BaseList<BeStore> model) {
                baseView.httpSucceed(FLAG._3, model.list);
            }
        });
    }

}
