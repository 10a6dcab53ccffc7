package com.valbevik.xdy.agency.ui.order;

import android.os.Bundle;

import com.valbevik.xdy.agency.R;
import com.valbevik.xdy.agency.base.FxActivity;

/**
 * 订单详情: a screen of the larger program, here only its title
 */
public class OrderDetailActivity extends FxActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_plain);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBack();
        setTitle(R.string.fx_tit_order_detail);
    }
}
