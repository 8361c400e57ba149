/*
 * Builds and sends the app's one-off Volley calls. Each sending method creates a new RequestQueue,
 * adds one request aimed at an ApiEndpoints URL and returns at once, leaving the outcome to the
 * caller's listener and error listener. Authorized calls subclass the request anonymously, so that
 * getHeaders adds an Authorization header built from the captured bearer token. POSTs override
 * getParams, so their form fields are read from the model objects when Volley builds the body.
 * Loads and user fetches parse the reply as a JSONObject, while deletes and submits hand back the
 * raw text, and the class holds no state between calls.
 */
package app.api;

import android.content.Context;

import config.ApiEndpoints;
import app.data.ActionCallback;
import app.model.Announcement;
import app.model.AppPreferences;
import app.model.ScheduleEntry;
import app.ui.ItemSelectListener;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// Handles API requests for user data management
public final class ApiRequests {

    // Loads the user's mala practices
    public static void loadMalaPractices(Context context,
                                   final String token,
                                   Response.Listener<JSONObject> listener,
                                   Response.ErrorListener errorListener) {

        // A new queue is created and started on every call, so this request shares no queue with
        // any other call, and nothing keeps the queue after add returns.
        RequestQueue volleyQueue = Volley.newRequestQueue(context);

        // With only a URL, JsonObjectRequest issues a GET and parses the body into a JSONObject
        // before the listener runs; a body that is not a JSON object reaches the error listener as
        // a parse error instead.
        Request<JSONObject> rq = new JsonObjectRequest(ApiEndpoints.MALA_PRACTICES_URL, listener, errorListener) {
            // Volley asks for headers when it performs the request, so the token used is the one
            // captured at call time; a null token gives the literal value "Bearer null".
            @Override
            public final Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };

        // Timeout 10000 ms, one retry, multiplier 1f: a timed-out first attempt is retried with
        // 10000 + 10000 × 1 = 20000 ms, so the error listener can fire about 30 s after the call.
        rq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        // add only enqueues the request, and this method returns before any network work; the
        // listener or error listener runs later on the main thread.
        volleyQueue.add(rq);
    }

    // Loads the user's timer practices
    public static void loadTimerPractices(Context context,
                                    final String token,
                                    Response.Listener<JSONObject> listener,
                                    Response.ErrorListener errorListener) {

        RequestQueue volleyQueue = Volley.newRequestQueue(context);

        // Same pattern as loadMalaPractices, pointed at the settings URL.
        Request<JSONObject> rq = new JsonObjectRequest(ApiEndpoints.TIMER_PRACTICES_URL, listener, errorListener) {
            @Override
            public final Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };

        // Uses the same 10000 ms timeout as loadMalaPractices.
        rq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        volleyQueue.add(rq);
    }

    // Creates authentication headers using Bearer token scheme
    public static Map createAuthHeaders(String token) {
        // Makes a new map on each call with a single entry; for example, token "abc" gives
        // Authorization → "Bearer abc".
        HashMap<String, String> authHeaders = new HashMap<>();
        authHeaders.put("Authorization", "Bearer " + token);
        // The raw Map return type lets UserEmailRequest and UserEmailCheckRequest return this map
        // from getHeaders as Map<String, String> through an unchecked conversion.
        return authHeaders;
    }

    // Sends an authorized delete request for the mala practice with the given id
    public static void deleteMalaPractice(Context context, final String token, int practiceId,
                                     Response.Listener<String> listener,
                                     Response.ErrorListener errorListener) {
        // The practice id is appended directly to the URL.
        RequestQueue queue = Volley.newRequestQueue(context);

        // The string response goes to the listener.
        queue.add(new StringRequest(Request.Method.DELETE,
                ApiEndpoints.DELETE_MALA_PRACTICE_URL + practiceId, listener, errorListener) {
            // The DELETE carries no form body, so only this header and the URL identify the call;
            // practiceId 7, for example, targets DELETE_MALA_PRACTICE_URL followed by "7".
            @Override
            public final Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        });
    }

    // Sends an authorized delete request for the timer practice with the given id
    public static void deleteTimerPractice(Context context, final String token,
                                        int practiceId, Response.Listener<String> listener,
                                        Response.ErrorListener errorListener) {
        // No retry policy is set here, so Volley's default applies rather than the 10000 ms policy
        // of the practice loads.
        RequestQueue queue = Volley.newRequestQueue(context);
        // A DELETE, with the practice id appended directly to the URL.
        queue.add(new StringRequest(Request.Method.DELETE,
                ApiEndpoints.DELETE_TIMER_PRACTICE_URL + practiceId, listener, errorListener) {
            @Override
            public final Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        });
    }

    // Fetches the signed-in user as JSON
    public static void fetchCurrentUser(Context context, final String token,
                                     Response.Listener<JSONObject> listener,
                                     Response.ErrorListener errorListener) {
        RequestQueue queue = Volley.newRequestQueue(context);
        // Keeps the default retry policy, unlike the practice loads.
        queue.add(new JsonObjectRequest(ApiEndpoints.CURRENT_USER_URL,
                listener, errorListener) {
            @Override
            public final Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        });
    }

    // Fetches the user's courses as JSON
    public static void fetchUserCourses(Context context, final String token, int userId,
                                        Response.Listener<JSONObject> listener,
                                        Response.ErrorListener errorListener) {
        // The int id becomes its decimal text, so 15 gives USER_COURSES_URL + "15", and a negative
        // id keeps its minus sign.
        RequestQueue queue = Volley.newRequestQueue(context);
        // The user id is concatenated onto the URL with no separator added here.
        queue.add(new JsonObjectRequest(ApiEndpoints.USER_COURSES_URL + userId,
                listener, errorListener) {
            @Override
            public final Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        });
    }

    // Sends a GET request to the connectivity URL (google.com in the field) and reports the outcome
    // to the callback
    public static void checkConnectivity(Context context, ResultCallback callback) {
        // The request sends no Authorization header and sets no retry policy. ActionCallback
        // receives the String reply and ItemSelectListener receives the error, and both wrap the
        // same callback.
        RequestQueue siteQueue = Volley.newRequestQueue(context);

        // The adapters' kinds 13 and 14 report a reply as success and an error as failure.
        siteQueue.add(new StringRequest(Request.Method.GET, ApiEndpoints.CONNECTIVITY_URL,
                new ActionCallback(callback, 13),
                new ItemSelectListener(callback, 14)));
    }

    // Submits basic user profile
    public static void submitUserProfile(final Context context, final RegistrationData profile,
                                         Response.Listener<String> listener,
                                         Response.ErrorListener errorListener) {

        RequestQueue queue = Volley.newRequestQueue(context);

        // Unlike the other POSTs in this class, this one sends no Authorization header, so the
        // profile goes out with its form fields alone.
        queue.add(new StringRequest(Request.Method.POST, ApiEndpoints.USER_PROFILE_URL,
                listener, errorListener) {
            // Volley calls getParams when it encodes the url-encoded body, so the RegistrationData
            // fields are read at send time, and changes made to the object before then can show up
            // in the request.
            @Override
            public final Map<String, String> getParams() {
                // User profile fields
                HashMap<String, String> profileData = new HashMap<>();
                profileData.put("email", profile.email);
                // The user id (the sign-in subject) is sent under the key "sub".
                profileData.put("sub", profile.userId);
                profileData.put("given_name", profile.firstName);
                profileData.put("family_name", profile.lastName);
                profileData.put("user_name", profile.nickname);
                profileData.put("platform", profile.platform);

                // A HashMap has no fixed key order, so the order of fields in the encoded body is
                // not fixed either.
                return profileData;
            }
        });
    }

    // Registers a new user with email and password; the reply holds the new user
    public static void register(Context context, final RegistrationData registration,
                                Response.Listener<String> listener,
                                Response.ErrorListener errorListener) {
        // Queue creation and add happen in one expression and the queue is not kept; as with
        // submitUserProfile, no Authorization header is added.
        Volley.newRequestQueue(context).add(new StringRequest(Request.Method.POST, ApiEndpoints.REGISTER_URL,
                listener, errorListener) {
            @Override
            public final Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("email", registration.email);
                params.put("password", registration.password);
                // passwordConfirm is sent as its own field, and this method never compares it with
                // password.
                params.put("passwordConfirm", registration.passwordConfirm);
                params.put("nameSurname", registration.nameSurname);
                // birthday is passed through as the string held in RegistrationData, with no
                // formatting here, unlike the AppPreferences.formatDate calls used for practice
                // dates.
                params.put("birthday", registration.birthday);
                params.put("platform", registration.platform);
                return params;
            }
        });
    }

    // Submits basic user practice/entry.
    public static void submitEntry(Context context, final String token, final Announcement entry,
                                   Response.Listener<String> listener,
                                   Response.ErrorListener errorListener) {

        RequestQueue queue = Volley.newRequestQueue(context);

        // The request posts to ADD_TIMER_PRACTICE_URL, so each Announcement is sent as a timer
        // practice.
        queue.add(new StringRequest(Request.Method.POST, ApiEndpoints.ADD_TIMER_PRACTICE_URL,
                listener, errorListener) {
            @Override
            public final Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                // Meditation data
                params.put("feeling", entry.getFeeling().toUpperCase());
                // Like feeling above, place is upper-cased with the default locale, so "home"
                // becomes "HOME"; a null value throws NullPointerException while the body is being
                // built.
                params.put("place", entry.getPlace().toUpperCase());
                // Concatenating with an empty string turns the course id and the elapsed value
                // into their string form; for example, 3 becomes "3".
                params.put("courseId", "" + entry.getCourseId());
                params.put("elapsed", "" + entry.getElapsed());
                // notes is always sent here, even when it is empty, whereas submitMalaSession
                // leaves out an empty note.
                params.put("notes", entry.getNotes());

                // Temporal
                params.put("date", AppPreferences.formatDate(entry.getDate()));
                // The platform is fixed to "Android" instead of being read from the entry, unlike
                // submitUserProfile and register, which take it from RegistrationData.
                params.put("platform", "Android");

                return params;
            }

            @Override
            public final Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        });
    }

    // Submits mala session data to server
    public static void submitMalaSession(Context context, final String token, final ScheduleEntry session,
                                   Response.Listener<String> listener,
                                   Response.ErrorListener errorListener) {

        RequestQueue queue = Volley.newRequestQueue(context);

        // The request posts to ADD_MALA_PRACTICE_URL; MalaSessionRequest sends the same fields
        // plus an id.
        queue.add(new StringRequest(Request.Method.POST, ApiEndpoints.ADD_MALA_PRACTICE_URL,
                listener, errorListener) {
            @Override
            public final Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                // Mala-specific data
                params.put("beads", String.valueOf(session.getBeads()));
                // Numeric values go through String.valueOf, so a size of 54 is sent as "54".
                params.put("malaSize", String.valueOf(session.getMalaSize()));
                // The course goes under the key "course", not the "courseId" key that submitEntry
                // uses.
                params.put("course", String.valueOf(session.getCourseId()));

                // Meditation data
                params.put("feeling", session.getFeeling().toUpperCase());
                params.put("place", session.getPlace().toUpperCase());
                // getElapsed is put in unchanged, so it already yields a String here, unlike the
                // Announcement value that submitEntry converts.
                params.put("elapsed", session.getElapsed());

                // Temporal
                params.put("date", AppPreferences.formatDate(session.getDate()));

                // An empty note leaves the "notes" key out entirely, and a null from getNotes
                // would throw here before anything is sent.
                if (!session.getNotes().isEmpty()) {
                    // User reflection
                    params.put("notes", session.getNotes());
                }

                params.put("platform", "Android");

                return params;
            }
            @Override
            public final Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        });
    }

    // Submits a relationship with its initial seconds and repetitions
    public static void submitCourseGoal(Context context, final String token,
                                          final String relationshipId,
                                          final String initialSeconds,
                                          final String initialRepetitions,
                                          Response.Listener<String> listener,
                                          Response.ErrorListener errorListener) {

        RequestQueue queue = Volley.newRequestQueue(context);

        // The three strings go to COURSE_GOAL_URL exactly as given, with no numeric check, so
        // values such as "600" and "3" reach the server unchanged.
        queue.add(new StringRequest(Request.Method.POST, ApiEndpoints.COURSE_GOAL_URL,
                listener, errorListener) {
            @Override
            public final Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                // Relationship data
                params.put("relationshipId", relationshipId);
                params.put("initialSeconds", initialSeconds);
                params.put("initialRepetitions", initialRepetitions);

                return params;
            }

            @Override
            public final Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        });
    }
}
