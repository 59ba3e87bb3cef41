/*
 * Holds an alarm status and a weekly schedule of 7 days by 3 ints, each int packing eight 4-bit
 * slots, 24 per day. The schedule round-trips through a comma-separated string of 21 numbers.
 */
package com.selvenex.ipcam;

public class AlarmConfig {
    private int status;
    private int[][] schedule;

    public AlarmConfig(int status) {
        schedule = new int[7][3];
        this.status = status;
    }

    public AlarmConfig(int status, String scheduleStr) {
        schedule = new int[7][3];
        this.status = status;
        // A null string, too few values or a non-number is printed, and cells not yet read stay 0.
        try {
            String[] sche = scheduleStr.split(",");
            int k = 0;
            for (int i = 0; i < 7; i++) {
                for (int j = 0; j < 3; j++, k++) {
                    schedule[i][j] = Integer.parseInt(sche[k]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getStatus() {
        return status;
    }

    public int getSchedule(int day, int hourIndex) {
        return schedule[day][hourIndex];
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getScheduleStr() {
        // Every value gets a comma, including the last; split drops the trailing empty piece.
        String sche = "";
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 3; j++) {
                sche += (schedule[i][j] + ",");
            }
        }
        return sche;
    }

    public boolean isScheduled(int day, int timeIndex) {
        // For slot 10, this gives int 1 and nibble 2, so the mask is 0xF00.
        int hourIndex = timeIndex / 8;
        timeIndex = timeIndex % 8;
        int bit = 0x0F << (timeIndex * 4);
        if ((schedule[day][hourIndex] & bit) == 0) {
            return false;
        } else {
            return true;
        }
    }

    public void setScheduled(int day, int timeIndex, boolean flag) {
        System.out.println("set day=" + day + ",timeindex=" + timeIndex + ",flag=" + flag);
        int hourIndex = timeIndex / 8;
        timeIndex = timeIndex % 8;
        // Setting fills all four bits of the slot, and clearing zeroes them.
        if (flag) {//set
            int bit = 0x0F << (timeIndex * 4);
            schedule[day][hourIndex] = schedule[day][hourIndex] | bit;
        } else {//clear
            int bit = 0x0F << (timeIndex * 4);
            schedule[day][hourIndex] = schedule[day][hourIndex] & ~bit;
        }
    }
}
