/*
 * Receives the server's list of practices after login. A success replaces every stored timer
 * practice with the timer items in the response and then opens the main tabs. A failure opens the
 * main tabs without touching stored data.
 */
package app.ui.handlers;

import android.util.Log;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import org.calvevex.calvevex_meditation_tracker.LoginActivity;

import app.data.SessionStore;
import app.model.Announcement;
import app.model.AppPreferences;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class LoginErrorHandler implements Response.ErrorListener, Response.Listener {

    public final LoginActivity activity;

    public LoginErrorHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        activity.openMainTabs();
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        Objects.requireNonNull(activity);
        Log.i("LoginActivity", "getAllTimerPractices: " + LoginActivity.formatJson(json.toString()));
        // Clearing first makes the response the full set, so logging in again does not duplicate
        // practices.
        SessionStore.deleteAllTimePractices();

        try {
            for (int index = 0; index < json.getJSONArray("response").length(); index++) {
                JSONObject item = json.getJSONArray("response").getJSONObject(index);

                Announcement practice = new Announcement();
                practice.calvevexId = Integer.parseInt(item.getString("id"));
                practice.date = AppPreferences.parseDate(item.getString("dateString"));
                practice.elapsed = item.getString("elapsed");
                practice.feeling = item.getString("feelingString");
                practice.place = item.getString("placeString");
                practice.notes = item.getString("notes");
                // Android's JSONObject returns a JSON null as the text "null", so that value
                // becomes empty notes.
                if (practice.notes.equals("null")) {
                    practice.notes = "";
                }
                practice.courseId = Integer.parseInt(item.getJSONObject("course").getString("id"));
                practice.courseName = item.getJSONObject("course").getString("name");
                boolean mala = item.getJSONObject("course").getBoolean("is_mala_course");
                // Items of mala courses are parsed but not stored here; only timer practices are
                // added.
                if (!mala) {
                    SessionStore.addTimePractice(practice);
                }
            }
            activity.openMainTabs();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
