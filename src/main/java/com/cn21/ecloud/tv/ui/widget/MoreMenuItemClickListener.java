/*
 * Routes a row click to the listener stored at the same position in the menu's listeners list,
 * passing the clicked row view; positions outside the list or null listeners are ignored.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.view.View;
import android.widget.AdapterView;

class MoreMenuItemClickListener implements AdapterView.OnItemClickListener {

    final MoreMenu moreMenu;

    MoreMenuItemClickListener(MoreMenu moreMenu) {
        this.moreMenu = moreMenu;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0 || position >= moreMenu.listeners.size()) {
            return;
        }
        if(moreMenu.listeners.get(position)==null){
            return;
        }else{
            moreMenu.listeners.get(position).onClick(view);
        }
    }
}
