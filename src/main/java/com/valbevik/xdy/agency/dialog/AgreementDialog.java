/*
 * Shows a modal, untitled prompt for the user agreement and privacy policy. Its cancel and confirm
 * buttons both only dismiss it, so callers override cancelClick and sureClick to add what each
 * choice does, and setCancelText relabels cancel in a chainable call.
 */
package com.valbevik.xdy.agency.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valbevik.xdy.agency.R;

/**
 * 用户协议与隐私政策提示: only its two buttons close it.
 */
public class AgreementDialog extends Dialog implements View.OnClickListener {
    private TextView btnCancel;

    public AgreementDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_agreement);
        // The back key and taps outside are both ignored.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        btnCancel = findViewById(R.id.btn_agreement_cancel);
        btnCancel.setOnClickListener(this);
        findViewById(R.id.btn_agreement_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons route here, so any view other than cancel counts as confirm.
        if (v == btnCancel) {
            cancelClick();
        } else {
            sureClick();
        }
    }

    // 不同意
    public void cancelClick() {
        dismiss();
    }

    // 同意
    public void sureClick() {
        dismiss();
    }

    public AgreementDialog setCancelText(String text) {
        btnCancel.setText(text);
        return this;
    }
}
