/*
 * Mutable holder for one boolean flag, which is set at construction and then read or changed
 * through the accessor pair.
 */
package com.pelvivik.wwtrade.bean;

public class Circle {
    public boolean isBoolean = false;

    public Circle(boolean isBoolean) {
        this.isBoolean = isBoolean;
    }

    public boolean isBoolean() {
        return isBoolean;
    }

    public void setBoolean(boolean aBoolean) {
        isBoolean = aBoolean;
    }
}
