package app.data;

import android.util.Log;

import app.model.Announcement;
import app.model.Attendee;
import app.model.Event;
import app.model.ScheduleEntry;
import app.reminders.DailyReminder;
import app.reminders.MeditationSession;
import io.realm.Realm;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Stateless shared instances. Each interface method switches on type: execute deletes every
 * Attendee (8), Announcement (9), DailyReminder and MeditationSession (14), Event (15), and otherwise ScheduleEntry.
 * onError ignores 11 and 12, and otherwise logs.
 */
public final class TaskHandler implements Realm.Transaction, Response.ErrorListener {
    public static final TaskHandler DELETE_PENDING_DELETIONS = new TaskHandler(8);
    public static final TaskHandler DELETE_TIMER_PRACTICES = new TaskHandler(9);
    public static final TaskHandler DELETE_MALA_PRACTICES = new TaskHandler(10);
    public static final TaskHandler SILENT_ERROR_LISTENER = new TaskHandler(11);
    public static final TaskHandler SILENT_ERROR_LISTENER_ALT = new TaskHandler(12);
    public static final TaskHandler COURSE_UPDATE_ERROR_LOGGER = new TaskHandler(13);
    public static final TaskHandler CANCEL_REMINDERS = new TaskHandler(14);
    public static final TaskHandler REALM_CLEANUP = new TaskHandler(15);
    // Selects which behaviour each shared instance provides.
    public final int type;

    public TaskHandler(int type) {
        this.type = type;
    }

    @Override
    public final void execute(Realm realm) {
        switch (this.type) {
            case 8:
                realm.delete(Attendee.class);
                break;
            case 9:
                realm.delete(Announcement.class);
                break;
            case 14:
                // All the reminders go with their settings, so a new set replaces the old one.
                realm.delete(DailyReminder.class);
                realm.delete(MeditationSession.class);
                break;
            case 15:
                realm.delete(Event.class);
                break;
            default:
                realm.delete(ScheduleEntry.class);
                break;
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        switch (this.type) {
            // Errors for types 11 and 12 are dropped without logging.
            case 11:
                break;
            case 12:
                break;
            default:
                Log.i("UPDATEUSERCOURSE", error.toString());
                break;
        }
    }
}
