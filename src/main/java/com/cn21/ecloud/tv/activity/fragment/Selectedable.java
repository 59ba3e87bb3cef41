/*
 * Contract for views whose items can be selected all at once, checked, or cleared.
 */
package com.cn21.ecloud.tv.activity.fragment;

public interface Selectedable {
		//全选
		void selectAll();
		
		//是否已经全选
		boolean isAllselected();
		
		void unSelectALL();
	}
