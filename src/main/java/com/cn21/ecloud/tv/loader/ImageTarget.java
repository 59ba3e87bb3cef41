package com.cn21.ecloud.tv.loader;

import com.bumptech.glide.f.a.c_2;
import com.bumptech.glide.f.b.h;
import com.bumptech.glide.load.resource.a.b_2;

/**
 * Nothing is done with the delivered resource.
 */
class ImageTarget extends h<b_2> {
	final ImageCacheManager manager;

	ImageTarget(ImageCacheManager manager) {
		this.manager = manager;
	}

	@Override
	public void a(b_2 resource, c_2<? super b_2> glideAnimation) {
		
	}
	
}
