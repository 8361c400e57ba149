package app.ui.handlers;

import android.content.Context;
import android.util.Log;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import org.calvevex.calvevex_meditation_tracker.SplashActivity;
import org.calvevex.calvevex_meditation_tracker.TokenActivity;

import app.api.ApiRequests;
import app.data2.CourseRepository;
import app.data2.CourseRepository2;
import app.model.Course;
import app.model.UserProfile;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationServiceConfiguration;

/**
 * One class serves several callback roles. The kind field decides the branch, so a kind must be
 * used only where its branch makes sense.
 */
public final class SplashCallbacks implements AuthorizationServiceConfiguration.RetrieveConfigurationCallback, Response.ErrorListener, Response.Listener {
    public final int kind;

    public final SplashActivity activity;

    public SplashCallbacks(SplashActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        int arg = this.kind;
        switch(arg) {
            case 1:
                SplashActivity activity = this.activity;
                int i = SplashActivity.DEFAULT_INDEX;
                activity.proceedWithUser(activity.appContext, activity.currentUser);
                break;
            default:
                SplashActivity activity2 = this.activity;
                int i2 = SplashActivity.DEFAULT_INDEX;
                activity2.goToMainTabs();
        }
    }

    @Override
    public final void onResponse(Object response) {
        int arg = this.kind;
        switch(arg) {
            case 2: {
                SplashActivity activity3 = this.activity;
                JSONObject response4 = (JSONObject) response;
                int i3 = SplashActivity.DEFAULT_INDEX;
                Objects.requireNonNull(activity3);
                try {
                    // Only the first entry of "response" is read. An empty array throws here, so
                    // the user is not updated and the courses are never requested.
                    JSONObject userObject = response4.getJSONArray("response").getJSONObject(0);
                    Log.i("SplashActivity", "getCurrentUser: " + userObject.toString());
                    // Every field except first and last name is copied from the local session.
                    // Double quotes are stripped from both names.
                    UserProfile user = new UserProfile();
                    user.email = activity3.currentUser.getEmail();
                    user.active = activity3.currentUser.isActive();
                    user.token = activity3.currentUser.getToken();
                    user.oauthToken = activity3.currentUser.getOauthToken();
                    user.phone = activity3.currentUser.getPhone();
                    user.bio = activity3.currentUser.getBio();
                    user.entries = activity3.currentUser.getScheduleEntries();
                    user.schedules = activity3.currentUser.getSchedules();
                    user.firstName = userObject.getString("first_name").replace("\"", "");
                    user.lastName = userObject.getString("last_name").replace("\"", "");
                    user.gluuId = activity3.currentUser.getGluuId();
                    user.userId = activity3.currentUser.getUserId();
                    CourseRepository2.updateUser(user);
                    Context context = activity3.appContext;
                    // The user is read back from the repository after the update, and its token
                    // and user ID are used for the next request.
                    UserProfile storedUser = CourseRepository2.getUser();
                    ApiRequests.fetchIndexedData(context, storedUser.getToken(), storedUser.getUserId(),
                            new SplashCallbacks(activity3, 3), new SplashCallbacks(activity3, 3));
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    activity3.goToMainTabs();
                }
                break;
            }
            default: {
                SplashActivity activity4 = this.activity;
                JSONObject courses = (JSONObject) response;
                int i4 = SplashActivity.DEFAULT_INDEX;
                Objects.requireNonNull(activity4);
                // Courses are cleared before parsing. A JSONException partway through keeps the
                // courses added so far, and the account is still loaded afterwards.
                CourseRepository.deleteAllProfiles();
                try {
                    for (int i5 = 0; i5 < courses.getJSONArray("response").length(); i5++) {
                        Course course = new Course();
                        JSONObject courseObject = courses.getJSONArray("response").getJSONObject(i5);
                        Log.i("SplashActivity", TokenActivity.formatJson(courseObject.toString()));
                        course.id = Integer.parseInt(courseObject.getString("id"));
                        course.name = courseObject.getString("name");
                        course.isMalaCourse = courseObject.getBoolean("isMalaCourse");
                        course.timeGoal = courseObject.getString("timeGoal");
                        course.repetitionsGoal = courseObject.getString("repetitionsGoal");
                        course.initialSeconds = courseObject.getString("initialSeconds");
                        course.initialRepetitions = courseObject.getString("initialRepetitions");
                        course.relationshipId = courseObject.getString("relationshipId");
                        CourseRepository.addProfile(course);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                ApiRequests.loadSettings(activity4.appContext, activity4.currentUser.getToken(),
                        new SplashLoadCallback(activity4, 3), new SplashCallbacks(activity4, 4));
            }
        }
    }

    @Override
    public final void onFetchConfigurationCompleted(AuthorizationServiceConfiguration discoveryDoc, AuthorizationException ex) {
        SplashActivity activity = this.activity;
        int i = SplashActivity.DEFAULT_INDEX;
        Objects.requireNonNull(activity);
        // A null discovery document means the fetch failed. The failure is only logged, and no
        // auth state is set and no task is queued.
        if (discoveryDoc == null) {
            Log.i("SplashActivity", "Failed to retrieve discovery document", ex);
            return;
        }
        Log.i("SplashActivity", "Discovery document retrieved");
        // The auth state is stored before the client id step is queued.
        activity.authStateStore.replace(new AuthState(discoveryDoc));
        activity.backgroundExecutor.submit(activity::resolveClientId);
    }

}
