/*
 * Settings screen for the clock themes. A switch mirrors and writes the notification preference,
 * and a horizontal RecyclerView shows MyRecyclerAdapter's items. Tapping any item except positions
 * 1 and 3, or pressing back, closes this screen and starts the clock activity for the theme id
 * stored in PrefManager. Ids 0 to 3 map to NightClock, LCDThemeActivity, LCDThemeTwoActivity and
 * LCDThemeThreeActivity; any other id starts nothing.
 */
package com.zenrafen.nightmodeclock.alarmclock.screensaver.Clock;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmDataBase.PrefManager;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.R;

public class LCDThemeSettings extends AppCompatActivity {

    PrefManager prefManager;
    RecyclerView recyclerView;
    MyRecyclerAdapter myRecyclerAdapter;
    SwitchCompat notificationEnable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcd_clock_settings);
        prefManager = new PrefManager(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        notificationEnable = (SwitchCompat) findViewById(R.id.notification_enable);

        // The switch is checked before its listener is attached, so showing the stored value does
        // not write it back.
        boolean enabled = prefManager.isNotificationEnabled();
        notificationEnable.setChecked(enabled);

        notificationEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefManager.setNotificationEnabled(isChecked);
            }
        });
        myRecyclerAdapter = new MyRecyclerAdapter(this);

        // Horizontal and not reversed, so item 0 is at the start edge.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(myRecyclerAdapter);

        myRecyclerAdapter.setOnAdapterClick(new MyRecyclerAdapter.OnAdapterClick() {

            @Override
            public void onClick(int position) {

                // Positions 1 and 3 do nothing here. For the others, the activity started depends
                // on the stored theme id, not on the position tapped.
                if (position != 1 && position != 3) {
                    // Finishing first means back from the started clock does not return to this
                    // settings screen.
                    LCDThemeSettings.this.finish();
                    int themeId = prefManager.getSelectedTheme();
                    if (themeId == 0) {
                        Intent intent = new Intent(LCDThemeSettings.this, NightClock.class);
                        startActivity(intent);
                    } else if (themeId == 1) {
                        Intent intent = new Intent(LCDThemeSettings.this, LCDThemeActivity.class);
                        startActivity(intent);
                    } else if (themeId == 2) {
                        Intent intent = new Intent(LCDThemeSettings.this, LCDThemeTwoActivity.class);
                        startActivity(intent);
                    } else if (themeId == 3) {
                        Intent intent = new Intent(LCDThemeSettings.this, LCDThemeThreeActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen, and then the clock for the stored theme
        // starts. For example, themeId 1 opens LCDThemeActivity, which stores 1 again in its
        // onCreate.
        super.onBackPressed();
        int themeId = prefManager.getSelectedTheme();
        if (themeId == 0) {
            Intent intent = new Intent(LCDThemeSettings.this, NightClock.class);
            startActivity(intent);
        } else if (themeId == 1) {
            Intent intent = new Intent(LCDThemeSettings.this, LCDThemeActivity.class);
            startActivity(intent);
        } else if (themeId == 2) {
            Intent intent = new Intent(LCDThemeSettings.this, LCDThemeTwoActivity.class);
            startActivity(intent);
        } else if (themeId == 3) {
            Intent intent = new Intent(LCDThemeSettings.this, LCDThemeThreeActivity.class);
            startActivity(intent);
        }

    }
}
