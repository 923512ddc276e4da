/*
 * Carries a single nullable address id as a string, initially null.
 */
package com.pelvivik.wwtrade.bean

class RequestBean {
    var my_address_id:String?=null
}
