/*
 * Shows a payment-result screen. onCreate reads a serialized BePaySucceedDetails from the
 * launching intent, fills in the pay type and amount, and picks the title and button labels by its
 * orderType. The same details object stays in a field, so the two button handlers can route by
 * orderType and orderId. Depending on the case, a button opens an order list or order detail, the
 * warehouse record screen, group bookings or the main client screen.
 */
package com.valbevik.xdy.agency.ui.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valbevik.xdy.agency.R;
import com.valbevik.xdy.agency.base.FxActivity;
import com.valbevik.xdy.agency.bean.BeEventReplenishOrder;
import com.valbevik.xdy.agency.bean.BePaySucceedDetails;
import com.valbevik.xdy.agency.ui.group.MyGroupBookingActivity;
import com.valbevik.xdy.agency.ui.main.MainClientActivity;
import com.valbevik.xdy.agency.ui.warehouse.WarehouseRecodeActivity;
import com.valbevik.xdy.agency.util.StringUtil;
import com.valbevik.xdy.agency.util.ZpJumpUtil;

import org.greenrobot.eventbus.EventBus;

public class PaySucceedActivity extends FxActivity {

    @BindView(R.id.tv_goOrder)
    TextView tv_goOrder;
    @BindView(R.id.tv_payType)
    TextView tvPayType;
    @BindView(R.id.tv_payAmount)
    TextView tvPayAmount;
    @BindView(R.id.tv_goHome)
    TextView tv_goHome;
    @BindView(R.id.tv_pageType)
    TextView tv_pageType;

    /**
     * Set once in onCreate from the intent's "_object" extra and read again by onClick, so the
     * click handling depends on onCreate having run first.
     */
    private BePaySucceedDetails details;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_pay_succeed);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound TextViews are used right after this call, so the view binding must be complete
        // by the time super.onCreate returns.
        super.onCreate(savedInstanceState);

        onBack();
        details = (BePaySucceedDetails) getIntent().getSerializableExtra("_object");
        // name() returns the enum constant's declared name, so the label is that name with 支付
        // appended.
        tvPayType.setText(details.payType.name() + "支付");
        // Concatenating with an empty string uses the amount's default string form, so no
        // formatting or currency symbol is applied.
        tvPayAmount.setText(details.payAmount + "");
        switch (details.orderType) {
            case 提货到云仓:
                setTitle("支付成功");
                tv_pageType.setText("支付成功");
                tv_goOrder.setText("查看订单");
                break;
            case 云仓补货:
                setTitle("补货成功");
                tv_pageType.setText("补货成功");
                tv_goHome.setText("返回首页");
                tv_goOrder.setText("查看云仓记录");
                // Only this order type posts a BeEventReplenishOrder to the default EventBus. It
                // is posted every time onCreate runs for this type, so a recreated activity posts
                // it again.
                EventBus.getDefault().post(new BeEventReplenishOrder());
                break;
            case 云仓提货:
                setTitle("提货成功");
                tv_pageType.setText("提货成功");
                tv_goHome.setText("返回云仓");
                tv_goOrder.setText("查看提货记录");
                break;
            // Covers 商品支付, 拼团支付 and any other type. Here tv_goHome and tv_goOrder keep whatever
            // text the layout gives them.
            default:
                setTitle("支付成功");
                tv_pageType.setText("支付成功");
                break;
        }
    }

    @OnClick({R.id.tv_goHome, R.id.tv_goOrder})
    public void onClick(View view) {
        switch (view.getId()) {
            // Each inner branch opens a target screen and then this screen finishes. A type with
            // no case here only finishes.
            case R.id.tv_goOrder:
                Bundle bundle = new Bundle();
                switch (details.orderType) {
                    case 商品支付:
                        // Without an order id, the order list opens with an empty string argument;
                        // with one, that order's detail opens.
                        if (StringUtil.isEmpty(details.orderId))
                            ZpJumpUtil.getInstance().startOrderListActivity(context, "");
                        else ZpJumpUtil.getInstance().startOrderDetailActivity(context, details.orderId);
                        break;
                    case 提货到云仓:
                    case 云仓补货:
                        if (StringUtil.isEmpty(details.orderId)) {
                            // _index is 0 here and 1 for 云仓提货 below, so the two paths open
                            // WarehouseRecodeActivity with different index values.
                            bundle.putInt("_index", 0);
                            goToPage(WarehouseRecodeActivity.class, bundle);
                        } else
                            ZpJumpUtil.getInstance().startOrderDetailActivity(context, details.orderId);
                        break;
                    case 云仓提货:
                        bundle.putInt("_index", 1);
                        goToPage(WarehouseRecodeActivity.class, bundle);
                        break;
                    case 拼团支付:
                        goToPage(MyGroupBookingActivity.class);
                        break;
                }
                // Finishing after navigation removes this result screen from the back stack, so
                // Back does not return to it.
                finish();
                break;
            case R.id.tv_goHome:
                switch (details.orderType) {
                    case 云仓提货:
                        // 云仓提货 leaves through finishActivity() instead of opening the main screen,
                        // which matches the 返回云仓 label set in onCreate.
                        finishActivity();
                        break;
                    default: {
                        // Every other type opens MainClientActivity with _index 0. Unlike the
                        // order button, this branch does not call finish().
                        Bundle homeBundle = new Bundle();
                        homeBundle.putInt("_index", 0);
                        goToPage(MainClientActivity.class, homeBundle);
                        break;
                    }
                }
                break;
        }
    }

}
