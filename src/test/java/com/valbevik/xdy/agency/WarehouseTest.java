/*
 * Robolectric tests of the cloud-warehouse order page: loading the cart and default address, each
 * shop's fee, choosing an address, a message per shop, the pay-password dialog and where a placed
 * order leads. Each test logs in a seeded phone number, opens WarehouseOrderAffirmActivity and
 * drives its dialogs through ShadowDialog. Child screens are launched by hand from the captured
 * request intent, and their result intent is handed back with receiveResult. Outcomes are checked
 * against server.store and the next started intent, and BeEventWarehouse events are gathered into
 * events while a test is registered with EventBus.
 */
package com.valbevik.xdy.agency;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valbevik.xdy.agency.bean.BeEventWarehouse;
import com.valbevik.xdy.agency.bean.BePaySucceedDetails;
import com.valbevik.xdy.agency.server.Store;
import com.valbevik.xdy.agency.ui.address.AddressListActivity;
import com.valbevik.xdy.agency.ui.order.OpinionFroActivity;
import com.valbevik.xdy.agency.ui.pay.PayActivity;
import com.valbevik.xdy.agency.ui.pay.PaySucceedActivity;
import com.valbevik.xdy.agency.ui.pay.bean.BePay;
import com.valbevik.xdy.agency.ui.user.AuthenticationActivity;
import com.valbevik.xdy.agency.ui.warehouse.WarehouseOrderAffirmActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WarehouseTest extends AppTest {
    /**
     * Types of the BeEventWarehouse events received while this object is registered; only the pay
     * test registers.
     */
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(BeEventWarehouse event) {
        events.add(event.type);
    }

    /**
     * The fee TextView of the shop row at index shop inside ll_group.
     */
    private TextView fee(Activity activity, int shop) {
        return ((ViewGroup) view(activity, R.id.ll_group)).getChildAt(shop).findViewById(R.id.tv_shop_send_price);
    }

    /**
     * The order page of a user whose cart and default address are loaded, with the shops' fees.
     */
    private WarehouseOrderAffirmActivity open(String phone) {
        login(phone);
        WarehouseOrderAffirmActivity affirm = launch(WarehouseOrderAffirmActivity.class, null);
        waitFor(() -> view(affirm, R.id.ic_adds).getVisibility() == View.VISIBLE);
        // Waits until shop 0's fee is no longer 0.00, i.e. the fee request has answered; a phone
        // ending in 3 is not held to this, as the free-order test uses one.
        waitFor(() -> !fee(affirm, 0).getText().toString().endsWith("0.00") || phone.endsWith("3"));
        return affirm;
    }

    /**
     * Taps submit, then the right button of the confirm dialog it opens.
     */
    private void submit(Activity affirm) {
        click(view(affirm, R.id.tv_sure));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
    }

    /**
     * The latest dialog is looked up again after the wait because the password dialog replaces the
     * confirm dialog.
     */
    private void payPassword(String password) {
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ed_pay_password) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_pay_password)).setText(password);
        click(dialog.findViewById(R.id.btn_password_sure));
    }

    @Test
    public void openingShowsEachShopTheDefaultAddressAndTheFees() {
        WarehouseOrderAffirmActivity affirm = open("13800000001");
        // Two shop rows holding 4 items; the fees 8.00 and 12.50 add up to the 20.5 the pay test
        // expects.
        assertEquals(2, ((ViewGroup) view(affirm, R.id.ll_group)).getChildCount());
        assertEquals("共4件商品", ((TextView) view(affirm, R.id.tv_goodsNum)).getText().toString());
        // The choose-address block stays hidden because a default address was loaded.
        assertEquals(View.GONE, view(affirm, R.id.ll_adds).getVisibility());
        waitFor(() -> fee(affirm, 1).getText().toString().contains("12.50"));
        assertTrue(fee(affirm, 0).getText().toString().contains("8.00"));
    }

    @Test
    public void withoutDefaultAddressTheChooseBlockShowsAndSubmitAsksForOne() {
        login("13800000002");
        WarehouseOrderAffirmActivity affirm = launch(WarehouseOrderAffirmActivity.class, null);
        // This user has no default address, so the test waits until a dialog has been shown and
        // closed again instead of waiting for ic_adds.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, view(affirm, R.id.ll_adds).getVisibility());
        submit(affirm);
        assertEquals("请选择收货地址", toast());
    }

    @Test
    public void anAddressTheShopsDoNotServeIsCleared() {
        WarehouseOrderAffirmActivity affirm = open("13800000001");
        click(view(affirm, R.id.ic_adds));
        // Robolectric does not start the address list, so the request intent is taken and the
        // activity launched with it by hand.
        Intent request = shadowOf(affirm).getNextStartedActivityForResult().intent;
        AddressListActivity list = launch(AddressListActivity.class, request);
        ListView addresses = view(list, R.id.lv_address);
        waitFor(() -> addresses.getCount() == 2);
        // Picks the second address, which the shops do not deliver to; the page toasts this and
        // shows the choose block again.
        shadowOf(addresses).performItemClick(1);
        shadowOf(affirm).receiveResult(request, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        waitFor(() -> "该地址不在配送范围".equals(toast()));
        assertEquals(View.VISIBLE, view(affirm, R.id.ll_adds).getVisibility());
    }

    @Test
    public void payPasswordThenOrderWithFeesOpensThePayScreenOnce() {
        WarehouseOrderAffirmActivity affirm = open("13800000001");
        // Registered after open, so only events from submitting are counted.
        EventBus.getDefault().register(this);
        View shop = ((ViewGroup) view(affirm, R.id.ll_group)).getChildAt(0);
        click(shop.findViewById(R.id.ll_shop_message));
        Intent request = shadowOf(affirm).getNextStartedActivityForResult().intent;
        OpinionFroActivity message = launch(OpinionFroActivity.class, request);
        ((EditText) view(message, R.id.ed_message)).setText("周末送");
        click(view(message, R.id.tv_sure_message));
        shadowOf(affirm).receiveResult(request, Activity.RESULT_OK, shadowOf(message).getResultIntent());
        assertEquals("周末送", ((TextView) shop.findViewById(R.id.tv_shop_message)).getText().toString());
        submit(affirm);
        // A wrong password first: it gives a toast and stores no order, and the page stays open
        // for a second submit.
        payPassword("000000");
        waitFor(() -> "支付密码错误".equals(toast()));
        assertTrue(server.store.orders.isEmpty());
        submit(affirm);
        payPassword("123456");
        waitFor(affirm::isFinishing);
        Intent pay = nextStarted();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The PayActivity extra is compared as JSON text; sn and orderId must match the one stored
        // order, and sumMoney 20.5 is 8.00 + 12.50.
        String json = new Gson().toJson(pay.getSerializableExtra("_object"));
        Store.Order order = server.store.orders.get(0);
        assertTrue(json.contains("\"sn\":\"" + order.sn + "\"") && json.contains("\"sumMoney\":20.5")
                && json.contains("\"snType\":\"0\"") && json.contains("\"orderId\":\"" + order.id + "\""));
        // One order after two submits, so the failed attempt created nothing.
        assertEquals(1, server.store.orders.size());
        assertEquals(2, order.shopOrder.size());
        assertEquals("周末送", order.shopOrder.get(0).postscript);
        // Exactly one event, of type 3, came during the whole test.
        assertEquals("[3]", events.toString());
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void freeOrderOpensPaySucceedWithNothingToPay() {
        WarehouseOrderAffirmActivity affirm = open("13800000003");
        submit(affirm);
        payPassword("654321");
        waitFor(affirm::isFinishing);
        Intent done = nextStarted();
        assertEquals(PaySucceedActivity.class.getName(), done.getComponent().getClassName());
        BePaySucceedDetails details = (BePaySucceedDetails) done.getSerializableExtra("_object");
        // With nothing to pay the app skips PayActivity and opens PaySucceedActivity directly,
        // with pay type 无需 and order type 云仓提货.
        assertEquals(BePaySucceedDetails.PayType.无需, details.payType);
        assertEquals(BePay.OrderType.云仓提货, details.orderType);
        assertEquals(server.store.orders.get(0).id, details.orderId);
    }

    @Test
    public void withoutPayPasswordTheHintLeadsToAuthentication() {
        // Clears the pay-password flag of the first stored user, the one this test logs in as, so
        // submit shows a hint dialog instead of the password dialog.
        server.store.users.get(0).setPayPassword = false;
        WarehouseOrderAffirmActivity affirm = open("13800000001");
        submit(affirm);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message) != null);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message))
                .getText().toString().contains("支付密码"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        assertEquals(AuthenticationActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void anotherFailureOfTheOrderShowsTheErrorDialogWhichClearsTheAddress() {
        WarehouseOrderAffirmActivity affirm = open("13800000001");
        // Removing the server's addresses after loading makes the order request fail with an error
        // other than a wrong password.
        server.store.addresses.clear();
        submit(affirm);
        // The error dialog is recognised by its hidden left button.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_left) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).getVisibility() == View.GONE);
        Dialog error = ShadowDialog.getLatestDialog();
        // The dialog shows the same message as the toast.
        assertEquals(toast(), ((TextView) error.findViewById(R.id.tv_dialog_message)).getText().toString());
        assertFalse(affirm.isFinishing());
        // Confirming the error clears the chosen address, so the choose block is shown again.
        click(error.findViewById(R.id.btn_right));
        assertEquals(View.VISIBLE, view(affirm, R.id.ll_adds).getVisibility());
    }
}
