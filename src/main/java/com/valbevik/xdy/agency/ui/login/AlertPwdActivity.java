/*
 * Lets a logged-in user set a new password, confirmed by an SMS code sent to the phone stored in
 * UserInfo. onCreate wires three show/hide checkboxes to the password fields, masks the phone in
 * the hint and creates the countdown. onClick either asks AlertPerenter for a code or, once isEdit
 * passes, submits the phone, the new password and the code. Results come back through httpSucceed:
 * flag 2 starts the countdown on tv_code, and flag 1 shows a one-button dialog that logs the user
 * out and reopens LoginActivity. onDestroy unsubscribes the presenter and cancels the countdown,
 * so both must exist by then.
 */
package com.valbevik.xdy.agency.ui.login;

import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valbevik.xdy.agency.R;
import com.valbevik.xdy.agency.base.FxActivity;
import com.valbevik.xdy.agency.base.dialog.HintDialog;
import com.valbevik.xdy.agency.contants.UserInfo;
import com.valbevik.xdy.agency.presenter.AlertPerenter;
import com.valbevik.xdy.agency.util.ActivityUtil;
import com.valbevik.xdy.agency.util.CheckUtil;
import com.valbevik.xdy.agency.util.TimeCount;
import com.valbevik.xdy.agency.util.ToastUtil;

//修改密码
public class AlertPwdActivity extends FxActivity {
    /**
     * Created in onCreate and released in onDestroy through onUnsubscribe.
     */
    AlertPerenter presenter;
    /**
     * phone is read once in onCreate from UserInfo and is sent with both the code request and the
     * password change.
     */
    private String phone, code;
    @BindView(R.id.old_pwd)
    EditText oldPwd;
    @BindView(R.id.new_pwd)
    EditText newPwd;
    @BindView(R.id.new_pwd1)
    EditText newPwd1;
    @BindView(R.id.ed_code)
    EditText ed_code;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.rb_yan1)
    CheckBox rbYan1;
    @BindView(R.id.rb_yan2)
    CheckBox rbYan2;
    @BindView(R.id.rb_yan3)
    CheckBox rbYan3;
    @BindView(R.id.tv_hint)
    TextView tv_hint;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_alert);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBack();
        presenter = new AlertPerenter(this);
        setTitle(R.string.fx_tit_alert);
        // Each checkbox toggles one field between plain text and password input; checked means the
        // text is visible.
        rbYan1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    oldPwd.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    /*密码关闭*/
                    oldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Puts the cursor back at the end of the text after the input type is swapped, so
                // typing continues where it left off.
                Selection.setSelection(oldPwd.getText(), oldPwd.getText().length());
            }
        });
        rbYan2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    newPwd.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    /*密码关闭*/
                    newPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                Selection.setSelection(newPwd.getText(), newPwd.getText().length());
            }
        });
        rbYan3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    newPwd1.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    /*密码关闭*/
                    newPwd1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                Selection.setSelection(newPwd1.getText(), newPwd1.getText().length());
            }
        });
        phone = UserInfo.getInstance().getUser().getPhone();
        // Keeps the first three and last four digits of an 11-digit run and stars the middle, e.g.
        // 13812345678 becomes 138****5678; a phone without 11 consecutive digits is shown
        // unchanged.
        String maskedPhone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        tv_hint.setText("请为您的账号" + maskedPhone + "设置一个新密码");
        // The countdown is only created here; it starts in httpSucceed once the code request
        // succeeds, not on the click itself.
        time = new TimeCount(tvCode, 60 * 1000, 1000);
    }

    @OnClick({R.id.btn_register, R.id.tv_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register:
                // Stops before any request when validation fails; isEdit shows its own toasts for
                // the length and mismatch cases.
                if (!isEdit()) {
                    return;
                }
                // The request carries the phone, the first new password and the code; newPwd1 only
                // serves the match check in isEdit.
                presenter.changePassword(phone, CheckUtil.getTextString(newPwd), CheckUtil.getTextString(ed_code));
                break;
            case R.id.tv_code:
                // Requests a code without validating any field, because the phone comes from the
                // stored user rather than from input.
                presenter.getSmsCode(phone);
                break;
        }
    }

    /**
     * Returns true only when CheckUtil accepts all three fields, the new password has at least 6
     * characters and both copies match; e.g. abc12 fails on length, and abc123 against abc124
     * fails on the match.
     */
    public boolean isEdit() {
        if (!CheckUtil.checkEditText(context, newPwd, newPwd1, ed_code)) {
            return false;
        }
        if (newPwd.length() < 6) {
            ToastUtil.showToast(this, R.string.fx_hint_password_long);
            return false;
        }
        if (!newPwd.getText().toString().equals(newPwd1.getText().toString())) {
            ToastUtil.showToast(context, getString(R.string.fx_toast_pwd));
            return false;
        }
        return true;
    }

    @Override
    public void httpSucceed(int flag, Object obj) {
        super.httpSucceed(flag, obj);
        // 1: password changed, 2: sms code sent
        if (flag == 1) {
            // The dialog cannot be dismissed and its left button is hidden, so the right button is
            // the only way out and it always leads to re-login.
            new HintDialog(context) {
                @Override
                public void onRightBtn(int flag) {
                    super.onRightBtn(flag);
                    // Logs out before closing the stack, so the LoginActivity opened next with
                    // _type 2 does not follow a still-logged-in session.
                    UserInfo.getInstance().exitLogin();//退出登录
                    ActivityUtil.getInstance().finishAllActivityOrLogin();
                    Bundle bundle = new Bundle();
                    bundle.putInt("_type", 2);
                    goToPage(LoginActivity.class, bundle);
                }
            }.setCanceled(false).setLeftGone().setTitleAndMessage("温馨提示", "密码设置成功，请重新登录").show();
        } else if (flag == 2) {
            // Starting here rather than in onClick means a failed code request never starts the
            // countdown.
            time.start();
            ToastUtil.showToast(this, "验证码发送成功，请注意查收");
        }
    }

    /**
     * Must be non-null by onDestroy, which cancels it unconditionally.
     */
    private TimeCount time;

    @Override
    protected void onDestroy() {
        // Releases the presenter and the countdown before the base class tears down the activity.
        presenter.onUnsubscribe();
        time.cancel();
        super.onDestroy();
    }
}
