/*
 * Fills one cover tile from smart-category cover lists, album lists, memory albums or a single
 * file. The tile has a main image, two more images, a right-hand layout shown only in the
 * three-image case, and a category label. Each public setter picks an empty, single or three-image
 * layout and sets rightLayout's visibility itself, because the tile's views are reused. It then
 * hands a URL and a fallback drawable to ImageUtil.loadImage. PlayerState.isDisplayModeTwo()
 * chooses between cloud and family drawables and colours throughout. The views are bound once in
 * the constructor, so the parent must already contain them.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.analysis.bean.Album;
import com.cn21.ecloud.analysis.bean.AlbumList;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.MemoryAlbum;
import com.cn21.ecloud.analysis.bean.MemoryAlbumList;
import com.cn21.ecloud.glide.UrlBuilder;
import com.cn21.ecloud.smartphoto.netapi.bean.MultiBigCoverFileIdList;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.cache.ThemeBackgroundHelper;
import com.cn21.ecloud.util2.ImageUtil;

import java.util.List;

public class CoverLoader {
    private Activity activity;
    /**
     * Passed as the type argument to UrlBuilder.coverUrl whenever a cover URL is built.
     */
    private int mType;
    private ThemeBackgroundHelper uiHelper = ThemeBackgroundHelper.getInstance();

    public CoverLoader(Activity activity, View parent, int type) {
        this.activity = activity;
        mType = type;
        init(parent);
    }

    private ImageView firstCoverImage;
    private ImageView secondCoverImage;
    private ImageView thirdCoverImage;
    private RelativeLayout rightLayout;
    private TextView categoryText;

    private void init(View parent) {
        firstCoverImage = (ImageView) parent.findViewById(R.id.dynamic_cover_img1);
        secondCoverImage = (ImageView) parent.findViewById(R.id.dynamic_cover_img2);
        thirdCoverImage = (ImageView) parent.findViewById(R.id.dynamic_cover_img3);
        rightLayout = (RelativeLayout) parent.findViewById(R.id.dynamic_cover_right_layout);
        categoryText = (TextView) parent.findViewById(R.id.smart_cover_item_name);
    }

    /**
     * The layout choice counts fileIds, but every image URL comes from coverList. With 2 ids only
     * coverList[0] is shown; with 5 ids coverList[0..2] are shown, so coverList must then hold at
     * least three entries.
     */
    public void setCovers(List<Long> fileIds, List<MultiBigCoverFileIdList> coverList, int category) {

        if (fileIds == null || fileIds.isEmpty() || coverList == null || coverList.isEmpty()) {
            showEmptyCover(category);
        } else {
            if (fileIds.size() < 3) {
                Long fileId = fileIds.get(0);
                MultiBigCoverFileIdList temp = coverList.get(0);
                showSingleCover(fileId, temp);
            } else {
                showMultiCovers(fileIds, coverList);
            }
        }

        // Runs on every path, so the label is refreshed even when the empty cover is shown.
        updateCategoryLabel(category);
    }

    /**
     * albumList.albums must be non-null. Three albums are shown only when there are at least three
     * and the second has a largeUrl; for example, four albums whose second largeUrl is empty show
     * just the first.
     */
    public void setAlbumList(AlbumList albumList) {
        if (albumList == null || albumList.albums.isEmpty()) {
            showEmptyCover(3);
        } else if (albumList.albums.size() < 3) {
            showAlbumCover(albumList.albums.get(0));
        } else if (TextUtils.isEmpty(albumList.albums.get(1).largeUrl)) {
            showAlbumCover(albumList.albums.get(0));
        } else {
            showAlbumCovers(albumList);
        }

        // Category 3 matches none of updateCategoryLabel's cases, so the label text and colour are
        // left as they were.
        updateCategoryLabel(3);
    }

    public void setMemoryAlbumList(MemoryAlbumList albumList) {
        // A first album whose coverFileId is 0 counts as having no cover, and only the first album
        // is shown in any case.
        if (albumList == null || albumList.album.isEmpty() || albumList.album.get(0).coverFileId == 0) {
            showEmptyCover(3);
        } else {
            showMemoryAlbumCover(albumList.album.get(0));
        }

        updateCategoryLabel(3);
    }

    /**
     * Display mode two takes the ecloud colours and any other mode the family colours. Categories
     * 0, 1 and 2 get the person, place and things labels; any other value leaves the label
     * untouched.
     */
    private void updateCategoryLabel(int category) {
        if (PlayerState.isDisplayModeTwo()) {
            if (category == 0) {
                categoryText.setText("人物");
                categoryText.setBackgroundColor(activity.getResources().getColor(R.color.ecloud_person));
            } else if (category == 1) {
                categoryText.setText("地点");
                categoryText.setBackgroundColor(activity.getResources().getColor(R.color.ecloud_city));
            } else if (category == 2) {
                categoryText.setText("事物");
                categoryText.setBackgroundColor(activity.getResources().getColor(R.color.ecloud_things));
            }
        } else {
            if (category == 0) {
                categoryText.setText("人物");
                categoryText.setBackgroundColor(activity.getResources().getColor(R.color.family_person));
            } else if (category == 1) {
                categoryText.setText("地点");
                categoryText.setBackgroundColor(activity.getResources().getColor(R.color.family_city));
            } else if (category == 2) {
                categoryText.setText("事物");
                categoryText.setBackgroundColor(activity.getResources().getColor(R.color.family_things));
            }
        }
    }

    /**
     * A non-zero resId wins over the file; otherwise the file's own image is loaded.
     */
    public void setFileCover(File file, int resId) {
        showFileCover(file, resId);
    }

    private void showMultiCovers(List<Long> fileIds, List<MultiBigCoverFileIdList> coverList) {
        rightLayout.setVisibility(View.VISIBLE);
        // Each coverList entry supplies both the file id and the face data for its URL.
        loadCover(firstCoverImage, Long.valueOf(coverList.get(0).fileId), coverList.get(0), null);
        loadCover(secondCoverImage, Long.valueOf(coverList.get(1).fileId), coverList.get(1), null);
        loadCover(thirdCoverImage, Long.valueOf(coverList.get(2).fileId), coverList.get(2), null);
    }

    private void showAlbumCovers(AlbumList albumList) {
        rightLayout.setVisibility(View.VISIBLE);

        List<Album> albums = albumList.albums;
        // Album covers carry no face data; a non-empty largeUrl is used as is, else a cover URL is
        // built from coverFileId.
        loadCover(firstCoverImage, albums.get(0).coverFileId, null, albums.get(0).largeUrl);
        loadCover(secondCoverImage, albums.get(1).coverFileId, null, albums.get(1).largeUrl);
        loadCover(thirdCoverImage, albums.get(2).coverFileId, null, albums.get(2).largeUrl);
    }

    private void showSingleCover(Long fileId, MultiBigCoverFileIdList temp) {
        rightLayout.setVisibility(View.GONE);

        loadCover(firstCoverImage, Long.valueOf(temp.fileId), temp, null);
    }

    private void showAlbumCover(Album temp) {
        rightLayout.setVisibility(View.GONE);

        loadCover(firstCoverImage, temp.coverFileId, null, temp.largeUrl);
    }

    private void showFileCover(File file, int resId) {
        rightLayout.setVisibility(View.GONE);
        if (0 != resId) {
            firstCoverImage.setImageResource(resId);
            return;
        }

        // emptyName is the image itself when the file is null or has id 0, and the fallback passed
        // to ImageUtil otherwise.
        int emptyName = PlayerState.isDisplayModeTwo() ? R.drawable.last_video_cloud_empty_cover : R.drawable.last_video_family_empty_cover;
        if (file == null || 0 == file.id) {
            firstCoverImage.setImageResource(emptyName);
        } else {
            String url = UrlBuilder.fileUrl(file.id);
            loadCoverWithPlaceholder(firstCoverImage, file.id, null, url, emptyName);
        }
    }

    private void showMemoryAlbumCover(MemoryAlbum temp) {
        rightLayout.setVisibility(View.GONE);

        loadMemoryCover(firstCoverImage, temp.coverFileId, null);
    }

    /**
     * Categories 0 to 2 each have a themed placeholder; 3 and every other value use the album or
     * memory empty cover.
     */
    private void showEmptyCover(int category) {
        rightLayout.setVisibility(View.GONE);

        int imageResId = 0;
        switch (category) {
            case 0:
                imageResId = PlayerState.isDisplayModeTwo() ? R.drawable.ecloud_human : R.drawable.family_human;
                break;
            case 1:
                imageResId = PlayerState.isDisplayModeTwo() ? R.drawable.ecloud_location : R.drawable.family_location;
                break;
            case 2:
                imageResId = PlayerState.isDisplayModeTwo() ? R.drawable.ecloud_things : R.drawable.family_things;
                break;
            default:
                imageResId = PlayerState.isDisplayModeTwo() ? R.drawable.default_my_album_cover : R.drawable.memory_empty_cover;
                break;
        }
        firstCoverImage.setImageResource(imageResId);
    }

    /**
     * Fallback drawable for every image loaded through loadCover.
     */
    private int getEmptyResource() {
        return PlayerState.isDisplayModeTwo() ? R.drawable.default_cloud_photo_icon : R.drawable.default_family_photo_icon;
    }

    /**
     * A non-empty largeUrl is used unchanged; otherwise the URL is built from fileId, temp's
     * faceData (null when temp is null) and mType.
     */
    private void loadCover(ImageView imageView, long fileId, MultiBigCoverFileIdList temp, String largeUrl) {

        String fileData = null;
        if (temp != null)
            fileData = temp.faceData;
        String url;
        if (TextUtils.isEmpty(largeUrl))
            url = UrlBuilder.coverUrl(fileId, fileData, mType);
        else
            url = largeUrl;

        int emptyCover = getEmptyResource();
        ImageUtil.loadImage(activity, imageView, fileId, url, emptyCover);
    }

    /**
     * Same URL rule as loadCover, but the caller supplies the fallback drawable instead of
     * getEmptyResource().
     */
    private void loadCoverWithPlaceholder(ImageView imageView, long fileId, MultiBigCoverFileIdList temp, String largeUrl, int emptyCover) {

        String fileData = null;
        if (temp != null)
            fileData = temp.faceData;
        String url;
        if (TextUtils.isEmpty(largeUrl))
            url = UrlBuilder.coverUrl(fileId, fileData, mType);
        else
            url = largeUrl;

        ImageUtil.loadImage(activity, imageView, fileId, url, emptyCover);
    }

    /**
     * Memory covers use UrlBuilder.fileUrl rather than coverUrl, so neither face data nor mType
     * plays a part. Their fallback is memory_empty_cover in both display modes.
     */
    private void loadMemoryCover(ImageView imageView, long fileId, String largeUrl) {
        int emptyCover = R.drawable.memory_empty_cover;

        String url;
        if (TextUtils.isEmpty(largeUrl)) {
            url = UrlBuilder.fileUrl(fileId);
        } else {
            url = largeUrl;
        }

        ImageUtil.loadImage(activity, imageView, fileId, url, emptyCover);
    }
}
