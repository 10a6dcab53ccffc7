package com.valbevik.xdy.agency.ui;

import android.os.Bundle;

import com.valbevik.xdy.agency.R;
import com.valbevik.xdy.agency.base.FxActivity;
import com.valbevik.xdy.agency.presenter.FirstPresenter;
import com.valbevik.xdy.agency.ui.login.LoginActivity;
import com.valbevik.xdy.agency.ui.main.MainClientActivity;
import com.valbevik.xdy.agency.view.FirstView;

/**
 * Launcher: checks for an update, then opens the login or the main screen. FirstPresenter closes
 * it.
 */
public class FirstActivity extends FxActivity implements FirstView {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_first);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new FirstPresenter(this, this).checkUpdateOrNotAuto(this);
    }

    @Override
    public void toActivity(int type) {
        // 0: first run, 1: no user stored, 2: a stored user
        if (type == 2) {
            goToPage(MainClientActivity.class);
        } else {
            goToPage(LoginActivity.class);
        }
    }
}
