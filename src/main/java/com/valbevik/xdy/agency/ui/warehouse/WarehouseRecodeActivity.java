package com.valbevik.xdy.agency.ui.warehouse;

import android.os.Bundle;

import com.valbevik.xdy.agency.R;
import com.valbevik.xdy.agency.base.FxActivity;

/**
 * 云仓记录: a screen of the larger program, here only its title
 */
public class WarehouseRecodeActivity extends FxActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_plain);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBack();
        setTitle(R.string.fx_tit_warehouse_recode);
    }
}
