/*
 * Receives client info from each periodic reload run by DebugRefreshTask and replaces the
 * clientBean of the DebugInfoHelper that owns that task.
 */
package com.cn21.ecloud.tv.cache;

import com.cn21.ecloud.bean.ClientBean;
import com.cn21.ecloud.tv.business.ClientInfoLoader;

class ClientBeanRefreshCallback implements ClientInfoLoader.ClientInfoCallback {
    final DebugRefreshTask owner;
    
    ClientBeanRefreshCallback(DebugRefreshTask owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClientInfoLoaded(ClientBean clientBean) {
        owner.owner.clientBean = clientBean;
    }
}
