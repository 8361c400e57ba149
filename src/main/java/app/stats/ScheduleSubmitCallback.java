package app.stats;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.data.NoteRepository;
import app.data.PracticeStore;
import app.model.ScheduleEntry;
import app.sync.DailyRemindersFragment;

/**
 * Sync step after an offline mala practice was posted: the mala twin of PracticePostHandler.
 */
public final class ScheduleSubmitCallback implements Response.Listener<String> {
    public final DailyRemindersFragment fragment;
    public final ScheduleEntry entry;
    public final int entryId;

    public ScheduleSubmitCallback(final DailyRemindersFragment fragment, final ScheduleEntry entry, final int entryId) {
        this.fragment = fragment;
        this.entry = entry;
        this.entryId = entryId;
    }

    @Override
    public void onResponse(final String response) {
        try {
            // The server's id for the practice is in the first element of "response"; the practice
            // is then stored under it and leaves the offline queue, and the next item is sent.
            entry.setCalvevexId(Integer.parseInt(new JSONObject(response).getJSONArray("response").getJSONObject(0).getString("id")));
            // Runs only after the id was parsed. It stores the practice before the offline copy is
            // deleted.
            PracticeStore.addMalaPractice(entry);
            NoteRepository.deleteOfflineMalaPracticeById(entryId);
            // The next item is sent only on success. A JSON error is only logged, and the queue
            // stops there.
            fragment.syncPendingItems();
        } catch (JSONException e) {
            Log.i("syncOperations", "Offline mode ->  Post mala Practice exception: " + e.toString());
        }
    }
}
