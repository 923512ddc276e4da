/*
 * Holds the parameters of a payment request parsed from JSON, with one public field per key and no
 * logic. timestamp is kept as a String, not a number.
 */
package com.pelvivik.wwtrade.bean;

import com.google.gson.annotations.SerializedName;

public class WXBean {

    /**
     * appid : YOUR_WECHAT_APP_ID
     * noncestr : YOUR_NONCE_STR
     * package : Sign=WXPay
     * partnerid : YOUR_PARTNER_ID
     * prepayid : YOUR_PREPAY_ID
     * sign : YOUR_SIGN
     * timestamp : 1560343232
     */

    public String appid;
    public String noncestr;
    @SerializedName("package")
    public String packagex; //这是因为json解析包含关键字 所以用SerializedName注解
    public String partnerid;
    public String prepayid;
    public String sign;
    public String timestamp;

}
