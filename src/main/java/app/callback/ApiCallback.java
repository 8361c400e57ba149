/*
 * Turns each server reply into local storage updates and then starts the next request in a chain,
 * so one callback object carries everything the next step needs. The constructor's type picks the
 * branch, and the three Object slots are cast to whatever that branch expects. Callers must pass
 * the slots in that branch's order, or the cast throws ClassCastException. Branches 5, 9 and 11
 * read a JSONObject reply, while 6 and the default branch parse a String, so the request issuing
 * each type must deliver the matching response type. JSON errors are only logged, and every branch
 * except 6 still moves on to its next step after one.
 */
package app.callback;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.LoginActivity;
import org.calvevex.calvevex_meditation_tracker.TokenActivity;
import org.calvevex.calvevex_meditation_tracker.mala_practices_operations.CourseManagerEditMalaGoalActivity;
import org.calvevex.calvevex_meditation_tracker.sign_up.SignUpActivity;

import app.api.ApiRequests;
import app.data.ActionCallback;
import app.data.CourseRepository;
import app.data.PracticeStore;
import app.model.AppPreferences;
import app.model.Course;
import app.model.ScheduleEntry;
import app.model.UserProfile;
import app.sync.DailyRemindersFragment;
import app.sync.SyncResponseHandler;
import app.ui.handlers.LoginErrorHandler;
import signup.SignUpSuccessHandler;

/**
 * Server replies whose branch is chosen by type; first, second and third are cast per type:
 * 5 LoginActivity, Context, UserProfile (mala practices after sign-in); 6 TokenActivity, password,
 * email (registration); 9 DailyRemindersFragment, UserProfile, Context (current user during sync);
 * 10 CourseManagerEditMalaGoalActivity, Context, course name (course goal saved); 11 SignUpActivity,
 * Context, UserProfile (courses after sign-up).
 */
public final class ApiCallback implements Response.Listener {
    /**
     * Chooses the branch in onResponse; any value other than 5, 6, 9 and 11 falls to the
     * course-goal branch.
     */
    public final int type;
    public final Object first;
    public final Object second;
    public final Object third;

    public ApiCallback(Object first, Object second, Object third, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onResponse(Object response) {
        switch (type) {
            case 5: {
                LoginActivity activity = (LoginActivity) first;
                Context context = (Context) second;
                UserProfile profile = (UserProfile) third;
                // The server's mala practices replace the stored ones; the timer practices come
                // next, and LoginErrorHandler opens the main tabs after them or on an error.
                PracticeStore.deleteAllMalaPractices();
                try {
                    // A JSON failure part-way through keeps the practices added before the bad
                    // item and drops the rest, since the old ones were already deleted.
                    JSONArray practices = ((JSONObject) response).getJSONArray("response");
                    for (int i = 0; i < practices.length(); i++) {
                        JSONObject item = practices.getJSONObject(i);
                        ScheduleEntry entry = new ScheduleEntry();
                        // Numbers arrive as strings; a non-numeric value throws
                        // NumberFormatException, which the JSONException catch does not take.
                        entry.calvevexId = Integer.parseInt(item.getString("id"));
                        entry.date = AppPreferences.parseDate(item.getString("dateString"));
                        entry.beads = Integer.parseInt(item.getString("beads"));
                        entry.malaSize = Integer.parseInt(item.getString("malaSize"));
                        entry.elapsed = item.getString("elapsed");
                        entry.feeling = item.getString("feelingString");
                        entry.place = item.getString("placeString");
                        // A JSON null note is stored as an empty string.
                        entry.notes = item.isNull("notes") ? "" : item.getString("notes");
                        entry.courseId = Integer.parseInt(item.getJSONObject("course").getString("id"));
                        entry.courseName = item.getJSONObject("course").getString("name");
                        PracticeStore.addMalaPractice(entry);
                    }
                } catch (JSONException e) {
                    Log.i("LoginActivity", "getAllMalaPracticesError : " + e);
                }
                LoginErrorHandler next = new LoginErrorHandler(activity);
                // The token comes from the profile passed in third, not from the reply.
                ApiRequests.loadTimerPractices(context, profile.getToken(), next, next);
                return;
            }
            case 6: {
                TokenActivity activity = (TokenActivity) first;
                // The new user is stored, then its practices load as after a sign-in.
                try {
                    // Only the first user in the reply's array is read; an empty array throws
                    // JSONException, and then nothing is saved and no request follows.
                    JSONObject user = new JSONObject((String) response).getJSONArray("response").getJSONObject(0);
                    UserProfile profile = new UserProfile();
                    // The reply supplies names, tokens and ids; password and email come from the
                    // second and third slots.
                    profile.password = (String) second;
                    profile.email = (String) third;
                    profile.firstName = user.getString("first_name");
                    profile.lastName = user.getString("last_name");
                    profile.token = user.getString("token");
                    profile.oauthToken = user.getString("oauth_token");
                    profile.gluuId = user.getString("id_gluu");
                    profile.userId = Integer.parseInt(user.getString("id"));
                    // Saved before the practices request, so a failing request still leaves the
                    // user stored; a missing field above skips both the save and the request.
                    CourseRepository.saveUser(profile);
                    Context context = activity.getApplicationContext();
                    // The reply is handed to a type 5 ResultDispatcher holding the same activity,
                    // context and profile; an ActionCallback of type 6 is the other listener.
                    ApiRequests.loadMalaPractices(context, profile.getToken(), new ResultDispatcher(activity, context, profile, 5), new ActionCallback(activity, 6));
                } catch (JSONException e) {
                    Log.i("TOKEN_ACTIVITY", "register: " + e);
                }
                return;
            }
            case 9: {
                DailyRemindersFragment fragment = (DailyRemindersFragment) first;
                UserProfile profile = (UserProfile) second;
                Context context = (Context) third;
                // The user's names as the server has them; then the timer practices, whose
                // handler ends the sync on success or error.
                try {
                    // Only first and last name are taken from the reply; the other profile fields
                    // keep their local values.
                    JSONObject user = ((JSONObject) response).getJSONArray("response").getJSONObject(0);
                    profile.firstName = user.getString("first_name");
                    profile.lastName = user.getString("last_name");
                    CourseRepository.updateUser(profile);
                } catch (JSONException e) {
                    Log.i("syncOperations", "getCurrentUser : " + e);
                }
                // Runs even when the user reply failed to parse, with the profile's names left as
                // they were.
                SyncResponseHandler next = new SyncResponseHandler(fragment);
                ApiRequests.loadTimerPractices(context, profile.getToken(), next, next);
                return;
            }
            case 11: {
                SignUpActivity signUp = (SignUpActivity) first;
                Context context = (Context) second;
                UserProfile profile = (UserProfile) third;
                // The new user's courses, as after a login; then the mala practices
                CourseRepository.deleteAllCourses();
                try {
                    // Stored courses were cleared first, so a JSON error part-way keeps only the
                    // courses parsed before it.
                    JSONArray courses = ((JSONObject) response).getJSONArray("response");
                    for (int i = 0; i < courses.length(); i++) {
                        JSONObject item = courses.getJSONObject(i);
                        Course course = new Course();
                        course.id = Integer.parseInt(item.getString("id"));
                        course.name = item.getString("name");
                        course.timeGoal = item.getString("timeGoal");
                        // isMalaCourse must be a JSON boolean or the text true/false; the goals
                        // and initial values are kept as strings.
                        course.isMalaCourse = item.getBoolean("isMalaCourse");
                        course.repetitionsGoal = item.getString("repetitionsGoal");
                        course.initialRepetitions = item.getString("initialRepetitions");
                        course.initialSeconds = item.getString("initialSeconds");
                        course.relationshipId = item.getString("relationshipId");
                        CourseRepository.addCourse(course);
                    }
                } catch (JSONException e) {
                    Log.i("RegisterActivity", "getUserCourses: " + e);
                }
                // The reply goes to a type 11 ResultDispatcher holding the same sign-up screen,
                // context and profile; a SignUpSuccessHandler with 1 is the other listener.
                ApiRequests.loadMalaPractices(context, profile.getToken(), new ResultDispatcher(signUp, context, profile, 11), new SignUpSuccessHandler(signUp, 1));
                return;
            }
            default: {
                // Serves type 10 and any other unlisted type; second is the Context for the toast
                // and third is the name the stored course is found by.
                CourseManagerEditMalaGoalActivity activity = (CourseManagerEditMalaGoalActivity) first;
                Context context = (Context) second;
                // The course as the server saved it replaces the stored course of that name.
                try {
                    JSONObject json = new JSONObject((String) response).getJSONObject("response");
                    Course course = new Course();
                    course.id = json.getInt("id");
                    course.name = json.getString("name");
                    course.isMalaCourse = json.getBoolean("isMalaCourse");
                    // Concatenating with "" turns any JSON value into its text, so a number 3600
                    // becomes "3600" and a JSON null becomes "null"; case 11 reads these fields
                    // with getString instead.
                    course.relationshipId = "" + json.get("relationshipId");
                    course.timeGoal = "" + json.get("timeGoal");
                    course.repetitionsGoal = "" + json.get("repetitionsGoal");
                    course.initialSeconds = "" + json.get("initialSeconds");
                    course.initialRepetitions = "" + json.get("initialRepetitions");
                    // Looked up by the name passed as third, so the saved course may carry a
                    // different name from the server.
                    CourseRepository.updateCourseByName((String) third, course);
                } catch (JSONException e) {
                    Log.d("JSON", "JSON error: " + e.getMessage());
                }
                // The success toast and finish run even after a JSON error, so the screen closes
                // whether or not the stored course changed.
                Toast.makeText(context, activity.getResources().getString(R.string.exito), Toast.LENGTH_LONG).show();
                activity.finish();
            }
        }
    }
}
