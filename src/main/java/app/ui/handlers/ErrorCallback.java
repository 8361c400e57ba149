/*
 * Serves as both the error and the success listener for TokenActivity's Volley requests. On error,
 * kind 0 shows a validation message and sets a Crashlytics key; any other kind goes straight to
 * the main tabs. On success, the response's "response" array replaces the locally stored timer
 * practices before the main tabs open.
 */
package app.ui.handlers;

import android.util.Log;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.TokenActivity;

import app.data.SessionStore;
import app.model.AppPreferences;
import app.model.Announcement;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class ErrorCallback implements Response.ErrorListener, Response.Listener {

    public final int kind;
    public final TokenActivity activity;

    public ErrorCallback(TokenActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        switch (this.kind) {
            case 0 : {
                String message = activity.getResources().getString(R.string.validation_error);
                // show error
                activity.showMessageDialog(activity, message);
                // Only a custom key is set here; no exception is recorded with Crashlytics.
                FirebaseCrashlytics.getInstance().setCustomKey("error", "loginGluu error");
                break;
            }
            default : {
                activity.navigateToMainTabs();
            }
        }

    }

    @Override
    public void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        // Throws NullPointerException when activity is null, before any stored practice is
        // deleted.
        Objects.requireNonNull(activity);
        Log.i("TOKEN_ACTIVITY", "getAllTimerPractices: " + TokenActivity.formatJson(json.toString()));
        // Stored timer practices are wiped before parsing. A JSONException stops the loop, keeps
        // the practices added so far and still opens the main tabs.
        SessionStore.deleteAllTimePractices();
        try {
            // The array is looked up again on every pass. A missing "response" key throws
            // JSONException before any item is read, which leaves no timer practices stored and
            // opens the main tabs.
            for (int index = 0; index < json.getJSONArray("response").length(); index++) {
                JSONArray array = json.getJSONArray("response");
                JSONObject item = array.getJSONObject(index);
                Announcement practice = new Announcement();
                practice.calvevexId = Integer.parseInt(item.getString("id"));
                practice.date = AppPreferences.parseDate(item.getString("dateString"));
                practice.elapsed = item.getString("elapsed");
                practice.feeling = item.getString("feelingString");
                practice.place = item.getString("placeString");
                practice.notes = item.getString("notes");
                // A JSON null read through getString comes back as the text "null", so it is
                // turned into an empty note.
                if (practice.notes.equals("null")) {
                    practice.notes = "";
                }
                practice.courseId =  Integer.parseInt(item.getJSONObject("course").getString("id"));
                practice.courseName = item.getJSONObject("course").getString("name");
                // Practices whose course has is_mala_course true are parsed but never stored.
                if (!item.getJSONObject("course").getBoolean("is_mala_course")) {
                    SessionStore.addTimePractice(practice);
                }
            }
            activity.navigateToMainTabs();
        } catch (JSONException ex) {
            ex.printStackTrace();
            activity.navigateToMainTabs();
        }
    }

}
