/*
 * Holds a theme's integer id and an integer selection value; the constructor sets both and the
 * setters overwrite either in place.
 */
package com.zenrafen.nightmodeclock.alarmclock.screensaver.Clock;

public class ThemeItemModel {
    private int themeId;
    /**
     * An int rather than a boolean; nothing here restricts its range.
     */
    private int themeSelected;

    public ThemeItemModel(int themeId, int themeSelected) {
        this.themeId = themeId;
        this.themeSelected = themeSelected;
    }

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public int getThemeSelected() {
        return themeSelected;
    }

    public void setThemeSelected(int themeSelected) {
        this.themeSelected = themeSelected;
    }
}
