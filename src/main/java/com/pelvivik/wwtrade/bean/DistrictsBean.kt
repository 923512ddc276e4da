/*
 * Non-null id and name pair, defaulting to zero and an empty string.
 */
package com.pelvivik.wwtrade.bean

class DistrictsBean {
    var id: Int = 0
    var name: String = ""
}
