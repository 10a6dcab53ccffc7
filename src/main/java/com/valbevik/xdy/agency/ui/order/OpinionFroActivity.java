/*
 * Edits a buyer's message. The field is prefilled from the "_message" extra, and the confirm
 * button returns the edited text under the same key with RESULT_OK, matching what
 * ZpJumpUtil.startOpinionFroActivity sends.
 */
package com.valbevik.xdy.agency.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.valbevik.xdy.agency.R;
import com.valbevik.xdy.agency.base.FxActivity;

/**
 * 买家留言: the text is the result ("_message")
 */
public class OpinionFroActivity extends FxActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_opinion);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBack();
        setTitle(R.string.fx_tit_opinion);
        final EditText edMessage = (EditText) getView(R.id.ed_message);
        edMessage.setText(bundle.getString("_message"));
        getView(R.id.tv_sure_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The text goes back exactly as typed, without trimming, so an empty or blank
                // message is returned as well.
                intent.putExtra("_message", edMessage.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
