/*
 * Pairs a category name with an id; the id defaults to zero.
 */
package com.pelvivik.wwtrade.bean

class ShopCategories {
    var name: String?=null
    var shop_categories_id: Int=0
}
