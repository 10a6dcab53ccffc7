package com.valbevik.xdy.agency.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valbevik.xdy.agency.R;

/**
 * 提示框: title, message, a cancel button on the left and a confirm button on the right.
 * Subclasses override onRightBtn and call super, which closes the dialog.
 */
public class HintDialog extends Dialog implements View.OnClickListener {
    /**
     * The flag onRightBtn receives for the confirm button.
     */
    public static final int RIGHT = 1;

    private TextView tvTitle, tvMessage, btnLeft, btnRight;

    public HintDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_hint);
        tvTitle = findViewById(R.id.tv_dialog_title);
        tvMessage = findViewById(R.id.tv_dialog_message);
        btnLeft = findViewById(R.id.btn_left);
        btnRight = findViewById(R.id.btn_right);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btnRight) {
            onRightBtn(RIGHT);
        } else {
            dismiss();
        }
    }

    // 确定
    public void onRightBtn(int flag) {
        dismiss();
    }

    /**
     * Whether back and a tap outside close the dialog.
     */
    public HintDialog setCanceled(boolean canceled) {
        setCancelable(canceled);
        setCanceledOnTouchOutside(canceled);
        return this;
    }

    // 隐藏取消按钮
    public HintDialog setLeftGone() {
        btnLeft.setVisibility(View.GONE);
        return this;
    }

    public HintDialog setTitleAndMessage(String title, String message) {
        tvTitle.setText(title);
        tvMessage.setText(message);
        return this;
    }
}
