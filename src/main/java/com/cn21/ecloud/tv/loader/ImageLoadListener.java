package com.cn21.ecloud.tv.loader;

import com.bumptech.glide.f.b.k;
import com.bumptech.glide.f.d_2;
import com.bumptech.glide.load.resource.a.b_2;
import com.cn21.common.util.Logger;
import com.cn21.sdk.family.netapi.bean.File;

/**
 * Both callbacks only log the outcome for the file and return false.
 */
class ImageLoadListener implements d_2<String, b_2> {
	
	final ImageCacheManager manager;
	final File file;
	
	ImageLoadListener(ImageCacheManager manager, File file) {
		this.manager = manager;
		this.file = file;
	}
	
	@Override
	public boolean a(Exception e, String model, k<b_2> target, boolean isFirstResource) {
		// The text "null" is logged when no exception is given.
		String msg = "null";
		if (e != null) {
			msg = e.getMessage();
		}
		Logger.d("ImageCacheManager", "loadImageFile failed: fild.id=" + file.id + "," + msg);
		return false;
	}

	@Override
	public boolean a(b_2 resource, String model, k<b_2> target, boolean isFromMemoryCache,
			boolean isFirstResource) {
		Logger.d("ImageCacheManager", "loadImageFile succeed: fild.id=" + file.id);
		return false;
	}
}
