package app.api;

import app.model.Announcement;
import app.model.AppPreferences;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

//Request to update meditation entry on server
//Sends the entry ID together with a bearer token

public final class EntryUpdateRequest extends StringRequest {
    public final Announcement entry;
    public final String entryId;
    public final String token;

    /**
     * Always sent as a POST; the entry id goes in the body, not the URL.
     */
    public EntryUpdateRequest(String url,
                              Response.Listener<String> listener,
                              Response.ErrorListener errorListener,
                              Announcement entry,
                              String entryId,
                              String token) {
        super(Request.Method.POST, url, listener, errorListener);
        this.entry = entry;
        this.entryId = entryId;
        this.token = token;
    }

    // Adds Authorization header to updated entry request
    @Override
    public final Map<String, String> getHeaders() {
        // A fresh map per call, so callers cannot share or mutate headers between requests.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);
        return headers;
    }

    // Collects fields associated with a modified meditation session
    @Override
    public final Map<String, String> getParams() {

        Map<String, String> params = new HashMap<>();

        // Meditation data
        params.put("feeling", entry.getFeeling().toUpperCase());
        // Feeling and place are uppercased before sending; a null feeling or place throws here.
        params.put("place", entry.getPlace().toUpperCase());
        params.put("courseId", "" + entry.getCourseId());
        params.put("elapsed", "" + entry.getElapsed());

        // Identification data
        params.put("id", entryId + "");
        params.put("platform", "Android");

        // Temporal data
        params.put("date", AppPreferences.formatDate(entry.getDate()));

        // User reflection
        params.put("notes", entry.getNotes());

        // Unlike the create path in ApiRequests, this body also carries the entry id.
        return params;
    }
}
