package app.stats;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Same behaviour as FontListAdapter: simple_list_item_1 rows in the given typeface.
 */
public final class FontStringAdapter extends ArrayAdapter<String> {
   public final Typeface typeface;

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      View view = super.getView(position, convertView, parent);
      // The cast relies on simple_list_item_1's root being a TextView.
      TextView textView = (TextView) view;
      textView.setTypeface(this.typeface);
      return view;
   }

   public FontStringAdapter(Context context, List objects, Typeface typeface) {
      super(context, android.R.layout.simple_list_item_1, objects);
      this.typeface = typeface;
   }
}
