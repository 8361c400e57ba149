/*
 * Builds an authorized POST that sends a mala session's fields again together with its id, to a
 * URL chosen by the caller rather than an ApiEndpoints constant. Apart from the added id, the form
 * matches ApiRequests.submitMalaSession, and like that method it reads the ScheduleEntry only when
 * Volley builds the body.
 */
package app.api;

import app.model.AppPreferences;
import app.model.ScheduleEntry;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

//Request to update Mala practice session on server

public final class MalaSessionRequest extends StringRequest {
    public final ScheduleEntry session;
    public final String sessionId;
    public final String token;

    public MalaSessionRequest(String url,
                              Response.Listener<String> listener,
                              Response.ErrorListener errorListener,
                              ScheduleEntry session,
                              String sessionId,
                              String token) {
        super(Request.Method.POST, url, listener, errorListener);
        this.session = session;
        this.sessionId = sessionId;
        this.token = token;
    }

    // Adds Authorization header to completed session request
    @Override
    public final Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);
        return headers;
    }

    // Collects fields associated with a completed meditation session
    @Override
    public final Map<String, String> getParams() {

        Map<String, String> params = new HashMap<>();

        // Mala session data
        params.put("beads", String.valueOf(session.getBeads()));
        // Counts are turned into text with String.valueOf, so a size of 27 is sent as "27".
        params.put("malaSize", String.valueOf(session.getMalaSize()));
        params.put("feeling", session.getFeeling().toUpperCase());
        // feeling and place are upper-cased with the default locale, and a null value throws
        // NullPointerException while the body is being built.
        params.put("place", session.getPlace().toUpperCase());
        params.put("course", String.valueOf(session.getCourseId()));
        // getElapsed already returns a String, so it goes into the form unchanged.
        params.put("elapsed", session.getElapsed());


        // Identification
        params.put("id", sessionId);


        // Temporal data
        params.put("date", AppPreferences.formatDate(session.getDate()));

        // An empty note drops the "notes" key entirely rather than sending an empty value, and a
        // null from getNotes would throw here.
        if (!session.getNotes().isEmpty()) {
            // Reflection field
            params.put("notes", session.getNotes());
        }

        params.put("platform", "Android");

        return params;
    }
}
