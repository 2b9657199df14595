/*
 * Content provider that keeps alarms and world-clock entries in two tables of one SQLite database
 * and exposes them through content URIs. onCreate opens the database through the nested helper,
 * which creates both tables on first use and recreates them when the version rises. Insert, query,
 * update and delete each map the URI to a table name through the static UriMatcher and hand the
 * caller's selection straight to SQLite. Writes call notifyChange on their URI and query registers
 * its cursor on its URI, so observers of a table can reload after a change.
 */
package com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmDataBase;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class Provider extends ContentProvider {

    /*Alarm Table Fields*/
    public static final String _ALARM_ID = "_id";
    /**
     * Column names of AlarmTable; they must match the CREATE statement the helper runs, where
     * every column except _id is declared TEXT.
     */
    public static final String AlarmDate = "date";
    public static final String AlarmTime = "time";
    public static final String AlarmStandardHoursTime = "standardHourstime";
    public static final String AlarmRepeat = "repeat";
    public static final String AlarmTone = "tone";
    public static final String AlarmVibrate = "vibrate";
    public static final String AlarmShake = "shake";
    public static final String AlarmFlashLight = "flash_light";
    public static final String AlarmMessage = "message";
    public static final String AlarmStatus = "status";
    public static final String Info = "info";
    public static final String FadeIn = "fade_in";
    public static final String ShakingLimit = "shaking_limit";
    public static final String SharedName = "shared_sms_reminder";
    /**
     * The constant's name refers to alerting on mute, but its value is the column name menu, so
     * ContentValues built with it write to the menu column.
     */
    public static final String AlertOnMute = "menu";
    public static final String Snooze = "Snooze";
    public static final String SnoozeTimeValue = "SnoozeTime";
    public static final String SnoozeTimeCounter = "SnoozeTimeCounter";
    public static final String AlarmPriority = "Priority";
    public static final String SnoozeTimeCurrentCounterValue = "SnoozeTimeCountervalue";
    public static final String AlarmFireStatus = "fireStatus";
    public static final String CheckRowSelected = "SingleRowSelected";
    public static final String CheckSingleSelectionEnable = "SingleSelectionEnable";

    /*World Clock*/
    public static final String CountryCity = "date";
    public static final String CountryInfomation = "info";
    //Country Fields
    public static final String _ID = "_id";
    public static final String GMT = "time";
    /**
     * Columns of WorldClockCountryInfo besides _id and info.
     */
    public static final String ShowWorldClock = "ShowWorldClock";
    public static final String CheckClickState = "ClickState";
    public static final String ClickRowStore = "ClickRowStore";

    /**
     * Authority used by the URIs below and by the matcher; a resolver reaches this provider only
     * if it matches the authority the provider is registered under.
     */
    static final String PROVIDER_NAME = "com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmDataBase.Provider";
    /*
     *  URI For Determine State
     * */
    static final String ALARM_URL = "content://" + PROVIDER_NAME + "/AlarmTable";
    static final String CountryInfo = "content://" + PROVIDER_NAME + "/WorldClockCountryInfo";
    static final int ALARM_TABLE_URI_MATCHER = 1;
    static final int WORLD_CLOCK_COUNTRY_TABLE_URI_MATCHER = 2;
    static final String ALARM_TABLE = "AlarmTable";
    static final String WORLD_CLOCK_Country_Info = "WorldClockCountryInfo";
    /**
     * These statements are held as constants, but DatabaseHelper.onCreate runs its own literal
     * copies, so a schema change has to be made in both places.
     */
    static final String CREATE_DB_TABLE_FOR_ALARM = " CREATE TABLE AlarmTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, time TEXT, standardHourstime TEXT, repeat TEXT, Priority TEXT, tone TEXT, vibrate TEXT, shake TEXT, flash_light TEXT, message TEXT, fireStatus TEXT, info TEXT, fade_in TEXT, shaking_limit TEXT, shared_sms_reminder TEXT, menu TEXT, Snooze TEXT, SnoozeTime TEXT, SnoozeTimeCounter TEXT, SingleRowSelected TEXT, SingleSelectionEnable TEXT , SnoozeTimeCountervalue TEXT, status TEXT );";
    static final String CREATE_DB_TABLE_FOR_COUNTRY_INFO = " CREATE TABLE WorldClockCountryInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, info TEXT ,ShowWorldClock TEXT ,ClickState TEXT ,ClickRowStore TEXT);";
    /**
     * Public URIs callers pass to the resolver; a URI ending in /AlarmTable matches code 1 in
     * uriMatcher.
     */
    public static final Uri ALARM_TABLE_CONTENT_URI = Uri.parse(ALARM_URL);
    public static final Uri COUNTRY_TABLE_CONTENT_URI = Uri.parse(CountryInfo);

    static final UriMatcher uriMatcher;

    static {
        // NO_MATCH makes match return -1 for any URI not added below.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Only the bare table paths are registered, with no id segment, so a URI such as
        // .../AlarmTable/5 gets NO_MATCH.
        uriMatcher.addURI(PROVIDER_NAME, ALARM_TABLE, ALARM_TABLE_URI_MATCHER);
        uriMatcher.addURI(PROVIDER_NAME, WORLD_CLOCK_Country_Info, WORLD_CLOCK_COUNTRY_TABLE_URI_MATCHER);

    }

    /**
     * Database specific constant declarations
     */
    private SQLiteDatabase db;
    /**
     * Name of the SQLite file; the helper compares DATABASE_VERSION with the stored version to
     * decide whether onUpgrade runs.
     */
    static final String DATABASE_NAME = "Alerm";
    static final int DATABASE_VERSION = 1;


    @Override
    public boolean onCreate() {
        Context context = getContext();
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        // On first run getWritableDatabase creates the file and calls DatabaseHelper.onCreate, so
        // both tables exist before any request; this one handle then serves all four operations.
        db = dbHelper.getWritableDatabase();
        return db != null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowID = 0;
        switch (uriMatcher.match(uri)) {
            case ALARM_TABLE_URI_MATCHER:
                // insertOrThrow raises an SQLException on a failed insert instead of returning -1.
                rowID = db.insertOrThrow(ALARM_TABLE, "", values);
                break;
            case WORLD_CLOCK_COUNTRY_TABLE_URI_MATCHER:
                rowID = db.insertOrThrow(WORLD_CLOCK_Country_Info, "", values);
                break;
        }
        // The new row id is appended to the request URI, so inserting row 7 through the alarm URI
        // returns .../AlarmTable/7, and observers are notified of that URI.
        Uri _uri = ContentUris.withAppendedId(uri, rowID);
        getContext().getContentResolver().notifyChange(_uri, null);
        return _uri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)) {
            case ALARM_TABLE_URI_MATCHER:
                qb.setTables(ALARM_TABLE);
                break;
            case WORLD_CLOCK_COUNTRY_TABLE_URI_MATCHER:
                qb.setTables(WORLD_CLOCK_Country_Info);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // No grouping or having clause is applied; projection, selection and sort order pass
        // through from the caller, and a null projection returns all columns.
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // Ties the cursor to the table URI, so the notifyChange calls that update and delete make
        // on that URI mark it as changed.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;

        switch (uriMatcher.match(uri)) {
            case ALARM_TABLE_URI_MATCHER:
                // A null selection deletes every row of the table; count reports how many rows
                // were removed.
                count = db.delete(ALARM_TABLE, selection, selectionArgs);
                break;
            case WORLD_CLOCK_COUNTRY_TABLE_URI_MATCHER:
                count = db.delete(WORLD_CLOCK_Country_Info, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Observers are notified even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        int count = 0;
        switch (uriMatcher.match(uri)) {
            case ALARM_TABLE_URI_MATCHER:
                // Only rows matching the selection take the new values, and count is how many rows
                // changed.
                count = db.update(ALARM_TABLE, values, selection, selectionArgs);
                break;
            case WORLD_CLOCK_COUNTRY_TABLE_URI_MATCHER:
                count = db.update(WORLD_CLOCK_Country_Info, values, selection, selectionArgs);
                break;
            default:
            {
                throw new IllegalArgumentException("Unknown URI " + uri );
            }
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Database creation sql statement
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * A null cursor factory is passed, so the default cursor type is used.
         */
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file does not exist yet.
            db.execSQL(" CREATE TABLE AlarmTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, time TEXT, standardHourstime TEXT, repeat TEXT, Priority TEXT, tone TEXT, vibrate TEXT, shake TEXT, flash_light TEXT, message TEXT, fireStatus TEXT, info TEXT, fade_in TEXT, shaking_limit TEXT, shared_sms_reminder TEXT, menu TEXT, Snooze TEXT, SnoozeTime TEXT, SnoozeTimeCounter TEXT, SingleRowSelected TEXT, SingleSelectionEnable TEXT , SnoozeTimeCountervalue TEXT, status TEXT );");
            db.execSQL(" CREATE TABLE WorldClockCountryInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, info TEXT ,ShowWorldClock TEXT ,ClickState TEXT ,ClickRowStore TEXT);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The tables are dropped rather than altered, so every row stored under the older
            // version is lost on upgrade.
            db.execSQL("DROP TABLE IF EXISTS AlarmTable");
            // The world clock table goes too, so onCreate can create both tables again.
            db.execSQL("DROP TABLE IF EXISTS WorldClockCountryInfo");

            // Create tables again
            onCreate(db);
        }
    }
}
