/*
 * Holds seven strings set once through the constructor and turns them into a single
 * comma-separated log line that starts with the current local time. toString builds a fresh
 * formatter and buffer on each call, so it keeps no state between calls.
 */
package com.alipay.security.mobile.module.d;

import common.util.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class a {

    public String tag;
    public String type;
    public String code;
    public String detail;
    public String extra1;
    public String extra2;
    public String extra3;

    public a(String tag, String type, String code, String detail,
                    String extra1, String extra2, String extra3) {
        this.tag = tag;
        this.type = type;
        this.code = code;
        this.detail = detail;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
    }

    /**
     * 后三个字段分别最多保留前20个字符
     */
    @SuppressWarnings("StringBufferMayBeStringBuilder")
    @Override
    public final String toString() {
        // The pattern gives a 17-digit stamp, from the four-digit year down to milliseconds, with
        // no separators.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String logDate = dateFormat.format(Calendar.getInstance().getTime());
        // ',' + tag is char-plus-String concatenation, so every field gets a leading comma, and a
        // null field prints as "null".
        StringBuffer logContent = new StringBuffer(logDate).append(',' + tag).append(',' + type).append(',' + code).append(',' + detail);

        // A value of 25 characters is cut to its first 20. A value of 20 characters takes the
        // substring branch, but the result is the same as appending it whole.
        logContent = PreferenceUtils.isEmpty(extra1) || extra1.length() < 20 ? logContent.append(',' + extra1) : logContent.append(',' + extra1.substring(0, 20));
        logContent = PreferenceUtils.isEmpty(extra2) || extra2.length() < 20 ? logContent.append(',' + extra2) : logContent.append(',' + extra2.substring(0, 20));
        logContent = PreferenceUtils.isEmpty(extra3) || extra3.length() < 20 ? logContent.append(',' + extra3) : logContent.append(',' + extra3.substring(0, 20));
        return logContent.toString();
    }
}
