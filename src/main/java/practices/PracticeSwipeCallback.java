package practices;

import android.content.Context;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;

import app.api.ApiRequests;
import app.api.ResultCallback;
import app.data.CourseRepository;
import app.data.NoteRepository;
import app.data.PracticeStore;
import app.data.SessionStore;
import app.data.SyncApi;
import app.model.Attendee;
import app.stats.CalendarFragment;

import types.PracticeKinds;

/**
 * A listed practice swiped to the left is deleted. One the server has never seen leaves its
 * offline store only. One the server holds leaves the local store and is deleted on the server,
 * or, when the server cannot be reached, queued as a pending delete for the next sync.
 */
public final class PracticeSwipeCallback extends ItemTouchHelper.SimpleCallback {
    public final CalendarFragment fragment;

    public PracticeSwipeCallback(CalendarFragment fragment) {
        // There are no drag directions, and left is the only swipe direction.
        super(0, ItemTouchHelper.LEFT);
        this.fragment = fragment;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false means items are never reordered.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is read before the item leaves the list. The list changes before storage,
        // so the row disappears even if a delete below throws.
        int position = viewHolder.getAdapterPosition();
        Practice practice = fragment.adapter.practiceList.remove(position);
        fragment.adapter.notifyItemRemoved(position);
        boolean timer = PracticeKinds.isTimer(practice.type);
        // "offline" means the server has no copy; id is then the key in the offline store.
        if (practice.calvevexId.equals("offline")) {
            if (timer) SessionStore.deleteOfflineTimePracticeById(Integer.parseInt(practice.id));
            else NoteRepository.deleteOfflineMalaPracticeById(Integer.parseInt(practice.id));
        } else {
            // Throws NumberFormatException if calvevexId is neither "offline" nor a number.
            int serverId = Integer.parseInt(practice.calvevexId);
            // The local copy goes before the server call, so it stays deleted whatever the request
            // returns.
            if (timer) SessionStore.deleteTimePracticeByCalvevexId(serverId);
            else PracticeStore.deleteMalaPracticeByCalvevexId(serverId);
            Context context = fragment.requireContext();
            String token = CourseRepository.getUser().getToken();
            ApiRequests.checkConnectivity(context, new ResultCallback() {
                @Override
                public void onSuccess() {
                    // A successful reply is ignored; any request error queues the delete for the
                    // next sync.
                    Response.ErrorListener queue = error -> queueDelete(practice);
                    if (timer) ApiRequests.deleteTimerPractice(context, token, serverId, response -> { }, queue);
                    else ApiRequests.deleteMalaPractice(context, token, serverId, response -> { }, queue);
                }

                @Override
                public void onFailure() {
                    queueDelete(practice);
                }
            });
        }
        // The calendar's marks and the day's list are read again from storage.
        fragment.new PracticeLoader().loadPractices();
    }

    /** Sync sends the delete later: "MALA" to the mala endpoint, any other type to the timer one. */
    public static void queueDelete(Practice practice) {
        // An Attendee carries the pending delete: type picks the endpoint, code the server id.
        Attendee pending = new Attendee();
        pending.type = practice.type;
        pending.code = practice.calvevexId;
        SyncApi.addPendingDelete(pending);
    }
}
