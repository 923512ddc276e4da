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

    public String a;
    public String b;
    public String c;
    public String d_4;
    public String e;
    public String f;
    public String g;

    public a(String tag, String type, String code, String detail,
                    String extra1, String extra2, String extra3) {
        this.a = tag;
        this.b = type;
        this.c = code;
        this.d_4 = detail;
        this.e = extra1;
        this.f = extra2;
        this.g = extra3;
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
        // ',' + a is char-plus-String concatenation, so every field gets a leading comma, and a
        // null field prints as "null".
        StringBuffer logContent = new StringBuffer(logDate).append(',' + a).append(',' + b).append(',' + c).append(',' + d_4);

        // A value of 25 characters is cut to its first 20. A value of 20 characters takes the
        // substring branch, but the result is the same as appending it whole.
        logContent = PreferenceUtils.isEmpty(e) || e.length() < 20 ? logContent.append(',' + e) : logContent.append(',' + e.substring(0, 20));
        logContent = PreferenceUtils.isEmpty(f) || f.length() < 20 ? logContent.append(',' + f) : logContent.append(',' + f.substring(0, 20));
        logContent = PreferenceUtils.isEmpty(g) || g.length() < 20 ? logContent.append(',' + g) : logContent.append(',' + g.substring(0, 20));
        return logContent.toString();
    }
}
