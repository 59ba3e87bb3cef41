/*
 * A Glide listener that re-issues the same load into the same view after a failure, keeping
 * ImageUtil.loadImage's placeholder and SOURCE disk caching. The same listener is attached to each
 * retry, so count carries across them: failures one to three each retry, and the fourth only logs.
 * Both callbacks return false, so Glide still handles the target itself, showing the placeholder,
 * error or image.
 */
package com.cn21.ecloud.util2;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cn21.common.log.Logger;

final class ImageLoadListener implements RequestListener<String, GlideDrawable>{
	final Context context;
	final  String imageUrl;
	final int placeholderRes;
	final ImageView imageView;
	int count;
	
	ImageLoadListener(Context context,String url,int defaultIcon,ImageView imageView){
		this.context=context;
		this.imageUrl=url;
		this.placeholderRes=defaultIcon;
		this.imageView=imageView;
		count=0;
	}

	@Override
	public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
		count++;
		if(count>3){
			Logger.d("GlideonException", "++count > 3 exit try");
		}else{
			Glide.with(context).load(imageUrl).dontTransform().dontAnimate().placeholder(placeholderRes).listener(this).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
		}
		return false;
	}

	@Override
	public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
		return false;
	}
	
}
