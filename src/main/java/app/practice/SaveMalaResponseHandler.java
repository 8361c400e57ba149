package app.practice;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;


import org.json.JSONException;
import org.json.JSONObject;
import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.mala_practices_operations.SaveMalaPracticeActivity;

import app.data.NoteRepository;
import app.data.PracticeStore;
import app.data.SyncApi;
import app.model.Attendee;
import app.model.ScheduleEntry;

/**
 * Receives the server's success or error callback after a mala practice is sent, and always
 * finishes the activity at the end.
 */
public final class SaveMalaResponseHandler implements Response.Listener, Response.ErrorListener {
    public final SaveMalaPracticeActivity activity;
    public final Context context;
    public final ScheduleEntry practice;

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.i("SaveMalaPractice", " onErrorResponse()... ");
        // When the request fails, the record is queued to be sent later. A notice is then sent and
        // the local copy is deleted by its server id.
        NoteRepository.addOfflineMalaPractice(activity.toPracticeRecord(practice));
        Attendee attendee = new Attendee();
        attendee.code = String.valueOf(practice.getCalvevexId());
        attendee.type = "MALA";
        SyncApi.addPendingDelete(attendee);
        PracticeStore.deleteMalaPracticeByCalvevexId(Integer.parseInt(String.valueOf(practice.getCalvevexId())));
        Toast.makeText(context, activity.getResources().getString(R.string.descripcion), Toast.LENGTH_LONG).show();
        activity.progressBar.setVisibility(View.GONE);
        activity.finish();
    }

    @Override
    public final void onResponse(Object obj) {
        String response = (String) obj;
        try {
            // The id of the first element of "response" becomes the practice's calvevexId. If the JSON
            // is malformed, this is only logged and the practice is still saved without an id.
            practice.setCalvevexId(Integer.parseInt(new JSONObject(response).getJSONArray("response").getJSONObject(0).getString("id")));
        } catch (JSONException exception) {
            Log.d("SaveMalaPractice", "JSON error: " + exception.getMessage());
        }
        activity.logPractice(practice, "OUT");
        PracticeStore.addMalaPractice(practice);
        activity.progressBar.setVisibility(View.GONE);
        Toast.makeText(context, activity.getResources().getString(R.string.descripcion), Toast.LENGTH_LONG).show();
        SharedPreferences.Editor edit = activity.getSharedPreferences("CalvevexMeditationTrackerPreferences", activity.MODE_PRIVATE).edit();
        // This flag is left in shared preferences for the counter screen to read after the
        // activity closes.
        edit.putString("reset_counter_fragment", "YES");
        edit.apply();
        activity.finish();
    }

    public SaveMalaResponseHandler(SaveMalaPracticeActivity saveMalaPracticeActivity, ScheduleEntry practice, Context context) {
        this.activity = saveMalaPracticeActivity;
        this.practice = practice;
        this.context = context;
    }
}
