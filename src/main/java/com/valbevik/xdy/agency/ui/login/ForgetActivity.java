/*
 * Resets a forgotten password: the user enters a user name, requests an SMS code for it, then
 * submits the code with a new password through ForgetPerenter. Results come back through the
 * ForgetView callbacks: alterSuccess closes the screen, and sendSmsFail stops and resets the
 * countdown. Two tabs, person and enterprise, set isPersonage and move the underline drawable
 * between them. The countdown starts as soon as a code is requested, before any answer arrives,
 * which is why the failure path must undo it.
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
import com.valbevik.xdy.agency.presenter.ForgetPerenter;
import com.valbevik.xdy.agency.util.CheckUtil;
import com.valbevik.xdy.agency.util.StringUtil;
import com.valbevik.xdy.agency.util.TimeCount;
import com.valbevik.xdy.agency.util.ToastUtil;
import com.valbevik.xdy.agency.view.ForgetView;

/*忘记密码*/
public class ForgetActivity extends FxActivity implements ForgetView {

    @BindView(R.id.user_name)
    EditText mUser_name;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.password1)
    EditText mPassword;
    @BindView(R.id.ed_checkcode)
    EditText mEd_checkcode;
    @BindView(R.id.tv_code)
    TextView mTv_code;
    @BindView(R.id.rb_yan)
    CheckBox rbYan;
    @BindView(R.id.tv_person)
    TextView tvPerson;
    @BindView(R.id.tv_enterprise)
    TextView tvEnterprise;

    ForgetPerenter perenter;

    private TimeCount time;
    /**
     * Starts true to match the person tab; only the tab clicks change it.
     */
    private boolean isPersonage = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        perenter = new ForgetPerenter(this, this);
        onBack();
        setTitle(R.string.fx_tit_forget);

        // Created before the code button can be tapped; tv_code starts it, while sendSmsFail and
        // onDestroy stop it.
        time = new TimeCount(mTv_code, 60 * 1000, 1000);
        rbYan = (CheckBox) getView(R.id.rb_yan);
        rbYan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    /*密码可见*/
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    /*密码关闭*/
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Moves the cursor back to the end of the text after the input type changes.
                Selection.setSelection(mPassword.getText(), mPassword.getText().length());
            }
        });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_forget);
        isShake = false;
    }

    @OnClick({R.id.tv_person, R.id.tv_enterprise, R.id.tv_code, R.id.btn_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_code:
                // A code needs a user name, so an empty field only shows a toast and does not
                // start the countdown.
                if (StringUtil.isEmptyTv(mUser_name)) {
                    ToastUtil.showToast(context, getString(R.string.fx_input_username));
                    return;
                }
                // The countdown starts before the request returns; sendSmsFail cancels it if
                // sending fails.
                time.start();
                perenter.sendSmsCode(mUser_name.getText().toString().trim());
                break;
            case R.id.btn_register:
                // The name, code and password must pass CheckUtil, and the password must have at
                // least 6 characters; e.g. 12345 is rejected with a toast.
                if (!CheckUtil.checkEditText(context, mUser_name, mEd_checkcode, mPassword)) {
                    return;
                }
                if (mPassword.getText().toString().length() < 6) {
                    showToast(R.string.fx_hint_password_long);
                    return;
                }
                // Only the user name is trimmed; the code and the password are sent exactly as
                // typed.
                perenter.forgetPassword(mUser_name.getText().toString().trim(), mEd_checkcode.getText().toString(), mPassword.getText().toString());
                break;
            case R.id.tv_person:
                isPersonage = true;
                // The selected tab gets draw_app_bottom below its text and the other tab loses its
                // drawable, so exactly one tab is marked.
                tvPerson.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.draw_app_bottom);
                tvEnterprise.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case R.id.tv_enterprise:
                isPersonage = false;
                tvEnterprise.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.draw_app_bottom);
                tvPerson.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                break;
        }
    }

    @Override
    public void alterSuccess(String msg) {
        ToastUtil.showToast(context, msg);
        finishActivity();
    }

    @Override
    public void sendSmsFail(String errorMsg) {
        time.cancel();
        // cancel stops the ticks, and onFinish is then called directly so the end-of-countdown
        // handling runs now instead of after the countdown.
        time.onFinish();
        ToastUtil.showToast(context, errorMsg);
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter and stops the countdown so that neither outlives the activity.
        perenter.onUnsubscribe();
        time.cancel();
        super.onDestroy();
    }

}
