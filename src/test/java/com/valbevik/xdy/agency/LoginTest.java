/*
 * Drives the login-related screens end to end against the StubServer seed: the agreement dialog,
 * project choice from the list or a scanned QR code, SMS and password login, registration,
 * password reset and change, the hidden server-address page, and the main and settings screens.
 * Robolectric only records started activities, so a screen opened for a result is launched by hand
 * from its recorded intent, and its result goes back through giveBack. The seed user 13800000001
 * has id "1001", is first in store.users, and logs in with password "123456".
 */
package com.valbevik.xdy.agency;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.text.InputType;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valbevik.xdy.agency.presenter.MinePresenter;
import com.valbevik.xdy.agency.server.StubServer;
import com.valbevik.xdy.agency.ui.AppConfigurationActivity;
import com.valbevik.xdy.agency.ui.login.AlertPwdActivity;
import com.valbevik.xdy.agency.ui.login.ForgetActivity;
import com.valbevik.xdy.agency.ui.login.LoginActivity;
import com.valbevik.xdy.agency.ui.login.RegisterPageActivity;
import com.valbevik.xdy.agency.ui.login.SelectClientActivity;
import com.valbevik.xdy.agency.ui.main.MainClientActivity;
import com.valbevik.xdy.agency.ui.main.ScanActivity;
import com.valbevik.xdy.agency.ui.setting.SettingActivity;
import com.valbevik.xdy.agency.ui.web.WebActivity;
import com.valbevik.xdy.agency.util.SpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {
    /**
     * The tests rely on this being users.get(0) in the store, with id "1001".
     */
    private static final String PHONE = "13800000001";
    /**
     * forResult sets the intent and giveBack answers it, so forResult must run first.
     */
    private Intent request;

    private LoginActivity agreedLogin() {
        // With the agreement already stored, the login page opens without the agreement dialog and
        // with the box checked.
        new SpUtil().putLoginAgreementType(true);
        return launch(LoginActivity.class, null);
    }

    /**
     * Opens a screen for a result from the one before and hands its result back.
     */
    private <T extends Activity> T forResult(Activity from, Class<T> cls) {
        // Takes the intent the screen started for a result, checks it targets the expected class,
        // then launches that class with it.
        request = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), request.getComponent().getClassName());
        return launch(cls, request);
    }

    private void giveBack(Activity from, Activity to) {
        // The result is relayed only after checking that the opened screen set RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(to).getResultCode());
        shadowOf(from).receiveResult(request, Activity.RESULT_OK, shadowOf(to).getResultIntent());
    }

    private void chooseProject(LoginActivity login, int index) {
        click(view(login, R.id.tv_client));
        SelectClientActivity select = forResult(login, SelectClientActivity.class);
        ListView list = view(select, R.id.lv_client);
        // The seed has two projects, loaded asynchronously: index 0 is "星云一号项目" and index 1 is
        // "远山二号项目", whose company id is "2".
        waitFor(() -> list.getCount() == 2);
        shadowOf(list).performItemClick(index);
        giveBack(login, select);
    }

    private void assertStarted(Class<?> cls) {
        // The idle lets pending starts land. A null intent is compared as a null class name, so a
        // missing start fails the assert instead of throwing.
        waitFor(() -> true);
        Intent next = nextStarted();
        assertEquals(cls.getName(), next == null ? null : next.getComponent().getClassName());
    }

    /**
     * Taps the text where the character at offset is drawn, as a finger would.
     */
    private void tap(TextView text, int offset) {
        // Screen coordinates of the offset: x is the glyph's horizontal position plus left
        // padding, and y is the middle of its line plus top padding. For a span from 10 to 14 the
        // tap lands on character 12.
        Layout layout = text.getLayout();
        int line = layout.getLineForOffset(offset);
        float x = layout.getPrimaryHorizontal(offset) + text.getTotalPaddingLeft();
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + text.getTotalPaddingTop();
        // A DOWN and an UP at one point form a tap, which the text's touch handling turns into a
        // click on the span under it.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Time 0 and meta state 0 are enough here. Each event is recycled back to the pool
            // after dispatch.
            MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
            text.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * With no stored agreement the dialog appears and the box is unchecked. Confirming checks the
     * box and stores the flag, and each of the three links opens a page titled in order.
     */
    @Test
    public void agreementShowsUntilAgreedAndItsLinksOpenThePages() {
        LoginActivity login = launch(LoginActivity.class, null);
        CheckBox reg = view(login, R.id.person_reg);
        assertFalse(reg.isChecked());
        Dialog agreement = ShadowDialog.getLatestDialog();
        click(agreement.findViewById(R.id.btn_agreement_sure));
        assertTrue(reg.isChecked());
        assertTrue(new SpUtil().getLoginAgreementType());
        Spanned text = (Spanned) reg.getText();
        // getSpans returns the links in text order, matching the order of titles.
        ClickableSpan[] links = text.getSpans(0, reg.length(), ClickableSpan.class);
        String[] titles = {"用户协议", "隐私政策", "服务条款"};
        Intent page = null;
        for (int i = 0; i < 3; i++) {
            tap(reg, (text.getSpanStart(links[i]) + text.getSpanEnd(links[i])) / 2);
            page = nextStarted();
            assertEquals(titles[i], page.getStringExtra("_title"));
        }
        // The third link's page, service terms, loads from the stored server URL.
        WebActivity web = launch(WebActivity.class, page);
        assertEquals(server.getUrl() + "page/serviceTerms.html",
                shadowOf((WebView) view(web, R.id.web_view)).getLastLoadedUrl());
        LoginActivity again = launch(LoginActivity.class, null);
        assertTrue(((CheckBox) view(again, R.id.person_reg)).isChecked());
        // The latest dialog is still the first one, so the second launch showed no agreement
        // dialog.
        assertTrue(ShadowDialog.getLatestDialog() == agreement);
    }

    @Test
    public void cancelOfAgreementClosesTheLoginPage() {
        LoginActivity login = launch(LoginActivity.class, null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_agreement_cancel));
        assertTrue(login.isFinishing());
    }

    /**
     * Choosing index 1 shows its name and stores its company id "2".
     */
    @Test
    public void chosenProjectIsShownAndItsCompanyIdStored() {
        LoginActivity login = agreedLogin();
        chooseProject(login, 1);
        assertEquals("远山二号项目", ((TextView) view(login, R.id.tv_client)).getText().toString());
        assertEquals("2", new SpUtil().getCompanyId());
    }

    /**
     * A QR code for "YS0002" is painted into a camera preview frame and fed to ScanActivity. Its
     * text comes back as "_str", and the login page resolves it to the second project.
     */
    @Test
    public void scannedShareCodeChoosesTheProject() throws Exception {
        // With the permission granted, the scan tap opens the scan screen without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LoginActivity login = agreedLogin();
        click(view(login, R.id.img_scan));
        ScanActivity scan = forResult(login, ScanActivity.class);
        // The camera sits in a private field and is reached by reflection to get its shadow, so
        // renaming that field breaks this test.
        Field field = ScanActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        BitMatrix code = new QRCodeWriter().encode("YS0002", BarcodeFormat.QR_CODE, 400, 400);
        // An NV21 preview frame of 640x480: 307200 luma bytes plus half as many chroma bytes gives
        // 460800. Filling with 255 makes it white.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < 400; y++)
            for (int x = 0; x < 400; x++)
                if (code.get(x, y)) frame[(y + 40) * 640 + x + 120] = 0;
        shadowOf((Camera) field.get(scan)).invokePreviewCallback(frame);
        assertEquals("YS0002", shadowOf(scan).getResultIntent().getStringExtra("_str"));
        giveBack(login, scan);
        TextView client = view(login, R.id.tv_client);
        // The project name arrives only after an asynchronous lookup of the code.
        waitFor(() -> client.getText().length() > 0);
        assertEquals("远山二号项目", client.getText().toString());
    }

    /**
     * Answering the camera permission request with a denial shows the permission dialog and no
     * scan screen.
     */
    @Test
    public void refusedCameraShowsThePermissionDialog() {
        LoginActivity login = agreedLogin();
        click(view(login, R.id.img_scan));
        Intent request = shadowOf(login).getNextStartedActivityForResult().intent;
        // Robolectric runs the permission request as an activity for result. Extras under the
        // platform's permission-result keys, with -1 being PERMISSION_DENIED, reach
        // onRequestPermissionsResult.
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{-1}));
        assertEquals("权限申请", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(shadowOf(login).getNextStartedActivityForResult());
    }

    /**
     * The code request checks the project before the phone format. After an SMS login the main
     * screen opens, the user is stored, and the next login page is pre-filled with the phone and
     * 123456 in ed_checkcode.
     */
    @Test
    public void smsLoginNeedsProjectAndMobileThenLogsInAndIsRemembered() {
        LoginActivity login = agreedLogin();
        EditText phone = view(login, R.id.ed_phone);
        TextView code = view(login, R.id.tv_code);
        phone.setText(PHONE);
        click(code);
        assertEquals("请选择项目后操作", toast());
        chooseProject(login, 0);
        // Seven digits fail the phone format check.
        phone.setText("1380000");
        click(code);
        assertEquals("请输入正确的手机号", toast());
        phone.setText(PHONE);
        click(code);
        // The countdown disables the button only after the send, so the server has issued a code
        // by now.
        waitFor(() -> !code.isEnabled());
        ((EditText) view(login, R.id.et_authCode)).setText(server.lastSmsCode(PHONE));
        click(view(login, R.id.btn_login));
        waitFor(login::isFinishing);
        assertStarted(MainClientActivity.class);
        assertEquals("1001", new SpUtil().getUser().getId());
        assertEquals("星云一号项目", new SpUtil().getUser().getProjectName());
        LoginActivity next = launch(LoginActivity.class, null);
        assertEquals(PHONE, ((EditText) view(next, R.id.ed_phone)).getText().toString());
        assertEquals("123456", ((EditText) view(next, R.id.ed_checkcode)).getText().toString());
    }

    /**
     * Password login checks in this order: agreement (as a dialog), project, phone, password. A
     * wrong password gives the server's toast. With rb_pwd unchecked, the next login page keeps
     * the phone but leaves the password empty.
     */
    @Test
    public void passwordLoginChecksInOrderAndForgetsTheUnrememberedPassword() {
        LoginActivity login = launch(LoginActivity.class, null);
        // Dismissing without agreeing leaves the box unchecked, so the first click reaches the
        // agreement hint.
        ShadowDialog.getLatestDialog().dismiss();
        TextView switchover = view(login, R.id.tv_switchover);
        click(switchover);
        assertEquals(View.VISIBLE, view(login, R.id.ll_password).getVisibility());
        assertEquals(View.GONE, view(login, R.id.ll_code).getVisibility());
        assertEquals("短信验证登录", switchover.getText().toString());
        View button = view(login, R.id.btn_login);
        click(button);
        TextView hint = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message);
        assertTrue(hint.getText().toString().contains("勾选"));
        ((CheckBox) view(login, R.id.person_reg)).setChecked(true);
        click(button);
        assertEquals("请选择项目后操作", toast());
        chooseProject(login, 0);
        click(button);
        assertEquals("请输入手机号", toast());
        ((EditText) view(login, R.id.ed_phone)).setText(PHONE);
        click(button);
        assertEquals("请输入密码", toast());
        EditText password = view(login, R.id.ed_checkcode);
        password.setText("654321");
        // rb_yan switches the password field to plain text.
        click(view(login, R.id.rb_yan));
        assertEquals(InputType.TYPE_CLASS_TEXT, password.getInputType());
        click(button);
        // "654321" is not the seed password, so the server refuses it.
        waitFor(() -> "密码错误".equals(toast()));
        password.setText("123456");
        ((CheckBox) view(login, R.id.rb_pwd)).setChecked(false);
        click(button);
        waitFor(login::isFinishing);
        LoginActivity next = launch(LoginActivity.class, null);
        assertEquals(PHONE, ((EditText) view(next, R.id.ed_phone)).getText().toString());
        assertEquals("", ((EditText) view(next, R.id.ed_checkcode)).getText().toString());
    }

    /**
     * A successful registration finishes with RESULT_OK; back on the login page a success toast
     * shows and the phone field holds the new number.
     */
    @Test
    public void registeringReturnsThePhoneToLogin() {
        LoginActivity login = agreedLogin();
        chooseProject(login, 0);
        click(view(login, R.id.btn_regest));
        RegisterPageActivity register = forResult(login, RegisterPageActivity.class);
        ((EditText) view(register, R.id.ed_phone)).setText("13900000009");
        TextView code = view(register, R.id.tv_code);
        click(code);
        // The disabled button means the send went through, so the server has a code for
        // 13900000009.
        waitFor(() -> !code.isEnabled());
        ((EditText) view(register, R.id.ed_code)).setText(server.lastSmsCode("13900000009"));
        ((EditText) view(register, R.id.ed_password)).setText("abcdef");
        click(view(register, R.id.btn_register));
        waitFor(register::isFinishing);
        giveBack(login, register);
        assertEquals("注册成功", toast());
        assertEquals("13900000009", ((EditText) view(login, R.id.ed_phone)).getText().toString());
    }

    /**
     * A failed send re-enables the code button labelled "重新获取". After a good send, a password
     * shorter than six characters is rejected locally, and "654321" is then saved on the server.
     */
    @Test
    public void forgetPasswordStopsTheCountdownOnAFailedSendAndResets() {
        ForgetActivity forget = launch(ForgetActivity.class, null);
        TextView code = view(forget, R.id.tv_code);
        click(code);
        assertEquals("请输入用户名", toast());
        EditText user = view(forget, R.id.user_name);
        user.setText("13900000000");
        click(code);
        // 13900000000 is not in the seed, so the send fails.
        waitFor(() -> "用户不存在".equals(toast()));
        assertTrue(code.isEnabled());
        assertEquals("重新获取", code.getText().toString());
        user.setText(PHONE);
        click(code);
        // The server side is polled because this page gives no UI signal of a successful send.
        waitFor(() -> server.lastSmsCode(PHONE) != null);
        ((EditText) view(forget, R.id.ed_checkcode)).setText(server.lastSmsCode(PHONE));
        EditText password = view(forget, R.id.password1);
        password.setText("abc");
        click(view(forget, R.id.btn_register));
        assertEquals("密码不能少于6位", toast());
        password.setText("654321");
        click(view(forget, R.id.btn_register));
        waitFor(forget::isFinishing);
        // users.get(0) is PHONE, so its stored password now equals the new one.
        assertEquals("654321", server.store.users.get(0).password);
        TextView person = view(forget, R.id.tv_person), enterprise = view(forget, R.id.tv_enterprise);
        click(enterprise);
        // Index 3 of the relative compound drawables is the bottom one: only the selected tab has
        // it.
        assertNotNull(enterprise.getCompoundDrawablesRelative()[3]);
        assertNull(person.getCompoundDrawablesRelative()[3]);
    }

    /**
     * From settings, changing the password needs a new password of six or more characters, entered
     * twice, plus an SMS code. After the confirm dialog the user is logged out and the login page
     * opens with "_type" 2.
     */
    @Test
    public void changedPasswordLogsOutToLogin() {
        login(PHONE);
        SettingActivity setting = launch(SettingActivity.class, null);
        click(view(setting, R.id.tv_alert_pwd));
        AlertPwdActivity alert = launch(AlertPwdActivity.class, nextStarted());
        // The phone is masked to its first three and last four digits: 13800000001 becomes
        // 138****0001.
        assertEquals("请为您的账号138****0001设置一个新密码", ((TextView) view(alert, R.id.tv_hint)).getText().toString());
        EditText newPwd = view(alert, R.id.new_pwd), newPwd1 = view(alert, R.id.new_pwd1), code = view(alert, R.id.ed_code);
        click(view(alert, R.id.rb_yan2));
        assertEquals(InputType.TYPE_CLASS_TEXT, newPwd.getInputType());
        View button = view(alert, R.id.btn_register);
        click(button);
        // An empty new password shows the field's own hint as the toast.
        assertEquals(newPwd.getHint().toString(), toast());
        newPwd.setText("123");
        newPwd1.setText("123");
        // A code is entered so the local checks run in order: length first, then the match.
        code.setText("1");
        click(button);
        assertEquals("密码不能少于6位", toast());
        newPwd.setText("abcdef");
        click(button);
        assertEquals("两次输入的密码不一致", toast());
        TextView send = view(alert, R.id.tv_code);
        click(send);
        waitFor(() -> !send.isEnabled());
        newPwd1.setText("abcdef");
        code.setText(server.lastSmsCode(PHONE));
        click(button);
        // The dialog with btn_right appears once the server accepts the change.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_right) != null);
        assertEquals("abcdef", server.store.users.get(0).password);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        assertNull(new SpUtil().getUser().getId());
        assertTrue(alert.isFinishing());
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("_type", 0));
    }

    /**
     * Six taps and a long press on the logo open nothing, while five taps and a long press open
     * the server-address page. Saving another server's URL there sends the next SMS request to
     * that server only.
     */
    @Test
    public void fiveTapsAndALongPressOpenTheServerAddressPage() {
        LoginActivity login = agreedLogin();
        View logo = view(login, R.id.img_logo);
        for (int i = 0; i < 6; i++) click(logo);
        logo.performLongClick();
        assertNull(nextStarted());
        for (int i = 0; i < 5; i++) click(logo);
        logo.performLongClick();
        AppConfigurationActivity config = launch(AppConfigurationActivity.class, nextStarted());
        EditText url = view(config, R.id.ed_server_url);
        assertEquals(server.getUrl(), url.getText().toString());
        // A second server gives a URL that differs from the first.
        StubServer other = StubServer.start(0);
        try {
            url.setText(other.getUrl());
            click(view(config, R.id.btn_save));
            chooseProject(login, 0);
            ((EditText) view(login, R.id.ed_phone)).setText(PHONE);
            click(view(login, R.id.tv_code));
            waitFor(() -> other.lastSmsCode(PHONE) != null);
            assertNull(server.lastSmsCode(PHONE));
        } finally {
            other.stop();
        }
    }

    /**
     * The main screen shows the user's order count and the service phone, and settings shows the
     * phone too. The update check reports the latest version until the server's codeNumber is
     * raised. A closed port makes both screens toast the network error.
     */
    @Test
    public void mainShowsOrderCountAndPhoneAndSettingChecksForUpdates() {
        login(PHONE);
        server.store.orders.add(new com.valbevik.xdy.agency.server.Store.Order());
        // A single order belonging to user "1001" makes the count read 1.
        server.store.orders.get(0).userId = "1001";
        MainClientActivity main = launch(MainClientActivity.class, null);
        TextView phone = view(main, R.id.tv_service_phone);
        waitFor(() -> phone.getText().toString().contains(server.store.servicePhone));
        assertEquals("订单数量：1", ((TextView) view(main, R.id.tv_order_num)).getText().toString());
        click(view(main, R.id.tv_setting));
        SettingActivity setting = launch(SettingActivity.class, nextStarted());
        TextView settingPhone = view(setting, R.id.tv_service_phone);
        waitFor(() -> settingPhone.getText().toString().contains(server.store.servicePhone));
        click(view(setting, R.id.tv_check_update));
        waitFor(() -> "已是最新版本".equals(toast()));
        server.store.update.codeNumber = 2;
        click(view(setting, R.id.tv_check_update));
        // Waits until the progress dialog is replaced by the update dialog carrying the server's
        // content.
        waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals(server.store.update.content,
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Nothing listens on port 1 of the loopback, so requests made from now on fail.
        new SpUtil().setServerUrl("http://127.0.0.1:1/");
        new MinePresenter(main, main).getPhone();
        waitFor(() -> "网络连接失败，请稍后重试".equals(toast()));
        // Clearing the toast keeps the second wait from matching the first error.
        ShadowToast.reset();
        launch(SettingActivity.class, null);
        waitFor(() -> "网络连接失败，请稍后重试".equals(toast()));
    }
}
