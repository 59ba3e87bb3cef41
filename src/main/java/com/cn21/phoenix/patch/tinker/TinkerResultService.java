/*
 * Takes the patch merge result, stops the separate patch process, and passes the success flag on
 * to PhoenixService.
 */
package com.cn21.phoenix.patch.tinker;

import com.cn21.phoenix.service.PhoenixService;
import com.cn21.phoenix.utils.Logger;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerServiceInternals;

public class TinkerResultService extends DefaultTinkerResultService {
    private static final String TAG = TinkerResultService.class.getSimpleName();

    @Override
    public void onPatchResult(final PatchResult result) {
        // A null result is only logged, and PhoenixService is not told of any result in that case.
        if (result == null) {
            Logger.error(TAG, "SampleResultService received null result!!!!");
            return;
        }
        Logger.info(TAG, "onPatchResult ---------->  " + result.toString());

        //first, we want to kill the patch service process
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());

        // 将合并结果回传给菲尼克斯
        PhoenixService.setTinkerMergeResult(result.isSuccess);
    }
}
