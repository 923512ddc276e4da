/*
 * Holds one address record: text fields default to empty strings, while is_default and the numeric
 * ids start null until set.
 */
package com.pelvivik.wwtrade.bean

import java.io.Serializable

class AddressInfo : Serializable {

    var city_name: String? = ""
    var detailed_address: String? = ""
    var district_name: String? = ""
    var name: String? = ""
    var phone: String? = ""
    var province_name: String? = ""
    var is_default: Int? = null
    var province_id: Int? = null
    var city_id: Int? = null
    var district_id: Int? = null
    var my_address_id: Int? = null
}
