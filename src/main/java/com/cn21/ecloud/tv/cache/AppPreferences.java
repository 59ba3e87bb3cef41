/*
 * Static helpers that read and write app settings in two SharedPreferences stores. The default
 * store holds device-wide values such as the last login name, phone number, IPTV user id and
 * protocol agreement. A per-account file holds the rest, and getSettingsFileName derives its name
 * from the stored last login name. Every per-account accessor recomputes that name on each call,
 * so setLastLoginName must run first for values to land in the right account's file. Setters use
 * commit (a synchronous write) or apply (an asynchronous write) per key, and each getter returns a
 * fixed default when its key is absent.
 */
package com.cn21.ecloud.tv.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.ecloud.util2.Base64Util;

public class AppPreferences {

    /**
     * 根据登录账号名称设置
     * @return
     */
    public static String getSettingsFileName() {
        // Reads the last login name through ApplicationEx.app rather than a caller's context, so
        // the file name does not depend on which Context the accessors receive. The stored value,
        // already passed through Analytics.encode by setLastLoginName, goes through it again and
        // is suffixed with _setting.xml.
        String settingsFileName = Analytics.encode(AppPreferences.getLastLoginName(ApplicationEx.app)) + "_setting.xml";
        Logger.d("preference", "file name : " + settingsFileName);
        return settingsFileName;
    }

    /**
     * 设置最后登陆的用户名
     * @param context
     * @param account
     */
    public static void setLastLoginName(Context context, String account) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // The account is stored in its Analytics.encode form, not as given, and commit finishes
        // the write before returning, so per-account calls made afterwards already use the new
        // account's file.
        String userName = Analytics.encode(account);
        Logger.d("preference",userName);
        editor.putString("LastLoginName", userName);
        editor.commit();
    }

    /**
     * 获得最后登陆的用户名
     * @param context
     * @return
     */
    public static String getLastLoginName(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns the encoded form written by setLastLoginName, or an empty string when no login
        // has been stored.
        return preferences.getString("LastLoginName", "");
    }

    /**
     * 设置最后登陆的用户手机号
     * @param context
     * @param phoneNum
     */
    public static void setLastLoginPhoneNum(Context context, String phoneNum) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // Stored in Analytics.encode form like the login name; getLastLoginPhoneNum returns that
        // encoded form, or an empty string when absent.
        String phoneNumber = Analytics.encode(phoneNum);
        Logger.d("preference",phoneNumber);
        editor.putString("LastLoginPhoneNum", phoneNumber);
        editor.commit();
    }

    /**
     * 获得最后登陆的用户手机号
     * @param context
     * @return
     */
    public static String getLastLoginPhoneNum(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("LastLoginPhoneNum", "");
    }

    /**
     * 存储login密码
     * @param context
     * @param password
     */
    public static void setLastPassword(Context context, String password) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // The password is passed through Base64Util.encode before it is written under LastPassword
        // in the default store.
        editor.putString("LastPassword", Base64Util.encode(password));
        editor.commit();
    }

    public static void setBusiAccountStatus(Context context, int accountStatus) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("BusiAccountStatus", accountStatus);
        editor.commit();
    }

    public static int getBusiAccountStatus(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 0 when no status was saved; the value sits in the default store, so it is shared
        // by every login name.
        return preferences.getInt("BusiAccountStatus", 0);
    }

    public static long getLastAccessFamily(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // -1 means no family cloud id has been saved yet.
        return sp.getLong("LastAccessFamily", -1);
    }

    /**
     * 上次访问的家庭云id
     * @param context
     * @param familyCloudId
     */
    public static void setLastAccessFamily(Context context, long familyCloudId) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putLong("LastAccessFamily", familyCloudId).commit();
    }

    public static void setFamilySignDate(Context context, String date) {
        // The caller-formatted date string is kept in the per-account file, so each login name has
        // its own sign date.
        SharedPreferences sp = context.getSharedPreferences(getSettingsFileName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("familySignDate", date);
        editor.apply();
    }

    public static String getFamilySignDate(Context context) {
        SharedPreferences sp = context.getSharedPreferences(getSettingsFileName(), Context.MODE_PRIVATE);
        return sp.getString("familySignDate", "");
    }

    public static void setTipExpandSpace(Context context, long familyId, long tipTime) {
        SharedPreferences sp = context.getSharedPreferences(getSettingsFileName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // One key per family: familyId 42 gives the key TipExpandSpace_42, so tip times for
        // different families never overwrite each other.
        editor.putLong("TipExpandSpace_" + familyId, tipTime);
        editor.apply();
    }

    public static long getTipExpandSpace(Context context, long familyId) {
        SharedPreferences sp = context.getSharedPreferences(getSettingsFileName(), Context.MODE_PRIVATE);
        // 0 when no tip time was recorded for this family under the current account.
        return sp.getLong("TipExpandSpace_" + familyId, 0);
    }

    /**
     * Key of the big-guide display counter in the per-account file, shared by both check methods,
     * both increment methods and the reset.
     */
    private static String bigGuideCountKey = "show_big_guide_count";
    /**
     * Bound used by both check methods; a count must be strictly below it to allow showing.
     */
    private static int bigGuideCountLimit = 0;

    public static boolean canShowBigGuide(Context context) {
        SharedPreferences sp = context.getSharedPreferences(getSettingsFileName(), Context.MODE_PRIVATE);
        int showCount = sp.getInt(bigGuideCountKey, 0);
        // A missing counter reads as 0; with the limit at 0, a count of 0 gives 0 < 0, which is
        // false.
        return showCount < bigGuideCountLimit;
    }

    public static void incrementBigGuideCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences(getSettingsFileName(), Context.MODE_PRIVATE);
        int showCount = sp.getInt(bigGuideCountKey, 0);
        // Read-then-write: the current count plus one is applied asynchronously, and the in-memory
        // value updates at once, so a following read in the same process sees the new count.
        sp.edit().putInt(bigGuideCountKey, showCount + 1).apply();
    }

    public static boolean canShowBigGuideAgain(Context context) {
        SharedPreferences sp = context.getSharedPreferences(getSettingsFileName(), Context.MODE_PRIVATE);
        int showCount = sp.getInt(bigGuideCountKey, 0);
        // Same key and same comparison as canShowBigGuide, so both give the same answer for the
        // same account.
        return showCount < bigGuideCountLimit;
    }

    public static void incrementBigGuideCountOnce(Context context) {
        SharedPreferences sp = context.getSharedPreferences(getSettingsFileName(), Context.MODE_PRIVATE);
        int showCount = sp.getInt(bigGuideCountKey, 0);
        // Each call adds one to the shared counter, exactly as incrementBigGuideCount does.
        sp.edit().putInt(bigGuideCountKey, showCount + 1).apply();
    }

    public static void resetBigGuideCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences(getSettingsFileName(), Context.MODE_PRIVATE);
        // Resets only the current account's file; other accounts keep their counts.
        sp.edit().putInt(bigGuideCountKey, 0).apply();
    }

    public static int getFileSortType(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Both sort settings live in the default store and default to 1 when unset.
        return preferences.getInt("FileSortType", 1);
    }
    public static int getFileSortOrder(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getInt("FileSortOrder", 1);
    }

    public static void setCtOpenId(Context context,String ctOpenId){
    	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // Kept in the default store, so it survives a change of login name.
        editor.putString("189CTOpenId", ctOpenId);
        editor.commit();
    }


    public static Boolean isNeedUserGuide(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // True when unset, so the guide is needed until false is stored; the default is a literal,
        // so the returned Boolean is not null.
        return preferences.getBoolean("isNeedUserGuide", true);
    }

    public static void setNeedUserGuide(Context context, Boolean userGuide){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // userGuide is unboxed for putBoolean, so passing null throws a NullPointerException.
        editor.putBoolean("isNeedUserGuide", userGuide);
        editor.commit();
    }

    public static Boolean isNeedAllBeginnerGuide(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("isNeedAllBeginnerGuide", true);
    }

    public static void setNeedAllBeginnerGuide(Context context, Boolean allGuide) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isNeedAllBeginnerGuide", allGuide);
        // Unlike setNeedUserGuide, this writes with apply, asynchronously.
        editor.apply();
    }

    public static void setDownloadMinSize(Context context,String bean){
    	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("useDownloadMinSize", bean);
		editor.commit();
    }

    public static String getDownloadMinSize(Context context){
    	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The value is an opaque string; an empty string is returned when none was stored.
        return preferences.getString("useDownloadMinSize", "");
    }


    public static void setLastLoginDate(Context c, long time) {
        SharedPreferences sp = c.getSharedPreferences(getSettingsFileName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stored per account, so each login name keeps its own last-login time.
        editor.putLong("LastLoginDate", time);
        editor.apply();
    }

    public static long getLastLoginDate(Context c) {
        SharedPreferences sp = c.getSharedPreferences(getSettingsFileName(), Context.MODE_PRIVATE);
        // -1 marks that no login date was recorded in the current account's file.
        long lastLoginDate = sp.getLong("LastLoginDate", -1);
        return lastLoginDate;
    }

    public static boolean isNewerTipDone(Context c, String key) {
        SharedPreferences sp = c.getSharedPreferences(getSettingsFileName(), Context.MODE_PRIVATE);
        // Each tip has its own key, for example home maps to NewerTipDone_home; false until
        // setNewerTipDone marks it.
        boolean done = sp.getBoolean("NewerTipDone_" + key, false);
        return done;
    }

    public static void setNewerTipDone(Context c, String key) {
        SharedPreferences sp = c.getSharedPreferences(getSettingsFileName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Only ever writes true, so once set the tip stays marked for this account.
        editor.putBoolean("NewerTipDone_" + key, true);
        editor.commit();
    }

    public static void setMusicTip(Context c, String key) {
        SharedPreferences sp = c.getSharedPreferences(getSettingsFileName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Same per-key scheme with the prefix MusicTip_; isMusicTipShown reads false until this
        // runs.
        editor.putBoolean("MusicTip_" + key, true);
        editor.commit();
    }

    public static boolean isMusicTipShown(Context c, String key) {
        SharedPreferences sp = c.getSharedPreferences(getSettingsFileName(), Context.MODE_PRIVATE);
        boolean hasShown = sp.getBoolean("MusicTip_" + key, false);
        return hasShown;
    }


    public static void setHasExitAd(Context c, boolean hasAd) {
        SharedPreferences sp = c.getSharedPreferences(getSettingsFileName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("HasExitAd", hasAd);
        editor.commit();
    }

    public static boolean getHasExitAd(Context c) {
        SharedPreferences sp = c.getSharedPreferences(getSettingsFileName(), Context.MODE_PRIVATE);
        // Per-account flag; false when never set.
        boolean hasAd = sp.getBoolean("HasExitAd", false);
        return hasAd;
    }

    public static void setDefaultIJKPlayer(Context c, boolean b) {
        SharedPreferences sp = c.getSharedPreferences(getSettingsFileName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("defaultIJKPlayer", b);
        editor.apply();
    }

    public static boolean isDefaultIJKPlayer(Context c){
        SharedPreferences sp = c.getSharedPreferences(getSettingsFileName(), Context.MODE_PRIVATE);
        // Per-account player choice; false when unset.
        return sp.getBoolean("defaultIJKPlayer", false);
    }

    public static boolean isPlayerQuality(Context c) {
        SharedPreferences sp = c.getSharedPreferences(getSettingsFileName(), Context.MODE_PRIVATE);
        return sp.getBoolean("PlayerQuality",false);
    }

    public static void setLoopType(Context context, int f){
        SharedPreferences sp = context.getSharedPreferences(getSettingsFileName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("loopType", f);
        editor.apply();
    }

    public static int getLoopType(Context context){
        SharedPreferences sp = context.getSharedPreferences(getSettingsFileName(), Context.MODE_PRIVATE);
        // Loop type and music type share the per-account file, and both getters return -1 when
        // nothing was stored.
        return sp.getInt("loopType", -1);
    }

    public static void setMusicType(Context context, int f){
        SharedPreferences sp = context.getSharedPreferences(getSettingsFileName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("musicType", f);
        editor.apply();
    }

    public static int getMusicType(Context context){
        SharedPreferences sp = context.getSharedPreferences(getSettingsFileName(), Context.MODE_PRIVATE);
        return sp.getInt("musicType", -1);
    }

    public static void setStore(Context context, boolean f){
        SharedPreferences sp = context.getSharedPreferences(getSettingsFileName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("store", f);
        editor.commit();
    }

    public static boolean isStore(Context context){
        SharedPreferences sp = context.getSharedPreferences(getSettingsFileName(), Context.MODE_PRIVATE);
        // Per-account flag under the key store; false when absent.
        return sp.getBoolean("store", false);
    }

    public static void setIptvUserId(Context context, String key){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        // Kept in the default store, so it does not change when the login name changes.
        editor.putString("iptvUserID", key);
        editor.commit();
    }

    public static String getIptvUserId(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns null, not an empty string, when no id has been stored, unlike the other string
        // getters here.
        return sp.getString("iptvUserID",null);
    }

    public static void setAgreeProtocal(Context context,boolean flag){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("agreeProtocal", flag);
        editor.commit();
    }

    public static boolean isAgreeProtocal(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // The agreement flag is in the default store, so it applies whichever account is logged
        // in; false until set.
        return sp.getBoolean("agreeProtocal",false);
    }

}
