/*
 * Shows one shop product with quantity controls, a list of other products from the same shop, and
 * a cart bar, and keeps that shop's cart saved as JSON in a local table keyed by shop id. initView
 * wires the presenter and calls initData, which makes the first routed product the focus, rebuilds
 * cartData and totals from the saved row, fills the list and requests the product detail.
 * onSuccess parses that detail and builds the image carousel. Every quantity change from the main
 * stepper, the list rows or the cart popup callbacks adjusts the counters and cartData, calls
 * setBuyUi, and rewrites the shop's row from getContentValues. buyNum and buyMoney cover the whole
 * cart, while buyPNum and buyPMoney cover only the focused product.
 */
package com.pelvivik.wwtrade.view.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import app.data.db.ShopDatabase;
import app.network.ApiClient;
import app.network.NetworkResponseObserver;
import app.presenter.CategoryPresenter;
import app.lib.common.listener.ConfirmCallback;
import app.view.callback.ViewCallback;
import app.model.AutoDisposeView;
import app.util.CommonUtils;
import app.util.ActivityStack;
import app.util.ToastHelper;
import common.log.AppLogRequest;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.pelvivik.wwtrade.MyApplication;
import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.view.activity.GuideActivity.GuidePager;
import com.pelvivik.wwtrade.adapter.ShopAdapter;
import com.pelvivik.wwtrade.base.BaseMvpActivity;
import com.pelvivik.wwtrade.bean.MyEntity;
import com.pelvivik.wwtrade.bean.ProductDetail;
import com.pelvivik.wwtrade.bean.ProductsBean;
import com.pelvivik.wwtrade.bean.ShopInfo;
import com.pelvivik.wwtrade.dialog.MyShopCartDialog;
import com.pelvivik.wwtrade.view.MyTextView;
import com.zyyoona7.popup.EasyPopup;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

@Route(path = "/activity/ShopDetailActivity")
public class ShopDetailActivity extends BaseMvpActivity<CategoryPresenter> implements AutoDisposeView, View.OnClickListener, MyShopCartDialog.CartClickListener {

    /**
     * Filled from JSON intent extras by the injector before initData reads it; stays null when no
     * serialization service exists, which initData treats as bad data.
     */
    @Autowired
    public ShopInfo shopInfo;
    /**
     * Index 0 becomes the focused product and is removed; the remaining entries feed the list
     * below it.
     */
    @Autowired
    public ArrayList<ProductsBean.ShopProducts> shopProducts;
    /**
     * Full product list, passed on to the next detail page and searched by getShopProducts for
     * alternatives.
     */
    @Autowired
    public ArrayList<MyEntity> mData;
    @BindView(R.id.tv_sales)
    public TextView tvSales;
    @BindView(R.id.tv_describe)
    public TextView tvDescribe;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.imageViewpager)
    public ImageView imageViewpager;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.rl_viewpager)
    public RelativeLayout rlViewpager;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_vp_num)
    public TextView tvVpNum;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_money)
    public TextView tvMoney;
    @BindView(R.id.tv_normal)
    public TextView tvNormal;
    @BindView(R.id.image_subtract)
    public ImageView imageSubtract;
    @BindView(R.id.tv_num)
    public TextView tvNum;
    @BindView(R.id.image_add)
    public ImageView imageAdd;
    @BindView(R.id.image_cart)
    public ImageView imageCart;
    @BindView(R.id.tv_buy)
    public TextView tvBuy;
    @BindView(R.id.ll_buy)
    public LinearLayout llBuy;
    @BindView(R.id.ll_bottom)
    public RelativeLayout llBottom;
    @BindView(R.id.btn_phone)
    public Button btnPhone;
    @BindView(R.id.tv_select_num)
    public MyTextView tvSelectNum;
    @BindView(R.id.tv_cart)
    public TextView tvCart;
    @BindView(R.id.tv_cart_money)
    public TextView tvCartMoney;
    @BindView(R.id.tv_cart_title)
    public TextView tvCartTitle;
    @BindView(R.id.image_back)
    public ImageView imageBack;
    @BindView(R.id.scroll)
    public ScrollView scroll;
    public ProductsBean.ShopProducts shopProduct;
    /**
     * Rows shown by the RecyclerView; updateData may swap rows for cart entry objects, so a row
     * and its cart entry share one ShopProducts.
     */
    private ArrayList<MultiItemEntity> data = new ArrayList<>();
    /**
     * Cart entries for this shop and the only source getContentValues serializes.
     */
    private ArrayList<MultiItemEntity> cartData = new ArrayList<>();
    private CategoryPresenter shopPresenter;
    /**
     * Null until the getProductDetail response reaches onSuccess; the first add of the focused
     * product reads it.
     */
    private ProductDetail productDetail;
    private ProductsBean productsBean;
    private String result;
    /**
     * Money fields are in hundredths (divided by 100.0 for display); the P fields track the
     * focused product only.
     */
    private int buyPNum = 0;
    private double buyPMoney = 0;
    private int buyNum = 0;
    private double buyMoney = 0;
    private ShopAdapter shopAdapter;

    private void initData() {

        // Missing shop or empty product list: the dialog's confirm and cancel both close the page.
        if (shopInfo == null || shopProducts == null || shopProducts.size() <= 0) {
            showNormalDialog("数据格式异常", true, new ConfirmCallback() {
                @Override
                public void confirm() {
                    finish();
                }

                @Override
                public void cancel() {
                    finish();
                }
            });
            return;
        }
        // Taking then removing index 0 keeps the focused product out of the list built from
        // shopProducts.
        shopProduct = shopProducts.get(0);

        shopProducts.remove(0);

        tvName.setText(shopProduct.getProduct_name() + "(" + shopProduct.getSpec() + ")");
        buyPNum = shopProduct.getNum();
        // E.g. price 1250 and num 2 give buyPMoney 2500.
        buyPMoney = shopProduct.getPrice() * buyPNum;
        tvDescribe.setText("商家描述：" + shopProduct.getDescription());
        tvSales.setText("月售：" + shopProduct.getMonthly_sales());
        // Price 1250 becomes 12.5 before formatPrice.
        tvMoney.setText("￥" + CommonUtils.formatPrice(shopProduct.getPrice() / 100.0));


        // Opened lazily and closed in onDestroy.
        if (myDBDao == null) {
            myDBDao = new ShopDatabase(this);
        }
        // One row per shop, keyed by shop_id; an empty result means no saved cart.
        result = myDBDao.queryShopBean("shopManager", shopInfo.shop.shop_id + "");
        if (!TextUtils.isEmpty(result)) {
            productsBean = new Gson().fromJson(result, ProductsBean.class);
        }
        cartData.clear();
        if (productsBean != null) {
            int tempNum = 0;
            double tempMoney = 0;
            // Totals are rebuilt from the saved items, e.g. items (500 × 2) and (300 × 1) give
            // buyNum 3 and buyMoney 1300.
            for (int i = 0; i < productsBean.getShop_products().size(); i++) {
                ProductsBean.ShopProducts savedProduct = productsBean.getShop_products().get(i);
                if (savedProduct.getShop_product_id() != savedProduct.getShop_product_id()) {
                    this.shopProduct.setShop_product_id(savedProduct.getShop_product_id());
                }
                tempNum += savedProduct.getNum();
                tempMoney += savedProduct.getPrice() * savedProduct.getNum();
                cartData.add(new MyEntity(1, savedProduct));
            }
            buyNum = tempNum;
            buyMoney = tempMoney;
        }
        if (shopProducts != null) {
            for (int i = 0; i < shopProducts.size(); i++) {
                data.add(new MyEntity(1, shopProducts.get(i)));
            }
        }
        // Makes rows that are also in the cart show the saved quantities.
        updateData();

        // The list does not scroll on its own, leaving scrolling to the enclosing layout.
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        shopAdapter = new ShopAdapter(this, data, new MyEntity.ItemClickClass() {
            @Override
            public void add(int position) {
                MyEntity myEntity = (MyEntity) data.get(position);
                ProductsBean.ShopProducts shopProducts = myEntity.getShopProducts();
                updateCartData(myEntity);

                buyMoney = buyMoney + shopProducts.getPrice();
                buyNum = buyNum + 1;
                setBuyUi();
                shopAdapter.notifyDataSetChanged();
            }

            @Override
            public void sub(int position) {
                MyEntity myEntity = (MyEntity) data.get(position);
                ProductsBean.ShopProducts shopProducts = myEntity.getShopProducts();

                // Copies the row's num into the matching cart entry, or drops the entry once its
                // num is no longer positive.
                for (int i = 0; i < cartData.size(); i++) {
                    MyEntity cartEntity = (MyEntity) cartData.get(i);
                    if (cartEntity.getShopProducts().getShop_product_id() != shopProducts.getShop_product_id()) {
                        continue;
                    }
                    if (cartEntity.getShopProducts().getNum() > 0) {
                        cartEntity.getShopProducts().setNum(shopProducts.getNum());
                    } else {
                        cartData.remove(i);
                    }
                    break;
                }

                buyMoney = buyMoney - shopProducts.getPrice();
                buyNum = buyNum - 1;
                // An empty cart deletes the shop's saved row instead of saving an empty list.
                if (cartData.size() == 0) {
                    myDBDao.delete("shopManager", "Id = ?",
                            new String[]{String.valueOf(shopInfo.shop.shop_id)});
                } else {
                    myDBDao.update("shopManager", getContentValues(), "Id = ?",
                            new String[]{String.valueOf(shopInfo.shop.shop_id)});
                }
                setBuyUi();
                shopAdapter.notifyDataSetChanged();
            }
        });
        // Opens a new detail page for the tapped product, followed by up to three alternatives
        // from mData, and closes this one.
        shopAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                MyEntity myEntity = (MyEntity) data.get(position);
                ProductsBean.ShopProducts shopProducts = myEntity.getShopProducts();
                Log.i("-----------------", "getShop_product_id-----------------" + shopProducts.getShop_product_id());

                ArrayList<ProductsBean.ShopProducts> shopProductsList = new ArrayList<>();
                shopProductsList.add(shopProducts);
                shopProductsList.addAll(getShopProducts(myEntity.getShopProducts().getShop_product_id(), 3));

                ARouter.getInstance().build("/activity/ShopDetailActivity")
                        .withObject("shopInfo", shopInfo)
                        .withObject("shopProducts", shopProductsList)
                        .withObject("mData", mData)
                        .navigation();
                finish();
            }
        });
        recyclerView.setAdapter(shopAdapter);

        Log.i("-----------------", "getShop_product_id-----------------" + shopProduct.getShop_product_id());
        // The response comes back through ViewCallback tagged "productDetail", which onSuccess
        // matches; shopPresenter must already be set, as initView does.
        if (shopPresenter.isViewAttached()) {
            ApiClient.getInstance().createService()
                    .getShopProduct(String.valueOf(shopInfo.shop.shop_id), String.valueOf(shopProduct.getShop_product_id()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(shopPresenter.view.bindAutoDispose())
                    .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), shopPresenter.view,
                            new ViewCallback(shopPresenter.view, "productDetail")));
        }

        // Refreshes the bar after the saved totals are restored.
        setBuyUi();
    }

    private ShopDatabase myDBDao;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myDBDao != null) {
            myDBDao.close();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_detail;
    }

    @Override
    public void initView() {
        // The presenter's view must be set before initData, which checks isViewAttached and binds
        // auto-dispose to that view.
        tvTitle.setText("商品详情");
        shopPresenter = new CategoryPresenter();
        shopPresenter.view = this;

        initData();
    }

    @Override
    public void initClick() {
        imageBack.setOnClickListener(this);

        imageSubtract.setOnClickListener(this);
        imageAdd.setOnClickListener(this);
        imageCart.setOnClickListener(this);

        tvBuy.setOnClickListener(this);
        tvNormal.setOnClickListener(this);
        btnPhone.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Indicator reads position plus one over the image count, e.g. position 0 of 3
                // shows "1/3".
                if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0) {
                    tvVpNum.setText((position + 1) + "/" + imageViews.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // The cart dialog is built once and reports clickAdd, clickSub and clickCancel back to
        // this activity.
        if (myShopCartDialog == null) {
            myShopCartDialog = new MyShopCartDialog(this);
            myShopCartDialog.listener = this;
        }
        switch (view.getId()) {
            case R.id.tv_buy: // 选好了
                // Closes any open cart popup, refuses an empty cart, then hands only the shop id
                // to PayActivity.
                if (easyPopup != null) {
                    easyPopup.dismiss();
                    easyPopup = null;
                }

                if (cartData.size() == 0) {
                    ToastHelper.showToast("请先选择商品");
                    return;
                }
                ARouter.getInstance().build("/activity/PayActivity")
                        .withInt("shopId", shopInfo.shop.shop_id)
                        .navigation();
                finish();
                break;
            // No break: the add-to-cart button falls through and acts like the first tap on the
            // plus control.
            case R.id.tv_normal: // 加入购物车

            case R.id.image_add:   // 加
                // the first unit is built from the product detail, so it waits for that answer
                if (buyPNum == 0 && productDetail == null) {
                    break;
                }
                // The focused product's counters and the cart totals each grow by one unit price.
                buyPNum = buyPNum + 1;
                buyPMoney = buyPMoney + shopProduct.getPrice();
                buyMoney = buyMoney + shopProduct.getPrice();
                buyNum = buyNum + 1;
                for (int i = 0; i < cartData.size(); i++) {
                    MyEntity myEntity = (MyEntity) cartData.get(i);
                    if (myEntity.getItemType() == 1 &&
                            myEntity.getShopProducts().getShop_product_id() == shopProduct.getShop_product_id()) {
                        myEntity.getShopProducts().setNum(buyPNum);
                    }
                }
                // The first unit creates a cart entry from productDetail and the focused price, so
                // the detail request must already have succeeded.
                if (buyPNum == 1) {
                    ProductsBean.ShopProducts shopProducts = new ProductsBean.ShopProducts();
                    shopProducts.setShop_product_id(productDetail.getProduct_id());
                    shopProducts.setProduct_name(productDetail.getName());
                    shopProducts.setNum(buyPNum);
                    shopProducts.setMonthly_sales(productDetail.getMonthly_sales());
                    shopProducts.setPrice(this.shopProduct.getPrice());
                    shopProducts.setDescription(productDetail.getSpec());
                    cartData.add(new MyEntity(1, shopProducts));
                }
                setBuyUi();
                // Inserts the shop's row when none is saved yet, otherwise overwrites it.
                String result = myDBDao.queryShopBean("shopManager", shopInfo.shop.shop_id + "");
                if (!TextUtils.isEmpty(result)) {
                    myDBDao.update("shopManager", getContentValues(), "Id = ?", new String[]{String.valueOf(shopInfo.shop.shop_id)});
                } else {
                    myDBDao.insert("shopManager", shopInfo.shop.shop_name, getContentValues());
                }
                break;
            case R.id.image_subtract:  // 减

                // setBuyUi hides this control when buyPNum is 0, so the count does not start below
                // 1 here.
                buyPNum = buyPNum - 1;
                buyPMoney = buyPMoney - shopProduct.getPrice();
                buyMoney = buyMoney - shopProduct.getPrice();
                buyNum = buyNum - 1;

                for (int i = 0; i < cartData.size(); i++) {
                    MyEntity myEntity = (MyEntity) cartData.get(i);
                    if (myEntity.getItemType() == 1 &&
                            myEntity.getShopProducts().getShop_product_id() == shopProduct.getShop_product_id()) {

                        // At zero the focused product leaves the cart, and an empty cart also
                        // closes the popup.
                        if (buyPNum == 0) {
                            cartData.remove(i);
                        } else {
                            myEntity.getShopProducts().setNum(buyPNum);
                        }
                    }
                }
                if (cartData.size() == 0) {
                    if (easyPopup != null) {
                        easyPopup.dismiss();
                        easyPopup = null;
                    }
                }
                setBuyUi();

                myDBDao.update("shopManager", getContentValues(), "Id = ?",
                        new String[]{String.valueOf(shopInfo.shop.shop_id)});
                break;
            case R.id.btn_phone:
                if (!TextUtils.isEmpty(shopInfo.shop.phone)) {
                    // ACTION_DIAL only opens the dialer with the number filled in; nothing is
                    // dialled until the user confirms.
                    Intent dialIntent =
                            new Intent(Intent.ACTION_DIAL,
                                    Uri.parse("tel:" + shopInfo.shop.phone));
                    startActivity(dialIntent);
                }
                break;
            case R.id.image_cart:
                if (cartData.size() == 0) {
                    break;
                }
                if (cartData.size() == 0) {
                    ToastHelper.showToast("请先选择商品");
                    break;
                }
                // The popup shares cartData itself, so its changes and this page's changes act on
                // the same entries.
                myShopCartDialog.entities = cartData;
                easyPopup = myShopCartDialog.buildDialog(scroll);
                easyPopup.showAtAnchorView(llBottom, 1, 0);
                break;
            case R.id.image_back:
                if (easyPopup != null) {
                    easyPopup.dismiss();
                    easyPopup = null;
                }
                // Returns to the shop page for the same shop id.
                ARouter.getInstance().build("/activity/ShopActivity").withInt("shopId", shopInfo.shop.shop_id).navigation();
                finish();
                break;
        }
    }

    private EasyPopup easyPopup;
    private MyShopCartDialog myShopCartDialog;

    /**
     * Serializes the whole cart as {shopId, shop_products} JSON into column shopBean, with Id set
     * to shop_id; entries are shared objects, so their current nums are what get saved.
     */
    private ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        ProductsBean productsBean = new ProductsBean();
        productsBean.setShopId(shopInfo.shop.shop_id);
        ArrayList<ProductsBean.ShopProducts> shopProducts = new ArrayList<>();
        for (int i = 0; i < cartData.size(); i++) {
            MyEntity myEntity = (MyEntity) cartData.get(i);
            shopProducts.add(myEntity.getShopProducts());
        }
        productsBean.setShop_products(shopProducts);
        values.put("Id", productsBean.getShopId());
        values.put("shopBean", new Gson().toJson(productsBean));
        return values;
    }

    /**
     * Returns up to num products from mData that are type 1, have num 0 and differ from
     * shop_product_id, in list order; e.g. with num 3 it stops at the third match, and it returns
     * an empty list when mData is null or empty.
     */
    private ArrayList<ProductsBean.ShopProducts> getShopProducts(int shop_product_id, int num) {
        ArrayList<ProductsBean.ShopProducts> shopProductsList = new ArrayList<>();
        if (mData == null || mData.size() <= 0) {
            return shopProductsList;
        }
        for (int i = 0; i < mData.size(); i++) {
            MyEntity myEntity = mData.get(i);
            if (myEntity.getItemType() == 1 && myEntity.getShopProducts().getNum() == 0) {
                if (myEntity.getShopProducts().getShop_product_id() == shop_product_id) {
                    continue;
                }
                shopProductsList.add(myEntity.getShopProducts());
                if (shopProductsList.size() == num) {
                    break;
                }
            }
        }
        return shopProductsList;
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * One view per carousel image; its size is also the indicator's total.
     */
    private ArrayList<ImageView> imageViews = new ArrayList<>();

    private void initViewPager() {
        // 商品轮播图
        ArrayList<String> list = productDetail.getImages();
        // Null images leave the layout unchanged; one image shows a static picture, several use
        // the pager, and an empty list shows the placeholder.
        if (list == null) {
            return;
        }
        if (list.size() == 1) {
            rlViewpager.setVisibility(View.GONE);
            tvVpNum.setVisibility(View.GONE);
            imageViewpager.setVisibility(View.VISIBLE);
            CommonUtils.loadRoundedImageUrl(this, 20, list.get(0), imageViewpager);
        } else if (list.size() > 1) {
            rlViewpager.setVisibility(View.VISIBLE);
            tvVpNum.setVisibility(View.VISIBLE);
            imageViewpager.setVisibility(View.GONE);
            tvVpNum.setText("1/" + list.size());

            // Cleared first so a repeated detail response does not append a second set of images.
            imageViews.clear();
            for (int i = 0; i < list.size(); i++) {
                ImageView imageView = new ImageView(ShopDetailActivity.this);
                CommonUtils.loadRoundedImageUrl(this, 20, list.get(i), imageView);
                imageViews.add(imageView);
            }
            viewPager.setAdapter(new GuidePager(imageViews));
        } else {
            rlViewpager.setVisibility(View.GONE);
            tvVpNum.setVisibility(View.GONE);
            imageViewpager.setVisibility(View.VISIBLE);
            CommonUtils.loadRoundedImage(this, 20, R.drawable.no_data, imageViewpager);
        }
    }

    private void setBuyUi() {
        // When nothing is selected, buyMoney is reset to 0 so no leftover sum carries over into
        // the next selection.
        if (buyNum == 0) {
            buyMoney = 0;
            llBuy.setVisibility(View.GONE);

            tvCartTitle.setVisibility(View.GONE);
            tvSelectNum.setVisibility(View.GONE);
            tvCart.setVisibility(View.VISIBLE);

            imageCart.setImageDrawable(getResources().getDrawable(R.drawable.image_cart_normal));
        } else {
            tvSelectNum.setVisibility(View.VISIBLE);
            llBuy.setVisibility(View.VISIBLE);
            tvCartTitle.setVisibility(View.VISIBLE);
            tvCart.setVisibility(View.GONE);

            tvCartTitle.setText("已选" + buyNum + "件商品");
            tvCartMoney.setText("￥" + CommonUtils.formatPrice(buyMoney / 100.0));
            tvSelectNum.setMText(buyNum + "");

            imageCart.setImageDrawable(getResources().getDrawable(R.drawable.image_cart_select));
        }

        // A positive count shows the minus/number/plus stepper; zero shows only the add-to-cart
        // button.
        if (buyPNum > 0) {
            imageSubtract.setVisibility(View.VISIBLE);
            tvNum.setVisibility(View.VISIBLE);
            imageAdd.setVisibility(View.VISIBLE);
            tvNormal.setVisibility(View.GONE);
        } else {
            imageSubtract.setVisibility(View.GONE);
            tvNum.setVisibility(View.GONE);
            imageAdd.setVisibility(View.GONE);
            tvNormal.setVisibility(View.VISIBLE);
        }
        // Price 1250 is shown as 12.5 passed through formatPrice.
        tvMoney.setText("￥" + CommonUtils.formatPrice(shopProduct.getPrice() / 100.0));
        tvNum.setText(buyPNum + "");
    }


    /**
     * Matching entries take the row's num and the row is saved each time; with no match the row
     * object itself joins the cart, and the row is inserted or updated depending on whether one is
     * saved.
     */
    private void updateCartData(MyEntity myEntity) {
        ProductsBean.ShopProducts shopProducts = myEntity.getShopProducts();
        boolean isThere = false;
        for (int i = 0; i < cartData.size(); i++) {
            MyEntity cartEntity = (MyEntity) cartData.get(i);
            if (cartEntity.getShopProducts().getShop_product_id() == shopProducts.getShop_product_id()) {
                cartEntity.getShopProducts().setNum(shopProducts.getNum());
                myDBDao.update("shopManager", getContentValues(), "Id = ?",
                        new String[]{String.valueOf(shopInfo.shop.shop_id)});
                isThere = true;
            }
        }
        if (!isThere) {
            cartData.add(myEntity);
            String result = myDBDao.queryShopBean("shopManager", shopInfo.shop.shop_id + "");
            if (!TextUtils.isEmpty(result)) {
                myDBDao.update("shopManager", getContentValues(), "Id = ?", new String[]{String.valueOf(shopInfo.shop.shop_id)});
            } else {
                myDBDao.insert("shopManager", shopProducts.getProduct_name(), getContentValues());
            }
        }
    }

    /**
     * Replaces every type 1 row whose id matches a cart entry with that entry object, so the list
     * and the cart share quantity state.
     */
    private void updateData() {
        for (int i = 0; i < cartData.size(); i++) {
            MyEntity cartEntity = (MyEntity) cartData.get(i);
            for (int j = 0; j < data.size(); j++) {
                if (data.get(j).getItemType() == 1 &&
                        ((MyEntity) data.get(j)).getShopProducts().getShop_product_id() ==
                                cartEntity.getShopProducts().getShop_product_id()) {
                    data.set(j, cartEntity);
                }
            }
        }
    }

    /**
     * The clicked entity's num is copied into the matching cart entry; totals rise by one unit
     * price, then rows are re-synced, the cart is saved and the list redrawn.
     */
    @Override
    public void clickAdd(MyEntity myEntity) {
        ProductsBean.ShopProducts shopProducts = myEntity.getShopProducts();
        for (int i = 0; i < cartData.size(); i++) {
            MyEntity cartEntity = (MyEntity) cartData.get(i);
            if (1 == cartEntity.getItemType() &&
                    cartEntity.getShopProducts().getShop_product_id() == shopProducts.getShop_product_id()) {
                cartEntity.getShopProducts().setNum(shopProducts.getNum());
                break;
            }
        }
        buyMoney = buyMoney + shopProducts.getPrice();
        buyNum = buyNum + 1;
        // the focused product, changed in the cart popup: its stepper follows
        if (shopProducts.getShop_product_id() == shopProduct.getShop_product_id()) {
            buyPNum = shopProducts.getNum();
            buyPMoney = shopProduct.getPrice() * buyPNum;
        }
        setBuyUi();
        updateData();
        myDBDao.update("shopManager", getContentValues(), "Id = ?",
                new String[]{String.valueOf(shopInfo.shop.shop_id)});
        shopAdapter.notifyDataSetChanged();
    }

    @Override
    public void clickSub(MyEntity myEntity) {
        ProductsBean.ShopProducts shopProducts = myEntity.getShopProducts();
        for (int i = 0; i < cartData.size(); i++) {
            MyEntity cartEntity = (MyEntity) cartData.get(i);
            if (1 == cartEntity.getItemType() &&
                    cartEntity.getShopProducts().getShop_product_id() == shopProducts.getShop_product_id()) {
                // A num of 0 removes the entry; the popup closes once the cart is empty.
                if (shopProducts.getNum() == 0) {
                    cartData.remove(i);
                } else {
                    cartEntity.getShopProducts().setNum(shopProducts.getNum());
                }
                break;
            }
        }
        if (cartData.size() == 0) {
            if (easyPopup != null) {
                easyPopup.dismiss();
                easyPopup = null;
            }
        }
        buyMoney = buyMoney - shopProducts.getPrice();
        buyNum = buyNum - 1;
        // the focused product, changed in the cart popup: its stepper follows
        if (shopProducts.getShop_product_id() == shopProduct.getShop_product_id()) {
            buyPNum = shopProducts.getNum();
            buyPMoney = shopProduct.getPrice() * buyPNum;
        }
        setBuyUi();
        updateData();
        myDBDao.update("shopManager", getContentValues(), "Id = ?", new String[]{String.valueOf(shopInfo.shop.shop_id)});
        shopAdapter.notifyDataSetChanged();
    }

    @Override
    public void clickCancel() {
        if (easyPopup != null) {
            easyPopup.dismiss();
            easyPopup = null;
        }
        cartData.clear();
        buyNum = 0;
        buyPNum = 0;
        buyMoney = 0;
        buyPMoney = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getItemType() == 1) {
                MyEntity myEntity = (MyEntity) data.get(i);
                myEntity.getShopProducts().setNum(0);
            }
        }
        setBuyUi();
        myDBDao.delete("shopManager", "Id = ?",
                new String[]{String.valueOf(shopInfo.shop.shop_id)});
        shopAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String msg, String type) {
        // Failures of the log upload itself show the generic network message rather than the raw
        // error text.
        if ("appLogs".equals(type)) {
            showNormalDialog(MyApplication.networkErrorMessage, true, false);
        } else {
            showNormalDialog(msg, false, false);
        }
    }

    @Override
    public void onErrorTwo(String msg, String errorType, String type) {
        // The login marker sends the user to LoginActivity; any other HTTP error is uploaded as an
        // app log.
        if (!TextUtils.isEmpty(errorType) && errorType.equals("去登录")) {
            toActivity("/activity/LoginActivity");
            finish();
        } else {
            String appName = getResources().getString(R.string.app_name);
            String userName = MyApplication.userName;
            String time = CommonUtils.currentTimeFormatted("yyyy-MM-dd HH:mm:ss");
            if (shopPresenter.isViewAttached()) {
                // Tagged "appLogs", so a failure of this upload lands in onError's generic branch
                // rather than uploading again.
                ApiClient.getInstance().createService()
                        .postAppLog(AppLogRequest.create(appName, "HTTP错误", errorType, userName, time))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .to(shopPresenter.view.bindAutoDispose())
                        .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), shopPresenter.view,
                                new ViewCallback(shopPresenter.view, "appLogs")));
            }
        }
    }

    @Override
    public void onSuccess(String response, String tag) {
        // Only the product detail tag is handled; parsing it is what enables the first add and
        // builds the carousel.
        if ("productDetail".equals(tag)) { // 商品详情
            productDetail = new Gson().fromJson(response, ProductDetail.class);
            initViewPager();
        }
    }
}
