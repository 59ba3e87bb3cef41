/*
 * Resolves device codes to focused or normal drawable ids, works out the distribution channel from
 * manifest meta-data, and saves and restores the camera lists used for polling and the grid
 * monitor. The lists are kept per account in preferences through PrefsUtils or in a local file
 * through StorageUtils. Static fields on AppConfig carry shared state. getChannelType fills
 * AppConfig.userAccount, which isHunanIptv then reads. Saving or loading the device lists rewrites
 * AppConfig.deviceCount. saveAbility and saveFunction fill the AppConfig caches that getAbility
 * and getFunction return before they fall back to preferences.
 */
package com.cn21.yj.app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.yj.R;
import com.cn21.yj.model.FeatureSet;
import com.cn21.yj.model.IPTVFunction;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A holder of static helpers only; any state lives in AppConfig fields or in stored preferences
 * and files.
 */
public class DeviceHelper {

	// 设备类型: 11 卡机, 12 云台, 13 枪机
	public static int getDeviceIcon(String deviceCode, boolean bIsFocused) {
		int icon;
		// The type is read before the empty check, so it is looked up even when the code turns out
		// to be empty.
		int type = DeviceCodeUtils.getTypeByDeviceCode(deviceCode);

		// Branches are tested top to bottom and the first match wins. A null or empty code gets
		// the default icon before any model test runs.
		if (TextUtils.isEmpty(deviceCode)) {
			icon = bIsFocused ? R.drawable.yj_main_device_default_focused
					: R.drawable.yj_main_device_default_normol;
			return icon;
		} else if (DeviceCodeUtils.isModel3HK(deviceCode) && type == 12) {
			icon = bIsFocused ? R.drawable.yj_main_device_hk_cloud_focused
					: R.drawable.yj_main_device_hk_cloud_normol;
			return icon;
		} else if (DeviceCodeUtils.isModel3HK(deviceCode) && type == 11) {
			icon = bIsFocused ? R.drawable.yj_main_device_hk_card_focused
					: R.drawable.yj_main_device_hk_card_normol;
			return icon;
		} else if (DeviceCodeUtils.isModel3SD(deviceCode) && type == 11) {
			icon = bIsFocused ? R.drawable.yj_main_device_sd_card_focused
					: R.drawable.yj_main_device_sd_card_normol;
			return icon;
		} else if (DeviceCodeUtils.isModel3SD(deviceCode) && type == 12) {
			icon = bIsFocused ? R.drawable.yj_main_device_sd_cloud_focused
					: R.drawable.yj_main_device_sd_cloud_normal;
			return icon;
		} else if (DeviceCodeUtils.isModel6SD(deviceCode) && type == 11) {
			icon = bIsFocused ? R.drawable.yj_main_device_6sd_card_focused
					: R.drawable.yj_main_device_6sd_card_normol;
			return icon;
		} else if (DeviceCodeUtils.isModel6SD(deviceCode) && type == 12) {
			icon = bIsFocused ? R.drawable.yj_main_device_6sd_cloud_focused
					: R.drawable.yj_main_device_6sd_cloud_normol;
			return icon;
        } else if (DeviceCodeUtils.isModel6SD(deviceCode) && type == 13) {
            icon = bIsFocused ? R.drawable.yj_main_device_6sd_gun_focused
                    : R.drawable.yj_main_device_6sd_gun_normal;
            return icon;
		} else if (DeviceCodeUtils.isModel3TP(deviceCode) && type == 12) {
			icon = bIsFocused ? R.drawable.yj_main_device_tp_cloud_focused
					: R.drawable.yj_main_device_tp_cloud_normol;
			return icon;
		} else if (DeviceCodeUtils.isModel3TP(deviceCode) && type == 11) {
			// 硬件版本 62 为1080p卡机
			int level = DeviceCodeUtils.getHardwareLevel(deviceCode);
			// Level 61 and any unlisted level both get the standard card icon; only level 62 gets
			// the 1080p card icon.
			if (61 == level) {
				icon = bIsFocused ? R.drawable.yj_main_device_tp_card_focused
						: R.drawable.yj_main_device_tp_card_normol;
			} else if (62 == level) {
				icon = bIsFocused ? R.drawable.yj_main_device_tp_card_1080_focused
						: R.drawable.yj_main_device_tp_card_1080_normal;
			} else {
				icon = bIsFocused ? R.drawable.yj_main_device_tp_card_focused
						: R.drawable.yj_main_device_tp_card_normol;
			}
			return icon;
        } else if (DeviceCodeUtils.isModel3TP(deviceCode) && type == 13) {
            icon = bIsFocused ? R.drawable.yj_main_device_tp_gun_focused
                    : R.drawable.yj_main_device_tp_gun_normal;
            return icon;
		} else if (DeviceCodeUtils.isModel3DH(deviceCode) && type == 12) {
			// 分为720p和1080p两种设备
			int subType = DeviceCodeUtils.getDeviceSubType(deviceCode);
			// Subtypes 22 and 23 get the 720p icon. Every other subtype falls to the 1080p icon,
			// including values not listed here.
			if (subType == 23 || subType == 22) {
				icon = bIsFocused ? R.drawable.yj_main_device_dh_cloud_720_focused
						: R.drawable.yj_main_device_dh_cloud_720_normol;
			} else {
				icon = bIsFocused ? R.drawable.yj_main_device_dh_cloud_1080_focused
						: R.drawable.yj_main_device_dh_cloud_1080_normol;
			}
			return icon;
		} else if (DeviceCodeUtils.isModel3DH(deviceCode) && type == 11) {
			icon = bIsFocused ? R.drawable.yj_main_device_dh_card_focused
					: R.drawable.yj_main_device_dh_card_normol;
			return icon;
		} else if ((DeviceCodeUtils.isModel3QG(deviceCode) || DeviceCodeUtils.isModel4QG(deviceCode))
				&& type == 11) {
            int channelType = DeviceCodeUtils.getChannelType(deviceCode);
            // Only channel type 53 gets the black card icon; any other value gets the green one.
            if(channelType == 53) {//黑卡
                icon = bIsFocused ? R.drawable.yj_main_device_qg_card_black_focused
                        : R.drawable.yj_main_device_qg_card_black_normol;
            } else {//绿卡
                icon = bIsFocused ? R.drawable.yj_main_device_qg_card_green_focused
                        : R.drawable.yj_main_device_qg_card_green_normol;
            }
			return icon;
		} else if (DeviceCodeUtils.isModel4QG(deviceCode) && type == 12) {
			icon = bIsFocused ? R.drawable.yj_main_device_4qg_cloud_focused
					: R.drawable.yj_main_device_4qg_cloud_normol;
			return icon;
		} else if (DeviceCodeUtils.isModel3SY(deviceCode) && type == 11) {
			icon = bIsFocused ? R.drawable.yj_main_device_sy_card_focused
					: R.drawable.yj_main_device_sy_card_normol;
			return icon;
		} else if (DeviceCodeUtils.isModel3SY(deviceCode) && type == 12) {
			return bIsFocused ? R.drawable.yj_main_device_sy_cloud_y01_focused
					: R.drawable.yj_main_device_sy_cloud_y01_normal;
		} else if (DeviceCodeUtils.isModel3CG(deviceCode) && type == 12) {
			icon = bIsFocused ? R.drawable.yj_main_device_cg_cloud_focused
					: R.drawable.yj_main_device_cg_cloud_normol;
			return icon;
		} else if (DeviceCodeUtils.isModel3CG(deviceCode) && type == 11) {
			icon = bIsFocused ? R.drawable.yj_main_device_cg_card_focused
					: R.drawable.yj_main_device_cg_card_normol;
			return icon;
		} else if (DeviceCodeUtils.isModel3HC(deviceCode) && type == 11) {
			icon = bIsFocused ? R.drawable.yj_main_device_hc_card_hc51_focused
					: R.drawable.yj_main_device_hc_card_hc51_normal;
			return icon;
		} else if (DeviceCodeUtils.isModel3HC(deviceCode) && type == 12) {
			icon = bIsFocused ? R.drawable.yj_main_device_hc_cloud_hc52_focused
					: R.drawable.yj_main_device_hc_cloud_hc52_normal;
			return icon;
        } else if (DeviceCodeUtils.isModel3TK(deviceCode) && type == 13) {
            icon = bIsFocused ? R.drawable.yj_main_device_tk_gun_focused
                    : R.drawable.yj_main_device_tk_gun_normal;
            return icon;
        } else if (DeviceCodeUtils.isModel3YS(deviceCode) && type == 11) {
            icon = bIsFocused ? R.drawable.yj_main_device_ys_card_focused
                    : R.drawable.yj_main_device_ys_card_normal;
            return icon;
        } else if (DeviceCodeUtils.isModel3YS(deviceCode) && type == 12) {
            icon = bIsFocused ? R.drawable.yj_main_device_ys_cloud_focused
                    : R.drawable.yj_main_device_ys_cloud_normal;
            return icon;
        } else if (DeviceCodeUtils.isModel3YS(deviceCode) && type == 13) {
            icon = bIsFocused ? R.drawable.yj_main_device_ys_gun_focused
                    : R.drawable.yj_main_device_ys_gun_normal;
            return icon;
        } else if (DeviceCodeUtils.isModel3ZW(deviceCode) && type == 13) {
            icon = bIsFocused ? R.drawable.yj_main_device_zw_gun_focused
                    : R.drawable.yj_main_device_zw_gun_normal;
            return icon;
        } else if (DeviceCodeUtils.isDeviceTypeCode(deviceCode, 15) && type == 12) {
            icon = bIsFocused ? R.drawable.yj_main_device_elife_cloud_focused
                    : R.drawable.yj_main_device_elife_cloud_normal;
            return icon;
        } else if (DeviceCodeUtils.isDeviceTypeCode(deviceCode, 19) && type == 12) {
            icon = bIsFocused ? R.drawable.yj_main_device_elife_cloud_ptz_focused
                    : R.drawable.yj_main_device_elife_cloud_ptz_normal;
            return icon;
		} else if (DeviceCodeUtils.isDeviceTypeCode(deviceCode, 20) && type == 12) {
			icon = bIsFocused ? R.drawable.yj_main_device_tuya_cloud_focused
					: R.drawable.yj_main_device_tuya_cloud_normal;
			return icon;
		} else if (DeviceCodeUtils.isDeviceTypeCode(deviceCode, 21) && type == 12) {
			icon = bIsFocused ? R.drawable.yj_main_device_shuixing_cloud_focused
					: R.drawable.yj_main_device_shuixing_cloud_normal;
			return icon;
		} else if ("multi_live001".equals(deviceCode)) {
			if(AppConfig.autoReport){
				return bIsFocused ? R.drawable.yj_option_multi_live_focused
						: R.drawable.yj_option_multi_live_normal;
			}else{
				// The warning icon appears only when autoReport is off and the last network type
				// equals 2; any other network type gets the plain icon.
				if(2 == AppConfig.lastNetworkType){
					return bIsFocused ? R.drawable.yj_option_multi_live_warning_focused
							: R.drawable.yj_option_multi_live_warning_normal;
				}else{
					return bIsFocused ? R.drawable.yj_option_multi_live_focused
							: R.drawable.yj_option_multi_live_normal;
				}
			}
		} else {
			// A code that matches a model but has a type not handled above also lands here, for
			// example an HK code of type 13.
			icon = bIsFocused ? R.drawable.yj_main_device_default_focused
					: R.drawable.yj_main_device_default_normol;
			return icon;
		}
	}

	/**
	 * Returns the same pair of icons for every Hx device; it takes no device code.
	 */
	public static int getHxDefaultIcon(boolean bIsFocused) {
		return bIsFocused ? R.drawable.yj_main_device_hx_default_focused
				: R.drawable.yj_main_device_hx_default_normal;
	}

    // 根据渠道号判断渠道类型: 1, 2 或默认 3
    public static int getChannelType(Context context) {
        // Reads the app's own manifest meta-data. As a side effect it stores the channel and app
        // id in AppConfig.userAccount and AppConfig.userToken, so it must run before isHunanIptv.
        int channelType;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            String account = appInfo.metaData.getString("UED_APM_APP_CHANNEL");
            AppConfig.userAccount = account;
            String token = appInfo.metaData.getString("UED_APM_APP_ID");
            AppConfig.userToken = token;
            // Result 3 stays when the channel value is empty or matches neither list below.
            channelType = 3;
            if (!TextUtils.isEmpty(account)) {
                // Lowercasing makes the match case-insensitive; for example "GD_IPTV" becomes
                // "gd_iptv" and gives 2.
                account = account.toLowerCase();
                if ("huawei".equals(account) || "xiaomi".equals(account) || "aijia".equals(account)
                        || "dangbei".equals(account) || "letv".equals(account) || "qipo".equals(account)
                        || "haixin".equals(account) || "beevideo".equals(account)
                        || "shafa".equals(account) || "tvhuan".equals(account) || "360zhushou".equals(account)
                        || "yueme".equals(account) || "home02".equals(account) || "uxtestmodetest".equals(account)
                        || "cq_iptv".equals(account) || "hunan_iptv".equals(account)) {
                    channelType = 1;
                } else if ("gd_iptv".equals(account)) {
                    // The plain gd_iptv channel and the numbered gd_09xx channels below both give
                    // 2; each listed name in the first group gives 1.
                    channelType = 2;
                }else if("gd_0901".equals(account) || "gd_0902".equals(account) || "gd_0905".equals(account)
                        || "gd_0906".equals(account) || "gd_0907".equals(account) || "gd_0908".equals(account)
                        || "gd_0909".equals(account) || "gd_0910".equals(account) || "gd_0911".equals(account)
                        || "gd_0912".equals(account) || "gd_0913".equals(account) || "gd_0914".equals(account)
						|| "gd_0915".equals(account) || "gd_0916".equals(account) || "gd_0917".equals(account)
                        || "gd_0918".equals(account)) {
                    channelType = 2;
                }
            }
            Logger.i("DeviceHelper", "checkChannel, " + account + ",3");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // When the package lookup fails, the AppConfig account and token are left as they
            // were.
            channelType = 3;
        }
        return channelType;
    }

	// 判断当前渠道包是否为湖南iptv
    /** The media server configured for testing, when one is set, replaces the device's own. */
    public static boolean useDefaultDdnsServer() {
        // True whenever a test server IP is set, whatever the channel.
        return !TextUtils.isEmpty(AppConfig.testServerIp);
    }

    public static boolean isHunanIptv() {
        try {
            // Depends on AppConfig.userAccount set by getChannelType. A null account, or one whose
            // case differs, gives false, because the stored value is not lowercased.
            String account = AppConfig.userAccount;
            if ("hunan_iptv".equals(account))
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 保存轮循设备
     *
     * @param type     为 32 时保存轮循设备
     * @param context
     * @param listData
     */
    public static void saveMultiDevice(int type, Context context, List<String> listData) {
        // Each key is suffixed with the last login name, so every account keeps its own polling
        // list.
        String lastLoginAccountName = AppPreferences.getLastLoginName(context);

        // A null list writes nothing. An empty list writes an empty string, which clears the
        // stored list for that account.
        if (listData != null) {
            String value = "";

            if (listData.size() > 0) {
                int deviceCount = 0;
                for (String code : listData) {
                    if (null != code)
                        deviceCount++;
                }

                // Stored as a JSON array of codes, which getMultiDevice reads back element by
                // element.
                value = JsonUtils.toJsonElement(listData);
            }

            // Only type 32 is stored; any other type makes the call a no-op.
            if (type == 32)
                PrefsUtils.putString(context, "yj_turning_monitor_device" + lastLoginAccountName, value);
        }
    }

    public static List<String> getMultiDevice(int type, Context context) {
        List<String> listData = new ArrayList<>();
        String lastLoginAccountName = AppPreferences.getLastLoginName(context);
        try {
            String json = null;
            // Any type other than 32 leaves json null, so an empty list is returned.
            if (type == 32)
                json = PrefsUtils.getString(context, "yj_turning_monitor_device" + lastLoginAccountName);

            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();


                // A parse failure is caught below, and the list built up to that point is
                // returned.
                JsonArray jsonArray = new JsonParser().parse(json).getAsJsonArray();
                for (JsonElement jsonObj : jsonArray) {
                    String bean = gson.fromJson(jsonObj, String.class);
                    listData.add(bean);
                }

                // The non-null count is only logged; unlike the other loaders, this one does not
                // touch AppConfig.deviceCount.
                int deviceCount = 0;
                for (String code : listData) {
                    if (null != code) {
                        deviceCount++;
                    }
                    Log.i(">>>>>>", "getMultiDevice, deviceCount:" + deviceCount);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return listData;
    }

    public static List<String> getLocalMultiDevice() {
        List<String> listData = new ArrayList<>();
        int deviceCount = 0;
        // The camera.multi file holds codes separated by commas, in the form that
        // saveLocalMultiDevice writes.
        byte[] bytes = StorageUtils.readFile(StorageUtils.cloudDir, "camera.multi");
        try {
            if (null != bytes) {
                String json = new String(bytes, "utf-8");
                Log.i(">>>>>>", "getMultiDevice, " + json);
                if (!TextUtils.isEmpty(json)) {
                    // Copied into an ArrayList, so callers get a list they can modify. For
                    // example, "a,#,b" gives [a, #, b].
                    listData.addAll(Arrays.asList(json.split(",")));
                }
            }

            for (String code : listData) {
                // Entries equal to "#" stay in the list but are not counted; "a,#,b" counts 2.
                if (!"#".equals(code)) {
                    deviceCount++;
                }
                Log.i(">>>>>>", "getMultiDevice, deviceCount:" + deviceCount);
            }

            // Set even when the file is missing or empty, which resets the count to 0.
            AppConfig.deviceCount = deviceCount;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Log.i(">>>>>>", "getMultiDevice, " + listData.size() + "," + AppConfig.deviceCount);

        return listData;
    }

    /**
     * 获取九宫格屏的设备位置关系
     *
     * @param context
     * @return
     */
    public static List<List<String>> getGridMonitorPosition(Context context) {
        List<List<String>> listData = new ArrayList<>();
        String lastLoginAccountName = AppPreferences.getLastLoginName(context);
        Log.i(">>>>>", "-------------> " + lastLoginAccountName);
        // The first call for an account under a new app VERSION clears the stored grid, sets the
        // flag and returns an empty list. Only later calls read what saveGridMonitorPosition
        // wrote.
        if (!PrefsUtils.getBoolean(context, "yj_grid_monitor_position_" + lastLoginAccountName + "_" + com.cn21.ecloud.base.AppConfig.VERSION)) {//当前版本首次运行时清除监控缓存,需要重新保存设备数据
            PrefsUtils.putString(context, "yj_grid_monitor_position_" + lastLoginAccountName, "");
            PrefsUtils.putBoolean(context, "yj_grid_monitor_position_" + lastLoginAccountName + "_" + com.cn21.ecloud.base.AppConfig.VERSION, true);
        } else {
            try {
                String json = PrefsUtils.getString(context,
                        "yj_grid_monitor_position_" + lastLoginAccountName);

                Log.i(">>>>>>", "getMultiDevice2, " + json);
                if (!TextUtils.isEmpty(json)) {
                    // The JSON is parsed against the raw List type. The rows are walked below as
                    // lists of strings, and any exception there is caught.
                    listData = JsonUtils.fromJsonString(json, List.class);
                }

                //初始化设备数目
                int deviceCount = 0;
                // Counts every non-"#" cell across all rows; for example [[a,#],[#,b,c]] gives 3.
                for (List<String> list : listData) {
                    for (String code : list) {
                        if (!"#".equals(code)) {
                            deviceCount++;
                        }
                    }
                }
                Log.i(">>>>>>", "getMultiDevice2, deviceCount:" + deviceCount);

                // Skipped if parsing or counting throws, in which case the previous count stays.
                AppConfig.deviceCount = deviceCount;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return listData;
    }

    /**
     * A null grid changes nothing. An empty grid stores an empty string, which
     * getGridMonitorPosition reads as no rows, and leaves AppConfig.deviceCount unchanged.
     */
    public static void saveGridMonitorPosition(Context context, List<List<String>> listData) {
        if (listData != null) {
            String value = "";
            if (listData.size() > 0) {
                int deviceCount = 0;

                Iterator<List<String>> iterator = listData.iterator();
                while (iterator.hasNext()) {
                    List<String> item = iterator.next();
                    for (String code : item) {
                        if (!"#".equals(code)) {
                            deviceCount++;
                        }
                    }
                }

                // Counts non-"#" cells across all rows, matching the count getGridMonitorPosition
                // rebuilds on load.
                AppConfig.deviceCount = deviceCount;
                value = JsonUtils.toJsonElement(listData);
                Log.i(">>>>>>", "saveMultiDevice, " + listData.size() + "," + deviceCount + ", value:" + value);
            }

            String lastLoginAccountName = AppPreferences.getLastLoginName(context);
            PrefsUtils.putString(context, "yj_grid_monitor_position_" + lastLoginAccountName,
                    value);
        }
    }

    public static void saveLocalMultiDevice(List<String> list) {
        String json = "";
        try {
            if (list != null) {
                if (list.size() > 0) {
                    int deviceCount = 0;
                    StringBuilder sb = new StringBuilder();
                    for (String code : list) {
                        // Every entry is followed by a comma and the last one is cut off below;
                        // [a, #, b] becomes "a,#,b" with a count of 2. A null entry is written as
                        // the text "null".
                        sb.append(code).append(",");
                        if (!"#".equals(code)) {
                            deviceCount++;
                        }
                    }
                    json = sb.toString();
                    json = json.substring(0, json.length() - 1);

                    AppConfig.deviceCount = deviceCount;

                    Log.i(">>>>>>", "saveMultiDevice, " + list.size() + "," + deviceCount);
                }

                // An empty list writes an empty file, which getLocalMultiDevice reads back as an
                // empty list. A null list writes nothing.
                StorageUtils.writeFile(StorageUtils.cloudDir, "camera.multi", json.getBytes("utf-8"));

            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


	/**
	 * 获取资源文件中的dimension数值
	 */

	public static int getResourceDimension(Context context, int dimensID) {
		TypedValue mValue = new TypedValue();
		// Passing true resolves references, so a dimension that points at another resource yields
		// the final value.
		context.getResources().getValue(dimensID, mValue, true);
        // complexToFloat returns the number in its own unit without converting to pixels, and the
        // cast drops the fraction; for example 12.7dp gives 12.
        return (int) TypedValue.complexToFloat(mValue.data);
    }
    
    public static void saveAbility(Context context,Map<String,FeatureSet> maps){
		// The cache is assigned first, so passing null clears it without touching the stored copy.
		AppConfig.featureSets = maps;
		
		if(AppConfig.featureSets != null){
			String value = JsonUtils.toJsonElement(maps);
			Log.i(">>>>>>", "save Ability " +maps);
			PrefsUtils.putString(context, "yj_device_ability", value);
		}
	}
	
	public static Map<String,FeatureSet> getAbility(Context context){
		// Preferences are read only when the cache is empty. A missing stored string makes Gson
		// return null, so this method can return null.
		if(AppConfig.featureSets == null){
			try {
				String json = PrefsUtils.getString(context,"yj_device_ability");
				AppConfig.featureSets = new Gson().fromJson(json, new TypeToken<Map<String, FeatureSet>>() {}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if(AppConfig.featureSets == null){
		}
			
		return AppConfig.featureSets;
	}

    public static void saveFunction(Context context, IPTVFunction iptvFunction) {
        // As with saveAbility, null clears the cache and leaves the stored JSON in place.
        AppConfig.iptvFunction = iptvFunction;

        if (AppConfig.iptvFunction != null) {
            String value = JsonUtils.toJsonElement(iptvFunction);
            Log.i(">>>>>>", "saveFunction, " + value);
            PrefsUtils.putString(context, "yj_function_ids", value);
        }
    }

    public static IPTVFunction getFunction(Context context) {
        // The stored value is read on every call, but it is used only when the cache is empty.
        String json = PrefsUtils.getString(context, "yj_function_ids");
        Log.i(">>>>>>", "getFunction, yj_function_ids: " + json);

        if (AppConfig.iptvFunction == null) {
            AppConfig.iptvFunction = JsonUtils.fromJsonString(json, IPTVFunction.class);
        }

        if (AppConfig.iptvFunction == null) {
            // When both the cache and the stored JSON give nothing, the value of
            // IPTVFunction.getDefault(false) is cached and returned.
            AppConfig.iptvFunction = IPTVFunction.getDefault(false);
        }

        return AppConfig.iptvFunction;
    }

    /**
     * 获取当前的ip地址
     * @return 四个数字部分组成【x.x.x.x】的ip值
     */
    public static String getLocalIpAddress() {

        try {
            // Walks every interface and each of its addresses in enumeration order, skipping
            // loopback. IPv6 addresses are only logged, and the first IPv4 address found is
            // returned.
            for (Enumeration en = NetworkInterface.getNetworkInterfaces();
                 en.hasMoreElements(); ) {
                NetworkInterface intf = (NetworkInterface) en.nextElement();
                for (Enumeration enumIpAddr = intf.getInetAddresses();
                     enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();

                    if (!inetAddress.isLoopbackAddress()) {

                        if (inetAddress instanceof Inet6Address) {
                            Log.d("getLocalIpAddress", "inetAddress= " + inetAddress.getHostAddress().toString());
                        } else if (inetAddress instanceof Inet4Address) {
                            Log.d("getLocalIpAddress", "inetAddress= " + inetAddress.getHostAddress().toString());
                            return inetAddress.getHostAddress().toString();
                        } else {
                            Log.d("getLocalIpAddress", "inetAddress= " + "unknown");
                        }

                    }
                }
            }
        } catch (SocketException ex) {
        }
        // Reached when no non-loopback IPv4 address exists or the interface listing throws
        // SocketException.
        return null;
    }
}
