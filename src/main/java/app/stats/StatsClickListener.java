/*
 * Changes StatsFragment's filter or chart and then redraws. Filter choices are stored under
 * "filterSelected" in preferences, and filter buttons are marked by their background.
 */
package app.stats;

import android.util.Log;
import android.view.View;

import app.model.Course;

import java.util.Date;

import org.calvevex.calvevexMeditationTracker.R;

/**
 * kind 0 selects the YEAR filter. Any other value switches to the beads line chart.
 */
public final class StatsClickListener implements View.OnClickListener {
   public final int kind;
   public final StatsFragment stats;

   @Override
   public final void onClick(View v) {
      switch (kind) {
         case 0:
            stats.selectedFilter = "YEAR";
            stats.preferences.putString("filterSelected", "YEAR");
            // Resets the date to now, so the year shown is the current one.
            stats.calendar.setTime(new Date());
            // A white background marks the selected filter, and grey marks the rest.
            stats.weekFilterView.setBackgroundResource(R.drawable.shape_gris_redondo);
            stats.monthFilterView.setBackgroundResource(R.drawable.shape_gris_redondo);
            stats.yearFilterView.setBackgroundResource(R.drawable.shape_blanco_redondo);
            stats.allFilterView.setBackgroundResource(R.drawable.shape_gris_redondo);
            // Redraws whichever chart is visible. If neither is, no task runs.
            if (stats.barChart.getVisibility() == View.VISIBLE) stats.new BarGraphTask().execute();
             else if (stats.lineChart.getVisibility() == View.VISIBLE) stats.new LineGraphTask().execute();

            break;

         default:

            StatsFragment.LineGraphTask lineGraphTask;

            Log.i("StatsFragment", "beadsTextView OnClick");

            // For a single course, only a mala course leads to the switch; otherwise the method
            // returns and the charts stay as they are. With "ALL", the switch always happens.
            if (!stats.selectedCourse.equals("ALL")) {
                // only switch to the beads chart if the selected course is an active one
                boolean hasActiveCourse = false;
                for (Course course : stats.courses) {
                    if (course.getName().equals(stats.selectedCourse) && course.isMalaCourse()) {
                        hasActiveCourse = true;
                        break;
                    }
                }
                if (!hasActiveCourse) {
                    return;
                }
                lineGraphTask = stats.new LineGraphTask();
            } else {
                lineGraphTask = stats.new LineGraphTask();
            }
            lineGraphTask.execute();

            // The line chart is made visible and the bar chart hidden (GONE). The beads marker is
            // shown in place of the minutes marker.
            stats.minutesLineView.setVisibility(View.INVISIBLE);
            stats.barChart.setVisibility(View.GONE);
            stats.beadsLineView.setVisibility(View.VISIBLE);
            stats.lineChart.setVisibility(View.VISIBLE);

            break;
      }
   }

   public StatsClickListener(StatsFragment stats, int kind) {
      this.kind = kind;
      this.stats = stats;
   }
}
