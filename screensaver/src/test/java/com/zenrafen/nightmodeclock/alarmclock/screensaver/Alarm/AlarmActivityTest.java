/*
 * Robolectric tests for the alarm list screen, run against the real content Provider. Rows are
 * written and read through the application ContentResolver, the activity is built, and the helpers
 * idle the main looper until the RecyclerView shows what the table holds. Each test acts through
 * clicks, long presses, raw touch events and menu items. It then checks both the stored columns
 * and the row views. Rows whose info is "QuickAlarm" are inserted to show they are neither listed
 * nor changed by the bulk actions.
 */
package com.zenrafen.nightmodeclock.alarmclock.screensaver.Alarm;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmDataBase.Provider;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The alarm list, with the Provider behind it. */
@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private AlarmActivity activity;

    /**
     * Inserts one alarm row and returns its new _id, taken from the last path segment of the
     * returned URI. status and fireStatus always get the same value, and both selection columns
     * start at "0", so every row begins unselected and outside selection mode.
     */
    private String insert(String info, String time, String label, String repeat, String priority, String status) {
        ContentValues v = new ContentValues();
        v.put("info", info);
        v.put("time", time);
        v.put("message", label);
        v.put("repeat", repeat);
        v.put("Priority", priority);
        v.put("status", status);
        v.put("fireStatus", status);
        v.put("Snooze", "");
        v.put("SingleRowSelected", "0");
        v.put("SingleSelectionEnable", "0");
        return resolver.insert(Provider.ALARM_TABLE_CONTENT_URI, v).getLastPathSegment();
    }

    /**
     * Returns null once the row is gone, which is how the tests detect deletion;
     * try-with-resources closes the cursor on both paths.
     */
    private String column(String id, String column) {
        try (Cursor c = resolver.query(Provider.ALARM_TABLE_CONTENT_URI, null, "_id = ?", new String[]{id}, null)) {
            return c.moveToFirst() ? c.getString(c.getColumnIndex(column)) : null;
        }
    }

    /** The CursorLoader queries on a background thread: idle the main looper until the screen shows the result. */
    private void waitFor(Callable<Boolean> shown) throws Exception {
        // Up to 300 rounds of 20 ms of looper time plus 10 ms of real sleep, about 3 s of real
        // waiting, before the test fails. The real sleep gives the loader's background thread time
        // to deliver its cursor.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (shown.call()) return;
            Thread.sleep(10);
        }
        fail("the list did not show the expected state");
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.recycler_view);
    }

    private void waitForRows(final int count) throws Exception {
        // Both counts must match: the adapter count changes when the cursor arrives, but child
        // views exist only after layout, and row() needs bound view holders.
        waitFor(() -> list().getAdapter().getItemCount() == count && list().getChildCount() == count);
    }

    private View row(int position, int id) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // this is only called after waitForRows.
        return list().findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String text(int position, int id) {
        return ((TextView) row(position, id)).getText().toString();
    }

    private void open() {
        activity = Robolectric.buildActivity(AlarmActivity.class).setup().get();
    }

    private Dialog rowDialog(int position) {
        // Clicking the row's open/close area shows a dialog, and ShadowDialog hands back the
        // latest one, which holds the Edit and Delete buttons.
        row(position, R.id.OpenOrCloseBottomLayout).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** A finger held on the view past the long-press timeout, then lifted, as touch events. */
    private void holdAndLift(View view) {
        long down = SystemClock.uptimeMillis();
        // Down and up share the same down time and the point (1,1), so the view treats them as one
        // gesture. Idling the looper past the long-press timeout lets the queued long-press
        // callback run before the finger lifts.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheStoredAlarmsOrTheEmptyView() throws Exception {
        open();
        // With an empty table, the no-alarm view is shown and the list is hidden.
        waitFor(() -> activity.findViewById(R.id.noalarm).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list().getVisibility());

        insert("Alarm", "07:30 PM", "Gym", "Never", "9", "1");
        insert("Alarm", "06:05 AM", "", "Mon, Wed", "2,4", "0");
        insert("QuickAlarm", "08:00 AM", "Quick", "Never", "9", "1");
        // Only two rows appear because the QuickAlarm row is left out.
        waitForRows(2);
        assertEquals(View.GONE, activity.findViewById(R.id.noalarm).getVisibility());
        // The stored "07:30 PM" is split into the time field and the AM/PM field.
        assertEquals("07:30", text(0, R.id.time));
        assertEquals("PM", text(0, R.id.AMPM));
        assertEquals("Gym", text(0, R.id.message));
        assertEquals("Never", text(0, R.id.date));
        assertEquals("06:05", text(1, R.id.time));
        assertEquals("AM", text(1, R.id.AMPM));
        assertEquals("Mon, Wed", text(1, R.id.date));
        // An empty label makes the message view INVISIBLE. A disabled alarm (status "0") draws its
        // time in the SecondaryText color.
        assertEquals(View.INVISIBLE, row(1, R.id.message).getVisibility());
        assertEquals(activity.getResources().getColor(R.color.SecondaryText), ((TextView) row(1, R.id.time)).getCurrentTextColor());
    }

    @Test
    public void rowTogglesOpensTheEditorAndDeletesFromItsDialog() throws Exception {
        String on = insert("Alarm", "07:30 PM", "Gym", "Never", "9", "1");
        String off = insert("Alarm", "06:05 AM", "Work", "Mon, Wed", "2,4", "0");
        open();
        waitForRows(2);

        // The switch writes status and fireStatus together, and it does so in both directions: on
        // to off, then off to on.
        row(0, R.id.OnOff).performClick();
        assertEquals("0", column(on, "status"));
        assertEquals("0", column(on, "fireStatus"));
        row(1, R.id.OnOff).performClick();
        assertEquals("1", column(off, "status"));
        assertEquals("1", column(off, "fireStatus"));

        // Tapping the time opens the editor with the row's _id as TakeDecision, the same intent
        // that Edit in the row dialog sends.
        row(1, R.id.time).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomAlarmSetting.class.getName(), edit.getComponent().getClassName());
        assertEquals(off, edit.getStringExtra("TakeDecision"));

        rowDialog(1).findViewById(R.id.Edit).performClick();
        edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomAlarmSetting.class.getName(), edit.getComponent().getClassName());
        assertEquals(off, edit.getStringExtra("TakeDecision"));

        rowDialog(0).findViewById(R.id.Delete).performClick();
        // Delete removes the row from the table at once; the list only catches up after the loader
        // reloads, hence the wait.
        assertNull(column(on, "time"));
        waitForRows(1);
        assertEquals("06:05", text(0, R.id.time));
    }

    @Test
    public void menuAddsEnablesDisablesAndDeletesAllAlarmsOnly() throws Exception {
        String a = insert("Alarm", "07:30 PM", "Gym", "Never", "9", "1");
        String b = insert("Alarm", "06:05 AM", "Work", "Mon, Wed", "2,4", "0");
        String quick = insert("QuickAlarm", "08:00 AM", "Quick", "Never", "9", "1");
        open();
        waitForRows(2);

        // Add sends the text "null" as TakeDecision, which opens the editor for a new alarm.
        shadowOf(activity).clickMenuItem(R.id.addalarm);
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomAlarmSetting.class.getName(), add.getComponent().getClassName());
        assertEquals("null", add.getStringExtra("TakeDecision"));

        // The bulk items change only "Alarm" rows. The QuickAlarm row keeps status "1" here and
        // keeps its time after DeleteAll.
        shadowOf(activity).clickMenuItem(R.id.DisableAll);
        assertEquals("0", column(a, "status"));
        assertEquals("0", column(b, "status"));
        assertEquals("1", column(quick, "status"));
        shadowOf(activity).clickMenuItem(R.id.EnableAll);
        assertEquals("1", column(a, "status"));
        assertEquals("1", column(b, "status"));

        shadowOf(activity).clickMenuItem(R.id.DeleteAll);
        assertNull(column(a, "time"));
        assertNull(column(b, "time"));
        assertEquals("08:00 AM", column(quick, "time"));
        waitFor(() -> activity.findViewById(R.id.noalarm).getVisibility() == View.VISIBLE);
    }

    @Test
    public void longPressSelectsRowsAndMultipleDeletionDeletesTheSelectedOnes() throws Exception {
        final String first = insert("Alarm", "09:00 PM", "One", "Never", "9", "1");
        String second = insert("Alarm", "08:00 PM", "Two", "Never", "8", "1");
        String third = insert("Alarm", "07:00 PM", "Three", "Never", "7", "1");
        open();
        waitForRows(3);
        final int highlight = activity.getResources().getColor(R.color.layoutDivider);

        // A long press marks this row selected and sets SingleSelectionEnable on the other rows
        // too, the third included, which puts the list in selection mode. The highlight appears
        // only after the list reloads, so it is waited for.
        row(0, R.id.message).performLongClick();
        assertEquals("1", column(first, "SingleRowSelected"));
        assertEquals("1", column(third, "SingleSelectionEnable"));
        waitFor(() -> ((ColorDrawable) row(0, R.id.parentlayout).getBackground()).getColor() == highlight);

        // In selection mode a click selects (row 1) or unselects (row 0) instead of opening the editor.
        row(1, R.id.time).performClick();
        waitFor(() -> "1".equals(column(second, "SingleRowSelected")));
        row(0, R.id.time).performClick();
        assertEquals("0", column(first, "SingleRowSelected"));
        // 0xFFFFFFFF is opaque white, the background of an unselected row.
        waitFor(() -> ((ColorDrawable) row(0, R.id.parentlayout).getBackground()).getColor() == 0xFFFFFFFF);
        row(2, R.id.AMPM).performClick();
        assertEquals("1", column(third, "SingleRowSelected"));
        // None of the clicks in selection mode opened the editor.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // MultipleDeletion deletes the selected rows and takes the remaining row out of selection
        // mode.
        shadowOf(activity).clickMenuItem(R.id.MultipleDeletion);
        assertNull(column(second, "time"));
        assertNull(column(third, "time"));
        assertEquals("0", column(first, "SingleSelectionEnable"));
        waitForRows(1);
        assertEquals("One", text(0, R.id.message));

        // Back leaves selection mode first, and closes the screen only when nothing is selected.
        row(0, R.id.time).performLongClick();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("0", column(first, "SingleRowSelected"));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRowUnselectedAfterALongPressIsNotDeleted() throws Exception {
        String first = insert("Alarm", "09:00 PM", "One", "Never", "9", "1");
        String second = insert("Alarm", "08:00 PM", "Two", "Never", "8", "1");
        String third = insert("Alarm", "07:00 PM", "Three", "Never", "7", "1");
        open();
        waitForRows(3);
        final int highlight = activity.getResources().getColor(R.color.layoutDivider);

        // Lifting the finger after a long press is no click, and a long press on a selected row keeps it selected.
        holdAndLift(row(0, R.id.message));
        // The selected row is highlighted once the list reloads.
        waitFor(() -> ((ColorDrawable) row(0, R.id.parentlayout).getBackground()).getColor() == highlight);
        row(1, R.id.time).performClick();
        waitFor(() -> ((ColorDrawable) row(1, R.id.parentlayout).getBackground()).getColor() == highlight);
        // A second long press on a row that is already selected leaves SingleRowSelected at "1"
        // rather than toggling it.
        holdAndLift(row(0, R.id.message));
        assertEquals("1", column(first, "SingleRowSelected"));

        // Unselected again, the row is not deleted with the selected one.
        row(0, R.id.time).performClick();
        assertEquals("0", column(first, "SingleRowSelected"));
        // Only the row that is still selected is deleted; the unselected first and the
        // never-selected third keep their times.
        shadowOf(activity).clickMenuItem(R.id.MultipleDeletion);
        assertNull(column(second, "time"));
        assertEquals("09:00 PM", column(first, "time"));
        assertEquals("07:00 PM", column(third, "time"));
    }
}
