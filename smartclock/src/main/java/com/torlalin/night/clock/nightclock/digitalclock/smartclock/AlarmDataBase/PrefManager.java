/*
 * Stores the app's simple settings as key/value pairs in a private SharedPreferences file: clock
 * display options, the chosen font, theme and colour, an hour and minute, feature switches, ad
 * flags and two ad counters. Each instance opens the file once in its constructor and keeps one
 * Editor. Every setter puts one value and commits it at once. Every getter reads straight from the
 * preferences, with a fixed default for a missing key. The file name is the same one
 * PrefManagerCallSms opens, so both classes share one store.
 */
package com.torlalin.night.clock.nightclock.digitalclock.smartclock.AlarmDataBase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {

    /**
     * Equal to PrefManagerCallSms.PREF_NAME, so the keys of both classes live in one file; none of
     * the key strings here matches one used there, so they do not overwrite each other.
     */
    public final String PREF_NAME = "AlarmMe_shared_preferences";
    /**
     * The String counter read by GetSessionCounter and the int counter read by
     * GetCounterInterstitialAdsCounter sit under these two different keys. Reading either key with
     * the other's getter would throw ClassCastException, because SharedPreferences checks the
     * stored type.
     */
    public static final String CounterInterstitialAdsCounter = "CounterInterstitialAds";
    public static final String CounterInterstitialAdsNewCounter = "CounterInterstitialAdsNew";


    public final String SelectedTheme = "selectedTheme";
    public final String Flash_on      = "flashON";

    public final String AutoLaunch    = "autoLaunch";
    public final String ShowSeconds   = "showSeconds";
    public final String TwentyfourHour = "twentyfourHour";
    public final String Color = "color";

    /**
     * Hour and minutes read back as -1 when never stored. That value lies outside any clock hour
     * or minute, so a stored midnight (0, 0) stays distinguishable from no value at all.
     */
    public final String SelectedHour = "selectedHour";
    public final String SelectedMinutes ="selectedMinutes";

    public final String ReLaunch = "reLaunch";

    public final String LastAd = "lastAd";
    public final String CompassLastAd = "compassLastAd";
    public final String GpsLastAd = "gpsLastAd";
    public final String TorchLastAd = "torchLastAd";
    public final String ClockLastAd = "clockLastAd";

    /**
     * Unlike the other flags, these switches and isNewUser default to true, so each reads as on
     * until false has been stored.
     */
    public final String sw_leveler = "sw_leveler";
    public final String sw_latlng = "sw_latlng";
    public final String sw_angle = "sw_angle";
    public final String sw_location = "sw_location";
    public final String sw_emf = "sw_emf";
    public final String isNewUser = "isNewUser";

    public final String SelectedFonts = "selectedFonts";
    public final String SelectedFontsId = "selectedFontsId";

    public final String NOTIFICATION_ENABLED  = "notification_enabled";
    public final String NOTIFICATION_SHOWN     = "notification_shown";

    Context _context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    /**
     * pref serves every getter. editor is created once and shared by every setter, so a put waits
     * in the same pending edit until that setter's commit writes it.
     */
    SharedPreferences  pref;
    SharedPreferences.Editor  editor;


    /**
     * The lint check is silenced because edit() is called here without a commit; each setter
     * commits later. getSharedPreferences hands back the same store for the same name within a
     * process, so separate PrefManager instances see each other's commits.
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

    /**
     * commit writes synchronously on the calling thread and its boolean result is ignored; every
     * setter below follows this put-then-commit pattern.
     */
    public void setNOTIFICATION_SHOWN(boolean isShown) {
        editor.putBoolean(NOTIFICATION_SHOWN, isShown);
        editor.commit();
    }

    /**
     * Takes a boxed Boolean, so passing null fails with a NullPointerException when putBoolean
     * unboxes it.
     */
    public void setNotificationEnabled(Boolean isEnable ){

        editor.putBoolean(NOTIFICATION_ENABLED , isEnable );

        editor.commit();
    }

    public boolean isNotificationEnabled(){

        return pref.getBoolean(NOTIFICATION_ENABLED , false );

    }

    /**
     * The font id and the font file name live under separate keys and are committed separately, so
     * they only stay in step if a caller sets both. Their defaults are "0" and
     * "digital_clock.ttf".
     */
    public String getSelectedFontsId() {
        return pref.getString(SelectedFontsId, "0");
    }

    public void setSelectedFontsId(String fontsId) {
        editor.putString(SelectedFontsId, fontsId);
        editor.commit();
    }
    public void setSelectedFonts(String fonts) {
        editor.putString(SelectedFonts, fonts);
        editor.commit();
    }

    public String getSelectedFonts() {
        return pref.getString(SelectedFonts, "digital_clock.ttf");
    }

    public void setSelectedTheme(int theme) {
        editor.putInt(SelectedTheme , theme);
        editor.commit();
    }

    public int getSelectedTheme() {
        return pref.getInt(SelectedTheme, 0);
    }

    public void setFlashStatus(boolean on){
        editor.putBoolean(Flash_on , on);
        editor.commit();
    }

    public boolean FlashStatusOn(){
        return pref.getBoolean(Flash_on , false);
    }


    public void setAutoLaunch(boolean yes){
        editor.putBoolean(AutoLaunch , yes);
        editor.commit();
    }

    public boolean getAutoLaunchStatus(){
        return pref.getBoolean(AutoLaunch , false);
    }

    public void setShowSeconds(boolean yes){
        editor.putBoolean(ShowSeconds , yes);
        editor.commit();

    }

    public boolean getShowSecondsStatus(){

        return pref.getBoolean(ShowSeconds , false);

    }

    public void setTwentyfourHour(boolean yes){

        editor.putBoolean(TwentyfourHour , yes);
        editor.commit();

    }

    public boolean getTwentyfourHourStatus(){

        return pref.getBoolean(TwentyfourHour , false);

    }

    public void setSelectedColor(String color){

        editor.putString(Color , color);

        editor.commit();

    }

    public String getSelectedColor(){

        return pref.getString(Color, "");
    }


    public void setSelectedHour(int hour){

        editor.putInt(SelectedHour , hour);

        editor.commit();

    }

    public int getSelectedHour(){

        return pref.getInt(SelectedHour, -1);
    }


    public void setSelectedMinutes(int minutes){

        editor.putInt(SelectedMinutes , minutes);

        editor.commit();

    }

    public int getSelectedMinutes(){

        return pref.getInt(SelectedMinutes, -1);
    }

    /**
     * The setter and getter share the name ShowLeveler and differ only by the boolean parameter;
     * ShowLatLng, ShowAngles, ShowLocation, ShowEmf and isNewUser follow the same pattern.
     */
    public void ShowLeveler(boolean on){

        editor.putBoolean(sw_leveler , on);

        editor.commit();

    }

    public boolean ShowLeveler(){

        return pref.getBoolean(sw_leveler , true);
    }

    public void ShowLatLng(boolean on){

        editor.putBoolean(sw_latlng , on);

        editor.commit();

    }

    public boolean ShowLatLng(){

        return pref.getBoolean(sw_latlng , true);
    }

    public void ShowAngles(boolean on){

        editor.putBoolean(sw_angle , on);

        editor.commit();

    }

    public boolean ShowAngles(){

        return pref.getBoolean(sw_angle , true);
    }

    public void ShowLocation(boolean on){

        editor.putBoolean(sw_location , on);

        editor.commit();

    }

    public boolean ShowLocation(){

        return pref.getBoolean(sw_location , true);
    }

    public void ShowEmf(boolean on){

        editor.putBoolean(sw_emf , on);

        editor.commit();

    }

    public boolean ShowEmf(){

        return pref.getBoolean(sw_emf , true);
    }


    public void isNewUser(boolean isNew){

        editor.putBoolean(isNewUser , isNew);

        editor.commit();

    }

    public boolean isNewUser(){

        return pref.getBoolean(isNewUser , true);
    }





    /**
     * The counter is kept as text, "0" when unset, so counting means parsing and storing back: "4"
     * parses to 4, becomes 5 and is saved as String.valueOf(5).
     */
    public String GetSessionCounter() {

        return pref.getString(CounterInterstitialAdsCounter, "0");

    }

    /**
     * The parameter shadows the static key constant, so the key is named through PrefManager. to
     * reach the constant. Without that prefix the value would be stored under a key equal to
     * itself.
     */
    public void setSessionCounter(String CounterInterstitialAdsCounter) {


        editor.putString(PrefManager.CounterInterstitialAdsCounter, CounterInterstitialAdsCounter);

        editor.commit();
    }

    /**
     * clear() removes every key in the shared file on commit, including the keys
     * PrefManagerCallSms writes.
     */
    public void clearSession(){

        editor.clear();
        editor.commit();
    }

    public void setReLaunch(boolean reLaunch){

        editor.putBoolean(ReLaunch , reLaunch);

        editor.commit();

    }

    public boolean getReLaunch(){

        return pref.getBoolean(ReLaunch , false);
    }


    public void setLastAd(boolean lastAd){

        editor.putBoolean(LastAd , lastAd);

        editor.commit();

    }

    public boolean getLastAd(){

        return pref.getBoolean(LastAd , false);
    }


    public void setCompassLastAd(boolean compassLastAd){

        editor.putBoolean(CompassLastAd , compassLastAd);
        editor.commit();

    }

    public boolean getCompassLastAd(){

        return pref.getBoolean(CompassLastAd , false);
    }



    public void setGpsLastAd(boolean gpsLastAd){

        editor.putBoolean(GpsLastAd , gpsLastAd);
        editor.commit();

    }

    public boolean getGpsLastAd(){

        return pref.getBoolean(GpsLastAd , false);
    }


    public void setTorchLastAd(boolean torchLastAd){

        editor.putBoolean(TorchLastAd , torchLastAd);
        editor.commit();

    }

    public boolean getTorchLastAd(){

        return pref.getBoolean(TorchLastAd , false);
    }


    public void setClockLastAd(boolean clockLastAd){

        editor.putBoolean(ClockLastAd , clockLastAd);
        editor.commit();

    }


    public boolean getClockLastAd(){

        return pref.getBoolean(ClockLastAd , false);
    }

    /**
     * Int counter under its own key, 0 when unset, kept apart from the String session counter.
     */
    public int GetCounterInterstitialAdsCounter(){
        return pref.getInt(PrefManager.CounterInterstitialAdsNewCounter, 0);
    }
    /**
     * As in setSessionCounter, the parameter shadows the constant and the class prefix selects the
     * key.
     */
    public void setCounterInterstitialAdsCounter(int CounterInterstitialAdsCounter){
        editor.putInt(PrefManager.CounterInterstitialAdsNewCounter, CounterInterstitialAdsCounter);
        editor.commit();
    }
}
