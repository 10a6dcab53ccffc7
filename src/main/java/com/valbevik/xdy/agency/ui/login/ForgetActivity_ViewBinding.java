/*
 * Binds ForgetActivity's views and clicks in ButterKnife style. The constructor looks up each view
 * by id, casts it into the activity's field and, for the four clickable views, installs a
 * debouncing listener that forwards to onClick. The clickable views are kept in their own fields
 * so that unbind can remove those listeners, clear every bound field and the target, and then let
 * the base binding clear its part. Every lookup is required and fails if the id is missing, so
 * binding must follow setContentView.
 */
package com.valbevik.xdy.agency.ui.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valbevik.xdy.agency.R;
import com.valbevik.xdy.agency.base.FxActivity_ViewBinding;

public class ForgetActivity_ViewBinding extends FxActivity_ViewBinding {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private ForgetActivity target;

  private View tvCodeClick;
  private View tvPersonClick;
  private View tvEnterpriseClick;
  private View btnRegisterClick;

  public ForgetActivity_ViewBinding(final ForgetActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetActivity_ViewBinding(final ForgetActivity target, View source) {
    // The base binding runs first, before any of this class's fields are bound.
    super(target, source);

    this.target = target;

    target.mUser_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUser_name'", EditText.class);
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'edPhone'", EditText.class);
    target.mEd_checkcode = Utils.findRequiredViewAsType(source, R.id.ed_checkcode, "field 'mEd_checkcode'", EditText.class);
    View view;
    // The description string names both the field and the method, so a missing view reports which
    // binding needed it.
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'mTv_code' and method 'onClick'");
    target.mTv_code = Utils.castView(view, R.id.tv_code, "field 'mTv_code'", TextView.class);
    tvCodeClick = view;
    // DebouncingOnClickListener drops a click that follows right after another, so quick repeated
    // taps call onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password1, "field 'mPassword'", EditText.class);
    target.rbYan = Utils.findRequiredViewAsType(source, R.id.rb_yan, "field 'rbYan'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_person, "field 'tvPerson' and method 'onClick'");
    target.tvPerson = Utils.castView(view, R.id.tv_person, "field 'tvPerson'", TextView.class);
    tvPersonClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_enterprise, "field 'tvEnterprise' and method 'onClick'");
    target.tvEnterprise = Utils.castView(view, R.id.tv_enterprise, "field 'tvEnterprise'", TextView.class);
    tvEnterpriseClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_register has no field in the activity; the view is kept here only so its listener can be
    // detached later.
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onClick'");
    btnRegisterClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUser_name = null;
    target.edPhone = null;
    target.mEd_checkcode = null;
    target.mTv_code = null;
    target.mPassword = null;
    target.rbYan = null;
    target.tvPerson = null;
    target.tvEnterprise = null;

    // Listeners are removed because they hold the target; nulling the stored views alone would
    // leave them attached.
    tvCodeClick.setOnClickListener(null);
    tvCodeClick = null;
    tvPersonClick.setOnClickListener(null);
    tvPersonClick = null;
    tvEnterpriseClick.setOnClickListener(null);
    tvEnterpriseClick = null;
    btnRegisterClick.setOnClickListener(null);
    btnRegisterClick = null;

    // The base part is cleared last, after this class's own fields.
    super.unbind();
  }
}
