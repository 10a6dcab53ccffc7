/*
 * Wires AlertPwdActivity to its layout. The constructor finds each required view by id, casts it
 * into the activity's fields and attaches click listeners that forward to target.onClick. It keeps
 * the clicked views so unbind can detach them. unbind may run only once, and afterwards the
 * activity's view fields are null.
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

/**
 * Binds AlertPwdActivity's views and click handlers; unbind reverses every assignment.
 */
public class AlertPwdActivity_ViewBinding extends FxActivity_ViewBinding {
  private AlertPwdActivity target;

  private View tvCodeClick;
  private View btnRegisterClick;

  public AlertPwdActivity_ViewBinding(final AlertPwdActivity target) {
    // The decor view is the window's root, so every id in the activity's layout can be reached
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  public AlertPwdActivity_ViewBinding(final AlertPwdActivity target, View source) {
    super(target, source);

    this.target = target;

    // If an id is missing or its view has another type, binding fails here with the quoted field
    // name in the error, instead of leaving a null field to fail later.
    target.oldPwd = Utils.findRequiredViewAsType(source, R.id.old_pwd, "field 'oldPwd'", EditText.class);
    target.newPwd = Utils.findRequiredViewAsType(source, R.id.new_pwd, "field 'newPwd'", EditText.class);
    target.newPwd1 = Utils.findRequiredViewAsType(source, R.id.new_pwd1, "field 'newPwd1'", EditText.class);
    target.ed_code = Utils.findRequiredViewAsType(source, R.id.ed_code, "field 'ed_code'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onClick'");
    target.tvCode = Utils.castView(view, R.id.tv_code, "field 'tvCode'", TextView.class);
    // Kept so unbind can remove the listener, which holds a reference to the target.
    tvCodeClick = view;
    // The debouncing listener drops a second click that arrives before the first is handled, so a
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rbYan1 = Utils.findRequiredViewAsType(source, R.id.rb_yan1, "field 'rbYan1'", CheckBox.class);
    target.rbYan2 = Utils.findRequiredViewAsType(source, R.id.rb_yan2, "field 'rbYan2'", CheckBox.class);
    target.rbYan3 = Utils.findRequiredViewAsType(source, R.id.rb_yan3, "field 'rbYan3'", CheckBox.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
    // btn_register gets a click handler but no field on the target.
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
    AlertPwdActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oldPwd = null;
    target.newPwd = null;
    target.newPwd1 = null;
    target.ed_code = null;
    target.tvCode = null;
    target.rbYan1 = null;
    target.rbYan2 = null;
    target.rbYan3 = null;
    target.tv_hint = null;

    // The listeners are removed so the views no longer reach the activity through them.
    tvCodeClick.setOnClickListener(null);
    tvCodeClick = null;
    btnRegisterClick.setOnClickListener(null);
    btnRegisterClick = null;

    // The parent's bindings are released last, after this class's own.
    super.unbind();
  }
}
