/*
 * Handles the sign-up request's reply. A success carries the user's practices: the handler clears
 * the local store, refills it with every practice whose course is not a mala course, and opens the
 * main tabs. An error response in mode 0 tells a server error (HTTP 500) apart from other failures
 * and hides the progress bar. Other modes open the main tabs.
 */
package signup;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;
import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.sign_up.SignUpActivity;

import app.model.Announcement;
import app.model.AppPreferences;
import app.data.SessionStore;

public final class SignUpSuccessHandler implements
        Response.ErrorListener,
        Response.Listener {
    // Mode 0 reports a failed sign-up request; any other mode continues to the main tabs.
    public final int mode;
    public final SignUpActivity activity;

    public SignUpSuccessHandler(SignUpActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonResult = (JSONObject) response;
        Log.i("RegisterActivity", "getAllTimerPractices: " + SignUpActivity.formatJson(jsonResult.toString()));
        // The store is cleared before parsing starts. If parsing fails partway, the practices
        // added so far stay, and the main tabs are not opened.
        SessionStore.deleteAllTimePractices();
        try {
            for (int i = 0; i < jsonResult.getJSONArray("response").length(); i++) {
                JSONObject practiceJson = jsonResult.getJSONArray("response").getJSONObject(i);
                Announcement practice = new Announcement();
                // The id arrives as a string. A non-numeric value throws NumberFormatException,
                // which the JSONException catch does not handle.
                practice.calvevexId = Integer.parseInt(practiceJson.getString("id"));
                practice.date = AppPreferences.parseDate(practiceJson.getString("dateString"));
                practice.elapsed = practiceJson.getString("elapsed");
                practice.feeling = practiceJson.getString("feelingString");
                practice.place = practiceJson.getString("placeString");
                practice.notes = practiceJson.getString("notes");
                // A JSON null read through getString comes back as the text "null", so it is
                // turned into an empty note.
                if (practice.notes.equals("null"))
                    practice.notes = "";
                practice.courseId = Integer.parseInt(practiceJson.getJSONObject("course").getString("id"));
                practice.courseName = practiceJson.getJSONObject("course").getString("name");
                // chequear si es curso de mala
                boolean isMalaCourse = practiceJson.getJSONObject("course").getBoolean("is_mala_course");
                // Mala-course practices are parsed but never stored. Example: with 3 entries of
                // which 1 is mala, 2 are added.
                if (!isMalaCourse)
                    SessionStore.addTimePractice(practice);
            }
            // Reached only if every entry parsed, so one bad entry keeps the user on the sign-up
            // screen.
            activity.openMainTabs();

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        switch (mode) {
            case 0: {
                NetworkResponse networkResponse = error.networkResponse;
                // Only a 500 status counts as a server error. Any other status, or no network
                // response at all, is shown as already registered.
                if (networkResponse != null && networkResponse.statusCode == 500) {
                    activity.progressBar.setVisibility(View.GONE);
                    Toast.makeText(activity.context, "Error en el servidor al procesar la solicitud.", Toast.LENGTH_SHORT).show();
                } else {
                    activity.progressBar.setVisibility(View.GONE);
                    Toast.makeText(activity.context, activity.getResources().getString(R.string.error_user_already_registered), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default:
                // Modes other than 0 ignore the error and continue to the main tabs.
                activity.openMainTabs();
                return;
        }
    }
}
