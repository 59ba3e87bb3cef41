/*
 * Presenter for the favorites file list. loadFiles shows the loading dialog and asks the model for
 * the first page of the current family's favorites; FileListLoadCallback stores the result in
 * fileList and updates the view. onItemClick reads that list: category 1 opens the picture viewer
 * on it, category 2 builds a music playlist from its audio entries. Item clicks therefore depend
 * on a completed load.
 */
package com.cn21.ecloud.tv.mvp.presenter;

import android.content.Context;
import android.content.Intent;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.netapi.family.BeanConverter;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.activity.DisplayPicActivity;
import com.cn21.ecloud.tv.activity.GeneralMoreActivity;
import com.cn21.ecloud.tv.activity.MusicPlayActivity;
import com.cn21.ecloud.tv.music.MusicInfo;
import com.cn21.ecloud.tv.mvp.contract.FileListContract;
import com.cn21.ecloud.tv.mvp.model.FileListModel;
import com.cn21.sdk.family.netapi.bean.File;

import java.util.ArrayList;
import java.util.List;

public class FileListPresenterImpl extends FileListContract.FileListPresenter {
    private Context context;
    /**
     * FileListModel has no fields, so one instance serves every load.
     */
    private FileListModel fileModel = new FileListModel();
    /**
     * Package-private so FileListLoadCallback can set it; null until the first successful load.
     */
    ArrayList<File> fileList;

    public FileListPresenterImpl(Context context) {
        this.context = context;
    }

    @Override
    public void loadFiles() {
        long familyId = FamilyManager.getInstance().getCurrentFamilyId();
        // Without an attached view the load is skipped and no dialog is shown.
        if (getView() == null) {
            return;
        }
        getView().showDialog();
        // Arguments in order: mediaType 1, iconOption 1, orderBy 3, descending, page 1, page size
        // 11.
        fileModel.loadFavoriteFiles(context, familyId, 1, 1, 3,
                true, 1, 11, new FileListLoadCallback(this), getView().getTransformer());
    }

    @Override
    public void openMoreList(int listType) {
        Intent intent = new Intent(context, GeneralMoreActivity.class);
        // listType is passed through unchanged for GeneralMoreActivity to read.
        intent.putExtra("listType", listType);
        context.startActivity(intent);
    }

    @Override
    public void onItemClick(int category, File item) {
        if (category == 1) {
            //最新推送
            List<com.cn21.ecloud.analysis.bean.File> showList = BeanConverter.translate(fileList);
            // indexOf compares with equals and gives -1 when the item is not in the list.
            int activeIndex = fileList.indexOf(item);
            Intent intent = new Intent(context, DisplayPicActivity.class);
            intent.putExtra("imageListKey", "NEWEST_LIST_IMAGE");
            intent.putExtra("listType", 2);
            intent.putExtra("activeImageIndex", activeIndex);
            // The converted list goes through the application object under the same key sent as
            // imageListKey, so the viewer can look it up.
            ApplicationEx.app.setInternalActivityParam("NEWEST_LIST_IMAGE", showList);
            context.startActivity(intent);
            return;
        }
        if (category == 2) {
            //我收藏的
            ArrayList<MusicInfo> musicFiles = new ArrayList<>();
            // Stays -1 if the clicked item is not a mediaType 2 file.
            int clickIndex = -1;

            for (File file : fileList) {
                if (file.mediaType == 2) {
                    MusicInfo musicFile = new MusicInfo();
                    musicFile.id = file.id;
                    musicFile.name = file.name;
                    musicFile.isPrefered = true;
                    // For the list [photo, song A, video, song B] with song B clicked, musicFiles
                    // becomes [A, B] and clickIndex is 1, the size before B is added.
                    if (musicFile.id == item.id) {
                        clickIndex = musicFiles.size();
                    }
                    musicFiles.add(musicFile);
                }
            }

            MusicPlayActivity.start(context, clickIndex, musicFiles);
            return;
        }
    }
}
