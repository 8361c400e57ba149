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
      StatsFragment fragment;

      switch (kind) {
         case 0:
            fragment = stats;
            fragment.selectedFilter = "YEAR";
            fragment.preferences.putString("filterSelected", "YEAR");
            // The period is reset to today, so the year shown is the current one.
            fragment.calendar.setTime(new Date());
            fragment.weekFilterView.setBackgroundResource(R.drawable.shape_gris_redondo);
            fragment.monthFilterView.setBackgroundResource(R.drawable.shape_gris_redondo);
            fragment.yearFilterView.setBackgroundResource(R.drawable.shape_blanco_redondo);
            fragment.allFilterView.setBackgroundResource(R.drawable.shape_gris_redondo);
            // Only the chart that is currently visible is reloaded. If neither is visible, nothing
            // is loaded.
            if (fragment.barChart.getVisibility() == View.VISIBLE) fragment.new BarGraphTask().execute();
             else if (fragment.lineChart.getVisibility() == View.VISIBLE) fragment.new LineGraphTask().execute();

            break;

         default:

            StatsFragment.LineGraphTask lineGraphTask;

            Log.i("StatsFragment", "beadsTextView OnClick");

            fragment = stats;
            // For a specific course, an early return leaves the charts unchanged when no active
            // course matches the title.
            if (!fragment.selectedCourse.equals("ALL")) {
                // only switch to the beads chart if the selected course is an active one
                boolean hasActiveCourse = false;
                for (Course course : fragment.courses) {
                    if (course.getName().equals(fragment.selectedCourse) && course.isMalaCourse()) {
                        hasActiveCourse = true;
                        break;
                    }
                }
                if (!hasActiveCourse) {
                    return;
                }
                lineGraphTask = fragment.new LineGraphTask();
            } else {
                lineGraphTask = fragment.new LineGraphTask();
            }
            lineGraphTask.execute();

            // Visibility changes only after the task has been started. They are skipped entirely
            // when the method returned early.
            fragment.minutesLineView.setVisibility(View.INVISIBLE);
            fragment.barChart.setVisibility(View.GONE);
            fragment.beadsLineView.setVisibility(View.VISIBLE);
            fragment.lineChart.setVisibility(View.VISIBLE);

            break;
      }
   }

   public StatsClickListener(StatsFragment stats, int kind) {
      this.kind = kind;
      this.stats = stats;
   }
}
