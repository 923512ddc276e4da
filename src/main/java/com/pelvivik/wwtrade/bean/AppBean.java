/*
 * Plain record for app version data filled from JSON; version is held as a double and is_force as
 * an int.
 */
package com.pelvivik.wwtrade.bean;

public class AppBean {
    /**
     * app_id : 1
     * app_version_id : 1
     * version : 1
     * url : 1
     * is_force : 1
     */

    public String app_id;
    public String app_name;
    public String app_version_id;
    public double version;
    public String url;
    public int is_force;
    public String remark;
}
