/*
 * Shows the current broadband area as "province-city" and passes it on to
 * BindingBandWidthNewActivity, either to open the area picker or to continue with the binding
 * lookup. The area comes from the MobileInfo under "mobile_arial" in the arguments; restoreState
 * reads it at the end of onCreateView. When that MobileInfo is missing, or has neither a province
 * nor a city, fixed defaults are used. The fields city, areaCode, province and provinceCode are
 * always sent to the activity together.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.activity.BindingBandWidthNewActivity;
import com.cn21.sdk.family.netapi.bean.MobileInfo;

public class BroadbandAreaSelectFragment extends BaseFragment implements View.OnClickListener{
    private BindingBandWidthNewActivity activity;
    private TextView areaText;
    private Button nextButton;

    private String city;
    private String areaCode;
    private String province;
    private String provinceCode;

    private MobileInfo mobileInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.broadband_area_select, container, false);
        areaText = (TextView) view.findViewById(R.id.edit_BroadBand_Area);
        nextButton = (Button) view.findViewById(R.id.btn_get_next);


        areaText.requestFocus();

        areaText.setOnFocusChangeListener(new BroadbandAreaFocusListener(this));

        nextButton.setOnClickListener(this);
        areaText.setOnClickListener(this);

        // The activity must be set before a click can reach openAreaPicker or goNext.
        activity = (BindingBandWidthNewActivity) getActivity();
        restoreState(getArguments());
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.edit_BroadBand_Area:
                openAreaPicker();
                break;
            case R.id.btn_get_next:
                // Passes the areaCode field. goNext reads its parameter, which has the same name.
                goNext(areaCode);
                break;
        }

    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState!=null){
            mobileInfo = savedInstanceState.getParcelable("mobile_arial");
            if (mobileInfo != null){
                city = mobileInfo.city;
                areaCode = mobileInfo.areaCode;
                province = mobileInfo.province;
                provinceCode = mobileInfo.provinceCode;

                String area = "";
                if (!TextUtils.isEmpty(province)){
                    area = province;
                }
                if (!TextUtils.isEmpty(city)){
                    area = area + "-"+city;
                }
                if(TextUtils.isEmpty(area)){
                    setDefaultArea();
                    area = province+"-"+city;
                }

                areaText.setText(area);
            }else{
                setDefaultArea();
                areaText.setText(province+"-"+city);
            }
        }else{
            setDefaultArea();
            areaText.setText(province+"-"+city);
        }
    }

    /**
     * Sets all four fields at once, so the label and the codes sent to the activity always
     * describe the same area.
     */
    private void setDefaultArea() {
        city = "广州";
        province = "广东";
        areaCode = "020";
        provinceCode = "440000";
    }

    private void openAreaPicker(){
        activity.getBroadbandArea(province,city,areaCode,provinceCode);
    }

    private void goNext(String areaCode) {
        activity.getMobileBindingBroadbandInfo(provinceCode,province,city,areaCode);
    }




}
