/*
 * Routes several callbacks through one class by an integer type code fixed at construction: Volley
 * success and error replies, a Realm write transaction, and chart axis labels. onResponse handles
 * code 8 (a data-correction submission) and code 12 (a course-goal save whose JSON reply updates
 * the stored course). Any other code calls ResultCallback.onSuccess. onErrorResponse handles code
 * 6 on the token screen and sends any other code to the forget-me request screen. execute copies a
 * MeditationSession under a new key, and axisFormatter feeds axisLabel, which uses code 10 for bar
 * graphs and any other code for line graphs.
 */
package app.data;

import android.util.Log;
import android.widget.Toast;

import app.api.ResultCallback;

import app.model.Course;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.github.mikephil.charting.formatter.ValueFormatter;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

import timer.practice.listeners.CourseGoalSaveListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.TokenActivity;
import org.calvevex.calvevex_meditation_tracker.gdpr_operations.DataCorrectionActivity;
import org.calvevex.calvevex_meditation_tracker.gdpr_operations.RequestToBeForgottenActivity;

import app.reminders.MeditationSession;

import app.stats.StatsFragment.BarGraphTask;
import app.stats.StatsFragment.LineGraphTask;

/**
 * One dispatcher object serves several callback interfaces; type selects the behaviour and target holds
 * the target, whose type each branch casts to, so type and target must be paired by the constructor
 * caller.
 */
public final class ActionCallback implements Response.ErrorListener, Realm.Transaction, Response.Listener {
    public final int type;
    public final Object target;

    @Override
    public final void onResponse(Object result) {
        switch (type) {
            case 8:
                DataCorrectionActivity.SubmitListener submitListener = (DataCorrectionActivity.SubmitListener) target;
                // The click listener is cleared and the host's listeners are bound again before
                // the confirmation toast shows and the activity finishes.
                submitListener.host.submitButton.setOnClickListener(null);
                submitListener.host.bindListeners();
                DataCorrectionActivity dataCorrectionActivity = submitListener.host;
                Toast.makeText(dataCorrectionActivity.currentActivity, dataCorrectionActivity.getResources().getString(R.string.gdpr_request_sent), Toast.LENGTH_LONG).show();
                submitListener.host.finish();
                return;
            case 12:
                CourseGoalSaveListener courseGoalSaveListener = (CourseGoalSaveListener) target;
                // The request must deliver the body as a raw String, or this cast fails. A
                // JSONException is only logged, and the success toast below still shows.
                String courseJson = (String) result;
                Objects.requireNonNull(courseGoalSaveListener);
                try {
                    JSONObject jSONObject = new JSONObject(courseJson).getJSONObject("response");
                    Course course = new Course();
                    // The id is cast to Integer, so a non-integer id throws ClassCastException
                    // instead of JSONException and is not caught here.
                    course.id = (Integer) jSONObject.get("id");
                    // String concatenation turns any JSON value into text; a JSON null becomes the
                    // text "null".
                    course.relationshipId = "" + jSONObject.get("relationshipId");
                    course.isMalaCourse = jSONObject.getBoolean("isMalaCourse");
                    course.name = jSONObject.getString("name");
                    course.timeGoal = "" + jSONObject.get("timeGoal");
                    course.repetitionsGoal = "" + jSONObject.get("repetitionsGoal");
                    course.initialSeconds = "" + jSONObject.get("initialSeconds");
                    course.initialRepetitions = "" + jSONObject.get("initialRepetitions");
                    // The stored course is found by its name, not by its id.
                    CourseRepository.updateCourseByName(course.name, course);
                } catch (JSONException e) {
                    Log.d("JSON", "JSON error: " + e.getMessage());
                }
                Toast.makeText(courseGoalSaveListener.activity.getApplicationContext(), courseGoalSaveListener.activity.getResources().getString(R.string.exito), Toast.LENGTH_LONG).show();
                return;
            default:
                // Any type other than 8 or 12 lands here, so the target must then be a
                // ResultCallback.
                ResultCallback resultCallback = (ResultCallback) target;
                resultCallback.onSuccess();
                return;
        }
    }

    public ActionCallback(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        switch (type) {
            case 6:
                TokenActivity tokenActivity = (TokenActivity) target;
                // For type 6, a failed request still moves the user on to the main tabs.
                tokenActivity.navigateToMainTabs();
                return;
            default:
                RequestToBeForgottenActivity.SubmitListener submitListener = (RequestToBeForgottenActivity.SubmitListener) target;
                RequestToBeForgottenActivity requestToBeForgottenActivity = submitListener.host;
                // Listeners are bound again so the user can retry; the error toast shows, and the
                // activity stays open.
                requestToBeForgottenActivity.bindListeners();
                RequestToBeForgottenActivity toastActivity = submitListener.host;
                Toast.makeText(toastActivity.currentActivity, toastActivity.getResources().getString(R.string.gdpr_error_request), Toast.LENGTH_LONG).show();
                return;
        }
    }

    @Override
    public final void execute(Realm realm) {
        MeditationSession meditationSession = (MeditationSession) target;
        // The max is null when no sessions exist, so the first copy gets key 0. With a highest id
        // of 4, the copy gets key 5.
        Number lastId = Realm.getDefaultInstance().where(MeditationSession.class).max("id");
        // the copy gets the next primary key after the current highest one
        MeditationSession copy = realm.createObject(MeditationSession.class, lastId == null ? 0 : lastId.intValue() + 1);
        // The target is the source session; six fields are copied onto the new managed object.
        copy.setFromHour(meditationSession.getFromHour());
        copy.setFromMinuteCode(meditationSession.getFromMinuteCode());
        copy.setToHour(meditationSession.getToHour());
        copy.setToMinuteCode(meditationSession.getToMinuteCode());
        copy.setReminderCount(meditationSession.getReminderCount());
        copy.setMessage(meditationSession.getMessage());
    }

    // The chart asks a ValueFormatter (a class) for each axis label; this one gives axisLabel's label.
    public final ValueFormatter axisFormatter() {
        return new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return axisLabel(value);
            }
        };
    }

    public final String axisLabel(float f) {
        switch (type) {
            case 10:
                BarGraphTask barGraphTask = (BarGraphTask) target;
                Objects.requireNonNull(barGraphTask);
                ArrayList arrayList = new ArrayList();
                // The loop builds the labels "0" up to the calendar's largest possible day of
                // month. The bound is inclusive, so a 31-day maximum gives 32 labels.
                for (int i = 0; i <= barGraphTask.statsFragment.calendar.getMaximum(Calendar.DAY_OF_MONTH); i++) {
                    arrayList.add("" + i);
                }
                // The float is truncated toward zero: 3.7 gives "3" and -0.5 gives "0". An index
                // outside the list yields null, so that axis position has no label.
                if (arrayList.size() > ((int) f) && ((int) f) >= 0) {
                    return (String) arrayList.get((int) f);
                }
                return null;
            default:
                LineGraphTask lineGraphTask = (LineGraphTask) target;
                Objects.requireNonNull(lineGraphTask);
                ArrayList dayLabels = new ArrayList();
                for (int i = 0; i <= lineGraphTask.statsFragment.calendar.getMaximum(Calendar.DAY_OF_MONTH); i++) {
                    dayLabels.add("" + i);
                }
                // This applies the same range check as the bar branch, written the other way
                // round; e.g. 40.0 with 32 labels returns null.
                if (dayLabels.size() <= ((int) f) || ((int) f) < 0) {
                    return null;
                }
                return (String) dayLabels.get((int) f);
        }
    }
}
