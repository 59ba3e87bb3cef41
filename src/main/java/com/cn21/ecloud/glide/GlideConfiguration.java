package com.cn21.ecloud.glide;

import android.content.Context;

import com.bumptech.glide.g_2;
import com.bumptech.glide.h_2;
import com.bumptech.glide.load.b.b.k;
import com.cn21.android.util.Logger;
import com.cn21.ecloud.base.StoragePathManager;

import java.io.File;
import java.io.InputStream;

public class GlideConfiguration implements com.bumptech.glide.d.a_2 {

	@Override
	public void a(Context context, h_2 builder) {
		final String imagePath = StoragePathManager.getInstance().getImagesCachePath();

		// 104857600 bytes is 100 * 1024 * 1024, a 100 MiB disk cache under the image cache path.
		builder.a(new com.bumptech.glide.load.b.b.d_2(imagePath, 104857600));

		k screenSize = new k(context);

		builder.a(new com.bumptech.glide.load.b.a.f(screenSize.Gp()));

		builder.a(new CusLruResourceCache(screenSize.Go() / 2));

		// The thread count is clamped to 2..5. One core still gets two threads, and eight cores
		// get five.
		int cpuCount = countCpuCores();
		if(cpuCount <= 1) {
			cpuCount++;
		}
		if (cpuCount > 5)
			cpuCount = 5;
		builder.a(new com.bumptech.glide.load.b.c.a_2(cpuCount));
		Logger.debugFormat("GlideConfig", "CPU core number is %s", cpuCount);

		builder.a(com.bumptech.glide.load.a_2.PREFER_ARGB_8888);
	}

	/**
	 * 获取手机cpu个数（内核数）
	 */
	private static int countCpuCores() {

			int cores;
			int availProcs = Runtime.getRuntime().availableProcessors();
			try {
				//Get directory containing CPU info
				File dir = new File("/sys/devices/system/cpu/");
				// Fall back to the runtime count when sysfs has no cpu directory or the filter
				// matches nothing.
				if (!dir.exists()) {
					return availProcs;
				}
				
				//Filter to only list the devices we care about
				File[] files = dir.listFiles(new CpuFileFilter());
				if (files == null || files.length <= 0) {
					return availProcs;
				}
				
				cores = files.length;
			} catch(Exception e) {
				e.printStackTrace();
				cores = availProcs;
			}
			
			// The larger of the two counts wins, so the result is never below
			// availableProcessors().
			return Math.max(cores, availProcs);
		}
	
	@Override
	public void a(Context context, g_2 registry) {
		registry.a(com.bumptech.glide.load.c.e_2.class, InputStream.class, new ImageModelLoader.Factory());
	}
}
