/*
 * Defines the file-list screen's view and presenter contracts. The view displays files and a
 * result state, and supplies an Rx transformer that the model composes into its request. The
 * presenter loads files, opens a more-list screen and handles item clicks.
 */
package com.cn21.ecloud.tv.mvp.contract;

import io.reactivex.ObservableTransformer;

import com.cn21.ecloud.tv.mvp.base.BasePresenter;
import com.cn21.ecloud.tv.mvp.base.BaseView;
import com.cn21.sdk.family.netapi.bean.File;

import java.util.ArrayList;

public interface FileListContract {

    interface FileListView extends BaseView {
        void showFiles(ArrayList<File> files);

        /**
         * Flag pairs used by FileListLoadCallback: (false, false) on success, (true, false) when
         * the result or its list is missing, (true, true) when the request failed.
         */
        void showResult(boolean loadError, boolean netError);

        <T> ObservableTransformer<T, T> getTransformer();
    }

    abstract class FileListPresenter extends BasePresenter<FileListView> {

        public abstract void loadFiles();

        public abstract void openMoreList(int listType);

        public abstract void onItemClick(int position, File item);
    }
}
