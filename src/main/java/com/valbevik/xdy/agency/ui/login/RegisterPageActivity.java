/*
 * Handles sign-up. The code link and the register button both go through onClick, which checks the
 * phone and the fields locally before calling RegisterPresenter. Successes come back through
 * httpSucceed: a sent code starts the countdown on the code link, and a completed registration
 * puts the phone into the result and closes the screen. onDestroy drops pending requests and
 * cancels the countdown.
 */
package com.valbevik.xdy.agency.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valbevik.xdy.agency.R;
import com.valbevik.xdy.agency.base.FxActivity;
import com.valbevik.xdy.agency.presenter.RegisterPresenter;
import com.valbevik.xdy.agency.util.CheckUtil;
import com.valbevik.xdy.agency.util.StringUtil;
import com.valbevik.xdy.agency.util.TimeCount;
import com.valbevik.xdy.agency.util.ToastUtil;

/**
 * 注册: returns the registered phone as "_title".
 */
public class RegisterPageActivity extends FxActivity implements View.OnClickListener {
    private RegisterPresenter presenter;
    private EditText edPhone, edCode, edPassword;
    /**
     * The countdown shown on the code link. It is created once in onCreate and reused for each
     * resend.
     */
    private TimeCount time;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBack();
        setTitle("注册");
        presenter = new RegisterPresenter(this);
        edPhone = (EditText) getView(R.id.ed_phone);
        edCode = (EditText) getView(R.id.ed_code);
        edPassword = (EditText) getView(R.id.ed_password);
        TextView tvCode = (TextView) getView(R.id.tv_code);
        tvCode.setOnClickListener(this);
        getView(R.id.btn_register).setOnClickListener(this);
        // Started once the server has sent the code.
        time = new TimeCount(tvCode, 60 * 1000, 1000);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 获取验证码
            case R.id.tv_code:
                // The phone is checked before asking for a code, so no request goes out for a
                // malformed number.
                if (!StringUtil.mobilePhone(CheckUtil.getTextString(edPhone), false)) {
                    showToast(R.string.fx_input_phone);
                    return;
                }
                presenter.getSmsCode(CheckUtil.getTextString(edPhone));
                break;
            // 注册
            case R.id.btn_register:
                if (!StringUtil.mobilePhone(CheckUtil.getTextString(edPhone), false)) {
                    showToast(R.string.fx_input_phone);
                    return;
                }
                // All three fields must pass checkEditText before the length check runs.
                if (!CheckUtil.checkEditText(context, edPhone, edCode, edPassword)) {
                    return;
                }
                // Six characters is the minimum: "12345" has length 5, so it stops here with a
                // toast.
                if (edPassword.length() < 6) {
                    showToast(R.string.fx_hint_password_long);
                    return;
                }
                // The password is read straight from getText(), while the phone and code go
                // through getTextString.
                presenter.register(CheckUtil.getTextString(edPhone), CheckUtil.getTextString(edCode),
                        edPassword.getText().toString());
                break;
        }
    }

    @Override
    public void httpSucceed(int flag, Object object) {
        super.httpSucceed(flag, object);
        // 1: registered, 2: sms code sent
        if (flag == 1) {
            // The phone is read from the field again when the reply arrives, so the result carries
            // the number shown at that moment.
            setResult(RESULT_OK, new Intent().putExtra("_title", CheckUtil.getTextString(edPhone)));
            finishActivity();
        } else if (flag == 2) {
            // The countdown starts only after the server confirms the send, never on the tap
            // itself.
            time.start();
            ToastUtil.showToast(this, "验证码发送成功，请注意查收");
        }
    }

    @Override
    protected void onDestroy() {
        // Pending requests and the countdown are both stopped before the activity is torn down.
        presenter.onUnsubscribe();
        time.cancel();
        super.onDestroy();
    }
}
