/*
 * Runs one pack order in the background and hands the resulting Family, or the failure, to the
 * FamilyOrderManager that created it. The background step resolves which province and area codes
 * to send, loading the shared province list into AppState when needed, and then calls the family
 * service. Any exception is stored, and the post-execute step routes to onSuccess or onError.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.lib.common.Logger;
import com.cn21.ecloud.base.AppState;
import com.cn21.ecloud.base.BaseServiceTask;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.sdk.family.netapi.bean.Family;

import java.util.ArrayList;

class OrderEnjoyPackTask extends BaseServiceTask<Void, Void, Family> {

    final String provinceCode;
    final String areaCode;
    final String cityName;
    final String packId;
    final int packType;

    final FamilyOrderManager owner;

    private Exception exception;

    OrderEnjoyPackTask(FamilyOrderManager owner, BaseActivity activity, String provinceCode, String areaCode, String cityName, String packId, int packType) {
        super(activity);
        this.owner = owner;
        this.provinceCode = provinceCode;
        this.areaCode = areaCode;
        this.cityName = cityName;
        this.packId = packId;
        this.packType = packType;
    }

    @Override
    protected Family doInBackground(Void... voids) {
        return requestOrder(voids);
    }

    @Override
    protected void onPostExecute(Family family) {
        deliverResult(family);
    }

    /**
     * If Analytics.isGuangdongCode accepts provinceCode, both codes are sent unchanged. Otherwise
     * they are converted through Analytics.findProvinceCityCodes, which needs the province list.
     */
    protected Family requestOrder(Void... voids) {
        // Starts from the caller's codes, which are sent unchanged unless the conversion below
        // replaces them.
        String orderProvinceCode = this.provinceCode;
        String orderAreaCode = this.areaCode;

        Family family = null;

        try {
            loadFamilyService();

            if (!Analytics.isGuangdongCode(this.provinceCode)) {
                // AppState.provinceList is shared across the app, so it is fetched only when
                // missing or empty and is reused by later orders.
                if (AppState.provinceList == null ||
                        AppState.provinceList.provinceList == null ||
                        AppState.provinceList.provinceList.isEmpty()) {
                    AppState.provinceList = mFamilyService.getProvinceCodeList();
                }
                // If the fetch still yields nothing, the order is abandoned with an exception
                // instead of converting codes against an empty list.
                if (AppState.provinceList == null || AppState.provinceList.provinceList == null ||
                        AppState.provinceList.provinceList.isEmpty()) {
                    Logger.d("orderLX", "error!!!provinceList is null");
                    throw new Exception("get getProvinceCodeList error");
                }

                ArrayList<String> codeList = Analytics.findProvinceCityCodes(this.provinceCode, this.areaCode, cityName);
                // The conversion must return at least two codes, province first and area second;
                // any extra entries are ignored.
                if (codeList.size() < 2) {
                    Logger.d("orderLX", "error!!!get order code " +
                            " error: proviceCode:" + this.provinceCode + " areaCode:" + this.areaCode
                            + "cityName:" + cityName);
                    throw new Exception("get order code  error");
                }

                orderProvinceCode = codeList.get(0);
                orderAreaCode = codeList.get(1);
            }

            family = mFamilyService.orderEnjoyPack(this.packId, this.packType, orderProvinceCode, orderAreaCode);

        } catch (Exception e) {
            e.printStackTrace();
            // Stored for deliverResult; family stays null, which selects the error path.
            this.exception = e;
        }

        return family;
    }

    protected void deliverResult(Family family) {
        // The activity and callback are read from the owner at delivery time.
        BaseActivity activity = this.owner.activity;
        if (activity.isFinishing()) {
            return;
        }
        FamilyOrderManager.OrderCallback results = this.owner.callback;
        if (results == null) {
            return;
        }

        if (family != null) {
            results.onSuccess(family);
        } else {
            // A null result with no exception reaches onError with a null argument.
            results.onError(this.exception);
        }
    }
}
