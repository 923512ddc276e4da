/*
 * Pairs a shop's profile with the data of its owning user. Both are filled from JSON into public
 * fields and carry no logic. Shop holds identity, contact details, market and scope ids and names,
 * a sales count, a star rating and int flags. User holds identity and licence text fields plus the
 * ids of the shop and market it belongs to.
 */
package com.pelvivik.wwtrade.bean;

public class ShopInfo {
    public Shop shop;
    public User user;

    public static class User {
        /**
         * id : 11
         * no :
         * card_no :
         * user_shop : 0
         * shop_id : 0
         * market_id : 1
         * status : 0
         */

        public int id;
        public String no;
        public String phone;
        public String true_name;
        public String card_no;
        public String business_license;
        public String business_permit;
        public int user_shop;
        /**
         * These ids link the user to a shop and a market by number only; the market name is stored
         * separately in market_name.
         */
        public int shop_id;
        public int market_id;
        public int status;
        public String market_name;
    }

    public static class Shop {
        /**
         * id : 24
         * shop_id : 32
         * user_shop_id : 24
         * logo_url : app/form/shop/45f65a3ad1af60e9983cc6825ca4c2a2.jpg
         * no : 10563
         * market_id : 1
         * business_scope_id : 1
         * sales : 0
         * stars : 5
         * is_express : 0
         * is_self_mention : 0
         * status : 0
         */

        public int id;
        public int shop_id;
        public int user_shop_id;
        public String shop_name;
        public String logo_url;
        public String no;
        public String phone;
        public String address;
        public int market_id;
        public int business_scope_id;
        public int sales;
        /**
         * stars is a double, so fractional ratings keep their decimals.
         */
        public double stars;
        public int is_express;
        public int is_self_mention;
        public int status;
        public String business_scope_name;
        public String market_name;
    }
}
