/*
 * Exposes two SQLite tables, one for alarms and one for world clock entries, through a
 * ContentProvider reached by content URIs built from PROVIDER_NAME. The static UriMatcher turns
 * each incoming URI into a table choice. insert, query, update and delete each switch on that
 * choice before calling the database opened in onCreate. DatabaseHelper creates both tables when
 * the database file is first made and rebuilds them when the version rises. Changes are announced
 * to the ContentResolver and query cursors are bound to their URI, so observers can reload after a
 * write.
 */
package com.torlalin.night.clock.nightclock.digitalclock.smartclock.AlarmDataBase;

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

public class Provider extends ContentProvider{

    static final String PROVIDER_NAME = "com.torlalin.night.clock.nightclock.digitalclock.smartclock.AlarmDataBase.Provider";
    static final String WORLD_CLOCK_Country_Info = "WorldClockCountryInfo";
    static final String ALARM_TABLE = "AlarmTable";
    /**
     * The Uri constants and the two String URLs name the same table paths. Only these exact paths
     * are registered, so a URI with a row id appended, such as .../AlarmTable/5, does not match.
     */
    public static final Uri ALARM_TABLE_CONTENT_URI = Uri.parse("content://" + PROVIDER_NAME + "/" + ALARM_TABLE);
    public static final Uri COUNTRY_TABLE_CONTENT_URI = Uri.parse("content://" + PROVIDER_NAME + "/" + WORLD_CLOCK_Country_Info);
    static final String ALARM_URL = "content://" + PROVIDER_NAME + "/" + ALARM_TABLE;
    static final String CountryInfo = "content://" + PROVIDER_NAME + "/" + WORLD_CLOCK_Country_Info;
    /**
     * Codes returned by uriMatcher for the two tables; any other URI yields UriMatcher.NO_MATCH.
     */
    static final int ALARM_TABLE_URI_MATCHER = 1, WORLD_CLOCK_COUNTRY_TABLE_URI_MATCHER = 2;
    public static final String _ALARM_ID = "_id";

    // ALARM TABLE COLUMNS
    public static final String _ID = "_id";
    /**
     * Every alarm column is created as TEXT, so numbers put in are kept as text and a sortOrder on
     * them compares text: "10" sorts before "9".
     */
    public static final String AlarmDate = "date";
    public static final String AlarmTime = "time";
    public static final String AlarmStandardHoursTime = "standardHourstime";
    public static final String AlarmRepeat = "repeat";
    public static final String AlarmPriority = "Priority";
    public static final String AlarmTone = "tone";
    public static final String AlarmVibrate = "vibrate";
    public static final String AlarmShake = "shake";
    public static final String AlarmFlashLight = "flash_light";
    public static final String AlarmMessage = "message";
    public static final String AlarmFireStatus = "fireStatus";
    public static final String Info = "info";
    public static final String FadeIn = "fade_in";
    public static final String ShakingLimit = "shaking_limit";
    public static final String SharedName = "shared_sms_reminder";
    public static final String AlertOnMute = "menu";
    public static final String Snooze = "Snooze";
    public static final String SnoozeTimeValue = "SnoozeTime";
    public static final String SnoozeTimeCounter = "SnoozeTimeCounter";
    public static final String CheckRowSelected = "SingleRowSelected";

    public static final String CheckSingleSelectionEnable = "SingleSelectionEnable";

    public static final String SnoozeTimeCurrentCounterValue = "SnoozeTimeCountervalue";
    public static final String AlarmStatus = "status";

    // WORLD CLOCK TABLE COLUMNS
    public static final String CountryCity = "date";
    public static final String GMT = "time";
    public static final String CountryInfomation = "info";
    public static final String ShowWorldClock = "ShowWorldClock";

    public static final String CheckClickState = "ClickState";
    public static final String ClickRowStore = "ClickRowStore";


    final static UriMatcher uriMatcher;

    /**
     * Raising DATABASE_VERSION makes SQLiteOpenHelper call onUpgrade on an existing file, which
     * drops every row.
     */
    final static String DATABASE_NAME = "Alerm";
    final static int DATABASE_VERSION = 1;

    static {
        // NO_MATCH is the code returned for any URI not added below.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(PROVIDER_NAME, ALARM_TABLE, ALARM_TABLE_URI_MATCHER);
        uriMatcher.addURI(PROVIDER_NAME, WORLD_CLOCK_Country_Info, WORLD_CLOCK_COUNTRY_TABLE_URI_MATCHER);
    }

    // creating Table for Alarms
    static final String CREATE_DB_TABLE_FOR_ALARM = " CREATE TABLE " + ALARM_TABLE + " ("
            + _ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "
            + AlarmDate+" TEXT, "
            + AlarmTime+" TEXT, "
            + AlarmStandardHoursTime+" TEXT, "
            + AlarmRepeat+" TEXT, "
            + AlarmPriority+" TEXT, "
            + AlarmTone+" TEXT, "
            + AlarmVibrate+" TEXT, "
            + AlarmShake+" TEXT, "
            + AlarmFlashLight+" TEXT, "
            + AlarmMessage+" TEXT, "
            + AlarmFireStatus+" TEXT, "
            + Info+" TEXT, "
            + FadeIn+" TEXT, "
            + ShakingLimit+" TEXT, "
            + SharedName+" TEXT, "
            + AlertOnMute+" TEXT, "
            + Snooze+" TEXT, "
            + SnoozeTimeValue+" TEXT, "
            + SnoozeTimeCounter+" TEXT, "
            + CheckRowSelected+" TEXT, "
            + CheckSingleSelectionEnable+" TEXT , "
            + SnoozeTimeCurrentCounterValue+" TEXT, "
            + AlarmStatus+" TEXT );";

    // creating Table for WorldClock
    static final String CREATE_DB_TABLE_FOR_COUNTRY_INFO = " CREATE TABLE " + WORLD_CLOCK_Country_Info + " ("
            + _ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "
            + CountryInfomation+" TEXT ,"
            + ShowWorldClock+" TEXT ,"
            + CheckClickState+" TEXT ,"
            + ClickRowStore+" TEXT);";


    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file does not yet exist, and creates both tables in the
            // same call.
            db.execSQL(CREATE_DB_TABLE_FOR_ALARM);
            db.execSQL(CREATE_DB_TABLE_FOR_COUNTRY_INFO);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // Alarm rows are discarded here, not migrated. The world clock table, which nothing
            // fills, is dropped too, so onCreate can create both tables again.
            db.execSQL("DROP TABLE IF EXISTS " + ALARM_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + WORLD_CLOCK_Country_Info);
            onCreate(db);
        }
    }
    /**
     * The single writable handle, opened in onCreate and shared by all four operations.
     */
    private SQLiteDatabase db;
    @Override
    public boolean onCreate() {
        // Opens the database eagerly, creating or upgrading it here. getWritableDatabase throws if
        // it cannot open the file instead of returning null.
        Context context = getContext();
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        db = dbHelper.getWritableDatabase();
        return (db != null);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // rowID stays 0 when the URI matches neither table. Nothing is inserted, yet the returned
        // URI ends in /0 and a change is still announced.
        long rowID=0;

        switch(uriMatcher.match(uri)){
            case ALARM_TABLE_URI_MATCHER:
                // insertOrThrow raises SQLException when the row cannot be added, instead of
                // returning -1.
                rowID = db.insertOrThrow(ALARM_TABLE, "", values);
                break;
            case WORLD_CLOCK_COUNTRY_TABLE_URI_MATCHER:
                rowID = db.insertOrThrow(WORLD_CLOCK_Country_Info, "", values);
                break;
        }
        // Appends the new id, so row 7 gives .../AlarmTable/7; cursors registered on the table URI
        // in query also hear of this child change.
        Uri _uri = ContentUris.withAppendedId(uri, rowID);
        getContext().getContentResolver().notifyChange(_uri, null);
        return _uri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection,  String selection, String[] selectionArgs, String sortOrder) {


        // The builder limits the query to the matched table. Projection, selection, arguments and
        // sortOrder pass through unchanged, with no grouping.
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        switch (uriMatcher.match(uri)) {
            case ALARM_TABLE_URI_MATCHER:
                qb.setTables(ALARM_TABLE);
                break;
            case WORLD_CLOCK_COUNTRY_TABLE_URI_MATCHER:
                qb.setTables(WORLD_CLOCK_Country_Info);
                break;
            default:
                // Unregistered URIs end here, including a table URI with an id appended.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        Cursor c = qb.query(db,	projection,	selection,
                selectionArgs,null, null, sortOrder);

        // Binds the cursor to the request URI, so later notifyChange calls on it reach the
        // cursor's observers.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;
        switch (uriMatcher.match(uri)){
            case ALARM_TABLE_URI_MATCHER:
                // A null selection deletes every row of the table; count is the number of rows
                // removed.
                count = db.delete(ALARM_TABLE, selection, selectionArgs);
                break;
            case WORLD_CLOCK_COUNTRY_TABLE_URI_MATCHER:
                count = db.delete(WORLD_CLOCK_Country_Info, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Notifies on the table URI even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        int count;
        switch (uriMatcher.match(uri)){
            case ALARM_TABLE_URI_MATCHER:
                // A null selection updates every row; count is the number of rows changed.
                count = db.update(ALARM_TABLE, values, selection, selectionArgs);
                break;
            case WORLD_CLOCK_COUNTRY_TABLE_URI_MATCHER:
                count = db.update(WORLD_CLOCK_Country_Info, values, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // As in delete, observers are notified even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
