/*
 * Market record with address and name; both ids stay null until set.
 */
package com.pelvivik.wwtrade.bean

class MarketInfo {

    var address: String? = ""
    var name: String? = ""
    var id: Int? = null
    var market_id: Int? = null

}
