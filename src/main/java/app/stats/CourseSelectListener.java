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
   public final ArrayList courses;

   @Override
   public final void onClick(DialogInterface dialog, int index) {
      StatsFragment.ChartRefresher refresher = this.owner;
      ArrayList names = this.courses;

      Log.i("StatsFragment", "onClick courses menu  which=" + index);
      Log.i("StatsFragment", "onClick course=" + (String) names.get(index));

      if (index < names.size() - 1) {
         refresher.stats.selectedTextView.setText((CharSequence) names.get(index));
         refresher.stats.selectedCourse = (String) names.get(index);
         refresher.stats.preferences.putString("courseSelected", refresher.stats.selectedCourse);

         Log.i("StatsFragment", "onClick courseSelected = " + refresher.stats.selectedCourse);

        boolean searching;

        searching = true;

        // Only the first course whose title matches is acted on. If no course matches, the chart
        // is not refreshed.
        for (Course course : refresher.stats.courses) {
            if (searching && course.getName().equals(refresher.stats.selectedCourse)) {
                if (course.isMalaCourse()) {
                    refresher.refreshChart();
                } else {
                    if (refresher.stats.lineChart.getVisibility() == View.VISIBLE) {
                        refresher.stats.lineChart.setVisibility(View.GONE);
                        refresher.stats.barChart.setVisibility(View.VISIBLE);
                    }

                    refresher.stats.new BarGraphTask().execute();
                }

                searching = false;
            }
        }

     } else {
         refresher.stats.selectedTextView.setText((CharSequence) names.get(index));
         // The label shows the tapped name, but "ALL" is what gets stored.
         refresher.stats.selectedCourse = "ALL";
         refresher.stats.preferences.putString("courseSelected", "ALL");

         Log.i("StatsFragment", "onClick courseSelected = " + refresher.stats.selectedCourse);

         refresher.refreshChart();
     }

     dialog.dismiss();
   }

   public CourseSelectListener(StatsFragment.ChartRefresher owner, ArrayList courses) {
      this.owner = owner;
      this.courses = courses;
   }
}
