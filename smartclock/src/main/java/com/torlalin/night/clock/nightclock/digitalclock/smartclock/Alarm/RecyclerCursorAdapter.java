/*
 * Lets subclasses show a cursor's rows in a RecyclerView: they say whether a header and footer
 * exist, turn the current cursor row into a model, and create and bind holders, while this class
 * maps list positions to cursor rows around the optional header.
 */
package com.torlalin.night.clock.nightclock.digitalclock.smartclock.Alarm;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter over the rows of a Cursor, with an optional header and footer row.
 * The cursor belongs to its loader, so it is never closed here.
 */
public abstract class RecyclerCursorAdapter<Model, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public enum Type {
        HEADER, ITEM, FOOTER
    }

    private Cursor cursor;

    public abstract boolean hasHeader();

    public abstract boolean hasFooter();

    public abstract Model extractFromCursor(Cursor cursor);

    public abstract VH onCreate(ViewGroup parent, int viewType);

    public abstract void onBind(VH holder, Model item, int viewType);

    public void setDataSource(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null cursor counts as zero rows. For example, 3 rows plus a header and a footer give 5
        // positions.
        int rows = cursor == null ? 0 : cursor.getCount();
        return rows + (hasHeader() ? 1 : 0) + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader() && position == 0)
            return Type.HEADER.ordinal();
        // The header check runs first, so with no rows, a header and a footer, position 0 is the
        // header and position 1 is the footer.
        if (hasFooter() && position == getItemCount() - 1)
            return Type.FOOTER.ordinal();
        return Type.ITEM.ordinal();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        int viewType = getItemViewType(position);
        // Header and footer rows are bound with a null model.
        Model item = null;
        if (viewType == Type.ITEM.ordinal()) {
            // The header shifts rows by one, so position 1 reads cursor row 0.
            cursor.moveToPosition(hasHeader() ? position - 1 : position);
            item = extractFromCursor(cursor);
        }
        onBind(holder, item, viewType);
    }
}
