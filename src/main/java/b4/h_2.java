package b4;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import app.data.r_2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.model.Attendee;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.SplashActivity;
import org.calvevex.calvevex_meditation_tracker.mala_practices_operations.CourseManagerEditMalaGoalActivity;

import app.data2.SyncApi;

public final class h_2 implements d4.b_2.a_2, r_2.a_2, j5.d_2, Response.Listener, Response.ErrorListener {

    public final Object target;
    public final Object argument;

    public h_2(Object target, Object argument) {
        this.target = target;
        this.argument = argument;
    }


    @Override
    public final void onErrorResponse(VolleyError error) {
        CourseManagerEditMalaGoalActivity dialog = (CourseManagerEditMalaGoalActivity) this.target;
        Context context = (Context) this.argument;
        // The message comes from the activity's resources but is shown on the supplied context.
        Toast.makeText(context, dialog.getResources().getString(R.string.error_no_internet),
                Toast.LENGTH_LONG).show();
    }


    @Override
    public final void onResponse(Object response) {
        SplashActivity activity = (SplashActivity) this.target;
        Attendee update = (Attendee) this.argument;
        String success = (String) response;
        // The response text is unused. The goal is deleted before sync starts, so the sync no
        // longer sees it.
        SyncApi.deleteGoalById(update.getId());
        activity.startSync();
    }

    @Override
    public final Object a(Object source) {
        r_2 repo = (r_2) this.target;
        v3.m_2 event = (v3.m_2) this.argument;
        SQLiteDatabase database = (SQLiteDatabase) source;

        Long contextId = repo.N(database, event);
        // A null context id returns FALSE without querying. Otherwise LIMIT 1 makes the result
        // true as soon as one event row matches.
        return contextId == null ? Boolean.FALSE :
                (Boolean) r_2.S(
                        repo.M().rawQuery(
                                "SELECT 1 FROM events WHERE context_id = ? LIMIT 1",
                                new String[]{contextId.toString()}), n3.e_2.u);
    }

    @Override
    public final Object c() {
        m_2 persistence = (m_2) this.target;
        v3.m_2 event = (v3.m_2) this.argument;
        return persistence.c.l(event);
    }

    @Override
    public final void h(j5.i_2 response) {
        a8.g_2 context = (a8.g_2) this.target;
        Intent intent = (Intent) this.argument;
        // Hands the intent to the target and ignores the response.
        context.a(intent);
    }
}
