package app.ui.handlers;

import android.util.Log;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.TokenActivity;

import app.data2.SessionStore2;
import app.model.AppPreferences;
import app.model.Announcement;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class ErrorCallback implements Response.ErrorListener, Response.Listener {

    public final int kind;
    public final TokenActivity activity;

    public ErrorCallback(TokenActivity activity, int i) {
        this.activity = activity;
        this.kind = i;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        switch (this.kind) {
            case 0 : {
                TokenActivity t = this.activity;
                int i = TokenActivity.NO_ERROR;
                String string = t.getResources().getString(R.string.validation_error);
                // show error
                t.showMessageDialog(t, string);
                FirebaseCrashlytics.getInstance().setCustomKey("error", "loginGluu error");
                break;
            }
            default : {
                TokenActivity a = this.activity;
                int i = TokenActivity.NO_ERROR;
                a.navigateToMainTabs();
            }
        }

    }

    @Override
    public void onResponse(Object response) {
        TokenActivity activity = this.activity;
        JSONObject response1 = (JSONObject) response;
        int i = TokenActivity.NO_ERROR;
        Objects.requireNonNull(activity);
        Log.i("TOKEN_ACTIVITY", "getAllTimerPractices: " + TokenActivity.formatJson(response1.toString()));
        // Stored timer practices are wiped before parsing. A JSONException stops the loop, keeps
        // the practices added so far and still opens the main tabs.
        SessionStore2.deleteAllTimePractices();
        try {
            for (int i2 = 0; i2 < response1.getJSONArray("response").length(); i2++) {
                JSONArray array = response1.getJSONArray("response");
                JSONObject practices = array.getJSONObject(i2);
                Announcement timer = new Announcement();
                timer.calvevexId = Integer.parseInt(practices.getString("id"));
                timer.date = AppPreferences.parseDate(practices.getString("dateString"));
                timer.elapsed = practices.getString("elapsed");
                timer.feeling = practices.getString("feelingString");
                timer.place = practices.getString("placeString");
                timer.notes = practices.getString("notes");
                // JSONObject.getString turns a JSON null into the text "null", so it is mapped
                // back to an empty string.
                if (timer.notes.equals("null")) {
                    timer.notes = "";
                }
                timer.courseId =  Integer.parseInt(practices.getJSONObject("course").getString("id"));
                timer.courseName = practices.getJSONObject("course").getString("name");
                // Practices belonging to mala courses are parsed but not stored.
                if (!practices.getJSONObject("course").getBoolean("is_mala_course")) {
                    SessionStore2.addTimePractice(timer);
                }
            }
            activity.navigateToMainTabs();
        } catch (JSONException ex) {
            ex.printStackTrace();
            activity.navigateToMainTabs();
        }
    }

}
