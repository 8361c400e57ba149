package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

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
import app.data2.CourseRepository;
import app.data2.CourseRepository2;
import app.data2.NoteRepository;
import app.data2.PracticeStore;
import app.data2.SessionStore2;
import app.ui.handlers.ProfileController;
import app.reminders.MeditationSession;
import app.stats.StatsFragment;
import app.api.ApiRequests;
import callbacks.ApiCallback;
import actions.ActionHandler;
import signup.SignUpSuccessHandler;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import runtime.EventRecord;
import runtime.TransportContext;
import mapping.PriorityMapper;
import logging.DroppedEvent;

/**
 * Each instance is used through one of three interfaces, and the method that runs decides how
 * first, second and third are cast. An instance built for one callback will throw
 * ClassCastException if it is invoked through another.
 */
public final class UserInfoTask implements EventStore.Transaction, Response.Listener, Response.ErrorListener {
    // Selects which callback body runs for this instance.
    public final int type;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The meaning of the three objects depends on type and on which callback will fire. For
     * example, type 6 expects a SignUpActivity, an email and a password, and onError always
     * expects a SaveMalaPracticeActivity, a ScheduleEntry and a Context.
     */
    public UserInfoTask(Object first, Object second, Object third, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    // Stores the event; payloads larger than the row limit are split into chunks.
    @Override
    public final Object apply(Object obj) {
        EventStore eventStore = (EventStore) this.first;
        EventRecord eventRecord = (EventRecord) this.second;
        TransportContext transportContext = (TransportContext) this.third;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        long storageBytes = eventStore.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong() * eventStore.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong();
        // Reaching the limit exactly also rejects the event. Nothing is written, one drop is
        // recorded under the transport name, and -1 is returned instead of a row id.
        if (storageBytes >= eventStore.config.maxStorageBytes()) {
            eventStore.recordDroppedEvent(1L, DroppedEvent.DropReason.CACHE_FULL, eventRecord.transportName());
            return -1L;
        }
        long contextId;
        // An existing context row is reused, so each transport context has only one row. A new row
        // starts with next_request_ms 0.
        Long existingId = eventStore.getTransportContextId(database, transportContext);
        if (existingId != null) {
            contextId = existingId.longValue();
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("backend_name", transportContext.backendName());
            contentValues.put("priority", Integer.valueOf(PriorityMapper.toInt(transportContext.priority())));
            contentValues.put("next_request_ms", (Integer) 0);
            // When there are no extras the column is left unset. Flag 0 here matches the flag 0
            // used when TaskHandler decodes this column.
            if (transportContext.extras() != null) {
                contentValues.put("extras", Base64.encodeToString(transportContext.extras(), 0));
            }
            // SQLiteDatabase.insert returns -1 on failure, and that value would then be stored as
            // the event's context_id.
            contextId = database.insert("transport_contexts", null, contentValues);
        }
        int maxBlobSize = eventStore.config.maxBlobBytes();
        byte[] payloadBytes = eventRecord.encodedPayload().bytes;
        // A payload exactly maxBlobSize long still stays inline. When it does not, the event row
        // gets an empty array so the payload column is never null.
        boolean inline = payloadBytes.length <= maxBlobSize;
        ContentValues contentValues2 = new ContentValues();
        contentValues2.put("context_id", Long.valueOf(contextId));
        contentValues2.put("transport_name", eventRecord.transportName());
        contentValues2.put("timestamp_ms", Long.valueOf(eventRecord.timestampMs()));
        contentValues2.put("uptime_ms", Long.valueOf(eventRecord.uptimeMs()));
        contentValues2.put("payload_encoding", eventRecord.encodedPayload().encoding.name);
        contentValues2.put("code", eventRecord.code());
        contentValues2.put("num_attempts", (Integer) 0);
        contentValues2.put("inline", Boolean.valueOf(inline));
        contentValues2.put("payload", inline ? payloadBytes : new byte[0]);
        // The event row is inserted first because chunk and metadata rows need its id.
        long eventId = database.insert("events", null, contentValues2);
        if (!inline) {
            // For example, 2500 bytes with a 1000-byte limit gives 3 chunks, [0,1000), [1000,2000)
            // and [2000,2500), numbered 1 to 3.
            int chunkCount = (int) Math.ceil((double) payloadBytes.length / maxBlobSize);
            for (int i = 1; i <= chunkCount; i++) {
                byte[] chunk = Arrays.copyOfRange(payloadBytes, (i - 1) * maxBlobSize, Math.min(i * maxBlobSize, payloadBytes.length));
                ContentValues contentValues3 = new ContentValues();
                contentValues3.put("event_id", Long.valueOf(eventId));
                contentValues3.put("sequence_num", Integer.valueOf(i));
                contentValues3.put("bytes", chunk);
                database.insert("event_payloads", null, contentValues3);
            }
        }
        // Each metadata entry becomes one row. Keys and values are cast to String, so a non-String
        // entry throws.
        for (Map.Entry entry : Collections.unmodifiableMap(eventRecord.metadata()).entrySet()) {
            ContentValues contentValues4 = new ContentValues();
            contentValues4.put("event_id", Long.valueOf(eventId));
            contentValues4.put("name", (String) entry.getKey());
            contentValues4.put("value", (String) entry.getValue());
            database.insert("event_metadata", null, contentValues4);
        }
        return Long.valueOf(eventId);
    }

    /**
     * obj is a JSONObject for type 2 and a String for every other branch. Types 5 and 7 to 10, and
     * any unlisted value, run the timer-practice branch.
     */
    @Override
    public final void onResponse(Object obj) {
        switch (this.type) {
            case 1:
                ProfileController profileController = (ProfileController) this.first;
                String firstName = (String) this.second;
                String lastName = (String) this.third;
                String updateResponse = (String) obj;
                Log.i("EditProfile", "updateUserInformation: " + updateResponse);
                // Removing the listener means more taps on save do nothing while the activity is
                // closing.
                profileController.activity.saveButton.setOnClickListener(null);
                // Only the names come from the form. Every other field is copied from the current
                // profile, so the update keeps them unchanged.
                UserProfile userProfile = new UserProfile();
                userProfile.firstName = firstName;
                userProfile.lastName = lastName;
                userProfile.gluuId = profileController.activity.currentProfile.getGluuId();
                userProfile.oauthToken = profileController.activity.currentProfile.getOauthToken();
                userProfile.email = profileController.activity.currentProfile.getEmail();
                userProfile.token = profileController.activity.currentProfile.getToken();
                userProfile.about = profileController.activity.currentProfile.getAbout();
                userProfile.password = profileController.activity.currentProfile.getPassword();
                userProfile.id = profileController.activity.currentProfile.getId();
                userProfile.status = profileController.activity.currentProfile.getStatus();
                userProfile.preferences = profileController.activity.currentProfile.getPreferences();
                CourseRepository2.update(userProfile);
                EditProfileActivity editProfileActivity = profileController.activity;
                Toast.makeText(editProfileActivity.activity, editProfileActivity.getResources().getString(R.string.exito), 0).show();
                EditProfileActivity editProfileActivity2 = profileController.activity;
                ((InputMethodManager) editProfileActivity2.getSystemService("input_method")).hideSoftInputFromWindow(editProfileActivity2.containerLayout.getWindowToken(), 0);
                // The keyboard is hidden before finish() while the window token is still valid.
                profileController.activity.finish();
                break;
            case 2:
                LoginActivity loginActivity = (LoginActivity) this.first;
                Context context = (Context) this.second;
                UserProfile loginProfile = (UserProfile) this.third;
                JSONObject coursesJson = (JSONObject) obj;
                int loginFlag = LoginActivity.NONE;
                Log.i("LoginActivity", "getUserCourses: " + LoginActivity.encodeString(coursesJson.toString()));
                // The store is cleared first so it holds only this response's courses. A
                // JSONException partway through keeps the courses already added.
                CourseRepository.clear();
                try {
                    for (int i = 0; i < coursesJson.getJSONArray("response").length(); i++) {
                        JSONObject courseJson = coursesJson.getJSONArray("response").getJSONObject(i);
                        Course course = new Course();
                        course.id = Integer.parseInt(courseJson.getString("id"));
                        course.name = courseJson.getString("name");
                        course.timeGoal = courseJson.getString("timeGoal");
                        course.malaCourse = courseJson.getBoolean("isMalaCourse");
                        course.repetitionsGoal = courseJson.getString("repetitionsGoal");
                        course.initialRepetitions = courseJson.getString("initialRepetitions");
                        course.initialSeconds = courseJson.getString("initialSeconds");
                        course.relationshipId = courseJson.getString("relationshipId");
                        CourseRepository.add(course);
                    }
                } catch (JSONException unused) {
                }
                // This request is sent whether or not parsing succeeded.
                ApiRequests.loadAccount(context, loginProfile.getToken(), new ApiCallback(loginActivity, context, loginProfile, 5), new ActionHandler(loginActivity, 12));
                break;
            case 3:
                SplashActivity splashActivity = (SplashActivity) this.first;
                ScheduleEntry scheduleEntry = (ScheduleEntry) this.second;
                Announcement announcement = (Announcement) this.third;
                String splashResponse = (String) obj;
                int splashIndex = SplashActivity.DEFAULT_INDEX;
                try {
                    // Only the first element's id is used. The note is removed only after that id
                    // is set, so on a JSON error it stays.
                    scheduleEntry.setId(Integer.parseInt(new JSONObject(splashResponse).getJSONArray("response").getJSONObject(0).getString("id")));
                    NoteRepository.remove(announcement.getId());
                } catch (JSONException e) {
                    Log.d("SplashActivity", "Error json: " + e.getMessage());
                }
                // Navigation happens on both the success and the error path.
                splashActivity.goToMainTabs();
                break;
            case 4:
                StatsFragment statsFragment = (StatsFragment) this.first;
                MeditationSession meditationSession = (MeditationSession) this.second;
                DialogInterface dialogInterface = (DialogInterface) this.third;
                String deleteResponse = (String) obj;
                // The session id is held as a String and parsed to int for the delete.
                PracticeStore.delete(Integer.parseInt(meditationSession.id));
                statsFragment.host.new DatePickerListener().execute();
                // The dialog is dismissed only after the local delete and the date refresh are
                // started.
                dialogInterface.dismiss();
                statsFragment.host.list.refresh();
                break;
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
            default:
                SaveTimerPracticeActivity saveTimerPracticeActivity = (SaveTimerPracticeActivity) this.first;
                Assignment assignment = (Assignment) this.second;
                Context timerContext = (Context) this.third;
                String timerResponse = (String) obj;
                int timerFlag = SaveTimerPracticeActivity.DEFAULT_FLAG;
                Log.i("XFGD", "Post timer practice response: " + TokenActivity.encodeValue(timerResponse));
                try {
                    // If parsing fails, the assignment is saved with whatever id it already had.
                    assignment.setId(Integer.parseInt(new JSONObject(timerResponse).getJSONArray("response").getJSONObject(0).getString("id")));
                } catch (JSONException e) {
                    Log.i("XFGD", "Exception : " + e.toString());
                }
                SessionStore2.save(assignment);
                // apply() writes asynchronously, so the flag may not be on disk yet when finish()
                // runs.
                SharedPreferences.Editor editor = saveTimerPracticeActivity.getSharedPreferences("CalvevexMeditationTrackerPreferences", 0).edit();
                editor.putString("reset_timer", "YES");
                editor.apply();
                // 8 is View.GONE, and Toast length 1 is LENGTH_LONG.
                saveTimerPracticeActivity.savePracticeProgressBar.setVisibility(8);
                Toast.makeText(timerContext, saveTimerPracticeActivity.getResources().getString(R.string.descripcion), 1).show();
                saveTimerPracticeActivity.finish();
                break;
            case 6:
                SignUpActivity signUpActivity = (SignUpActivity) this.first;
                String email = (String) this.second;
                String password = (String) this.third;
                String signUpResponse = (String) obj;
                int signUpFlag = SignUpActivity.defaultFlag;
                try {
                    JSONObject userJson = new JSONObject(signUpResponse).getJSONArray("response").getJSONObject(0);
                    signUpActivity.client = new UserProfile();
                    signUpActivity.client.email = email;
                    signUpActivity.client.password = password;
                    // Quote characters are stripped from the names and tokens, but not from
                    // id_gluu.
                    signUpActivity.client.firstName = userJson.get("first_name").toString().replace("\"", "");
                    signUpActivity.client.lastName = userJson.get("last_name").toString().replace("\"", "");
                    signUpActivity.client.token = userJson.get("token").toString().replace("\"", "");
                    signUpActivity.client.oauthToken = userJson.get("oauth_token").toString().replace("\"", "");
                    signUpActivity.client.gluuId = userJson.get("id_gluu").toString();
                    signUpActivity.client.id = Integer.parseInt(userJson.get("id").toString());
                    // The profile is stored locally before the follow-up request, which uses
                    // callback type 11.
                    CourseRepository2.save(signUpActivity.client);
                    SignUpActivity hostActivity = signUpActivity.signUpActivity;
                    UserProfile newProfile = signUpActivity.client;
                    ApiRequests.fetchIndexedData(hostActivity, newProfile.token, newProfile.id, new ApiCallback(signUpActivity, hostActivity, newProfile, 11), new SignUpSuccessHandler(signUpActivity, 1));
                } catch (JSONException e) {
                    e.printStackTrace();
                    signUpActivity.settings.setValue("Error download user info", e.getMessage());
                    signUpActivity.settings.recordError(e);
                }
                break;
        }
    }

    /**
     * The type is ignored here. On any error the practice is kept locally as a pending item, the
     * progress bar is hidden and the activity closes.
     */
    @Override
    public final void onErrorResponse(VolleyError error) {
        SaveMalaPracticeActivity saveMalaPracticeActivity = (SaveMalaPracticeActivity) this.first;
        ScheduleEntry scheduleEntry = (ScheduleEntry) this.second;
        Context context = (Context) this.third;
        int mode = SaveMalaPracticeActivity.DEFAULT_MODE;
        Log.i("SaveMalaPractice", "Save practice... (NO internet connection)  ---> " + error.toString());
        NoteRepository.add(saveMalaPracticeActivity.buildPendingItem(scheduleEntry));
        saveMalaPracticeActivity.progressBar.setVisibility(8);
        Toast.makeText(context, saveMalaPracticeActivity.getResources().getString(R.string.offline), 1).show();
        SharedPreferences.Editor editor = saveMalaPracticeActivity.getSharedPreferences("CalvevexMeditationTrackerPreferences", 0).edit();
        // This flag is set only on the failure path.
        editor.putString("reset_counter_fragment", "YES");
        editor.apply();
        saveMalaPracticeActivity.finish();
    }
}
