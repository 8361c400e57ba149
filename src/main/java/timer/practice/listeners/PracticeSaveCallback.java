package timer.practice.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.model.Announcement;
import app.model.Attendee;
import app.model.Event;
import app.data.SessionStore;
import app.data.SyncApi;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.realm.RealmQuery;
import io.realm.Realm;


import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.timer_practices_operations.SaveTimerPracticeActivity;

/**
 * Callback pair for saving a timer practice: onErrorResponse handles an error, onResponse a success.
 */
public final class PracticeSaveCallback implements Response.Listener, Response.ErrorListener {
    public final SaveTimerPracticeActivity activity;
    public final Announcement practice;
    public final Context context;


    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.i("XFGD", "Post timer practice error: " + error.toString());
        // Keep the practice locally when the request fails
        Event offlinePractice = new Event();
        offlinePractice.courseName = practice.getCourseName();
        // The offline copy takes the practice's course id and notes.
        offlinePractice.courseId = practice.getCourseId();
        offlinePractice.feeling = practice.getFeeling();
        offlinePractice.place = practice.getPlace();
        offlinePractice.elapsed = practice.getElapsed();
        offlinePractice.date = practice.getDate();
        offlinePractice.notes = practice.getNotes();
        // The practice is kept locally with SessionStore.addOfflineTimePractice so it is not lost when the
        // request fails.
        SessionStore.addOfflineTimePractice(offlinePractice);
        // A failed edit replaces the server's copy, as a failed mala edit does: the copy is queued
        // for deletion on the next sync and leaves storage, so the practice is not listed twice.
        if (activity.source != 1) {
            Attendee pending = new Attendee();
            pending.type = "TIMER";
            pending.code = String.valueOf(practice.getCalvevexId());
            SyncApi.addPendingDelete(pending);
            SessionStore.deleteTimePracticeByCalvevexId(practice.getCalvevexId());
        }
        SharedPreferences.Editor editor = activity.getSharedPreferences("CalvevexMeditationTrackerPreferences", Context.MODE_PRIVATE).edit();
        // The "YES" reset flag is written on this path so the timer screen can read it afterwards.
        editor.putString("reset_timer", "YES");
        editor.apply();
        activity.savePracticeProgressBar.setVisibility(View.GONE);
        Toast.makeText(context, activity.getResources().getString(R.string.offline), Toast.LENGTH_LONG).show();
        activity.finish();
    }

    @Override
    public final void onResponse(Object o) {
        // The response object is cast to String; any other type throws ClassCastException.
        String response = (String) o;
        Log.i("response", response);
        // The local Announcement is found by calvevexId and overwritten with the saved values inside
        // one write.
        int id = practice.getCalvevexId();
        Realm instance = Realm.getDefaultInstance();
        instance.beginTransaction();
        RealmQuery<Announcement> query = instance.where(Announcement.class);
        query.equalTo("calvevexId", id);
        // If no row matches, query.findFirst() gives nothing to update and the setters below throw.
        Announcement stored = query.findFirst();
        stored.setCourseName(practice.getCourseName());
        stored.setElapsed(practice.getElapsed());
        stored.setPlace(practice.getPlace());
        stored.setFeeling(practice.getFeeling());
        stored.setDate(practice.getDate());
        stored.setNotes(practice.getNotes());
        instance.insertOrUpdate(stored);
        instance.commitTransaction();
        Toast.makeText(context, activity.getResources().getString(R.string.descripcion), Toast.LENGTH_LONG).show();
        activity.savePracticeProgressBar.setVisibility(View.GONE);
        activity.finish();
    }

    public PracticeSaveCallback(SaveTimerPracticeActivity activity, Announcement practice, Context context)
    {
        this.activity = activity;
        this.practice = practice;
        this.context = context;
    }
}
