/*
 * Adds no members to ListAdapter; implementing it only requires the ListAdapter contract.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.widget.ListAdapter;

public interface BaseListAdapter extends ListAdapter {

}
