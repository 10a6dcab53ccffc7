/*
 * Shows the logged-in user's screen. onCreate finds the order and phone views, wires the settings
 * link, then creates a MinePresenter and asks it for the order count and the service phone. The
 * presenter answers through the MineView callbacks: success fills in the order count, and
 * httpSucceed with flag 1 fills in the phone. onDestroy unsubscribes the presenter before the base
 * class tears the screen down.
 */
package com.valbevik.xdy.agency.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valbevik.xdy.agency.R;
import com.valbevik.xdy.agency.base.FxActivity;
import com.valbevik.xdy.agency.presenter.MinePresenter;
import com.valbevik.xdy.agency.ui.main.bean.BeOrderNum;
import com.valbevik.xdy.agency.ui.setting.SettingActivity;
import com.valbevik.xdy.agency.view.MineView;

/**
 * 我的: the screen after login; the order count, the service phone and the way to the settings.
 */
public class MainClientActivity extends FxActivity implements MineView {
    private MinePresenter minePresenter;
    private TextView tvOrderNum;
    private TextView tvServicePhone;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main_client);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的");
        tvOrderNum = (TextView) getView(R.id.tv_order_num);
        tvServicePhone = (TextView) getView(R.id.tv_service_phone);
        getView(R.id.tv_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPage(SettingActivity.class);
            }
        });
        // The views must be looked up before these two requests start, because both callbacks
        // write straight into them.
        minePresenter = new MinePresenter(this, this);
        minePresenter.getOrderCount();
        minePresenter.getPhone();
    }

    @Override
    public void success(BeOrderNum orderNum) {
        tvOrderNum.setText("订单数量：" + orderNum.orderNum);
    }

    @Override
    public void httpSucceed(int flag, Object object) {
        // The base class sees every reply first. Only flag 1 is handled here, and string
        // concatenation turns a null object into the text "null".
        super.httpSucceed(flag, object);
        // 1: the service phone
        if (flag == 1) {
            tvServicePhone.setText("客服电话：" + object);
        }
    }

    @Override
    protected void onDestroy() {
        minePresenter.onUnsubscribe();
        super.onDestroy();
    }
}
