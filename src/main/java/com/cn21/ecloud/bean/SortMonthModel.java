/*
 * Month entry for a picker that also owns an ordered list of day entries, created lazily on the
 * first non-null addDay. The accessors tolerate a missing list: counts report zero, lookups return
 * null and the id and name lists come back empty.
 */
package com.cn21.ecloud.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SortMonthModel implements PickerItem, Serializable {
	public String id;
	public String name;
	
	private ArrayList<SortDayModel> mDayList;
	
	public void addDay(SortDayModel day) {
		if (day != null) {
			if (mDayList == null) {
				mDayList = new ArrayList<SortDayModel>();
			}
			
			// Inserting at the front reverses the add order: adding day A and then day B yields
			// [B, A].
			mDayList.add(0, day);
		}
	}
	
	public SortDayModel getDay(int index) {
		SortDayModel day = null;
		if (index >= 0 && index < this.getDayCount()) {
			day = mDayList.get(index);
		}
		
		return day;
	}
	
	/**
	 * Returns the internal list itself, which stays null until a day has been added.
	 */
	public ArrayList<SortDayModel> getDayList() {
		return mDayList;
	}
	
	public int getDayCount() {
		return mDayList == null ? 0 : mDayList.size();
	}
	
	public List<String> getDayIdList() {
		int len = this.getDayCount();
		List<String> dayIdList = new ArrayList<String>();
		for (int i = 0; i < len;++i) {
			dayIdList.add(mDayList.get(i).id);
		}
		
		return dayIdList;
	}
	
	public List<String> getDayNameList() {
		int len = this.getDayCount();
		List<String> dayNameList = new ArrayList<String>();
		for (int i = 0; i < len;++i) {
			dayNameList.add(mDayList.get(i).name);
		}
		
		return dayNameList;
	}
	
	@Override
	public String getText() {
		return name == null ? "" : name;
	}
	
	@Override
	public String toString() {
		return name + "[" + id + "]";
	}
}
