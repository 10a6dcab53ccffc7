/*
 * Lets the user view and edit the stored server address. onCreate fills the field from SpUtil, and
 * the save button writes the field's text back through SpUtil, confirms with a toast and closes
 * the screen.
 */
package com.valbevik.xdy.agency.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.valbevik.xdy.agency.R;
import com.valbevik.xdy.agency.base.FxActivity;
import com.valbevik.xdy.agency.util.CheckUtil;
import com.valbevik.xdy.agency.util.SpUtil;

/**
 * 应用配置: shows and changes the server address (reached from the login page's logo).
 */
public class AppConfigurationActivity extends FxActivity {
    private EditText edServerUrl;
    private SpUtil spUtil;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_app_configuration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBack();
        setTitle("应用配置");
        spUtil = new SpUtil();
        edServerUrl = (EditText) getView(R.id.ed_server_url);
        // The current value is shown, so saving without edits stores the same address again.
        edServerUrl.setText(spUtil.getServerUrl());
        // Saving closes the screen, so each visit stores at most one value.
        getView(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty address toasts the hint and is not stored.
                if (!CheckUtil.checkEditText(context, edServerUrl)) {
                    return;
                }
                spUtil.setServerUrl(CheckUtil.getTextString(edServerUrl));
                showToast("保存成功");
                finishActivity();
            }
        });
    }
}
