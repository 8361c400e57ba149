package callbacks;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.gdpr_operations.RequestMyDataActivity;
import org.calvevex.calvevex_meditation_tracker.gdpr_operations.RequestToBeForgottenActivity;

/**
 * Replies to two data protection requests: 14 a failed my-data request, 15 an accepted
 * forget-me request. The target is the request's SubmitListener.
 */
public final class ResponseHandler implements Response.Listener, Response.ErrorListener {
    public final int kind;
    public final Object target;

    public ResponseHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // Kind 15
    @Override
    public final void onResponse(Object response) {
        // Here target must be a RequestToBeForgottenActivity.SubmitListener, or the cast throws
        // ClassCastException.
        RequestToBeForgottenActivity activity = ((RequestToBeForgottenActivity.SubmitListener) target).host;
        Toast.makeText(activity.currentActivity, activity.getResources().getString(R.string.gdpr_request_sent), Toast.LENGTH_LONG).show();
        // The forget-me screen closes after its toast is queued.
        activity.finish();
    }

    // Kind 14: the form can be sent again.
    @Override
    public final void onErrorResponse(VolleyError error) {
        // Here target must be a RequestMyDataActivity.SubmitListener. The two methods expect
        // different target types.
        RequestMyDataActivity activity = ((RequestMyDataActivity.SubmitListener) target).host;
        activity.bindListeners();
        Toast.makeText(activity.currentActivity, activity.getResources().getString(R.string.gdpr_error_request), Toast.LENGTH_LONG).show();
    }
}
