/*
 * A TextureView that measures itself to keep the video's aspect ratio within the space its parent
 * offers. setVideoSize and setRotation both request a new layout, and onMeasure reads the stored
 * video size and the current rotation to choose the box.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.content.Context;
import android.view.TextureView;

public class NiceTextureView extends TextureView {

    /**
     * Source video size; until both values are positive, onMeasure uses plain default sizing.
     */
    private int videoWidth;
    private int videoHeight;

    public NiceTextureView(Context context) {
        super(context);
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.requestLayout();
    }

    @Override
    public void setRotation(float rotation) {
        // Relayout happens only on a real change, since a 90 or 270 degree turn swaps the specs
        // onMeasure uses.
        if(rotation != super.getRotation()) {
            super.setRotation(rotation);
            this.requestLayout();
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float rotation = this.getRotation();
        int widthSpec;
        int heightSpec;
        // rotated by 90 or 270 degrees: width and height specs swap
        if(rotation != 90.0F && rotation != 270.0F) {
            widthSpec = widthMeasureSpec;
            heightSpec = heightMeasureSpec;
        } else {
            widthSpec = heightMeasureSpec;
            heightSpec = widthMeasureSpec;
        }

        int width = getDefaultSize(this.videoWidth, widthSpec);
        int height = getDefaultSize(this.videoHeight, heightSpec);
        if(this.videoWidth > 0 && this.videoHeight > 0) {
            int widthMode = MeasureSpec.getMode(widthSpec);
            width = MeasureSpec.getSize(widthSpec);
            int heightMode = MeasureSpec.getMode(heightSpec);
            height = MeasureSpec.getSize(heightSpec);
            // 1073741824 is MeasureSpec.EXACTLY and -2147483648 is AT_MOST. With both sides exact,
            // the side that is too long for the ratio shrinks: a 1920x1080 video in a 1000x1000
            // box gets height 1080*1000/1920 = 562.
            if(widthMode == 1073741824 && heightMode == 1073741824) {
                if(this.videoWidth * height < this.videoHeight * width) {
                    width = this.videoWidth * height / this.videoHeight;
                } else if(this.videoWidth * height > this.videoHeight * width) {
                    height = this.videoHeight * width / this.videoWidth;
                }
            } else if(widthMode == 1073741824) {
                // Exact width: height follows the ratio, but if that exceeds an AT_MOST height,
                // the width shrinks instead.
                int scaledHeight = this.videoHeight * width / this.videoWidth;
                if(heightMode == -2147483648 && scaledHeight > height) {
                    width = this.videoWidth * height / this.videoHeight;
                } else {
                    height = scaledHeight;
                }
            } else if(heightMode == 1073741824) {
                int scaledWidth = this.videoWidth * height / this.videoHeight;
                if(widthMode == -2147483648 && scaledWidth > width) {
                    height = this.videoHeight * width / this.videoWidth;
                } else {
                    width = scaledWidth;
                }
            } else {
                // No exact side: start at the native video size, shrink to fit an AT_MOST height,
                // then to fit an AT_MOST width.
                int scaledWidth = this.videoWidth;
                if(heightMode == -2147483648 && this.videoHeight > height) {
                    scaledWidth = this.videoWidth * height / this.videoHeight;
                } else {
                    height = this.videoHeight;
                }

                if(widthMode == -2147483648 && scaledWidth > width) {
                    height = this.videoHeight * width / this.videoWidth;
                } else {
                    width = scaledWidth;
                }
            }
        }

        this.setMeasuredDimension(width, height);
    }
}
