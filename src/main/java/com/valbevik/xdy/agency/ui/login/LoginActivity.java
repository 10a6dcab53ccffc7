/*
 * Runs the login screen, which offers login by phone plus SMS code (page type 1) or by account and
 * password (page type 2), both sent through LoginPerenter. A project must be chosen first, either
 * from SelectClientActivity or by scanning a code whose text the presenter resolves; these results
 * arrive in onActivityResult and httpSucceed, and setProject stores the name, referral code and
 * company id. The agreement checkbox must be ticked, and on first launch an AgreementDialog asks
 * for consent. On success the presenter's LoginView callback saves the user, closes any open main
 * page and opens a new one.
 */
package com.valbevik.xdy.agency.ui.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.valbevik.xdy.agency.R;
import com.valbevik.xdy.agency.base.FxActivity;
import com.valbevik.xdy.agency.base.dialog.HintDialog;
import com.valbevik.xdy.agency.bean.AnalysisCodeBean;
import com.valbevik.xdy.agency.contants.BeUser;
import com.valbevik.xdy.agency.contants.Constants;
import com.valbevik.xdy.agency.contants.UserInfo;
import com.valbevik.xdy.agency.dialog.AgreementDialog;
import com.valbevik.xdy.agency.presenter.LoginPerenter;
import com.valbevik.xdy.agency.ui.AppConfigurationActivity;
import com.valbevik.xdy.agency.ui.main.MainClientActivity;
import com.valbevik.xdy.agency.ui.main.ScanActivity;
import com.valbevik.xdy.agency.util.ActivityUtil;
import com.valbevik.xdy.agency.util.CheckUtil;
import com.valbevik.xdy.agency.util.SpUtil;
import com.valbevik.xdy.agency.util.StatusBarUtil;
import com.valbevik.xdy.agency.util.StringUtil;
import com.valbevik.xdy.agency.util.TimeCount;
import com.valbevik.xdy.agency.util.ToastUtil;
import com.valbevik.xdy.agency.util.ZpJumpUtil;
import com.valbevik.xdy.agency.util.permissionutils.PermissionUtils;
import com.valbevik.xdy.agency.view.LoginView;

public class LoginActivity extends FxActivity {
    /**
     * Request codes passed to startBaseActivityForResult; onActivityResult uses them to tell the
     * three returning screens apart.
     */
    public static int RegisterTag = 1001;
    public static int SelectClientTag = 1002;
    private final int ZXING = 1004;
    /**
     * Created in onCreate before super.onCreate; its LoginView callback reports login outcomes,
     * and its other network results reach httpSucceed by flag.
     */
    LoginPerenter loginPerenter;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.ed_checkcode)
    EditText edCheckcode;
    @BindView(R.id.et_authCode)
    EditText et_authCode;
    @BindView(R.id.rb_yan)
    CheckBox rbYan;
    @BindView(R.id.rb_pwd)
    CheckBox rbPwd;
    @BindView(R.id.tv_person)
    TextView tvPerson;
    @BindView(R.id.tv_enterprise)
    TextView tvEnterprise;
    @BindView(R.id.person_reg)
    CheckBox personReg;
    @BindView(R.id.tv_client)
    TextView tv_client;
    @BindView(R.id.tv_switchover)
    TextView tv_switchover;
    @BindView(R.id.ll_password)
    LinearLayout ll_password;
    @BindView(R.id.ll_code)
    LinearLayout ll_code;
    @BindView(R.id.tv_code)
    TextView tvCode;
    /**
     * Snapshots of the three inputs taken by isCheck; the password login reads username and
     * password from here, so isCheck must run before it.
     */
    private String username, password, code;
    /**
     * Passed to UserInfo.loginUser on success; it starts true and then follows the rbPwd checkbox.
     */
    private boolean isRemember = true;
    private int pageType = 1;// 1验证码登录 2账号密码登录
    private TimeCount time;
    private SpUtil spUtil;
    /**
     * Restored from the stored user at start, replaced whenever setProject runs, and stamped onto
     * the user object at login.
     */
    private String projectName;
    /**
     * Counts logo taps for the hidden configuration page; see onImgLongClicked.
     */
    private int egg;
    /**
     * Set only by setProject and sent with the SMS-code login, so it stays null until a project is
     * chosen or scanned in this instance, even when projectName was restored from storage.
     */
    private String referralCode;

    @Override
    public void initStatusBar() {
        StatusBarUtil.initStatusBar(context, false, true, getResources().getColor(R.color.fx_transparent));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isShake = false;
        loginPerenter = new LoginPerenter(this, this, new LoginView() {
            // A null user only shows a data error toast. Otherwise the project name is attached,
            // the user is saved with the remember choice, any existing MainClientActivity is
            // finished, this screen is finished, and a fresh main page is started.
            @Override
            public void loginSuccess(BeUser userBean) {
                if (userBean != null) {
                    userBean.setProjectName(projectName);
                    UserInfo.getInstance().loginUser(userBean, isRemember);
                    // 关闭之前打开的activity
                    ActivityUtil.getInstance().finishActivity(MainClientActivity.class);
                    finish();
                    // 打开主页面
                    ZpJumpUtil.getInstance().startBaseActivity(context, MainClientActivity.class);
                } else {
                    ToastUtil.showToast(context, R.string.fx_data_error);
                }
            }
        });
        // The presenter is built before this call, and the bound view fields are used only after
        // it.
        super.onCreate(savedInstanceState);
        spUtil = new SpUtil();

        rbPwd.setOnCheckedChangeListener((buttonView, isChecked) -> isRemember = isChecked);
        // 记住密码
        BeUser beUser = spUtil.getUser();
        String phone = beUser.getPhone();
        String password = beUser.getPassword();
        projectName = beUser.getProjectName();
        if (!TextUtils.isEmpty(phone)) {
            edPhone.setText(phone);
            edPhone.setSelection(edPhone.getText().length());
        }
        if (!TextUtils.isEmpty(password)) {
            edCheckcode.setText(password);
            edCheckcode.setSelection(edCheckcode.getText().length());
        }
        tv_client.setText(projectName);
        // 显示小眼睛
        rbYan.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Checked shows the password as plain text; unchecked masks it again.
            if (isChecked) {
                edCheckcode.setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                edCheckcode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            // Changing the input type moves the cursor, so it is put back at the end.
            Selection.setSelection(edCheckcode.getText(), edCheckcode.getText().length());
        });
        initFirstTips();
        // bundle comes from the base class; an "_type" extra picks the opening mode, and getInt
        // gives 0 when the key is absent. With no bundle the code mode (1) is used.
        if (bundle != null) {
            pageType = bundle.getInt("_type");
        } else {
            pageType = 1;
        }
        typeSwitchover(pageType);
        initLoginProtocol();
        // Countdown bound to the send-code label; it is built here, started only when the SMS send
        // succeeds (flag 2 in httpSucceed) and cancelled in onDestroy.
        time = new TimeCount(tvCode, 60000, 1000);
    }

    private void initFirstTips() {
        // 是否第一次启动，第一次启动要先显示提示框，勾选同意框
        boolean isFirstLog = new SpUtil().getLoginAgreementType();
        personReg.setChecked(isFirstLog);
        if (isFirstLog) {
            return;
        }
        // Cancelling closes this screen; confirming ticks the checkbox and stores the flag so the
        // dialog is skipped on later launches.
        new AgreementDialog(context) {
            @Override
            public void cancelClick() {
                finishActivity();
            }

            @Override
            public void sureClick() {
                super.sureClick();
                personReg.setChecked(true);
                new SpUtil().putLoginAgreementType(true);
            }
        }.setCancelText("返回首页").show();
    }

    private void initLoginProtocol() {
        // 阅读并同意《用户协议》、《隐私政策》和《服务条款》
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("阅读并同意《用户协议》、《隐私政策》\n和《服务条款》");
        // Offsets are character positions in the text above, with exclusive ends: 5 to 11 covers
        // 《用户协议》, 12 to 18 covers 《隐私政策》, and 20 to 26, after the newline at 18 and 和 at 19,
        // covers 《服务条款》. Editing the text means recomputing these.
        builder.setSpan(registerClick, 5, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(privacyClick, 12, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(serviceClick, 20, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the spans would not receive taps.
        personReg.setMovementMethod(LinkMovementMethod.getInstance());
        personReg.setText(builder);
    }

    /**
     * Each span opens its page in the web activity with a title and is drawn in the app colour
     * without underline.
     */
    ClickableSpan registerClick = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            ZpJumpUtil.getInstance().startWebActivity(context, Constants.URL_USER_AGREEMENT, "用户协议");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(getResources().getColor(R.color.fx_app_bg));
        }
    };
    ClickableSpan privacyClick = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            ZpJumpUtil.getInstance().startWebActivity(context, Constants.URL_PRIVACY_POLICY, "隐私政策");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(getResources().getColor(R.color.fx_app_bg));
        }
    };
    ClickableSpan serviceClick = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            ZpJumpUtil.getInstance().startWebActivity(context, Constants.userAgreement, "服务条款");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(getResources().getColor(R.color.fx_app_bg));
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so data is read only when a screen returned
        // RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == RegisterTag) {
            showToast("注册成功");
            String phone = data.getStringExtra("_title");
            edPhone.setText(phone);
        } else if (requestCode == SelectClientTag) {
            setProject((AnalysisCodeBean) data.getSerializableExtra("_object"));
        } else if (requestCode == ZXING) {
            // The scanned text goes to the presenter; the resolved project comes back through
            // httpSucceed with flag 1.
            showFxDialog();
            loginPerenter.analysis(data.getStringExtra("_str"));
        }
    }

    @Override
    public void httpSucceed(int flag, Object response) {
        super.httpSucceed(flag, response);
        // 1：扫码解析出的项目信息
        if (flag == 1) {
            setProject((AnalysisCodeBean) response);
        // 2：短信验证码已发送
        } else if (flag == 2) {
            time.start();
            ToastUtil.showToast(this, "验证码发送成功，请注意查收");
        }
    }

    private void setProject(AnalysisCodeBean resultBean) {
        // The name also fills tv_client, which isCheck and the send-code button test to decide
        // whether a project was chosen.
        projectName = resultBean.getName();
        tv_client.setText(projectName);
        referralCode = resultBean.getReferralCode();
        new SpUtil().setCompanyId(resultBean.getId());
    }

    @OnClick({R.id.btn_login, R.id.btn_regest, R.id.tv_person, R.id.tv_enterprise, R.id.forget_pwd, R.id.img_scan,
            R.id.tv_client, R.id.tv_switchover, R.id.tv_code, R.id.vQQ, R.id.vWeiX, R.id.imWeiX, R.id.imQQ})
    public void onClick(View view) {
        switch (view.getId()) {
            // 注册
            case R.id.btn_regest:
                ZpJumpUtil.getInstance().startBaseActivityForResult(context, RegisterPageActivity.class, null, RegisterTag);
                break;
            // 忘记密码
            case R.id.forget_pwd:
                ZpJumpUtil.getInstance().startBaseActivity(context, ForgetActivity.class);
                break;
            // 登录
            case R.id.btn_login:
                // isCheck also fills username, password and code, which the password branch below
                // relies on.
                if (!isCheck()) {
                    return;
                }
                if (pageType == 1) {
                    // The code login reads the fields directly and adds the referral code from the
                    // chosen project.
                    loginPerenter.codeLogin(CheckUtil.getTextString(edPhone),
                            CheckUtil.getTextString(et_authCode), referralCode);
                } else if (pageType == 2) {
                    loginPerenter.httpLogin(username, password);
                }
                break;
            case R.id.img_scan:
                // The camera permission is requested first; the scanner opens only when it is
                // granted, with ZXING as the request code.
                PermissionUtils.applyPermission(context, isGranted -> {
                    if (isGranted) {
                        ZpJumpUtil.getInstance().startBaseActivityForResult(LoginActivity.this, ScanActivity.class, null, ZXING);
                    } else {
                        PermissionUtils.showPermissionFailedDialog(context, Manifest.permission.CAMERA);
                    }
                }, Manifest.permission.CAMERA);
                break;
            // 选择项目
            case R.id.tv_client:
                ZpJumpUtil.getInstance().startBaseActivityForResult(LoginActivity.this, SelectClientActivity.class, null, SelectClientTag);
                break;
            case R.id.tv_code:
                // Sending a code needs a chosen project and a phone number that passes
                // StringUtil.mobilePhone; each failure shows a toast and sends nothing.
                if (StringUtil.isEmpty(CheckUtil.getTextString(tv_client))) {
                    showToast("请选择项目后操作");
                    return;
                }
                if (!StringUtil.mobilePhone(edPhone.getText().toString(), false)) {
                    showToast(R.string.fx_input_phone);
                    return;
                }
                loginPerenter.getSmsCode(CheckUtil.getTextString(edPhone));
                break;
            // 点击登录方式：个人用户
            case R.id.tv_person:
                // Only the check icons swap; no login state changes.
                tvPerson.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ico_choose_yes, 0, 0, 0);
                tvEnterprise.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ico_choose, 0, 0, 0);
                break;
            // 点击登录方式：企业用户
            case R.id.tv_enterprise:
                tvEnterprise.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ico_choose_yes, 0, 0, 0);
                tvPerson.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ico_choose, 0, 0, 0);
                break;
            case R.id.tv_switchover:
                // Flips between the two modes; any current value other than 1 switches to 1.
                typeSwitchover(pageType == 1 ? 2 : 1);
                break;
        }
    }

    /**
     * Stores type as given; 1 shows the code row, 2 shows the password row, and the label names
     * the mode a tap would switch to. Other values leave the views unchanged.
     */
    public void typeSwitchover(int type) {
        this.pageType = type;
        if (type == 1) {
            ll_code.setVisibility(View.VISIBLE);
            ll_password.setVisibility(View.GONE);
            tv_switchover.setText("账号密码登录");
        } else if (type == 2) {
            ll_code.setVisibility(View.GONE);
            ll_password.setVisibility(View.VISIBLE);
            tv_switchover.setText("短信验证登录");
        }
    }

    // 点击图片五次后长按，进入应用配置页
    @OnClick(R.id.img_logo)
    public void onImgClicked(View view) {
        // Taps dropped by the debouncing click listener are not counted.
        egg++;
    }

    @OnLongClick(R.id.img_logo)
    public boolean onImgLongClicked(View view) {
        // Only exactly five taps open the page: six taps then a long press leaves egg at 6,
        // nothing opens, and the count resets to 0. Returning true consumes the long press.
        if (egg == 5) {
            goToPage(AppConfigurationActivity.class);
        }
        egg = 0;
        return true;
    }

    /**
     * Checks run in a fixed order and report only the first failure: agreement ticked, project
     * chosen, phone not empty, then the code (mode 1) or the password (any other mode). The fields
     * are captured before any check, even when one fails.
     */
    public boolean isCheck() {
        username = edPhone.getText().toString();
        password = edCheckcode.getText().toString();
        code = et_authCode.getText().toString();
        if (!personReg.isChecked()) {
            new HintDialog(context).setLeftGone().setTitleAndMessage("温馨提示",
                    "阅读并同意《用户协议》和《隐私政策》后,勾选页面下方同意按钮，使用示例商城App").show();
            return false;
        }
        if (StringUtil.isEmpty(CheckUtil.getTextString(tv_client))) {
            showToast("请选择项目后操作");
            return false;
        }
        if (username.isEmpty()) {
            ToastUtil.showToast(context, R.string.fx_hind_phone);
            return false;
        } else if (pageType == 1 && StringUtil.isEmpty(code)) {
            showToast("请输入验证码");
            return false;

        } else if (pageType != 1 && password.isEmpty()) {
            ToastUtil.showToast(context, getString(R.string.fx_hint_checkcode));
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Pending presenter work is released and the countdown stopped before the base teardown
        // runs.
        loginPerenter.onUnsubscribe();
        time.cancel();
        super.onDestroy();
    }
}
