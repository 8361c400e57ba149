package app.stats;

import android.util.Log;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

import org.calvevex.calvevexMeditationTracker.R;

/**
 * kind 0 selects MONTH, 1 switches to the minutes bar chart, and any other value steps the
 * period forward by one unit.
 */
public final class StatsChartClickListener implements View.OnClickListener {
   public final int kind;
   public final StatsFragment stats;

   @Override
   public final void onClick(View v) {
      switch (kind) {
         case 0:
            stats.selectedFilter = "MONTH";
            // The filter is saved so the next visit opens on MONTH.
            stats.preferences.putString("filterSelected", "MONTH");
            // The period is reset to today, so the month shown is the current one.
            stats.calendar.setTime(new Date());
            stats.weekFilterView.setBackgroundResource(R.drawable.shape_gris_redondo);
            stats.monthFilterView.setBackgroundResource(R.drawable.shape_blanco_redondo);
            stats.yearFilterView.setBackgroundResource(R.drawable.shape_gris_redondo);
            stats.allFilterView.setBackgroundResource(R.drawable.shape_gris_redondo);
            // Only the visible chart is redrawn. If neither chart is visible, nothing reloads.
            if (stats.barChart.getVisibility() == View.VISIBLE) stats.new BarGraphTask().execute();
             else if (stats.lineChart.getVisibility() == View.VISIBLE) stats.new LineGraphTask().execute();

            break;

         case 1:

            Log.i("StatsFragment", "minutesTextView OnClick");

            // Minutes are charted for every course, so no course check is needed here.
            stats.new BarGraphTask().execute();

            // Switching to minutes hides the beads underline and the line chart.
            stats.beadsLineView.setVisibility(View.INVISIBLE);
            stats.lineChart.setVisibility(View.GONE);
            stats.minutesLineView.setVisibility(View.VISIBLE);
            stats.barChart.setVisibility(View.VISIBLE);

            break;

         default:

            Log.i("StatsFragment", "rightArrowImageView onClick");

            // Steps the stored calendar forward one unit of the active filter. For example, with
            // WEEK, 3 Mar goes to 10 Mar.
            switch (stats.selectedFilter) {
                // ALL has no period to step, but it still reaches the reload below.
                case "ALL":
                    break;

                case "WEEK":
                    // Calendar.add carries across month ends, e.g. 28 Mar goes to 4 Apr.
                    stats.calendar.add(Calendar.DAY_OF_MONTH, 7);
                    break;

                case "MONTH":
                    // The day is clamped to the new month's length, e.g. 31 Jan goes to 28 or 29
                    // Feb.
                    stats.calendar.add(Calendar.MONTH, 1);
                    break;

                case "YEAR":
                    stats.calendar.add(Calendar.YEAR, 1);
                    break;

                default:
                    // An unknown filter returns without reloading the chart.
                    return;
            }

            stats.loadChartByVisibility();

            break;
      }
   }

   public StatsChartClickListener(StatsFragment stats, int kind) {
      this.kind = kind;
      this.stats = stats;
   }
}
