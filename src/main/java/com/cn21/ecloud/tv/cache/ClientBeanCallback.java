/*
 * Stores client info delivered by ClientInfoLoader into the owning DebugInfoHelper, where
 * showDebugInfo, attachDebugData and getNetworkType read it.
 */
package com.cn21.ecloud.tv.cache;

import com.cn21.ecloud.bean.ClientBean;
import com.cn21.ecloud.tv.business.ClientInfoLoader;

class ClientBeanCallback implements ClientInfoLoader.ClientInfoCallback {
    final DebugInfoHelper owner;
    
    ClientBeanCallback(DebugInfoHelper owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClientInfoLoaded(ClientBean clientBean) {
        owner.clientBean = clientBean;
    }
}
