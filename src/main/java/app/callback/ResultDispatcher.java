/*
 * Routes Volley success and error callbacks to one of several screens, chosen by the int kind
 * given at construction. The three Object fields carry the screen and its extra values, each cast
 * to the type the chosen branch expects. On success, kinds 3 and 4 parse a String body, while kind
 * 5 and the default branch parse a JSONObject; each branch stores results locally, then either
 * starts the next request or continues or closes the screen. Any error, whatever the kind, is
 * handled as a failed profile update and reported to Crashlytics. The kind must match the objects
 * passed in, or the casts throw ClassCastException.
 */
package app.callback;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.api.ApiRequests;
import app.data.ActionCallback;
import app.data.UserInfoTask;
import app.model.AppPreferences;
import app.model.ScheduleEntry;
import app.model.Announcement;
import app.model.UserProfile;
import app.ui.handlers.ErrorCallback;
import app.ui.handlers.LoginErrorHandler;
import app.ui.handlers.ProfileController;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.HashMap;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;
import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.LoginActivity;
import org.calvevex.calvevex_meditation_tracker.SplashActivity;
import org.calvevex.calvevex_meditation_tracker.TokenActivity;
import org.calvevex.calvevex_meditation_tracker.mala_practices_operations.SaveMalaPracticeActivity;
import org.calvevex.calvevex_meditation_tracker.sign_up.SignUpActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import signup.SignUpErrorHandler;
import signup.SignUpSuccessHandler;

import app.data.CourseRepository;
import app.data.PracticeStore;
import app.data.SessionStore;

/**
 * Implementing both listener interfaces lets one instance serve as either the success or the error
 * callback of a request; because Response.Listener is used raw, onResponse receives a plain
 * Object.
 */
public final class ResultDispatcher implements Response.ErrorListener, Response.Listener {

    /**
     * Picks the branch in onResponse: 3, 4, 5 or 6, and any other value goes to the default
     * branch; onErrorResponse does not look at it.
     */
    public final int kind;
    /**
     * The screen the callback acts on; its concrete type depends on kind, for example
     * LoginActivity for 3 and SaveMalaPracticeActivity for 6.
     */
    public final Object target;
    /**
     * Extra values whose types also depend on kind; for kind 3 both are Strings, for kinds 5 and
     * default they are a Context and a UserProfile.
     */
    public final Object secondary;
    public final Object tertiary;

    /**
     * result is a String for kinds 3 and 4 and a JSONObject for kind 5 and the default, matching
     * how each request was made; kind 6 ignores it.
     */
    @Override
    public final void onResponse(Object result) {
        switch (this.kind) {
            case 3: {
                LoginActivity loginActivity = (LoginActivity) this.target;
                String lastName = (String) this.secondary;
                String email = (String) this.tertiary;
                String body = (String) result;
                try {
                    // Only the first element of the response array is read; an empty array throws
                    // JSONException, which is caught below, so nothing is saved and no course
                    // fetch starts.
                    JSONObject jsonObject = new JSONObject(body).getJSONArray("response").getJSONObject(0);
                    UserProfile userProfile = new UserProfile();
                    loginActivity.profile = userProfile;
                    userProfile.phone = lastName;
                    userProfile.email = email;
                    // Quote characters are stripped from the names and tokens, while gluuId keeps
                    // its text as returned.
                    userProfile.firstName = jsonObject.get("first_name").toString().replace("\"", "");
                    loginActivity.profile.lastName = jsonObject.get("last_name").toString().replace("\"", "");
                    loginActivity.profile.token = jsonObject.get("token").toString().replace("\"", "");
                    loginActivity.profile.oauthToken = jsonObject.get("oauth_token").toString().replace("\"", "");
                    loginActivity.profile.gluuId = jsonObject.get("id_gluu").toString();
                    // The id must be an integer string; a NumberFormatException is not caught by
                    // the JSONException handler.
                    loginActivity.profile.userId = Integer.parseInt(jsonObject.get("id").toString());

                    // The profile is saved locally before the course fetch starts, and that fetch
                    // takes its token and user id from the same profile.
                    CourseRepository.saveUser(loginActivity.profile);

                    LoginActivity activity = loginActivity.activity;
                    UserProfile savedProfile = loginActivity.profile;
                    // UserInfoTask with 2 receives the course reply and LoginErrorHandler its
                    // failure, chaining the login flow into the next request.
                    ApiRequests.fetchUserCourses(activity, savedProfile.token, savedProfile.userId, new UserInfoTask(loginActivity, activity, savedProfile, 2), new LoginErrorHandler(loginActivity));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The message goes in as a custom key and the exception is recorded, so the
                    // failure reaches Crashlytics though the user is shown nothing here.
                    loginActivity.crashlytics.setCustomKey("Error download user info", e.getMessage());
                    loginActivity.crashlytics.recordException(e);
                }
                return;
            }
            case 4: {
                SplashActivity splashActivity = (SplashActivity) this.target;
                Announcement record = (Announcement) this.secondary;
                String body = (String) result;
                try {
                    // The practice is stored only if the id parses. On a JSON error it is skipped,
                    // but startup still continues below.
                    record.setCalvevexId(Integer.parseInt(new JSONObject(body).getJSONArray("response").getJSONObject(0).get("id").toString()));
                    SessionStore.addTimePractice(record);
                } catch (JSONException e) {
                    Log.d("SplashActivity", "Error json: " + e.getMessage());
                }
                splashActivity.continueStartup();
                return;
            }
            case 5: {
                TokenActivity tokenActivity = (TokenActivity) this.target;
                Context context = (Context) this.secondary;
                UserProfile userProfile = (UserProfile) this.tertiary;
                JSONObject json = (JSONObject) result;
                Log.i("TOKEN_ACTIVITY", "getAllMalaPractices: " + TokenActivity.formatJson(json.toString()));
                // All local mala practices are deleted before the loop, so the stored list is
                // replaced by the server's; if parsing fails on one item, only the items before it
                // remain.
                PracticeStore.deleteAllMalaPractices();
                try {
                    // Each array item becomes a new ScheduleEntry; an item with id "12", beads
                    // "108" and malaSize "108" yields calvevexId 12, beads 108 and malaSize 108.
                    for (int index = 0; index < json.getJSONArray("response").length(); index++) {
                        ScheduleEntry scheduleEntry = new ScheduleEntry();
                        JSONObject item = json.getJSONArray("response").getJSONObject(index);
                        scheduleEntry.calvevexId = Integer.parseInt(item.getString("id"));
                        scheduleEntry.date = AppPreferences.parseDate(item.getString("dateString"));
                        scheduleEntry.beads = Integer.parseInt(item.getString("beads"));
                        scheduleEntry.malaSize = Integer.parseInt(item.getString("malaSize"));
                        scheduleEntry.elapsed = item.getString("elapsed");
                        scheduleEntry.feeling = item.getString("feelingString");
                        scheduleEntry.place = item.getString("placeString");
                        scheduleEntry.notes = item.getString("notes");
                        // A JSON null read through getString comes back as the text "null", so it
                        // is turned into an empty string here.
                        if (scheduleEntry.notes.equals("null")) {
                            scheduleEntry.notes = "";
                        }
                        // Course id and name come from a nested course object; a missing one
                        // throws and ends the loop at that item.
                        scheduleEntry.courseId = Integer.parseInt(item.getJSONObject("course").getString("id"));
                        scheduleEntry.courseName = item.getJSONObject("course").getString("name");
                        PracticeStore.addMalaPractice(scheduleEntry);
                    }
                } catch (JSONException e) {
                    Log.i("TOKEN_ACTIVITY", "getAllMalaPracticesError : " + e.toString());
                }
                Log.i("TOKEN_ACTIVITY", "downloadTimerPractces");
                // Timer practices are loaded next whether or not the mala parse succeeded, with
                // ErrorCallback and ActionCallback carrying the token screen onward.
                ApiRequests.loadTimerPractices(context, userProfile.getToken(), new ErrorCallback(tokenActivity, 2), new ActionCallback(tokenActivity, 6));
                return;
            }
            case 6: {
                SaveMalaPracticeActivity saveActivity = (SaveMalaPracticeActivity) this.target;
                ScheduleEntry practice = (ScheduleEntry) this.secondary;
                Context context = (Context) this.tertiary;
                // The edit is logged with the OUT label before the local copy is changed.
                saveActivity.logPractice(practice, "OUT");
                int calvevexId = practice.getCalvevexId();
                // The default Realm instance is used; the transaction has to be open before the
                // found object's setters are called.
                Realm realm = Realm.getDefaultInstance();
                // The lookup and writes below happen between this call and realm.commitTransaction().
                realm.beginTransaction();
                RealmQuery query = realm.where(ScheduleEntry.class);
                query.equalTo("calvevexId", calvevexId);
                // The entry is matched on calvevexId from the edited practice. Every field from
                // practice is then copied onto the stored entry.
                ScheduleEntry stored = (ScheduleEntry) query.findFirst();
                stored.setDate(practice.getDate());
                stored.setMalaSize(practice.getMalaSize());
                stored.setElapsed(practice.getElapsed());
                stored.setBeads(practice.getBeads());
                stored.setPlace(practice.getPlace());
                stored.setFeeling(practice.getFeeling());
                stored.setNotes(practice.getNotes());
                stored.setCourseId(practice.getCourseId());
                stored.setBeads(practice.getBeads());
                stored.setCourseName(practice.getCourseName());
                // The managed entry is written back by primary key, and the commit then makes all
                // changes permanent.
                realm.copyToRealmOrUpdate(stored);
                realm.commitTransaction();
                // The toast, hidden progress bar and finish run only after the commit, so the
                // screen closes only once the local update has been stored.
                Toast.makeText(context, saveActivity.getResources().getString(R.string.descripcion), Toast.LENGTH_LONG).show();
                saveActivity.progressBar.setVisibility(View.GONE);
                saveActivity.finish();
                return;
            }
            // Any kind other than 3 to 6 lands here, which repeats the kind 5 parsing for the
            // sign-up screen.
            default: {
                SignUpActivity signUpActivity = (SignUpActivity) this.target;
                Context context = (Context) this.secondary;
                UserProfile userProfile = (UserProfile) this.tertiary;
                JSONObject json = (JSONObject) result;
                Log.i("RegisterActivity", "getAllMalaPractices: " + SignUpActivity.formatJson(json.toString()));
                // As in kind 5, the local list is cleared first and refilled item by item from the
                // response array.
                PracticeStore.deleteAllMalaPractices();
                try {
                    for (int index = 0; index < json.getJSONArray("response").length(); index++) {
                        ScheduleEntry scheduleEntry = new ScheduleEntry();
                        JSONObject item = json.getJSONArray("response").getJSONObject(index);
                        scheduleEntry.calvevexId = Integer.parseInt(item.getString("id"));
                        scheduleEntry.date = AppPreferences.parseDate(item.getString("dateString"));
                        scheduleEntry.beads = Integer.parseInt(item.getString("beads"));
                        scheduleEntry.malaSize = Integer.parseInt(item.getString("malaSize"));
                        scheduleEntry.elapsed = item.getString("elapsed");
                        scheduleEntry.feeling = item.getString("feelingString");
                        scheduleEntry.place = item.getString("placeString");
                        scheduleEntry.notes = item.getString("notes");
                        // Same "null" text conversion as in kind 5, keeping notes empty rather
                        // than holding the word.
                        if (scheduleEntry.notes.equals("null")) {
                            scheduleEntry.notes = "";
                        }
                        scheduleEntry.courseId = Integer.parseInt(item.getJSONObject("course").getString("id"));
                        scheduleEntry.courseName = item.getJSONObject("course").getString("name");
                        PracticeStore.addMalaPractice(scheduleEntry);
                    }
                } catch (JSONException e) {
                    Log.i("RegisterActivity", "getAllMalaPracticesError : " + e.toString());
                }
                Log.i("RegisterActivity", "downloadTimerPractces");
                // The sign-up handlers receive the timer practice reply; as in kind 5, this
                // request starts even after a parse error.
                ApiRequests.loadTimerPractices(context, userProfile.getToken(), new SignUpSuccessHandler(signUpActivity, 2), new SignUpErrorHandler(signUpActivity, 1));
                return;
            }
        }
    }

    /**
     * With only a default case, every kind is treated as a profile update failure: target is a
     * ProfileController and secondary and tertiary hold the new first and last names.
     */
    @Override
    public final void onErrorResponse(VolleyError apiError) {
        switch (this.kind) {
            default:
                ProfileController profileController = (ProfileController) this.target;
                String newName = (String) this.secondary;
                String newLastName = (String) this.tertiary;
                Log.i("EditProfile", "updateUserInformation: " + apiError.getMessage());
                // The payload holds the user's calvevexId along with the attempted
                // names, and is sent to Crashlytics together with the error.
                HashMap details = new HashMap();
                details.put("calvevexId", profileController.activity.profile.getUserId());
                details.put("newName", newName);
                details.put("newLastName", newLastName);
                // JSONObject built from the map gives an object such as
                // {"calvevexId":7,"newName":"A","newLastName":"B"}; key order follows the HashMap
                // and is not fixed.
                String payload = new JSONObject(details).toString();
                FirebaseCrashlytics.getInstance().log(payload);
                // The log line is written first, so it is attached to this recorded error.
                FirebaseCrashlytics.getInstance().recordException(apiError);
                return;
        }
    }

    /**
     * The argument order differs from the field order. The int selector comes last, after
     * target, secondary and tertiary.
     */
    public ResultDispatcher(Object target, Object secondary, Object tertiary, int kind) {
        // Values are stored as given; nothing is checked until a callback casts them.
        this.kind = kind;
        this.target = target;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }
}
