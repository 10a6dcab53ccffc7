/*
 * Drives the confirmation screen for a pickup order built from the warehouse cart. On creation the
 * presenter loads the cart shops (flag 13), which are copied into cartShopList, rendered as one
 * WarehouseShopAndGoodsView each, and followed by a request for the default address (flag 1).
 * Setting an address asks every shop view for its delivery fee, and per-shop notes come back from
 * a note screen through currentObj and currentStore. Confirming builds submitBean from the address
 * and cart and saves it; flag 207 opens payment or the success page, while error 300 asks for a
 * pay password whose success (301) resends the same bean.
 */
package com.valbevik.xdy.agency.ui.warehouse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valbevik.xdy.agency.R;
import com.valbevik.xdy.agency.base.FxActivity;
import com.valbevik.xdy.agency.base.bean.BaseDefault;
import com.valbevik.xdy.agency.base.dialog.HintDialog;
import com.valbevik.xdy.agency.bean.BeEventWarehouse;
import com.valbevik.xdy.agency.bean.BePaySucceedDetails;
import com.valbevik.xdy.agency.bean.WareOrderGoodsSubmitBean;
import com.valbevik.xdy.agency.bean.WareOrderShopSubmitBean;
import com.valbevik.xdy.agency.bean.WareOrderSubmitBean;
import com.valbevik.xdy.agency.bean.WarehouseCartGoodsBean;
import com.valbevik.xdy.agency.bean.WarehouseCartShopBean;
import com.valbevik.xdy.agency.contants.UserInfo;
import com.valbevik.xdy.agency.custom.TitleBar;
import com.valbevik.xdy.agency.custom.WarehouseShopAndGoodsView;
import com.valbevik.xdy.agency.dialog.PasswordDialog;
import com.valbevik.xdy.agency.presenter.WarehouseOrderAffirmPresenter;
import com.valbevik.xdy.agency.ui.address.bean.BeAdd;
import com.valbevik.xdy.agency.ui.pay.PaySucceedActivity;
import com.valbevik.xdy.agency.ui.pay.bean.BePay;
import com.valbevik.xdy.agency.ui.user.AuthenticationActivity;
import com.valbevik.xdy.agency.util.StringUtil;
import com.valbevik.xdy.agency.util.ToastUtil;
import com.valbevik.xdy.agency.util.ZpJumpUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 云仓提货订单确认
 */
public class WarehouseOrderAffirmActivity extends FxActivity {

    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;

    @BindView(R.id.ll_adds)
    LinearLayout llAdds;
    @BindView(R.id.ic_adds)
    View ic_adds;
    @BindView(R.id.person)
    TextView person;
    @BindView(R.id.contact_person)
    TextView contactPerson;
    @BindView(R.id.location)
    TextView location;
    @BindView(R.id.tv_goodsNum)
    TextView tv_goodsNum;
    @BindView(R.id.ll_group)
    LinearLayout ll_group;

    /**
     * Request codes matched in onActivityResult: the address picker answers under ADDRESS_REQUEST,
     * the order note screen under MESSAGE_REQUEST.
     */
    private final int ADDRESS_REQUEST = 1001, MESSAGE_REQUEST = 1002;

    WarehouseOrderAffirmPresenter presenter;
    /**
     * Created on first use in showErrorDialog and reused afterwards, only its message being
     * replaced.
     */
    public HintDialog hintDialog;
    /**
     * Created when a pay password is first needed, then reused with its input cleared on each
     * later prompt.
     */
    public PasswordDialog passwordDialog;

    // 提交的商品集合
    List<WarehouseCartShopBean> cartShopList = new ArrayList<>();
    // 每个商铺的商品视图，用于计算配送费用
    private List<WarehouseShopAndGoodsView> shopViews = new ArrayList<>();
    /**
     * currentObj and currentStore are set by storeBack just before the note screen opens and read
     * when MESSAGE_REQUEST returns, so the note lands on the shop that asked for it.
     */
    public WarehouseShopAndGoodsView currentObj;
    private WarehouseCartShopBean currentStore;
    /**
     * Selected address; null means none is chosen, which blocks submission and shows the prompt
     * row.
     */
    private BeAdd add;

    /**
     * Created on the first submit and kept, so saveTakeGoodsOrder can resend the same order after
     * the password check and httpSucceed can read its fee and shop count.
     */
    WareOrderSubmitBean submitBean;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_warehouse_order_affirm);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.initTitleBar(context);
        // The presenter must exist before the cart request; its replies arrive through
        // httpSucceedList, httpSucceed and requestError.
        presenter = new WarehouseOrderAffirmPresenter(this);
        presenter.warehouseCartList();
    }

    @OnClick({R.id.ll_adds, R.id.ic_adds, R.id.tv_sure})
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the empty prompt row and the filled address row open the picker with the
            // current address; the choice returns under ADDRESS_REQUEST.
            case R.id.ic_adds:
            case R.id.ll_adds:
                // 选择收货地址
                ZpJumpUtil.getInstance().startAddressActivity(context, add, ADDRESS_REQUEST);
                break;

            case R.id.tv_sure:
                // 提交商品数据
                new HintDialog(context) {
                    @Override
                    public void onRightBtn(int flag) {
                        super.onRightBtn(flag);
                        WarehouseOrderAffirmActivity.this.submitOrder();
                    }
                }.setTitleAndMessage("温馨提示", "是否提交订单").show();
                break;
        }
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // The bean is reused between attempts, so shopOrder is cleared first; without that a
        // second submit would append every shop again.
        if (submitBean == null) {
            submitBean = new WareOrderSubmitBean();
        }
        submitBean.shopOrder.clear();
        // Needs an address with a non-empty id; otherwise nothing is sent and a toast asks for an
        // address.
        if (add != null && !StringUtil.isEmpty(add.getId())) {
            submitBean.addressId = add.getId();
            for (WarehouseCartShopBean shopBean : cartShopList) {
                List<WareOrderGoodsSubmitBean> goodsList = new ArrayList<>();
                for (WarehouseCartGoodsBean goodsBean : shopBean.getGoodsList()) {
                    goodsList.add(new WareOrderGoodsSubmitBean(goodsBean.goodsId, goodsBean.id, goodsBean.goodsNum, goodsBean.goodsFlag, goodsBean.packageMapId));
                }
                // Each cart shop becomes one shop order carrying its fee, note and goods; for
                // example two shops with three goods each give two entries of three goods.
                WareOrderShopSubmitBean orderShopSubmitBean = new WareOrderShopSubmitBean(shopBean.getShopId(), "0", shopBean.getShippingFeeDou(), shopBean.getPostscript(), goodsList);

                submitBean.shopOrder.add(orderShopSubmitBean);
            }
            presenter.saveTakeGoodsOrder(submitBean);
        } else {
            showToast("请选择收货地址");
        }
    }

    /**
     * Resends the existing submitBean unchanged; called after the pay password passes.
     */
    public void saveTakeGoodsOrder() {
        presenter.saveTakeGoodsOrder(submitBean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, keeping the current address and notes.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case ADDRESS_REQUEST:
                // 收货地址
                try {
                    // If data or the extra is missing or not a BeAdd, the catch clears the address
                    // and reloads the default one instead.
                    addressSuccess((BeAdd) data.getSerializableExtra("_object"));
                } catch (Exception e) {
                    addressSuccess(null);
                    presenter.getDefaultAdd();
                }

                break;
            case MESSAGE_REQUEST:
                // 获取订单留言
                String message = data.getStringExtra("_message");
                // Relies on storeBack having set currentStore and currentObj; the note is kept in
                // the shop bean for submission and shown in that shop's view.
                currentStore.setPostscript(message);
                currentObj.setMessage(message, 1);

                break;
        }
    }

    /**
     * A non-null address fills the name, phone and address fields and asks every shop view to
     * fetch its delivery fee for that address id; null brings the prompt row back.
     */
    public void addressSuccess(BeAdd add) {
        this.add = add;
        if (add != null) {
            // 显示收货地址
            llAdds.setVisibility(View.GONE);
            ic_adds.setVisibility(View.VISIBLE);
            person.setText(add.getConsignee());
            contactPerson.setText(add.getTel());
            location.setText(add.getAddress());
            // 计算每个商铺的配送费用
            for (WarehouseShopAndGoodsView shopView : shopViews) {
                shopView.getShopSendPrice(add.getId());
            }

        } else {
            llAdds.setVisibility(View.VISIBLE);
            ic_adds.setVisibility(View.GONE);
        }
    }

    private BaseDefault baseDefault;

    @Override
    public void httpSucceed(int flag, Object object) {
        super.httpSucceed(flag, object);
        if (flag == 1) {
            // A null default-address result leaves the current address and rows as they are.
            if (object == null) return;
            addressSuccess((BeAdd) object);
        } else if (flag == 207) {
            baseDefault = (BaseDefault) object;
            // 提交产生的订单去支付
            String sn = baseDefault.orderPaySn;
            // The amount comes from the submitted bean, not the reply; when it is positive a
            // non-empty pay sn is required, otherwise an error toast shows and the screen stays
            // open.
            double price = submitBean.getOrderFeePrice();
            if (price > 0) {
                if (StringUtil.isEmpty(sn)) {
                    ToastUtil.showToast(context, R.string.fx_data_error);
                    return;
                }
                BePay pay = new BePay();
                pay.setSn(sn);
                pay.setIsSysPay(false);
                pay.setSumMoney(price);
                pay.setTotalSendPrice(0.0);
                pay.setShippingFee(price);
                // One shop order gives sn type "1", two or more give "0".
                pay.setSnType(submitBean.shopOrder.size() > 1 ? "0" : "1");
                // 订单ID
                pay.setOrderId(baseDefault.orderId);
                pay.orderType = BePay.OrderType.云仓提货;
                ZpJumpUtil.getInstance().startPayActivity(this, pay);
            } else {
                // 跳到支付成功页面
                Bundle bundle = new Bundle();
                // A zero amount skips payment and opens the success page with 0.0 and the same sn
                // and order id.
                bundle.putSerializable("_object", new BePaySucceedDetails(BePaySucceedDetails.PayType.无需, 0.0, sn, BePay.OrderType.云仓提货, baseDefault.orderId));
                goToPage(PaySucceedActivity.class, bundle);
            }
            // 通知更新数据
            EventBus.getDefault().post(new BeEventWarehouse(3));
            finishActivity();
        } else if (flag == 301) {
            // The password passed: close the dialog and resend the same order.
            passwordDialog.dialogDismiss();
            // 重新提交订单
            saveTakeGoodsOrder();
        }
    }

    /**
     * 弹出输入支付密码框
     */
    public void showPayPasswordDialog() {
        // Users with a pay password get the reused dialog with cleared input; others are offered a
        // jump to set one.
        if (UserInfo.getInstance().getUser().isSetPayPassword()) {
            if (passwordDialog == null) {
                passwordDialog = new PasswordDialog(context, "", "校验身份") {
                    @Override
                    public void passwordInput(String payCode) {
                        // The entered code goes to the presenter for checking; a pass is handled
                        // in httpSucceed under flag 301.
                        WarehouseOrderAffirmActivity.this.presenter.checkoutPayCode(payCode);
                        dismiss();
                    }

                    @Override
                    public void dialogDismiss() {
                    }
                };
            }
            passwordDialog.passwordEditClear();
            passwordDialog.show();
        } else {
            // 没设置支付密码
            new HintDialog(context) {
                @Override
                public void onRightBtn(int flag) {
                    super.onRightBtn(flag);
                    WarehouseOrderAffirmActivity.this.goToPage(AuthenticationActivity.class);
                }
            }.setTitleAndMessage("温馨提示", "首次使用余额支付,请先设置支付密码").show();
        }
    }

    @Override
    public void httpSucceedList(int flag, List object, int total) {
        super.httpSucceedList(flag, object, total);
        // Replaces the list, rebuilds the shop views and shows the total, then loads the default
        // address; this order matters because addressSuccess asks the already built views for
        // their fees.
        if (flag == 13) {
            cartShopList.clear();
            cartShopList.addAll(object);
            addShopAndGoodsToGroup();
            tv_goodsNum.setText("共" + total + "件商品");
            // 获取用户默认地址
            presenter.getDefaultAdd();
        }
    }

    /**
     * 增加每个商铺的商品列表
     */
    public void addShopAndGoodsToGroup() {
        // Clears both the layout and shopViews so they stay in step with cartShopList; each view
        // gets its shop bean and these callbacks.
        ll_group.removeAllViews();
        shopViews.clear();
        for (WarehouseCartShopBean bean : cartShopList) {
            WarehouseShopAndGoodsView goodsView = new WarehouseShopAndGoodsView(context, bean, new WarehouseShopAndGoodsView.ShopInterface() {
                // A shop that cannot deliver to the chosen address clears it, bringing back the
                // prompt row, and shows the reason.
                @Override
                public void DistributionError(String error) {
                    // 无法配送
                    add = null;
                    addressSuccess(null);
                    showToast(error);
                }

                @Override
                public void storeBack(WarehouseShopAndGoodsView obj, Object o, int type) {
                    currentObj = obj;
                    currentStore = (WarehouseCartShopBean) o;
                    // Only type 0 is handled: it opens the note screen with the shop's current
                    // note.
                    switch (type) {
                        case 0:
                            // 获取订单留言
                            ZpJumpUtil.getInstance().startOpinionFroActivity(context, currentStore.getPostscript(), MESSAGE_REQUEST);
                            break;
                    }
                }
            });
            shopViews.add(goodsView);
            ll_group.addView(goodsView);
        }
    }

    @Override
    public void requestError(int flag, String msg) {
        super.requestError(flag, msg);
        // Error 300 opens the pay password prompt; a failed save under 207 shows a dialog whose
        // confirm clears the address.
        if (flag == 300) {
            showPayPasswordDialog();
        } else if (flag == 207) {
            showErrorDialog(msg);
        }
    }

    public void showErrorDialog(String info) {
        if (hintDialog == null) {
            // Only the right button shows and the dialog cannot be cancelled, so the user must
            // acknowledge it, which clears the address and forces a new choice.
            hintDialog = new HintDialog(context) {
                @Override
                public void onRightBtn(int flag) {
                    super.onRightBtn(flag);
                    WarehouseOrderAffirmActivity.this.add = null;
                    WarehouseOrderAffirmActivity.this.addressSuccess(null);
                }
            }.setLeftGone().setCanceled(false);
        }
        hintDialog.setTitleAndMessage("温馨提示", info);
        hintDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Presenter subscriptions are released before the activity is torn down.
        presenter.onUnsubscribe();
        super.onDestroy();
    }
}
