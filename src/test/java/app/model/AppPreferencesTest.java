/*
 * Checks AppPreferences in two parts. The static helpers format and parse the app's date text. An
 * instance reads and writes the shared preferences file that other screens also use.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppTest;

public class AppPreferencesTest extends AppTest {

    // The form the app sends practices in and parses the server's dates from
    @Test
    public void dateRoundTripsThroughTheServersForm() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2021, Calendar.MARCH, 7, 21, 5, 9);
        calendar.set(Calendar.MILLISECOND, 0);
        Date date = calendar.getTime();

        String text = AppPreferences.formatDate(date);
        // Year, month and day followed by a 24-hour time, so 21:05:09 keeps its evening hour.
        assertEquals("2021-03-07 21:05:09", text);
        assertEquals(date, AppPreferences.parseDate(text));
        // Text in any other form gives null rather than an exception.
        assertNull(AppPreferences.parseDate("07/03/2021"));
    }

    // The defaults hold until a screen writes the shared file, directly (PracticeSaveCallback) or
    // through AppPreferences (the sounds screen)
    @Test
    public void defaultsUntilTheScreensWriteTheSharedFile() {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences preferences = new AppPreferences(context);
        assertEquals("NO", preferences.getString("reset_timer", "NO"));
        assertTrue(preferences.getBoolean("screen", true));

        // Written straight to the file by its name; the new AppPreferences below sees the value,
        // so both use the same file.
        context.getSharedPreferences("CalvevexMeditationTrackerPreferences", Context.MODE_PRIVATE).edit()
                .putString("reset_timer", "YES").apply();
        preferences.putBoolean("screen", false);

        // A new instance is made, so the values are read back from storage rather than from the
        // first object.
        AppPreferences reread = new AppPreferences(context);
        assertEquals("YES", reread.getString("reset_timer", "NO"));
        assertFalse(reread.getBoolean("screen", true));
    }
}
