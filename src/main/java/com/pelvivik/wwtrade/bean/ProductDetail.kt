/*
 * Holds one product's details; text fields and images start null, numbers at zero.
 */
package com.pelvivik.wwtrade.bean

import java.util.ArrayList

class ProductDetail {
    var id: Int =0
    var images: ArrayList<String>?=null
    var monthly_sales: Int = 0
    var name: String? = null
    var price: Double = 0.00
    var product_id: Int = 0
    var remark: String? = null
    var spec: String? = null
}
