/*
 * Both the id and the number are held as nullable strings, not integers.
 */
package com.pelvivik.wwtrade.bean

class ProductsPay {
    var shop_product_id: String?=null
    var number: String?=null

}
