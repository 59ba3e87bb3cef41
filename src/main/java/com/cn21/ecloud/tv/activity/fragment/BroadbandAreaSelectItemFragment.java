/*
 * Drives two linked PickerViews, one for a province and one for a city in it, and reports the
 * final choice through selectBroadBandAreaBack. onCreateView turns the ProvinceList under
 * "china_arial" into ProvinceModel and CityModel items and takes the starting province and city
 * from "mobile_arial"; init then selects them. selectProvince fills the province picker and calls
 * selectCity, which fills the city picker and keeps province, provinceCode, city and cityCode
 * matched to the selection. A province with no cities gets one placeholder city whose id is the
 * emptyCityId string object. When selectCity falls back to that placeholder, the city picker can
 * no longer take focus, and a click on the province picker reports the area with a null city.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.bean.CityModel;
import com.cn21.ecloud.bean.PickerItem;
import com.cn21.ecloud.bean.ProvinceModel;
import com.cn21.ecloud.tv.activity.BindingBandWidthNewActivity;
import com.cn21.ecloud.tv.ui.widget.PickerView;
import com.cn21.sdk.family.netapi.bean.City;
import com.cn21.sdk.family.netapi.bean.MobileInfo;
import com.cn21.sdk.family.netapi.bean.Province;
import com.cn21.sdk.family.netapi.bean.ProvinceList;
import com.cn21.sdk.util.DLog;

import java.util.ArrayList;
import java.util.List;

public class BroadbandAreaSelectItemFragment extends BaseFragment implements View.OnClickListener, PickerView.OnPickedListener {
    private PickerView provincePicker, cityPicker;
    TextView provinceText;
    TextView cityText;

    private BindingBandWidthNewActivity activity;
    private String cityCode;
    private String province;
    private String city;

    private String provinceCode;
    /**
     * False until the first selectProvince call, so that call always rebuilds the province picker.
     */
    private boolean initialized = false;
    private String emptyCitySt = "- -";
    /**
     * Compared with == and !=, so only the placeholder CityModels given this same string object
     * match, never a server id that happens to be equal to it.
     */
    private String emptyCityId = "-0000000000";
    private boolean useMockData = false;
    /**
     * Stays null when no usable province list arrives; getProvinceCount treats null as zero.
     */
    private List<ProvinceModel> provinceModels=null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.broadband_area_select_item, container, false);
        activity = (BindingBandWidthNewActivity) getActivity();
        Bundle bundle = getArguments();
        if (bundle!=null){
            ProvinceList provinceList = bundle.getParcelable("china_arial");
            // An empty or missing province list leaves provinceModels null unless mock data is
            // turned on.
            if (provinceList!=null &&provinceList.provinceList.size()>0){
                parseProvinces(provinceList);
            }else {
                if (useMockData){
                    loadMockData();
                }

            }

            MobileInfo mobileInfo = bundle.getParcelable("mobile_arial");
            if(mobileInfo != null){
                province = mobileInfo.province;
                city = mobileInfo.city;
                cityCode = mobileInfo.areaCode;
                DLog.i("BroadbandAreaSelectItemFragment","-------------"+province+city+cityCode+"-----------------");

            }
        }else {
            if (useMockData){
                loadMockData();
            }

        }

        init(view);
        return view;
    }

    /**
     * The first mock province gets 10 cities, and the rest get the placeholder. Example: i = 0 and
     * j = 3 give id "03" and name "城市03".
     */
    private void loadMockData(){
        provinceModels = new ArrayList<ProvinceModel>();
        for (int i = 0; i < 10; ++i) {
            ProvinceModel p = new ProvinceModel();
            p.name = "省份" + i;
            if (i == 0) {
                for (int j = 0; j < 10; ++j) {
                    CityModel c = new CityModel();
                    String id = "" + String.valueOf(i + "" + j);
                    c.id = id;
                    c.name = "城市" + String.valueOf(i + "" + j);
                    p.addCity(c);
                }
            } else {
                CityModel c = new CityModel();
                c.id = emptyCityId;
                c.name = emptyCitySt;
                p.addCity(c);
            }
            provinceModels.add(p);
        }
    }


    private void init(View view) {
        provincePicker = (PickerView) view.findViewById(R.id.picker_provice);
        cityPicker = (PickerView) view.findViewById(R.id.picker_city);
        provinceText = (TextView) view.findViewById(R.id.select_province);
        cityText = (TextView) view.findViewById(R.id.select_city);
        // These labels show the requested names. When selectProvince finds no matching province,
        // it overwrites both labels with the first province and its first city.
        provinceText.setText(province);
        cityText.setText(city);
        // province may be null when no MobileInfo was passed. On the first call this is harmless,
        // because reset is true without comparing the names, and no name equals null, so the
        // fallback is taken.
        selectProvince(province, city);


        provincePicker.setOnPickedListener(this);
        cityPicker.setOnPickedListener(this);
        provincePicker.setOnClickListener(this);
        cityPicker.setOnClickListener(this);
        // These codes tell onItemPicked which picker fired: 1 for province and 2 for city.
        provincePicker.setRequestCode(1);
        cityPicker.setRequestCode(2);

        provincePicker.requestFocus();

        provincePicker.setOnFocusChangeListener(new BroadbandAreaItemFocusListener(this));
        cityPicker.setOnFocusChangeListener(new BroadbandAreaItemAltFocusListener(this));
    }

    private void parseProvinces(ProvinceList provinceList) {
        List<Province> provinces = provinceList.provinceList;

        provinceModels = new ArrayList<>();
        for (Province p : provinces) {
            ProvinceModel province = new ProvinceModel();
            province.id = p.provinceCode;
            province.name = p.provinceName;
            // A province whose city list is null or empty gets the placeholder, so each province
            // has at least one city; selectCity depends on that when it reads city 0.
            if (p.cityList!=null && p.cityList.cityList.size()>0 ){

            for (City city : p.cityList.cityList) {
                CityModel cityModel = new CityModel();
                cityModel.id = city.cityCode;
                cityModel.name = city.cityName;
                province.addCity(cityModel);
            }

            }else{
                CityModel c = new CityModel();
                c.id = emptyCityId;
                c.name = emptyCitySt;
                province.addCity(c);
            }
            provinceModels.add(province);
        }
    }

    private void selectProvince(String province, String city) {
        // The province list is rebuilt only on the first call or when the name changes. Example:
        // with provinces [A, B], the name "B" gives index 1 and calls selectCity(B, city); the
        // name "X" matches nothing and falls back to A with its first city.
        boolean reset = !initialized || !this.province.equals(province);
        if (reset) {
            int provinceCount = getProvinceCount();
            List<PickerItem> provinceDatas = new ArrayList<>();
            int provinceIndex = -1;

            for (int i = 0; i < provinceCount; ++i) {
                ProvinceModel p = provinceModels.get(i);
                if (p != null) {
                    provinceDatas.add(p);
                    // If two provinces share a name, each match calls selectCity, and the last one
                    // decides the fields and the index.
                    if ((p.name).equals(province)) {
                        provinceCode = p.id;
                        this.province = p.name;

                        selectCity(p, city);
                        provinceIndex = i;
                    }
                }
            }
            // With no name match, the first province and its first city are used, when
            // provinceModels holds at least one province.
            if (provinceIndex == -1 && provinceCount > 0) {
                ProvinceModel provinceModel = provinceModels.get(0);
                if (provinceModel != null) {
                    provinceCode = provinceModel.id;
                    this.province = provinceModel.name;
                    provinceText.setText(this.province);
                }

                selectCity(provinceModel, "");
                provinceIndex = 0;
            }
            provincePicker.setData(provinceDatas);
            // The picker's selection is left unset only when there are no provinces at all.
            if (provinceIndex != -1) {
                provincePicker.setSelected(provinceIndex);
            }
        }
        // Set even when there are no provinces, so later calls compare against this.province.
        initialized = true;

    }

    private void selectCity(ProvinceModel provinceModel, String city) {

        if (provinceModel != null) {
            int cityCount = provinceModel.getCityCount();
            List<PickerItem> cityList = new ArrayList<>();
            int cityIndex = -1;
            // A name match takes that city's code and name and, for a real city, turns on the
            // rightward focus move to the city picker. Only the fallback below updates cityText.
            for (int j = 0; j < cityCount; ++j) {
                CityModel c = provinceModel.getCity(j);
                if (c != null) {
                    cityList.add(c);
                    if ((c.name).equals(city)) {
                        cityCode = c.id;
                        this.city = c.name;
                        if (c.id != emptyCityId) {
                            provincePicker.setNextFocusRightId(R.id.picker_city);
                            cityPicker.setFocusable(true);
                        }
                        cityIndex = j;
                    }
                }
            }
            if (cityIndex == -1) {
                CityModel cityModel = provinceModel.getCity(0);
                // Falling back to the placeholder keeps the right key on the province picker and
                // makes the city picker unfocusable; a real first city turns both back on.
                if (cityModel.id == emptyCityId) {
                    provincePicker.setNextFocusRightId(R.id.picker_provice);
                    cityPicker.setFocusable(false);
                }else {
                    provincePicker.setNextFocusRightId(R.id.picker_city);
                    cityPicker.setFocusable(true);
                }
                cityCode = cityModel.id;
                this.city = cityModel.name;

                cityText.setText(this.city);
                cityIndex = 0;
            }
            cityPicker.setData(cityList);
            cityPicker.setSelected(cityIndex);
        }
    }

    /**
     * PickerView的点击事件
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.picker_provice:
                //城市code与id相等，说明此时城市没有返回的数据
                if (cityCode == emptyCityId){
                    city = null;
                    DLog.i("BroadbandAreaSelectItemFragment","-------------"+province+city+cityCode+"-----------------");
                    activity.selectBroadBandAreaBack(province,provinceCode,city,cityCode);
                }
                break;
            case R.id.picker_city:
                // A city click completes the choice only for a real city, never for the
                // placeholder.
                if (cityCode!=emptyCityId){
                    // 只有在没发生为空的列表的时候，才能点击取值执行跳转操作(避免出现跳转到没有城市的状态)
                    DLog.i("BroadbandAreaSelectItemFragment","-------------"+province+city+cityCode+"-----------------");
                    activity.selectBroadBandAreaBack(province,provinceCode,city,cityCode);
                }
                break;
        }
    }

    /**
     * PickerView的选择
     */
    @Override
    public void onItemPicked(int requestCode, PickerItem item) {
        switch (requestCode) {
            // Switching province rebuilds the city picker for the new province; when no city name
            // there equals the string passed in, selectCity falls back to the first city.
            case 1:
                ProvinceModel p = (ProvinceModel) item;
                provinceCode = p.id;
                province = p.name;
                selectCity(p, cityCode);
                provinceText.setText(this.province);
                break;
            case 2:
                // Only the city fields and the label change here; focusability stays as selectCity
                // last set it.
                CityModel c = (CityModel) item;
                cityCode = c.id;
                city = c.name;
                cityText.setText(this.city);
                break;
        }
    }

    private int getProvinceCount() {
        return provinceModels == null ? 0 : provinceModels.size();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both pickers are released when the fragment is destroyed.
        provincePicker.destroy();
        cityPicker.destroy();
    }
}
