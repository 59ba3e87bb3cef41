/*
 * Implements the IMessageInterface binder by logging each incoming call and forwarding it
 * unchanged to the MSGHelper singleton, returning its result where there is one. Calls from other
 * processes arrive on binder threads, so MSGHelper is reached from those threads rather than the
 * main thread.
 */
package com.smarthome.librarysdk.service;

import android.os.RemoteException;

import com.smarthome.common.util.Logger;
import com.smarthome.librarysdk.MSGHelper;
import com.smarthome.message.IMessageInterface;

class MessageStub extends IMessageInterface.Stub {

    /**
     * Owning service, set once at construction.
     */
    final MessageService service;

    MessageStub(MessageService service) {
       this.service=service;
    }

    @Override
    public String queryStrategy(int behaviorId) throws RemoteException {
        Logger.info("MessageService____queryStrategy: "+behaviorId);
         return MSGHelper.getInstance().queryStrategy(behaviorId);
    }

    @Override
    public void setVideoType(boolean videoType) throws RemoteException {
        Logger.info("MessageService____setVideoType: "+videoType);
        MSGHelper.getInstance().setVideoType(videoType);
    }

    @Override
    public void onEvent(int actPoint, String actLabel) throws RemoteException {
        Logger.info("MessageService____onEvent  actPoint："+actPoint+"  status："+actLabel);
        MSGHelper.getInstance().onEvent(actPoint, actLabel);
    }

    @Override
    public void postMsg(String label, String obj, String keys) throws RemoteException {
        Logger.info("MessageService____postMsg  id："+label+"  messageEvent："+obj+"  resourceId："+keys);
        MSGHelper.getInstance().postMsg(label, obj, keys);
    }

}
