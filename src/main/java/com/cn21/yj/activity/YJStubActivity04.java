/*
 * Shows the floating-window settings for one device: an on/off indicator and four corner choices,
 * each with its own check mark. onCreate reads the device from the launch intent, binds the views,
 * then sets the indicator from the service's static current device and shows the check mark for
 * the stored corner. Every click goes to one shared SettingsClickListener, which calls back into
 * onLocationSelected or startFloatService. Corner choices are saved per last login name and sent
 * to YJStubService as intents with an "action" extra: 0 starts the float for the device, 3 moves
 * it.
 */
package com.cn21.yj.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.yj.R;
import com.cn21.yj.app.util.PrefsUtils;
import com.cn21.yj.model.DeviceInfo;
import com.cn21.yj.service.YJStubService;

public class YJStubActivity04 extends Activity {

    /**
     * Serializable extra set by start(); initState and startFloatService read it, and it may be
     * null if the activity is launched another way.
     */
    private DeviceInfo deviceInfo;

    private View switchItem;
    private View itemLeftTop;
    private View itemLeftBottom;
    private View itemRightBottom;
    private View itemRightTop;
    ImageView settingSwitch;
    ImageView locationLtCheck;
    ImageView locationLbCheck;
    ImageView locationRbCheck;
    ImageView locationRtCheck;
    /**
     * Corner index: 0 left-top, 1 left-bottom, 2 right-bottom, 3 right-top. It stays -1 until
     * initState loads the stored value.
     */
    private int currentLocation = -1;
    // 1 when the floating service already shows this device
    int serviceMatched = 0;

    /**
     * Only entry point that fills the "deviceInfo" extra onCreate expects.
     */
    public static void start(Context context, DeviceInfo deviceInfo) {
        Intent intent = new Intent(context, YJStubActivity04.class);
        intent.putExtra("deviceInfo", deviceInfo);
        context.startActivity(intent);
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yj_activity_float_setting);
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        initViews();
        initState();
    }

    private void initViews() {
        switchItem = findViewById(R.id.item_switch);
        itemLeftTop = findViewById(R.id.item_left_top);
        itemLeftBottom = findViewById(R.id.item_left_bottom);
        itemRightBottom = findViewById(R.id.item_right_bottom);
        itemRightTop = findViewById(R.id.item_right_top);

        settingSwitch =  (ImageView) findViewById(R.id.setting_switch);
        locationLtCheck = (ImageView) findViewById(R.id.location_lt_check);
        locationLbCheck = (ImageView) findViewById(R.id.location_lb_check);
        locationRbCheck = (ImageView) findViewById(R.id.location_rb_check);
        locationRtCheck = (ImageView) findViewById(R.id.location_rt_check);
    }


    private void initState() {
        // The switch shows "on" only when both devices exist and their codes match. For example,
        // if the service shows device A and this screen is for device B, serviceMatched stays 0
        // and the switch shows "off".
        if (YJStubService.currentDevice != null && deviceInfo != null) {
            if (deviceInfo.deviceCode.equals(YJStubService.currentDevice.deviceCode)) {
                serviceMatched = 1;
                Log.d("======", "mCurrentLocation is " + currentLocation);
            }
        }

        if (1 == serviceMatched) {
            settingSwitch.setImageResource(R.drawable.yj_setting_float_switch_on);
        } else {
            settingSwitch.setImageResource(R.drawable.yj_setting_float_switch_off);
        }

        // A stored value outside 0–3 takes the default branch.
        currentLocation = loadLocation(this);
        switch (currentLocation) {
            case 0:
                locationLtCheck.setVisibility(View.VISIBLE);
                break;
            case 1:
                locationLbCheck.setVisibility(View.VISIBLE);
                break;
            case 2:
                locationRbCheck.setVisibility(View.VISIBLE);
                break;
            case 3:
                locationRtCheck.setVisibility(View.VISIBLE);
                break;
            default:
                locationLtCheck.setVisibility(View.VISIBLE);
                // The fallback is only held in memory and is not written back to preferences until
                // a corner is picked.
                currentLocation = 0;
                break;
        }

        // One listener instance serves all five rows, so it must tell them apart by the clicked
        // view.
        SettingsClickListener onClickListener = new SettingsClickListener(this);
        switchItem.setOnClickListener(onClickListener);
        itemLeftTop.setOnClickListener(onClickListener);
        itemLeftBottom.setOnClickListener(onClickListener);
        itemRightBottom.setOnClickListener(onClickListener);
        itemRightTop.setOnClickListener(onClickListener);
    }

    /**
     * The view passed in is made visible as the new marker, and the old marker is found from
     * currentLocation.
     */
    final void onLocationSelected(int location, View currentView) {

        // This must run before currentLocation is overwritten below, or the old check mark would
        // stay visible next to the new one.
        switch (currentLocation) {
            case 0:
                locationLtCheck.setVisibility(View.GONE);
                break;
            case 1:
                locationLbCheck.setVisibility(View.GONE);
                break;
            case 2:
                locationRbCheck.setVisibility(View.GONE);
                break;
            case 3:
                locationRtCheck.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        currentLocation = location;
        currentView.setVisibility(View.VISIBLE);

        // The choice is persisted first and then pushed to the service, so it survives even if the
        // service is not running.
        saveLocation(this, currentLocation);

        sendPositionToService(location);
    }

    /**
     * Sends action 0 with the device so the service can show it.
     */
    final void startFloatService() {

        Intent intentFloatService = new Intent(YJStubActivity04.this, YJStubService.class);
        intentFloatService.putExtra("action", 0);
        intentFloatService.putExtra("deviceInfo", deviceInfo);
        startService(intentFloatService);

        // The stored corner is re-sent only when the service already showed this device, as found
        // in initState.
        if (1 == serviceMatched) {
            sendPositionToService(currentLocation);
        }
    }

    /**
     * The Toast texts report failure or success of the overlay authorization.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only handles request code 0, and only from API level 23. The float service starts only
        // once overlay permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (requestCode == 0) {
                if (!Settings.canDrawOverlays(YJStubActivity04.this)) {

                    Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
                    startFloatService();
                }
            }
        }
    }

    /**
     * Action 3 carries only the corner index; the service must already know which device it is
     * showing.
     */
    private void sendPositionToService(int position) {
        Intent intentFloat = new Intent(this, YJStubService.class);
        intentFloat.putExtra("action", 3);
        intentFloat.putExtra("position", position);
        startService(intentFloat);
    }

    private int loadLocation(Context context) {
        // The key ends with the last login name, so each account keeps its own corner. The empty
        // string is passed as the preferences name argument.
        int currentPos = PrefsUtils.geInt(
                context, "",
                "yj_float_setting_location_" + AppPreferences.getLastLoginName(context)
        );

        Log.d("======", "get mCurrentLocation is " + currentPos);

        return currentPos;
    }

    private void saveLocation(Context context, int newPos) {
        // Uses the same name argument and key as loadLocation, so a saved corner is read back on
        // the next launch.
        PrefsUtils.putInt(
                context, "",
                "yj_float_setting_location_" + AppPreferences.getLastLoginName(context),
                newPos
        );

        Log.d("======", "save mCurrentLocation is " + newPos);
    }
}
