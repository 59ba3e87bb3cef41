/*
 * Turns a count of months into an age text of whole years followed by leftover months.
 */
package com.cn21.ecloud.tv.calendar;

class MonthAge {

    int month;

    MonthAge(int months) {
        month = months;
    }

    @Override
    public String toString() {

        if ( month <= 0 ) {
            return null;
        }

        // For 14 months, y is 1 and m is 2, giving "1岁2个月". For 12 months, m is 0, so only "1岁" is
        // written.
        int y = month / 12;
        int m = month % 12;

        StringBuffer str = new StringBuffer();
        if (y > 0) {
            str.append(String.format("%d岁", y));
        }

        if( m > 0 ) {
            str.append(String.format("%d个月", m));
        }

        return str.toString();
    }

}
