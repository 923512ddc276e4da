/*
 * Groups three optional lists (carousels, shortcuts and hot shops), each null until assigned. The
 * element types are inner classes, so every element is bound to an enclosing MainBean instance and
 * cannot be created without one.
 */
package com.pelvivik.wwtrade.bean

import java.util.ArrayList

class MainBean {

    var carousels: ArrayList<Carousels>? = null
    var shortcuts: ArrayList<Shortcuts>? = null
    var hot_shops: ArrayList<HotShops>? = null


    /**
     * Shortcut entry linking an icon, name and url to ids such as shop_category_id.
     */
    inner class Shortcuts {
        var icon: String? = null
        var name: String? = null
        var url: String? = null
        var id: Int = 0
        var shop_category_id: Int = 0
        var shortcut_id: Int = 0
    }

    inner class HotShops {
        var logo_url: String? = null
        var category_name: String? = null
        var shop_name: String? = null
        var stars: Double = 0.toDouble()
        var monthly_sales: Int = 0
        var shop_hot_id: Int = 0
        var shop_id: Int = 0
    }

    inner class Carousels {
        var pic: String? = null
        var title: String? = null
        var url: String? = null
        var id: Int = 0
        var sort: Int = 0
    }
}
