/*
 * Background task that fetches the album's photo structure, a list of cover summaries that each
 * carry a shootDate and a count, for the loader's classId, date range and file type. It then sets
 * up AlbumPhotoListLoader's paging in onPostExecute. Exceptions are caught in the background step
 * and kept in error, so onStructureLoaded decides the outcome instead of the exception escaping.
 */
package com.cn21.ecloud.tv.cache;

import com.cn21.ecloud.analysis.bean.MyAlbumPhotoStructure;
import com.cn21.ecloud.base.BaseServiceTask;
import com.cn21.ecloud.tv.BaseActivity;

class AlbumPhotoStructureTask extends BaseServiceTask {

    final AlbumPhotoListLoader owner;
    /**
     * Written in doInBackground and read in onPostExecute; it stays null on success.
     */
    private Exception error = null;

    AlbumPhotoStructureTask(AlbumPhotoListLoader owner, BaseActivity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadStructure(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onStructureLoaded((MyAlbumPhotoStructure) result);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    protected MyAlbumPhotoStructure loadStructure(Object... params) {
        MyAlbumPhotoStructure result = null;

        try {
            // Prepares the service before netService is read.
            loadNetService();

            // Reads the beginDate and endDate that loadAll wrote just before starting this task.
            result = netService.getAlbumPhotoStructure(Long.valueOf(owner.item.classId),
                    owner.item.beginDate, owner.item.endDate, owner.item.fileType);
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
        }

        return result;
    }

    /**
     * Nothing happens once the activity is finishing. A null or empty structure ends paging both
     * ways but still marks the structure ready and calls loadPrevious. An error leaves
     * loadEnabled false, so both load calls refuse.
     */
    protected void onStructureLoaded(MyAlbumPhotoStructure result) {
        if (!owner.activity.isFinishing()) {
            if (error == null) {
                if (result != null) {
                    if (result.mCoverAbstractList == null || result.mCoverAbstractList.isEmpty()) {
                        owner.hasNext = false;
                        owner.hasPrevious = false;
                    } else {
                        owner.skipToDate(result.mCoverAbstractList);
                    }
                }  else {
                    owner.hasNext = false;
                    owner.hasPrevious = false;
                }

                // loadEnabled must be set before loadPrevious, which refuses to send a request
                // while it is false.
                owner.loadEnabled = true;
                owner.loadPrevious();
            } else {
                owner.hasNext = false;
                owner.hasPrevious = false;
                owner.loadEnabled = false;
            }
        }
    }
}
