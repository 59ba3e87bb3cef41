/*
 * Year entry for a picker that holds month entries, each of which holds day entries. Months are
 * added at the front of a lazily created list, so the one added last comes first. Index lookups
 * outside the range return null, and the id and name lists follow list order.
 */
package com.cn21.ecloud.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SortYearModel implements PickerItem, Serializable {
	public String id;
	public String name;
	
	private ArrayList<SortMonthModel> mMonthList;
	
	public void addMonth(SortMonthModel month) {
		if (month != null) {
			if (mMonthList == null) {
				mMonthList = new ArrayList<SortMonthModel>();
			}
			
			mMonthList.add(0, month);
		}
	}
	
	/**
	 * Removes by position, not by month number. Only a negative index or an empty or absent list
	 * is skipped here, so the index must also be below getMonthCount.
	 */
	public void removeMonth(int month) {
		if (month>=0 && (mMonthList != null && !mMonthList.isEmpty())) {
			mMonthList.remove(month);
		}
	}
	
	public SortMonthModel getMonth(int index) {
		SortMonthModel month = null;
		if (index >= 0 && index < this.getMonthCount()) {
			month = mMonthList.get(index);
		}
		
		return month;
	}
	
	public ArrayList<SortMonthModel> getMonthList() {
		return mMonthList;
	}
	
	public int getMonthCount() {
		return mMonthList == null ? 0 : mMonthList.size();
	}
	
	public List<String> getMonthIdList() {
		int len = this.getMonthCount();
		List<String> monthIdList = new ArrayList<String>();
		for (int i = 0; i < len;++i) {
			monthIdList.add(mMonthList.get(i).id);
		}
		
		return monthIdList;
	}
	
	public List<String> getMonthNameList() {
		int len = this.getMonthCount();
		List<String> monthNameList = new ArrayList<String>();
		for (int i = 0; i < len;++i) {
			monthNameList.add(mMonthList.get(i).name);
		}
		
		return monthNameList;
	}
	
	@Override
	public String getText() {
		return name == null ? "" : name;
	}
	
	@Override
	public String toString() {
		// Adds the month count, so name "A", id "1" and three months give "A[1][3 month]".
		return name + "[" + id + "][" + this.getMonthCount() + " month]";
	}
	
}
