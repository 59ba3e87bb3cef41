/*
 * Lets the user pick a year and then a month on two PickerViews, then hands the chosen labels to
 * STDStub04. The year/month tree comes from the "SortYearList" extra, with an added "全部" month per
 * year, or is built locally when there are no extras. initViews registers this activity as click
 * and pick listener on both pickers, using request codes 1 and 2. It then calls refreshYearPicker,
 * which fills the year picker and, through refreshMonthPicker, the month picker for the chosen
 * year. Picks update the id and name fields and the two labels; a click on either picker launches
 * the next activity and closes this one.
 */
package com.cn21.ecloud.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.bean.PickerItem;
import com.cn21.ecloud.bean.SortMonthModel;
import com.cn21.ecloud.bean.SortYearModel;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.cache.ThemeBackgroundHelper;
import com.cn21.ecloud.tv.hold.activity.STDStub04;
import com.cn21.ecloud.tv.ui.widget.PickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频按年和月排序
 * 
 */
public class VideoSelectSortNewActivity extends BaseActivity implements View.OnClickListener, PickerView.OnPickedListener {
    private PickerView monthPicker;
    private PickerView yearPicker;
    /**
     * Value of the "timefilterfrom" extra, default 1, forwarded unchanged in onClick.
     */
    private int mFrom;

    /** 年份的 ID */
    private String yearId;

    /** 年份的 名称 */
    private String yearName;

    /** 月份的 ID */
    private String monthId;

    /** 月份的 名称 */
    private String monthName;

    /** 年月列表 */
    private List<SortYearModel> yearList = null;
    /**
     * Labels for the current year and month; onClick reads the selection back from their text, not
     * from the id fields.
     */
    TextView yearText;
    TextView monthText;
    private ThemeBackgroundHelper themeHelper = ThemeBackgroundHelper.getInstance();
  
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_sort_new);
        Intent intent = getIntent();
        if(null != intent){
        	mFrom = intent.getIntExtra("timefilterfrom", 1);
        }
        loadSortData();
        initViews();
    }
  
    private void loadSortData() {
        yearList = new ArrayList<SortYearModel>();
        // With extras present, the list is expected under "SortYearList". Each year gets a month
        // appended after its own, with id year.id + "00" and name "全部", so year id "Y" yields
        // month id "Y00".
        Bundle bundle = getIntent().getExtras();
        if(null != bundle){
        	yearList = (List) bundle.getParcelableArrayList("SortYearList");
            for(int i=0;i<yearList.size();i++){
            	SortYearModel year = yearList.get(i);
                SortMonthModel month = new SortMonthModel();
                month.id = year.id+"00";
                month.name = "全部";
                year.addMonth(month);
            }
        }
        else {
	    	// Without extras, builds ten years with ids "0" to "9", each with five months whose
	    	// ids join the year and month digits, so year 3 holds months "30" to "34" named "月份30"
	    	// to "月份34".
	    	for (int j = 0; j < 10; j++) {
	            com.cn21.ecloud.bean.SortYearModel year = new com.cn21.ecloud.bean.SortYearModel();
	            year.id = ""+String.valueOf(""+j);
	            year.name = "年份"+String.valueOf(""+j);
	
	            for (int i = 0; i < 5; i++) {
	                com.cn21.ecloud.bean.SortMonthModel month = new com.cn21.ecloud.bean.SortMonthModel();
	                month.id = ""+String.valueOf(""+j+i);
	                month.name = "月份"+String.valueOf(""+j+i);
	                year.addMonth(month);
	            }
	            yearList.add(year);
	        }
		}
    }
  
    private void initViews() {
    	if(PlayerState.isDisplayModeTwo()){
    		findViewById(R.id.root).setBackgroundResource(R.drawable.personal_cloud_bg);
    	}else{
    		findViewById(R.id.root).setBackgroundResource(R.drawable.main_page_bg);
    	}
    	
        yearPicker = (PickerView) findViewById(R.id.picker_year);
        monthPicker = (PickerView) findViewById(R.id.picker_month);
        yearText = (TextView) findViewById(R.id.select_year);
        monthText = (TextView) findViewById(R.id.select_month);
        themeHelper.applySelectAreaBackground(yearText);
        themeHelper.applySelectAreaBackground(monthText);
        yearPicker.setOnPickedListener(this);
        monthPicker.setOnPickedListener(this);
        yearPicker.setLoopType(false);
        monthPicker.setLoopType(false);
        yearPicker.setOnClickListener(this);
        monthPicker.setOnClickListener(this);
        
        // onItemPicked uses these codes to tell the pickers apart: 1 is the year picker, 2 the
        // month picker.
        yearPicker.setRequestCode(1);
        yearPicker.setOnFocusChangeListener(new VideoSelectSortShowFirstFocusListener(this));
        monthPicker.setRequestCode(2);
        monthPicker.setOnFocusChangeListener(new VideoSelectSortShowSecondFocusListener(this));

        refreshYearPicker();
    }

    /**
     * Rebuilds the year picker's items and selects the entry whose name equals yearName,
     * refreshing the month picker for it.
     */
    private void refreshYearPicker() {
        yearText.setText(yearName);
        monthText.setText(monthName);

        int yearCount = getYearCount();
        int yearIndex = -1;
        List<PickerItem> yearList = new ArrayList<PickerItem>();
        for (int i = 0; i < yearCount; i++) {
            SortYearModel year = this.yearList.get(i);
            if (year != null) {
                yearList.add(year);

                // On a name match the month picker is refilled for that year, keeping monthName if
                // that year has a month of the same name.
                if (year.name.equals(yearName)) {
                    yearId = year.id;
                    yearName = year.name;

                    refreshMonthPicker(year, monthName);

                    yearIndex = i;
                }

                // This check sits inside the loop and runs right after the first entry. If that
                // entry's name differs from yearName, the fallback selects entry 0, copies its id
                // and name into the fields and fills the month picker with its first month. From
                // initViews yearName is still null, so this path is taken.
                if (yearIndex == -1) {
                    year = this.yearList.get(0);
                    if (year != null) {
                        yearId = year.id;
                        yearName = year.name;
                        yearText.setText(yearName);
                    }
                    refreshMonthPicker(year, "");
                    yearIndex = 0;
                }
            }
        }

        yearPicker.setData(yearList);
        yearPicker.setSelected(yearIndex);
    }

    /**
     * Fills the month picker for one year and selects the month named monthName, falling back to
     * the year's first month; it also routes right-focus from the year picker to the month picker.
     */
    private void refreshMonthPicker(SortYearModel year, String monthName) {
        if (year == null) {
            return;
        }
        
        // For a year with no months, right-focus from the year picker points back at itself and
        // the month picker's data is left untouched.
        if (year.getMonthList() == null || year.getMonthList().isEmpty()) {
        	yearPicker.setNextFocusRightId(R.id.picker_year);
        	monthPicker.setVisibility(View.VISIBLE);
            return;
        }

        int monthCount = year.getMonthCount();
        int monthIndex = -1;
        List<PickerItem> monthList = new ArrayList<PickerItem>();

        for (int i = 0; i < monthCount; i++) {
            SortMonthModel month = year.getMonth(i);
            if (month != null) {
                monthList.add(month);

                // A match stores the month's id and name and makes the month picker reachable by
                // moving right from the year picker.
                if (month.name.equals(monthName)) {
                    monthId = month.id;
                    this.monthName = month.name;
                    yearPicker.setNextFocusRightId(R.id.picker_month);
                    monthPicker.setFocusable(true);
                    monthIndex = i;
                }
            }
        }
        // No name matched, e.g. monthName was empty, so month 0 is selected and shown; with extras
        // that is the list's own first month, since "全部" was appended last.
        if (monthIndex == -1) {
            SortMonthModel month = year.getMonth(0);
            yearPicker.setNextFocusRightId(R.id.picker_month);
            monthPicker.setFocusable(true);
            monthId = month.id;
            this.monthName = month.name;
            monthText.setText(this.monthName);
            monthIndex = 0;
        }

        monthPicker.setVisibility(View.VISIBLE);
        monthPicker.setData(monthList);
        monthPicker.setSelected(monthIndex);
    }

    private int getYearCount() {
        return yearList == null ? 0 : yearList.size();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
    	// Both pickers send the same extras: the labels with 年 and 月 removed, e.g. "3月" becomes
    	// "3", while "全部" passes unchanged. The activity then finishes, leaving it off the back
    	// stack.
    	Intent intent = new Intent(this, STDStub04.class);
    	intent.putExtra("timefilterfrom", mFrom);
    	switch(view.getId()) { 
		case R.id.picker_year: 
			intent.putExtra("SelectYear", yearText.getText().toString().replaceAll("年", ""));
	        intent.putExtra("SelectMonth", monthText.getText().toString().replaceAll("月", ""));
	        startActivity(intent);
	        finish();
            break;
		case R.id.picker_month: 
			intent.putExtra("SelectYear", yearText.getText().toString().replaceAll("年", ""));
	        intent.putExtra("SelectMonth", monthText.getText().toString().replaceAll("月", ""));
	        startActivity(intent);
	        finish();
	        break;
		} 
        
       
    }

	/**
	 * A year pick keeps the current monthName and re-resolves it within the new year, falling back
	 * to that year's first month; a month pick only updates the month fields and label.
	 */
	@Override
	public void onItemPicked(int requestCode, PickerItem item) {
		switch (requestCode) {
	        case 1:
	            SortYearModel year = (SortYearModel) item;
	            yearId = year.id;
	            yearName = year.name;

	            refreshMonthPicker(year, monthName);

	            yearText.setText(yearName);
	            break;
	        case 2:
	            SortMonthModel month = (SortMonthModel) item;
	            monthId = month.id;
	            monthName = month.name;

	            monthText.setText(monthName);
	            break;
		}
	}
}
