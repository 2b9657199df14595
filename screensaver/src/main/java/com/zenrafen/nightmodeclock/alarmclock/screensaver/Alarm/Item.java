package com.zenrafen.nightmodeclock.alarmclock.screensaver.Alarm;

/**
 * One alarm tone of the tone list.
 */
public class Item {

    private String alarmText;

    public void setAlarm(String alarmText) {
        this.alarmText = alarmText;
    }

    public String getAlarmText() {
        return alarmText;
    }
}
