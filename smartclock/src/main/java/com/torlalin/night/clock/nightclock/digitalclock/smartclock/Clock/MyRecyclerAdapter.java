/*
 * Backs a RecyclerView of theme preview images. The constructor adds four theme previews, marking
 * the stored theme with 1, then inserts five more images at fixed positions. Each row shows its
 * image as a background. Tapping an image either opens a store listing through an ACTION_VIEW
 * intent or, for a theme row, stores the matching theme number in PrefManager and reports the
 * tapped list position to the registered OnAdapterClick.
 */
package com.torlalin.night.clock.nightclock.digitalclock.smartclock.Clock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torlalin.night.clock.nightclock.digitalclock.smartclock.AlarmDataBase.PrefManager;
import com.torlalin.night.clock.nightclock.digitalclock.smartclock.R;

import java.util.ArrayList;

/**
 * Theme picker list that mixes the four selectable themes with five entries that open store pages.
 */
public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.ViewHolder> {

    /**
     * context inflates rows and starts the store intents. onAdapterClick may be null; theme taps
     * then only update the preference.
     */
    Context context;
    OnAdapterClick onAdapterClick;
    /**
     * Row models in display order. The click handler checks positions in this list, so any insert
     * or reorder must match the position checks in ViewHolder.
     */
    ArrayList<ThemeItemModel> themes = new ArrayList<>();
    PrefManager prefManager;
    /**
     * Prefix of the store listing URL; a package name is appended per link.
     */
    private static final String ZENRAFEN = "https://play.google.com/store/apps/details?id=";

    public MyRecyclerAdapter(Context context) {
        this.context = context;
        prefManager = new PrefManager(context);
        int selectedTheme = prefManager.getSelectedTheme();
        // The four theme previews go in theme order 0–3. The second argument is 1 only for the
        // stored theme.
        if (selectedTheme == 0) {
            themes.add(new ThemeItemModel(R.drawable.sample1, 1));
            themes.add(new ThemeItemModel(R.drawable.sample, 0));
            themes.add(new ThemeItemModel(R.drawable.sample2, 0));
            themes.add(new ThemeItemModel(R.drawable.sample3, 0));
        } else if (selectedTheme == 1) {
            themes.add(new ThemeItemModel(R.drawable.sample1, 0));
            themes.add(new ThemeItemModel(R.drawable.sample, 1));
            themes.add(new ThemeItemModel(R.drawable.sample2, 0));
            themes.add(new ThemeItemModel(R.drawable.sample3, 0));
        } else if (selectedTheme == 2) {
            themes.add(new ThemeItemModel(R.drawable.sample1, 0));
            themes.add(new ThemeItemModel(R.drawable.sample, 0));
            themes.add(new ThemeItemModel(R.drawable.sample2, 1));
            themes.add(new ThemeItemModel(R.drawable.sample3, 0));

        } else if (selectedTheme == 3) {
            themes.add(new ThemeItemModel(R.drawable.sample1, 0));
            themes.add(new ThemeItemModel(R.drawable.sample, 0));
            themes.add(new ThemeItemModel(R.drawable.sample2, 0));
            themes.add(new ThemeItemModel(R.drawable.sample3, 1));

        }

        // These inserts must run in this order, since each index must not exceed the list's
        // current size. The final layout is 0 theme0, 1 ad, 2 theme1, 3 ad, 4 theme2, 5 theme3,
        // 6–8 links. A selected theme outside 0–3 leaves the list empty, and add(1, …) then throws
        // IndexOutOfBoundsException.
        themes.add(1, new ThemeItemModel(R.drawable.qr_code_banner_ad, 0));

        themes.add(3, new ThemeItemModel(R.drawable.weather_banner_ad, 0));

        themes.add(6, new ThemeItemModel(R.drawable.metal, 0));

        themes.add(7, new ThemeItemModel(R.drawable.koi, 0));

        themes.add(8, new ThemeItemModel(R.drawable.gps, 0));

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; there is a single view type.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.theme_item_recycler_layout, parent, false));
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Sets the row image from the model's getThemeId(), which holds a drawable resource id.
        holder.image.setBackgroundResource(themes.get(position).getThemeId());

    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    /**
     * May be set after construction. Only taps on theme rows are reported through it.
     */
    public void setOnAdapterClick(OnAdapterClick onAdapterClick) {
        this.onAdapterClick = onAdapterClick;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        LinearLayout backColor;

        public ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder. The click listener reads getAdapterPosition() at click
            // time, so it follows whichever row the holder is currently bound to.
            image = (ImageView) itemView.findViewById(R.id.theme_image);
            backColor = (LinearLayout) itemView.findViewById(R.id.back_color);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Positions 1, 3, 6, 7 and 8 only open a store page and never change the
                    // selected theme.
                    if (getAdapterPosition() == 1) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Each store entry appends a package name to ZENRAFEN. ACTION_VIEW lets
                        // the system choose an app that handles the resulting URL.
                        intent.setData(Uri.parse(ZENRAFEN + "com.qrscanner.codereader.barcodegenerator"));
                        context.startActivity(intent);
                    } else if (getAdapterPosition() == 3) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(ZENRAFEN + "allah.name.calligraphy"));
                        context.startActivity(intent);
                    } else if (getAdapterPosition() == 6) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(ZENRAFEN + "com.loveringtone.lovecallertone.topbestringtone"));
                        context.startActivity(intent);
                    } else if (getAdapterPosition() == 7) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(ZENRAFEN + "com.birds.sounds.ringtones"));
                        context.startActivity(intent);
                    } else if (getAdapterPosition() == 8) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(ZENRAFEN + "com.golden.gps.compass"));
                        context.startActivity(intent);
                    } else {


                        // Maps list positions back to theme numbers around the inserted entries:
                        // 0→0, 2→1, 4→2, 5→3. These must change together with the inserts in the
                        // constructor.
                        if (getAdapterPosition() == 2) {
                            prefManager.setSelectedTheme(getAdapterPosition() - 1);

                        } else if (getAdapterPosition() == 4 || getAdapterPosition() == 5) {
                            prefManager.setSelectedTheme(getAdapterPosition() - 2);

                        } else {

                            // Position 0 is the only theme row left at this point, and it stores
                            // 0.
                            prefManager.setSelectedTheme(getAdapterPosition());


                        }
                        // The listener receives the list position, not the theme number.
                        if (onAdapterClick != null)
                            onAdapterClick.onClick(getAdapterPosition());
                    }
                }
            });


        }

    }


    /**
     * Callback for theme taps. For example, tapping the last theme passes 5 here while PrefManager
     * stores 3.
     */
    public interface OnAdapterClick {
        void onClick(int selectedPosition);
    }
}
