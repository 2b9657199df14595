/*
 * Robolectric tests for the alarm editor. Each test opens the activity with a TakeDecision extra:
 * "null" for a new alarm, or a row _id to edit one. It then drives the time picker, the day boxes,
 * the dialogs and the check boxes, saves from the menu, and reads the newest row back through the
 * Provider. Toasts that depend on the time are made repeatable by clockAt, which changes the
 * default time zone; restoreZone puts the original zone back after each test.
 */
package com.zenrafen.nightmodeclock.alarmclock.screensaver.Alarm;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmDataBase.Provider;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTimePickerDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The alarm editor, with the Provider behind it. */
@RunWith(RobolectricTestRunner.class)
public class CustomAlarmSettingTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private final TimeZone zone = TimeZone.getDefault();
    private CustomAlarmSetting activity;

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Makes Calendar.getInstance() read the coming given weekday at hour:minute:00, through a default
     * zone whose offset moves the real instant there (the test has the rest of that minute).
     */
    private void clockAt(int dayOfWeek, int hour, int minute) {
        long now = System.currentTimeMillis();
        Calendar wanted = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        wanted.setTimeInMillis(now);
        wanted.set(Calendar.HOUR_OF_DAY, hour);
        wanted.set(Calendar.MINUTE, minute);
        wanted.set(Calendar.SECOND, 0);
        wanted.set(Calendar.MILLISECOND, 0);
        // Worked example: Calendar numbers Sunday as 1, so Wednesday is 4 and Friday is 6. On a
        // Friday, (4 - 6 + 7) % 7 = 5 days forward reaches the coming Wednesday. When today is
        // already the wanted weekday the shift is 0, even if hour:minute has passed.
        wanted.add(Calendar.DAY_OF_MONTH, (dayOfWeek - wanted.get(Calendar.DAY_OF_WEEK) + 7) % 7);
        // The offset is the gap in milliseconds between the target and now. At most about 7 days
        // ahead, it fits in an int. Local time then reads hour:minute:00 and runs on from there.
        TimeZone.setDefault(new SimpleTimeZone((int) (wanted.getTimeInMillis() - now), "Test"));
    }

    private void open(String takeDecision) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomAlarmSetting.class)
                .putExtra("TakeDecision", takeDecision);
        activity = Robolectric.buildActivity(CustomAlarmSetting.class, intent).setup().get();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Taps the time row and sets the picker as a user would; returns the picker's starting time. */
    private String pickTime(int hour, int minute) {
        view(R.id.timeLayout).performClick();
        // The cast assumes the tap opened a TimePickerDialog as the latest dialog.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        ShadowTimePickerDialog shadow = shadowOf(picker);
        // The starting time is joined without zero padding, so 8:00 reads "8:0".
        String start = shadow.getHourOfDay() + ":" + shadow.getMinute();
        picker.updateTime(hour, minute);
        // updateTime only moves the picker; pressing the positive button is what delivers the time
        // to the editor.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return start;
    }

    private void openDays() {
        view(R.id.repeatLayout).performClick();
        assertEquals(View.VISIBLE, view(R.id.day_layout).getVisibility());
    }

    private String save() {
        shadowOf(activity).clickMenuItem(R.id.Save);
        // ShadowToast returns the latest toast of the test, so this reads the toast that saving
        // showed.
        return ShadowToast.getTextOfLatestToast();
    }

    /** A new one-shot alarm (or one on the given day boxes), saved; returns the toast. */
    private String saveNew(int hour, int minute, int... dayBoxes) {
        open("null");
        pickTime(hour, minute);
        if (dayBoxes.length > 0) openDays();
        for (int box : dayBoxes) view(box).performClick();
        return save();
    }

    private Cursor rows() {
        // Sorting by _id descending puts the newest row first, so after a save this reads the row
        // just written. On an empty table moveToFirst fails, and callers check getCount.
        Cursor c = resolver.query(Provider.ALARM_TABLE_CONTENT_URI, null, null, null, "_id DESC");
        c.moveToFirst();
        return c;
    }

    private String column(Cursor c, String name) {
        return c.getString(c.getColumnIndex(name));
    }

    @Test
    public void savesANewAlarmWithEveryChoiceAndToastsWhenItRings() {
        clockAt(Calendar.WEDNESDAY, 10, 30);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Registers the alarm_bell_3 resource with ShadowMediaPlayer as 1000 ms long with no
        // preparation delay, so the tone preview can play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + pkg + "/" + R.raw.alarm_bell_3),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        open("null");

        // A new alarm's picker starts at 8:00.
        assertEquals("8:0", pickTime(19, 45));
        // Reopened, the picker starts on the picked PM time.
        assertEquals("19:45", pickTime(19, 45));
        assertEquals("07:45 PM", text(R.id.tvTime));
        openDays();
        view(R.id.cbWednesday).performClick();
        assertEquals("Wed", text(R.id.tvRepeat));

        view(R.id.labelLayout).performClick();
        Dialog label = ShadowDialog.getLatestDialog();
        ((EditText) label.findViewById(R.id.edLabel)).setText("Gym");
        label.findViewById(R.id.btnLabelOk).performClick();
        assertEquals("Gym", text(R.id.tvLabel));

        view(R.id.alarmLayout).performClick();
        Dialog tones = ShadowDialog.getLatestDialog();
        // The tone list fills only after the looper runs. It then has five rows, and the third is
        // labelled "Alarm bell 2".
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = tones.findViewById(R.id.ringListView);
        assertEquals(5, list.getChildCount());
        View third = list.getChildAt(2);
        assertEquals("Alarm bell 2", ((TextView) third.findViewById(R.id.tvCustomListView)).getText().toString());
        third.findViewById(R.id.tvCustomListView).performClick();
        // Tapping the label previews the tone. Picking its radio button stores tone "2", closes
        // the dialog and leaves the player in END.
        assertTrue(activity.mMediaPlayer.isPlaying());
        third.findViewById(R.id.btnRadio).performClick();
        assertEquals("2", text(R.id.tvAlarmTone));
        assertFalse(tones.isShowing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mMediaPlayer).getState());

        view(R.id.MuteCheckBox).performClick();
        view(R.id.shake).performClick();
        assertEquals(View.VISIBLE, view(R.id.SetShakeCounterLayout).getVisibility());
        ((SeekBar) view(R.id.shakecounter)).setProgress(3);
        assertEquals("Dismiss Alarm on Shaking 3 Time", text(R.id.showShakedCounter));
        view(R.id.light).performClick();
        view(R.id.FadeIn).performClick();
        view(R.id.snooze10).performClick();

        // Worked numbers: local time is Wednesday 10:30 and the alarm is 19:45 that Wednesday, so
        // 9 h 15 min ahead. The spacing in the text is the editor's own.
        assertEquals("Alarm wil fire after 9 hours and15 Minutes", save());
        assertTrue(activity.isFinishing());
        Cursor row = rows();
        assertEquals(1, row.getCount());
        assertEquals("07:45 PM", column(row, "time"));
        assertEquals("19:45", column(row, "standardHourstime"));
        assertEquals("Gym", column(row, "message"));
        assertEquals("Wed", column(row, "repeat"));
        // Priority stores day codes in Calendar numbering, so Wednesday is "4"; an alarm with no
        // repeat stores "9".
        assertEquals("4", column(row, "Priority"));
        assertEquals("2", column(row, "tone"));
        // Clicking MuteCheckBox on a new alarm stores vibrate "no"; shake, light and fade-in store
        // "yes" once clicked.
        assertEquals("no", column(row, "vibrate"));
        assertEquals("yes", column(row, "shake"));
        assertEquals("3", column(row, "shaking_limit"));
        assertEquals("yes", column(row, "flash_light"));
        assertEquals("yes", column(row, "fade_in"));
        assertEquals("1", column(row, "menu"));
        // The snooze10 button stores 10 as SnoozeTime.
        assertEquals("10", column(row, "SnoozeTime"));
        assertEquals("1", column(row, "status"));
        assertEquals("Alarm", column(row, "info"));
        row.close();
    }

    @Test
    public void saveWithoutATimeIsRefusedAndCrossLeaves() {
        open("null");
        // With no time picked, saving is refused with a toast and the screen stays open. Cross
        // then closes it, and no row is written.
        assertEquals("First set the nightmodeclock time", save());
        assertFalse(activity.isFinishing());
        shadowOf(activity).clickMenuItem(R.id.Cross);
        assertTrue(activity.isFinishing());
        Cursor rows = rows();
        assertEquals(0, rows.getCount());
        rows.close();
    }

    @Test
    public void repeatDaysBuildTheLabelAndTheStoredDayCodes() {
        open("null");
        pickTime(7, 0);
        openDays();
        view(R.id.cbMonday).performClick();
        view(R.id.cbWednesday).performClick();
        // The label names the checked days in week order, joined by ", ", and falls back to
        // "Never" when no box is checked.
        assertEquals("Mon, Wed", text(R.id.tvRepeat));
        view(R.id.cbMonday).performClick();
        view(R.id.cbWednesday).performClick();
        assertEquals("Never", text(R.id.tvRepeat));
        // EveryDay checks all seven boxes and shows "Daily". Unchecking Sunday clears EveryDay and
        // lists the other six days; checking Sunday again restores both.
        view(R.id.cbEveryDay).performClick();
        assertEquals("Daily", text(R.id.tvRepeat));
        assertTrue(((CheckBox) view(R.id.cbSaturday)).isChecked());
        view(R.id.cbSunday).performClick();
        assertEquals("Mon, Tue, Wed, Thu, Fri, Sat", text(R.id.tvRepeat));
        assertFalse(((CheckBox) view(R.id.cbEveryDay)).isChecked());
        view(R.id.cbSunday).performClick();
        assertEquals("Daily", text(R.id.tvRepeat));
        assertTrue(((CheckBox) view(R.id.cbEveryDay)).isChecked());
        save();
        Cursor row = rows();
        assertEquals("Daily", column(row, "repeat"));
        // Daily stores all seven codes, Sunday as 1 through Saturday as 7.
        assertEquals("1,2,3,4,5,6,7", column(row, "Priority"));
        row.close();
    }

    @Test
    public void toastCountsTheHoursAndMinutesOrNamesTheDay() {
        // Worked numbers from Wednesday 10:30: 12:45 is 2 h 15 min ahead.
        clockAt(Calendar.WEDNESDAY, 10, 30);
        assertEquals("Alarm wil fire after 2 hours and15 Minutes", saveNew(12, 45));
        Cursor row = rows();
        assertEquals("Never", column(row, "repeat"));
        assertEquals("9", column(row, "Priority"));
        row.close();
        // 10:20 has already passed, so the alarm rings tomorrow, 23 h 50 min ahead; this toast's
        // spacing differs from the others.
        assertEquals("Alarm wil  fire after 23 hours and 50 Minutes", saveNew(10, 20));
        // 07:00 is 20 h 30 min ahead. Ticking Thursday gives the same count, because tomorrow is
        // Thursday.
        assertEquals("Alarm wil fire after 20 hours and30 Minutes", saveNew(7, 0));
        assertEquals("Alarm wil fire after 20 hours and30 Minutes", saveNew(7, 0, R.id.cbThursday));
        clockAt(Calendar.SATURDAY, 10, 30);
        // From Saturday 10:30, a Wednesday or Friday repeat day is reported by its weekday name
        // instead of a count of hours.
        assertEquals("Alarm will fire on Wednesday", saveNew(7, 0, R.id.cbWednesday));
        assertEquals("Alarm will fire on Friday", saveNew(7, 0, R.id.cbFriday));
    }

    @Test
    public void editingKeepsEveryRepeatDay() {
        // A stored alarm with three repeat days, tone 3, vibrate "yes" and a shake limit of 4; the
        // editor must load every field and keep the days on save.
        ContentValues v = new ContentValues();
        v.put("info", "Alarm");
        v.put("time", "07:30 PM");
        v.put("standardHourstime", "19:30");
        v.put("message", "Run");
        v.put("repeat", "Sun, Mon, Tue");
        v.put("Priority", "1,2,3");
        v.put("tone", "3");
        v.put("vibrate", "yes");
        v.put("shake", "yes");
        v.put("shaking_limit", "4");
        v.put("flash_light", "no");
        v.put("fade_in", "no");
        v.put("menu", "1");
        String id = resolver.insert(Provider.ALARM_TABLE_CONTENT_URI, v).getLastPathSegment();
        open(id);
        assertEquals("07:30 PM", text(R.id.tvTime));
        assertEquals("Run", text(R.id.tvLabel));
        assertEquals("3", text(R.id.tvAlarmTone));
        assertEquals(4, ((SeekBar) view(R.id.shakecounter)).getProgress());
        assertTrue(((CheckBox) view(R.id.MuteCheckBox)).isChecked());

        openDays();
        assertTrue(((CheckBox) view(R.id.cbSunday)).isChecked());
        assertTrue(((CheckBox) view(R.id.cbMonday)).isChecked());
        assertTrue(((CheckBox) view(R.id.cbTuesday)).isChecked());
        assertFalse(((CheckBox) view(R.id.cbWednesday)).isChecked());
        // The picker starts at the stored 19:30, and at 20:15 after the first pick.
        assertEquals("19:30", pickTime(20, 15));
        assertEquals("20:15", pickTime(20, 15));
        save();

        Cursor row = rows();
        // Editing updates the row in place: the table still holds one row, with the new time in
        // both forms and the other fields kept.
        assertEquals(1, row.getCount());
        assertEquals("08:15 PM", column(row, "time"));
        assertEquals("20:15", column(row, "standardHourstime"));
        assertEquals("Sun, Mon, Tue", column(row, "repeat"));
        assertEquals("1,2,3", column(row, "Priority"));
        assertEquals("3", column(row, "tone"));
        assertEquals("4", column(row, "shaking_limit"));
        row.close();
    }

    @Test
    public void toneDialogClosedWithoutAPickStoresAToneIndex() {
        open("null");
        pickTime(7, 0);
        view(R.id.alarmLayout).performClick();
        Dialog tones = ShadowDialog.getLatestDialog();
        // Back closes the tone dialog with no pick, yet the saved row still gets tone "1".
        tones.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(tones.isShowing());
        save();
        Cursor row = rows();
        assertEquals("1", column(row, "tone"));
        row.close();
    }
}
