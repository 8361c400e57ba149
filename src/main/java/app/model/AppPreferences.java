package app.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import io.realm.Realm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.calvevex.calvevexMeditationTracker.R;

/**
 * The app's settings in the "CalvevexMeditationTrackerPreferences" file, and the helpers the
 * screens share: dates in the server's "yyyy-MM-dd HH:mm:ss" form, durations, course totals, the
 * keyboard and the status bar.
 */
public class AppPreferences {
    private final SharedPreferences prefs;

    public AppPreferences(Context context) {
        // MODE_PRIVATE limits the file to this app.
        prefs = context.getSharedPreferences("CalvevexMeditationTrackerPreferences", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, but reads through the same preferences object
        // see the new value at once.
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static String formatDate(Date date) {
        // A new formatter is built on every call, so no formatter is shared between threads.
        // Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    /** Reads a "yyyy-MM-dd HH:mm:ss" date; text in another form gives null. */
    public static Date parseDate(String text) {
        try {
            // The format is lenient by default, so out-of-range fields roll over instead of
            // failing. Text after the seconds is ignored.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Calendar toCalendar(Date date) {
        // The calendar uses the device's default time zone and locale.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /** Seconds as "HH:MM:SS", e.g. 3725 gives "01:02:05". */
    public static String formatDuration(long seconds) {
        // Hours do not wrap at 24, e.g. 90000 gives "25:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** The inverse of formatDuration: "01:02:05" gives "3725"; a plain number stays as it is. */
    public static String toSecondsString(String time) {
        long seconds = 0;
        for (String part : time.trim().split(":")) {
            // Each part shifts the total by 60, so "1:30" gives "90". An empty or non-numeric part
            // throws NumberFormatException.
            seconds = seconds * 60 + Long.parseLong(part.trim());
        }
        return String.valueOf(seconds);
    }

    /** The course's initial seconds plus the time of every stored practice of it, as "HH:MM:SS". */
    public static String totalTimeFor(String courseName) {
        Realm realm = Realm.getDefaultInstance();
        Course course = realm.where(Course.class).equalTo("name", courseName).findFirst();
        // A missing course starts from 0. A stored initialSeconds that is not numeric throws.
        long seconds = course == null ? 0 : Long.parseLong(course.getInitialSeconds());
        for (Announcement practice : realm.where(Announcement.class).equalTo("courseName", courseName).findAll()) {
            // Each elapsed value must be a whole number of seconds held as text.
            seconds += Long.parseLong(practice.getElapsed());
        }
        for (Event practice : realm.where(Event.class).equalTo("courseName", courseName).findAll()) {
            seconds += Long.parseLong(practice.getElapsed());
        }
        for (ScheduleEntry practice : realm.where(ScheduleEntry.class).equalTo("courseName", courseName).findAll()) {
            seconds += Long.parseLong(practice.getElapsed());
        }
        for (Assignment practice : realm.where(Assignment.class).equalTo("courseName", courseName).findAll()) {
            seconds += Long.parseLong(practice.getElapsed());
        }
        return formatDuration(seconds);
    }

    /** The course's initial repetitions plus the beads of every stored mala practice of it. */
    public static String totalBeadsFor(String courseName) {
        Realm realm = Realm.getDefaultInstance();
        Course course = realm.where(Course.class).equalTo("name", courseName).findFirst();
        // A missing course starts from 0, and its initialRepetitions must be numeric text.
        long beads = course == null ? 0 : Long.parseLong(course.getInitialRepetitions());
        for (ScheduleEntry practice : realm.where(ScheduleEntry.class).equalTo("courseName", courseName).findAll()) {
            beads += practice.getBeads();
        }
        for (Assignment practice : realm.where(Assignment.class).equalTo("courseName", courseName).findAll()) {
            beads += practice.getBeads();
        }
        return String.valueOf(beads);
    }

    public static void hideKeyboard(Context context, IBinder windowToken) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard whether it was opened explicitly or implicitly.
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
    }

    /** A white status bar with dark icons; the calls exist only from API 23 (M). */
    public static void setupWindow(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(ContextCompat.getColor(window.getContext(), R.color.colorWhite));
        }
    }
}
