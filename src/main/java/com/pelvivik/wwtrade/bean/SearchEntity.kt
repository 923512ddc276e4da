/*
 * Wraps an optional ShopsBean.Product with an itemType, which the sole constructor sets from any
 * Int, such as a TYPE constant.
 */
package com.pelvivik.wwtrade.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class SearchEntity : MultiItemEntity {

    var product : ShopsBean.Product ?=null
    override var itemType: Int = 0

    companion object {
        const val TYPE_HEAD = 1
        const val TYPE_END = 2
        const val TYPE_CONTENT = 3
    }

    constructor(type:Int) {
        this.itemType = type
    }
}
