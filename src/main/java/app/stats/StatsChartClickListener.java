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
      StatsFragment fragment;

      switch (kind) {
         case 0:
            fragment = stats;
            fragment.selectedFilter = "MONTH";
            fragment.preferences.putString("filterSelected", "MONTH");
            // The period is reset to today, so the month shown is the current one.
            fragment.calendar.setTime(new Date());
            fragment.weekFilterView.setBackgroundResource(R.drawable.shape_gris_redondo);
            fragment.monthFilterView.setBackgroundResource(R.drawable.shape_blanco_redondo);
            fragment.yearFilterView.setBackgroundResource(R.drawable.shape_gris_redondo);
            fragment.allFilterView.setBackgroundResource(R.drawable.shape_gris_redondo);
            if (fragment.barChart.getVisibility() == View.VISIBLE) fragment.new BarGraphTask().execute();
             else if (fragment.lineChart.getVisibility() == View.VISIBLE) fragment.new LineGraphTask().execute();

            break;

         case 1:

            Log.i("StatsFragment", "minutesTextView OnClick");

            fragment = stats;
            // Minutes are charted for every course, so no course check is needed here.
            fragment.new BarGraphTask().execute();

            fragment.beadsLineView.setVisibility(View.INVISIBLE);
            fragment.lineChart.setVisibility(View.GONE);
            fragment.minutesLineView.setVisibility(View.VISIBLE);
            fragment.barChart.setVisibility(View.VISIBLE);

            break;

         default:

            Log.i("StatsFragment", "rightArrowImageView onClick");

            fragment = stats;

            // Steps the stored calendar forward one unit of the active filter. For example, with
            // WEEK, 3 Mar goes to 10 Mar.
            switch (fragment.selectedFilter) {
                case "ALL":
                    break;

                case "WEEK":
                    fragment.calendar.add(Calendar.DAY_OF_MONTH, 7);
                    break;

                case "MONTH":
                    fragment.calendar.add(Calendar.MONTH, 1);
                    break;

                case "YEAR":
                    fragment.calendar.add(Calendar.YEAR, 1);
                    break;

                default:
                    return;
            }

            fragment.loadChartByVisibility();

            break;
      }
   }

   public StatsChartClickListener(StatsFragment stats, int kind) {
      this.kind = kind;
      this.stats = stats;
   }
}
