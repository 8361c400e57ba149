package app.callback;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import analytics.Analytics;

import app.api.ApiRequests;
import app.data.ActivityErrorListener;
import app.data.UserInfoTask;
import app.model.AppPreferences;
import app.model.PendingRecord;
import app.model.ScheduleEntry;
import app.model.ServerRecord;
import app.model.UserProfile;
import app.ui.handlers.ActivityResponseListener;
import app.ui.handlers.LoginErrorHandler;
import app.ui.handlers.ProfileController;

import common.Payload;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import listeners.TaskCallback;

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

import requests.RequestTask;

import results.ResultHandler;

import signup.OnErrorSignup;
import signup.OnSuccessSignUp;

import stores.CourseRepository2;
import stores.PracticeStore;
import stores.SessionStore;

import threads.ThreadTask;

/**
 * One class serves several callbacks. kind picks the branch, and target, secondary and tertiary
 * are cast to different types per kind. The constructor arguments must match the types that kind's
 * branch expects, or a ClassCastException follows.
 */
public final class ResultDispatcher implements TaskCallback, Response.ErrorListener, Response.Listener {

    public final int kind;
    public final Object target;
    public final Object secondary;
    public final Object tertiary;

    @Override
    public final void handleCompletion(Exception exception) {
        // Every kind takes this one branch.
        switch (this.kind) {
            default:
                SyncTask syncTask = (SyncTask) this.target;
                ResultHandler resultHandler = (ResultHandler) this.secondary;
                Payload payload = (Payload) this.tertiary;
                // A null exception means success. Any non-null exception skips the sync thread and
                // goes straight to setError.
                if (exception == null) {
                    CountDownLatch latch = new CountDownLatch(1);
                    new Thread(new ThreadTask(syncTask, latch, 4)).start();
                    // Waits up to two seconds for the task, restoring the interrupt flag afterwards
                    boolean interrupted = false;
                    try {
                        long remainingNanos = TimeUnit.SECONDS.toNanos(2L);
                        long deadline = System.nanoTime() + remainingNanos;
                        while (true) {
                            try {
                                latch.await(remainingNanos, TimeUnit.NANOSECONDS);
                                // The loop also ends when the await times out. setResult below
                                // runs whether or not the task finished within the two seconds.
                                break;
                            } catch (InterruptedException e) {
                                interrupted = true;
                                // The deadline stays fixed, so each retry after an interrupt waits
                                // only the time left. An interrupt at 1.5 s leaves about 0.5 s for
                                // the next await, not a fresh 2 s.
                                remainingNanos = deadline - System.nanoTime();
                            }
                        }
                    } finally {
                        if (interrupted) {
                            // The interrupt flag is set again only after waiting is over, so a
                            // pending interrupt cannot cut later awaits short, yet callers still
                            // see it.
                            Thread.currentThread().interrupt();
                        }
                    }
                    resultHandler.setResult(payload);
                    return;
                }
                resultHandler.setError(exception);
                break;
        }
    }

    @Override
    public final void onResponse(Object result) {
        // Kinds 3 to 6 have their own branches. Any other kind falls to the sign-up branch at the
        // end.
        switch (this.kind) {
            case 3: {
                LoginActivity loginActivity = (LoginActivity) this.target;
                String response = (String) this.secondary;
                String email = (String) this.tertiary;
                String body = (String) result;
                try {
                    // Only the first element of the response array is read. An empty array throws
                    // JSONException, which is caught below, so no profile is saved and no further
                    // request is made.
                    JSONObject jsonObject = new JSONObject(body).getJSONArray("response").getJSONObject(0);
                    UserProfile userProfile = new UserProfile();
                    loginActivity.profile = userProfile;
                    userProfile.phone = response;
                    userProfile.email = email;
                    // Quote characters are stripped from these strings. id_gluu is stored as it
                    // stands, without stripping.
                    userProfile.name = jsonObject.get("first_name").toString().replace("\"", "");
                    loginActivity.profile.lastName = jsonObject.get("last_name").toString().replace("\"", "");
                    loginActivity.profile.token = jsonObject.get("token").toString().replace("\"", "");
                    loginActivity.profile.nickname = jsonObject.get("oauth_token").toString().replace("\"", "");
                    loginActivity.profile.address = jsonObject.get("id_gluu").toString();
                    // A non-numeric id throws NumberFormatException, which the JSONException
                    // handler does not catch.
                    loginActivity.profile.points = Integer.parseInt(jsonObject.get("id").toString());

                    // The profile is saved before the follow-up fetch, so the fetch callbacks work
                    // on a profile that is already stored.
                    CourseRepository2.save(loginActivity.profile);

                    LoginActivity activity = loginActivity.activity;
                    UserProfile savedProfile = loginActivity.profile;
                    ApiRequests.fetchIndexedData(activity, savedProfile.token, savedProfile.points, new UserInfoTask(loginActivity, activity, savedProfile, 2), new LoginErrorHandler(loginActivity));
                } catch (JSONException e) {
                    e.printStackTrace();
                    loginActivity.appInstance.log("Error download user info", e.getMessage());
                    loginActivity.appInstance.recordException(e);
                }
                return;
            }
            case 4: {
                SplashActivity splashActivity = (SplashActivity) this.target;
                ServerRecord record = (ServerRecord) this.secondary;
                PendingRecord pending = (PendingRecord) this.tertiary;
                String body = (String) result;
                try {
                    // SessionStore.save runs only if the id parses. On a JSON error it is skipped,
                    // but startup still continues below.
                    record.setId(Integer.parseInt(new JSONObject(body).getJSONArray("response").getJSONObject(0).get("id").toString()));
                    SessionStore.save(pending.getData());
                } catch (JSONException e) {
                    Log.d("SplashActivity", "Error json: " + e.getMessage());
                }
                // This runs on both success and JSON failure, so a bad response never stalls the
                // splash screen.
                splashActivity.continueStartup();
                return;
            }
            case 5: {
                TokenActivity tokenActivity = (TokenActivity) this.target;
                Context context = (Context) this.secondary;
                UserProfile userProfile = (UserProfile) this.tertiary;
                JSONObject jSONObject = (JSONObject) result;
                Log.i("TOKEN_ACTIVITY", "getAllMalaPractices: " + TokenActivity.formatForLog(jSONObject.toString()));
                // The store is emptied before parsing. A JSON error partway through leaves only
                // the entries added before the failing item.
                PracticeStore.clear();
                try {
                    for (int index = 0; index < jSONObject.getJSONArray("response").length(); index++) {
                        ScheduleEntry scheduleEntry = new ScheduleEntry();
                        JSONObject item = jSONObject.getJSONArray("response").getJSONObject(index);
                        scheduleEntry.priority = Integer.parseInt(item.getString("id"));
                        scheduleEntry.scheduledAt = AppPreferences.parseDate(item.getString("dateString"));
                        scheduleEntry.slot = Integer.parseInt(item.getString("beads"));
                        scheduleEntry.capacity = Integer.parseInt(item.getString("malaSize"));
                        scheduleEntry.room = item.getString("elapsed");
                        scheduleEntry.location = item.getString("feelingString");
                        scheduleEntry.notes = item.getString("placeString");
                        scheduleEntry.instructor = item.getString("notes");
                        // A JSON null read through getString gives the text "null". It is stored
                        // as an empty string instead.
                        if (scheduleEntry.instructor.equals("null")) {
                            scheduleEntry.instructor = "";
                        }
                        scheduleEntry.weight = Integer.parseInt(item.getJSONObject("course").getString("id"));
                        scheduleEntry.headline = item.getJSONObject("course").getString("name");
                        PracticeStore.add(scheduleEntry);
                    }
                } catch (JSONException e) {
                    Log.i("TOKEN_ACTIVITY", "getAllMalaPracticesError : " + e.toString());
                }
                Log.i("TOKEN_ACTIVITY", "downloadTimerPractces");
                // Settings load whether or not the practice list parsed, so the next step always
                // follows.
                ApiRequests.loadSettings(context, userProfile.getAccessToken(), new ActivityResponseListener(tokenActivity, 2), new ActivityErrorListener(tokenActivity, 6));
                return;
            }
            case 6: {
                SaveMalaPracticeActivity saveActivity = (SaveMalaPracticeActivity) this.target;
                ScheduleEntry practice = (ScheduleEntry) this.secondary;
                Context context = (Context) this.tertiary;
                saveActivity.trackPractice(practice, "OUT");
                int calvevexId = practice.getCalvevexId();
                Realm realm = Realm.getDefaultInstance();
                // The lookup and writes below happen between this call and realm.y().
                realm.n();
                RealmQuery query = realm.where(ScheduleEntry.class);
                query.a("calvevexId", calvevexId);
                // The entry is matched on calvevexId from the edited practice. Every field from
                // practice is then copied onto the stored entry.
                ScheduleEntry stored = (ScheduleEntry) query.c();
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
                realm.S(stored);
                realm.y();
                // The toast, hiding the loading view and finishing the screen come after the store
                // write, so the screen closes only once the change is made.
                Toast.makeText(context, saveActivity.getResources().getString(R.string.descripcion), Toast.LENGTH_LONG).show();
                saveActivity.loadingView.setVisibility(View.GONE);
                saveActivity.finish();
                return;
            }
            default: {
                SignUpActivity signUpActivity = (SignUpActivity) this.target;
                Context context = (Context) this.secondary;
                UserProfile userProfile = (UserProfile) this.tertiary;
                JSONObject jSONObject = (JSONObject) result;
                Log.i("RegisterActivity", "getAllMalaPractices: " + SignUpActivity.formatForLog(jSONObject.toString()));
                // This mirrors the TokenActivity branch, but ends with the sign-up success and
                // error listeners.
                PracticeStore.clear();
                try {
                    for (int index = 0; index < jSONObject.getJSONArray("response").length(); index++) {
                        ScheduleEntry scheduleEntry = new ScheduleEntry();
                        JSONObject item = jSONObject.getJSONArray("response").getJSONObject(index);
                        scheduleEntry.priority = Integer.parseInt(item.getString("id"));
                        scheduleEntry.scheduledAt = AppPreferences.parseDate(item.getString("dateString"));
                        scheduleEntry.slot = Integer.parseInt(item.getString("beads"));
                        scheduleEntry.capacity = Integer.parseInt(item.getString("malaSize"));
                        scheduleEntry.room = item.getString("elapsed");
                        scheduleEntry.location = item.getString("feelingString");
                        scheduleEntry.notes = item.getString("placeString");
                        scheduleEntry.instructor = item.getString("notes");
                        // A JSON null read through getString gives the text "null". It is stored
                        // as an empty string instead.
                        if (scheduleEntry.instructor.equals("null")) {
                            scheduleEntry.instructor = "";
                        }
                        scheduleEntry.weight = Integer.parseInt(item.getJSONObject("course").getString("id"));
                        scheduleEntry.headline = item.getJSONObject("course").getString("name");
                        PracticeStore.add(scheduleEntry);
                    }
                } catch (JSONException e) {
                    Log.i("RegisterActivity", "getAllMalaPracticesError : " + e.toString());
                }
                Log.i("RegisterActivity", "downloadTimerPractces");
                ApiRequests.loadSettings(context, userProfile.getAccessToken(), new OnSuccessSignUp(signUpActivity, 2), new OnErrorSignup(signUpActivity, 1));
                return;
            }
        }
    }

    @Override
    public final void onErrorResponse(VolleyError apiError) {
        // Every kind takes this one branch.
        switch (this.kind) {
            default:
                ProfileController profileController = (ProfileController) this.target;
                String newName = (String) this.secondary;
                String newLastName = (String) this.tertiary;
                Log.i("EditProfile", "updateUserInformation: " + apiError.getMessage());
                // The payload holds the user's calvevexId and access token along with the attempted
                // names, and is sent on its own thread together with the error.
                HashMap hashMap = new HashMap();
                hashMap.put("calvevexId", profileController.activity.user.getCalvevexId());
                hashMap.put("newName", newName);
                hashMap.put("newLastName", newLastName);
                hashMap.put("accessToken", profileController.activity.user.getAccessToken());
                String jsonObject = new JSONObject(hashMap).toString();
                Analytics analytics = Analytics.getInstance();
                new Thread(new RequestTask(analytics, jsonObject, apiError, 1)).start();
                return;
        }
    }

    /**
     * The argument order differs from the field order. The int selector comes last, while obj,
     * obj2 and obj3 fill target, secondary and tertiary.
     */
    public ResultDispatcher(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.target = obj;
        this.secondary = obj2;
        this.tertiary = obj3;
    }
}
