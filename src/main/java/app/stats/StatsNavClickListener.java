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
      StatsFragment fragment;

      switch (kind) {
         case 0:
            fragment = stats;
            fragment.selectedFilter = "WEEK";
            fragment.preferences.putString("filterSelected", "WEEK");
            // Resetting the calendar to today makes the week view start from the current date.
            fragment.calendar.setTime(new Date());
            fragment.weekFilterView.setBackgroundResource(R.drawable.shape_blanco_redondo);
            fragment.monthFilterView.setBackgroundResource(R.drawable.shape_gris_redondo);
            fragment.yearFilterView.setBackgroundResource(R.drawable.shape_gris_redondo);
            fragment.allFilterView.setBackgroundResource(R.drawable.shape_gris_redondo);
            if (fragment.barChart.getVisibility() == View.VISIBLE) fragment.new BarGraphTask().execute();
             else if (fragment.lineChart.getVisibility() == View.VISIBLE) fragment.new LineGraphTask().execute();

            break;

         case 1:

            fragment = stats;
            fragment.selectedFilter = "ALL";
            fragment.preferences.putString("filterSelected", "ALL");
            fragment.calendar.setTime(new Date());
            fragment.weekFilterView.setBackgroundResource(R.drawable.shape_gris_redondo);
            fragment.monthFilterView.setBackgroundResource(R.drawable.shape_gris_redondo);
            fragment.yearFilterView.setBackgroundResource(R.drawable.shape_gris_redondo);
            fragment.allFilterView.setBackgroundResource(R.drawable.shape_blanco_redondo);

            if (fragment.barChart.getVisibility() == View.VISIBLE) fragment.new BarGraphTask().execute();
             else if (fragment.lineChart.getVisibility() == View.VISIBLE) fragment.new LineGraphTask().execute();

            break;

         default:

            Log.i("StatsFragment", "leftArrowImageView onClick");

            fragment = stats;

            // Steps the stored calendar back one unit of the active filter. For example, with
            // WEEK, 10 Mar goes to 3 Mar.
            switch (fragment.selectedFilter) {
                case "ALL":

                    // ALL has no period, so the calendar stays as it is but the chart still
                    // reloads.
                    break;

                case "WEEK":

                    fragment.calendar.add(Calendar.DAY_OF_MONTH, -7);
                    Log.i("StatsFragment", "leftArrowImageView WEEK minus 7 " + fragment.calendar.getTime().toString());

                    break;

                case "MONTH":

                    fragment.calendar.add(Calendar.MONTH, -1);
                    Log.i("StatsFragment", "leftArrowImageView MONTH minus 1 " + fragment.calendar.getTime().toString());

                    break;

                case "YEAR":

                    fragment.calendar.add(Calendar.YEAR, -1);
                    Log.i("StatsFragment", "leftArrowImageView YEAR minus 1 " + fragment.calendar.getTime().toString());
                    break;

                default:

                    // An unknown filter returns without reloading anything.
                    return;
            }

            fragment.loadChartByVisibility();

            break;
      }

   }

   public StatsNavClickListener(StatsFragment stats, int kind) {
      this.kind = kind;
      this.stats = stats;
   }
}
