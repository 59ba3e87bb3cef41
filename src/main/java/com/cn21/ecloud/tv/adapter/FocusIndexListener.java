/*
 * Writes a cover tile's index into AlbumCoverAdapter.focusedIndex whenever that tile's focus
 * changes, whether it gains or loses focus.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

class FocusIndexListener implements View.OnFocusChangeListener {
    final AlbumCoverAdapter adapter;
    final int position;

    FocusIndexListener(AlbumCoverAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        this.adapter.focusedIndex = this.position;
    }
}
