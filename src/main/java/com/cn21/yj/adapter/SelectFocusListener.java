/*
 * Passes each focus change of a device item to the adapter's setFocusAnimation, together with the
 * view and its new focus state.
 */
package com.cn21.yj.adapter;

import android.view.View;

class SelectFocusListener implements View.OnFocusChangeListener {
    final DeviceAdapter adapter;

    SelectFocusListener(DeviceAdapter adapter) {this.adapter = adapter;}

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        adapter.setFocusAnimation(v, hasFocus);
    }
}
