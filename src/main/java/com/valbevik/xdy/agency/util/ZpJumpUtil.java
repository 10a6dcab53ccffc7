/*
 * Gathers the app's screen launches in one instance created on first use. Each method builds an
 * intent for one activity and puts that screen's data under the keys it reads: "_url" and "_title"
 * for the web page, "_type" for the order list, "_id" for order details, "_object" for addresses
 * and payments, and "_message" for the buyer message. The address and message screens are started
 * through startBaseActivityForResult, so their answers reach the caller's onActivityResult with
 * the given request code.
 */
package com.valbevik.xdy.agency.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valbevik.xdy.agency.ui.address.AddressListActivity;
import com.valbevik.xdy.agency.ui.address.bean.BeAdd;
import com.valbevik.xdy.agency.ui.order.OpinionFroActivity;
import com.valbevik.xdy.agency.ui.order.OrderDetailActivity;
import com.valbevik.xdy.agency.ui.order.OrderListActivity;
import com.valbevik.xdy.agency.ui.pay.PayActivity;
import com.valbevik.xdy.agency.ui.pay.bean.BePay;
import com.valbevik.xdy.agency.ui.web.WebActivity;

/**
 * 页面跳转
 */
public class ZpJumpUtil {
    private static ZpJumpUtil instance;

    public static synchronized ZpJumpUtil getInstance() {
        if (instance == null) {
            instance = new ZpJumpUtil();
        }
        return instance;
    }

    public void startBaseActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /**
     * The context must be an Activity; the result comes back to its onActivityResult.
     */
    public void startBaseActivityForResult(Context context, Class<?> cls, Bundle bundle, int requestCode) {
        // The later cast requires an Activity; any other context throws ClassCastException before
        // a screen starts.
        Intent intent = new Intent(context, cls);
        // A null bundle starts the screen with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    // 网页
    public void startWebActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("_url", url);
        intent.putExtra("_title", title);
        context.startActivity(intent);
    }

    // 订单列表
    public void startOrderListActivity(Context context, String type) {
        Intent intent = new Intent(context, OrderListActivity.class);
        intent.putExtra("_type", type);
        context.startActivity(intent);
    }

    // 订单详情
    public void startOrderDetailActivity(Context context, String orderId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("_id", orderId);
        context.startActivity(intent);
    }

    /**
     * 选择收货地址: the chosen BeAdd comes back in "_object".
     */
    public void startAddressActivity(Context context, BeAdd add, int requestCode) {
        Bundle bundle = new Bundle();
        // A null address is stored as a null value under "_object".
        bundle.putSerializable("_object", add);
        startBaseActivityForResult(context, AddressListActivity.class, bundle, requestCode);
    }

    /**
     * 订单留言: the message comes back in "_message".
     */
    public void startOpinionFroActivity(Context context, String message, int requestCode) {
        Bundle bundle = new Bundle();
        // OpinionFroActivity reads the current message from this key to prefill its field, and
        // returns its result under the same key.
        bundle.putString("_message", message);
        startBaseActivityForResult(context, OpinionFroActivity.class, bundle, requestCode);
    }

    // 支付
    public void startPayActivity(Activity activity, BePay pay) {
        Intent intent = new Intent(activity, PayActivity.class);
        // The whole BePay goes as a Serializable extra under "_object".
        intent.putExtra("_object", pay);
        activity.startActivity(intent);
    }
}
