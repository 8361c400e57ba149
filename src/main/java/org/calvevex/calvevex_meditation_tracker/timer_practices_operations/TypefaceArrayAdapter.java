/*
 * Fills one-line list rows from a list of strings and sets the given typeface on each row as it is
 * drawn.
 */
package org.calvevex.calvevex_meditation_tracker.timer_practices_operations;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public final class TypefaceArrayAdapter extends ArrayAdapter<String> {
    public final Typeface typeface;

    public TypefaceArrayAdapter(Context context, List<String> objects, Typeface typeface) {
        super(context, android.R.layout.simple_list_item_1, objects);
        this.typeface = typeface;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because the root view of simple_list_item_1 is a TextView; recycled rows
        // are restyled too, since setTypeface runs on every call.
        TextView v = (TextView) super.getView(position, convertView, parent);
        v.setTypeface(typeface);
        return v;
    }
}
