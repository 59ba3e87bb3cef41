/*
 * Receives the parsed ad reply, stores its timestamp and list in AdDataManager, runs the optional
 * success listener, then either reports event 199 or preloads images depending on Config2.enabled.
 */
package com.smarthome.librarysdk.data;

import com.smarthome.common.Config2;
import com.smarthome.common.util.GsonUtil;
import com.smarthome.common.util.Logger;
import com.smarthome.librarysdk.MSGHelper;
import com.smarthome.librarysdk.model.MessageEntity;
import com.smarthome.librarysdk.network.HeartbeatCallback;

class MessageFetchCallback extends HeartbeatCallback.ResponseListener {
    private final HeartbeatCallback.OnSuccessListener listener;

    MessageFetchCallback(HeartbeatCallback.OnSuccessListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(Object o) {
        MessageEntity messageEntity = (MessageEntity) o;
        handleMessage(messageEntity);
    }

    public void handleMessage(MessageEntity entity) {
        Logger.i("ADDataUtil____fetchHttp_currentThread_2=" + Thread.currentThread());
        AdDataManager.timestamp = entity.getTimestamp();
        Logger.i("ADDataUtil____messageEntity：" + GsonUtil.toJson(entity));
        // Assigned directly rather than through setMessageEntity, so images are preloaded only on
        // the else branch.
        AdDataManager.messageEntity = entity;
        // The listener runs after the new list is stored, so it can read it.
        if(listener != null){
            listener.onSuccess();
        }
        if (Config2.enabled) {
            MSGHelper.getInstance().onEvent(Constant.ACTION_POINT_199, Constant.STATUS_START);
        } else {
            AdDataManager.prefetchImages();
        }
    }
}
