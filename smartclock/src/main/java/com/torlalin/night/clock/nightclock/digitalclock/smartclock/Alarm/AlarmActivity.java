/*
 * Lists the alarm rows (info = "Alarm") from the content provider in a RecyclerView fed by a
 * cursor loader, highest Priority first, and lets the user add, edit, toggle, bulk enable or
 * disable, and delete them. Each row's display state lives in the table, including its on/off
 * status and the multi-select flags SingleSelectionEnable and SingleRowSelected, so every action
 * writes through the content resolver and the list redraws only when a new cursor reaches
 * onLoadFinished. The activity and its inner adapter share selection mode through
 * flagDeleteCondition and the GetIDFromDatabaseToDelete list: a long press enters it, taps toggle
 * rows, and the MultipleDeletion item or Back leaves it. Status changes are followed by a
 * broadcast with a custom action for any receiver registered for it.
 */
package com.torlalin.night.clock.nightclock.digitalclock.smartclock.Alarm;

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

import com.torlalin.night.clock.nightclock.digitalclock.smartclock.AlarmDataBase.Provider;
import com.torlalin.night.clock.nightclock.digitalclock.smartclock.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class AlarmActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    //Skip normal condition
    Boolean flagCondition = false;
    /**
     * True while multi-select mode is on. PressLongAction sets it, and it is cleared by
     * MultipleDeletion, by Back, or when the last ticked row is unticked; while false the
     * MultipleDeletion item is hidden.
     */
    Boolean flagDeleteCondition = false;

    //IDs of the rows selected for deletion
    List<String> GetIDFromDatabaseToDelete;

    //Views
    LinearLayout noAlarm;
    /**
     * onLoadFinished toggles this list and the noAlarm placeholder in opposite directions, so
     * exactly one of them is visible after each load.
     */
    RecyclerView ShowAlarmView;
    AdView adView;
    //

    //Adapter

    AlarmRecyclerViewAdapter alarmRecyclerViewAdapter;
    //


    //***********************************Load Manager***********************
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before the adapter exists so that PressLongAction and onClick always have a list
        // to add ids to.
        GetIDFromDatabaseToDelete = new ArrayList<String>();
        ///

        setContentView(R.layout.activity_alarm);

        // The banner requests an ad once per activity creation; nothing else in the class touches
        // it.
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        // The up arrow this enables is routed to onSupportNavigateUp, which reuses the Back logic.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Placeholder shown instead of the list when the query returns no rows.
        noAlarm = (LinearLayout) findViewById(R.id.noalarm);
        ////////////////////////


        //***********************Views Declare Initialization **********************
        ShowAlarmView = (RecyclerView) findViewById(R.id.recycler_view);
        //************************************************************************

        //************************Insert Views inside the list******************
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        // A vertical linear layout, one alarm per row.
        ShowAlarmView.setLayoutManager(layoutManager);
        // Lets RecyclerView skip re-measuring itself when items change, since rows are only
        // rebound from a new cursor.
        ShowAlarmView.setHasFixedSize(true);
        //**************************************************************************************
        //***********************Insert Data into Adapter***************
        alarmRecyclerViewAdapter = new AlarmRecyclerViewAdapter(this);
        // Starts with no cursor, so the list is empty until the loader's first result arrives.
        alarmRecyclerViewAdapter.setDataSource(null);
        ShowAlarmView.setAdapter(alarmRecyclerViewAdapter);
        //**************************************************************
        getSupportLoaderManager().initLoader(0, null, this);
        //*********************************
    }




    /**
     * Up behaves exactly like Back: in selection mode the first press only leaves the mode,
     * otherwise the activity finishes. The superclass result is returned in both cases.
     */
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Selects all columns of rows whose info is "Alarm", highest Priority first; rows with
        // other info values share the table and are left out here and in every bulk update below.
        return new CursorLoader(getApplicationContext(),
                Provider.ALARM_TABLE_CONTENT_URI, // URI
                null,                         // projection
                "info= ?",                    // Show those rows which info = "Alarm"
                new String[]{"Alarm"},
                "Priority DESC "
        );
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // The row count decides both the menu and which view is visible.
        Log.d("db", "" + data.getCount());
        // For example, 3 rows set flagCondition true, show the list and reveal the bulk items,
        // while 0 rows show the placeholder and hide them. invalidateOptionsMenu makes
        // onCreateOptionsMenu run again with the new flag.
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
        // Handing the cursor over makes the adapter rebind every row, which is how highlight and
        // listener changes written to the table become visible.
        alarmRecyclerViewAdapter.setDataSource(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor when the loader resets, so no row binds from a cursor that is
        // no longer valid.
        alarmRecyclerViewAdapter.setDataSource(null);
    }

    //********************************************************************


    //*********************************Action Bar Builder*********************

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.alarm_menu, menu);
        // All four items are looked up on each rebuild because invalidateOptionsMenu recreates the
        // menu.
        MenuItem enableall = menu.findItem(R.id.EnableAll);
        MenuItem disable = menu.findItem(R.id.DisableAll);
        MenuItem delete = menu.findItem(R.id.DeleteAll);
        MenuItem multipledelete = menu.findItem(R.id.MultipleDeletion);

        // This item is only ever hidden here; when flagDeleteCondition is true it keeps the
        // visibility it was inflated with.
        if (!flagDeleteCondition) {
            multipledelete.setVisible(false);
        }
        // The three bulk items always share one visibility, driven by whether any alarm row
        // exists.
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

        // Handle item selection
        ContentValues cv = new ContentValues(); // Enable and disable all values
        // Shared by the cases below; only its action is set, so the broadcast carries no extras.
        Intent intent = new Intent();

        switch (item.getItemId()) {

            // The literal string "null" as TakeDecision marks a new alarm, while GoToAlarmSetting
            // passes a row id for editing.
            case R.id.addalarm:

                Intent AlarmSetting = new Intent(getApplicationContext(), CustomAlarmSetting.class);
                AlarmSetting.putExtra("TakeDecision", "null");
                startActivity(AlarmSetting);
                return true;


            // Removes every Alarm row at once without confirmation, then broadcasts so listeners
            // learn the alarms are gone.
            case R.id.DeleteAll:
                getApplicationContext().getContentResolver().delete(Provider.ALARM_TABLE_CONTENT_URI, "info =?", new String[]{"Alarm"});
                intent.setAction("com.tutorialspoint.CUSTOM_INTENT");
                getApplicationContext().sendBroadcast(intent);
                return true;


            // Deletes each queued id one row at a time; with an empty list nothing is deleted, but
            // the mode and flags below are still reset.
            case R.id.MultipleDeletion:

                Log.d("showlenght", "" + GetIDFromDatabaseToDelete.size());

                for (int i = 0; i < GetIDFromDatabaseToDelete.size(); i++) {
                    getContentResolver().delete(Provider.ALARM_TABLE_CONTENT_URI, "_id = " + GetIDFromDatabaseToDelete.get(i), null);
                }
                // Cleared after deleting so ids of removed rows are not carried into the next
                // selection.
                GetIDFromDatabaseToDelete.clear();

                flagDeleteCondition = false;
                invalidateOptionsMenu();

                // Resets both flags on every remaining Alarm row, so after reload all rows are
                // white again and long press is wired again in onBind.
                ContentValues updateTableRow = new ContentValues();
                updateTableRow.put("SingleRowSelected", "0");
                updateTableRow.put("SingleSelectionEnable", "0");
                getApplicationContext().getContentResolver().update(Provider.ALARM_TABLE_CONTENT_URI, updateTableRow, "info =?", new String[]{"Alarm"});
                return true;


            // cv is fresh for each call, so only status is written; every Alarm row is switched on
            // at once, and fireStatus is not touched, unlike the single-row toggle.
            case R.id.EnableAll:
                cv.put("status", "1");
                getApplicationContext().getContentResolver().update(Provider.ALARM_TABLE_CONTENT_URI, cv, "info =?", new String[]{"Alarm"});
                intent.setAction("com.tutorialspoint.CUSTOM_INTENT");
                getApplicationContext().sendBroadcast(intent);
                return true;


            // Same as EnableAll with status "0", switching every alarm off, followed by the same
            // broadcast.
            case R.id.DisableAll:
                cv.put("status", "0");
                getApplicationContext().getContentResolver().update(Provider.ALARM_TABLE_CONTENT_URI, cv, "info =?", new String[]{"Alarm"});
                intent.setAction("com.tutorialspoint.CUSTOM_INTENT");
                getApplicationContext().sendBroadcast(intent);
                return true;


            // Item ids not listed above go to the superclass.
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    //**************************************************************************************


    //*****************************************On Going BACK********************************
    @Override
    public void onBackPressed() {

        //*************************SingleSelectionEnable*************************************************

        Cursor data = getContentResolver().query(
                Provider.ALARM_TABLE_CONTENT_URI, // URI
                null,                         // projection
                "SingleRowSelected = ? AND info =?",                    // Selected rows of type "Alarm"
                new String[]{"1", "Alarm"},
                null);

        // Counts the ticked Alarm rows; the cursor is closed at once because only the count is
        // used.
        int count = data.getCount();
        data.close();
        Log.d("Count", "" + count);
        // With a selection, Back only leaves selection mode, drops the queued ids and clears both
        // flags, and the screen stays open.
        if (count != 0) {

            flagDeleteCondition = false;
            invalidateOptionsMenu();
            GetIDFromDatabaseToDelete.clear();

            ContentValues updateTableRow = new ContentValues();
            updateTableRow.put("SingleRowSelected", "0");
            updateTableRow.put("SingleSelectionEnable", "0");
            getApplicationContext().getContentResolver().update(Provider.ALARM_TABLE_CONTENT_URI, updateTableRow, "info =?", new String[]{"Alarm"});
        } else {
            // With nothing ticked, both flags are still cleared on all rows, because
            // SingleSelectionEnable may be "1" even when no row is ticked.
            flagDeleteCondition = false;
            invalidateOptionsMenu();

            ContentValues updateTableRow = new ContentValues();
            updateTableRow.put("SingleRowSelected", "0");
            updateTableRow.put("SingleSelectionEnable", "0");
            getApplicationContext().getContentResolver().update(Provider.ALARM_TABLE_CONTENT_URI, updateTableRow, "info =?", new String[]{"Alarm"});

            // Finishing only in this branch means Back during a selection needs a second press to
            // close the screen.
            finish();
        }
        //*************************

    }


    //****************************************call Recycler View*********************************************

    public class AlarmRecyclerViewAdapter extends RecyclerCursorAdapter<AlarmEntityDataModel, AlarmRecyclerViewAdapter.ViewHolder> {

        //***********************Declare Fragment Activity For Start Activity ***********

        Context fragmentActivity;

        //**********************************************

        //Inflater for layout inflate
        private LayoutInflater mInflater;


        //********************************************************************************

        //Holds the views of one alarm row
        public class ViewHolder extends RecyclerView.ViewHolder {
            //Declaration

            //Alarm
            TextView Message;
            TextView AmPm;
            TextView Time;
            TextView Date;
            ImageView OnOff;
            LinearLayout ParentLayout;
            LinearLayout MenuLayout;
            /**
             * Opens the Edit/Delete dialog for this row.
             */
            ImageView OpenOrCloseBootomLayout;
            View mainView;
            //************

            public ViewHolder(View itemView) {
                // Views are looked up once per holder and reused on every rebind of this holder.
                super(itemView);

                //Iniliazation

                Message = (TextView) itemView.findViewById(R.id.message);
                AmPm = (TextView) itemView.findViewById(R.id.AMPM);
                Time = (TextView) itemView.findViewById(R.id.time);
                Date = (TextView) itemView.findViewById(R.id.date);
                OnOff = (ImageView) itemView.findViewById(R.id.OnOff);
                ParentLayout = (LinearLayout) itemView.findViewById(R.id.parentlayout);
                MenuLayout = (LinearLayout) itemView.findViewById(R.id.menuLayout);
                OpenOrCloseBootomLayout = (ImageView) itemView.findViewById(R.id.OpenOrCloseBottomLayout);

                // The ripple drawable is applied only from Lollipop on; older versions keep the
                // layout's own background.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    OpenOrCloseBootomLayout.setBackground(itemView.getResources().getDrawable(R.drawable.ripple_effect));
                    OnOff.setBackground(itemView.getResources().getDrawable(R.drawable.ripple_effect));
                }

                mainView = itemView;

            }
        }

        // this is constructor which we pass activity and inflate layout
        public AlarmRecyclerViewAdapter(Context context) {
            // This context supplies the inflater, resources, content resolver, broadcasts and
            // activity starts for every row.
            fragmentActivity = context;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        //This is to implement as our requirenment we have no header or footer but just implement methode of secound parameter
        @Override
        public boolean hasHeader() {
            // No header or footer row, so every position is an alarm item.
            return false;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        //Extract from cusor
        @Override
        public AlarmEntityDataModel extractFromCursor(Cursor cursor) {


            // Columns are found by name and read as strings, including status and both flags,
            // which the rest of the adapter compares against "0" and "1".
            String time = cursor.getString(cursor.getColumnIndex("time"));
            String day = cursor.getString(cursor.getColumnIndex("repeat"));
            String status = cursor.getString(cursor.getColumnIndex("status"));
            String message = cursor.getString(cursor.getColumnIndex("message"));
            String id = cursor.getString(cursor.getColumnIndex("_id"));
            String priority = cursor.getString(cursor.getColumnIndex("Priority"));

            //Get Standard Time
            String StandardTime = cursor.getString(cursor.getColumnIndex("Snooze"));
            String CheckSingleSelectionEnable = cursor.getString(cursor.getColumnIndex("SingleSelectionEnable"));
            String CheckSingleRowSelected = cursor.getString(cursor.getColumnIndex("SingleRowSelected"));

            // Arguments are positional. SingleSelectionEnable lands in the model's
            // CheckSingleSelectionEnable, SingleRowSelected in CheckRowSelected, and the Snooze
            // value in StandardTime.
            return new AlarmEntityDataModel(status, message, time, day, id, priority, StandardTime, CheckSingleSelectionEnable, CheckSingleRowSelected);

        }

        //This is for InflateLayout and initialized
        @Override
        public ViewHolder onCreate(ViewGroup parent, int viewType) {
            // A holder is built only for the item view type.
            if (viewType == RecyclerCursorAdapter.Type.ITEM.ordinal())
                return new ViewHolder(mInflater.inflate(R.layout.activity_alarm_custom, parent, false));
            // Any other view type gets null.
            return null;
        }


        //setData
        @Override
        public void onBind(final ViewHolder holder, final AlarmEntityDataModel item, int viewType) {
            AnimationUtils.loadAnimation(fragmentActivity,
                    R.anim.slide_down);
            AnimationUtils.loadAnimation(fragmentActivity,

                    R.anim.slide_up);

            Log.d("viwe tupe", "" + viewType);

            Typeface RobotoRegular = Typeface.createFromAsset(fragmentActivity.getAssets(), "RobotoX.ttf");
            holder.Message.setTypeface(RobotoRegular);
            holder.Time.setTypeface(RobotoRegular);
            holder.AmPm.setTypeface(RobotoRegular);
            holder.Date.setTypeface(RobotoRegular);
            // A message that is empty or all whitespace is hidden with INVISIBLE, so the row keeps
            // its space for it.
            holder.Message.setText(item.message);
            if (holder.Message.getText().toString().trim().equals("")) {
                holder.Message.setVisibility(View.INVISIBLE);
            } else {
                holder.Message.setVisibility(View.VISIBLE);
            }
            holder.Date.setText(item.days);

            // Expects a time such as "07:30 PM": the split gives "07:30" for Time and "PM" for
            // AmPm, so the stored value must contain a space.
            String[] splitTime = item.time.split(" ");
            String time = splitTime[0];
            String AmPm = splitTime[1];
            holder.AmPm.setText(AmPm);
            holder.Time.setText(time);

            try {
                // Status "0" means off and greys all four texts; any other value means on. The
                // catch only logs, for example on a null status, and the row keeps its previous
                // colors.
                if (item.status.equals("0")) {
                    holder.OnOff.setImageResource(R.drawable.alarm_off);

                    //**********************Change Text Color**********************************
                    holder.Date.setTextColor(fragmentActivity.getResources().getColor(R.color.SecondaryText));
                    holder.Time.setTextColor(fragmentActivity.getResources().getColor(R.color.SecondaryText));
                    holder.AmPm.setTextColor(fragmentActivity.getResources().getColor(R.color.SecondaryText));
                    holder.Message.setTextColor(fragmentActivity.getResources().getColor(R.color.SecondaryText));
                    //**************************************************************************
                } else {
                    holder.OnOff.setImageResource(R.drawable.alarm_on);
                    //**********************Change Text Color**********************************
                    holder.Date.setTextColor(fragmentActivity.getResources().getColor(R.color.colorPrimary));
                    holder.Time.setTextColor(fragmentActivity.getResources().getColor(R.color.PureBlack));
                    holder.AmPm.setTextColor(fragmentActivity.getResources().getColor(R.color.textColor));
                    holder.Message.setTextColor(fragmentActivity.getResources().getColor(R.color.colorPrimaryDark));
                }
            } catch (Exception e) {

                Log.d("error", e.toString());
            }


            //**********************Show Selected Item*************************

            if (item.CheckRowSelected.trim().equals("0")) {
                holder.ParentLayout.setBackgroundColor(Color.WHITE);
            } else {
                if (item.CheckRowSelected.trim().equals("1")) {
                    holder.ParentLayout.setBackgroundColor(AlarmActivity.this.getResources().getColor(R.color.layoutDivider));
                }
            }

            //
            //*****************************************

            //************************long Press click controlller*************


            //**********************short Press Click Controller********
            //Edit click controlling

            if (item.CheckSingleSelectionEnable.trim().equals("0")) {

                // Outside selection mode each of the four views gets a long press that enters the
                // mode with this row, and a tap that goes to onClick, which then opens the editor.
                holder.MenuLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        PressLongAction(item.alarm_id);
                        return true;
                    }
                });

                holder.AmPm.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        PressLongAction(item.alarm_id);
                        return true;
                    }
                });

                holder.Time.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        PressLongAction(item.alarm_id);
                        return true;
                    }
                });
                holder.Message.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        PressLongAction(item.alarm_id);
                        return true;
                    }
                });

                // Taps pass the row's SingleRowSelected value as of this bind, not a fresh read
                // from the table.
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
            } else {
                if (item.CheckSingleSelectionEnable.trim().equals("1")) {
                    // In selection mode only taps are attached; in onClick they tick or untick the
                    // row.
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
            }

            //Enable or disable
            holder.OnOff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current hour and minute are built into "hour:minute" from plain ints,
                    // for example 14:30 gives "14:30", and this is compared with the row's
                    // StandardTime.
                    Calendar c = Calendar.getInstance();
                    int hour = c.get(Calendar.HOUR_OF_DAY);
                    int minutes = c.get(Calendar.MINUTE);

                    int RealTimeHour = Integer.parseInt(String.format("%02d", hour));
                    int RealTimeMint = Integer.parseInt(String.format("%02d", minutes));

                    String RealTime = RealTimeHour + ":" + RealTimeMint;
                    ContentValues cv = new ContentValues();
                    // item.status is the value from the last bind. Switching on writes status 1,
                    // with fireStatus 0 when the current time equals StandardTime and 1 otherwise;
                    // switching off writes 0 to both.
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
                    // Only this row is updated, matched by _id, and then the broadcast tells
                    // listeners that an alarm's status changed.
                    fragmentActivity.getContentResolver().update(Provider.ALARM_TABLE_CONTENT_URI, cv, "_id =?", new String[]{item.alarm_id});

                    Intent intent = new Intent();
                    intent.setAction("com.tutorialspoint.CUSTOM_INTENT");
                    fragmentActivity.sendBroadcast(intent);
                }

            });

            holder.OpenOrCloseBootomLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // A new dialog is built on every tap, and its two actions close over this
                    // row's item.
                    final Dialog dialog = new Dialog(fragmentActivity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.edit_delete_dialog);

                    //window size
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    //******************Views Initialization********************
                    TextView Edit = (TextView) dialog.findViewById(R.id.Edit);
                    TextView Delete = (TextView) dialog.findViewById(R.id.Delete);
                    ////////////////////

                    dialog.show();
                    // The ripples are set after show, only from Lollipop on.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Edit.setBackground(fragmentActivity.getResources().getDrawable(R.drawable.ripple_effect));
                        Delete.setBackground(fragmentActivity.getResources().getDrawable(R.drawable.ripple_effect));
                    }


                    //Edit and Delete Click

                    Edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Edit opens the setting screen for this row's id, then closes the
                            // dialog.
                            GoToAlarmSetting(item.alarm_id);
                            dialog.dismiss();
                        }
                    });

                    Delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Delete removes just this row by _id and closes the dialog.
                            fragmentActivity.getContentResolver().delete(Provider.ALARM_TABLE_CONTENT_URI, "_id= ?", new String[]{item.alarm_id});
                            dialog.dismiss();
                        }
                    });
                }
            });

        }

        /**
         * Opens the setting screen with the row id as TakeDecision; FLAG_ACTIVITY_NEW_TASK lets
         * startActivity work even when the context is not an Activity.
         */
        public void GoToAlarmSetting(String AlarmId) {
            Intent AlarmSetting = new Intent(fragmentActivity, CustomAlarmSetting.class);
            AlarmSetting.putExtra("TakeDecision", AlarmId);
            AlarmSetting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fragmentActivity.startActivity(AlarmSetting);
        }

        /**
         * Enters selection mode in three steps: it sets the flag and refreshes the menu, marks
         * every Alarm row SingleSelectionEnable "1" so rebinding wires taps only, then ticks this
         * row and queues its id.
         */
        public void PressLongAction(String ID) {
            //*************************

            flagDeleteCondition = true;
            invalidateOptionsMenu();

            ContentValues updateTable = new ContentValues();
            updateTable.put("SingleSelectionEnable", "1");
            fragmentActivity.getContentResolver().update(Provider.ALARM_TABLE_CONTENT_URI, updateTable, "info =?", new String[]{"Alarm"});
            //**********************

            ContentValues updateTableRow = new ContentValues();
            updateTableRow.put("SingleRowSelected", "1");
            fragmentActivity.getContentResolver().update(Provider.ALARM_TABLE_CONTENT_URI, updateTableRow, "_id = ?", new String[]{ID});

            //For delete store the ID
            GetIDFromDatabaseToDelete.add(ID);
        }

        /**
         * ClickRowStore is the row's SingleRowSelected value from its last bind; outside selection
         * mode it is ignored.
         */
        public void onClick(String ClickRowStore, String ID) {


            // In selection mode a tap flips the row's tick: "0" becomes "1" and queues the id,
            // while "1" becomes "0" and removes the id.
            if (flagDeleteCondition) {
                Log.d("flagCondition1", "" + flagCondition);

                //first true select and again true uncheck specific row


                ContentValues updateTableRow = new ContentValues();
                if (ClickRowStore.trim().equals("0")) {

                    Log.d("CheckClickState", "0");
                    updateTableRow.put("SingleRowSelected", "1");
                    //For delete store the ID
                    GetIDFromDatabaseToDelete.add(ID);
                } else {
                    Log.d("CheckClickState", "1");
                    // Every copy of the id is dropped, so an id queued twice is not deleted
                    // after it is unselected.
                    GetIDFromDatabaseToDelete.removeAll(Collections.singleton(ID));
                    updateTableRow.put("SingleRowSelected", "0");
                }
                // The new tick state is written to this row only, matched by _id.
                getApplicationContext().getContentResolver().update(Provider.ALARM_TABLE_CONTENT_URI, updateTableRow, "_id = ?", new String[]{ID});
                //**************************

                //******If All Rows are unchecked need to quit from action bar*****************


                Cursor data = getContentResolver().query(
                        Provider.ALARM_TABLE_CONTENT_URI, // URI
                        null,                         // projection
                        "SingleRowSelected = ? AND info =?",                    // Selected rows of type "Alarm"
                        new String[]{"1", "Alarm"},
                        null);

                // Re-counts ticked Alarm rows after the write; the cursor is closed right away
                // because only the count is needed.
                int count = data.getCount();
                data.close();
                // this is for getting data from database by two condition 1)SingleRowSelected ="1"  2)info = "Alarm"
                if (count == 0) {


                    // Unticking the last row leaves selection mode by itself, so Back is not
                    // needed: the flag, the queue and both table flags are all reset.
                    flagDeleteCondition = false;
                    invalidateOptionsMenu();
                    GetIDFromDatabaseToDelete.clear();

                    ContentValues updateTableRows = new ContentValues();
                    updateTableRows.put("SingleSelectionEnable", "0");
                    updateTableRows.put("SingleRowSelected", "0");
                    getApplicationContext().getContentResolver().update(Provider.ALARM_TABLE_CONTENT_URI, updateTableRows, "info =?", new String[]{"Alarm"});
                }
                //********************

            } else {

                // Outside selection mode a tap opens the row in the setting screen.
                GoToAlarmSetting(ID);
            }
        }
    }


}
