/*
 * Carries a user's profile, market and account figures plus the token and token_type fields; every
 * member is nullable, with strings starting empty and numbers starting null.
 */
package com.pelvivik.wwtrade.bean

class LoginBean {

    var points: Int? = null
    var created_at: String? = ""
    var updated_at: String? = ""
    var sex: Int? = null
    var name: String? = ""
    var address: String? = ""
    var detailed_address: String? = ""
    var card_no: String? = ""
    var birthday: String? = ""
    var open_id: String? = ""
    var union_id: String? = ""
    var avatar: String? = ""
    var market_id: Int? = null
    var market_address: String? = ""
    var market_name: String? = ""
    var consumes: Int? = null
    var amount: Int? = null
    var phone: String? = ""
    var id: Int? = null
    var token_type: String? = ""
    var token: String? = ""
}
