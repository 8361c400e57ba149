/*
 * Backs a RecyclerView of minute rows. Each row is the platform one-line list item showing the
 * matching string. Binding stamps the row with its minutes and the one shared click listener, so a
 * single listener serves every row.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The timer's minute picker rows ("01:00" to "240:00"). A tapped row goes to itemSelectListener
 * with the row's minutes (position + 1) as its tag.
 */
public final class MinutesAdapter extends RecyclerView.Adapter<MinutesAdapter.MinuteHolder> {

    public final Context context;
    public final List<String> minutes;
    /**
     * Read on each bind, so it must be set before rows bind; rows bound earlier keep the listener
     * they were given.
     */
    public View.OnClickListener itemSelectListener;

    public MinutesAdapter(Context context, List<String> minutes) {
        this.context = context;
        this.minutes = minutes;
    }

    @Override
    public MinuteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new MinuteHolder(row);
    }

    @Override
    public void onBindViewHolder(MinuteHolder holder, int position) {
        holder.text.setText(minutes.get(position));
        // Position 0 gets tag 1 and position 239 gets tag 240, so the listener reads the minutes
        // straight from the tag.
        holder.itemView.setTag(position + 1);
        holder.itemView.setOnClickListener(itemSelectListener);
    }

    @Override
    public int getItemCount() {
        return minutes.size();
    }

    public static final class MinuteHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public MinuteHolder(View itemView) {
            super(itemView);
            this.text = itemView.findViewById(android.R.id.text1);
        }
    }
}
