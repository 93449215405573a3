/*
 * Plain time-span value of day, hour, minute and second, with two-digit text formatting for hour
 * and minute.
 */
package com.cn.galvatro.library.model;

public class TimeModel extends BaseModel {

    private static final long serialVersionUID = 1L;
    public int day;
    public int hour;
    public int minute;
    public int second;

    public TimeModel() {
        super();
    }

    public TimeModel(int day, int hour, int minute, int second) {
        super();
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    /**
     * Values below 10 get a leading zero and larger values print as they are, so hour 7 and minute
     * 5 give "07:05" through getStHourAndMinute.
     */
    public String getStHour() {
        return hour == 0 ? "00" : (hour < 10 ? "0" + hour : "" + hour);
    }

    public String getStMinute() {
        return minute == 0 ? "00" : (minute < 10 ? "0" + minute : "" + minute);
    }

    public String getStHourAndMinute() {
        return getStHour() + ":" + getStMinute();
    }

}
