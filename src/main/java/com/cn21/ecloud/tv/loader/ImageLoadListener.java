/*
 * Logs the outcome of each preload started by ImageCacheManager, tagged with the file id. Both
 * callbacks return false, so Glide still runs its normal handling and notifies the target.
 */
package com.cn21.ecloud.tv.loader;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.cn21.common.util.Logger;
import com.cn21.sdk.family.netapi.bean.File;

class ImageLoadListener implements RequestListener<String, GlideDrawable> {
	
	final ImageCacheManager manager;
	final File file;
	
	ImageLoadListener(ImageCacheManager manager, File file) {
		this.manager = manager;
		this.file = file;
	}
	
	@Override
	public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
		// Logs "null" when Glide supplies no exception.
		String msg = "null";
		if (e != null) {
			msg = e.getMessage();
		}
		Logger.d("ImageCacheManager", "loadImageFile failed: fild.id=" + file.id + "," + msg);
		return false;
	}

	@Override
	public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache,
			boolean isFirstResource) {
		Logger.d("ImageCacheManager", "loadImageFile succeed: fild.id=" + file.id);
		return false;
	}
}
