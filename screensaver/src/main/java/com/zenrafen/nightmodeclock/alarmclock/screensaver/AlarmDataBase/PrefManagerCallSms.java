/*
 * Keeps the call, SMS, reminder-after-call, low-battery-alert and settings-prompt flags, plus a
 * battery level string, in a private SharedPreferences file. Getters read the preferences
 * directly. Each setter writes through the one editor made in the constructor and commits at once,
 * so the value is stored before the setter returns.
 */
package com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmDataBase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Uses the same preferences file as PrefManager, so keys here must stay distinct from its keys.
 * Every boolean flag defaults to false.
 */
public class PrefManagerCallSms {
    Context _context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    public static final String PREF_NAME = "AlarmMe_shared_preferences";
    public static final String SMS = "SMS";
    public static final String CALL = "CALL";
    public static final String OpenReminderAfterCallEnd = "CallEnd";
    public static final String AllowAlertOnLowerBattery = "LowerBattery";
    public static final String AskFromSetting = "AskForSetting";
    /**
     * The level is kept as a string, so callers must parse it themselves.
     */
    public static final String BatteryLevel = "BatteryLevel";

    @SuppressLint("CommitPrefEdits")
    public PrefManagerCallSms(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // This one editor is reused by every setter. The lint warning is suppressed because the
        // commit happens later, in each setter, not here.
        editor = pref.edit();
    }
    public boolean isAllowSms() {
        return pref.getBoolean(SMS,false);
    }

    public void setIsAllowSMS(boolean isAllowSMS) {
        editor.putBoolean(SMS, isAllowSMS);
        // commit writes synchronously, unlike apply, so the calling thread waits for the disk
        // write.
        editor.commit();
    } public boolean isAllowCAll() {
        return pref.getBoolean(CALL,false);
    }

    public void setIsAllowCALl(boolean isAllowCALl) {
        editor.putBoolean(CALL, isAllowCALl);
        editor.commit();
    }

    public boolean isAllowReminderAfterCAll() {
        return pref.getBoolean(OpenReminderAfterCallEnd,false);
    }

    public void setIsAllowReminderAfterCALl(boolean ReminderAfterCall) {
        editor.putBoolean(OpenReminderAfterCallEnd, ReminderAfterCall);
        editor.commit();
    }

    public boolean isAllowAlertLowerBattery() {
        return pref.getBoolean(AllowAlertOnLowerBattery,false);
    }

    public void setIsAllowAlertLowerBattery(boolean AllowAlertOnLowerBattery) {
        // The parameter hides the static key, so the key is reached through the class name.
        editor.putBoolean(PrefManagerCallSms.AllowAlertOnLowerBattery, AllowAlertOnLowerBattery);
        editor.commit();
    }

    public boolean isAllowToShowSetting() {
        return pref.getBoolean(AskFromSetting,false);
    }

    public void setIsAllowToShowSetting(boolean AllowToShowSetting) {
        editor.putBoolean(AskFromSetting, AllowToShowSetting);
        editor.commit();
    }
    /**
     * Returns null until a level has been saved. Callers must handle that before parsing.
     */
    public String isBatteryLevel() {
        // Passing null as the default is what makes this return null before the first save.
        return pref.getString(BatteryLevel, null);
    }

    public void setIsBatteryLevel(String BattIsBatteryLevel) {
        editor.putString(BatteryLevel, BattIsBatteryLevel);
        editor.commit();
    } public void clearSession() {
        // clear empties the whole AlarmMe_shared_preferences file, not only the keys declared
        // here, so any other class writing to that file loses its values too.
        editor.clear();
        editor.commit();
    }
}
