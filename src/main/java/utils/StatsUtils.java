package utils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Checks and labels shared by the statistics and calendar screens. A period check excludes both
 * ends, as the fragments' own checks do, and the selected course "ALL" stands for every course.
 */
public final class StatsUtils {

    /** Upper-cases the first letter, e.g. "marzo, 2024" becomes "Marzo, 2024". */
    public static String capitalize(String text) {
        // An empty text comes back unchanged. toUpperCase follows the device's locale.
        return text.isEmpty() ? text : text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    public static boolean courseMatches(String course, String selectedCourse) {
        // selectedCourse must not be null; course may be.
        return selectedCourse.equals("ALL") || selectedCourse.equals(course);
    }

    /** index counts the weekdays from Sunday = 0. */
    public static boolean isDayInRange(int index, Date date, Date from, Date to) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK counts Sunday as 1, hence the minus one. A date equal to from or to is
        // outside the range.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1 == index && date.after(from) && date.before(to);
    }

    public static boolean isCourseDayInRange(String course, Date date, boolean dayMatches, Date from, Date to, String selectedCourse) {
        // The arguments are reordered; dayMatches becomes the condition.
        return isCourseInRange(date, from, to, dayMatches, course, selectedCourse);
    }

    public static boolean isCourseInRange(Date date, Date from, Date to, boolean condition, String course, String selectedCourse) {
        return condition && courseMatches(course, selectedCourse) && date.after(from) && date.before(to);
    }

    public static boolean isCourseInPeriod(Date date, Date from, Date to, boolean condition, String course, String selectedCourse) {
        return isCourseInRange(date, from, to, condition, course, selectedCourse);
    }

    /** Days since 1970 in the device's time zone, so that consecutive days differ by one. */
    public static long dayNumber(Date date) {
        // The offset is added before dividing, so a day starts at local midnight. At UTC+2, 00:30
        // local is 22:30 UTC the evening before, yet it counts as the local day. The offset is
        // taken at that instant, so summer time is included.
        return TimeUnit.MILLISECONDS.toDays(date.getTime() + TimeZone.getDefault().getOffset(date.getTime()));
    }
}
