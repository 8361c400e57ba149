package timer.practice.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.model.Announcement;
import app.model.Event;
import app.store.SessionStore;

import h2.q_2;
import h2.t_2;

import io.realm.RealmQuery;
import io.realm.r_2;

import java.util.Objects;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.timer_practices_operations.SaveTimerPracticeActivity;

/**
 * Callback pair for saving a timer practice: f handles an error, i handles a successful response.
 */
public final class PracticeSaveCallback implements q_2.b_2, q_2.a_2 {
    public final SaveTimerPracticeActivity activity;
    public final Announcement practice;
    public final Context context;


    @Override
    public final void f(t_2 suspectaError) {
        SaveTimerPracticeActivity timerActivity = activity;
        Announcement announcement = practice;
        Context context = this.context;
        int default_flag = SaveTimerPracticeActivity.DEFAULT_FLAG;
        Objects.requireNonNull(timerActivity);
        Log.i("XFGD", "Post timer practice error: " + suspectaError.toString());
        // Keep the practice locally when the request fails
        Event userInfo = new Event();
        userInfo.name = announcement.getTitle();
        // The offline copy takes its position from the sort key and its venue from the author,
        // which holds the notes.
        userInfo.position = announcement.getSortKey();
        userInfo.link = announcement.getTag();
        userInfo.summary = announcement.getSummary();
        userInfo.code = announcement.getNote();
        userInfo.startDate = announcement.getCreatedAt();
        userInfo.venue = announcement.getAuthor();
        // The practice is kept locally with SessionStore.saveOffline so it is not lost when the
        // request fails.
        SessionStore.saveOffline(userInfo);
        SharedPreferences.Editor editor = timerActivity.getSharedPreferences("CalvevexMeditationTrackerPreferences", Context.MODE_PRIVATE).edit();
        // The "YES" reset flag is written on this path so the timer screen can read it afterwards.
        editor.putString("reset_timer", "YES");
        editor.apply();
        timerActivity.savePracticeProgressBar.setVisibility(View.GONE);
        Toast.makeText(context, timerActivity.getResources().getString(R.string.offline), Toast.LENGTH_LONG).show();
        timerActivity.finish();
    }

    @Override
    public final void i(Object o) {
        SaveTimerPracticeActivity timerActivity = activity;
        Announcement announcement = practice;
        Context context = this.context;
        // The response object is cast to String; any other type throws ClassCastException.
        String response = (String) o;
        int default_flag = SaveTimerPracticeActivity.DEFAULT_FLAG;
        Objects.requireNonNull(timerActivity);
        Log.i("response", response);
        // The local Announcement is found by calvevexId and overwritten with the saved values inside
        // one write.
        int id = announcement.getCalvevexId();
        r_2 instance = r_2.W();
        instance.n();
        RealmQuery<Announcement> query = instance.b0(Announcement.class);
        query.a("calvevexId", id);
        // If no row matches, query.c() gives nothing to update and the setters below throw.
        Announcement back = query.c();
        back.setTitle(announcement.getTitle());
        back.setNote(announcement.getNote());
        back.setSummary(announcement.getSummary());
        back.setTag(announcement.getTag());
        back.setCreatedAt(announcement.getCreatedAt());
        back.setAuthor(announcement.getAuthor());
        instance.Z(back);
        instance.y();
        Toast.makeText(context, timerActivity.getResources().getString(R.string.descripcion), Toast.LENGTH_LONG).show();
        timerActivity.savePracticeProgressBar.setVisibility(View.GONE);
        timerActivity.finish();
    }

    public PracticeSaveCallback(SaveTimerPracticeActivity activity, Announcement practice, Context context)
    {
        this.activity = activity;
        this.practice = practice;
        this.context = context;
    }
}
