package com.valbevik.xdy.agency.base;

import android.view.View;

import butterknife.Unbinder;

/**
 * Binding of FxActivity, which binds no views itself; the screens' bindings extend it, and a
 * screen without a binding of its own gets this one.
 */
public class FxActivity_ViewBinding implements Unbinder {
  private FxActivity target;

  public FxActivity_ViewBinding(FxActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FxActivity_ViewBinding(FxActivity target, View source) {
    this.target = target;
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
