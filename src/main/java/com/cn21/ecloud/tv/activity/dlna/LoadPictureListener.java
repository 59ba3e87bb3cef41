/*
 * Glide listener for the owner's cast picture. Both outcomes hide the owner's waitingBar when it
 * exists, and a failure also raises a short toast.
 */
package com.cn21.ecloud.tv.activity.dlna;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Hides the waiting bar once the cast picture is shown, and tells the user when it cannot load.
 */
class LoadPictureListener implements RequestListener<String, Bitmap> {
	private final DlnaPictureActivity owner;

	LoadPictureListener(DlnaPictureActivity owner) {
		this.owner = owner;
	}

	@Override
	public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
		if (owner.waitingBar != null) {
			owner.waitingBar.setVisibility(View.GONE);
		}
		Toast.makeText(owner, "图片加载失败", Toast.LENGTH_SHORT).show();
		// Returning false leaves Glide's own failure handling in place, so an error placeholder
		// set on the request is still applied.
		return false;
	}

	@Override
	public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache,
			boolean isFirstResource) {
		if (owner.waitingBar != null) {
			owner.waitingBar.setVisibility(View.GONE);
		}
		// False lets Glide put the bitmap into the target as usual.
		return false;
	}
}
