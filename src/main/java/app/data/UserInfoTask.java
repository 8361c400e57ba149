/*
 * Handles Volley replies for several screens, with type choosing which onResponse branch runs and
 * the three untyped slots carrying that branch's context. The branches save an edited profile and
 * close the editor, replace stored courses after login and then request mala practices, record a
 * server id during splash sync, delete a practice from stats, save a timer practice, or build and
 * store a newly signed-up user before fetching their courses. onErrorResponse never reads type:
 * every failure is handled as a mala-practice save that is kept offline.
 */
package app.data;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;
import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.EditProfileActivity;
import org.calvevex.calvevex_meditation_tracker.LoginActivity;
import org.calvevex.calvevex_meditation_tracker.SplashActivity;
import org.calvevex.calvevex_meditation_tracker.TokenActivity;
import org.calvevex.calvevex_meditation_tracker.mala_practices_operations.SaveMalaPracticeActivity;
import org.calvevex.calvevex_meditation_tracker.sign_up.SignUpActivity;
import org.calvevex.calvevex_meditation_tracker.timer_practices_operations.SaveTimerPracticeActivity;
import app.model.Announcement;
import app.model.Assignment;
import app.model.Course;
import app.model.ScheduleEntry;
import app.model.UserProfile;
import app.ui.handlers.ProfileController;
import app.reminders.MeditationSession;
import app.stats.StatsFragment;
import app.api.ApiRequests;
import app.callback.ApiCallback;
import app.callback.ResultDispatcher;
import app.ui.handlers.LoginErrorCallback;
import signup.SignUpSuccessHandler;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Each instance is used through one of two interfaces, and the method that runs decides how
 * first, second and third are cast. An instance built for one callback will throw
 * ClassCastException if it is invoked through another.
 */
public final class UserInfoTask implements Response.Listener, Response.ErrorListener {
    // Selects which callback body runs for this instance.
    public final int type;
    /**
     * What this slot holds depends on the branch: ProfileController for 1, LoginActivity for 2,
     * SplashActivity for 3, StatsFragment for 4, SignUpActivity for 6, SaveTimerPracticeActivity
     * for any other type, and SaveMalaPracticeActivity when onErrorResponse runs.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * References are stored without any check, so a slot whose class does not match type only
     * fails when the callback runs.
     */
    public UserInfoTask(Object first, Object second, Object third, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onResponse(Object obj) {
        // Types 5, 7 to 10 and any value without its own label run the timer-save branch. Case 6
        // is still reached through its own label even though it follows default.
        switch (this.type) {
            case 1:
                ProfileController profileController = (ProfileController) this.first;
                String firstName = (String) this.second;
                String lastName = (String) this.third;
                String updateResponse = (String) obj;
                Log.i("EditProfile", "updateUserInformation: " + updateResponse);
                // Removing the listener makes further taps on save do nothing while the screen
                // closes.
                profileController.activity.saveButton.setOnClickListener(null);
                // The new profile takes the names that were sent (second and third). Every other
                // field is copied from the activity's current profile, so the stored user differs
                // only in its names.
                UserProfile userProfile = new UserProfile();
                userProfile.firstName = firstName;
                userProfile.lastName = lastName;
                userProfile.gluuId = profileController.activity.profile.getGluuId();
                userProfile.oauthToken = profileController.activity.profile.getOauthToken();
                userProfile.email = profileController.activity.profile.getEmail();
                userProfile.token = profileController.activity.profile.getToken();
                userProfile.bio = profileController.activity.profile.getBio();
                userProfile.password = profileController.activity.profile.getPassword();
                userProfile.userId = profileController.activity.profile.getUserId();
                userProfile.active = profileController.activity.profile.isActive();
                userProfile.phone = profileController.activity.profile.getPhone();
                CourseRepository.updateUser(userProfile);
                EditProfileActivity editProfileActivity = profileController.activity;
                Toast.makeText(editProfileActivity.activity, editProfileActivity.getResources().getString(R.string.exito), Toast.LENGTH_SHORT).show();
                EditProfileActivity editProfileActivity2 = profileController.activity;
                ((InputMethodManager) editProfileActivity2.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editProfileActivity2.containerLayout.getWindowToken(), 0);
                profileController.activity.finish();
                break;
            case 2:
                LoginActivity loginActivity = (LoginActivity) this.first;
                Context context = (Context) this.second;
                UserProfile loginProfile = (UserProfile) this.third;
                JSONObject coursesJson = (JSONObject) obj;
                Log.i("LoginActivity", "getUserCourses: " + LoginActivity.formatJson(coursesJson.toString()));
                // Stored courses are cleared before parsing, so the server list replaces them. If
                // a JSONException hits partway through, courses added before the failing element
                // stay and the rest are not stored.
                CourseRepository.deleteAllCourses();
                try {
                    // Each element becomes one Course. For example, a response array of three
                    // objects gives i = 0, 1, 2 and three addCourse calls, with an id string of
                    // "42" stored as 42 and the goal and initial fields kept as strings.
                    for (int i = 0; i < coursesJson.getJSONArray("response").length(); i++) {
                        JSONObject courseJson = coursesJson.getJSONArray("response").getJSONObject(i);
                        Course course = new Course();
                        course.id = Integer.parseInt(courseJson.getString("id"));
                        course.name = courseJson.getString("name");
                        course.timeGoal = courseJson.getString("timeGoal");
                        course.isMalaCourse = courseJson.getBoolean("isMalaCourse");
                        course.repetitionsGoal = courseJson.getString("repetitionsGoal");
                        course.initialRepetitions = courseJson.getString("initialRepetitions");
                        course.initialSeconds = courseJson.getString("initialSeconds");
                        course.relationshipId = courseJson.getString("relationshipId");
                        CourseRepository.addCourse(course);
                    }
                } catch (JSONException unused) {
                    Log.i("LoginActivity", "getUserCourses: " + unused);
                }
                // This is the next step of the login chain. It runs whether or not the course
                // parsing succeeded, with success going to ApiCallback type 5 and failure to
                // LoginErrorCallback type 12.
                ApiRequests.loadMalaPractices(context, loginProfile.getToken(), new ApiCallback(loginActivity, context, loginProfile, 5), new LoginErrorCallback(loginActivity, 12));
                break;
            case 3:
                SplashActivity splashActivity = (SplashActivity) this.first;
                ScheduleEntry scheduleEntry = (ScheduleEntry) this.second;
                Announcement announcement = (Announcement) this.third;
                String splashResponse = (String) obj;
                try {
                    // The server id comes from the first element of the response array, so
                    // {"response":[{"id":"17"}]} sets 17. The offline record is only deleted after
                    // that id parsed. goToMainTabs runs in both cases.
                    scheduleEntry.setCalvevexId(Integer.parseInt(new JSONObject(splashResponse).getJSONArray("response").getJSONObject(0).getString("id")));
                    NoteRepository.deleteOfflineMalaPracticeById(announcement.getId());
                } catch (JSONException e) {
                    Log.d("SplashActivity", "Error json: " + e.getMessage());
                }
                splashActivity.goToMainTabs();
                break;
            case 4:
                StatsFragment statsFragment = (StatsFragment) this.first;
                MeditationSession meditationSession = (MeditationSession) this.second;
                DialogInterface dialogInterface = (DialogInterface) this.third;
                String deleteResponse = (String) obj;
                // The response body is not read. The local practice is removed by the session's
                // id, and the chart is redrawn before the dialog closes so it no longer shows that
                // practice.
                PracticeStore.deleteMalaPracticeByCalvevexId(meditationSession.id);
                statsFragment.new ChartRefresher().firstDraw();
                dialogInterface.dismiss();
                break;
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
            default:
                // If the id cannot be parsed, the practice is still stored locally without a
                // server id. After that the reset flag is written, the progress bar hidden and the
                // screen closed.
                SaveTimerPracticeActivity saveTimerPracticeActivity = (SaveTimerPracticeActivity) this.first;
                Announcement assignment = (Announcement) this.second;
                Context timerContext = (Context) this.third;
                String timerResponse = (String) obj;
                Log.i("XFGD", "Post timer practice response: " + TokenActivity.formatJson(timerResponse));
                try {
                    assignment.setCalvevexId(Integer.parseInt(new JSONObject(timerResponse).getJSONArray("response").getJSONObject(0).getString("id")));
                } catch (JSONException e) {
                    Log.i("XFGD", "Exception : " + e.toString());
                }
                SessionStore.addTimePractice(assignment);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background. The same preferences file is used by the offline mala path below.
                SharedPreferences.Editor editor = saveTimerPracticeActivity.getSharedPreferences("CalvevexMeditationTrackerPreferences", Context.MODE_PRIVATE).edit();
                editor.putString("reset_timer", "YES");
                editor.apply();
                saveTimerPracticeActivity.savePracticeProgressBar.setVisibility(View.GONE);
                Toast.makeText(timerContext, saveTimerPracticeActivity.getResources().getString(R.string.descripcion), Toast.LENGTH_LONG).show();
                saveTimerPracticeActivity.finish();
                break;
            case 6:
                SignUpActivity signUpActivity = (SignUpActivity) this.first;
                String email = (String) this.second;
                String password = (String) this.third;
                String signUpResponse = (String) obj;
                try {
                    // Only the first object of the response array is used. Quotes are stripped
                    // from names and tokens, so a value rendered as "abc" with quotes becomes abc,
                    // while id_gluu is kept as given and id is parsed to an int.
                    JSONObject userJson = new JSONObject(signUpResponse).getJSONArray("response").getJSONObject(0);
                    signUpActivity.profile = new UserProfile();
                    signUpActivity.profile.email = email;
                    signUpActivity.profile.password = password;
                    signUpActivity.profile.firstName = userJson.get("first_name").toString().replace("\"", "");
                    signUpActivity.profile.lastName = userJson.get("last_name").toString().replace("\"", "");
                    signUpActivity.profile.token = userJson.get("token").toString().replace("\"", "");
                    signUpActivity.profile.oauthToken = userJson.get("oauth_token").toString().replace("\"", "");
                    signUpActivity.profile.gluuId = userJson.get("id_gluu").toString();
                    signUpActivity.profile.userId = Integer.parseInt(userJson.get("id").toString());
                    CourseRepository.saveUser(signUpActivity.profile);
                    SignUpActivity hostActivity = signUpActivity.signUpActivity;
                    UserProfile newProfile = signUpActivity.profile;
                    // The profile is saved before the course request so it already exists when
                    // ApiCallback type 11 runs. Errors go to SignUpSuccessHandler type 1. If JSON
                    // parsing fails, nothing is saved or fetched, and the exception is sent to
                    // crashlytics with a custom key.
                    ApiRequests.fetchUserCourses(hostActivity, newProfile.token, newProfile.userId, new ApiCallback(signUpActivity, hostActivity, newProfile, 11), new SignUpSuccessHandler(signUpActivity, 1));
                } catch (JSONException e) {
                    e.printStackTrace();
                    signUpActivity.crashlytics.setCustomKey("Error download user info", e.getMessage());
                    signUpActivity.crashlytics.recordException(e);
                }
                break;
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Type is ignored here. The slots are always read as the mala-practice screen, its entry
        // and a context, whatever branch the success path would take.
        SaveMalaPracticeActivity saveMalaPracticeActivity = (SaveMalaPracticeActivity) this.first;
        ScheduleEntry scheduleEntry = (ScheduleEntry) this.second;
        Context context = (Context) this.third;
        Log.i("SaveMalaPractice", "Save practice... (NO internet connection)  ---> " + error.toString());
        // The failed entry is converted and kept as an offline practice, so it can be sent later.
        // The screen then hides its progress bar, shows the offline message, sets
        // reset_counter_fragment and closes, as the success path does for timers.
        NoteRepository.addOfflineMalaPractice(saveMalaPracticeActivity.toPracticeRecord(scheduleEntry));
        saveMalaPracticeActivity.progressBar.setVisibility(View.GONE);
        Toast.makeText(context, saveMalaPracticeActivity.getResources().getString(R.string.offline), Toast.LENGTH_LONG).show();
        SharedPreferences.Editor editor = saveMalaPracticeActivity.getSharedPreferences("CalvevexMeditationTrackerPreferences", Context.MODE_PRIVATE).edit();
        editor.putString("reset_counter_fragment", "YES");
        editor.apply();
        saveMalaPracticeActivity.finish();
    }
}
