/*
 * Mutable holder for two ints, a theme id and a selection value, set by the constructor and each
 * changed through its own setter.
 */
package com.torlalin.night.clock.nightclock.digitalclock.smartclock.Clock;

public class ThemeItemModel {
    /**
     * Neither field is range-checked, so zero or negative values are stored as given.
     */
    private int themeId, themeSelected;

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
