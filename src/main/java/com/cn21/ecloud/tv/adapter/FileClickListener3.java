/*
 * Click handler bound to one grid item's holder and file; a click passes the file to the adapter
 * listener's onMusicClick, and does nothing when no listener is set.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

import com.cn21.ecloud.tv.adapter.MediaGridAdapter.GridViewHolder;
import com.cn21.sdk.family.netapi.bean.File;

    class FileClickListener3 implements View.OnClickListener {
        final GridViewHolder owner;
    	final File file;

        FileClickListener3(GridViewHolder owner, File file) {
            this.owner = owner;
            this.file = file;
        }

        @Override
        public void onClick(View v) {
            // The listener is read through the holder's adapter at click time, so a listener set
            // after binding is still used.
            if (owner.adapter.listener != null) {
                owner.adapter.listener.onMusicClick(file);
            }
        }
    }
