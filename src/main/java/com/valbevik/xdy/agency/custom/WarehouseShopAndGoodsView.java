package com.valbevik.xdy.agency.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbevik.xdy.agency.R;
import com.valbevik.xdy.agency.base.FxSubscriber;
import com.valbevik.xdy.agency.base.FxtxPresenter;
import com.valbevik.xdy.agency.base.OnBaseView;
import com.valbevik.xdy.agency.base.bean.BaseEntity;
import com.valbevik.xdy.agency.bean.WarehouseCartGoodsBean;
import com.valbevik.xdy.agency.bean.WarehouseCartShopBean;

import java.util.Locale;

/**
 * 云仓提货单中的一个商铺: its goods, the buyer's message and the shipping fee to the address.
 * The context must be an FxActivity, which shows the loading state of the fee request.
 */
public class WarehouseShopAndGoodsView extends LinearLayout {
    private WarehouseCartShopBean bean;
    private ShopInterface shopInterface;
    private SendPricePresenter presenter;
    private TextView tvMessage, tvSendPrice;

    public WarehouseShopAndGoodsView(Context context, final WarehouseCartShopBean bean, final ShopInterface shopInterface) {
        super(context);
        this.bean = bean;
        this.shopInterface = shopInterface;
        presenter = new SendPricePresenter((OnBaseView) context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_warehouse_shop, this, true);
        ((TextView) findViewById(R.id.tv_shop_name)).setText(bean.getShopName());
        // 商品
        LinearLayout llGoods = findViewById(R.id.ll_shop_goods);
        for (WarehouseCartGoodsBean goods : bean.getGoodsList()) {
            TextView tvGoods = new TextView(context);
            tvGoods.setText(goods.goodsName + " x" + goods.goodsNum);
            llGoods.addView(tvGoods);
        }
        // 买家留言
        tvMessage = findViewById(R.id.tv_shop_message);
        tvMessage.setText(bean.getPostscript());
        findViewById(R.id.ll_shop_message).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shopInterface.storeBack(WarehouseShopAndGoodsView.this, bean, 0);
            }
        });
        tvSendPrice = findViewById(R.id.tv_shop_send_price);
        showSendPrice();
    }

    /**
     * 获取该商铺到收货地址的运费; it is kept in the bean for the order.
     */
    public void getShopSendPrice(String addressId) {
        presenter.getShopSendPrice(bean.getShopId(), addressId, new FxSubscriber<BaseEntity<Double>>((OnBaseView) getContext()) {
            @Override
            public void onSuccess(BaseEntity<Double> model) {
                bean.setShippingFeeDou(model.entity);
                showSendPrice();
            }

            @Override
            public void onFailure(String msg) {
                shopInterface.DistributionError(msg);
            }
        });
    }

    /**
     * @param type 1: the buyer's message, the one row this view has to fill
     */
    public void setMessage(String message, int type) {
        tvMessage.setText(message);
    }

    private void showSendPrice() {
        tvSendPrice.setText(String.format(Locale.CHINA, "运费：¥%.2f", bean.getShippingFeeDou()));
    }

    @Override
    protected void onDetachedFromWindow() {
        // A removed shop view no longer receives its fee
        presenter.onUnsubscribe();
        super.onDetachedFromWindow();
    }

    private static class SendPricePresenter extends FxtxPresenter {

        SendPricePresenter(OnBaseView baseView) {
            super(baseView);
        }

        void getShopSendPrice(String shopId, String addressId, FxSubscriber<BaseEntity<Double>> subscriber) {
            addSubscription(apiService.getShopSendPrice(userId, shopId, addressId), subscriber);
        }
    }

    public interface ShopInterface {
        // 无法配送
        void DistributionError(String error);

        /**
         * @param o    the shop's WarehouseCartShopBean
         * @param type 0: the buyer's message row was tapped
         */
        void storeBack(WarehouseShopAndGoodsView obj, Object o, int type);
    }
}
