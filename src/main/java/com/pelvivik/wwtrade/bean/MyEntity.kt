/*
 * Wraps an item that is either a title or a product, told apart by itemType, which overrides a
 * member of the supertype MultiItemEntity. The constructors set itemType alone or together with a ShopProducts,
 * while titleEntity is assigned separately.
 */
package com.pelvivik.wwtrade.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class MyEntity : MultiItemEntity {


    /**
     * 需要用到的参数，商品信息等，这里偷个懒，直接调用原商品类
     */

    var shopProducts: ProductsBean.ShopProducts? = null

    /**
     *
     * 保留其他信息参数，标题一般用不到，这里直接当title栏使用
     */
    var titleEntity: TitleEntity? = null


    /**
     * 自定义标签
     */
    override var itemType: Int = 0

    interface ItemClickClass {
        fun sub(position: Int)
        fun add(position: Int)
    }

    constructor() {}

    constructor(itemType: Int) {
        this.itemType = itemType
    }

    constructor(itemType: Int, shopProducts: ProductsBean.ShopProducts?) {
        this.itemType = itemType
        this.shopProducts = shopProducts
    }

    class TitleEntity {

        var title: String? = null

        constructor() {}

        constructor(title: String?) {
            this.title = title
        }
    }

    companion object {
        /**
         * TYPE_TITLE equals the default itemType of 0, so an instance built with no arguments
         * counts as a title item.
         */
        const val TYPE_TITLE = 0
        const val TYPE_PRODUCT = 1
    }


}
