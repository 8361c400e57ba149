package app.stats;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;

import java.util.Date;

import utils.StatsUtils;

/**
 * A tap on a day lists that day's practices (each calendar event holds one) and makes it the day
 * the "+" adds a practice on; scrolling to another month shows that month's name.
 */
public final class CalendarEventListener implements CompactCalendarView.CompactCalendarViewListener {
   public final CalendarFragment fragment;

   @Override
   public final void onDayClick(Date dateClicked) {
      // The tapped date is saved before the practice list is rebuilt.
      CalendarFragment.saveDateOnDayClicked(fragment, dateClicked);
      // Later additions from the second tab start at the tapped date.
      fragment.secondTab.startTime = dateClicked;
      // Cleared first so the list holds only the tapped day's practices. A day with no events
      // leaves the list empty.
      fragment.practices.clear();
      for (Event event : fragment.calendarView.getEvents(dateClicked)) {
         fragment.practices.add(event.getData());
      }
      CalendarFragment.setupRecyclerView(fragment, fragment.practices);
   }

   @Override
   public final void onMonthScroll(Date firstDayOfNewMonth) {
      // The month name is capitalized before it is shown.
      fragment.principalDateView.setText(StatsUtils.capitalize(fragment.monthFormat.format(firstDayOfNewMonth)));
   }

   public CalendarEventListener(CalendarFragment fragment) {
      this.fragment = fragment;
   }
}
