/*
 * Models one page of an order list parsed from JSON: paging counters and links at the top level, a
 * data list of orders, and a list of Product rows for each order. All fields are public and are
 * set by a parser from keys with the same names. Product is also used by MyBillDetailBean, so
 * changing its fields changes both models.
 */
package com.pelvivik.wwtrade.bean;

import java.util.ArrayList;

public class MyBillBean {

    /**
     * last_page_url : string
     * first_page_url : string
     * data : [{"status":"待完成","shop_name":"卖菜的小店","shop_logo_url":"string","rating_attitude":0,"rating_quality":0,"rating_speed":0,"rating_overall":0,"product_order_items":[{"shop_product_id":0,"shop_product_name":"string","shop_product_image":"string","shop_product_number":0,"shop_product_price":0,"shop_product_amount":0}],"total_amount":0,"is_rated":0,"market_id":0,"shop_id":36,"order_id":0}]
     * current_page : 0
     * to : 0
     * next_page_url : string
     * from : 0
     * last_page : 0
     * prev_page_url : string
     * per_page : 0
     * total : 0
     */

    public String last_page_url;
    public String first_page_url;
    /**
     * Paging position: current_page out of last_page. from and to bound the rows on this page,
     * per_page gives the page size, and total gives the full count.
     */
    public int current_page;
    public int to;
    public String next_page_url;
    public int from;
    public int last_page;
    public String prev_page_url;
    public int per_page;
    public int total;
    public ArrayList<Data> data;

    /**
     * One order in the page. Prices and totals are doubles, while counts, ids and ratings are
     * ints.
     */
    public static class Data {
        /**
         * status : 待完成
         * shop_name : 卖菜的小店
         * shop_logo_url : string
         * rating_attitude : 0
         * rating_quality : 0
         * rating_speed : 0
         * rating_overall : 0
         * product_order_items : [{"shop_product_id":0,"shop_product_name":"string","shop_product_image":"string","shop_product_number":0,"shop_product_price":0,"shop_product_amount":0}]
         * total_amount : 0
         * is_rated : 0
         * market_id : 0
         * shop_id : 36
         * order_id : 0
         */

        public String shop_name;
        public String shop_logo_url;
        public int status;
        public int rating_attitude;
        public int rating_quality;
        public int rating_speed;
        public int rating_overall;
        public double total_amount;
        public int is_rated;
        public int market_id;
        public int shop_id;
        public int order_id;
        /**
         * Product rows for this order, each holding its own id, name, image, number, price and
         * amount.
         */
        public ArrayList<Product> product_order_items;
    }

    public static class Product{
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
        public double shop_product_price;
        public int shop_product_amount;
    }
}
