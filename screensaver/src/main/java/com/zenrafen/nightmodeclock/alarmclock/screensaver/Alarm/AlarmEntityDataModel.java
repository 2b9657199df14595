/*
 * Holds one alarm row's column values, all as Strings. AlarmActivity's adapter fills it from a
 * cursor row and reads it back when binding.
 */
package com.zenrafen.nightmodeclock.alarmclock.screensaver.Alarm;

public class AlarmEntityDataModel {
    public String status;
    public String message;
    public String time;
    public String days;
    public String alarm_id;
    public String priority;
    /**
     * Holds the Snooze column, which the on/off toggle compares with the current H:M string.
     */
    public String StandardTime;
    public String CheckSingleSelectionEnable;
    /**
     * Holds SingleRowSelected, where "0" means unselected and "1" means selected.
     */
    public String CheckRowSelected;

    /**
     * The arguments are positional, starting with status and message, so callers must keep this
     * order.
     */
    public AlarmEntityDataModel(String status,String message, String time, String days, String alarm_id, String priority,String StandardTime,String CheckSingleSelectionEnable,String CheckRowSelected) {

        this.status = status;
        this.message = message;
        this.time = time;
        this.days = days;
        this.alarm_id = alarm_id;
        this.priority = priority;
        this.StandardTime = StandardTime;
        this.CheckSingleSelectionEnable=CheckSingleSelectionEnable;
        this.CheckRowSelected=CheckRowSelected;
    }
}
