/*
 * Shows clock settings: a switch that writes the notification preference as soon as it changes,
 * and a horizontal list filled by MyRecyclerAdapter. Picking any list position other than 1 or 3,
 * or pressing back, closes this screen and starts the clock activity for the stored theme id, 0 to
 * 3. Any other id starts nothing.
 */
package com.torlalin.night.clock.nightclock.digitalclock.smartclock.Clock;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import com.torlalin.night.clock.nightclock.digitalclock.smartclock.AlarmDataBase.PrefManager;
import com.torlalin.night.clock.nightclock.digitalclock.smartclock.R;

public class LCDThemeSettings extends AppCompatActivity {
    RecyclerView recyclerView;
    PrefManager prefManager;
    MyRecyclerAdapter myRecyclerAdapter;
    SwitchCompat notificationEnable;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcd_clock_settings);
        prefManager=new PrefManager(LCDThemeSettings.this);
        recyclerView=findViewById(R.id.recycler_view);
        notificationEnable=findViewById(R.id.notification_enable);
        boolean enabled=prefManager.isNotificationEnabled();
        // The checked state is set before the listener is attached, so loading the stored value
        // does not write it back.
        notificationEnable.setChecked(enabled);
        notificationEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefManager.setNotificationEnabled(isChecked);
            }
        });
        myRecyclerAdapter=new MyRecyclerAdapter(this);
        // Horizontal and not reversed, so items run left to right.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(myRecyclerAdapter);
        myRecyclerAdapter.setOnAdapterClick(new MyRecyclerAdapter.OnAdapterClick() {
            @Override
            public void onClick(int position) {
                // Positions 1 and 3 are ignored here; every other position closes this screen and
                // reopens a clock.
                if (!(position==1||position==3)) {
                    finish();
                    // Read at click time, so whatever theme id is stored when the tap happens
                    // picks the target activity.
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
                    } else if (themeId==3){
                        Intent intent = new Intent(LCDThemeSettings.this, LCDThemeThreeActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen first. LCDThemeActivity finishes itself when opening these
        // settings, so the start below is what brings a clock back.
        super.onBackPressed();
        int themeId = prefManager.getSelectedTheme();
        if (themeId == 0) {
            Intent intent = new Intent(LCDThemeSettings.this, NightClock.class);
            startActivity(intent);
        } else if (themeId == 1) {
            Intent intent = new Intent(LCDThemeSettings.this, LCDThemeActivity.class);
            startActivity(intent);
        } else if (themeId == 2)
        {
            Intent intent = new Intent(LCDThemeSettings.this, LCDThemeTwoActivity.class);
            startActivity(intent);
        }
        else if (themeId==3){
            Intent intent = new Intent(LCDThemeSettings.this, LCDThemeThreeActivity.class);
            startActivity(intent);
        }
    }
}
