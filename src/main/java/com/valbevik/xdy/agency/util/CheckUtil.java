package com.valbevik.xdy.agency.util;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

public class CheckUtil {

    /**
     * The view's text without leading and trailing blanks.
     */
    public static String getTextString(TextView textView) {
        return textView.getText().toString().trim();
    }

    /**
     * The first empty field toasts its hint and gives false; true when all are filled in.
     */
    public static boolean checkEditText(Context context, EditText... editTexts) {
        for (EditText editText : editTexts) {
            if (StringUtil.isEmpty(getTextString(editText))) {
                ToastUtil.showToast(context, editText.getHint().toString());
                return false;
            }
        }
        return true;
    }
}
