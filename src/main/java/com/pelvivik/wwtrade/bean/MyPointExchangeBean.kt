/*
 * Holds one page of points exchange records beside the usual paging fields; every field defaults
 * to zero, an empty string or an empty list.
 */
package com.pelvivik.wwtrade.bean

class MyPointExchangeBean {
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
        var points_product_log_id: Int? = 0
        var points_product_id: Int? = 0
        var points_product_name: String? = ""
        var number: Int? = 0
        var pic_url: String? = ""
        var price: Int? = 0
        // Unlike the Int total in the outer class, this total is typed String.
        var total: String? = ""
        var created_at: Long? = 0L
        var status: String? = ""
        var status_name: String? = ""
    }
}
