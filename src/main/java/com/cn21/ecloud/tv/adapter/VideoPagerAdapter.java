/*
 * Splits a list of video files into pages of eight thumbnails for a TV view pager and loads each
 * thumbnail in the background. instantiateItem inflates a page, hides empty slots on the last
 * page, attaches click and focus forwarders, and either shows cached bitmaps or shows a
 * placeholder and queues a LoadThumbTask on the page's ViewHolder. The task reads a saved copy
 * from disk or downloads one, crops it, and builds a reflection for odd slots; onPostExecute fills
 * the views and caches only while the page is still attached. destroyItem marks the holder
 * detached and cleans its queue, so results arriving later are discarded.
 */
package com.cn21.ecloud.tv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.smart.tv.cloud189.R;
import com.cn21.cache.PriorityCache;
import com.cn21.common.util.AsyncTaskBase;
import com.cn21.common.util.Logger;
import com.cn21.common.util.TaskQueue;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.base.StoragePathManager;
import com.cn21.ecloud.base.task.NormalPriorityTask;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.ui.widget.TVViewPager;
import com.cn21.ecloud.util2.FileUtils;
import com.cn21.ecloud.util2.ImageUtil;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.apache.http.Header;

public class VideoPagerAdapter extends PagerAdapter {
	private final String TAG = "VideoPagerAdapter";
	/**
	 * Slot views of one page in data order; the length of this array sets PAGE_SIZE.
	 */
	private final int[] imageViewIds = {
			R.id.image_view_1,
			R.id.image_view_2,
			R.id.image_view_3,
			R.id.image_view_4,
			R.id.image_view_5,
			R.id.image_view_6,
			R.id.image_view_7,
			R.id.image_view_8 };
	/**
	 * One reflection per pair of slots: only odd slots write one, at index / 2, so slot 7 uses
	 * entry 3.
	 */
	private final int[] reflectionViewIds = {
			R.id.reflection_view_1,
			R.id.reflection_view_2,
			R.id.reflection_view_3,
			R.id.reflection_view_4 };

	/**
	 * Eight, from the slot id array above.
	 */
	final int PAGE_SIZE = imageViewIds.length;

	Context mContext;
	ArrayList<File> files;

	/**
	 * -99 marks that no page is current; pager positions are never negative, so it cannot match a
	 * real page.
	 */
	private final byte invalidPosition = -99;
	private int currentPosition = invalidPosition;

	/**
	 * Thumbnails keyed by file id, filled by finished tasks and read when a page is rebuilt.
	 */
	private PriorityCache<Long, Bitmap> thumbCache;

	private PriorityCache<Long, Bitmap> reflectionCache;

	private int itemWidth = 0;
	private int itemHeight = 0;

	public VideoPagerAdapter(Context context, ArrayList<File> files) {
		this.mContext = context;
		this.files = files;

		// Room for 8 * 3 / 2 = 12 thumbnails, one and a half pages, and for (8 / 2) * 2 = 8
		// reflections, two pages of four.
		thumbCache = new PriorityCache<Long, Bitmap>(PAGE_SIZE * 3 / 2, 2);
		reflectionCache = new PriorityCache<Long, Bitmap>((PAGE_SIZE / 2) * 2, 2);

		// Both thumbnails and the placeholder are cropped to this slot size.
		itemWidth = mContext.getResources().getDimensionPixelOffset(R.dimen.main_video_list_item_width);
		itemHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.main_video_list_item_height);
	}

	/**
	 * Also called from a load task when decoding runs out of memory.
	 */
	public void clearCache() {
		Logger.i("video pager adapter", "clean video pic cache");
		if (thumbCache != null) {
			thumbCache.clear();
		}

		if (reflectionCache != null) {
			reflectionCache.clear();
		}
	}

	@Override
	public int getCount() {
		// Ceiling division of the file count by 8: 17 files give 2 + 1 = 3 pages, 16 give exactly
		// 2, and a null or empty list gives 0.
		return files == null || files.size() <= 0 ? 0
				: files.size() % PAGE_SIZE == 0 ? files.size() / PAGE_SIZE : (files.size() / PAGE_SIZE) + 1;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page is keyed by its own root view, as returned from instantiateItem.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;

		// Marking the holder detached makes any task that still finishes skip both the views and
		// the caches in onPostExecute.
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.attached = false;
		if (holder.taskQueue != null) {
			holder.taskQueue.clean();
		}
		((TVViewPager) container).removeView((View) object);

		// Cleared so that a page rebuilt at the same position counts as a change in
		// setPrimaryItem.
		if (currentPosition == position) {
			currentPosition = invalidPosition;
		}
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		if (container == null || object == null) {
			return;
		}

		// Only the index is tracked here; repeated calls for the same page do nothing.
		if (this.currentPosition == position) {
			return;
		}
		this.currentPosition = position;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated without a parent and added to the container just below.
		final ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.video_list, null);

		ViewHolder holder = new ViewHolder();
		holder.attached = true;
		// The tag is how destroyItem later finds this page's attached flag and task queue.
		viewGroup.setTag(holder);
		container.addView(viewGroup);

		ImageView[] imageViews = new ImageView[imageViewIds.length];
		for (int i = 0; i < imageViewIds.length; i++) {
			imageViews[i] = (ImageView) viewGroup.findViewById(imageViewIds[i]);
		}

		ImageView[] reflectionViews = new ImageView[reflectionViewIds.length];
		for (int i = 0; i < reflectionViewIds.length; i++) {
			reflectionViews[i] = (ImageView) viewGroup.findViewById(reflectionViewIds[i]);
		}

		int size = PAGE_SIZE;
		// On the last page only the remainder is filled: 17 files leave 17 % 8 = 1 slot and hide
		// slots 1 to 7, while 16 files give a full page.
		if (position == getCount() - 1) {
			size = files.size() % PAGE_SIZE == 0 ? PAGE_SIZE : files.size() % PAGE_SIZE;
			//最后一页隐藏没有数据的位置
			for (int i = size; i < imageViews.length; i++) {
				imageViews[i].setVisibility(View.INVISIBLE);
			}
		}

		// Data index of the page's first slot, for example 16 on page 2.
		int pageStartIndex = position * PAGE_SIZE;

        // Never more than the number of slot views, so the loop cannot index past the arrays.
        int len = (size < imageViews.length) ? size : imageViews.length;
		for (int i = 0; i < len; i++) {
            final int index = i;
			// Data index of this slot: page 1, slot 3 maps to 1 * 8 + 3 = 11, which stays below
			// files.size() because size was cut on the last page.
			final int itemPosition = pageStartIndex + index;

            // 创建 item 点击事件的监听器
			imageViews[i].setOnClickListener(new ItemClickListener2(this, container, viewGroup, position, itemPosition));

            // 创建 item 焦点变化的监听器
			imageViews[i].setOnFocusChangeListener(new ItemFocusListener(this, container, viewGroup, position, itemPosition));

            final File file = files.get(itemPosition);
			Bitmap bitmap = thumbCache.get(file.id);
            if (bitmap != null && !bitmap.isRecycled()) {
                imageViews[i].setImageBitmap(bitmap);
                // Odd slots own a reflection view, so slot 5 writes reflection 2.
                if (i % 2 != 0) {
                    Bitmap reflection = reflectionCache.get(file.id);
                    if (reflection != null && !reflection.isRecycled()) {
                        reflectionViews[index / 2].setImageBitmap(reflection);
                    } else {
                        // Reflection is made from the lower half of the cached thumbnail and
                        // cached by file id, so the next rebuild reuses it.
                        reflection = ImageUtil.createReflectedBitmap(bitmap, 0, bitmap.getHeight() / 2, bitmap.getWidth(), bitmap.getHeight() / 2);
                        reflectionViews[index / 2].setImageBitmap(reflection);
                        reflectionCache.put(file.id, reflection);
                    }
                }
            } else {
                // Placeholder cropped to the slot size so the layout matches the real thumbnail
                // that replaces it.
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_default_picture);
                bitmap = ImageUtil.cropToRatio(bitmap, itemWidth, itemHeight);
                imageViews[index].setImageBitmap(bitmap);

                AsyncTaskBase<Void, Void, Bitmap> task;
                // Even slots load without a reflection view, so their tasks build no reflection.
                if (index % 2 == 0) {
                    task = loadThumbnail(imageViews[i], null, file, holder);
                } else {
                    // 异步加载视频缩略图& 倒影放置到 reflectionView 上
                    task = loadThumbnail(imageViews[i], reflectionViews[index / 2], file, holder);
                }
                // Queued on the page's holder so destroyItem can clean pending loads when the page
                // leaves.
                holder.taskQueue.add(task);
            }
		}

		return viewGroup;
	}

    /**
     * Builds the disk path from the file's md5, then runs the task on the activity's work executor
     * when the context is a BaseActivity, or with plain execute otherwise.
     */
    private AsyncTaskBase<Void, Void, Bitmap> loadThumbnail(ImageView iv, ImageView reflectionView, File file, ViewHolder holder) {
        String savePath = StoragePathManager.getInstance().getImagesCachePath() + "thumb_" + file.md5 + ".tmp";
        String thumbUrl = file.getAvailableThumbnailUrl();
        AsyncTaskBase<Void, Void, Bitmap> task = new LoadThumbTask(holder.taskQueue, iv, reflectionView, savePath, thumbUrl, holder, file);
        if (mContext instanceof BaseActivity) {
            task.executeOnExecutor(((BaseActivity) mContext).getWorkExecutor(), new Void[] {});
        } else {
            task.execute(new Void [] {});
        }
        return task;
    }

	/**
	 * Holds the views and holder through weak references so a pending load does not keep a removed
	 * page in memory.
	 */
	class LoadThumbTask extends NormalPriorityTask<Void, Void, Bitmap> {

		private WeakReference<ImageView> imageView;
		private WeakReference<ImageView> reflectionView;
		private String savePath;
		private String url;
		/**
		 * Built in the background when a reflection view exists; onPostExecute rebuilds it only if
		 * it is missing or recycled.
		 */
		private Bitmap reflectionBitmap = null;
		private WeakReference<ViewHolder> holder;
		private File file;

		public LoadThumbTask(TaskQueue taskQueue, ImageView iv, ImageView reflectionView, String savePath, String thumbUrl, ViewHolder holder, File file) {
			super(taskQueue);
			this.imageView = new WeakReference<ImageView>(iv);
            this.reflectionView = (reflectionView != null) ?
                    new WeakReference<ImageView>(reflectionView) : null;
			this.savePath = savePath;
			this.url = thumbUrl;
			this.holder = new WeakReference<ViewHolder>(holder);
			this.file = file;
		}

		@Override
		protected Bitmap doInBackground(Void... voids) {
			Bitmap bitmap = null;
            OutputStream output = null;
			try {
				java.io.File f = new java.io.File(savePath);
				// A saved copy on disk is decoded first, bounded by a quarter of the maximum
				// thumbnail width and a third of its height.
				if (f.exists()) {
					bitmap = ImageUtil.decodeBitmap(savePath, AppConfig.maxThumbWidth / 4, AppConfig.maxThumbHeight / 3);
				}

                if (bitmap == null) {
                    // The download goes to a temp file under the md5 and is moved into savePath
                    // only when complete, so a cut-off download never replaces the saved copy.
                    String tempPath = StoragePathManager.getInstance().getDownloadUnfinishedPath() + file.md5;
                    output = new BufferedOutputStream(new FileOutputStream(tempPath));
                    loadNetApi();
                    netApi.downloadFile(url, 0, 0, output, null);
                    output.flush();

                    // Stays -1 when the response has no Content-Length, and then any downloaded
                    // size is accepted; a non-numeric value throws and ends in the Exception
                    // handler below.
                    long totalSize = -1;
                    for (Header header : netApi.getResponseHeaders()) {
                        if ("Content-Length".equalsIgnoreCase(header.getName())) {
                            totalSize = Long.valueOf(header.getValue());
                            break;
                        }
                    }

                    java.io.File tempFile = new java.io.File(tempPath);
                    // A length mismatch, say 4000 bytes received out of 5000 announced, discards
                    // the temp file and leaves bitmap null.
                    if (totalSize == -1 || totalSize == tempFile.length()) {
                        FileUtils.deleteFile(savePath);
                        FileUtils.moveFile(tempPath, savePath);
                        bitmap = ImageUtil.decodeBitmap(savePath, AppConfig.maxThumbWidth / 4, AppConfig.maxThumbHeight / 3);
                    } else {
                        FileUtils.deleteFile(tempPath);
                    }
                }

				//转正
				bitmap = ImageUtil.rotateBitmap(file, savePath, bitmap);
				bitmap = ImageUtil.cropToRatio(bitmap, itemWidth, itemHeight);

				// Only tasks for odd slots have a reflection view, so only they build a reflection
				// here.
				if (reflectionView != null && bitmap != null) {
					reflectionBitmap = ImageUtil
							.createReflectedBitmap(bitmap, 0, bitmap.getHeight() / 2, bitmap.getWidth(), bitmap.getHeight() / 2);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// On any exception a partly built bitmap is recycled and null is returned, so
				// onPostExecute shows nothing.
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					bitmap = null;
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				// Frees both caches; bitmap keeps whatever value it had when memory ran out.
				clearCache();//clear cache
			} finally {
                // Closed on every path, including when a saved copy was read from disk and nothing
                // was opened.
                if (output != null) {
                    try {
                        output.close();
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }

            return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// Null and recycled results leave the placeholder in place.
			if (bitmap == null || bitmap.isRecycled() || imageView == null || holder == null) {
				return;
			}

			ImageView iv = imageView.get();
			ViewHolder viewHolder = holder.get();
			// The page was destroyed or its view was collected, so the result is neither shown nor
			// cached.
			if (iv == null || viewHolder == null || !viewHolder.attached) {
				return;//已销毁
			}

			iv.setImageBitmap(bitmap);
			// Cached after display so that a rebuilt page shows the thumbnail without loading it
			// again.
			thumbCache.put(file.id, bitmap);

			if (reflectionView != null) {
				// Covers a reflection that is missing or was recycled after doInBackground built
				// it.
				if (reflectionBitmap == null || reflectionBitmap.isRecycled()) {
					//let's say, this 'reflectionBitmap' is created in that doInBackground method.
					reflectionBitmap = ImageUtil
							.createReflectedBitmap(bitmap, 0, bitmap.getHeight() / 2, bitmap.getWidth(), bitmap.getHeight() / 2);
				}

				ImageView imageView = reflectionView.get();
				if (imageView != null) {
					imageView.setImageBitmap(reflectionBitmap);
				}
				// Cached even when its view has been collected, since the bitmap itself is still
				// valid.
				reflectionCache.put(file.id, reflectionBitmap);
			}
		}
	}

	/**
	 * One per page: the attached flag is checked by finished tasks, and the queue collects the
	 * page's loads.
	 */
	static class ViewHolder {
		public boolean attached;
		public TaskQueue taskQueue = new TaskQueue();
	}

	// 有关焦点变换和点击事件的代码
	OnItemClickListener itemClickListener;
	/**
	 * Both listeners are read by the per-slot forwarders at event time, not copied when a page is
	 * built.
	 */
	OnItemSelectedListener itemSelectedListener;

    /**
     * 设置 item 点击事件的监听器
     *
     * @param itemClickListener 要设置的 item 点击事件监听器
     */
	public void setOnItemClickedListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

    /**
     * 设置 item 焦点变化的监听器
     *
     * @param itemSelectedListener 要设置的 item 焦点变化的监听器
     */
	public void setOnItemSelectedListener(OnItemSelectedListener itemSelectedListener) {
		this.itemSelectedListener = itemSelectedListener;
	}

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged, so
        // changes to the file list always show.
        return POSITION_NONE;
    }

	/**
	 * ViewPager 中 item 点击事件的监听器接口
	 */
	public interface OnItemClickListener {

        /**
         * item 点击事件回调
         *
         * @param viewPager        点击 item 所在的 viewpager
         * @param viewPagerItem    点击 item 所在的 viewpager 的当屏 item
         * @param selectedView     被点击的 item
         * @param selectedPosition viewpager 当前屏数索引
         * @param dataPosition     被点击 item 对应的数据索引
         */
		void onItemClicked(ViewGroup viewPager, ViewGroup viewPagerItem, View selectedView, int selectedPosition, int dataPosition);

	}

	/**
	 * 焦点改变监听器接口
	 *
	 * @see VideoPagerAdapter
	 */
	public interface OnItemSelectedListener {

        /**
         * item 焦点变化回调
         *
         * @param viewPager           选中 item 所在的 viewpager
         * @param viewPagerItem       选中 item 所在的 viewpager 的当屏 item
         * @param selectedView        被选中的 item
         * @param selectedViewPosition viewpager 当前屏数索引
         * @param dataPosition        被选中 item 对应的数据索引
         * @param hasFocus            是否有焦点
         */
		void onItemSelected(ViewGroup viewPager, ViewGroup viewPagerItem, View selectedView, int selectedViewPosition, int dataPosition, boolean hasFocus);

	}
}
