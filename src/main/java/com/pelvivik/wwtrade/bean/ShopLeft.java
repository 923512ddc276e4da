/*
 * Row model for a selectable list. It holds a display label and a selection flag that the list's
 * click handling toggles. dateName is optional and stays null when either of the shorter
 * constructors is used.
 */
package com.pelvivik.wwtrade.bean;

public class ShopLeft {

    public String name;
    public boolean isSelect;
    public String dateName;


    public ShopLeft() {
    }

    public ShopLeft(String name, boolean isSelect) {
        this.name = name;
        this.isSelect = isSelect;
    }


    public ShopLeft(String name, boolean isSelect, String dateName) {
        this.name = name;
        this.isSelect = isSelect;
        this.dateName = dateName;
    }
}
