package com.valbevik.xdy.agency.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码倒计时: the view is disabled and shows the seconds left until the time is up.
 */
public class TimeCount extends CountDownTimer {
    private TextView textView;

    public TimeCount(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        textView.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        textView.setEnabled(true);
        textView.setText("重新获取");
    }
}
