/*
 * Groups products for one shop: each ProductBean pairs a ProductCategory with a ShopProducts list,
 * and a flat shop_products list sits beside the grouped productBean list. Both lists start null,
 * so readers must handle their absence.
 */
package com.pelvivik.wwtrade.bean

import java.util.ArrayList

class ProductsBean {

    var shopId: Int = 0
    var productBean: ArrayList<ProductBean> ?=null
    var shop_products: ArrayList<ShopProducts> ?=null

    class ProductBean {

        var product_category:ProductCategory ?= null
        var shop_products: ArrayList<ShopProducts> ?=null

    }

    class ProductCategory {

        var id: Int =0
        var product_category_id: Int = 0
        var product_category_name: String ?=null
    }

    class ShopProducts {

        var description: String ?=null
        var id: Int = 0
        var image: String ?=null
        var monthly_sales: Int = 0
        var num: Int = 0
        var parent_category_id: Int = 0
        var price: Double = 0.toDouble()
        var product_category_id: Int = 0
        var product_category_name: String ?=null
        var product_id: Int = 0
        var product_name: String ?=null
        var shop_product_id: Int = 0
        var spec: String ?= null
        var status: Int = 0
        var stock: Int = 0
    }
}
