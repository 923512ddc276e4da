/*
 * Holds point counts and a signed-today flag, all defaulting to zero.
 */
package com.pelvivik.wwtrade.bean

class MyPointsBean {

    var is_signed_today: Int = 0
    var points: Int = 0
    var points_today: Int =0
    var points_total: Int = 0
}
