/*
 * Declares the server endpoints as Retrofit methods, each returning an Observable of
 * BaseObjectBean. Reads use GET with @Query strings. Writes send a caller-built Map as a
 * form-encoded body through POST or PUT, and deleteAddress sends a RequestBody with DELETE through
 * @HTTP. The methods share no state: everything a call sends comes from its arguments and from the
 * client it is created on.
 */
package app.network;

import com.pelvivik.wwtrade.bean.BaseObjectBean;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.RequestBody;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface ApiService {

    // 获取商店首页详情
    @GET("/api/user/home")
    Observable<BaseObjectBean> getHome(@Query("market_id") String market_id);

    // 获取商店首页详情
    @GET("/api/user/shop-details")
    Observable<BaseObjectBean> getShopDetails(@Query("shop_id") String shop_id);

    // 获取商店分组商品
    @GET("/api/user/category-shop-products")
    Observable<BaseObjectBean> getCategoryShopProducts(
            @Query("market_id") String market_id,
            @Query("shop_id") String shop_id
    );

    // 获取商店商品详情
    @GET("/api/user/shop-product-show")
    Observable<BaseObjectBean> getShopProduct(
            @Query("shop_id") String shop_id,
            @Query("shop_product_id") String shop_product_id
    );

    // 商店商品搜索

    @GET("/api/user/shops")
    Observable<BaseObjectBean> getShops(
            @Query("market_id") String market_id,
            @Query("keywords") String keywords,
            @Query("shop_categories_id") String shop_categories_id,
            @Query("monthly_sales_by") String monthly_sales_by,
            @Query("stars_by") String stars_by,
            @Query("shipping_method") String shipping_method,
            @Query("per_page") String per_page,
            @Query("page") String page,
            @Query("shop_ids") String shop_ids
    );

    /**
     * Sends no parameters; unlike getHome and getShops, no market_id goes with this request.
     */
    @GET("/api/user/shop-categories")
    Observable<BaseObjectBean> getShopCategories();

    // my-address 接口
    @GET("/api/user/my-address")
    Observable<BaseObjectBean> getDefaultAddress(
            @Query("is_Default") String is_Default
    );

    // 保存用户地址
    @FormUrlEncoded
    @POST("/api/user/my-address-store")
    Observable<BaseObjectBean> saveAddress(@FieldMap Map<String, String> requestBodyFormList);

    /**
     * A paged list where status, per_page and page are sent as strings, for example page "2" with
     * per_page "10". It shares its path with createShopOrder, and only the GET here versus the
     * POST there tells the two apart.
     */
    @GET("/api/user/shop-product-orders")
    Observable<BaseObjectBean> getShopProductOrders(
            @Query("status") String status,
            @Query("per_page") String per_page,
            @Query("page") String page
    );

    /**
     * Takes the same three parameters as getShopProductOrders but is sent under /api/member-center
     * instead of /api/user.
     */
    @GET("/api/member-center/shop-product-orders")
    Observable<BaseObjectBean> getMemberOrders(
            @Query("status") String status,
            @Query("per_page") String per_page,
            @Query("page") String page
    );

    // 获取商品订单详情
    @GET("/api/user/shop-product-orders/show")
    Observable<BaseObjectBean> getOrderDetail(
            @Query("order_id") String order_id
    );

    // 创建商品订单
    @FormUrlEncoded
    @POST("/api/user/shop-product-orders")
    Observable<BaseObjectBean> createShopOrder(@FieldMap Map<String, String> requestBodyFormList);

    // 订单支付
    @FormUrlEncoded
    @POST("/api/user/payments/pay")
    Observable<BaseObjectBean> payOrder(@FieldMap Map<String, String> requestBodyFormList);

    // 订单支付
    @FormUrlEncoded
    @POST("/api/user/payments/alipay")
    Observable<BaseObjectBean> payByAlipay(@FieldMap Map<String, String> requestBodyFormList);

    // 获取省列表数据
    @GET("/api/districts/provinces")
    Observable<BaseObjectBean> getProvinces();

    // 获取地级市列表数据
    @GET("/api/districts/cities")
    Observable<BaseObjectBean> getCities(@Query("province_id") int province_id);

    // 获取区县列表数据
    @GET("/api/districts/areas")
    Observable<BaseObjectBean> getDistrictAreas(@Query("city_id") int city_id);

    // 我的地址修改
    @FormUrlEncoded
    @PUT("/api/user/my-address-update")
    Observable<BaseObjectBean> updateAddress(@FieldMap Map<String, String> requestBodyFormList);

    // 我的地址删除
    @HTTP(method = "DELETE", path = "/api/user/my-address-delete", hasBody = true)
    Observable<BaseObjectBean> deleteAddress(@Body RequestBody bodyMap);

    // 订单删除
    @HTTP(method = "DELETE", path = "/api/user/shop-product-orders/delete", hasBody = true)
    Observable<BaseObjectBean> deleteOrder(@Query("order_id") String order_id);

    // 设置订单状态 id
    @FormUrlEncoded
    @PUT("/api/user/shop-product-orders/set-status")
    Observable<BaseObjectBean> setOrderStatus(@FieldMap Map<String, String> requestBodyFormList);


    // 获取已开通的商圈
    @GET("/api/user/markets")
    Observable<BaseObjectBean> getMarkets();

    /**
     * A form-encoded POST where the map is the whole body, so which fields arrive depends only on
     * what the caller puts into it.
     */
    @FormUrlEncoded
    @POST("/api/app-logs")
    Observable<BaseObjectBean> postAppLog(@FieldMap Map<String, String> requestBodyFormList);

    /**
     * A form-encoded PUT like updateAddress; the map must hold no null key or value.
     */
    @FormUrlEncoded
    @PUT("/api/app-download-times")
    Observable<BaseObjectBean> putAppDownloadTimes(@FieldMap Map<String, String> requestBodyFormList);

    // 获取我的商圈成员
    @GET("/api/my-market-members")
    Observable<BaseObjectBean> getMyMarketMembers();


    // 获取联系我们
    @GET("/api/contact")
    Observable<BaseObjectBean> getContact();

    // 获取APP关于
    @GET("/api/app-version")
    Observable<BaseObjectBean> getAppVersion(@Query("app_id") String app_id);


    // 发送短信验证码
    @GET("/api/sms-code")
    Observable<BaseObjectBean> sendSmsCode(
            @Query("mobile") String mobile,
            @Query("source") String source
    );

    // 短信验证码验证
    // GET /api/sms-code/is-valid
    @GET("/api/sms-code/is-valid")
    Observable<BaseObjectBean> checkSmsCode(
            @Query("mobile") String mobile,
            @Query("sms_code") String sms_code
    );

    // 重置密码短信
    // PUT /api/auth/market-members/reset-password-for-sms
    @FormUrlEncoded
    @PUT("/api/auth/market-members/reset-password-for-sms")
    Observable<BaseObjectBean> resetPasswordBySms(@FieldMap Map<String, String> requestBodyFormList);


    // 用户注册
    // POST /api/market-members/register
    @FormUrlEncoded
    @POST("/api/market-members/register")
    Observable<BaseObjectBean> registerMember(@FieldMap Map<String, String> requestBodyFormList);

    // 用户短信登录
    // POST /api/market-members/mobile-sms-login
    @FormUrlEncoded
    @POST("/api/market-members/mobile-sms-login")
    Observable<BaseObjectBean> loginByMobileSms(@FieldMap Map<String, String> requestBodyFormList);

    // 用户账号登录
    // POST /api/market-members/login-for-mobile
    @FormUrlEncoded
    @POST("/api/market-members/login-for-mobile")
    Observable<BaseObjectBean> loginByMobile(@FieldMap Map<String, String> requestBodyFormList);

    /**
     * A form-encoded PUT that sends only the entries the caller places in the map; any field left
     * out is simply absent from the body.
     */
    @FormUrlEncoded
    @PUT("/api/update-market-members")
    Observable<BaseObjectBean> updateMarketMembers(@FieldMap Map<String, String> requestBodyFormList);

    // 提交反馈
    // POST /api/feedback
    @FormUrlEncoded
    @POST("/api/feedback")
    Observable<BaseObjectBean> postFeedback(@FieldMap Map<String, String> requestBodyFormList);

    // 用户签到
    // POST /api/member-center/sign
    @POST("/api/member-center/sign")
    Observable<BaseObjectBean> signIn();

    // 签到记录
    // GET /api/member-center/sign-logs
    @GET("/api/member-center/sign-logs")
    Observable<BaseObjectBean> getSignLogs();

    // 获取用户可用积分
    // GET /api/member-center/my-points
    @GET("/api/member-center/my-points")
    Observable<BaseObjectBean> getMyPoints();

    // 获取可兑换积分商品
    // GET /api/member-center/points-products
    @GET("/api/member-center/points-products")
    Observable<BaseObjectBean> getPointsProducts();

    // 兑换积分商品
    // POST /api/member-center/points-product-exchange
    @FormUrlEncoded
    @POST("/api/member-center/points-product-exchange")
    Observable<BaseObjectBean> exchangePointsProduct(@FieldMap Map<String, String> requestBodyFormList);

    // 积分商品兑换记录列表
    // GET /api/member-center/points-product-logs
    @GET("/api/member-center/points-product-logs")
    Observable<BaseObjectBean> getPointsProductLogs(
            @Query("per_page") String per_page,
            @Query("page") String page
    );


    // 获取积分商品详情
    @GET("/api/member-center/points-product-show")
    Observable<BaseObjectBean> getPointsProduct(
            @Query("points_product_id") String points_product_id
    );

    //评分
    @FormUrlEncoded
    @POST("/api/user/shop-product-orders/rating")
    Observable<BaseObjectBean> rateOrder(@FieldMap Map<String, String> requestBodyFormList);


    /**
     * Takes no arguments, so unlike getPointsProductLogs it sends no page or per_page.
     */
    @GET("/api/member-center/points-logs")
    Observable<BaseObjectBean> getPointsLogs();
}
