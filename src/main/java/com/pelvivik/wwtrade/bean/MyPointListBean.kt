/*
 * Holds one page of sign log entries next to the shared paging fields, each giving a member id,
 * its points and a created_at time.
 */
package com.pelvivik.wwtrade.bean

class MyPointListBean {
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
        var sign_log_id: Int? = 0
        var market_member_id: Int? = 0
        var points: Int? = 0
        var created_at: Long? = 0L
    }
}
