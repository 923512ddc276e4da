/*
 * Pairs a name with a selection flag that starts out unselected.
 */
package com.pelvivik.wwtrade.bean

class ChooseBean {
    var name: String? = null
    var isSelect: Boolean = false
}
