/*
 * Reloads client info into the owner through ClientBeanRefreshCallback and reposts itself 10
 * seconds later, so refreshing repeats until the activity is finishing; with a null activity it
 * neither reloads nor reposts.
 */
package com.cn21.ecloud.tv.cache;

import com.cn21.ecloud.tv.business.ClientInfoLoader;

class DebugRefreshTask implements Runnable {
    final DebugInfoHelper owner;
    
    DebugRefreshTask(DebugInfoHelper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if(this.owner.activity != null) {
            if(this.owner.activity.isFinishing()) {
                this.owner.activity.handler.removeCallbacks(this.owner.refreshTask);
            }
            else {
                ClientInfoLoader.loadClientInfo(this.owner.activity, new ClientBeanRefreshCallback(this));
                this.owner.activity.handler.postDelayed(this.owner.refreshTask, 10000);
            }
        }
    }
}
