/*
 * Runs one test call to the configured URL through the family service and emits the response text
 * as a single item. startTime is stamped just before the call, so the consumer can report how long
 * it took. A thrown exception becomes the emitted text instead of a stream error, so a string is
 * emitted whether the call succeeds or throws.
 */
package com.cn21.ecloud.tv.activity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.cn21.ecloud.netapi.service.impl.FamilyServiceManager;

class ShowTxtSubscriber implements ObservableOnSubscribe<String> {
    final ShowTxtActivity showTxtActivity;

    ShowTxtSubscriber(ShowTxtActivity showTxtActivity) {
        this.showTxtActivity = showTxtActivity;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) {
        String result = null;
        FamilyServiceManager familyServiceManager = new FamilyServiceManager();
        showTxtActivity.startTime = System.currentTimeMillis();
        try {
            result = familyServiceManager.getFamilyService().testApi(showTxtActivity.testInfo.url, "GET", showTxtActivity.getHeaderParams(), showTxtActivity.getParamMap());
            // 该接口固定显示 200 OK.
            if (showTxtActivity.testInfo.url.equals("http://api.service.example/family/manage/loginFamilyMerge.action")) {
                result = "200 OK.";
            }
        } catch (Exception e) {
            result = e == null ? "null" : e.getMessage();
            // A null message becomes "null", and any "appKey=" text is removed from the message
            // before it is shown.
            result = result == null ? "null" : result.replace("appKey=", "");
        }
        emitter.onNext(result);
    }
}
