/*
 * Keeps on/off flags for call and SMS features, a reminder after a call ends, a low-battery alert
 * and a settings prompt, plus a battery level string. They sit in the same private
 * SharedPreferences file that PrefManager uses. As there, one Editor is made in the constructor,
 * and each setter puts a single value and commits it at once.
 */
package com.torlalin.night.clock.nightclock.digitalclock.smartclock.AlarmDataBase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class PrefManagerCallSms {

    // Shared Preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Sharedpref file name
    public static final String PREF_NAME = "AlarmMe_shared_preferences";

    // All Shared Preferences Keys

    public static final String AskFromSetting = "AskForSetting";
    public static final String BatteryLevel = "BatteryLevel";
    /**
     * The stored key strings differ from the Java names, e.g. AllowAlertOnLowerBattery is saved as
     * "LowerBattery", so existing data is found only by these string values.
     */
    public static final String AllowAlertOnLowerBattery = "LowerBattery";
    public static final String OpenReminderAfterCallEnd = "CallEnd";
    public static final String SMS = "SMS";
    public static final String CALL = "CALL";

    // Constructor
    @SuppressLint("CommitPrefEdits")
    public PrefManagerCallSms(Context context) {
        // With the same file name as PrefManager, this returns the same store, so commits from
        // either class are visible to the other.
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }


    public boolean isAllowSms() {
        return pref.getBoolean(SMS, false);

    }

    public void setIsAllowSMS(boolean isAllowSMS) {
        editor.putBoolean(SMS, isAllowSMS);

        editor.commit();
    }

    public boolean isAllowCAll() {
        return pref.getBoolean(CALL, false);

    }
    public void setIsAllowCALl(boolean isAllowCALl) {

        editor.putBoolean(CALL, isAllowCALl);
        editor.commit();
    }

    public boolean isAllowReminderAfterCAll() {
        return pref.getBoolean(OpenReminderAfterCallEnd, false);

    }

    public void setIsAllowReminderAfterCALl(boolean ReminderAfterCall) {
        editor.putBoolean(OpenReminderAfterCallEnd, ReminderAfterCall);

        editor.commit();
    }

    public boolean isAllowAlertLowerBattery() {
        return pref.getBoolean(AllowAlertOnLowerBattery, false);

    }

    /**
     * The parameter shadows the key constant, so the class prefix is what selects the key
     * "LowerBattery".
     */
    public void setIsAllowAlertLowerBattery(boolean AllowAlertOnLowerBattery) {
        editor.putBoolean(PrefManagerCallSms.AllowAlertOnLowerBattery, AllowAlertOnLowerBattery);

        editor.commit();
    }


    public boolean isAllowToShowSetting() {
        return pref.getBoolean(AskFromSetting, false);

    }

    public void setIsAllowToShowSetting(boolean AllowToShowSetting) {
        editor.putBoolean(AskFromSetting, AllowToShowSetting);

        editor.commit();
    }


    /**
     * Returns a String rather than a number, and null until a level has been stored, so callers
     * check for null before parsing it.
     */
    public String isBatteryLevel() {
        return pref.getString(BatteryLevel, null);

    }

    public void setIsBatteryLevel(String BattIsBatteryLevel) {
        editor.putString(BatteryLevel, BattIsBatteryLevel);

        editor.commit();
    }

    /**
     * Clears the whole shared file on commit, PrefManager's settings included.
     */
    public void clearSession(){
        editor.clear();
        editor.commit();

    }


}
