/*
 * Lets the user choose a year, month and day from three linked pickers, then opens STDStub07 with
 * that choice and finishes. The tree of years, months and days comes from the SortPhotoYearList
 * extra, with a 全部 entry added at the month and day levels, or is generated when the intent has no
 * extras. Picking a year rebuilds the month picker, and picking a month rebuilds the day picker.
 * Each rebuild keeps the previously selected name when the new list contains it and otherwise
 * takes the first entry, while three labels mirror the choice. Clicking a picker sends the label
 * texts with 年, 月 and 日 removed.
 */
package com.cn21.ecloud.tv.hold.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.bean.PickerItem;
import com.cn21.ecloud.bean.SortDayModel;
import com.cn21.ecloud.bean.SortMonthModel;
import com.cn21.ecloud.bean.SortYearModel;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.cache.ThemeBackgroundHelper;
import com.cn21.ecloud.tv.ui.widget.PickerView;

import java.util.ArrayList;
import java.util.List;

public class STDStub06 extends BaseActivity implements View.OnClickListener, PickerView.OnPickedListener {

	private PickerView yearPicker;
	private PickerView monthPicker;
	private PickerView dayPicker;
	/**
	 * Labels showing the current year, month and day names; onClick builds its extras from their
	 * text.
	 */
	TextView selectYearView ;
	TextView selectMonthView;
	TextView selectDayView;

	/**
	 * The names carry a selection across rebuilds, since a new month or day list re-selects the
	 * entry whose name matches. They start null, so nothing matches on first display.
	 */
	private String selectedYearId, selectedYearName;
	private String selectedMonthId, selectedMonthName;
	private String selectedDayId, selectedDayName; 
	/**
	 * Replaced in loadSortData; getYearCount treats null as empty.
	 */
	private List<SortYearModel> yearList = null;
	
	private ThemeBackgroundHelper viewStyler = ThemeBackgroundHelper.getInstance();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_sort_new);
		loadSortData();
		initViews();
	}
	private void loadSortData() {
		
		yearList = new ArrayList<SortYearModel>();
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			// When extras exist, the list must be stored under this key. It is changed in place:
			// each month gets a day named 全部 whose id is month.id plus 00, and each year gets a
			// month named 全部 whose id is year.id plus 00, so year id 5 gives month id 500.
			yearList = (List<SortYearModel>) bundle.getSerializable("SortPhotoYearList");
			for(int i=0;i<yearList.size();i++){
				SortYearModel year = yearList.get(i);
				List<SortMonthModel> months = new ArrayList<SortMonthModel>();
				months = year.getMonthList();
				for(int j=0;j<months.size();j++){
					SortMonthModel month = months.get(j);
					SortDayModel day=new SortDayModel();
					day.id=month.id+"00";
					day.name="全部";
					month.addDay(day);
				}
				SortMonthModel month = new SortMonthModel();
				month.id=year.id+"00";
				month.name="全部";
				year.addMonth(month);
			}
			// Returning here means the generated tree below is built only when the intent has no
			// extras.
			return;
		}
		// Builds ten years of five months of five days. For year 3, month 2 has id 32 and name
		// 月份32, and its five days all share id 32 and name 日32.
		for(int i=0;i<10;i++){
			SortYearModel year = new SortYearModel();
			year.id = i+"";
			year.name = "年份"+i+"";
			for(int j=0;j<5;j++){
				SortMonthModel month = new SortMonthModel();
				month.id=i+""+j+"";
				month.name="月份"+i+""+j+"";
				for(int m=0;m<5;m++){
					SortDayModel day=new SortDayModel();
					day.id=i+""+j+"";
					day.name="日"+i+""+j+"";
					month.addDay(day);
				}
				year.addMonth(month);
			}
			yearList.add(year);
		}
	}
	private void initViews() {
		yearPicker = (PickerView) findViewById(R.id.picker_year);
		monthPicker = (PickerView) findViewById(R.id.picker_month);
		dayPicker = (PickerView) findViewById(R.id.picker_day);
		selectYearView  = (TextView) findViewById(R.id.select_year);
		selectMonthView  = (TextView) findViewById(R.id.select_month);
		selectDayView  = (TextView) findViewById(R.id.select_day);
		viewStyler.applySelectAreaBackground(selectYearView);
		viewStyler.applySelectAreaBackground(selectMonthView);
		viewStyler.applySelectAreaBackground(selectDayView);
		yearPicker.setOnPickedListener(this);
		monthPicker.setOnPickedListener(this);
		dayPicker.setOnPickedListener(this);
		// Lists do not wrap around; request codes 1 to 3 tell onItemPicked which picker reported.
		yearPicker.setLoopType(false);
		monthPicker.setLoopType(false);
		dayPicker.setLoopType(false);
		yearPicker.setOnClickListener(this);
		monthPicker.setOnClickListener(this);
		dayPicker.setOnClickListener(this);
		yearPicker.setRequestCode(1);
		yearPicker.setOnFocusChangeListener(new FirstTabFocusListener(this));
		monthPicker.setRequestCode(2);
		monthPicker.setOnFocusChangeListener(new SecondTabFocusListener(this));
		dayPicker.setRequestCode(3);
		dayPicker.setOnFocusChangeListener(new ThirdTabFocusListener(this));
		// Fills all three pickers, because refreshYearPicker cascades into updateMonthPicker and
		// updateDayPicker.
		refreshYearPicker();
	}

	private void refreshYearPicker() {
		
		// Called only from initViews, while all three names are still null; the first-entry
		// branches below then fill in the labels.
		selectYearView.setText(selectedYearName);
		selectMonthView.setText(selectedMonthName);
		selectDayView.setText(selectedDayName);
		
		// selectedIndex stays -1 only until the first non-null year. If that year's name doesn't
		// match, it is chosen with an empty month name, so its first month is picked, and
		// selectedIndex becomes 0. A later name match still moves it and the selection to that year.
		int selectedIndex = -1;
		int count = getYearCount();
		List<PickerItem> list = new ArrayList<PickerItem>();
		for (int j = 0; j < count; ++j) {
			SortYearModel year = yearList.get(j);
			if (year != null) {
				list.add(year);
				if (year.name.equals(selectedYearName)) {
					selectedYearId = year.id;
					selectedYearName = year.name;
					updateMonthPicker(year,selectedMonthName);
					selectedIndex = j;
				}
				if(selectedIndex==-1){
					year = yearList.get(0);
					if(year!=null){
						selectedYearId = year.id;
						selectedYearName = year.name;
						selectYearView.setText(selectedYearName);
					}
					updateMonthPicker(year,"");
					selectedIndex=0;
				}
			}
		}
		// If no year is non-null, the list is empty and -1 is passed as the selection.
		yearPicker.setData(list);
		yearPicker.setSelected(selectedIndex);
	}
	private void updateMonthPicker(SortYearModel year,String monthName){
		// A null year leaves every picker unchanged.
		if(year!=null){
			if(year.getMonthList()!=null && !year.getMonthList().isEmpty()){
				int monthCount = year.getMonthCount();
				List<PickerItem> tList=new ArrayList<PickerItem>();
				int selectedIndex=-1;
				for(int k=0;k<monthCount;k++){
					SortMonthModel monthInfo =  year.getMonth(k);
					if(monthInfo!=null){
						tList.add(monthInfo);
						// The loop keeps going after a match, so with duplicate names the last one
						// wins. A match passes the current day name on, so the same day is
						// re-selected if the new month has it.
						if(monthInfo.name.equals(monthName)){
							//判断被选中月份
							selectedMonthId = monthInfo.id;
							selectedMonthName = monthInfo.name;
							yearPicker.setNextFocusRightId(R.id.picker_month);
							monthPicker.setFocusable(true);
							updateDayPicker(monthInfo,selectedDayName);
							selectedIndex=k;
						}
					}
				}
				// No match: the first month is chosen, and the day picker gets an empty name so
				// that its first day is chosen. getMonth(0) must be non-null here.
				if(selectedIndex==-1){
					SortMonthModel monthInfo =  year.getMonth(0);
					yearPicker.setNextFocusRightId(R.id.picker_month);
					monthPicker.setFocusable(true);
					selectedMonthId = monthInfo.id;
					selectedMonthName = monthInfo.name;
					selectMonthView.setText(selectedMonthName);
					updateDayPicker(monthInfo,"");
					selectedIndex=0;
				}
				monthPicker.setVisibility(View.VISIBLE);
				monthPicker.setData(tList);
				monthPicker.setSelected(selectedIndex);
			}else{
				// With no months, pressing right from the year picker stays on it and the month
				// picker is hidden; the day picker keeps its old contents.
				yearPicker.setNextFocusRightId(R.id.picker_year);
				monthPicker.setVisibility(View.INVISIBLE);
			}
		}
	}
	private void updateDayPicker(SortMonthModel monthInfo,String dayName){
		if(monthInfo!=null){
			if(monthInfo.getDayList()!=null && !monthInfo.getDayList().isEmpty()){
				int dayCount = monthInfo.getDayCount();
				List<PickerItem> tList=new ArrayList<PickerItem>();
				int selectedIndex=-1;
				for(int k=0;k<dayCount;k++){
					SortDayModel dayInfo =  monthInfo.getDay(k);
					if(dayInfo!=null){
						tList.add(dayInfo);
						// Same rule as for months: the last day with a matching name wins,
						// otherwise the first day is taken.
						if(dayInfo.name.equals(dayName)){
							selectedDayId = dayInfo.id;
							selectedDayName = dayInfo.name;
							monthPicker.setNextFocusRightId(R.id.picker_day);
							dayPicker.setFocusable(true);
							selectedIndex=k;
						}
					}
				}
				if(selectedIndex==-1){
					SortDayModel dayInfo =  monthInfo.getDay(0);
					monthPicker.setNextFocusRightId(R.id.picker_day);
					dayPicker.setFocusable(true);
					selectedDayId = dayInfo.id;
					selectedDayName = dayInfo.name;
					selectDayView.setText(selectedDayName);
					selectedIndex=0;
				}
				dayPicker.setVisibility(View.VISIBLE);
				dayPicker.setData(tList);
				dayPicker.setSelected(selectedIndex);
			}else{
				// With no days, pressing right from the month picker stays on it and the day
				// picker is hidden.
				monthPicker.setNextFocusRightId(R.id.picker_month);
				dayPicker.setVisibility(View.INVISIBLE);
			}
		}
	}

	
	private int getYearCount() {
		return yearList == null ? 0 : yearList.size();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// All three cases send the same extras, so which picker was clicked does not change the
		// result; views with other ids do nothing.
		Intent photoIntent = new Intent(this,STDStub07.class);
		switch(v.getId()){
		case R.id.picker_year:
			// A label reading 2020年 is sent as 2020, and an empty day label is sent as an empty
			// string.
			photoIntent.putExtra("SelectPhotoYear", selectYearView.getText().toString().replaceAll("年", ""));
			photoIntent.putExtra("SelectPhotoMonth", selectMonthView.getText().toString().replaceAll("月", ""));
			if(TextUtils.isEmpty(selectDayView.getText())){
				photoIntent.putExtra("SelectPhotoDay", "");
			}else{
				photoIntent.putExtra("SelectPhotoDay", selectDayView.getText().toString().replaceAll("日", ""));
			}
			startActivity(photoIntent);
			// Finishing means back from STDStub07 does not return to this picker.
			finish();
			break;
		case R.id.picker_month:
			photoIntent.putExtra("SelectPhotoYear", selectYearView.getText().toString().replaceAll("年", ""));
			photoIntent.putExtra("SelectPhotoMonth", selectMonthView.getText().toString().replaceAll("月", ""));
			if(TextUtils.isEmpty(selectDayView.getText())){
				photoIntent.putExtra("SelectPhotoDay", "");
			}else{
				photoIntent.putExtra("SelectPhotoDay", selectDayView.getText().toString().replaceAll("日", ""));
			}
			startActivity(photoIntent);
			finish();
			break;
		case R.id.picker_day:
			photoIntent.putExtra("SelectPhotoYear", selectYearView.getText().toString().replaceAll("年", ""));
			photoIntent.putExtra("SelectPhotoMonth", selectMonthView.getText().toString().replaceAll("月", ""));
			if(TextUtils.isEmpty(selectDayView.getText())){
				photoIntent.putExtra("SelectPhotoDay", "");
			}else{
				photoIntent.putExtra("SelectPhotoDay", selectDayView.getText().toString().replaceAll("日", ""));
			}
			startActivity(photoIntent);
			finish();
			break;
		}
	}

	@Override
	public void onItemPicked(int requestCode, PickerItem item) {
		// Each cast relies on the picker with that request code holding only items of that model
		// type, as filled by the refresh and update methods.
		switch (requestCode) {
		case 1:
			SortYearModel year = (SortYearModel) item;
			selectedYearId = year.id;
			selectedYearName = year.name;
			// Keeps the current month name if the new year has a month of that name, which also
			// cascades to the day picker; the year label is set afterwards.
			updateMonthPicker(year, selectedMonthName);
			selectYearView.setText(selectedYearName);
			break;
		case 2:
			SortMonthModel month = (SortMonthModel) item;
			selectedMonthId = month.id;
			selectedMonthName = month.name;
			// Only the day list is rebuilt, and the year selection is left as it is.
			updateDayPicker(month, selectedDayName);
			selectMonthView.setText(selectedMonthName);
			break;
		case 3:
			SortDayModel day = (SortDayModel) item;
			selectedDayId = day.id;
			// A day has no level below it, so only the stored name and the label change.
			selectedDayName = day.name;
			selectDayView.setText(selectedDayName);
			break;
		}
		
	}
	
}
