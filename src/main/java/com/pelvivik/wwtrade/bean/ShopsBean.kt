/*
 * Holds one page of shops: paging counters and URLs, then a Data list in which each entry can
 * carry its own Product list. Counters default to zero and URLs to null.
 */
package com.pelvivik.wwtrade.bean

import java.util.ArrayList

class ShopsBean {

    var current_page: Int =0
    var first_page_url: String? = null
    var from: Int =0
    var last_page: Int =0
    var last_page_url: String? = null
    var next_page_url: String? = null
    var per_page: Int =0
    var prev_page_url: String? = null
    var to: Int =0
    var total: Int =0
    var data: ArrayList<Data> ?=null


    class Data {

        var id: Int = 0
        var is_express: Int = 0
        /**
         * is_self_mention is a nullable String while is_express is an Int, so the two flags need
         * different checks.
         */
        var is_self_mention: String? = null
        var logo_url: String? = null
        var monthly_sales: Int = 0
        var name: String ? =null
        var shop_categories_id: Int = 0
        var shop_categories_name: String? = null
        var shop_id: Int = 0
        var stars: Double = 0.0

        var products: ArrayList<Product>? =null
    }

    /**
     * Every Product field is nullable but starts non-null.
     */
    class Product {
        var monthly_sales: Int? = 0
        var id: Int? = 0
        var image: String? =""
        var name: String? = ""
        var price: Double? = 0.0
        var product_category_id: Int? = 0
        var product_id: Int? = 0
        var sales: Int? = 0
    }
}
