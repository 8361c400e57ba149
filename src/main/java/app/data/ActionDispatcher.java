package app.data;

import android.util.Log;

import app.model.Assignment;
import app.model.Course;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.realm.Realm;

/**
 * One class serves two callback interfaces. The int kind picks the behavior in methods that
 * switch on it; methods without a switch act the same for every kind.
 */
public final class ActionDispatcher
        implements Realm.Transaction,
        Response.ErrorListener
{
    public static final ActionDispatcher DELETE_ALL_COURSES = new ActionDispatcher(14);
    public static final ActionDispatcher DELETE_ALL_ASSIGNMENTS = new ActionDispatcher(15);
    public static final ActionDispatcher LOG_USER_ERROR = new ActionDispatcher(18);

    public final int kind;

    public ActionDispatcher(int kind){
        this.kind = kind;
    }

    @Override
    public final void onErrorResponse(VolleyError value) {
        // Only kind 18 logs; other kinds have no visible effect.
        switch (kind) {
            case 18:
                {
                    Log.i("syncOperations", "getCurrentUser :"+value.toString());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void execute(Realm realm) {
        // Kind 14 targets Course; every other kind targets Assignment.
        switch (kind) {
            case 14:
                realm.delete(Course.class);
                break;
            default:
                realm.delete(Assignment.class);
                break;
        }
    }
}
