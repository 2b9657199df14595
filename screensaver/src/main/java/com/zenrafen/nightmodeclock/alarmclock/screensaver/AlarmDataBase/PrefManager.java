/*
 * Stores the app's user settings and ad bookkeeping as key/value pairs in one private
 * SharedPreferences file. Reads go through typed getters and writes through setters that commit at
 * once. The constructor opens the file and creates a single Editor that every setter reuses, so an
 * instance must be built with a Context before any call. Each getter supplies its own default for
 * a key that has never been written, so a fresh install needs no setup step.
 */
package com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmDataBase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    /**
     * Used only in the constructor to open the preferences file; no getter or setter touches it
     * again.
     */
    Context _context;
    /**
     * The file is readable only by this app.
     */
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    /**
     * Read side of the file; every getter queries it directly, so it returns whatever the last
     * commit stored.
     */
    SharedPreferences pref;
    /**
     * One Editor is created in the constructor and shared by all setters; each setter puts a
     * single value and calls commit, which writes synchronously before the method returns.
     */
    SharedPreferences.Editor editor;
    /**
     * Key for the session counter, which is stored as a String; the int counter under the next key
     * is a separate value with its own getter and setter.
     */
    public static final String CounterInterstitialAdsCounter = "CounterInterstitialAds";
    public static final String CounterInterstitialAdsNewCounter = "CounterInterstitialAdsNew";
    /**
     * File name passed to getSharedPreferences; a different name opens a different file, where
     * every getter falls back to its default.
     */
    public final String PREF_NAME = "AlarmMe_shared_preferences";
    public final String SelectedTheme = "selectedTheme";
    public final String Flash_on = "flashON";
    public final String AutoLaunch = "autoLaunch";
    public final String ShowSeconds = "showSeconds";
    public final String TwentyfourHour = "twentyfourHour";
    public final String Color = "color";
    public final String SelectedHour = "selectedHour";
    public final String SelectedMinutes = "selectedMinutes";
    public final String ReLaunch = "reLaunch";
    public final String LastAd = "lastAd";
    public final String CompassLastAd = "compassLastAd";
    public final String GpsLastAd = "gpsLastAd";
    public final String TorchLastAd = "torchLastAd";
    public final String ClockLastAd = "clockLastAd";
    public final String sw_leveler = "sw_leveler";
    public final String sw_latlng = "sw_latlng";
    public final String sw_angle = "sw_angle";
    public final String sw_location = "sw_location";
    public final String sw_emf = "sw_emf";
    public final String isNewUser = "isNewUser";
    public final String SelectedFonts = "selectedFonts";
    public final String SelectedFontsId = "selectedFontsId";
    public final String NOTIFICATION_ENABLED = "notification_enabled";
    public final String NOTIFICATION_SHOWN = "notification_shown";

    /**
     * The lint check is silenced because edit() is called here without a commit; the commit
     * happens later in each setter.
     */
    @SuppressLint("CommitPrefEdits")
    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public boolean getNOTIFICATION_SHOWN() {
        return pref.getBoolean(NOTIFICATION_SHOWN, false);
    }

    public void setNOTIFICATION_SHOWN(boolean isShown) {
        editor.putBoolean(NOTIFICATION_SHOWN, isShown);
        editor.commit();
    }

    public void setNotificationEnabled(Boolean isEnabled) {
        editor.putBoolean(NOTIFICATION_ENABLED, isEnabled);
        editor.commit();
    }

    public boolean isNotificationEnabled() {
        return pref.getBoolean(NOTIFICATION_ENABLED, false);
    }

    public String getSelectedFontsId() {
        // The font id is kept as a String, and "0" is returned while none has been saved.
        return pref.getString(SelectedFontsId, "0");
    }

    public void setSelectedFontsId(String fontsId) {
        editor.putString(SelectedFontsId, fontsId);
        editor.commit();
    }

    public void setSelectedFonts(String fontName) {
        editor.putString(SelectedFonts, fontName);
        editor.commit();
    }

    public String getSelectedFonts() {
        // Falls back to the font file name digital_clock.ttf until a font is chosen.
        return pref.getString(SelectedFonts, "digital_clock.ttf");
    }

    public void setSelectedTheme(int theme) {
        editor.putInt(SelectedTheme, theme);
        editor.commit();
    }

    public int getSelectedTheme() {
        return pref.getInt(SelectedTheme, 0);
    }

    public void setFlashStatus(boolean on) {
        editor.putBoolean(Flash_on, on);
        editor.commit();
    }

    public boolean FlashStatusOn() {
        return pref.getBoolean(Flash_on, false);
    }

    public void setAutoLaunch(boolean yes) {
        editor.putBoolean(AutoLaunch, yes);
        editor.commit();
    }

    public boolean getAutoLaunchStatus() {
        return pref.getBoolean(AutoLaunch, false);
    }


    public void setShowSeconds(boolean yes) {
        editor.putBoolean(ShowSeconds, yes);
        editor.commit();
    }

    public boolean getShowSecondsStatus() {
        return pref.getBoolean(ShowSeconds, false);
    }

    public void setTwentyfourHour(boolean yes) {
        editor.putBoolean(TwentyfourHour, yes);
        editor.commit();
    }

    public boolean getTwentyfourHourStatus() {
        return pref.getBoolean(TwentyfourHour, false);
    }

    public void setSelectedColor(String color) {
        editor.putString(Color, color);
        editor.commit();
    }

    public String getSelectedColor() {
        return pref.getString(Color, "");
    }

    public void setSelectedHour(int hour) {
        editor.putInt(SelectedHour, hour);
        editor.commit();
    }

    public int getSelectedHour() {
        // -1 cannot be an hour of the day, so it marks that no hour has been saved; midnight is
        // stored as 0 and stays distinct.
        return pref.getInt(SelectedHour, -1);
    }

    public void setSelectedMinutes(int minutes) {
        editor.putInt(SelectedMinutes, minutes);
        editor.commit();
    }

    public int getSelectedMinutes() {
        // Uses the same -1 convention for minutes that have never been saved.
        return pref.getInt(SelectedMinutes, -1);
    }

    /**
     * The setter and getter share the name ShowLeveler and differ only in the boolean argument;
     * the other show switches below follow the same pattern.
     */
    public void ShowLeveler(boolean on) {
        editor.putBoolean(sw_leveler, on);
        editor.commit();
    }

    public boolean ShowLeveler() {
        // Unlike most flags in this class, the show switches default to true, so these items stay
        // on until false is stored.
        return pref.getBoolean(sw_leveler, true);
    }

    public void ShowLatLng(boolean on) {
        editor.putBoolean(sw_latlng, on);
        editor.commit();
    }

    public boolean ShowLatLng() {
        return pref.getBoolean(sw_latlng, true);
    }

    public void ShowAngles(boolean on) {
        editor.putBoolean(sw_angle, on);
        editor.commit();
    }

    public boolean ShowAngles() {
        return pref.getBoolean(sw_angle, true);
    }

    public void ShowLocation(boolean on) {
        editor.putBoolean(sw_location, on);
        editor.commit();
    }

    public boolean ShowLocation() {
        return pref.getBoolean(sw_location, true);
    }

    public void ShowEmf(boolean on) {
        editor.putBoolean(sw_emf, on);
        editor.commit();
    }

    public boolean ShowEmf() {
        return pref.getBoolean(sw_emf, true);
    }

    public void isNewUser(boolean isNewUser) {
        // The parameter hides the field of the same name, so the key is read through this; without
        // the qualifier the boolean argument would be passed where putBoolean expects a String
        // key.
        editor.putBoolean(this.isNewUser, isNewUser);
        editor.commit();
    }

    public boolean isNewUser() {
        // Defaults to true, so a fresh install reports a new user until isNewUser(false) has been
        // stored.
        return pref.getBoolean(isNewUser, true);
    }

    public String GetSessionCounter() {
        // Returns text with the default "0"; GetCounterInterstitialAdsCounter reads a different
        // key holding an int, so the two counters never share a value.
        return pref.getString(CounterInterstitialAdsCounter, "0");
    }

    public void setSessionCounter(String CounterInterstitialAdsCounter) {
        // The parameter hides the static key of the same name, so the key is reached through the
        // class name while the value written is the parameter.
        editor.putString(PrefManager.CounterInterstitialAdsCounter, CounterInterstitialAdsCounter);
        editor.commit();
    }

    public void clearSession() {
        // clear removes every key in the file, not only the session counter, so all getters in
        // this class return their defaults after this call.
        editor.clear();
        editor.commit();
    }

    public void setReLaunch(boolean reLaunch) {
        editor.putBoolean(ReLaunch, reLaunch);
        editor.commit();
    }

    public boolean getReLaunch() {
        return pref.getBoolean(ReLaunch, false);
    }

    public void setLastAd(boolean lastAd) {
        editor.putBoolean(LastAd, lastAd);
        editor.commit();
    }

    public boolean getLastAd() {
        // Each of these ad flags is an independent boolean that defaults to false; setting one
        // never changes another.
        return pref.getBoolean(LastAd, false);
    }

    public void setCompassLastAd(boolean compassLastAd) {
        editor.putBoolean(CompassLastAd, compassLastAd);
        editor.commit();
    }

    public boolean getCompassLastAd() {
        return pref.getBoolean(CompassLastAd, false);
    }

    public void setGpsLastAd(boolean gpsLastAd) {
        editor.putBoolean(GpsLastAd, gpsLastAd);
        editor.commit();
    }

    public boolean getGpsLastAd() {
        return pref.getBoolean(GpsLastAd, false);
    }

    public void setTorchLastAd(boolean torchLastAd) {
        editor.putBoolean(TorchLastAd, torchLastAd);
        editor.commit();
    }

    public boolean getTorchLastAd() {
        return pref.getBoolean(TorchLastAd, false);
    }

    public void setClockLastAd(boolean clockLastAd) {
        editor.putBoolean(ClockLastAd, clockLastAd);
        editor.commit();
    }

    public boolean getClockLastAd() {
        return pref.getBoolean(ClockLastAd, false);
    }

    public int GetCounterInterstitialAdsCounter() {
        // Reads the int stored under CounterInterstitialAdsNew, defaulting to 0; only
        // setCounterInterstitialAdsCounter writes this key.
        return pref.getInt(CounterInterstitialAdsNewCounter, 0);
    }

    public void setCounterInterstitialAdsCounter(int CounterInterstitialAdsCounter) {
        editor.putInt(PrefManager.CounterInterstitialAdsNewCounter, CounterInterstitialAdsCounter);
        editor.commit();
    }
}
