/*
 * Handles a click that plays a NewestAdapter2 row's file, acting only if the adapter has an item
 * click listener. It stops the previous animation, shows this row's playing indicator, starts its
 * animation, then hands the file to the listener. The running animation is stored on the adapter
 * so the next click, on any row, can stop it.
 */
package com.cn21.ecloud.tv.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.cn21.ecloud.analysis.bean.File;

class PlayClickListener implements View.OnClickListener {
    final NewestAdapter2.NewestViewHolder holder;
    final File file;

    PlayClickListener(NewestAdapter2.NewestViewHolder holder, File file) {
        this.holder = holder;
        this.file = file;
    }

    @Override
    public void onClick(View view) {
        if(this.holder.adapter.itemClickListener != null) {
            if(this.holder.adapter.playingAnimation != null) {
                this.holder.adapter.playingAnimation.stop();
            }

            this.holder.playingView.setVisibility(View.VISIBLE);
            // The playing indicator's drawable must be an AnimationDrawable, or this cast throws.
            this.holder.adapter.playingAnimation = (AnimationDrawable)this.holder.playingView.getDrawable();
            this.holder.adapter.playingAnimation.start();
            this.holder.adapter.itemClickListener.onItemClick(this.file);
        }

    }
}
