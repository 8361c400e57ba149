/*
 * Click listener for the timer-practice save screen whose fixed option selects the action: 0 picks
 * the Bored mood, 2 the Home place, 1 saves the practice, and any other value hides the time
 * picker. Saving first copies the trimmed notes into the practice and hides the keyboard, then
 * refuses a practice whose elapsed value is "0". Otherwise one of three paths runs, depending on
 * activity.source and activity.isOffline: posting a new entry, rewriting a local offline Event in
 * Realm, or sending an update request to the server. Both server paths report back through
 * PracticeSaveCallback.
 */
package timer.practice.listeners;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.api.ApiRequests;
import app.api.EntryUpdateRequest;
import config.ApiEndpoints;
import app.data.UserInfoTask;
import app.model.AppPreferences;
import app.model.Announcement;
import app.model.Event;

import com.android.volley.toolbox.Volley;

import io.realm.RealmQuery;
import io.realm.Realm;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.timer_practices_operations.SaveTimerPracticeActivity;

public final class SavePracticeClickListener implements View.OnClickListener {
    public final int option;
    public final SaveTimerPracticeActivity activity;

    @Override
    public final void onClick(View view) {
        switch (option) {
            case 0:
                // Same icon scheme as the other mood listeners: Bored on, the other three moods
                // off.
                activity.boringImageView.setImageResource(R.drawable.moods_bored_on);
                activity.happyImageView.setImageResource(R.drawable.moods_happy_off);
                activity.distractedImageView.setImageResource(R.drawable.moods_distracted_off);
                activity.normalImageView.setImageResource(R.drawable.moods_normal_off);
                activity.practice.feeling = "Bored";
                break;
            case 1:
                activity.practice.notes = activity.practiceNotesEditText.getText().toString().trim();
                AppPreferences.hideKeyboard(activity.self, activity.containerLayout.getWindowToken());
                // elapsed is compared as a string, so only the exact text "0" counts as no time;
                // it shows the cero_tiempo message instead of saving.
                if (!activity.practice.elapsed.equals("0")) {
                    // Removing the save button's listener here stops further taps from starting a
                    // second save while this one runs.
                    activity.saveTextView.setOnClickListener(null);
                    // source 1 means a new practice is posted, and any other source edits an
                    // existing one; PracticeSaveCallback uses the same test to queue the server
                    // copy for deletion after a failed edit.
                    if (activity.source == 1) {
                        Announcement announcement = activity.practice;
                        SaveTimerPracticeActivity context = activity.self;
                        activity.savePracticeProgressBar.setVisibility(View.VISIBLE);
                        Log.i("XFGD", "Saving practice... ");
                        Log.i("XFGD", "\nParameters:\nfeeling: " + announcement.feeling + "\nplace: " + announcement.place + "\nelapsed: " + announcement.elapsed + "\ncourseId: " + announcement.courseId + "\ndate: " + AppPreferences.formatDate(announcement.date) + "\n");
                        // UserInfoTask, built with 7, and PracticeSaveCallback receive the
                        // request's outcome; the progress bar shown just before stays visible
                        // until a handler hides it, as both PracticeSaveCallback handlers do.
                        ApiRequests.submitEntry(context, activity.session.getToken(), announcement, new UserInfoTask(activity, announcement, context, 7), new PracticeSaveCallback(activity, announcement, context));
                        break;
                    }
                        Announcement practice = activity.practice;
                        SaveTimerPracticeActivity context = activity.self;
                        Log.i("XFGD", "updatePractice()...");
                        activity.savePracticeProgressBar.setVisibility(View.VISIBLE);
                        // An offline practice exists only in local storage, so the edit is written
                        // to its Event row and no request is sent.
                        if (activity.isOffline) {
                            Log.i("XFGD", " is a offline practice to update...");
                            Event edited = new Event();
                            edited.courseName = practice.courseName;
                            edited.courseId = practice.courseId;
                            edited.feeling = practice.feeling;
                            edited.place = practice.place;
                            edited.elapsed = practice.elapsed;
                            edited.date = practice.date;
                            practice.notes = activity.practiceNotesEditText.getText().toString().trim();
                            edited.notes = practice.notes;
                            int id = practice.id;
                            Realm realm = Realm.getDefaultInstance();
                            // The write runs inside one transaction; the Event is looked up by its
                            // local id, and a missing row makes the setters throw.
                            realm.beginTransaction();
                            RealmQuery<Event> query = realm.where(Event.class);
                            query.equalTo("id", id);
                            Event event = query.findFirst();
                            event.setCourseName(edited.courseName);
                            event.setElapsed(edited.elapsed);
                            event.setPlace(edited.place);
                            event.setFeeling(edited.feeling);
                            event.setDate(edited.date);
                            event.setNotes(edited.notes);
                            realm.insertOrUpdate(event);
                            realm.commitTransaction();
                            Toast.makeText(context, activity.getResources().getString(R.string.descripcion), Toast.LENGTH_LONG).show();
                            activity.savePracticeProgressBar.setVisibility(View.GONE);
                            activity.finish();
                            break;
                        }
                            practice.notes = activity.practiceNotesEditText.getText().toString().trim();
                            String token = activity.session.getToken();
                            // On the server, the entry is identified by the practice's calvevexId
                            // value.
                            String itemId = String.valueOf(practice.calvevexId);
                            // Two separate PracticeSaveCallback objects are built with the same
                            // arguments; one gets the success and the other the error, and both
                            // act on the same activity and practice.
                            PracticeSaveCallback responseCallback = new PracticeSaveCallback(activity, practice, context);
                            PracticeSaveCallback errorCallback = new PracticeSaveCallback(activity, practice, context);
                            // The update request is queued on Volley.newRequestQueue(context); its
                            // success and error go to the two callbacks built above.
                            Volley.newRequestQueue(context).add(new EntryUpdateRequest(ApiEndpoints.UPDATE_TIMER_PRACTICE_URL, responseCallback, errorCallback, practice, itemId, token));
                            // The screen stays open here; PracticeSaveCallback finishes it once
                            // the request succeeds or fails.
                            break;

                } else {
                    Toast.makeText(activity.self, activity.getResources().getString(R.string.cero_tiempo), Toast.LENGTH_LONG).show();
                }
                break;
            case 2:
                // Home on and the other three places off, matching the place listeners in the
                // sibling classes.
                activity.homeImageView.setImageResource(R.drawable.places_home_on);
                activity.officeImageView.setImageResource(R.drawable.places_work_off);
                activity.calvevexImageView.setImageResource(R.drawable.places_calvevex_off);
                activity.outsideImageView.setImageResource(R.drawable.places_outside_off);
                activity.practice.place = "Home";
                break;
            default:
                // Any option other than 0, 1 or 2 only hides the time picker.
                activity.timerPickerLayout.setVisibility(View.GONE);
                break;
        }
    }

    public SavePracticeClickListener(SaveTimerPracticeActivity activity,int option)
    {
        this.option = option;
        this.activity = activity;
    }
}
