/*
 * Stores the Application and starts the SDK's services in a fixed order: the reporting singleton,
 * then the HTTP client pointed at Constant.getDataIP(), then ad data setup and fetching.
 */
package com.smarthome.librarysdk;

import android.app.Application;

import com.smarthome.common.http.HttpUtil;
import com.smarthome.librarysdk.data.AdDataManager;
import com.smarthome.librarysdk.data.Constant;
import com.smarthome.librarysdk.report.ReportHelper;

public class AppInit {

    private static Application application;

    public static void init(Application app) {
        // Must be set before HttpUtil.init, which receives it through getApplication().
        application = app;
        ReportHelper.getInstance();
        HttpUtil.init(getApplication(), Constant.getDataIP());
        AdDataManager.init(application);
        AdDataManager.fetchAdData(application);
    }

    public static Application getApplication() {
        return application;
    }
}
