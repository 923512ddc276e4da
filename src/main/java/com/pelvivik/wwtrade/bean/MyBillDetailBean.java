/*
 * Holds the full detail of one order as parsed from JSON: shop and receiver contact data, amounts,
 * payment and delivery fields, time stamps, rating scores and the ordered product rows. There is
 * no logic and no field initialiser, so any key missing from the input leaves its field at Java's
 * default of null, 0 or 0.0.
 */
package com.pelvivik.wwtrade.bean;

import java.util.ArrayList;

public class MyBillDetailBean {

    /**
     * business_hours : 19:00-24:00
     * product_order_items : [{"shop_product_id":8,"shop_product_name":"商品G","shop_product_number":1,"shop_product_price":2000,"shop_product_amount":2000},{"shop_product_id":9,"shop_product_name":"商品H","shop_product_number":1,"shop_product_price":2000,"shop_product_amount":2000}]
     * total_amount : 4000
     * paid_amount : 4000
     * payment_type : 1
     * delivery_code : 789456
     * delivery_no :
     * order_no : 1772866965078495230
     * status : 1
     * created_at : 1592199235
     * pay_at : 1592199237
     * deliver_at : 0
     * market_id : 1
     * shop_id : 36
     * payment_type_name : 微信支付
     * express_type_name : 物流
     * express_type : 1
     * order_id : 12
     * is_rated : 0
     * rating_overall : 0
     * rating_speed : 0
     * rating_quality : 0
     * rating_attitude : 0
     */

    public String business_hours;
    public String shop_name;
    public String shop_logo_url;
    public String receiver_name;
    public String receiver_phone;
    public String shop_address;
    public String self_delivery_phone;

    public double total_amount;
    public double paid_amount;
    public String receiver_address;
    public int payment_type;
    public String delivery_code;
    public String delivery_no;
    public String order_no;
    public int status;
    /**
     * The three time stamps are longs, so values beyond the int range still fit.
     */
    public long created_at;
    public long pay_at;
    public long deliver_at;
    public int market_id;
    public int shop_id;
    public String payment_type_name;
    public String express_type_name;
    public int express_type;
    public int order_id;
    public int is_rated;
    public int rating_overall;
    public int rating_speed;
    public int rating_quality;
    public int rating_attitude;
    /**
     * Line items reuse MyBillBean.Product, so the list view and the detail view parse product rows
     * the same way.
     */
    public ArrayList<MyBillBean.Product> product_order_items;


}
