/*
 * Opens the photo viewer on a clicked personal photo. It copies the fragment's full photo list and
 * hands it to the viewer through an application-wide slot, keyed by the same name the intent
 * carries. The intent also passes the clicked photo's index, list type 2 and the fragment's
 * request parameter.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.Intent;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.smartphoto.netapi.bean.PicFileList;
import com.cn21.ecloud.tv.activity.YtDisplayPicActivity;
import com.cn21.ecloud.tv.adapter.PhotoGridAdapter;

import java.util.ArrayList;
import java.util.List;

class PersonalPhotoPicClickListener implements PhotoGridAdapter.PhotoClickCallback {

    final YtPersonalPhotoMoreFragment personalPhotoFragment;

    PersonalPhotoPicClickListener(YtPersonalPhotoMoreFragment fragment) {
        this.personalPhotoFragment = fragment;
    }

    @Override
    public void onPhotoClick(PicFileList.PicFile picFile) {
        final List<PicFileList.PicFile> list = new ArrayList<>(personalPhotoFragment.picFiles);
        // No entry is dropped here, so the index is the photo's position in the fragment's list,
        // or -1 if the photo is absent.
        int position = list.indexOf(picFile);
        int type = 2;

        Intent intent = new Intent(personalPhotoFragment.activity, YtDisplayPicActivity.class);
        intent.putExtra("imageListKey", "NEWEST_LIST_IMAGE");
        intent.putExtra("activeImageIndex", position);
        intent.putExtra("listType", type);
        intent.putExtra("Param", personalPhotoFragment.photoParam);
        ApplicationEx.app.setInternalActivityParam("NEWEST_LIST_IMAGE", list);
        personalPhotoFragment.startActivity(intent);
    }
}
