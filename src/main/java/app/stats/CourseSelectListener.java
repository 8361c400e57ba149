/*
 * Applies a tap in the course dialog to the StatsFragment that the ChartRefresher owner exposes.
 * It sets the label, stores the choice under "courseSelected" in preferences, redraws the chart
 * for that choice and closes the dialog.
 */
package app.stats;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import app.model.Course;

import java.util.ArrayList;

/**
 * Handles a tap in the course dialog. Indices below the last are treated as course names, and
 * higher indices as "All courses".
 */
public final class CourseSelectListener implements DialogInterface.OnClickListener {
   public final StatsFragment.ChartRefresher owner;
   public final ArrayList<String> names;

   @Override
   public final void onClick(DialogInterface dialog, int index) {
      Log.i("StatsFragment", "onClick courses menu  which=" + index);
      Log.i("StatsFragment", "onClick course=" + names.get(index));

      // The last name is the all-courses item. With three courses, names has four entries: indices
      // 0 to 2 pick a course and index 3 picks all.
      if (index < names.size() - 1) {
         owner.stats.selectedTextView.setText(names.get(index));
         owner.stats.selectedCourse = names.get(index);
         owner.stats.preferences.putString("courseSelected", owner.stats.selectedCourse);

         Log.i("StatsFragment", "onClick courseSelected = " + owner.stats.selectedCourse);

        boolean searching = true;

        // searching lets only the first course with a matching name act. Mala courses go through
        // refreshChart, and others switch to the bar chart. If no course matches, nothing is
        // redrawn.
        for (Course course : owner.stats.courses) {
            if (searching && course.getName().equals(owner.stats.selectedCourse)) {
                if (course.isMalaCourse()) {
                    owner.refreshChart();
                } else {
                    if (owner.stats.lineChart.getVisibility() == View.VISIBLE) {
                        owner.stats.lineChart.setVisibility(View.GONE);
                        owner.stats.barChart.setVisibility(View.VISIBLE);
                    }

                    owner.stats.new BarGraphTask().execute();
                }

                searching = false;
            }
        }

     } else {
         owner.stats.selectedTextView.setText(names.get(index));
         // "ALL" is stored whatever text the label shows.
         owner.stats.selectedCourse = "ALL";
         owner.stats.preferences.putString("courseSelected", "ALL");

         Log.i("StatsFragment", "onClick courseSelected = " + owner.stats.selectedCourse);

         owner.refreshChart();
     }

     // Reached from both branches, so the dialog closes after every tap.
     dialog.dismiss();
   }

   public CourseSelectListener(StatsFragment.ChartRefresher owner, ArrayList<String> names) {
      this.owner = owner;
      this.names = names;
   }
}
