/*
 * Holds contact details; string fields default to empty, and the numeric id stays null until
 * assigned.
 */
package com.pelvivik.wwtrade.bean

class Contact {

    var phone: String? = ""
    var fax: String? = ""
    var company_neme: String? = ""
    var e_mail: String? = ""
    var company_address: String? = ""
    var website: String? = ""
    var image_url: String? = ""
    var id: Int? = null
    var code: String? = ""
}
