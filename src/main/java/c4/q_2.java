package c4;

import a5.g2_2;

import android.database.Cursor;
import android.util.Log;
import android.widget.Toast;

import app.api.ResultCallback;

import app.model.Course;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import d7.k0_2;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import timer.practice.listeners.CourseGoalSaveListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.TokenActivity;
import org.calvevex.calvevex_meditation_tracker.gdpr_operations.DataCorrectionActivity;
import org.calvevex.calvevex_meditation_tracker.gdpr_operations.RequestToBeForgottenActivity;

import sessions.MeditationSession;

import app.stats.StatsFragment.BarGraphTask;
import app.stats.StatsFragment.LineGraphTask;

import storage.CourseRepository;

/**
 * One dispatcher object serves several callback interfaces; o selects the behaviour and p holds
 * the target, whose type each branch casts to, so o and p must be paired by the constructor
 * caller.
 */
public final class q_2 implements r_2.a_2, u7.a_2.a_3, j5.a_2, j5.d_2, Response.ErrorListener, Realm.Transaction, Response.Listener, c3.c_2 {
    public final int o;
    public final Object p;

    @Override
    public final void onResponse(Object result) {
        switch (o) {
            case 8:
                DataCorrectionActivity.SubmitListener submitListener = (DataCorrectionActivity.SubmitListener) p;
                String message = (String) result;
                // The click listener is cleared before rebinding so the submit button does not
                // keep the old handler.
                submitListener.activity.submitButton.setOnClickListener(null);
                submitListener.activity.bindListeners();
                DataCorrectionActivity dataCorrectionActivity = submitListener.activity;
                Toast.makeText(dataCorrectionActivity.currentActivity, dataCorrectionActivity.getResources().getString(R.string.gdpr_request_sent), Toast.LENGTH_LONG).show();
                submitListener.activity.finish();
                return;
            case 12:
                CourseGoalSaveListener courseGoalSaveListener = (CourseGoalSaveListener) p;
                String courseJson = (String) result;
                Objects.requireNonNull(courseGoalSaveListener);
                try {
                    JSONObject jSONObject = new JSONObject(courseJson).getJSONObject("response");
                    Course course = new Course();
                    // A non-integer "id" throws ClassCastException here, not JSONException, and
                    // escapes the catch below.
                    course.id = (Integer) jSONObject.get("id");
                    // Concatenating with "" turns any JSON value, including numbers and JSON null,
                    // into its string form.
                    course.relationshipId = "" + jSONObject.get("relationshipId");
                    course.isMalaCourse = jSONObject.getBoolean("isMalaCourse");
                    course.name = jSONObject.getString("name");
                    course.timeGoal = "" + jSONObject.get("timeGoal");
                    course.repetitionsGoal = "" + jSONObject.get("repetitionsGoal");
                    course.initialSeconds = "" + jSONObject.get("initialSeconds");
                    course.initialRepetitions = "" + jSONObject.get("initialRepetitions");
                    // Saving happens only if every field parsed; any JSONException skips the save.
                    CourseRepository.saveCourse(courseGoalSaveListener.activity.realm, course);
                } catch (JSONException e) {
                    Log.d("JSON", android.support.v4.media.c_2.i("JSON error: ").append(e.getMessage()).toString());
                }
                // The success toast is shown even when parsing failed and nothing was saved.
                Toast.makeText(courseGoalSaveListener.activity.getApplicationContext(), courseGoalSaveListener.activity.getResources().getString(R.string.exito), Toast.LENGTH_LONG).show();
                return;
            default:
                ResultCallback resultCallback = (ResultCallback) p;
                String reply = (String) result;
                // The reply text is read but not passed on; only success is signalled.
                resultCallback.onSuccess();
                return;
        }
    }

    public q_2(Object obj, int i) {
        this.o = i;
        this.p = obj;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        switch (o) {
            case 6:
                TokenActivity tokenActivity = (TokenActivity) p;
                int i = TokenActivity.NO_ERROR;
                tokenActivity.navigateToMainTabs();
                return;
            default:
                RequestToBeForgottenActivity.SubmitListener submitListener = (RequestToBeForgottenActivity.SubmitListener) p;
                RequestToBeForgottenActivity requestToBeForgottenActivity = submitListener.activity;
                int initialValue = RequestToBeForgottenActivity.INITIAL_VALUE;
                // Listeners are rebound so the user can submit again after the failure.
                requestToBeForgottenActivity.bindListeners();
                RequestToBeForgottenActivity toastActivity = submitListener.activity;
                Toast.makeText(toastActivity.currentActivity, toastActivity.getResources().getString(R.string.gdpr_error_request), Toast.LENGTH_LONG).show();
                return;
        }
    }

    @Override
    public final Object a(Object obj) {
        switch (o) {
            case 0:
                Map map = (Map) p;
                Cursor cursor = (Cursor) obj;
                // Rows are grouped by the long in column 0; each group's set is created on first
                // sight, and duplicate pairs from columns 1 and 2 collapse in the HashSet only if
                // r_2.b_2 defines equality.
                while (cursor.moveToNext()) {
                    long j = cursor.getLong(0);
                    Set set = (Set) map.get(j);
                    if (set == null) {
                        set = new HashSet();
                        map.put(j, set);
                    }
                    set.add(new r_2.b_2(cursor.getString(1), cursor.getString(2)));
                }
                return null;
            default:
                r_2 eventStore = (r_2) p;
                Cursor countCursor = (Cursor) obj;
                Objects.requireNonNull(eventStore);
                // Every row returned is passed on with MAX_RETRIES_REACHED; an empty cursor does
                // nothing.
                while (countCursor.moveToNext()) {
                    int i = countCursor.getInt(0);
                    String string = countCursor.getString(1);
                    eventStore.I(i, y3.c_2.b_2.MAX_RETRIES_REACHED, string);
                }
                return null;
        }
    }

    @Override
    public final void execute(Realm realm) {
        MeditationSession meditationSession = (MeditationSession) p;
        // The highest id is read through a separate Realm instance, not the transaction's realm;
        // an empty table yields null.
        Number lastId = Realm.W().b0(MeditationSession.class).d();
        // the copy gets the next primary key after the current highest one
        MeditationSession copy = realm.T(MeditationSession.class, lastId == null ? 0 : lastId.intValue() + 1);
        copy.setDate(meditationSession.getDate());
        copy.setSeconds(meditationSession.getSeconds());
        copy.setRepetitions(meditationSession.getRepetitions());
        copy.setCourseId(meditationSession.getCourseId());
        copy.setRelationshipId(meditationSession.getRelationshipId());
        copy.setCourseName(meditationSession.getCourseName());
    }

    @Override
    public final Object g(j5.i_2 task) {
        j5.j_2 completionSource = (j5.j_2) p;
        ExecutorService executorService = k0_2.a;
        // A successful task forwards its result; otherwise its exception must be non-null and is
        // forwarded instead.
        if (task.l()) {
            completionSource.d(task.h());
            return null;
        }
        Exception exception = task.g();
        Objects.requireNonNull(exception);
        completionSource.c(exception);
        return null;
    }

    @Override
    public final void h(j5.i_2 task) {
        ((ScheduledFuture) p).cancel(false);
    }

    @Override
    public final void l(u7.b_2 provider) {
        z6.a_2 analyticsProxy = (z6.a_2) p;
        Objects.requireNonNull(analyticsProxy);
        g2_2 logger = g2_2.o;
        logger.n("AnalyticsConnector now available.");
        u6.a_2 connector = (u6.a_2) provider.get();
        c8.c_2 originLogger = new c8.c_2(connector);
        z6.b_2 connectorListener = new z6.b_2();
        // Registration is tried under "clx" first and falls back to "crash"; a null handle means
        // that origin already has a listener.
        u6.a_2.a_3 handle = connector.a("clx", connectorListener);
        if (handle == null) {
            logger.n("Could not register AnalyticsConnectorListener with Crashlytics origin.");
            handle = connector.a("crash", connectorListener);
            if (handle != null) {
                logger.z("A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.", null);
            }
        }
        if (handle != null) {
            logger.n("Registered Firebase Analytics listener.");
            androidx.lifecycle.p_2 breadcrumbReceiver = new androidx.lifecycle.p_2(5);
            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
            b7.c_2 blockingLogger = new b7.c_2(originLogger);
            // Already-buffered entries are replayed into the new receiver and the fields swapped
            // under the proxy's lock, so no entry added concurrently is lost between the two.
            synchronized (analyticsProxy) {
                Iterator it = analyticsProxy.c.iterator();
                while (it.hasNext()) {
                    breadcrumbReceiver.e((c7.a_2) it.next());
                }
                connectorListener.b = breadcrumbReceiver;
                connectorListener.a = blockingLogger;
                analyticsProxy.b = breadcrumbReceiver;
                analyticsProxy.a = blockingLogger;
            }
            return;
        }
        logger.z("Could not register Firebase Analytics listener; a listener is already registered.", null);
    }

    @Override
    public final String b(float f) {
        switch (o) {
            case 10:
                BarGraphTask barGraphTask = (BarGraphTask) p;
                Objects.requireNonNull(barGraphTask);
                ArrayList arrayList = new ArrayList();
                // field 5 is Calendar.DAY_OF_MONTH
                for (int i = 0; i <= barGraphTask.statsFragment.calendar.getMaximum(5); i++) {
                    arrayList.add("" + i);
                }
                // The float is truncated; 3.7 shows label "3", and anything outside the list gives
                // null.
                if (arrayList.size() > ((int) f) && ((int) f) >= 0) {
                    return (String) arrayList.get((int) f);
                }
                return null;
            default:
                LineGraphTask lineGraphTask = (LineGraphTask) p;
                Objects.requireNonNull(lineGraphTask);
                ArrayList dayLabels = new ArrayList();
                for (int i = 0; i <= lineGraphTask.statsFragment.calendar.getMaximum(5); i++) {
                    dayLabels.add("" + i);
                }
                if (dayLabels.size() <= ((int) f) || ((int) f) < 0) {
                    return null;
                }
                return (String) dayLabels.get((int) f);
        }
    }
}
