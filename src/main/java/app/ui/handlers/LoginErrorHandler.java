package app.ui.handlers;

import android.util.Log;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import org.calvevex.calvevex_meditation_tracker.LoginActivity;

import app.data2.SessionStore2;
import app.model.Announcement;
import app.model.AppPreferences;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * On success, the stored timer practices are replaced from the response. On error, the main tabs
 * open anyway.
 */
public final class LoginErrorHandler implements Response.ErrorListener, Response.Listener {

    public final LoginActivity activity;

    public LoginErrorHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        LoginActivity activity = this.activity;
        activity.openMainTabs();
    }

    @Override
    public final void onResponse(Object response) {
        LoginActivity activity = this.activity;
        JSONObject object = (JSONObject) response;
        Objects.requireNonNull(activity);
        Log.i("LoginActivity", "getAllTimerPractices: " + LoginActivity.formatJson(object.toString()));
        // Existing timer practices are deleted before parsing. A parse failure leaves none, or
        // only those parsed before the failure.
        SessionStore2.deleteAllTimePractices();

        try {
            for (int index = 0; index < object.getJSONArray("response").length(); index++) {
                JSONObject jsonObject = object.getJSONArray("response").getJSONObject(index);

                Announcement practice = new Announcement();
                practice.calvevexId = Integer.parseInt(jsonObject.getString("id"));
                practice.date = AppPreferences.parseDate(jsonObject.getString("dateString"));
                practice.elapsed = jsonObject.getString("elapsed");
                practice.feeling = jsonObject.getString("feelingString");
                practice.place = jsonObject.getString("placeString");
                practice.notes = jsonObject.getString("notes");
                // The literal string "null" is stored as empty notes.
                if (practice.notes.equals("null")) {
                    practice.notes = "";
                }
                practice.courseId = Integer.parseInt(jsonObject.getJSONObject("course").getString("id"));
                practice.courseName = jsonObject.getJSONObject("course").getString("name");
                boolean mala = jsonObject.getJSONObject("course").getBoolean("is_mala_course");
                // Practices from mala courses are skipped; only timer practices are stored.
                if (!mala) {
                    SessionStore2.addTimePractice(practice);
                }
            }
            // Reached only when every entry parses. A JSONException prints the trace and main tabs
            // do not open.
            activity.openMainTabs();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
