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

    // Loads user account info
    public static void loadAccount(Context context,
                                   final String token,
                                   Response.Listener<JSONObject> listener,
                                   Response.ErrorListener errorListener) {

        // Each call fetches the request queue for the given context and enqueues a single request.
        RequestQueue volleyQueue = Volley.newRequestQueue(context);

        // An anonymous subclass is used only to add the bearer header; the body stays empty.
        Request<JSONObject> rq = new JsonObjectRequest(ApiEndpoints.MALA_PRACTICES_URL, listener, errorListener) {
            @Override
            public final Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };

        // Overrides the retry policy with a 10000 ms timeout for this request only.
        rq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        volleyQueue.add(rq);
    }

    // Loads user settings
    public static void loadSettings(Context context,
                                    final String token,
                                    Response.Listener<JSONObject> listener,
                                    Response.ErrorListener errorListener) {

        RequestQueue volleyQueue = Volley.newRequestQueue(context);

        // Same pattern as loadAccount, pointed at the settings URL.
        Request<JSONObject> rq = new JsonObjectRequest(ApiEndpoints.TIMER_PRACTICES_URL, listener, errorListener) {
            @Override
            public final Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };

        // Uses the same 10000 ms timeout as loadAccount.
        rq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        volleyQueue.add(rq);
    }

    // Creates authentication headers using Bearer token scheme
    public static Map createAuthHeaders(String token) {
        HashMap<String, String> authHeaders = new HashMap<>();
        authHeaders.put("Authorization", "Bearer " + token);
        return authHeaders;
    }

    // Sends an authorized delete request for the text part with the given id
    public static void fetchTextPart(Context context, final String token, int partId,
                                     Response.Listener<String> listener,
                                     Response.ErrorListener errorListener) {
        // Despite the name, this sends a DELETE; the part id is appended directly to the URL.
        RequestQueue queue = Volley.newRequestQueue(context);

        // A method code of 3 selects DELETE; the string response goes to the listener.
        queue.add(new StringRequest(3, // DELETE
                ApiEndpoints.DELETE_MALA_PRACTICE_URL + partId, listener, errorListener) {
            @Override
            public final Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        });
    }

    // Sends an authorized delete request for the text section with the given id
    public static void fetchTextSection(Context context, final String token,
                                        int textId, Response.Listener<String> listener,
                                        Response.ErrorListener errorListener) {
        RequestQueue queue = Volley.newRequestQueue(context);
        // A DELETE, with the text id appended directly to the section URL.
        queue.add(new StringRequest(3, // DELETE
                ApiEndpoints.DELETE_TIMER_PRACTICE_URL + textId, listener, errorListener) {
            @Override
            public final Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        });
    }

    // Fetches metadata as JSON
    public static void fetchMetadata(Context context, final String token,
                                     Response.Listener<JSONObject> listener,
                                     Response.ErrorListener errorListener) {
        RequestQueue queue = Volley.newRequestQueue(context);
        // Keeps the default retry policy, unlike the account and settings loads.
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

    // Fetches data by identifier as JSON
    public static void fetchIndexedData(Context context, final String token, int dataId,
                                        Response.Listener<JSONObject> listener,
                                        Response.ErrorListener errorListener) {
        RequestQueue queue = Volley.newRequestQueue(context);
        // The data id is concatenated onto the URL with no separator added here.
        queue.add(new JsonObjectRequest(ApiEndpoints.USER_COURSES_URL + dataId,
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
    public static void pingGoogle(Context context, ResultCallback callback) {
        RequestQueue siteQueue = Volley.newRequestQueue(context);

        // A method code of 0 selects GET; the numbers 13 and 14 passed to the adapters are kept as
        // given.
        siteQueue.add(new StringRequest(0, ApiEndpoints.CONNECTIVITY_URL,
                new ActionCallback(callback, 13),
                new ItemSelectListener(callback, 14)));
    }

    // Submits basic user profile
    public static void submitUserProfile(final Context context, final RegistrationData profile,
                                         Response.Listener<String> listener,
                                         Response.ErrorListener errorListener) {

        RequestQueue queue = Volley.newRequestQueue(context);

        // No Authorization header is added here; the body carries only profile fields.
        queue.add(new StringRequest(1, ApiEndpoints.USER_PROFILE_URL,
                listener, errorListener) {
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

                return profileData;
            }
        });
    }

    // Registers a new user with email and password; the reply holds the new user
    public static void register(Context context, final RegistrationData registration,
                                Response.Listener<String> listener,
                                Response.ErrorListener errorListener) {
        Volley.newRequestQueue(context).add(new StringRequest(1, ApiEndpoints.REGISTER_URL,
                listener, errorListener) {
            @Override
            public final Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("email", registration.email);
                params.put("password", registration.password);
                params.put("passwordConfirm", registration.passwordConfirm);
                params.put("nameSurname", registration.nameSurname);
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

        // A POST with the same fields as EntryUpdateRequest except the id.
        queue.add(new StringRequest(1, ApiEndpoints.ADD_TIMER_PRACTICE_URL,
                listener, errorListener) {
            @Override
            public final Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                // Meditation data
                params.put("feeling", entry.getFeeling().toUpperCase());
                params.put("place", entry.getPlace().toUpperCase());
                params.put("courseId", "" + entry.getCourseId());
                params.put("elapsed", "" + entry.getElapsed());
                // Notes are always sent, even when empty, unlike the mala session body.
                params.put("notes", entry.getNotes());

                // Temporal
                params.put("date", AppPreferences.formatDate(entry.getDate()));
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

        // A POST to the mala session URL with the bearer token in the header.
        queue.add(new StringRequest(1, ApiEndpoints.ADD_MALA_PRACTICE_URL,
                listener, errorListener) {
            @Override
            public final Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                // Mala-specific data
                params.put("beads", String.valueOf(session.getBeads()));
                params.put("malaSize", String.valueOf(session.getMalaSize()));
                params.put("course", String.valueOf(session.getCourseId()));

                // Meditation data
                params.put("feeling", session.getFeeling().toUpperCase());
                params.put("place", session.getPlace().toUpperCase());
                // Elapsed is passed through as returned, with no conversion to a string.
                params.put("elapsed", session.getElapsed());

                // Temporal
                params.put("date", AppPreferences.formatDate(session.getDate()));

                // Empty notes are left out of the body; a null value would throw here.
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
    public static void submitRelationship(Context context, final String token,
                                          final String relationshipId,
                                          final String initialSeconds,
                                          final String initialRepetitions,
                                          Response.Listener<String> listener,
                                          Response.ErrorListener errorListener) {

        RequestQueue queue = Volley.newRequestQueue(context);

        // All three values are forwarded unchanged as strings.
        queue.add(new StringRequest(1, ApiEndpoints.COURSE_GOAL_URL,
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
