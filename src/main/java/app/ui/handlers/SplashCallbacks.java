/*
 * Callback object for SplashActivity's startup chain, where kind decides the step. Kind 2 takes
 * the current user's names from the response, saves a merged profile, then fetches the user's
 * courses with kind 3 callbacks. Any other kind in onResponse replaces the stored courses and then
 * loads timer practices. On a Volley error, kind 1 proceeds with the current user and any other
 * kind opens the main tabs. The configuration callback stores a new auth state and queues client
 * id resolution on the background executor.
 */
package app.ui.handlers;

import android.content.Context;
import android.util.Log;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import org.calvevex.calvevex_meditation_tracker.SplashActivity;
import org.calvevex.calvevex_meditation_tracker.TokenActivity;

import app.api.ApiRequests;
import app.data.CourseRepository;
import app.model.Course;
import app.model.UserProfile;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationServiceConfiguration;

public final class SplashCallbacks implements AuthorizationServiceConfiguration.RetrieveConfigurationCallback, Response.ErrorListener, Response.Listener {
    public final int kind;

    public final SplashActivity activity;

    public SplashCallbacks(SplashActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        switch (kind) {
            case 1:
                // Kind 1 is the only error that keeps the sign-in flow going. For kinds 3 and 4,
                // which this file uses, a failed request skips straight to the main tabs.
                activity.proceedWithUser(activity.appContext, activity.currentUser);
                break;
            default:
                activity.goToMainTabs();
        }
    }

    @Override
    public final void onResponse(Object response) {
        switch (kind) {
            case 2: {
                JSONObject json = (JSONObject) response;
                Objects.requireNonNull(activity);
                try {
                    // Only the first entry of the "response" array is read; an empty array throws
                    // JSONException and sends the user to the main tabs.
                    JSONObject userObject = json.getJSONArray("response").getJSONObject(0);
                    Log.i("SplashActivity", "getCurrentUser: " + userObject.toString());
                    UserProfile user = new UserProfile();
                    // Every field except the two names is copied from activity.currentUser, so the
                    // server response changes only the first and last name.
                    user.email = activity.currentUser.getEmail();
                    user.active = activity.currentUser.isActive();
                    user.token = activity.currentUser.getToken();
                    user.oauthToken = activity.currentUser.getOauthToken();
                    user.phone = activity.currentUser.getPhone();
                    user.bio = activity.currentUser.getBio();
                    user.entries = activity.currentUser.getScheduleEntries();
                    user.schedules = activity.currentUser.getSchedules();
                    // Double quote characters are stripped, so a name sent with surrounding quotes
                    // is stored without them.
                    user.firstName = userObject.getString("first_name").replace("\"", "");
                    user.lastName = userObject.getString("last_name").replace("\"", "");
                    user.gluuId = activity.currentUser.getGluuId();
                    user.userId = activity.currentUser.getUserId();
                    CourseRepository.updateUser(user);
                    Context context = activity.appContext;
                    // The token and user id for the course request are read back from the store
                    // after the update, not taken from the local object.
                    UserProfile storedUser = CourseRepository.getUser();
                    ApiRequests.fetchUserCourses(context, storedUser.getToken(), storedUser.getUserId(),
                            new SplashCallbacks(activity, 3), new SplashCallbacks(activity, 3));
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    activity.goToMainTabs();
                }
                break;
            }
            default: {
                JSONObject courses = (JSONObject) response;
                Objects.requireNonNull(activity);
                // Stored courses are cleared before parsing. A JSONException stops the loop but
                // keeps the courses added so far, and the timer practice load below still runs.
                CourseRepository.deleteAllCourses();
                try {
                    for (int index = 0; index < courses.getJSONArray("response").length(); index++) {
                        Course course = new Course();
                        JSONObject courseObject = courses.getJSONArray("response").getJSONObject(index);
                        Log.i("SplashActivity", TokenActivity.formatJson(courseObject.toString()));
                        course.id = Integer.parseInt(courseObject.getString("id"));
                        course.name = courseObject.getString("name");
                        course.isMalaCourse = courseObject.getBoolean("isMalaCourse");
                        course.timeGoal = courseObject.getString("timeGoal");
                        course.repetitionsGoal = courseObject.getString("repetitionsGoal");
                        course.initialSeconds = courseObject.getString("initialSeconds");
                        course.initialRepetitions = courseObject.getString("initialRepetitions");
                        course.relationshipId = courseObject.getString("relationshipId");
                        CourseRepository.addCourse(course);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                // Success goes to SplashLoadCallback with kind 3 and errors go to kind 4, which
                // onErrorResponse sends to the main tabs.
                ApiRequests.loadTimerPractices(activity.appContext, activity.currentUser.getToken(),
                        new SplashLoadCallback(activity, 3), new SplashCallbacks(activity, 4));
            }
        }
    }

    @Override
    public final void onFetchConfigurationCompleted(AuthorizationServiceConfiguration discoveryDoc, AuthorizationException ex) {
        Objects.requireNonNull(activity);
        // A null document is logged with its exception and the method returns, so no auth state is
        // stored and no client id step is queued.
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
