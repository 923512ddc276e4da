/*
 * Generic response wrapper holding a code, a message and a nullable payload of type T.
 */
package com.pelvivik.wwtrade.bean

class BaseObjectBean<T> {
    var code: Int = 0
    var message: String? = null
    private val status: String? = null
    var data: T? = null
}
