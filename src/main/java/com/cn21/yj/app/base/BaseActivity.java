/*
 * Base activity that, on each creation, writes the default display's size and density into shared
 * AppConfig fields and registers itself with the shared ActivityStack, and deregisters itself
 * again on destroy.
 */
package com.cn21.yj.app.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;

import com.cn21.ecloud.base.ActivityStack;
import com.cn21.yj.app.util.AppConfig;

public class BaseActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The metrics are refreshed before the activity is pushed, so the AppConfig values match
        // this activity's display by then.
        initScreenMetrics();
        ActivityStack.getInstance().pushActivity(this);
    }

    /**
     * Stores the default display's width in screenWidth, height in screenHeight and density in
     * displayScale. Runs again on every onCreate.
     */
    protected void initScreenMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        AppConfig.screenWidth = dm.widthPixels;
        AppConfig.screenHeight = dm.heightPixels;
        AppConfig.displayScale = dm.density;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the pushActivity call in onCreate.
        ActivityStack.getInstance().removeActivity(this);
    }

}
