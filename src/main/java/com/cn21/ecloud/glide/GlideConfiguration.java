/*
 * Configures the image loader at startup with a disk cache in the app's image cache directory, a
 * bitmap pool and memory cache sized from MemorySizeCalculator, a resize thread pool sized from
 * the CPU count, and ARGB_8888 decoding. registerComponents routes every GlideUrl-to-InputStream
 * load through ImageModelLoader, so network images are fetched by CusHttpUrlFetcher.
 */
package com.cn21.ecloud.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.cn21.android.util.Logger;
import com.cn21.ecloud.base.StoragePathManager;

import java.io.File;
import java.io.InputStream;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {

	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
		final String imagePath = StoragePathManager.getInstance().getImagesCachePath();

		// 104857600 bytes is 100 MiB (100 * 1024 * 1024).
		builder.setDiskCache(new com.bumptech.glide.load.engine.cache.DiskLruCacheFactory(imagePath, 104857600));

		MemorySizeCalculator screenSize = new MemorySizeCalculator(context);

		builder.setBitmapPool(new com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool(screenSize.getBitmapPoolSize()));

		// The memory cache gets half the size the calculator suggests.
		builder.setMemoryCache(new CusLruResourceCache(screenSize.getMemoryCacheSize() / 2));

		// The thread count is clamped to 2..5: one core gives 2 and eight cores give 5.
		int cpuCount = countCpuCores();
		if(cpuCount <= 1) {
			cpuCount++;
		}
		if (cpuCount > 5)
			cpuCount = 5;
		builder.setResizeService(new com.bumptech.glide.load.engine.executor.FifoPriorityThreadPoolExecutor(cpuCount));
		Logger.debugFormat("GlideConfig", "CPU core number is %s", cpuCount);

		builder.setDecodeFormat(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888);
	}

	/**
	 * 获取手机cpu个数（内核数）
	 */
	private static int countCpuCores() {

			int cores;
			// Counts the entries under /sys/devices/system/cpu/ that CpuFileFilter accepts. It
			// falls back to availableProcessors() when the directory is missing, the listing is
			// null or empty, or listing throws.
			int availProcs = Runtime.getRuntime().availableProcessors();
			try {
				//Get directory containing CPU info
				File dir = new File("/sys/devices/system/cpu/");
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
			
			// Taking the maximum means the result is never below what the runtime reports.
			return Math.max(cores, availProcs);
		}
	
	@Override
	public void registerComponents(Context context, Glide registry) {
		registry.register(com.bumptech.glide.load.model.GlideUrl.class, InputStream.class, new ImageModelLoader.Factory());
	}
}
