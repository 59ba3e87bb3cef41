/*
 * Gathers storage paths off the UI thread and then shows them: onPreExecute puts a WaitingView
 * over the fragment's rootView, doInBackground calls collectStoragePaths, and onPostExecute
 * removes the view and calls showStoragePaths.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.ViewGroup;

import com.cn21.common.util.AsyncTaskBase;
import com.cn21.ecloud.tv.ui.widget.WaitingView;

class LoadLocalFilesTask extends AsyncTaskBase<Void, Void, Void> {
    final LocalFileManagerFragment fragment;

    LoadLocalFilesTask(LocalFileManagerFragment localFileManagerFragment) {
        this.fragment = localFileManagerFragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // rootView is cast to ViewGroup, so the fragment's root view must be a ViewGroup.
        this.fragment.waitView = new WaitingView((ViewGroup) this.fragment.rootView);
        this.fragment.waitView.setMessage("正在加载数据");
        this.fragment.waitView.show();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        this.fragment.waitView.dismiss();
        this.cancel();
        this.fragment.showStoragePaths();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        this.fragment.collectStoragePaths();
        return null;
    }
}
