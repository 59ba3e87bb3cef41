package com.cn21.yj.widget;

import android.content.Context;

/**
 * Events of a grid cell to its owner: a device to add, remove or update at the cell, and the
 * shared loading message while the cell works.
 */
public interface ActionCallback<T> {

    void onAdd(T item);

    void onRemove(T item);

    void onUpdate(T item);

    void showLoading(Context context, String message);

    void dismissLoading();
}
