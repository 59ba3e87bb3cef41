/*
 * Reads the list cached by the file-list tasks for its FileListLoader and passes it to the
 * loader's callback. onPreExecute reports onLoadStart, the background step deserializes the file
 * named by the loader's cacheFileName, and onPostExecute passes the result, possibly null, to
 * onCachedFilesLoaded. Both callbacks are skipped once the activity is finishing or no callback is
 * set.
 */
package com.cn21.ecloud.tv.business;

import android.content.Context;
import android.text.TextUtils;

import com.cn21.common.util.AsyncTaskBase;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ApplicationEx;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

class CacheReadTask extends AsyncTaskBase {
    final FileListLoader owner;

    CacheReadTask(FileListLoader fileListLoader) {
        this.owner = fileListLoader;
    }

    @Override
    protected Object doInBackground(Object[] objs) {
        return readCache((Void[]) objs);
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverCache((ArrayList<File>) o);
    }

    @Override
    protected void onPreExecute() {
        if (owner.isCallbackActive()) {
            owner.callback.onLoadStart();
        }
    }

    /**
     * Returns null when the name is empty, the file is missing, or reading or casting fails; that
     * null is still delivered to the callback.
     */
    protected ArrayList<File> readCache(Void... voids) {
        Context context = ApplicationEx.app;
        // The list tasks write the cache with openFileOutput, into the app's files folder.
        if (!TextUtils.isEmpty(owner.cacheFileName) && context.getFileStreamPath(owner.cacheFileName).exists()) {
            FileInputStream fi = null;
            ObjectInputStream objectInputStream = null;
            try {
                fi = context.openFileInput(owner.cacheFileName);
                objectInputStream = new ObjectInputStream(fi);
                ArrayList<File> files = (ArrayList<File>) objectInputStream.readObject();
                return files;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing the ObjectInputStream also closes the FileInputStream under it, so fi is
                // closed on its own only when the wrapper was never created.
                if (objectInputStream != null )
                    try {
                        objectInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                else if (fi != null)
                    try {
                        fi.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

            }
        }

        return null;
    }

    protected void deliverCache(ArrayList<File> files) {
        if (owner.isCallbackActive()) {
            owner.callback.onCachedFilesLoaded(files);
        }
    }
}
