/*
 * Holds one page of points log entries beside the same paging fields the other list beans use;
 * each entry in data carries its points value, type and remark.
 */
package com.pelvivik.wwtrade.bean

class MyPointBean {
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
        var points_log_id: Int? = 0
        var remark: String? = ""
        var type_id: Int? = 0
        var type_name: String? = ""
        var market_member_id: Int? = 0
        var points: Int? = 0
        var created_at: Long? = 0L
    }
}
