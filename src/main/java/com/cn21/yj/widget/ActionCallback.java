package com.cn21.yj.widget;

import android.content.Context;

public interface ActionCallback<T> {

    void showMessage(Context context, String message);

    void onCancel();

    void onItemAdded(T item);

    void onItemRemoved(T item);

    void onItemChanged(T item);
}
