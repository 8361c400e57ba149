/*
 * Shows strings in the platform's one-line list row, with each row's text drawn in the given
 * typeface.
 */
package app.stats;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public final class FontListAdapter extends ArrayAdapter<String> {
   public final Typeface typeface;

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      View view = super.getView(position, convertView, parent);
      // The cast holds because simple_list_item_1's root view is a TextView.
      TextView textView = (TextView) view;
      textView.setTypeface(this.typeface);
      return view;
   }

   public FontListAdapter(Context context, List objects, Typeface typeface) {
      super(context, android.R.layout.simple_list_item_1, objects);
      this.typeface = typeface;
   }
}
