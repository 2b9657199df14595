/*
 * Holds one alarm row as strings read from the alarm table, filled by the adapter's
 * extractFromCursor and read when a row is bound. Status and both selection flags keep the table's
 * "0"/"1" text, and time keeps its "hh:mm AM" form. The fields are public and mutable; nothing in
 * the class checks them.
 */
package com.torlalin.night.clock.nightclock.digitalclock.smartclock.Alarm;

public class AlarmEntityDataModel {

    public String status;
    public String message;
    public String time;
    public String days;
    public String alarm_id;
    public String priority;
    public String StandardTime;
    public String CheckSingleSelectionEnable;
    public String CheckRowSelected;

    /**
     * Arguments are positional. The adapter passes SingleSelectionEnable as
     * CheckSingleSelectionEnable and SingleRowSelected as CheckRowSelected.
     */
    public AlarmEntityDataModel(String status, String message, String time, String days, String alarm_id, String priority, String StanderdTime, String CheckSingleSelectionEnable, String CheckRowSelected) {
        this.status = status;
        this.message = message;
        this.time = time;
        this.days = days;
        this.alarm_id = alarm_id;
        this.priority = priority;
        this.StandardTime = StanderdTime;

        this.CheckSingleSelectionEnable = CheckSingleSelectionEnable;
        this.CheckRowSelected = CheckRowSelected;

    }

}
