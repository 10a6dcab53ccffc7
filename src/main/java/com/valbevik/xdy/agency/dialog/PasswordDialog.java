/*
 * Shows an untitled dialog with a title, an optional message and one password field. Subclasses
 * implement passwordInput to act on a confirmed entry and dialogDismiss to react to closing. The
 * confirm button never closes the dialog itself, so the subclass decides when to dismiss it, or
 * calls passwordEditClear after a rejected password so the user can retry.
 */
package com.valbevik.xdy.agency.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.valbevik.xdy.agency.R;
import com.valbevik.xdy.agency.util.CheckUtil;
import com.valbevik.xdy.agency.util.StringUtil;

/**
 * 输入支付密码: a filled-in password goes to passwordInput; dialogDismiss follows every dismiss.
 */
public abstract class PasswordDialog extends Dialog {
    private EditText edPassword;

    public PasswordDialog(Context context, String message, String title) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_password);
        ((TextView) findViewById(R.id.tv_password_title)).setText(title);
        TextView tvMessage = findViewById(R.id.tv_password_message);
        // An empty message removes the line from the layout instead of leaving a blank gap.
        if (StringUtil.isEmpty(message)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setText(message);
        }
        edPassword = findViewById(R.id.ed_pay_password);
        findViewById(R.id.btn_password_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing reaches passwordInput while checkEditText rejects the field.
                if (CheckUtil.checkEditText(getContext(), edPassword)) {
                    passwordInput(CheckUtil.getTextString(edPassword));
                }
            }
        });
    }

    public abstract void passwordInput(String password);

    public abstract void dialogDismiss();

    public void passwordEditClear() {
        edPassword.setText("");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        dialogDismiss();
    }
}
