// Stand-in for the family cloud SDK (com.cn21.sdk.family, not served): rebuilds the Parcelable beans, which travel as their JSON.
package com.cn21.sdk.family.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.lang.reflect.Array;

class JsonCreator<T> implements Parcelable.Creator<T> {
    private final Class<T> type;

    JsonCreator(Class<T> type) {
        this.type = type;
    }

    static void write(Object bean, Parcel dest) {
        dest.writeString(new Gson().toJson(bean));
    }

    @Override
    public T createFromParcel(Parcel source) {
        return new Gson().fromJson(source.readString(), type);
    }

    @SuppressWarnings("unchecked")
    @Override
    public T[] newArray(int size) {
        return (T[]) Array.newInstance(type, size);
    }
}
