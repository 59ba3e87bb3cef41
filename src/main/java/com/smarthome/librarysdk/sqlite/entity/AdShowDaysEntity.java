/*
 * Holds one row of the counters table in memory, field for field as AdShowDaysEntityDao stores it.
 * The DAO fills it from a cursor in queryRaw and reads it back through the getters when writing.
 */
package com.smarthome.librarysdk.sqlite.entity;

/**
 * One row of the per-ad display counters (table AD_SHOW_DAYS_ENTITY).
 */
public class AdShowDaysEntity {
    /**
     * Stays null until the DAO inserts the row or reads it, and delete refuses an entity whose id
     * is null.
     */
    private Long id;
    private String adId;
    private String adKey;
    /**
     * The int and long fields default to 0 and are stored in NOT NULL columns, while the String
     * fields may be null.
     */
    private int times;
    private int allTimes;
    private int actTriggerNum;
    /**
     * Stored as TEXT exactly as given; the DAO does not parse or check it.
     */
    private String dayDate;
    private long showTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdKey() {
        return adKey;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getAllTimes() {
        return allTimes;
    }

    public void setAllTimes(int allTimes) {
        this.allTimes = allTimes;
    }

    public int getActTriggerNum() {
        return actTriggerNum;
    }

    public void setActTriggerNum(int actTriggerNum) {
        this.actTriggerNum = actTriggerNum;
    }

    public String getDayDate() {
        return dayDate;
    }

    public void setDayDate(String dayDate) {
        this.dayDate = dayDate;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    @Override
    public String toString() {
        // Lists every field including a null id, which shows whether the entity was saved.
        return "AdShowDaysEntity{id=" + id + ", adId=" + adId + ", adKey=" + adKey + ", times=" + times
                + ", allTimes=" + allTimes + ", actTriggerNum=" + actTriggerNum + ", dayDate=" + dayDate
                + ", showTime=" + showTime + "}";
    }
}
