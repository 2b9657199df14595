/*
 * Feeds a RecyclerView with six image tiles: the four theme previews, with two store banners
 * inserted at positions 1 and 3. The constructor passes 1 as ThemeItemModel's second argument only
 * for the saved theme's entry; binding applies just each tile's drawable. A click on a banner
 * opens a store page, while a click on a theme tile turns the adapter position into a theme
 * number, saves it through PrefManager and passes the position to the registered OnAdapterClick.
 */
package com.zenrafen.nightmodeclock.alarmclock.screensaver.Clock;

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

import com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmDataBase.PrefManager;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.R;

import java.util.ArrayList;

public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.ViewHolder> {

    /**
     * Store page URL prefix; the click handler appends an application id.
     */
    private static final String ZENRAFEN = "https://play.google.com/store/apps/details?id=";
    /**
     * Final order after the constructor: 0 sample1 (theme 0), 1 qr_code banner, 2 sample (theme
     * 1), 3 weather banner, 4 sample2 (theme 2), 5 sample3 (theme 3).
     */
    ArrayList<ThemeItemModel> themes = new ArrayList<>();
    Context context;
    PrefManager prefManager;

    public MyRecyclerAdapter(Context context) {
        this.context = context;
        prefManager = new PrefManager(context);
        int selectedTheme = prefManager.getSelectedTheme();
        // Every branch adds the same drawables in the same order; only the entry matching the
        // saved theme gets 1.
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
        // Inserting at 1 first shifts the later previews by one, so index 3 then falls between the
        // second and third previews.
        themes.add(1, new ThemeItemModel(R.drawable.qr_code_banner_ad, 0));
        themes.add(3, new ThemeItemModel(R.drawable.weather_banner_ad, 0));

    }


    /**
     * Null until setOnAdapterClick is called; theme clicks still save the theme while it is null.
     */
    OnAdapterClick onAdapterClick;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.theme_item_recycler_layout, parent, false));
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the drawable from getThemeId is applied to the tile.
        holder.image.setBackgroundResource(themes.get(position).getThemeId());
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        LinearLayout backColor;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.theme_image);
            backColor = itemView.findViewById(R.id.back_color);
            // Set once per holder; getAdapterPosition is read at click time, so a recycled holder
            // acts for whatever row it now shows.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Positions 1 and 3 are the banners and open store pages without changing the
                    // theme.
                    if (getAdapterPosition() == 1) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(ZENRAFEN+"com.example.otherapp.one"));
                        context.startActivity(intent);
                    } else if (getAdapterPosition() == 3) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(ZENRAFEN+"com.example.otherapp.two"));
                        context.startActivity(intent);
                    } else {
                        // Removes the banner offsets: position 0 saves theme 0, 2 saves 1, and 4
                        // or 5 save 2 or 3, matching the order built in the constructor.
                        if (getAdapterPosition() == 2) {
                            prefManager.setSelectedTheme(getAdapterPosition() - 1);
                        } else {
                            if (getAdapterPosition() == 4 || getAdapterPosition() == 5) {
                                prefManager.setSelectedTheme(getAdapterPosition() - 2);
                            } else {
                                prefManager.setSelectedTheme(getAdapterPosition());
                            }
                        }
                        if (onAdapterClick != null) {
                            // The listener gets the adapter position, not the saved theme number;
                            // a click at position 4 saves theme 2 but passes 4.
                            onAdapterClick.onClick(getAdapterPosition());
                        }
                    }
                }
            });
        }
    }

    public void setOnAdapterClick(OnAdapterClick onAdapterClick) {
        this.onAdapterClick = onAdapterClick;
    }

    public interface OnAdapterClick {
        void onClick(int pos);
    }
}
