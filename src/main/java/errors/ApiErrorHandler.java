/*
 * Pair of Volley callbacks that cast target and argument differently in each method, so an
 * instance suits only the role matching what it was built with. On error it shows a long toast,
 * using the no-internet string from the edit-goal activity's resources, in the given context. On
 * success it deletes the pending delete for the attendee's id, then starts sync on the splash
 * activity.
 */
package errors;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.model.Attendee;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.SplashActivity;
import org.calvevex.calvevex_meditation_tracker.mala_practices_operations.CourseManagerEditMalaGoalActivity;

import app.data.SyncApi;

public final class ApiErrorHandler implements Response.Listener, Response.ErrorListener {

    public final Object target;
    public final Object argument;

    public ApiErrorHandler(Object target, Object argument) {
        this.target = target;
        this.argument = argument;
    }


    @Override
    public final void onErrorResponse(VolleyError error) {
        CourseManagerEditMalaGoalActivity editGoalActivity = (CourseManagerEditMalaGoalActivity) this.target;
        Context context = (Context) this.argument;
        Toast.makeText(context, editGoalActivity.getResources().getString(R.string.error_no_internet),
                Toast.LENGTH_LONG).show();
    }


    @Override
    public final void onResponse(Object response) {
        SplashActivity activity = (SplashActivity) this.target;
        Attendee update = (Attendee) this.argument;
        SyncApi.deletePendingDeleteById(update.getId());
        activity.startSync();
    }
}
