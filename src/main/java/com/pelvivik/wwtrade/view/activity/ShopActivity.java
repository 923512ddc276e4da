/*
 * Shows one shop's menu as two linked lists: category names on the left, and on the right a flat
 * list where each category's title row (item type 0) is followed by its product rows (item type
 * 1). The cart lives in cartData plus the running totals buy and buyMoney, and is saved as JSON in
 * the "shopManager" table under shopId. The cart is rebuilt from that table on every resume. Data
 * then loads in a fixed chain: initData requests shop details, and that success requests the
 * products. Product rows already in the cart are swapped for the cart's own entities, so the list
 * and the cart share one object per product. Each visit is also recorded in a "browse" history
 * table that is kept at 20 rows, and loading waits until storage permissions are granted.
 */
package com.pelvivik.wwtrade.view.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import butterknife.BindView;

import app.shop.adapter.ProductAdapter;
import app.shop.adapter.ShopLeftAdapter;
import app.data.db.ShopDatabase;
import app.network.ApiClient;
import app.network.NetworkResponseObserver;
import app.presenter.CategoryPresenter;
import app.lib.common.listener.ConfirmCallback;
import app.view.callback.ViewCallback;
import app.model.AutoDisposeView;
import app.util.ActivityStack;
import app.util.CommonUtils;
import app.util.PermissionHelper;
import app.util.ToastHelper;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvivik.wwtrade.MyApplication;
import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.base.BaseMvpActivity;
import com.pelvivik.wwtrade.bean.MyEntity;
import com.pelvivik.wwtrade.bean.ProductsBean;
import com.pelvivik.wwtrade.bean.ShopInfo;
import com.pelvivik.wwtrade.bean.ShopLeft;
import com.pelvivik.wwtrade.dialog.MyShopCartDialog;
import com.pelvivik.wwtrade.view.MyTextView;
import com.zyyoona7.popup.EasyPopup;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/activity/ShopActivity")
public class ShopActivity extends BaseMvpActivity<CategoryPresenter> implements AutoDisposeView, View.OnClickListener, MyShopCartDialog.CartClickListener {
    /**
     * Filled from the intent extra "shopId" by the generated injector. It keys every database row
     * and both API requests in this screen.
     */
    @Autowired
    public int shopId;
    @BindView(R.id.list_left)
    public ListView listLeft;
    @BindView(R.id.list_right)
    public ListView listRight;
    @BindView(R.id.llBottom)
    public RelativeLayout llBottom;
    @BindView(R.id.llBuy)
    public LinearLayout llBuy;
    @BindView(R.id.rl_list)
    public RelativeLayout rlList;
    @BindView(R.id.image_back)
    public ImageView imageBack;
    @BindView(R.id.image_good)
    public ImageView imageGood;
    @BindView(R.id.image_gray_good)
    public ImageView imageGrayGood;
    @BindView(R.id.banner)
    public CardView banner;
    @BindView(R.id.tvName)
    public TextView tvName;
    @BindView(R.id.tvPhone)
    public TextView tvPhone;
    @BindView(R.id.imageCourier)
    public ImageView imageCourier;
    @BindView(R.id.imagePick)
    public ImageView imagePick;
    @BindView(R.id.tvAddress)
    public TextView tvAddress;
    @BindView(R.id.imageLogo)
    public ImageView imageLogo;
    @BindView(R.id.view_line)
    public View viewLine;
    @BindView(R.id.tvRate)
    public TextView tvRate;
    @BindView(R.id.tvSalesMid)
    public TextView tvSalesMid;
    @BindView(R.id.tvRateMid)
    public TextView tvRateMid;
    @BindView(R.id.imageCart)
    public ImageView imageCart;
    @BindView(R.id.tvCart)
    public TextView tvCart;
    @BindView(R.id.tvCartTitle)
    public TextView tvCartTitle;
    @BindView(R.id.tvCartMoney)
    public TextView tvCartMoney;
    @BindView(R.id.tvBuy)
    public TextView tvBuy;
    @BindView(R.id.tvSelectNum)
    public MyTextView tvSelectNum;

    /**
     * Created lazily on the first click of any view handled by onClick. It builds the cart popup
     * and reports back through clickAdd, clickSub and clickCancel.
     */
    private MyShopCartDialog myShopCartDialog;
    /**
     * Non-null only while the cart popup is showing. Every path that dismisses it also sets it
     * back to null, so a later dismiss is skipped.
     */
    private EasyPopup easyPopup;
    private ShopDatabase myDBDao;
    /**
     * Category rows for the left list. Row i is built together with the i-th title row in data, so
     * the two lists share category names.
     */
    private ArrayList<ShopLeft> dataLeft = new ArrayList<>();
    /**
     * Flat right-hand list. For example, category A with two products and category B with one give
     * positions 0 A title, 1, 2, then 3 B title, 4.
     */
    private ArrayList<MyEntity> data = new ArrayList<>();
    /**
     * Cart entries, always type 1 MyEntity objects. getContentValues serializes them into the
     * shopManager row.
     */
    private ArrayList<MultiItemEntity> cartData = new ArrayList<>();
    private String result;
    /**
     * buy is the total item count, and buyMoney is the sum of price times num. setBuyUi divides
     * buyMoney by 100 before showing it.
     */
    private int buy = 0;
    private double buyMoney = 0;
    private CategoryPresenter shopPresenter;
    /**
     * Maps a category title to the position of its title row in data. If two categories share a
     * title, the later position wins.
     */
    private Map<String, Integer> map = new LinkedHashMap<>();
    /**
     * Position of the last tapped left row. It decides which way the right list scrolls.
     */
    private int oldIndex = 0;
    /**
     * Title of the category currently highlighted. The scroll listener uses it to skip
     * highlighting the same category again.
     */
    private String oldName = "";
    /**
     * Pixel height of viewLine, refreshed on every global layout. The left-tap handler uses it as
     * the scroll offset when moving downward.
     */
    private int height = 0;
    /**
     * Stays true for 350 ms after a left tap. This stops the scroll listener from changing the
     * highlight while the 300 ms programmatic scroll runs.
     */
    private boolean isLeft = false;
    private ProductsBean productsBean;
    private ShopLeftAdapter shopLeftAdapter;
    private ProductAdapter shopRightAdapter;
    private ShopInfo shopInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop;
    }

    @Override
    public void initView() {
        // The presenter only holds the view reference. Requests are built here, with
        // presenter.view as the callback target, and are sent only while isViewAttached is true.
        shopPresenter = new CategoryPresenter();
        shopPresenter.view = this;
    }

    @Override
    public void initClick() {
        imageBack.setOnClickListener(this);
        imageCart.setOnClickListener(this);
        tvBuy.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        imageLogo.setOnClickListener(this);
        listLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks exactly the tapped row as selected and clears all the others.
                for (int i = 0; i < dataLeft.size(); i++) {
                    dataLeft.get(i).isSelect = i == position;
                }
                oldName = dataLeft.get(position).name;
                shopLeftAdapter.notifyDataSetChanged();
                isLeft = true;
                // Moving down keeps an offset so the title row lands below viewLine. The offset is
                // height divided by density and rounded: 30 px at density 2.0 gives 15.5, which
                // becomes 15. Moving up aligns the title to the top. Tapping the same row does not
                // scroll.
                if (position > oldIndex) {
                    float offset = height;
                    // map.get is unboxed to int. The name must therefore be a key of map, which
                    // holds because both lists are built from the same categories.
                    listRight.smoothScrollToPositionFromTop(map.get(dataLeft.get(position).name),
                            (int) (offset / getResources().getDisplayMetrics().density + 0.5F), 300);
                } else if (position < oldIndex) {
                    listRight.smoothScrollToPositionFromTop(map.get(dataLeft.get(position).name), 0, 300);
                }
                oldIndex = position;
                // 350 ms is a little longer than the 300 ms scroll, so events from that scroll are
                // ignored before isLeft is cleared.
                listRight.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isLeft = false;
                    }
                }, 350);
            }
        });

        listRight.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Runs on any scroll of the right list except during a left-tap scroll. The
                // highlight moves only when the first visible row is a title whose name differs
                // from oldName.
                if (!isLeft) {
                    if (data != null && data.size() > 0) {
                        if (data.get(listRight.getFirstVisiblePosition()).getItemType() == 0) {
                            if (!oldName.equals(data.get(listRight.getFirstVisiblePosition()).getTitleEntity().getTitle())) {
                                for (int i = 0; i < dataLeft.size(); i++) {
                                    dataLeft.get(i).isSelect = dataLeft.get(i).name.equals(data.get(listRight.getFirstVisiblePosition()).getTitleEntity().getTitle());
                                }
                                oldName = data.get(listRight.getFirstVisiblePosition()).getTitleEntity().getTitle();
                                shopLeftAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });

        listRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Only product rows open the detail screen. It receives the tapped product, up to
                // three other products not yet in the cart, and the whole data list.
                MyEntity myEntity = data.get(position);
                ProductsBean.ShopProducts shopProducts = myEntity.getShopProducts();
                if (1 == myEntity.getItemType()) {
                    ArrayList<ProductsBean.ShopProducts> shopList = new ArrayList<>();
                    shopList.add(shopProducts);
                    shopList.addAll(getShopProducts(position, 3));
                    ARouter.getInstance()
                            .build("/activity/ShopDetailActivity")
                            .withObject("shopInfo", shopInfo)
                            .withObject("shopProducts", shopList)
                            .withObject("mData", data)
                            .navigation();
                }
            }
        });

        viewLine.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This listener is never removed, so height follows every relayout of viewLine.
                height = viewLine.getHeight();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Created before the switch so the dialog exists by the time the cart button needs it.
        if (myShopCartDialog == null) {
            myShopCartDialog = new MyShopCartDialog(this);
            myShopCartDialog.listener = this;
        }
        switch (v.getId()) {
            case R.id.imageBack:
                if (easyPopup != null) {
                    easyPopup.dismiss();
                    easyPopup = null;
                }
                finish();
                break;
            case R.id.imageCart:
                // An empty cart shows a toast and does not open the popup.
                if (cartData.size() == 0) {
                    ToastHelper.showToast("请先选择商品");
                    return;
                }
                // Passes the cartData list itself to the dialog, not a copy. Changes made in the
                // popup reach this cart directly.
                myShopCartDialog.entities = cartData;
                easyPopup = myShopCartDialog.buildDialog(rlList);
                // The popup is anchored to the bottom bar llBottom.
                easyPopup.showAtAnchorView(llBottom, 1, 0);
                break;
            case R.id.tv_buy:
                // The popup is closed before the cart check, so it is gone even if the toast is
                // shown.
                if (easyPopup != null) {
                    easyPopup.dismiss();
                    easyPopup = null;
                }
                if (cartData.size() == 0) {
                    ToastHelper.showToast("请先选择商品");
                    return;
                }
                // Only shopId is passed on, and this screen finishes after navigating.
                ARouter.getInstance()
                        .build("/activity/PayActivity")
                        .withInt("shopId", shopId)
                        .navigation();
                finish();
                break;
            case R.id.tv_phone:
                // Dials only after shop details have loaded and a phone number exists. ACTION_DIAL
                // opens the dialer without placing the call.
                if (shopInfo != null && !TextUtils.isEmpty(shopInfo.shop.phone)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shopInfo.shop.phone));
                    startActivity(intent);
                }
                break;
            case R.id.imageLogo:
                if (easyPopup != null) {
                    easyPopup.dismiss();
                    easyPopup = null;
                }
                // shopInfo is still null here if the details request has not yet succeeded.
                ARouter.getInstance().build("/activity/ShopInfoActivity").withObject("shopInfo", shopInfo).navigation();
                break;
            default:
        }
    }

    /**
     * Runs on each resume that has permissions and again from onGranted. Each run rebuilds the
     * cart from the database and recreates both adapters before requesting shop details.
     */
    private void initData() {
        if (myDBDao == null) {
            myDBDao = new ShopDatabase(this);
        }
        // Records this visit first, before the cart is read.
        insertHistoryRecord();
        // Clearing first prevents saved products from being added twice when initData runs again.
        cartData.clear();
        // An empty result means no cart is saved for this shop. The totals then stay at the zero
        // set by onResume.
        productsBean = null;
        result = myDBDao.queryShopBean("shopManager", "" + shopId);
        if (!TextUtils.isEmpty(result)) {
            productsBean = new Gson().fromJson(result, ProductsBean.class);
        }

        if (productsBean != null) {
            int buyCount = 0;
            double money = 0;
            // Rebuilds the totals from the saved quantities. For example, price 500 with num 2
            // plus price 300 with num 1 gives buy 3 and buyMoney 1300.
            for (int i = 0; i < productsBean.getShop_products().size(); i++) {
                ProductsBean.ShopProducts shopProducts = productsBean.getShop_products().get(i);
                buyCount = buyCount + shopProducts.getNum();
                money = money + (double) shopProducts.getPrice() * shopProducts.getNum();
                cartData.add(new MyEntity(1, shopProducts));
            }
            buy = buyCount;
            buyMoney = money;
            setBuyUi();
        }

        shopLeftAdapter = new ShopLeftAdapter(this, dataLeft);
        // These adapter callbacks never change num themselves. They copy the entity's current num
        // into the cart and move the totals by one unit price.
        shopRightAdapter = new ProductAdapter(this, data, new MyEntity.ItemClickClass() {
            @Override
            public void add(int position) {
                MyEntity myEntity = data.get(position);
                ProductsBean.ShopProducts shopProducts = myEntity.getShopProducts();
                updateCartData(myEntity);
                buyMoney = buyMoney + shopProducts.getPrice();
                buy = buy + 1;
                setBuyUi();
                shopRightAdapter.notifyDataSetChanged();
            }

            @Override
            public void sub(int position) {
                MyEntity myEntity = data.get(position);
                ProductsBean.ShopProducts shopProducts = myEntity.getShopProducts();
                // Finds the cart entry with the same product id. The entry is removed only when
                // its stored num is already 0; otherwise it takes the row's num.
                for (int i = 0; i < cartData.size(); i++) {
                    MyEntity temp = (MyEntity) cartData.get(i);
                    if (temp.getShopProducts().getShop_product_id() == shopProducts.getShop_product_id()) {
                        if (temp.getShopProducts().getNum() > 0) {
                            temp.getShopProducts().setNum(shopProducts.getNum());
                        } else {
                            cartData.remove(i);
                        }
                        break;
                    }
                }
                buyMoney = buyMoney - shopProducts.getPrice();
                buy = buy - 1;
                // An empty cart deletes the saved row, and any other cart rewrites it.
                if (cartData.size() == 0) {
                    myDBDao.delete("shopManager", "Id = ?", new String[]{String.valueOf(shopId)});
                } else {
                    myDBDao.update("shopManager", getContentValues(), "Id = ?", new String[]{String.valueOf(shopId)});
                }
                setBuyUi();
                shopRightAdapter.notifyDataSetChanged();
            }
        });
        listLeft.setAdapter(shopLeftAdapter);
        listRight.setAdapter(shopRightAdapter);
        // The result comes back to onSuccess with type "shopDetails".
        if (shopPresenter.isViewAttached()) {
            ApiClient.getInstance().createService().getShopDetails(String.valueOf(shopId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(shopPresenter.view.bindAutoDispose())
                    .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), shopPresenter.view,
                            new ViewCallback(shopPresenter.view, "shopDetails")));
        }
        // Refreshes the bottom bar for the case where no cart was saved.
        setBuyUi();
    }

    /**
     * Deletes any existing row for this shop and inserts a new one. This moves the shop to the end
     * of the history, then trims the table to 20 rows.
     */
    private void insertHistoryRecord() {
        if (myDBDao != null) {
            myDBDao.delete("browse", "Id = ?", new String[]{String.valueOf(shopId)});
            myDBDao.insert("browse", "shopName", getContent());
            int count;
            synchronized (myDBDao) {
                // The row count is read under a lock on myDBDao, the same lock used for the trim
                // below.
                Cursor rows = myDBDao.database.query("browse", null, null, null, null, null, null);
                count = rows.getCount();
                rows.close();
            }
            // Trimming happens only at exactly 21 rows. Each visit adds at most one row, so the
            // table never goes past 21.
            if (count == 21) {
                //记录达到21条时删除第一条记录
                synchronized (myDBDao) {
                    String id = "";
                    Cursor cursor = myDBDao.database.query("browse", null, null, null, null, null, null);
                    // Walks the whole cursor but keeps only the Id of the first row, which is the
                    // row deleted.
                    while (cursor.moveToNext()) {
                        if (cursor.isFirst()) {
                            id = cursor.getString(cursor.getColumnIndex("Id"));
                        }
                    }
                    cursor.close();
                    if (!TextUtils.isEmpty(id)) {
                        myDBDao.delete("browse", "Id = ?", new String[]{id});
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Totals are zeroed here so that initData can rebuild them from the database. Without
        // permission, nothing loads until onGranted runs.
        buy = 0;
        buyMoney = 0;
        if (PermissionHelper.getInstance().hasPermissions(this, permissions)) {
            initData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Closes the database helper that initData created.
        super.onDestroy();
        if (myDBDao != null) {
            myDBDao.close();
        }
    }

    @Override
    public void onSuccess(String result, String type) {
        if ("shopDetails".equals(type)) {
            // First step of the chain: fill the shop header, then request the products.
            shopInfo = new Gson().fromJson(result, ShopInfo.class);
            tvName.setText(shopInfo.shop.shop_name);
            if (TextUtils.isEmpty(shopInfo.shop.logo_url)) {
                CommonUtils.loadRoundedImage(this, 20, R.drawable.icon_default, imageLogo);
            } else {
                CommonUtils.loadRoundedImageUrl(this, 20, shopInfo.shop.logo_url, imageLogo);
            }
            // The stars value drives both the rating image and the rating text.
            CommonUtils.setProgressImage(this, imageGrayGood, imageGood, shopInfo.shop.stars, R.drawable.icon_good);
            tvRate.setText(shopInfo.shop.stars + "分");
            tvAddress.setText("地址：" + shopInfo.shop.address);
            // A flag equal to 1 shows the pick-up icon, and is_express equal to 1 shows the
            // courier icon. Any other value hides them.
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
            if (shopPresenter.isViewAttached()) {
                // Requests products for MyApplication.marketId and shopId. The result returns
                // here with type "shopProducts".
                ApiClient.getInstance().createService().getCategoryShopProducts(String.valueOf(MyApplication.marketId), String.valueOf(shopId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .to(shopPresenter.view.bindAutoDispose())
                        .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), shopPresenter.view,
                                new ViewCallback(shopPresenter.view, "shopProducts")));
            }
        } else if ("shopProducts".equals(type)) {
            Gson gson = new Gson();
            // The response is a list of categories, each holding its products.
            ArrayList<ProductsBean.ProductBean> mList = (ArrayList<ProductsBean.ProductBean>) gson.fromJson(result, new TypeToken<List<ProductsBean.ProductBean>>() {
            }.getType());
            // A null or empty list shows an error dialog and keeps the lists already shown.
            if (mList != null && mList.size() != 0) {
                dataLeft.clear();
                data.clear();
                for (int i = 0; i < mList.size(); i++) {
                    ProductsBean.ProductBean productBean = mList.get(i);
                    ShopLeft shopLeft = new ShopLeft();
                    // The first category starts selected.
                    if (i == 0) {
                        shopLeft.isSelect = true;
                    } else {
                        shopLeft.isSelect = false;
                    }
                    shopLeft.name = productBean.getProduct_category().getProduct_category_name();
                    dataLeft.add(shopLeft);
                    MyEntity title = new MyEntity(0);
                    title.setTitleEntity(new MyEntity.TitleEntity(productBean.getProduct_category().getProduct_category_name()));
                    data.add(title);
                    for (int j = 0; j < productBean.getShop_products().size(); j++) {
                        MyEntity myEntity = new MyEntity(1);
                        myEntity.setShopProducts(productBean.getShop_products().get(j));
                        data.add(myEntity);
                    }
                }
                // Rebuilt only after data is complete, so every title maps to its final position.
                map = getPositionByTag(data);
                // Starting oldName at the first category keeps the scroll listener from
                // re-highlighting at position 0.
                oldName = dataLeft.size() > 0 ? dataLeft.get(0).name : "";
                // Runs before the notify calls so product rows already in the cart show the saved
                // quantities.
                updateData();
                shopLeftAdapter.notifyDataSetChanged();
                shopRightAdapter.notifyDataSetChanged();
            } else {
                showNormalDialog("数据异常", true, true);
            }
        }
    }

    @Override
    public void onError(String errorResult, String type) {
        // The "appLogs" type shows the app-wide network message. Any other type shows the returned
        // error text.
        if ("appLogs".equals(type)) {
            showNormalDialog(MyApplication.networkErrorMessage, true, false);
        } else {
            showNormalDialog(errorResult, false, false);
        }
    }

    @Override
    public void onErrorTwo(String str, String activity, String action) {

    }

    /**
     * A history row stores only the shop id.
     */
    private ContentValues getContent() {
        ContentValues values = new ContentValues();
        values.put("Id", shopId);
        return values;
    }

    /**
     * Serializes the current cart into one row. Id is set to shopId, and "shopBean" holds JSON for
     * a ProductsBean with this shopId and the cart's products. Both insert and update use it.
     */
    private ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        ProductsBean productsBean = new ProductsBean();
        productsBean.setShopId(shopId);
        ArrayList<ProductsBean.ShopProducts> mList = new ArrayList<>();
        for (int i = 0; i < cartData.size(); i++) {
            mList.add(((MyEntity) cartData.get(i)).getShopProducts());
        }
        productsBean.setShop_products(mList);
        values.put("Id", productsBean.getShopId());
        values.put("shopBean", new Gson().toJson(productsBean));
        return values;
    }

    /**
     * For example, data holding A title, product, product, B title, product gives {A=0, B=3}.
     */
    private Map<String, Integer> getPositionByTag(ArrayList<MyEntity> list) {
        Map<String, Integer> map = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getItemType() == 0) {
                map.put(list.get(i).getTitleEntity().getTitle(), i);
            }
        }
        return map;
    }

    /**
     * Scans data from the top for products with num 0, skipping position. It stops once more items
     * are found and may return fewer.
     */
    private ArrayList<ProductsBean.ShopProducts> getShopProducts(int position, int more) {
        ArrayList<ProductsBean.ShopProducts> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            MyEntity myEntity = data.get(i);
            if (myEntity.getItemType() == 1 && myEntity.getShopProducts().getNum() == 0) {
                if (i != position) {
                    list.add(myEntity.getShopProducts());
                    if (list.size() == more) {
                        return list;
                    }
                }
            }
        }
        return list;
    }

    private void setBuyUi() {
        // When buy is 0, buyMoney is forced to 0 and the empty cart look is shown.
        if (buy == 0) {
            buyMoney = 0.0;
            llBuy.setVisibility(View.GONE);
            tvCartTitle.setVisibility(View.GONE);
            tvSelectNum.setVisibility(View.GONE);
            tvCart.setVisibility(View.VISIBLE);
            imageCart.setImageDrawable(getResources().getDrawable(R.drawable.icon_bottom_cart));
        } else {
            tvSelectNum.setVisibility(View.VISIBLE);
            llBuy.setVisibility(View.VISIBLE);
            tvCartTitle.setVisibility(View.VISIBLE);
            tvCart.setVisibility(View.GONE);
            tvCartTitle.setText("已选" + buy + "件商品");
            // For example, a buyMoney of 1250 passes 12.5 to formatPrice.
            tvCartMoney.setText("￥" + CommonUtils.formatPrice(buyMoney / 100));
            tvSelectNum.setMText(buy + "");
            imageCart.setImageDrawable(getResources().getDrawable(R.drawable.icon_bottom_cart_golden));
        }
    }

    /**
     * A product already in the cart gets its num copied and the saved row rewritten. A new product
     * is added to the cart, then the row is inserted or updated depending on whether one exists.
     */
    private void updateCartData(MyEntity myEntity) {
        boolean contain = false;
        ProductsBean.ShopProducts shopProducts = myEntity.getShopProducts();
        // The loop does not break, so every entry with a matching id is updated and the row is
        // rewritten once per match.
        for (int i = 0; i < cartData.size(); i++) {
            MyEntity temp = (MyEntity) cartData.get(i);
            if (temp.getShopProducts().getShop_product_id() == shopProducts.getShop_product_id()) {
                temp.getShopProducts().setNum(shopProducts.getNum());
                myDBDao.update("shopManager", getContentValues(), "Id = ?", new String[]{String.valueOf(shopId)});
                contain = true;
            }
        }
        //当前加入购物车对象是之前没有加入购物车
        if (!contain) {
            cartData.add(myEntity);
            //判断本地是否存在当前的 shopId
            String result = myDBDao.queryShopBean("shopManager", "" + shopId);
            if (TextUtils.isEmpty(result)) {
                myDBDao.insert("shopManager", shopProducts.getProduct_name(), getContentValues());
            } else {
                myDBDao.update("shopManager", getContentValues(), "Id = ?", new String[]{String.valueOf(shopId)});
            }
        }
    }

    /**
     * Replaces each product row in data with the cart entity that has the same product id.
     * Afterwards the list and the cart share one object per product.
     */
    private void updateData() {
        for (int i = 0; i < cartData.size(); i++) {
            MyEntity myEntity = (MyEntity) cartData.get(i);
            for (int j = 0; j < data.size(); j++) {
                if (data.get(j).getItemType() == 1 && data.get(j).getShopProducts().getShop_product_id() == myEntity.getShopProducts().getShop_product_id()) {
                    data.set(j, myEntity);
                }
            }
        }
    }

    @Override
    public void clickAdd(MyEntity myEntity) {
        ProductsBean.ShopProducts shopProducts = myEntity.getShopProducts();
        for (int i = 0; i < cartData.size(); i++) {
            MyEntity temp = (MyEntity) cartData.get(i);
            if (1 == temp.getItemType()) {
                if (temp.getShopProducts().getShop_product_id() == shopProducts.getShop_product_id()) {
                    temp.getShopProducts().setNum(shopProducts.getNum());
                    break;
                }
            }
        }
        buyMoney = buyMoney + shopProducts.getPrice();
        buy = buy + 1;
        setBuyUi();
        updateData();
        myDBDao.update("shopManager", getContentValues(), "Id = ?", new String[]{String.valueOf(shopId)});
        shopRightAdapter.notifyDataSetChanged();
    }

    @Override
    public void clickSub(MyEntity myEntity) {
        ProductsBean.ShopProducts shopProducts = myEntity.getShopProducts();
        for (int i = 0; i < cartData.size(); i++) {
            MyEntity temp = (MyEntity) cartData.get(i);
            if (1 == temp.getItemType()) {
                if (temp.getShopProducts().getShop_product_id() == shopProducts.getShop_product_id()) {
                    if (shopProducts.getNum() == 0) {
                        cartData.remove(i);
                    } else {
                        temp.getShopProducts().setNum(shopProducts.getNum());
                    }
                    break;
                }
            }
        }
        if (cartData.size() == 0) {
            if (easyPopup != null) {
                easyPopup.dismiss();
                easyPopup = null;
            }
        }
        buyMoney = buyMoney - shopProducts.getPrice();
        buy = buy - 1;
        setBuyUi();
        updateData();
        // Unlike the adapter's sub callback, an empty cart here rewrites the row with an empty
        // product list instead of deleting it.
        myDBDao.update("shopManager", getContentValues(), "Id = ?", new String[]{String.valueOf(shopId)});
        shopRightAdapter.notifyDataSetChanged();
    }

    @Override
    public void clickCancel() {
        if (easyPopup != null) {
            easyPopup.dismiss();
            easyPopup = null;
        }
        cartData.clear();
        buy = 0;
        buyMoney = 0.0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getItemType() == 1) {
                data.get(i).getShopProducts().setNum(0);
            }
        }
        setBuyUi();
        myDBDao.delete("shopManager", "Id = ?", new String[]{String.valueOf(shopId)});
        shopRightAdapter.notifyDataSetChanged();
    }

    /**
     * If permission is denied, a dialog either opens app settings or finishes the screen. If
     * granted, the data loads.
     */
    public PermissionHelper.PermissionCallback iPermissionsResult = new PermissionHelper.PermissionCallback() {
        @Override
        public void onDenied() {
            showNormalDialog("权限申请未通过，请前往设置界面设置相应权限", false, new ConfirmCallback() {
                @Override
                public void confirm() {
                    //打开系统的应用管理界面
                    Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS);
                    startActivity(intent);
                }

                @Override
                public void cancel() {
                    finish();
                }
            });
        }

        @Override
        public void onGranted() {
            initData();
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant results to PermissionHelper, which then calls iPermissionsResult.
        PermissionHelper.getInstance().onRequestPermissionsResult(requestCode, grantResults);
    }

    /**
     * Storage read and write. initData runs only when both have been granted.
     */
    public String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onStart() {
        super.onStart();
        // Asks only when a permission is missing. onResume checks again, so data loads from
        // onResume or from onGranted.
        if (!PermissionHelper.getInstance().hasPermissions(this, permissions)) {
            PermissionHelper.getInstance().requestPermissions(this, permissions, iPermissionsResult);
        }
    }

}
