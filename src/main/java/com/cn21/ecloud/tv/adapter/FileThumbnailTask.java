/*
 * Loads one file thumbnail for FileListAdapter2. In doInBackground it reuses a thumbnail file in
 * the images cache directory or downloads the thumbnail URL into that file, then decodes and
 * rotates the image. onPostExecute sets the bitmap on the ImageView only if the view still shows
 * the same row, and stores it in the adapter's memory cache by file id. The view, position and
 * file come from the execute parameters inside decodeThumbnail, so onPostExecute depends on that
 * having run.
 */
package com.cn21.ecloud.tv.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.base.StoragePathManager;
import com.cn21.ecloud.base.task.HighPriorityTask;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.util2.FileUtils;
import com.cn21.ecloud.util2.ImageUtil;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

class FileThumbnailTask extends HighPriorityTask {
    /**
     * Weak, so a pending task does not keep a discarded row view alive.
     */
    private WeakReference<ImageView> imageViewRef;
    private int position;

    private File file = null;
    final FileListAdapter2 adapter;

    FileThumbnailTask(FileListAdapter2 adapter, BaseActivity activity) {
        super(activity);
        this.adapter = adapter;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return decodeThumbnail(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onPostExecute((Bitmap) result);
    }

    protected Bitmap decodeThumbnail(Object... params) {
        // Parameters must be ImageView, Integer position and File, in the order FileListAdapter2
        // passes them.
        imageViewRef = new WeakReference((ImageView) params[0]);
        position = (Integer) params[1];
        file = (File) params[2];
        Bitmap result = null;
        //缩略图存放路径
        java.io.File myFile = new java.io.File("litimg_" + file.id + ".tmp");

        java.io.File imagesDir = new java.io.File(StoragePathManager.getInstance().getImagesCachePath());
        imagesDir.mkdirs();
        //超过500m清空缩略图缓存
        try {
            if (FileUtils.getFolderSizeInMb(imagesDir) >= 500L) {
                FileUtils.deleteRecursive(StoragePathManager.getInstance().getImagesCachePath(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        java.io.File thumbFile = new java.io.File(imagesDir, myFile.getName());

        if (thumbFile.exists()) {
            // A cached file is decoded scaled to the configured thumbnail width and height.
            result = ImageUtil.decodeBitmap(thumbFile.getAbsolutePath(), AppConfig.THUMBNAIL_WIDTH, AppConfig.THUMBNAIL_HEIGHT);
        }

        String url = file.getAvailableThumbnailUrl();
        // A download happens only when no cached file was decoded and the file offers a thumbnail
        // URL.
        if (result == null && !TextUtils.isEmpty(url)) {
            OutputStream out = null;
            try {
                //生成缩略图文件
                out = new BufferedOutputStream(new FileOutputStream(thumbFile));
                loadNetApi();
                netApi.downloadFile(url, 0, 0, out, null);
                out.flush();

                result = BitmapFactory.decodeFile(thumbFile.getPath());
            } catch (Exception e) {
                e.printStackTrace();
                // The possibly partial file is deleted so a later call does not decode it as a
                // cached thumbnail.
                thumbFile.delete();
            } finally {
                if (out != null)
                    try {
                        out.close();

                    } catch ( Exception e ){
                    }
            }
        }

        //旋转图片
        result = ImageUtil.rotateBitmap(file, thumbFile.getAbsolutePath(), result);
        return result;
    }

    protected void onPostExecute(Bitmap result) {
        //设置缩略图
        ImageView imageView = imageViewRef != null ? imageViewRef.get() : null;
        if (imageView != null) {
            // The tag is the row position set by getView; if the view now shows another row, the
            // bitmap is not shown there.
            int newPosition = (Integer) imageView.getTag();
            if (result != null) {
                try {
                    if (newPosition == position) {
                        Logger.d("cloudFileAdapter",
                                "oldPosition = " + position
                        );
                        imageView.setImageBitmap(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The bitmap is cached even when the row changed, so the next getView for this
                // file shows it at once; nothing is cached if decoding failed or the ImageView was
                // already collected.
                adapter.thumbnailCache.put(file.id, result);
            }
        }
    }
}
