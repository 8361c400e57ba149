/*
 * Acts as both the Volley success listener and the error listener for requests made by the splash
 * screen, and the int given at construction chooses how an error is recovered from. A successful
 * response replaces the locally stored time practices with the sessions it lists. It then moves on
 * to the main tabs, even when a JSONException stops parsing partway.
 */
package app.ui.handlers;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.data.CourseRepository;
import app.data.SessionStore;
import app.model.Announcement;
import app.model.AppPreferences;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.calvevex.calvevex_meditation_tracker.SplashActivity;

public final class SplashLoadCallback implements Response.ErrorListener,
                                                 Response.Listener {

    private final SplashActivity activity;

    private final int option;

    public SplashLoadCallback(final SplashActivity activity, final int option) {
        this.option = option;
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(final VolleyError error) {
        switch (option) {
            case 0: {
                activity.proceedWithUser(activity.appContext, activity.currentUser);
                break;
            }
            case 1: {
                activity.syncAll(CourseRepository.getUser());
                // Option 1 syncs with the repository's user and tags the crash report with a
                // custom key that records the login error.
                FirebaseCrashlytics.getInstance().setCustomKey("error", "loginGluu error");
                break;
            }
            case 2: {
                activity.goToMainTabs();
                // Option 2 finishes the splash screen after leaving it; any other option leaves
                // the splash screen in the back stack.
                activity.finish();
                break;
            }
            default: {
                activity.goToMainTabs();
                break;
            }
        }
    }

    @Override
    public final void onResponse(final Object result) {
        // The listener is raw, so the result arrives as an Object and must be cast; a body that is
        // not a JSONObject would throw ClassCastException.
        final JSONObject response = (JSONObject) result;
        // Clearing runs before parsing, so a response that fails partway leaves only the sessions
        // added before the failure.
        SessionStore.deleteAllTimePractices();
        try { // Try to save every session in response.
            final JSONArray sessionArray = response.getJSONArray("response");
            Log.i("response get:", String.valueOf(response));
            for (int index = 0; index < sessionArray.length(); index++) { // new announcement object
                final Announcement announcement = new Announcement();
                // object of session in response
                final JSONObject session = sessionArray.getJSONObject(index);
                // Finally add all session values into object
                announcement.calvevexId = Integer.parseInt(session.getString("id"));

                announcement.date = AppPreferences.parseDate(session.getString("dateString"));

                announcement.elapsed = session.getString("elapsed");
                announcement.feeling = session.getString("feelingString");
                announcement.place = session.getString("placeString");

                announcement.notes = session.getString("notes");
                // org.json returns the text "null" for a JSON null, and this turns it into an
                // empty note.
                if (announcement.notes.equals("null")) {
                    announcement.notes = "";
                }

                final boolean malaCourse = session.getJSONObject("course").getBoolean("is_mala_course");
                announcement.courseId =
                        Integer.parseInt(session.getJSONObject("course").getString("id"));
                announcement.courseName = session.getJSONObject("course").getString("name");

                // Sessions of mala courses are not stored.
                if (!malaCourse) {
                    SessionStore.addTimePractice(announcement);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        activity.goToMainTabs();
    }
}
