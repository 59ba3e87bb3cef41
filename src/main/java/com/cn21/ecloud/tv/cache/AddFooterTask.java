/*
 * Attaches the owner's footerView to the adapter when it runs. It reads the field at that moment,
 * and GotoTopFooter posts it 30 ms after inflating.
 */
package com.cn21.ecloud.tv.cache;

import com.cn21.ecloud.tv.adapter.BaseListAdapter;

class AddFooterTask implements Runnable {
    final BaseListAdapter adapter;
    final GotoTopFooter owner;

    AddFooterTask(GotoTopFooter owner, BaseListAdapter adapter){
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.addFooterView(owner.footerView);
    }
}
