/*
 * Calls presenters directly, with ViewActivity as their view, against the StubServer seed after
 * logging in its first user. next() reduces each report to "kind flag" plus, for lists, item count
 * and total, so the asserts read like "list 21 2 1". offline() points the app at a closed port to
 * test the failure reports. A final idle followed by an empty check proves that a cancelled or
 * failing request added no extra reports.
 */
package com.valbevik.xdy.agency;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.valbevik.xdy.agency.bean.CombinationGoodsDetailsBean;
import com.valbevik.xdy.agency.bean.IntegralInfoBean;
import com.valbevik.xdy.agency.platforms.umeng.BeShareContent;
import com.valbevik.xdy.agency.platforms.umeng.UmengShare;
import com.valbevik.xdy.agency.presenter.CoursePresenter;
import com.valbevik.xdy.agency.presenter.HomeClientPresenter;
import com.valbevik.xdy.agency.presenter.IntegralMainPresenter;
import com.valbevik.xdy.agency.presenter.LocumPresenter;
import com.valbevik.xdy.agency.presenter.MainPresenter;
import com.valbevik.xdy.agency.presenter.MatterPresenter;
import com.valbevik.xdy.agency.presenter.MyWarehousePresenter;
import com.valbevik.xdy.agency.presenter.SelectClientPresenter;
import com.valbevik.xdy.agency.presenter.WarehouseDetailsPresenter;
import com.valbevik.xdy.agency.contants.UserInfo;
import com.valbevik.xdy.agency.ui.XDYApplication;
import com.valbevik.xdy.agency.ui.integral.adapter.HistoryAdapter;
import com.valbevik.xdy.agency.ui.integral.bean.HistoryBean;
import com.valbevik.xdy.agency.ui.speech.bean.BeVoiceLexicon;
import com.valbevik.xdy.agency.util.SpUtil;
import com.valbevik.xdy.agency.util.TimeUtil;

import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePal;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PresenterTest extends AppTest {
    /**
     * A new screen for each test, so its calls list starts empty.
     */
    private ViewActivity view;

    @Before
    public void open() {
        login("13800000001");
        view = viewActivity();
    }

    /**
     * The kind and flag of the view's next report, and for a list its size and last argument.
     */
    private String next() {
        Object[] answer = answer(view);
        // A list report with flag 21, two items and total 1 gives "list 21 2 1". A success with
        // flag 1 gives "succeed 1".
        return answer[0] + " " + answer[1] + (answer[0].equals("list")
                ? " " + ((List<?>) answer[2]).size() + " " + answer[3] : "");
    }

    private Object entity() {
        // Takes the payload of the next report, either already queued or waited for.
        return view.calls.isEmpty() ? answer(view)[2] : view.calls.remove(0)[2];
    }

    /**
     * Points the app at a closed port: requests fail.
     */
    private void offline() {
        // Nothing listens on loopback port 1. The tests build new presenters after this call.
        new SpUtil().setServerUrl("http://127.0.0.1:1/");
    }

    @Test
    public void coursesReportTheirListsAndRecommendFailsUnderFlag21() {
        CoursePresenter presenter = new CoursePresenter(view);
        presenter.httpGetCourseTabList();
        // The tab list comes under flag 1 with two items and total 0.
        assertEquals("list 1 2 0", next());
        presenter.httpGetCourseList("k1", 1, "");
        assertEquals("list 1 2 1", next());
        presenter.httpGetRecommendList("1", 1, null);
        // The recommended list uses flag 21, and its failure below uses 21 too.
        assertEquals("list 21 2 1", next());
        offline();
        new CoursePresenter(view).httpGetRecommendList("1", 1, null);
        assertEquals("error 21", next());
    }

    @Test
    public void homeReportsItsPartsAndItsChildrenStopWithIt() {
        HomeClientPresenter presenter = new HomeClientPresenter(view);
        presenter.httpGetHomeDetails("a1");
        assertEquals("succeed 1", next());
        presenter.getBannerList();
        assertEquals("succeed 1", next());
        presenter.httpGetCityShopGoods("", 1, "1");
        assertEquals("succeed 3", next());
        presenter.httpGetRecommendList();
        assertEquals("list 21 2 1", next());
        presenter.checkInvitationCode("INV001");
        assertEquals("succeed 401", next());
        presenter.upGradeToTemporary("INV001");
        // Upgrading with the code marks the server user as partTimer.
        assertEquals("succeed 402", next());
        assertTrue(server.store.users.get(0).partTimer);
        presenter.checkInvitationCode("INV001");
        // The check is cancelled before it answers. The next report is the new presenter's banner,
        // so the cancelled request reported nothing.
        presenter.onUnsubscribe();
        new HomeClientPresenter(view).getBannerList();
        assertEquals("succeed 1", next());
        offline();
        HomeClientPresenter failing = new HomeClientPresenter(view);
        failing.httpGetCityShopGoods("", 1, "1");
        failing.getBannerList();
        // Two failing requests give a single "error 0". The idle and the empty check below show
        // that no second report came.
        assertEquals("error 0", next());
        waitFor(() -> true);
        assertTrue(view.calls.isEmpty());
    }

    @Test
    public void integralMovesThePointsAndHistoryRowsShowThem() {
        IntegralMainPresenter presenter = new IntegralMainPresenter(view);
        presenter.httpGetIntegralInfo();
        assertTrue(entity() instanceof IntegralInfoBean);
        presenter.httpIntegralSignIn("1");
        assertEquals("succeed 2", next());
        // Signing in moves the server user's points to 510. A second sign-in is refused with
        // "error 500".
        assertEquals(510, server.store.users.get(0).integral);
        presenter.httpIntegralSignIn("1");
        assertEquals("error 500", next());
        presenter.httpTodayTask();
        assertEquals("list 3 1 1", next());
        presenter.httpCreditsExchange();
        assertEquals("succeed 5", next());
        // The exchange spends 100, leaving 410. The first history row shows this as "-100".
        assertEquals(410, server.store.users.get(0).integral);
        presenter.httpGetIntegralHistoryList(1);
        Object[] answer = answer(view);
        assertEquals(4, answer[1]);
        @SuppressWarnings("unchecked")
        List<HistoryBean> history = (List<HistoryBean>) answer[2];
        assertEquals(4, history.size());
        // The first history row shows title, points and the time formatted with
        // TimeUtil.YYYYMMDDnHHMM.
        View row = new HistoryAdapter(view, history).getView(0, null, new FrameLayout(view));
        assertEquals("积分兑换 -100 " + TimeUtil.timeFormat(history.get(0).timestamp, TimeUtil.YYYYMMDDnHHMM),
                ((TextView) row.findViewById(R.id.tv_title)).getText() + " "
                        + ((TextView) row.findViewById(R.id.tv_grade)).getText() + " "
                        + ((TextView) row.findViewById(R.id.tv_time)).getText());
        offline();
        new IntegralMainPresenter(view).httpGetIntegralInfo();
        assertEquals("error 1", next());
    }

    @Test
    public void invitationCodesAreCreatedCheckedAndUsed() {
        LocumPresenter presenter = new LocumPresenter(view);
        presenter.createInvitationCode("1");
        assertEquals("succeed 210", next());
        // Creating a code brings the server's invitations to two.
        assertEquals(2, server.store.invitations.size());
        presenter.checkInvitationCode("INV001");
        assertEquals("succeed 401", next());
        presenter.checkInvitationCode("NOPE01");
        assertEquals("error 800", next());
        waitFor(() -> true);
        // An unknown code gives "error 800" and no further report.
        assertTrue(view.calls.isEmpty());
        presenter.upGradeToTemporary("INV001");
        assertEquals("succeed 402", next());
        presenter.getLeveList();
        assertEquals("list 403 2 1", next());
    }

    @Test
    public void shopsLexiconAndCartOfTheMainScreen() {
        MainPresenter presenter = new MainPresenter(view);
        presenter.collectShop("11");
        // collectShop reports nothing to the view, so the server state is polled instead.
        waitFor(() -> server.store.users.get(0).collectShops.contains("11"));
        presenter.focusOffcal("11");
        assertEquals("error 0", next());
        assertEquals("关注成功", toast());
        presenter.getShopInfo("11");
        assertEquals("succeed 1", next());
        presenter.httpGetMyShopList();
        assertEquals("list 205 2 1", next());
        presenter.refreshCartV1();
        assertEquals(2, ((List<?>) entity()).size());
        BeVoiceLexicon old = new BeVoiceLexicon();
        old.name = "旧词";
        // An old row is saved first. After the fetch the table holds 5 rows, and the lowest id is
        // "云仓", so the old row was replaced rather than kept.
        DataSupport.saveAll(Collections.singletonList(old));
        presenter.getVoiceLexicon();
        waitFor(() -> DatabaseUtils.queryNumEntries(LitePal.getDatabase(), "bevoicelexicon") == 5);
        assertEquals("云仓", DatabaseUtils.stringForQuery(LitePal.getDatabase(), "SELECT name FROM bevoicelexicon ORDER BY id", null));
        offline();
        MainPresenter failing = new MainPresenter(view);
        failing.getVoiceLexicon();
        failing.getShopInfo("11");
        assertEquals("error 0", next());
        // A failed fetch leaves the 5 stored rows in place.
        assertEquals(5, DatabaseUtils.queryNumEntries(LitePal.getDatabase(), "bevoicelexicon"));
        UserInfo.getInstance().exitLogin();
        MainPresenter noUser = new MainPresenter(view);
        // With no user logged in, the cart refresh reports nothing and only the shop request gives
        // "error 0".
        noUser.refreshCartV1();
        noUser.getShopInfo("11");
        assertEquals("error 0", next());
        assertTrue(view.calls.isEmpty());
    }

    @Test
    public void materialsAreListedCountedAndDownloadedToTheAlbum() {
        MatterPresenter presenter = new MatterPresenter(view);
        presenter.httpGetCategory("0", 4);
        // The level-4 call reports nothing: the first report is flag 11 from level 1. Levels 1, 2
        // and 3 report under flags 11, 12 and 13.
        presenter.httpGetCategory("0", 1);
        assertEquals("list 11 2 1", next());
        presenter.httpGetCategory("m1", 2);
        assertEquals("list 12 1 1", next());
        presenter.httpGetCategory("m11", 3);
        assertEquals("list 13 2 1", next());
        presenter.httpGetMatterList("m111", 1, "", "");
        assertEquals("list 10 1 1", next());
        presenter.httpMatterCollect("201", true);
        assertEquals("succeed 1", next());
        presenter.shareMediaNum("201");
        assertEquals("succeed 5", next());
        presenter.shareMediaNum("999");
        assertEquals("error 1", next());
        presenter.downloadVideoToAlbum(server.getUrl() + "media/rice.mp4");
        // The download reports flag 4 first and ends with flag 2, whose payload is the saved path
        // under dirPath.
        waitFor(() -> view.calls.size() > 0 && (int) view.calls.get(view.calls.size() - 1)[1] == 2);
        assertEquals(4, view.calls.get(0)[1]);
        String path = (String) view.calls.get(view.calls.size() - 1)[2];
        assertEquals(XDYApplication.dirPath + "rice.mp4", path);
        view.calls.clear();
        presenter.saveFileToGallery(view, path);
        // The file is copied to Pictures under dirPath with the same length, and the next line
        // shows that length is above zero.
        assertEquals(new File(path).length(), new File(XDYApplication.dirPath + "Pictures/rice.mp4").length());
        assertTrue(new File(path).length() > 0);
        // copyFile returns false for a missing source and for a directory.
        assertFalse(presenter.copyFile(path + ".none", path + ".copy"));
        assertFalse(presenter.copyFile(XDYApplication.dirPath, path + ".copy"));
        presenter.downloadVideoToAlbum(server.getUrl() + "media/none.mp4");
        // A missing file ends with flag 3 and a null payload.
        waitFor(() -> view.calls.size() > 0 && (int) view.calls.get(view.calls.size() - 1)[1] == 3);
        assertNull(view.calls.get(view.calls.size() - 1)[2]);
    }

    @Test
    public void warehouseCartAndProjectSearch() {
        MyWarehousePresenter presenter = new MyWarehousePresenter(view);
        presenter.httpGetWarehouseComboList(1);
        assertEquals("list 11 1 1", next());
        presenter.httpGetWarehouseGoodsList(1);
        assertEquals("list 12 3 1", next());
        presenter.warehouseAddCart("c2", "g2", "1", "");
        assertEquals("succeed 1", next());
        presenter.warehouseCartList();
        // Two cart lines with total 5. After the removal the list is "list 13 0 0".
        assertEquals("list 13 2 5", next());
        presenter.warehouseRemoveCart();
        assertEquals("succeed 2", next());
        presenter.warehouseCartList();
        assertEquals("list 13 0 0", next());
        new WarehouseDetailsPresenter(view).httpGetWarehouseGoodsDetails("c4");
        assertTrue(entity() instanceof CombinationGoodsDetailsBean);
        new SelectClientPresenter(view).clientSearch("远山");
        assertEquals("list 10 1 1", next());
        offline();
        new SelectClientPresenter(view).clientSearch("");
        assertEquals("error 1", next());
    }

    /**
     * Null content gives the incomplete-data toast. The share board lists two targets, and the
     * second fails while the target app is missing. shareImage starts nothing until a package
     * named com.tencent.mm, with the SDK's signature, is installed; after that it starts it with a
     * session-scene image request that has a thumbnail.
     */
    @Test
    public void shareOpensTheBoardAndReportsTheMissingApp() throws Exception {
        UmengShare share = new UmengShare();
        share.shartImageShare(view, null);
        assertEquals("数据不完整，分享失败", toast());
        share.shartImageShare(view, new BeShareContent(server.getUrl(), "标题", "", null, "内容"));
        ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, board.getItems().length);
        board.clickOnItem(1);
        waitFor(() -> true);
        assertEquals("朋友圈 分享失败啦", toast());
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        UmengShare.shareImage(view, bitmap, SendMessageToWX.Req.WXSceneSession);
        assertNull(nextStarted());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The SDK checks the installed package's signature against this constant, read here by
        // reflection so the installed package record passes.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(view.getPackageManager()).installPackage(weChat);
        UmengShare.shareImage(view, bitmap, SendMessageToWX.Req.WXSceneSession);
        Intent wx = nextStarted();
        assertEquals("com.tencent.mm", wx.getComponent().getPackageName());
        // The request is rebuilt from the started intent's extras to read its scene, media object
        // and thumbnail.
        SendMessageToWX.Req sent = new SendMessageToWX.Req(wx.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.scene);
        assertTrue(sent.message.mediaObject instanceof WXImageObject);
        assertTrue(sent.message.thumbData.length > 0);
    }
}
