/*
 * Checks PaySucceedActivity for each order type: its title and labels, the screen each of its two
 * buttons opens, and that it closes itself. Each screen is launched with a BePaySucceedDetails in
 * "_object", paid from the balance with 20.5, serial "SN1", the given type and order id. The test
 * subscribes itself to EventBus and counts BeEventReplenishOrder posts, which only the
 * replenishment type makes.
 */
package com.valbevik.xdy.agency;

import android.content.Intent;
import android.widget.TextView;

import com.valbevik.xdy.agency.bean.BeEventReplenishOrder;
import com.valbevik.xdy.agency.bean.BePaySucceedDetails;
import com.valbevik.xdy.agency.ui.group.MyGroupBookingActivity;
import com.valbevik.xdy.agency.ui.main.MainClientActivity;
import com.valbevik.xdy.agency.ui.order.OrderDetailActivity;
import com.valbevik.xdy.agency.ui.order.OrderListActivity;
import com.valbevik.xdy.agency.ui.pay.PaySucceedActivity;
import com.valbevik.xdy.agency.ui.pay.bean.BePay.OrderType;
import com.valbevik.xdy.agency.ui.warehouse.WarehouseRecodeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PaySucceedTest extends AppTest {
    /**
     * Counts replenishment events received while this test object is registered.
     */
    private int replenished;

    /**
     * With no thread mode given, EventBus delivers on the posting thread, so the count rises
     * inside launch.
     */
    @Subscribe
    public void onEvent(BeEventReplenishOrder event) {
        replenished++;
    }

    private PaySucceedActivity open(OrderType type, String orderId) {
        Intent intent = new Intent().putExtra("_object",
                new BePaySucceedDetails(BePaySucceedDetails.PayType.余额, 20.5, "SN1", type, orderId));
        return launch(PaySucceedActivity.class, intent);
    }

    private String text(PaySucceedActivity screen, int id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    @Test
    public void eachOrderTypeSetsItsTitleAndButtons() {
        // Registered only for this test and unregistered at its end.
        EventBus.getDefault().register(this);
        PaySucceedActivity screen = open(OrderType.云仓补货, "");
        assertEquals("补货成功", screen.getTitle().toString());
        // The texts are joined with "|" so one assert shows all five fields.
        assertEquals("补货成功|返回首页|查看云仓记录|余额支付|20.5", text(screen, R.id.tv_pageType) + "|"
                + text(screen, R.id.tv_goHome) + "|" + text(screen, R.id.tv_goOrder) + "|"
                + text(screen, R.id.tv_payType) + "|" + text(screen, R.id.tv_payAmount));
        assertEquals(1, replenished);
        screen = open(OrderType.云仓提货, "");
        assertEquals("提货成功|返回云仓|查看提货记录", text(screen, R.id.tv_pageType) + "|"
                + text(screen, R.id.tv_goHome) + "|" + text(screen, R.id.tv_goOrder));
        screen = open(OrderType.拼团支付, "");
        assertEquals("支付成功", screen.getTitle().toString());
        // Still 1: the pickup and group-buy screens post no event.
        assertEquals(1, replenished);
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void goOrderOpensThePageOfEachOrderTypeAndCloses() {
        // Columns: order type, order id, expected screen, and expected "_index" or null when not
        // checked. A goods payment with an empty id opens the list, while id "9" opens the detail
        // with "_id" "9".
        Object[][] cases = {
                {OrderType.商品支付, "", OrderListActivity.class, null},
                {OrderType.商品支付, "9", OrderDetailActivity.class, null},
                {OrderType.提货到云仓, "", WarehouseRecodeActivity.class, 0},
                {OrderType.云仓补货, "9", OrderDetailActivity.class, null},
                {OrderType.云仓提货, "9", WarehouseRecodeActivity.class, 1},
                {OrderType.拼团支付, "9", MyGroupBookingActivity.class, null}};
        for (Object[] c : cases) {
            PaySucceedActivity screen = open((OrderType) c[0], (String) c[1]);
            click(view(screen, R.id.tv_goOrder));
            Intent next = nextStarted();
            assertEquals(((Class<?>) c[2]).getName(), next.getComponent().getClassName());
            if (c[3] != null) assertEquals(c[3], next.getIntExtra("_index", -1));
            if (c[2] == OrderDetailActivity.class) assertEquals("9", next.getStringExtra("_id"));
            // Every button path closes the payment screen.
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void goHomeClosesAPickupAndOpensHomeForTheOthers() {
        PaySucceedActivity screen = open(OrderType.云仓提货, "");
        click(view(screen, R.id.tv_goHome));
        assertTrue(screen.isFinishing());
        assertNull(nextStarted());
        screen = open(OrderType.商品支付, "");
        click(view(screen, R.id.tv_goHome));
        Intent next = nextStarted();
        assertEquals(MainClientActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("_index", -1));
    }
}
