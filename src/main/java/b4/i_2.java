/*
 * Callback whose host, event and position are cast per entry point. c() passes the event and
 * position plus one to persistence.d.a. onErrorResponse, after a failed request, puts the practice
 * back at that adapter position, dismisses the activity's dialog and starts a RefreshTask load.
 */
package b4;

import entities.Practice;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import listeners.PracticeDialogListener;

public final class i_2 implements d4.b_2.a_2, Response.ErrorListener {
    public final Object host;
    public final Object event;
    public final int position;

    public i_2(Object host, Object event, int position) {
        this.host = host;
        this.event = event;
        this.position = position;
    }

    @Override
    public final Object c() {
        m_2 persistence = (m_2) host;
        v3.m_2 event = (v3.m_2) this.event;
        // Passes the next index, so a position of 2 sends 3.
        persistence.d.a(event, position + 1);
        return null;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        PracticeDialogListener listener = (PracticeDialogListener) this.host;
        Practice practice = (Practice) this.event;
        listener.activity.practiceAdapter.updateItem(practice, position);
        listener.activity.dialog.dismiss();
        listener.activity.recyclerView.i0(0);
        listener.activity.new RefreshTask().load();
        listener.activity.contentView.h0();
    }
}
