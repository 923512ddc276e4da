/*
 * Describes one order as filled from JSON: shop identity, status, rating scores, total and ids,
 * plus the product rows in product_order_items. Each Data entry is one product line with id, name,
 * image, number, price and amount. The class carries no logic, so every value exists only after a
 * parser sets the public fields.
 */
package com.pelvivik.wwtrade.bean;

import java.util.ArrayList;

public class BillResponseBean {

    /**
     * status : string
     * shop_name : string
     * shop_logo_url : string
     * product_order_items : [{"shop_product_id":0,"shop_product_name":"string","shop_product_image":"string","shop_product_number":0,"shop_product_price":0,"shop_product_amount":0}]
     * total_amount : 0
     * rating_attitude : 0
     * rating_quality : 0
     * rating_speed : 0
     * rating_overall : 0
     * market_id : 0
     * shop_id : 0
     * order_id : 0
     * is_rated : 0
     */

    public String status;
    public String shop_name;
    public String shop_logo_url;
    public int total_amount;
    /**
     * The four rating fields are held as text, unlike the integer total and ids around them.
     */
    public String rating_attitude;
    public String rating_quality;
    public String rating_speed;
    public String rating_overall;
    public int market_id;
    public int shop_id;
    public int order_id;
    /**
     * is_rated is held as a double.
     */
    public double is_rated;
    public ArrayList<Data> product_order_items;

    public static class Data {
        /**
         * shop_product_id : 0
         * shop_product_name : string
         * shop_product_image : string
         * shop_product_number : 0
         * shop_product_price : 0
         * shop_product_amount : 0
         */

        public int shop_product_id;
        public String shop_product_name;
        public String shop_product_image;
        public int shop_product_number;
        public int shop_product_price;
        public int shop_product_amount;
    }
}
