/*
 * Shows the saved alarms, meaning rows whose info column is "Alarm", in a list ordered by Priority
 * from highest to lowest. A CursorLoader queries the content provider, and onLoadFinished switches
 * between the list and an empty view and passes the cursor to the adapter. Multi-selection state
 * is kept in three places, and they must change together: the SingleSelectionEnable and
 * SingleRowSelected columns of the rows, flagDeleteCondition, and the GetIDFromDatabaseToDelete
 * list. The options menu is rebuilt from flagCondition and flagDeleteCondition after each
 * invalidateOptionsMenu call. Changes to status fire a broadcast with a custom action.
 */
package com.zenrafen.nightmodeclock.alarmclock.screensaver.Alarm;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmDataBase.Provider;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * The activity is its own loader callback, so the cursor reaches the adapter only through
 * onLoadFinished and onLoaderReset.
 */
public class AlarmActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    LinearLayout noAlarm;
    RecyclerView ShowAlarmView;
    AlarmRecyclerViewAdapter alarmRecyclerViewAdapter;
    /**
     * True when the last loaded cursor had at least one row. onCreateOptionsMenu uses it to show
     * or hide DeleteAll, DisableAll and EnableAll.
     */
    Boolean flagCondition = false;
    /**
     * True while selection mode is active. Taps then toggle a row's selection instead of opening
     * the settings screen, and the MultipleDeletion item can stay visible.
     */
    Boolean flagDeleteCondition = false;
    /**
     * Ids queued for MultipleDeletion. PressLongAction adds an id without checking for it first,
     * so one id can appear more than once.
     */
    List<String> GetIDFromDatabaseToDelete;

    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the loader starts, because the click and long-press handlers on bound
        // rows write to it.
        GetIDFromDatabaseToDelete = new ArrayList<>();
        setContentView(R.layout.activity_alarm);
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        noAlarm = (LinearLayout) findViewById(R.id.noalarm);
        ShowAlarmView = (RecyclerView) findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        ShowAlarmView.setLayoutManager(layoutManager);
        ShowAlarmView.setHasFixedSize(true);
        alarmRecyclerViewAdapter = new AlarmRecyclerViewAdapter(this);
        // The adapter starts with no cursor and stays empty until the loader delivers its first
        // result.
        alarmRecyclerViewAdapter.setDataSource(null);
        ShowAlarmView.setAdapter(alarmRecyclerViewAdapter);
        // Loader id 0, with this activity as the callbacks, so onCreateLoader below builds the
        // query.
        getSupportLoaderManager().initLoader(0, null, this);

    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow goes through onBackPressed. If any row is selected, it only cancels the
        // selection and does not leave the screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Requests all columns, filters with info = "Alarm" as a bound argument, and sorts by
        // Priority descending.
        return new CursorLoader(getApplicationContext(), Provider.ALARM_TABLE_CONTENT_URI,
                null, "info= ?",
                new String[]{"Alarm"}, "Priority DESC ");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        Log.d("db", "" + data.getCount());
        // A non-empty cursor shows the list and enables the bulk menu items. An empty one shows
        // the noAlarm layout and hides them.
        if (data.getCount() != 0) {
            flagCondition = true;
            invalidateOptionsMenu();
            noAlarm.setVisibility(View.GONE);
            ShowAlarmView.setVisibility(View.VISIBLE);
        } else {
            flagCondition = false;
            invalidateOptionsMenu();
            noAlarm.setVisibility(View.VISIBLE);
            ShowAlarmView.setVisibility(View.GONE);
        }
        // The adapter gets the new cursor only after visibility and the menu flag are updated.
        alarmRecyclerViewAdapter.setDataSource(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor reference once the loader resets, so no old cursor is read
        // afterwards.
        alarmRecyclerViewAdapter.setDataSource(null);
    }

    /**
     * Turns each cursor row into an AlarmEntityDataModel and binds it into a row view. The click
     * handlers it installs read and write the activity's selection state.
     */
    public class AlarmRecyclerViewAdapter extends RecyclerCursorAdapter<AlarmEntityDataModel, AlarmRecyclerViewAdapter.ViewHolder> {

        Context fragmentActivity;
        private LayoutInflater mInflater;

        public AlarmRecyclerViewAdapter(Context fragmentActivity) {
            this.fragmentActivity = fragmentActivity;
            mInflater = (LayoutInflater) fragmentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public AlarmEntityDataModel extractFromCursor(Cursor cursor) {
            // Each column is found by name and read as a String, including _id and Priority. The
            // repeat column feeds the days field, and Snooze feeds StandardTime.
            String time = cursor.getString(cursor.getColumnIndex("time"));
            String day = cursor.getString(cursor.getColumnIndex("repeat"));
            String status = cursor.getString(cursor.getColumnIndex("status"));
            String message = cursor.getString(cursor.getColumnIndex("message"));
            String alarm_id = cursor.getString(cursor.getColumnIndex("_id"));
            String alarm_priority = cursor.getString(cursor.getColumnIndex("Priority"));
            String StandardTime = cursor.getString(cursor.getColumnIndex("Snooze"));
            String CheckSingleSelectionEnable = cursor.getString(cursor.getColumnIndex("SingleSelectionEnable"));
            String CheckSingleRowSelected = cursor.getString(cursor.getColumnIndex("SingleRowSelected"));
            // Arguments are positional: SingleSelectionEnable lands in CheckSingleSelectionEnable
            // and SingleRowSelected lands in CheckRowSelected, which is how onBind reads them.
            return new AlarmEntityDataModel(status, message, time, day, alarm_id, alarm_priority, StandardTime, CheckSingleSelectionEnable, CheckSingleRowSelected);
        }

        @Override
        public ViewHolder onCreate(ViewGroup parent, int viewType) {
            // Only the ITEM view type gets a holder. Any other type returns null.
            return viewType == Type.ITEM.ordinal() ? new ViewHolder(
                    mInflater.inflate(R.layout.activity_alarm_custom, parent, false))
                    : null;
        }

        @Override
        public void onBind(final ViewHolder holder, final AlarmEntityDataModel item, int viewType) {
            AnimationUtils.loadAnimation(fragmentActivity, R.anim.slide_down);
            AnimationUtils.loadAnimation(fragmentActivity, R.anim.slide_up);

            Log.d("viwe tupe", "" + viewType);
            // The asset typeface is created again on every bind and applied to all four text
            // views.
            Typeface RobotoRegular = Typeface.createFromAsset(fragmentActivity.getAssets(), "RobotoX.ttf");
            holder.Message.setTypeface(RobotoRegular);
            holder.Time.setTypeface(RobotoRegular);
            holder.AmPm.setTypeface(RobotoRegular);
            holder.Date.setTypeface(RobotoRegular);
            holder.Message.setText(item.message);

            // A blank or whitespace-only message is hidden with INVISIBLE rather than GONE, so the
            // row keeps its layout space.
            if (holder.Message.getText().toString().trim().equals("")) {
                holder.Message.setVisibility(View.INVISIBLE);
            } else {
                holder.Message.setVisibility(View.VISIBLE);
            }
            holder.Date.setText(item.days);
            // The time must be "<clock> <marker>" split on a single space. For example, "07:30 AM"
            // gives Time "07:30" and AmPm "AM". A value with no space throws
            // ArrayIndexOutOfBoundsException at splitTime[1].
            final String[] splitTime = item.time.split(" ");
            final String time = splitTime[0];
            final String AmPm = splitTime[1];
            holder.AmPm.setText(AmPm);
            holder.Time.setText(time);
            try {
                // A status of "0" draws the off icon and grey text, and any other value is drawn
                // as on. If status is null, the exception is caught and logged, and the colours
                // are left as they were.
                if (item.status.equals("0")) {
                    holder.OnOff.setImageResource(R.drawable.alarm_off);
                    holder.Date.setTextColor(fragmentActivity.getResources().getColor(R.color.SecondaryText));
                    holder.Time.setTextColor(fragmentActivity.getResources().getColor(R.color.SecondaryText));
                    holder.AmPm.setTextColor(fragmentActivity.getResources().getColor(R.color.SecondaryText));
                    holder.Message.setTextColor(fragmentActivity.getResources().getColor(R.color.SecondaryText));
                } else {
                    holder.OnOff.setImageResource(R.drawable.alarm_on);
                    holder.Date.setTextColor(fragmentActivity.getResources().getColor(R.color.colorPrimary));
                    holder.Time.setTextColor(fragmentActivity.getResources().getColor(R.color.PureBlack));
                    holder.AmPm.setTextColor(fragmentActivity.getResources().getColor(R.color.textColor));
                    holder.Message.setTextColor(fragmentActivity.getResources().getColor(R.color.colorPrimaryDark));
                }
            } catch (Exception e) {
                Log.d("error", e.toString());
            }
            //for multiple selected layout change color
            if (item.CheckRowSelected.trim().equals("0")) {
                holder.ParentLayout.setBackgroundColor(Color.WHITE);
            } else if (item.CheckRowSelected.trim().equals("1")) {
                holder.ParentLayout.setBackgroundColor(getResources().getColor(R.color.layoutDivider));
            }

            // With "0", selection mode has not started, so a long press on any of the four views
            // starts it with this row, and a tap goes to onClick. With "1", only the tap listeners
            // are installed.
            if (item.CheckSingleSelectionEnable.trim().equals("0")) {
                holder.MenuLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Only this row's id is passed. PressLongAction marks every Alarm row as
                        // being in selection mode.
                        PressLongAction(item.alarm_id);
                        // Returning true consumes the long press, so the click listener does not
                        // also fire when the finger lifts.
                        return true;
                    }
                });
                holder.AmPm.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        PressLongAction(item.alarm_id);
                        return true;
                    }
                });
                holder.Time.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        PressLongAction(item.alarm_id);
                        return true;
                    }
                });
                holder.Message.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        PressLongAction(item.alarm_id);
                        return true;
                    }
                });

                holder.MenuLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the row's selected flag as it was at bind time. onClick uses it
                        // to decide whether this tap selects or deselects the row.
                        AlarmRecyclerViewAdapter.this.onClick(item.CheckRowSelected, item.alarm_id);
                    }
                });
                holder.AmPm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlarmRecyclerViewAdapter.this.onClick(item.CheckRowSelected, item.alarm_id);
                    }
                });
                holder.Time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlarmRecyclerViewAdapter.this.onClick(item.CheckRowSelected, item.alarm_id);
                    }
                });
                holder.Message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlarmRecyclerViewAdapter.this.onClick(item.CheckRowSelected, item.alarm_id);
                    }
                });
            } else if (item.CheckSingleSelectionEnable.trim().equals("1")) {
                holder.MenuLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlarmRecyclerViewAdapter.this.onClick(item.CheckRowSelected, item.alarm_id);
                    }
                });
                holder.AmPm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlarmRecyclerViewAdapter.this.onClick(item.CheckRowSelected, item.alarm_id);
                    }
                });
                holder.Time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlarmRecyclerViewAdapter.this.onClick(item.CheckRowSelected, item.alarm_id);
                    }
                });
                holder.Message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlarmRecyclerViewAdapter.this.onClick(item.CheckRowSelected, item.alarm_id);
                    }
                });
            }
            // Toggles this alarm's status in the provider, then broadcasts so other receivers can
            // react.
            holder.OnOff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar c = Calendar.getInstance();
                    int hour = c.get(Calendar.HOUR_OF_DAY);
                    int minutes = c.get(Calendar.MINUTE);
                    // Formatting with %02d and then parsing back to an int drops the leading zero,
                    // so at 07:05 RealTime becomes "7:5". This string is compared with the row's
                    // Snooze value.
                    int RealTimeHour = Integer.parseInt(String.format("%02d", hour));
                    int RealTimeMint = Integer.parseInt(String.format("%02d", minutes));
                    String RealTime = RealTimeHour + ":" + RealTimeMint;
                    ContentValues cv = new ContentValues();
                    // An off alarm ("0") is set to status "1". Its fireStatus is "0" when Snooze
                    // equals the current H:M string, otherwise "1". An on alarm gets status and
                    // fireStatus both "0".
                    if (item.status.equals("0")) {
                        holder.OnOff.setImageResource(R.drawable.alarm_off);
                        cv.put("status", "1");
                        if (RealTime.equals(item.StandardTime)) {
                            cv.put("fireStatus", "0");
                        } else {
                            cv.put("fireStatus", "1");
                        }
                    } else {
                        cv.put("status", "0");
                        cv.put("fireStatus", "0");
                        holder.OnOff.setImageResource(R.drawable.alarm_on);
                    }
                    // Updates only the row whose _id matches. The icon was already swapped above
                    // without waiting for the database.
                    fragmentActivity.getContentResolver().update(Provider.ALARM_TABLE_CONTENT_URI, cv, "_id =?",
                            new String[]{item.alarm_id});
                    Intent intent = new Intent();
                    // The same custom action is broadcast by DeleteAll, DisableAll and EnableAll
                    // in onOptionsItemSelected.
                    intent.setAction("com.tutorialspoint.CUSTOM_INTENT");
                    fragmentActivity.sendBroadcast(intent);
                }
            });
            holder.OpenOrCloseBootomLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A title-less dialog sized to its content, offering Edit and Delete for this
                    // one row.
                    final Dialog dialog = new Dialog(fragmentActivity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.edit_delete_dialog);
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    final TextView Edit, Delete;
                    Edit = (TextView) dialog.findViewById(R.id.Edit);
                    Delete = (TextView) dialog.findViewById(R.id.Delete);
                    // The dialog is shown before its buttons get backgrounds and listeners. All of
                    // this runs on the UI thread before the user can tap.
                    dialog.show();
                    // The ripple background is applied only on API 21 and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        Edit.setBackground(fragmentActivity.getResources().getDrawable(R.drawable.ripple_effect));
                        Delete.setBackground(fragmentActivity.getResources().getDrawable(R.drawable.ripple_effect));

                    }
                    Edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the settings screen for this id, then closes the dialog.
                            GoToAlarmSetting(item.alarm_id);
                            dialog.dismiss();
                        }
                    });
                    Delete.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Deletes this row by _id only. No broadcast is sent from this path.
                            fragmentActivity.getContentResolver().delete(Provider.ALARM_TABLE_CONTENT_URI, "_id= ?",
                                    new String[]{item.alarm_id});
                            dialog.dismiss();
                        }
                    });


                }
            });
        }

        /**
         * Opens CustomAlarmSetting with TakeDecision set to the alarm id. FLAG_ACTIVITY_NEW_TASK
         * is set because the launch goes through the stored Context rather than the activity
         * itself.
         */
        public void GoToAlarmSetting(String AlarmId) {
            Intent AlarmSetting = new Intent(fragmentActivity, CustomAlarmSetting.class);
            AlarmSetting.putExtra("TakeDecision", AlarmId);
            AlarmSetting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fragmentActivity.startActivity(AlarmSetting);
        }

        /**
         * Starts selection mode. It sets the flag and refreshes the menu, marks every Alarm row
         * SingleSelectionEnable = "1" so later binds skip the long-press setup, marks this row
         * selected, and queues its id.
         */
        public void PressLongAction(String ID) {
            flagDeleteCondition = true;
            invalidateOptionsMenu();
            ContentValues updateTable = new ContentValues();
            updateTable.put("SingleSelectionEnable", "1");
            fragmentActivity.getContentResolver().update(Provider.ALARM_TABLE_CONTENT_URI, updateTable, "info =?",
                    new String[]{"Alarm"});

            ContentValues updateTableRow = new ContentValues();
            updateTableRow.put("SingleRowSelected", "1");
            fragmentActivity.getContentResolver().update(Provider.ALARM_TABLE_CONTENT_URI, updateTableRow, "_id = ?",
                    new String[]{ID});
            GetIDFromDatabaseToDelete.add(ID);

        }

        /**
         * Outside selection mode a tap opens the alarm's settings. Inside it, the row's selection
         * is flipped in the database and in the id list, and selection mode ends when nothing is
         * left selected.
         */
        public void onClick(String ClickRowStore, String ID) {
            if (flagDeleteCondition) {


                Log.d("flagCondition1", "" + flagCondition);
                ContentValues updateTableRow = new ContentValues();

                // "0" means the row was unselected, so it is selected and queued. Any other value,
                // including "1", deselects it.
                if (ClickRowStore.trim().equals("0")) {
                    Log.d("CheckClickState", "0");
                    updateTableRow.put("SingleRowSelected", "1");
                    GetIDFromDatabaseToDelete.add(ID);

                } else {
                    Log.d("CheckClickState", "1");
                    // Every copy of the id is dropped, so an id queued twice is not deleted.
                    GetIDFromDatabaseToDelete.removeAll(Collections.singleton(ID));
                    updateTableRow.put("SingleRowSelected", "0");
                }

                getApplicationContext().getContentResolver().update(Provider.ALARM_TABLE_CONTENT_URI, updateTableRow,
                        "_id = ?", new String[]{ID});
                // Counts the Alarm rows still selected after the update above, and closes the
                // cursor straight away.
                Cursor data = getContentResolver().query(Provider.ALARM_TABLE_CONTENT_URI, null,
                        "SingleRowSelected = ? AND info =?", new String[]{"1", "Alarm"}, null);
                int count = data.getCount();
                data.close();

                // Deselecting the last row leaves selection mode, forgets the picked ids and clears
                // both flags on every Alarm row.
                if (count == 0) {
                    flagDeleteCondition = false;
                    invalidateOptionsMenu();
                    GetIDFromDatabaseToDelete.clear();
                    ContentValues updateTableRows = new ContentValues();
                    updateTableRows.put("SingleSelectionEnable", "0");
                    updateTableRows.put("SingleRowSelected", "0");
                    getApplicationContext().getContentResolver().update(Provider.ALARM_TABLE_CONTENT_URI, updateTableRows, "info =?",
                            new String[]{"Alarm"});

                }

            } else {
                GoToAlarmSetting(ID);
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            View mainView;
            TextView Message, AmPm, Time, Date;
            LinearLayout ParentLayout, MenuLayout;
            ImageView OnOff;
            ImageView OpenOrCloseBootomLayout;

            public ViewHolder(View itemView) {
                super(itemView);
                Message = (TextView) itemView.findViewById(R.id.message);
                AmPm = (TextView) itemView.findViewById(R.id.AMPM);
                Time = (TextView) itemView.findViewById(R.id.time);
                Date = (TextView) itemView.findViewById(R.id.date);
                OnOff = (ImageView) itemView.findViewById(R.id.OnOff);
                ParentLayout = (LinearLayout) itemView.findViewById(R.id.parentlayout);
                MenuLayout = (LinearLayout) itemView.findViewById(R.id.menuLayout);
                OpenOrCloseBootomLayout = (ImageView) itemView.findViewById(R.id.OpenOrCloseBottomLayout);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    OpenOrCloseBootomLayout.setBackground(itemView.getResources().getDrawable(R.drawable.ripple_effect));
                    OnOff.setBackground(itemView.getResources().getDrawable(R.drawable.ripple_effect));

                }
                mainView = itemView;
            }
        }

    }


    /**
     * Runs again after every invalidateOptionsMenu, so visibility always follows the current
     * flags.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.alarm_menu, menu);
        MenuItem enableall = menu.findItem(R.id.EnableAll);
        MenuItem disable = menu.findItem(R.id.DisableAll);
        MenuItem delete = menu.findItem(R.id.DeleteAll);
        MenuItem multipledelete = menu.findItem(R.id.MultipleDeletion);

        // MultipleDeletion is only ever hidden here. When flagDeleteCondition is true, its
        // visibility comes from the inflated menu resource.
        if (!flagDeleteCondition) {
            multipledelete.setVisible(false);
        }
        // The bulk actions are offered only when the last load had at least one alarm.
        if (!flagCondition) {
            delete.setVisible(false);
            disable.setVisible(false);
            enableall.setVisible(false);

        } else {
            delete.setVisible(true);
            disable.setVisible(true);
            enableall.setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // One ContentValues and one Intent are shared by all cases. Each case fills in only what
        // it needs.
        ContentValues cv = new ContentValues();
        Intent intent = new Intent();
        switch (item.getItemId()) {
            case R.id.DeleteAll:
                // Removes every Alarm row at once, then broadcasts the custom action.
                getApplicationContext().getContentResolver().delete(Provider.ALARM_TABLE_CONTENT_URI, "info =?",
                        new String[]{"Alarm"});
                intent.setAction("com.tutorialspoint.CUSTOM_INTENT");
                getApplicationContext().sendBroadcast(intent);
                return true;

            case R.id.addalarm:
                Intent AlarmSetting = new Intent(getApplicationContext(), CustomAlarmSetting.class);
                // The literal string "null" is passed for a new alarm, where editing passes a real
                // _id.
                AlarmSetting.putExtra("TakeDecision", "null");
                startActivity(AlarmSetting);
                return true;

            case R.id.DisableAll:
                // Sets status "0" on every Alarm row. fireStatus is left unchanged, unlike the
                // per-row toggle.
                cv.put("status", "0");
                getApplicationContext().getContentResolver().update(Provider.ALARM_TABLE_CONTENT_URI, cv, "info =?",
                        new String[]{"Alarm"});
                intent.setAction("com.tutorialspoint.CUSTOM_INTENT");
                getApplicationContext().sendBroadcast(intent);
                return true;
            case R.id.EnableAll:
                // Sets status "1" on every Alarm row, again leaving fireStatus unchanged.
                cv.put("status", "1");
                getApplicationContext().getContentResolver().update(Provider.ALARM_TABLE_CONTENT_URI, cv, "info =?",
                        new String[]{"Alarm"});
                intent.setAction("com.tutorialspoint.CUSTOM_INTENT");
                getApplicationContext().sendBroadcast(intent);

                return true;
            case R.id.MultipleDeletion:
                Log.d("showlenght", GetIDFromDatabaseToDelete.size() + "");
                // Issues one delete per queued id. If an id is queued twice, the second delete
                // matches no rows.
                for (int i = 0; i < GetIDFromDatabaseToDelete.size(); i++) {
                    getContentResolver().delete(Provider.ALARM_TABLE_CONTENT_URI,
                            "_id = ?", new String[]{GetIDFromDatabaseToDelete.get(i)});
                }
                // After deleting, the list, the flag and both columns on all remaining Alarm rows
                // are reset, ending selection mode.
                GetIDFromDatabaseToDelete.clear();
                flagDeleteCondition = false;
                invalidateOptionsMenu();
                ContentValues updateTableRow = new ContentValues();
                updateTableRow.put("SingleRowSelected", "0");
                updateTableRow.put("SingleSelectionEnable", "0");
                getApplicationContext().getContentResolver().update(Provider.ALARM_TABLE_CONTENT_URI, updateTableRow,
                        "info =?", new String[]{"Alarm"});

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * If any row is selected, Back cancels selection mode and stays on this screen. Otherwise it
     * still resets both columns and the flag, then finishes.
     */
    @Override
    public void onBackPressed() {
        // Counts the Alarm rows currently marked SingleRowSelected = "1".
        Cursor data = getContentResolver().query(Provider.ALARM_TABLE_CONTENT_URI, null,
                "SingleRowSelected = ? AND info =?", new String[]{"1", "Alarm"}, null);
        int count = data.getCount();
        data.close();
        Log.d("Count", count + "");
        if (count != 0) {
            flagDeleteCondition = false;
            invalidateOptionsMenu();
            ContentValues updateTableRow = new ContentValues();
            updateTableRow.put("SingleRowSelected", "0");
            updateTableRow.put("SingleSelectionEnable", "0");
            getApplicationContext().getContentResolver().update(Provider.ALARM_TABLE_CONTENT_URI, updateTableRow,
                    "info =?", new String[]{"Alarm"});
            // selection was cancelled, forget the ids picked for deletion
            GetIDFromDatabaseToDelete.clear();


        } else {
            flagDeleteCondition = false;
            invalidateOptionsMenu();
            ContentValues updateTableRow = new ContentValues();
            updateTableRow.put("SingleRowSelected", "0");
            updateTableRow.put("SingleSelectionEnable", "0");
            getApplicationContext().getContentResolver().update(Provider.ALARM_TABLE_CONTENT_URI, updateTableRow,
                    "info =?", new String[]{"Alarm"});

            // Calls finish directly instead of super.onBackPressed, once the selection columns are
            // cleared.
            finish();
        }
    }


}
