/*
 * Holds one page of offline bill records: the paging counters and page links sit at the top level,
 * each order sits in data, and each order's product lines are nested inside it. Every field is
 * nullable but starts as zero, an empty string or an empty list, so a newly built object holds no
 * nulls until a field is set to null.
 */
package com.pelvivik.wwtrade.bean

class MyOfflineBillBean {
    var current_page: Int? = 0
    var first_page_url: String? = ""
    var from: Int? = 0
    var last_page: Int? = 0
    var last_page_url: String? = ""
    var next_page_url: String? = ""
    var per_page: Int? = 0
    var prev_page_url: String? = ""
    var to: Int? = 0
    var total: Int? = 0
    var data: ArrayList<Data>? = ArrayList()

    class Data {
        var order_id: Int? = 0
        var order_no: String? = ""
        var market_id: Int? = 0
        var shop_id: Int? = 0
        var shop_name: String? = ""
        var shop_logo_url: String? = ""
        var is_rated: Int? = 0
        var rating_overall: Int? = 0
        var rating_speed: Int? = 0
        var rating_quality: Int? = 0
        var rating_attitude: Int? = 0
        var status: Int? = 0
        var total_amount: Double? = 0.0
        var reduction: Double? = 0.0
        var pay_at: Long? = 0L
        var created_at: Long? = 0
        // Nests ProductBean lines under each order; this list starts empty rather than null.
        var product_order_items: ArrayList<ProductBean>? = ArrayList()
    }

    class ProductBean {
        var shop_product_id: Int? = 0
        var shop_product_name: String? = ""
        var shop_product_image: String? = ""
        var shop_product_price: Double? = 0.0
        var shop_product_number: Int? = 0
        var shop_product_weight: Double? = 0.0
        var shop_product_amount: Double? = 0.0
    }
}
