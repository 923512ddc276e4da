/*
 * A Parcelable with no fields. writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so an instance can be passed between components but carries no data.
 */
package com.pelvivik.wwtrade.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PassVauleBean implements Parcelable {

    public PassVauleBean(Parcel in) {
    }

    /**
     * CREATOR is the static factory that Android looks up to rebuild instances from a Parcel and
     * to allocate typed arrays.
     */
    public static final Creator<PassVauleBean> CREATOR = new Creator<PassVauleBean>() {
        @Override
        public PassVauleBean createFromParcel(Parcel in) {
            return new PassVauleBean(in);
        }

        @Override
        public PassVauleBean[] newArray(int size) {
            return new PassVauleBean[size];
        }
    };

    public PassVauleBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
