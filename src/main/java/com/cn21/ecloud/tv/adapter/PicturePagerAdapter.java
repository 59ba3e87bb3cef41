/*
 * Splits the files list into pages of eight images for a TVViewPager. Each page is inflated on
 * demand and each image is filled either from an in-memory bitmap cache or with a placeholder
 * while a background ThumbnailTask loads it. ThumbnailTask reads a disk cache file named after the
 * file's md5. Otherwise it downloads into an unfinished path, checks the length against
 * Content-Length, moves the file into the cache, then decodes, rotates and crops it. Images at odd
 * indexes also get a reflected bitmap in the reflection view at index / 2. Each page's PageHolder
 * collects its tasks, and its isActive flag, cleared in destroyItem, makes late results be
 * dropped.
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
import com.cn21.common.util.TaskManager;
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

public class PicturePagerAdapter extends PagerAdapter {
    
    private final String TAG = "PicturePagerAdapter";
    
    // 页面传进来的集合
    ArrayList<File> files;
    
    /**
     * Keyed by file id. It is built with a capacity of 12 in the constructor, while
     * reflectionBitmapCache gets a capacity of PAGE_SIZE, that is 8.
     */
    private PriorityCache<Long, Bitmap> bitmapCache;
    private PriorityCache<Long, Bitmap> reflectionBitmapCache;
    private int smallItemWidth;                //缩略图宽度
    /**
     * Width used for the two big tiles, indexes 0 and 5, plus 3 pixels. bigItemHeight is the
     * height for every tile.
     */
    private int bigItemWidth;                //缩略图宽度
    private int bigItemHeight;
    
    //上下文
    Context mContext;
    
    /**
     * Eight image slots per page. The four reflection slots match the odd indexes: 1 maps to 0, 3
     * to 1, 5 to 2 and 7 to 3, through index / 2.
     */
    final int[] imageViewIds = {R.id.image_view_1, R.id.image_view_2, R.id.image_view_3, R.id.image_view_4, R.id.image_view_5, R.id.image_view_6, R.id.image_view_7, R.id.image_view_8};
    private final int[] reflectionViewIds = {R.id.reflection_view_1, R.id.reflection_view_2, R.id.reflection_view_3, R.id.reflection_view_4};
    /**
     * Derived from the array length, so it is 8. Paging, the last-page length and itemIndex all
     * depend on it.
     */
    final int PAGE_SIZE = imageViewIds.length;
    
    /**
     * Stored as the page view's tag. onPostExecute checks isActive before touching views, and
     * loader gathers every thumbnail task started for the page.
     */
    static class PageHolder {
        public boolean isActive;
        public TaskManager loader = new TaskManager();
    }
    
    /**
     * 点击监听
     */
    public interface OnItemClickListener {
        /**
         * @param groupView   image view的父view的父view
         * @param parent      image view的父view
         * @param view        image view
         * @param position    当前所在page
         * @param itemIndex   在列表中的索引值
         */
        void onItemClick(ViewGroup groupView, ViewGroup parent, View view, int position, int itemIndex);
    }
    
    /**
     * 焦点监听
     */
    public interface OnItemSelectedListener {
        /**
         * @param groupView   image view的父view的父view
         * @param parent      image view的父view
         * @param view        image view
         * @param position    当前所在page
         * @param itemIndex   在列表中的索引值
         */
        void onItemSelected(ViewGroup groupView, ViewGroup parent, View view, int position, int itemIndex, boolean hasFocus);
    }
    
    OnItemClickListener itemClickListener;
    OnItemSelectedListener itemSelectedListener;
    
    /**
     * The list is kept by reference, so getCount and instantiateItem read its current size each
     * time.
     */
    public PicturePagerAdapter(Context mContext, ArrayList<File> files) {
        this.mContext = mContext;
        this.files = files;
        
        final int DEFAULT_MAX_CACHE_SIZE = 12;
        final byte DEFAULT_HISTORY = 2;
        bitmapCache = new PriorityCache<Long, Bitmap>(DEFAULT_MAX_CACHE_SIZE, DEFAULT_HISTORY);
        reflectionBitmapCache = new PriorityCache<Long, Bitmap>(PAGE_SIZE, DEFAULT_HISTORY);
        
        smallItemWidth = this.mContext.getResources().getDimensionPixelOffset(R.dimen.main_picture_list_small_item_width);
        bigItemWidth = this.mContext.getResources().getDimensionPixelOffset(R.dimen.main_picture_list_big_item_width);
        bigItemHeight = this.mContext.getResources().getDimensionPixelOffset(R.dimen.main_picture_list_big_item_height);
    }

    /**
     * Also called from ThumbnailTask when decoding runs out of memory, which empties both caches.
     */
    public void clearPictureCache() {
        Logger.i(TAG, "clean picture cache");
        if (bitmapCache != null) {
            bitmapCache.clear();
        }

        if (reflectionBitmapCache != null) {
            reflectionBitmapCache.clear();
        }
    }
    
    @Override
    public int getCount() {
        // Ceiling division of the file count by PAGE_SIZE. For example, 17 files give 17 / 8 = 2
        // with remainder 1, so 3 pages; 16 files give 2 pages; a null or empty list gives 0.
        return null != files && files.size() > 0 ? files.size() % PAGE_SIZE == 0 ? files.size() / PAGE_SIZE : files.size() / PAGE_SIZE + 1 : 0;
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough.
        return view == object;
    }
    
    /**
     * 销毁屏幕
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The tag was set in instantiateItem. isActive is cleared before the loader is cleaned, so
        // any task that still finishes afterwards skips this page's views and the caches.
        PageHolder pageHolder = (PageHolder) ((View) object).getTag();
        pageHolder.isActive = false;
        
        if (null != pageHolder.loader) {
            pageHolder.loader.clean();
        }
        
        ((TVViewPager) container).removeView((View) object);
        
        // If the destroyed page was the primary one, primaryPosition falls back to the -99
        // sentinel.
        if (primaryPosition == position) {
            primaryPosition = unusedByte;
        }
    }
    
    /**
     * -99 can never equal a page index, because pager positions start at 0.
     */
    final private byte unusedByte = -99;
    private int primaryPosition = unusedByte;
    
    /**
     * Only records the position; destroyItem is the other place that reads it.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (null != container && null != object && primaryPosition != position) {
            primaryPosition = position;
        }
    }
    
    /**
     * 创建屏幕
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without a parent, then added to the container by hand; the same view is
        // returned as the page key.
        ViewGroup view = (ViewGroup) LayoutInflater.from(PicturePagerAdapter.this.mContext).inflate(R.layout.picture_list, null);
        PageHolder pageHolder = new PageHolder();
        pageHolder.isActive = true;
        view.setTag(pageHolder);
        final ViewGroup gridView = view;
        container.addView(gridView);
        
        final ImageView[] imageViews = new ImageView[imageViewIds.length];
        for (int i = 0; i < imageViewIds.length; i++) {
            imageViews[i] = (ImageView) view.findViewById(imageViewIds[i]);
        }
        
        ImageView[] reflectionViews = new ImageView[reflectionViewIds.length];
        for (int i = 0; i < reflectionViewIds.length; i++) {
            reflectionViews[i] = (ImageView) view.findViewById(reflectionViewIds[i]);
        }
        
        // Only the last page can be short. For example, with 17 files page 2 gets 17 % 8 = 1, so
        // image slot 0 is filled and slots 1 to 7 are made INVISIBLE.
        int currentLen = PAGE_SIZE;
        if (position == (getCount() - 1)) {
            if (files.size() % PAGE_SIZE == 0) {
                currentLen = PicturePagerAdapter.this.PAGE_SIZE;
                
            } else {
                currentLen = files.size() % PicturePagerAdapter.this.PAGE_SIZE;
            }
            
            for (int i = currentLen; i < imageViews.length; i++) {
                imageViews[i].setVisibility(View.INVISIBLE);
            }
        }
        // Converts the page to the index of its first file; page 2 starts at 16, so its first
        // itemIndex is 16.
        int startPos = position * PicturePagerAdapter.this.PAGE_SIZE;
        int length = Math.min(currentLen, imageViews.length);
        for (int i = 0; i < length; i++) {
            final int index = i;
            final int itemIndex = startPos + index;
            
            imageViews[index].setOnClickListener(new PictureClickListener(this, container, gridView, position, itemIndex));

            imageViews[index].setOnFocusChangeListener(new PictureFocusListener(this, container, gridView, position, itemIndex));

            // In range because currentLen limits the loop to the files that exist on this page.
            final File file = files.get(itemIndex);
            
            // A recycled bitmap counts as a miss and goes through the placeholder and load path.
            Bitmap bitmap = bitmapCache.get(file.id);
            if (null != bitmap && !bitmap.isRecycled()) {
                imageViews[index].setImageBitmap(bitmap);

                // Only odd slots have a reflection. It mirrors the lower half of the bitmap; for a
                // 200-pixel-high bitmap it starts at y = 100 and is 100 pixels high.
                if (index % 2 != 0) {
                    Bitmap reflectionBitmap = reflectionBitmapCache.get(file.id);
                    if (null != reflectionBitmap && !reflectionBitmap.isRecycled()) {
                        reflectionViews[index / 2].setImageBitmap(reflectionBitmap);
                    } else {
                        reflectionBitmap = ImageUtil.createReflectedBitmap(bitmap, 0, bitmap.getHeight() / 2, bitmap.getWidth(), bitmap.getHeight() / 2);
                        reflectionViews[index / 2].setImageBitmap(reflectionBitmap);

                        reflectionBitmapCache.put(file.id, reflectionBitmap);
                    }
                }
            } else {
                //占位图
                Bitmap placeholder;
                // Slots 0 and 5 are the big tiles. The placeholder is cropped to the same width
                // that loadThumbnail gives the task, so the real image replaces it at the same
                // shape.
                if (0 == index || 5 == index) {
                    placeholder = ImageUtil.cropToRatio(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_default_picture), bigItemWidth + 3, bigItemHeight);
                } else {
                    placeholder = ImageUtil.cropToRatio(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_default_picture), smallItemWidth, bigItemHeight);
                }
                imageViews[index].setImageBitmap(placeholder);
                
                //网络请求数据
                AsyncTaskBase<Void, Void, Bitmap> thumbnailTask = null;
                // Odd slots pass their reflection view, and even slots pass null, which tells the
                // task not to build a reflection.
                if (index % 2 != 0) {
                    thumbnailTask = loadThumbnail(index, imageViews[index], reflectionViews[index / 2], file, pageHolder);
                } else {
                    thumbnailTask = loadThumbnail(index, imageViews[index], null, file, pageHolder);
                }
                // The task was started inside loadThumbnail and is recorded here as well, besides
                // being handed the loader in its constructor.
                pageHolder.loader.add(thumbnailTask);
            }
        }
        return view;
    }
    
    private AsyncTaskBase<Void, Void, Bitmap> loadThumbnail(int index, ImageView imageView, ImageView reflectionView, File file, PageHolder pageHolder) {
        // The cache file name depends only on md5, so files with the same content share one cached
        // thumbnail.
        String savePath = StoragePathManager.getInstance().getImagesCachePath() + "thumb_" + file.md5 + ".tmp";
        
        String url = file.getAvailableThumbnailUrl();
        AsyncTaskBase<Void, Void, Bitmap> task = new ThumbnailTask((0 == index || 5 == index) ? (bigItemWidth + 3) : smallItemWidth, pageHolder.loader, imageView, reflectionView, savePath, url, pageHolder, file);
        // An activity derived from BaseActivity supplies its own work executor; any other context
        // uses AsyncTask's default execute.
        if (mContext instanceof BaseActivity) {
            task.executeOnExecutor(((BaseActivity) mContext).getWorkExecutor());
        } else {
            task.execute();
        }
        return task;
    }
    
    /**
     * Runs as a NormalPriorityTask registered with the page's TaskManager. It holds views and the
     * page holder through weak references, so a pending task does not keep a destroyed page alive.
     */
    class ThumbnailTask extends NormalPriorityTask<Void, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap result = null;
            OutputStream stream = null;
            
            try {
                java.io.File diskFile = new java.io.File(savePath);
                // The decode is bounded by a quarter of the screen width and a third of its
                // height; a 1920x1080 screen gives 480x360.
                if (diskFile.exists()) {
                    result = ImageUtil.decodeBitmap(savePath, AppConfig.screenWidth/4, AppConfig.screenHeight/3);
                }
                
                // Reached when there is no cache file or when decoding it returned null.
                if (null == result) {
                    // Downloads to a separate unfinished path first, so a partial download is
                    // never left at savePath.
                    String destFile = StoragePathManager.getInstance().getDownloadUnfinishedPath() + file.md5;
                    stream = new BufferedOutputStream(new FileOutputStream(destFile));
                    
                    loadNetApi();
                    netApi.downloadFile(url, 0L, 0L, stream, null);
                    stream.flush();
                    
                    // Stays -1 when the response has no Content-Length header; the download is
                    // then accepted without a length check.
                    long contentLen = -1;
                    Header[] headers = netApi.getResponseHeaders();
                    for (Header h : headers) {
                        if ("Content-Length".equalsIgnoreCase(h.getName())) {
                            contentLen = Long.valueOf(h.getValue());
                            break;
                        }
                    }
                    
                    diskFile = new java.io.File(destFile);
                    long destFileLen = diskFile.length();
                    
                    // On a length mismatch the partial file is deleted and result stays null.
                    // Otherwise any old cache file is deleted before the move, so moveFile does
                    // not meet an existing target.
                    if (contentLen != -1 && contentLen != destFileLen) {
                        FileUtils.deleteFile(destFile);
                    } else {
                        FileUtils.deleteFile(savePath);
                        FileUtils.moveFile(destFile, savePath);
                        result = ImageUtil.decodeBitmap(savePath, AppConfig.screenWidth/4, AppConfig.screenHeight/3);
                    }
                }
                
                //旋转
                result = ImageUtil.rotateBitmap(file, savePath, result);
                // 缩略图裁剪
                result = ImageUtil.cropToRatio(result, thumbnailWidth, bigItemHeight);
                
                // The reflection is built in the background only for tasks that were given a
                // reflection view, that is, odd slots.
                if (null != reflectionViewWR && null != result) {
                    reflectionBitmap = ImageUtil.createReflectedBitmap(result, 0, result.getHeight() / 2, result.getWidth(), result.getHeight() / 2);
                }
                
            } catch (Exception e) {
                // Any exception recycles a partly built result and returns null, so onPostExecute
                // shows nothing and the placeholder stays.
                e.printStackTrace();

                if (null != result && !result.isRecycled()) {
                    result.recycle();
                    result = null;
                }            
            } catch (OutOfMemoryError e) {
                // On OutOfMemoryError both caches are emptied and result is returned with whatever
                // value it held when the error occurred.
                e.printStackTrace();
                clearPictureCache();
            } finally {
                if (stream != null) {
                    // Close errors are ignored, so they cannot replace the bitmap already chosen
                    // as the result.
                    try {
                        stream.close();
                    } catch (Exception e) {
                    }
                }
            }
            return result;
        }
        
        @Override
        protected void onPostExecute(Bitmap result) {
            // The bitmap is shown and cached only while the image view still exists and the page
            // is active, so results for destroyed pages never reach bitmapCache.
            if (null != result && !result.isRecycled() && null != imageViewWR && null != holderWR) {
                ImageView imageView = imageViewWR.get();
                
                PageHolder pageHolder = holderWR.get();
                
                if (null != imageView && null != pageHolder && pageHolder.isActive) {
                    imageView.setImageBitmap(result);
                    bitmapCache.put(file.id, result);
                    
                    if (null != reflectionViewWR) {
                        // The reflection is rebuilt on the UI thread if the background step did
                        // not produce a usable one.
                        if (null == reflectionBitmap || reflectionBitmap.isRecycled()) {
                            reflectionBitmap = ImageUtil.createReflectedBitmap(result, 0, result.getHeight() / 2, result.getWidth(), result.getHeight() / 2);
                        }
                        
                        ImageView reflectionView = reflectionViewWR.get();
                        if (reflectionView != null) {
                            reflectionView.setImageBitmap(reflectionBitmap);
                        }
                        // Cached even if the reflection view was already collected, so a later
                        // instantiateItem can use it directly.
                        reflectionBitmapCache.put(file.id, reflectionBitmap);
                    }
                    
                }
            }
        }
        
        private File file;
        private String url;
        private String savePath;
        private WeakReference<ImageView> imageViewWR;
        private WeakReference<ImageView> reflectionViewWR;
        private WeakReference<PageHolder> holderWR;
        private Bitmap reflectionBitmap = null;
        private int thumbnailWidth;
        
        /**
         * A null reflectionView leaves reflectionViewWR null; both background and post-execute
         * steps use that to skip reflection work.
         */
        public ThumbnailTask(int thumbnailWidth, TaskManager loader, ImageView imageView, ImageView reflectionView, String savePath, String url, PageHolder pageHolder, File file) {
            super(loader);
            
            this.imageViewWR = new WeakReference<ImageView>(imageView);
            this.reflectionViewWR = reflectionView != null ? new WeakReference<ImageView>(reflectionView) : null;
            this.savePath = savePath;
            this.url = url;
            this.holderWR = new WeakReference<PageHolder>(pageHolder);
            this.file = file;
            this.thumbnailWidth = thumbnailWidth;
        }
    }
    
    public void setOnItemClickedListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
    
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }
    
    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as changed, so notifyDataSetChanged makes the pager destroy and
        // rebuild all pages.
        return PagerAdapter.POSITION_NONE;
    }
    
}
