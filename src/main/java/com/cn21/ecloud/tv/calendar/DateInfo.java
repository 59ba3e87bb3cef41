/*
 * Holds one date in both solar and lunar form plus the leap-month flag. Each constructor takes one
 * form and at once derives the other through its own DateConverter, so both fields are filled
 * after construction.
 */
package com.cn21.ecloud.tv.calendar;

import java.util.List;

class DateInfo {

    DateConverter converter;

    SolarDate solar;

    SolarDate lunar;

    boolean isLeapMonth;

    public DateInfo(SolarDate lunar) {
        converter = new DateConverter();
        this.lunar = lunar;
        toSolar();

    }

    /**
     * The year, month and day are the solar date; the leap flag is passed to the converter along
     * with it.
     */
    public DateInfo(int year, int month, int day, boolean isLeapMonth) {
        this.isLeapMonth = isLeapMonth;
        converter = new DateConverter();
        solar = new SolarDate(year, month, day);
        toLunar();
    }

    void toSolar() {
        // The converter's list carries the solar date at index 0 and the leap flag at index 1, and
        // these casts depend on that order.
        List<Object> result = converter.lunarToSolar(lunar);
        solar = (SolarDate) result.get(0);
        isLeapMonth = (Boolean) result.get(1);

    }

    void toLunar() {
        lunar = converter.solarToLunar(solar, isLeapMonth);
    }


    @Override
    public String toString() {
        return "DateInfo{solar: " + solar + ", lunar: " + lunar + ", isLeapMonth: " + isLeapMonth + "}";
    }

}
