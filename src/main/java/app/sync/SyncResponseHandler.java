/*
 * Applies a full sync reply. Local time practices are erased and the pending-sync store is
 * cleared. Each session in the response array that is not a mala course is then rebuilt as an
 * Announcement and saved, and the fragment's sync controls are put into the done state. On a
 * network error the fragment's sync state is reset, a toast is shown and the profile sync runs.
 */
package app.sync;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.calvevex.calvevexMeditationTracker.R;

import app.model.Announcement;
import app.model.AppPreferences;
import app.data.SessionStore;
import app.data.SyncApi;

public final class SyncResponseHandler implements Response.ErrorListener, Response.Listener<JSONObject> {
    public final DailyRemindersFragment fragment;

    public SyncResponseHandler(final DailyRemindersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(final JSONObject response) {
        Log.i("response", String.valueOf(response));
        // Practices are deleted before parsing starts, so a reply without a response array leaves
        // the local list empty.
        SessionStore.deleteAllTimePractices();
        try {
            final JSONArray sessionsJsonArray = response.getJSONArray("response");
            SyncApi.clear();
            for (int i = 0; i < sessionsJsonArray.length(); i ++) {
                Announcement practice = new Announcement();
                final JSONObject entry = sessionsJsonArray.getJSONObject(i);
                practice.calvevexId = (Integer) entry.get("id");
                practice.date = AppPreferences.parseDate((String) entry.get("dateString"));

                practice.elapsed = String.valueOf(entry.get("elapsed"));
                practice.feeling = (entry.getString("feelingString"));
                practice.place = (entry.getString("placeString"));
                practice.notes = (entry.get("notes").toString());
                // A JSON null notes value turns into the text "null" through toString, so it is
                // replaced with an empty string.
                if (practice.notes.equals("null")) {
                    practice.notes = "";
                }
                practice.courseId = (Integer) entry.getJSONObject("course").get("id");
                practice.courseName = (String) entry.getJSONObject("course").get("name");
                final boolean isMalaCourse = entry.getJSONObject("course").getBoolean("is_mala_course");
                // Mala-course sessions are skipped rather than stored.
                if (!isMalaCourse) {
                    SessionStore.addTimePractice(practice);
                }

            }
        }
        catch (JSONException e) {
            // A parse error partway through keeps the sessions already added and still falls
            // through to the UI update below.
            e.printStackTrace();
        }
        // The done state is shown even after a parse failure: the button and text are disabled and
        // the progress bar is hidden.
        fragment.syncButton.setImageResource(R.drawable.daily_reminder_sync_done);
        fragment.syncButton.setEnabled(false);
        fragment.syncText.setText(fragment.getResources().getString(R.string.sync_no_pending));
        fragment.syncText.setEnabled(false);
        fragment.syncProgressBar.setVisibility(View.GONE);
        fragment.tabsActivity.enableTabs();
        fragment.updateSyncButton();
        fragment.bindAccountClick();
        fragment.bindLogoutClick();
        fragment.updateReminderView();

    }

    @Override
    public void onErrorResponse(final VolleyError volleyError) {
        fragment.resetSyncState();
        Toast.makeText(fragment.getContext(), "Synchronization failed. Please try again later.", Toast.LENGTH_LONG).show();
        fragment.syncProfile();
    }
}
