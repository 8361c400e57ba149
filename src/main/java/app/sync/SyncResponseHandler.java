package app.sync;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import h2.q_2;
import h2.t_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.calvevex.calvevexMeditationTracker.R;

import app.model.Announcement;
import app.model.AppPreferences;
import app.store.SessionStore2;
import app.store.SyncApi;

public final class SyncResponseHandler implements q_2.a_2, q_2.b_2 {
    public final DailyRemindersFragment fragment;

    public SyncResponseHandler(final DailyRemindersFragment f) {
        fragment = f;
    }

    @Override
    public void i(final Object response) {
        DailyRemindersFragment df = fragment;
        JSONObject r = (JSONObject) response;
        Log.i("response", String.valueOf(r));
        // Stored sessions are cleared before parsing, so a malformed response leaves the store
        // empty.
        SessionStore2.clear();
        try {
            final JSONArray sessionsJsonArray = r.getJSONArray("response");
            SyncApi.clear();
            for (int i = 0; i < sessionsJsonArray.length(); i ++) {
                Announcement ent = new Announcement();
                final JSONObject entry = sessionsJsonArray.getJSONObject(i);
                // The id, dateString, elapsed, feelingString, placeString, notes and course fields
                // are read from each entry. A missing field throws and ends the loop.
                ent.rating = (Integer) entry.get("id");
                ent.createdAt = AppPreferences.parseDate((String) entry.get("dateString"));

                ent.note = String.valueOf(entry.get("elapsed"));
                ent.tag = (entry.getString("feelingString"));
                ent.summary = (entry.getString("placeString"));
                // The notes field is read through toString, so a JSON null arrives as the text
                // "null" and is mapped to an empty string.
                ent.author = (entry.get("notes").toString());
                if (ent.author.equals("null")) {
                    ent.author = "";
                }
                ent.ranking = (Integer) entry.getJSONObject("course").get("id");
                ent.title = (String) entry.getJSONObject("course").get("name");
                final boolean isMalaCourse = entry.getJSONObject("course").getBoolean("is_mala_course");
                // Sessions of a mala course are parsed but not stored.
                if (!isMalaCourse) {
                    SessionStore2.add(ent);
                }

            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        // The UI is switched to the synced state even when parsing failed.
        df.syncButton.setImageResource(R.drawable.daily_reminder_sync_done);
        df.syncButton.setEnabled(false);
        df.syncText.setText(df.v().getString(R.string.sync_no_pending));
        df.syncText.setEnabled(false);
        df.syncProgressBar.setVisibility(View.GONE);
        df.tabsActivity.refresh();
        df.updateSyncButton();
        df.bindAccountClick();
        df.bindLogoutClick();
        df.updateReminderView();

    }

    @Override
    public void f(final t_2 volleyError) {
        final DailyRemindersFragment df = fragment;
        // On failure, the sync state is reset and the user is told, then the profile is synced.
        df.resetSyncState();
        Toast.makeText(df.m(), "Synchronization failed. Please try again later.", Toast.LENGTH_LONG).show();
        df.syncProfile();
    }
}
