/*
 * Receives the drawable decoded by each ImageCacheManager preload and drops it; nothing is shown,
 * and what the load leaves behind is the data Glide cached on disk.
 */
package com.cn21.ecloud.tv.loader;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

class ImageTarget extends SimpleTarget<GlideDrawable> {
	final ImageCacheManager manager;

	ImageTarget(ImageCacheManager manager) {
		this.manager = manager;
	}

	@Override
	public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
		
	}
	
}
