/*
 * Holds one page of points-mall items with paging fields; every property is nullable but starts
 * non-null, so null checks are only needed if a caller assigns null.
 */
package com.pelvivik.wwtrade.bean

import java.util.ArrayList

class MyPointMallBean {
    var current_page:Int? = 0
    var data: ArrayList<Data>? = ArrayList()
    var first_page_url:String? = ""
    var from:Int? =0
    var last_page:Int? = 0
    var last_page_url:String? =""
    var next_page_url:String? =""
    var per_page:Int? =0
    var prev_page_url:String? =""
    var to:Int? =0
    var total:Int? =0
    class Data {
        var points_product_id: Int? = 0
        var points_product_name: String? = ""
        var content:String? = ""
        var pic_url:String? = ""
        var price:Int? = 0
        var sales:Int? = 0
        var stock: Int? = 0
        var remark: String? = ""
        /**
         * Unlike the other Data fields, pics is non-null and starts as an empty list.
         */
        var pics: ArrayList<String> = ArrayList()
    }

}
