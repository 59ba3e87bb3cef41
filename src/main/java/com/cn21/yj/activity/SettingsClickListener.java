/*
 * Click handler for the settings screen that branches on the clicked view's id. The switch item
 * flips serviceMatched between 1 and 0 and swaps the switch image, then calls startFloatService.
 * On Android 6.0 and later without overlay permission, it shows a toast and opens the system
 * overlay permission page for this package instead. The four corner items pass an index from 0 to
 * 3, with their check view, to onLocationSelected.
 */
package com.cn21.yj.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.cn21.yj.R;

class SettingsClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (R.id.item_switch == id) {
            // 切换浮窗开关的状态
            if (1 == activity.serviceMatched) {
                activity.settingSwitch.setImageResource(R.drawable.yj_setting_float_switch_off);

                // Any value other than 1, including an initial 0, becomes 1 on the next click.
                activity.serviceMatched = 0;
            } else {
                activity.settingSwitch.setImageResource(R.drawable.yj_setting_float_switch_on);

                activity.serviceMatched = 1;
            }

            // 6.0上需要先申请权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Log.d("yjdebug", "sdk int 1 " + Build.VERSION.SDK_INT);
                // The switch state has already flipped when this check runs, so it changes even
                // when the permission page opens and startFloatService is skipped.
                if (!Settings.canDrawOverlays(activity)) {
                    Toast.makeText(activity, "当前无权限，请授权", Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + activity.getPackageName()));
                    // Request code 0 is the code a result handler for this permission page must
                    // match.
                    activity.startActivityForResult(intent, 0);
                } else {
                    // 开启或关闭浮窗
                    activity.startFloatService();
                }
            } else {
                activity.startFloatService();
            }
        } else if (R.id.item_left_top == id) {
            // 左上
            activity.onLocationSelected(0, activity.locationLtCheck);
        } else if (R.id.item_left_bottom == id) {
            // 左下
            activity.onLocationSelected(1, activity.locationLbCheck);
        } else if (R.id.item_right_bottom == id) {
            // 右下
            activity.onLocationSelected(2, activity.locationRbCheck);
        } else if (R.id.item_right_top == id) {
            // 右上
            activity.onLocationSelected(3, activity.locationRtCheck);
        }
    }

    final YJStubActivity04 activity;
    SettingsClickListener(YJStubActivity04 activity) {
        this.activity = activity;
    }
}
