package com.valbevik.xdy.agency.ui.pay;

import android.os.Bundle;

import com.valbevik.xdy.agency.R;
import com.valbevik.xdy.agency.base.FxActivity;

/**
 * 支付: stands for the billing service of the larger program. It takes no payment; it only shows
 * its title.
 */
public class PayActivity extends FxActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_plain);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBack();
        setTitle(R.string.fx_tit_pay);
    }
}
