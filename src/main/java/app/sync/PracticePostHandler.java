/*
 * Processes the server's reply to posting one offline practice. It reads the id of the first
 * session in the response array, stores it on the entry, deletes the offline copy by entryId and
 * starts the fragment's next pending sync.
 */
package app.sync;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.calvevex.calvevex_meditation_tracker.TokenActivity;

import app.model.Announcement;
import app.data.SessionStore;

public final class PracticePostHandler implements Response.Listener<String> {
    public final DailyRemindersFragment fragment;
    public final Announcement entry;
    public final int entryId;

    public PracticePostHandler(final DailyRemindersFragment fragment, final Announcement entry, final int entryId) {
        this.fragment = fragment;
        this.entry = entry;
        this.entryId = entryId;
    }

    @Override
    public void onResponse(final String response) {
        Log.i("syncOperations", "Offline mode ->  Post timer Practice response: " + TokenActivity.formatJson(response));
        try {
            final JSONObject object = new JSONObject(response);
            final JSONArray array = object.getJSONArray("response");
            // Only index 0 is read, and an empty array throws JSONException.
            final JSONObject sessionObject = array.getJSONObject(0);
            final String id = sessionObject.getString("id");
            entry.setCalvevexId(Integer.parseInt(id));
            SessionStore.deleteOfflineTimePracticeById(entryId);
            fragment.syncPendingItems();
        }
        catch (JSONException e) {
            // After a parse failure the offline copy is kept and syncPendingItems is not called,
            // so the chain of pending uploads stops here.
            Log.i("syncOperations", "Offline mode ->  Post timer Practice exception: " + e.toString());
        }
    }
}
