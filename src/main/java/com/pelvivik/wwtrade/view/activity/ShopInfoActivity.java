/*
 * Shows one shop's profile: name, logo, star rating, address, delivery options, market, contact
 * person and two document images, all read from a ShopInfo object that ARouter injects from the
 * "shopInfo" extra. getLayoutId names the layout, initView sets the title and fills every view
 * from shopInfo, and initClick wires the back button and the phone dialer. shopInfo, its shop part
 * and its user part must all be non-null before initView runs, because initData reads them without
 * checks.
 */
package com.pelvivik.wwtrade.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import core.shared.util.json.JsonUtils;
import app.util.CommonUtils;
import app.view.OnSingleClickListener;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.base.BaseActivity;
import com.pelvivik.wwtrade.bean.ShopInfo;

/**
 * Callers reach this screen by navigating to this path and passing the shop data under the
 * "shopInfo" key.
 */
@Route(path = "/activity/ShopInfoActivity")
public class ShopInfoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.image_back)
    public ImageView imageBack;

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.image_logo)
    public ImageView imageLogo;
    @BindView(R.id.image_gray_good)
    public ImageView imageGrayGood;
    @BindView(R.id.image_good)
    public ImageView imageGood;
    @BindView(R.id.tv_rate)
    public TextView tvRate;
    @BindView(R.id.tv_address)
    public TextView tvAddress;
    @BindView(R.id.image_pick)
    public ImageView imagePick;
    @BindView(R.id.image_courier)
    public ImageView imageCourier;
    @BindView(R.id.tv_phone)
    public TextView tvPhone;
    @BindView(R.id.tv_shop_name)
    public TextView tvShopName;
    @BindView(R.id.tv_shop_address)
    public TextView tvShopAddress;
    @BindView(R.id.tv_type)
    public TextView tvType;
    @BindView(R.id.tv_delivery_type)
    public TextView tvDeliveryType;
    @BindView(R.id.tv_market_name)
    public TextView tvMarketName;
    @BindView(R.id.tv_user_name)
    public TextView tvUserName;
    @BindView(R.id.tv_user_phone)
    public TextView tvUserPhone;
    @BindView(R.id.image_one)
    public ImageView imageOne;
    @BindView(R.id.image_two)
    public ImageView imageTwo;


    /**
     * Set by the generated injector from the intent's "shopInfo" string extra; it stays null when
     * no SerializationService is available.
     */
    @Autowired()
    public ShopInfo shopInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_info;
    }

    @Override
    public void initView() {
        tvTitle.setText("商铺信息");
        initData();
    }

    private void initData() {
        tvName.setText(shopInfo.shop.shop_name);
        CommonUtils.loadRoundedImageUrl(this, 20, shopInfo.shop.logo_url, imageLogo);
        // The gray and colored star images are both handed over together with the stars value, so
        // the two views must belong to the same rating widget in the layout.
        CommonUtils.setProgressImage(this, imageGrayGood, imageGood, shopInfo.shop.stars, R.drawable.shape_transparent_whell);
        // The number is joined to a unit suffix by string concatenation, so a stars value of 4 is
        // shown as "4" followed by that suffix.
        tvRate.setText(shopInfo.shop.stars + "分");
        tvAddress.setText(JsonUtils.newBuilder("地址：").append(shopInfo.shop.address).toString());

        // Only a flag equal to 1 shows the icon; 0 or any other value hides it completely with
        // GONE.
        if (shopInfo.shop.is_self_mention == 1) {
            imagePick.setVisibility(View.VISIBLE);
        } else {
            imagePick.setVisibility(View.GONE);
        }

        if (shopInfo.shop.is_express == 1) {
            imageCourier.setVisibility(View.VISIBLE);
        } else {
            imageCourier.setVisibility(View.GONE);
        }

        tvShopName.setText(shopInfo.shop.shop_name);
        tvShopAddress.setText(shopInfo.shop.address);
        tvType.setText(shopInfo.shop.business_scope_name);
        // Both flags 1 shows both options, a single flag shows only that option, and with neither
        // flag set no branch runs, so tvDeliveryType keeps whatever text it already had.
        if (shopInfo.shop.is_self_mention == 1 && shopInfo.shop.is_express == 1) {
            tvDeliveryType.setText("快递、自提");
        } else if (shopInfo.shop.is_self_mention == 1) {
            tvDeliveryType.setText("自提");
        } else if (shopInfo.shop.is_express == 1) {
            tvDeliveryType.setText("快递");
        }

        tvMarketName.setText(shopInfo.shop.market_name);
        tvUserName.setText(shopInfo.user.true_name);
        tvUserPhone.setText(shopInfo.user.phone);

        // The permit image goes to imageOne and the license image to imageTwo, each loaded with
        // the same rounding argument as the logo.
        CommonUtils.loadRoundedImageUrl(this, 20, shopInfo.user.business_permit, imageOne);
        CommonUtils.loadRoundedImageUrl(this, 20, shopInfo.user.business_license, imageTwo);
    }


    @Override
    public void initClick() {
        // The back arrow is routed through this activity's onClick, while the phone row gets its
        // own listener below.
        imageBack.setOnClickListener(this);

        tvPhone.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A null or empty phone does nothing. Otherwise ACTION_DIAL opens the dialer with
                // the number filled in but does not place the call, so for phone "12345" the URI
                // is "tel:12345".
                if (!TextUtils.isEmpty(shopInfo.shop.phone)) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(JsonUtils.newBuilder("tel:").append(shopInfo.shop.phone).toString())));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled here; clicks from any other view reaching this listener
        // are ignored.
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
        }
    }
}
