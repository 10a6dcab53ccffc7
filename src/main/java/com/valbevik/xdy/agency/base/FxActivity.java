/*
 * Base screen that joins ActivityUtil's list on create and leaves it on destroy, and implements
 * OnBaseView so presenters drive one loading dialog: showFxDialog opens it, and httpSucceed,
 * httpSucceedList and requestError each close it, the last also toasting msg. Screens overriding
 * those callbacks should call super so the dialog closes. onCreate runs initStatusBar, then
 * initView, then ButterKnife.bind.
 */
package com.valbevik.xdy.agency.base;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;

import com.valbevik.xdy.agency.R;
import com.valbevik.xdy.agency.util.ActivityUtil;
import com.valbevik.xdy.agency.util.StatusBarUtil;
import com.valbevik.xdy.agency.util.ToastUtil;

import java.util.List;

/**
 * Base of the screens: sets the layout in initView, binds the views, and shows what the
 * presenters report.
 */
public abstract class FxActivity extends Activity implements OnBaseView {
    protected Context context;
    /**
     * The extras of the intent that started this screen, or null.
     */
    protected Bundle bundle;
    protected boolean isShake = true;
    private ProgressDialog fxDialog;

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        bundle = getIntent().getExtras();
        ActivityUtil.getInstance().addActivity(this);
        initStatusBar();
        initView();
        // Binding after initView means the layout set there exists, but bound fields are still
        // null inside initView.
        ButterKnife.bind(this);
    }

    /**
     * Public, so a screen can override it for another status bar; it runs before initView.
     */
    public void initStatusBar() {
        StatusBarUtil.initStatusBar(this, true, false, getResources().getColor(R.color.fx_app_bg));
    }

    /**
     * Shows the back arrow in the action bar; it closes the screen.
     */
    public void onBack() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the arrow that onBack turns on.
        if (item.getItemId() == android.R.id.home) {
            finishActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public View getView(int id) {
        return findViewById(id);
    }

    public void showToast(int resId) {
        ToastUtil.showToast(this, resId);
    }

    public void showToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    public void finishActivity() {
        finish();
    }

    public void goToPage(Class<?> cls) {
        goToPage(cls, null);
    }

    /**
     * This bundle parameter hides the field; a null one starts the screen with no extras.
     */
    public void goToPage(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void showFxDialog() {
        // Created on first use and reused for the screen's lifetime.
        if (fxDialog == null) {
            fxDialog = new ProgressDialog(this);
            fxDialog.setMessage("加载中...");
        }
        // Skipped while finishing, since showing a dialog on a window that is going away can throw
        // a bad token error.
        if (!isFinishing()) {
            fxDialog.show();
        }
    }

    @Override
    public void dismissFxDialog() {
        // Guarded, so calling it when nothing is shown, as every callback does, is harmless.
        if (fxDialog != null && fxDialog.isShowing()) {
            fxDialog.dismiss();
        }
    }

    @Override
    public void httpSucceed(int flag, Object object) {
        dismissFxDialog();
    }

    @Override
    public void httpSucceedList(int flag, List list, int total) {
        dismissFxDialog();
    }

    @Override
    public void requestError(int flag, String msg) {
        dismissFxDialog();
        showToast(msg);
    }

    @Override
    protected void onDestroy() {
        // Closed before destroy so the dialog does not outlive its window.
        dismissFxDialog();
        ActivityUtil.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
