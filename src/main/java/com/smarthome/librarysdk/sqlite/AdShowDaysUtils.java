/*
 * Keeps per-ad display counters in a local database and decides whether an ad has hit its limits.
 * updateAd records a show: it raises the daily and total counts, first resetting the daily count
 * when the stored day differs from today. refreshActTriggerNum counts triggers, and
 * overLimitDayNum checks the trigger, total and daily limits. getInstance must be called first
 * because it sets up the shared DbManager that every other method uses. Only the first row found
 * for an ad id is read or changed.
 */
package com.smarthome.librarysdk.sqlite;

import android.content.Context;
import android.text.TextUtils;

import com.smarthome.common.util.Logger;
import com.smarthome.librarysdk.sqlite.entity.AdShowDaysEntity;
import com.smarthome.librarysdk.util.DateUtil;

import java.util.List;

public class AdShowDaysUtils {
    private static AdShowDaysUtils instance=new AdShowDaysUtils();
    /**
     * Shared by every call and set up from the first Context passed to getInstance; later contexts
     * are ignored.
     */
    private static DbManager dbManager;

    private AdShowDaysUtils() {}

    public  static   AdShowDaysUtils getInstance(Context context){
        if (dbManager == null) {
            dbManager = DbManager.getInstance();
            dbManager.init(context);
        }
        return instance;
    }
    public boolean insertAd(AdShowDaysEntity entity) {
        long id = dbManager.getDao().getAdShowDaysEntityDao().insert(entity);
        // The DAO insert returns the new row id, and -1 is treated as failure.
        boolean result = (id == -1) ? false : true;
        Logger.info("AdShowDaysUtils____insert Ad :" + result + "-->" + entity.toString());
        return result;
    }

    public boolean saveAd(AdShowDaysEntity adListDataEntity) {
        boolean ret = false;
        try {
            // Insert-or-replace writes the whole entity, so a row with the same primary key is
            // overwritten; any exception is printed and reported as false.
            dbManager.getDao().insertOrReplace(adListDataEntity);
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public void updateAd(String adId, String adKey) {
        Logger.info("AdShowDaysUtils____updateAd   adId" + adId);

        List<AdShowDaysEntity> adListDataEntities = queryByAdId(adId);
        if (adListDataEntities.size() != 0) {
            AdShowDaysEntity adListDataEntity = adListDataEntities.get(0);
            String oldDate = adListDataEntity.getDayDate();
            String date = DateUtil.formatDate(System.currentTimeMillis(), "date");
            Logger.info("AdShowDaysUtils____updateAd   oldDayDate：" + oldDate + "  curDateTime:" + date);
            // Stored rows must have a non-null day date, and rows created in this class always set
            // one. A new day resets the daily count before the increment below.
            if (!oldDate.equalsIgnoreCase(date)) {
                adListDataEntity.setTimes(0);
                adListDataEntity.setDayDate(date);
            }
            // Example: a row from an earlier day with times 3 and allTimes 10 ends with times 1
            // and allTimes 11; on the same day it ends with times 4 and allTimes 11.
            int times = adListDataEntity.getTimes() + 1;
            int allTimes = adListDataEntity.getAllTimes() + 1;
            Logger.info("AdShowDaysUtils____updateAd    AdShowDaysEntity.getAdId():" + adListDataEntity.getAdId() + "  times:" + times + "  allTimes:" + allTimes);
            adListDataEntity.setTimes(times);
            adListDataEntity.setAllTimes(allTimes);
            // A recorded show also resets the trigger count to 0.
            adListDataEntity.setActTriggerNum(0);
            adListDataEntity.setShowTime(System.currentTimeMillis());

            saveAd(adListDataEntity);
        } else {
            // First show of this ad: a new row starts both counts at 1 with today's date.
            AdShowDaysEntity adListDataEntity = new AdShowDaysEntity();
            adListDataEntity.setShowTime(System.currentTimeMillis());
            adListDataEntity.setAdId(adId);
            adListDataEntity.setAdKey(adKey);
            adListDataEntity.setTimes(1);
            adListDataEntity.setAllTimes(1);
            adListDataEntity.setActTriggerNum(0);
            adListDataEntity.setDayDate(DateUtil.formatDate(System.currentTimeMillis(), "date"));
            insertAd(adListDataEntity);
            Logger.info("AdShowDaysUtils____updateAd   新增一条缓存  " + adId);
        }
    }

    public void refreshActTriggerNum(String adId, String adKey, List<AdShowDaysEntity> adListDataEntities) {
        Logger.info("AdShowDaysUtils____refreshActTriggerNum  adId" + adId);

        // Works on the list the caller already queried, so the row is not re-read; an empty list
        // creates a row with a trigger count of 1 and no shows.
        if (adListDataEntities.size() != 0) {
            AdShowDaysEntity adListDataEntity = adListDataEntities.get(0);

            int ActTriggerNum = adListDataEntity.getActTriggerNum() + 1;
            Logger.info("AdShowDaysUtils____updateAd    AdShowDaysEntity.getAdId():" + adListDataEntity.getAdId() + "  ActTriggerNum:" + ActTriggerNum);

            adListDataEntity.setActTriggerNum(ActTriggerNum);
            saveAd(adListDataEntity);
        } else {
            AdShowDaysEntity adDBEntity = new AdShowDaysEntity();
            adDBEntity.setAdId(adId);
            adDBEntity.setAdKey(adKey);
            adDBEntity.setActTriggerNum(1);
            adDBEntity.setTimes(0);
            adDBEntity.setAllTimes(0);
            adDBEntity.setDayDate(DateUtil.formatDate(System.currentTimeMillis(), "date"));

            insertAd(adDBEntity);
            Logger.info("AdShowDaysUtils____updateAd   新增一条缓存  " + adId);
        }
    }

    public boolean overLimitDayNum(String adId, int showCount, int totalnum, int clickNum, String adKey) {
        Logger.info("AdShowDaysUtils____overLimitDayNum   adId：" + adId + "   dailyShowTotalNum：" + showCount + "   totalNum：" + totalnum + "   actTriggerNum：" + clickNum);
        boolean overdaynum = false;
        // Returns true when the ad should not be shown. A null or empty id is never limited.
        if (TextUtils.isEmpty(adId)) {
            return overdaynum;
        }

        List<AdShowDaysEntity> adListDataEntities = queryByAdId(adId);
        // With a positive clickNum, a stored trigger count at or below it is incremented and
        // blocks the ad. For example, with clickNum 3 a count of 2 becomes 3 and returns true,
        // while a count of 4 falls through to the show limits.
        if (clickNum > 0) {
            if (adListDataEntities.size() != 0) {
                AdShowDaysEntity adListDataEntity = adListDataEntities.get(0);
                Logger.info("AdShowDaysUtils____overLimitDayNum   adListDataEntity.getActTriggerNum()：" + adListDataEntity.getActTriggerNum());
                if (adListDataEntity.getActTriggerNum() <= clickNum) {
                    refreshActTriggerNum(adId, adKey, adListDataEntities);
                    return true;
                }
            } else {
                // The row created here is not in the list fetched above, so the check below still
                // sees no row and returns false.
                refreshActTriggerNum(adId, adKey, adListDataEntities);
            }
        }

        if (adListDataEntities.size() != 0) {

            AdShowDaysEntity adListDataEntity = adListDataEntities.get(0);

            Logger.info("AdShowDaysUtils____overLimitDayNum   adListDataEntity.getTimes()：" + adListDataEntity.getTimes() + "  adListDataEntity.getAllTimes()：" + adListDataEntity.getAllTimes() + "  showCount：" + showCount + "  totalnum：" + totalnum);

            // A limit of 0 means no limit. Example: totalnum 5 with allTimes 5 blocks the ad,
            // while totalnum 0 skips to the daily check.
            if (totalnum == 0 || adListDataEntity.getAllTimes() < totalnum) {
                Logger.info("AdShowDaysUtils____overLimitDayNum   adId：" + adId + "  每天限制次数是否超出:" + (adListDataEntity.getTimes() >= showCount));
                // The stored daily count is compared as it is, because it is reset for a new day
                // only inside updateAd. Example: showCount 2 with times 1 allows the ad, and times
                // 2 blocks it.
                if (showCount == 0 || adListDataEntity.getTimes() < showCount) {
                    overdaynum = false;
                } else {
                    return true;
                }
            } else {
                //已经超过该广告的总次数上限。
                return true;
            }
        } else {
            Logger.info("AdShowDaysUtils____overLimitDayNum   adId" + adId + "  每天限制次数是否超出:" + false);
            // An ad with no row yet has never been counted, so it is not limited.
            return false;
        }
        return overdaynum;
    }

    public long getLastShowTime(String adId) {
        // The argument is matched against AD_KEY, not AD_ID, and the largest showTime among all
        // matching rows is returned, or 0 when none match.
        List<AdShowDaysEntity> adListDataEntitys = queryByAdKey(adId);
        long lastClickTime = 0;
        Logger.info("AdShowDaysUtils____getLastShowTime   adId" + adId);
        if (adListDataEntitys != null && adListDataEntitys.size() > 0) {
            for (AdShowDaysEntity adListDataEntity : adListDataEntitys) {
                lastClickTime = adListDataEntity.getShowTime() > lastClickTime ? adListDataEntity.getShowTime() : lastClickTime;
            }
            return lastClickTime;
        } else {
            return 0;
        }
    }

    public boolean deleteByAdId(String adId) {
        List<AdShowDaysEntity> models = null;
        boolean reuslt = false;
        Logger.info("AdShowDaysUtils____deleteByAdId   adId：" + adId);
        models = queryByAdId(adId);
        // Deletes every row for the id; the result is true if at least one delete succeeded.
        if (models.size() != 0) {
            for (AdShowDaysEntity ad : models) {
                Logger.info("AdShowDaysUtils____deleteByAdId   ad.getAdId：" + ad.getAdId());
                try {
                    dbManager.getDao().delete(ad);
                    reuslt = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return reuslt;
    }

    public List<AdShowDaysEntity> queryByAdId(String adId) {
        // Values are bound through placeholders, and the clause carries its own leading where
        // keyword because queryRaw appends it to the generated select.
        String where = "where " + "AD_ID" + " = ?";
        return query(where, new String[]{adId});
    }

    public List<AdShowDaysEntity> queryByAdKey(String adKey) {
        String where = "where " + "AD_KEY" + " = ?";
        return query(where, new String[]{adKey});
    }

    public List<AdShowDaysEntity> query(String whereCause, String[] whereArgs) {
        return dbManager.getDao().queryRaw(AdShowDaysEntity.class, whereCause, whereArgs);
    }


    /**
     * Closes through the shared DbManager; later calls get a new session on demand through getDao.
     */
    public void closeConnection() {
        dbManager.closeConnection();
    }
}
