/*
 * Handles filter taps and backward steps through periods on StatsFragment. Cases 0 and 1 set the
 * WEEK or ALL filter, store it under "filterSelected", reset the calendar to now, highlight their
 * button and redraw the visible chart. Every other kind moves stats.calendar back one week, month
 * or year, according to the current filter, and then reloads through loadChartByVisibility.
 */
package app.stats;

import android.util.Log;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

import org.calvevex.calvevexMeditationTracker.R;

/**
 * kind 0 selects WEEK, 1 selects ALL, and any other value steps the period back by one unit.
 */
public final class StatsNavClickListener implements View.OnClickListener {
   public final int kind;
   public final StatsFragment stats;

   @Override
   public final void onClick(View v) {
      switch (kind) {
         case 0:
            stats.selectedFilter = "WEEK";
            stats.preferences.putString("filterSelected", "WEEK");
            // Resetting to now makes the week shown the current one.
            stats.calendar.setTime(new Date());
            stats.weekFilterView.setBackgroundResource(R.drawable.shape_blanco_redondo);
            stats.monthFilterView.setBackgroundResource(R.drawable.shape_gris_redondo);
            stats.yearFilterView.setBackgroundResource(R.drawable.shape_gris_redondo);
            stats.allFilterView.setBackgroundResource(R.drawable.shape_gris_redondo);
            if (stats.barChart.getVisibility() == View.VISIBLE) stats.new BarGraphTask().execute();
             else if (stats.lineChart.getVisibility() == View.VISIBLE) stats.new LineGraphTask().execute();

            break;

         case 1:

            stats.selectedFilter = "ALL";
            stats.preferences.putString("filterSelected", "ALL");
            stats.calendar.setTime(new Date());
            stats.weekFilterView.setBackgroundResource(R.drawable.shape_gris_redondo);
            stats.monthFilterView.setBackgroundResource(R.drawable.shape_gris_redondo);
            stats.yearFilterView.setBackgroundResource(R.drawable.shape_gris_redondo);
            stats.allFilterView.setBackgroundResource(R.drawable.shape_blanco_redondo);

            // Redraws whichever chart is visible. If neither is, no task runs.
            if (stats.barChart.getVisibility() == View.VISIBLE) stats.new BarGraphTask().execute();
             else if (stats.lineChart.getVisibility() == View.VISIBLE) stats.new LineGraphTask().execute();

            break;

         default:

            Log.i("StatsFragment", "leftArrowImageView onClick");

            // WEEK lands on the same weekday seven days earlier. MONTH relies on Calendar.add,
            // which clamps the day: the 31st of a month minus one month becomes the last day of a
            // shorter previous month.
            switch (stats.selectedFilter) {
                // ALL has no period to step, so the calendar stays put, but the chart still
                // reloads below.
                case "ALL":

                    break;

                case "WEEK":

                    stats.calendar.add(Calendar.DAY_OF_MONTH, -7);
                    Log.i("StatsFragment", "leftArrowImageView WEEK minus 7 " + stats.calendar.getTime().toString());

                    break;

                case "MONTH":

                    stats.calendar.add(Calendar.MONTH, -1);
                    Log.i("StatsFragment", "leftArrowImageView MONTH minus 1 " + stats.calendar.getTime().toString());

                    break;

                case "YEAR":

                    stats.calendar.add(Calendar.YEAR, -1);
                    Log.i("StatsFragment", "leftArrowImageView YEAR minus 1 " + stats.calendar.getTime().toString());
                    break;

                // Any other filter value returns without reloading.
                default:

                    return;
            }

            stats.loadChartByVisibility();

            break;
      }

   }

   public StatsNavClickListener(StatsFragment stats, int kind) {
      this.kind = kind;
      this.stats = stats;
   }
}
