/*
 * Connects LoginActivity to its layout: the constructor finds each view by id, fills the
 * activity's annotated fields and attaches listeners that forward taps to onClick, onImgClicked
 * and onImgLongClicked. Each view given a listener is kept in a field so that unbind can detach it
 * later. unbind clears the activity's fields and all listeners, then hands over to the base
 * binding; a second call throws.
 */
package com.valbevik.xdy.agency.ui.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valbevik.xdy.agency.R;
import com.valbevik.xdy.agency.base.FxActivity_ViewBinding;

public class LoginActivity_ViewBinding extends FxActivity_ViewBinding {
  /**
   * Set by the constructor and cleared first in unbind, which uses it to detect a repeated call.
   */
  private LoginActivity target;

  /**
   * Views that received listeners, kept only so unbind can remove them.
   */
  private View tvPersonView;
  private View tvEnterpriseView;
  private View tvClientView;
  private View tvSwitchoverView;
  private View tvCodeView;
  private View vQQView;
  private View vWeiXView;
  private View imWeiXView;
  private View imQQView;
  private View btnRegestView;
  private View btnLoginView;
  private View forgetPwdView;
  private View imgScanView;
  private View imgLogoView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // With no root given, lookups start from the window's decor view and so search the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    // The base binding gets the same target and source before this class looks up its own views.
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field when the id is missing or
    // the view has another type, so layout and fields must match.
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'edPhone'", EditText.class);
    target.edCheckcode = Utils.findRequiredViewAsType(source, R.id.ed_checkcode, "field 'edCheckcode'", EditText.class);
    target.et_authCode = Utils.findRequiredViewAsType(source, R.id.et_authCode, "field 'et_authCode'", EditText.class);
    target.rbYan = Utils.findRequiredViewAsType(source, R.id.rb_yan, "field 'rbYan'", CheckBox.class);
    target.rbPwd = Utils.findRequiredViewAsType(source, R.id.rb_pwd, "field 'rbPwd'", CheckBox.class);
    // A view that is both a field and a click source is found once, cast into the field and kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.tv_person, "field 'tvPerson' and method 'onClick'");
    target.tvPerson = Utils.castView(view, R.id.tv_person, "field 'tvPerson'", TextView.class);
    tvPersonView = view;
    // DebouncingOnClickListener ignores further clicks until its reset runs on the main thread, so
    // a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_enterprise, "field 'tvEnterprise' and method 'onClick'");
    target.tvEnterprise = Utils.castView(view, R.id.tv_enterprise, "field 'tvEnterprise'", TextView.class);
    tvEnterpriseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.personReg = Utils.findRequiredViewAsType(source, R.id.person_reg, "field 'personReg'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_client, "field 'tv_client' and method 'onClick'");
    target.tv_client = Utils.castView(view, R.id.tv_client, "field 'tv_client'", TextView.class);
    tvClientView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_switchover, "field 'tv_switchover' and method 'onClick'");
    target.tv_switchover = Utils.castView(view, R.id.tv_switchover, "field 'tv_switchover'", TextView.class);
    tvSwitchoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_password = Utils.findRequiredViewAsType(source, R.id.ll_password, "field 'll_password'", LinearLayout.class);
    target.ll_code = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'll_code'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onClick'");
    target.tvCode = Utils.castView(view, R.id.tv_code, "field 'tvCode'", TextView.class);
    tvCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These four ids have no activity field; they only route taps to onClick.
    view = Utils.findRequiredView(source, R.id.vQQ, "method 'onClick'");
    vQQView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vWeiX, "method 'onClick'");
    vWeiXView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imWeiX, "method 'onClick'");
    imWeiXView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imQQ, "method 'onClick'");
    imQQView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_regest, "method 'onClick'");
    btnRegestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_pwd, "method 'onClick'");
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_scan, "method 'onClick'");
    imgScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The logo gets both a debounced tap listener and a long-press listener.
    view = Utils.findRequiredView(source, R.id.img_logo, "method 'onImgClicked' and method 'onImgLongClicked'");
    imgLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgClicked(p0);
      }
    });
    // The long-press listener is not debounced, and its return value comes from onImgLongClicked.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onImgLongClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are nulled, so activity code running after unbind sees null views.
    target.edPhone = null;
    target.edCheckcode = null;
    target.et_authCode = null;
    target.rbYan = null;
    target.rbPwd = null;
    target.tvPerson = null;
    target.tvEnterprise = null;
    target.personReg = null;
    target.tv_client = null;
    target.tv_switchover = null;
    target.ll_password = null;
    target.ll_code = null;
    target.tvCode = null;

    // Listeners are detached so the views no longer hold the anonymous listeners that point at the
    // activity.
    tvPersonView.setOnClickListener(null);
    tvPersonView = null;
    tvEnterpriseView.setOnClickListener(null);
    tvEnterpriseView = null;
    tvClientView.setOnClickListener(null);
    tvClientView = null;
    tvSwitchoverView.setOnClickListener(null);
    tvSwitchoverView = null;
    tvCodeView.setOnClickListener(null);
    tvCodeView = null;
    vQQView.setOnClickListener(null);
    vQQView = null;
    vWeiXView.setOnClickListener(null);
    vWeiXView = null;
    imWeiXView.setOnClickListener(null);
    imWeiXView = null;
    imQQView.setOnClickListener(null);
    imQQView = null;
    btnRegestView.setOnClickListener(null);
    btnRegestView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
    imgScanView.setOnClickListener(null);
    imgScanView = null;
    imgLogoView.setOnClickListener(null);
    // Both listeners set on the logo are removed.
    imgLogoView.setOnLongClickListener(null);
    imgLogoView = null;

    // Base fields are cleared last.
    super.unbind();
  }
}
