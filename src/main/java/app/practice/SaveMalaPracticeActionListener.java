/*
 * Handles taps on the mala practice save screen, with mode choosing the action: 0 selects the Home
 * place, 1 saves, 2 opens the time picker, 3 and 4 close it, and any other value selects the Bored
 * mood. Saving copies the three count inputs and the notes into activity.practice, then takes one
 * of three routes. A practice with from == 1 goes through ApiRequests, an offline one is rewritten
 * in the default Realm, and any other is sent as a Volley update request. Failed checks only show
 * a toast.
 */
package app.practice;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.api.ApiRequests;
import app.api.MalaSessionRequest;
import app.callback.ResultDispatcher;
import config.ApiEndpoints;
import io.realm.RealmQuery;
import io.realm.Realm;
import app.data.UserInfoTask;
import app.model.AppPreferences;
import app.model.Assignment;
import app.model.ScheduleEntry;
import com.android.volley.toolbox.Volley;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.mala_practices_operations.SaveMalaPracticeActivity;

public final class SaveMalaPracticeActionListener implements View.OnClickListener {

    public final int mode;
    public final SaveMalaPracticeActivity activity;

    public SaveMalaPracticeActionListener(SaveMalaPracticeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // mode selects which button of the screen this listener serves
        switch (mode) {
            case 0:
                // One place icon is switched on and the other three off, so the icons match the
                // place text stored below.
                activity.homeImage.setImageResource(R.drawable.places_home_on);
                activity.officeImage.setImageResource(R.drawable.places_work_off);
                activity.calvevexImage.setImageResource(R.drawable.places_calvevex_off);
                activity.outsideImage.setImageResource(R.drawable.places_outside_off);
                activity.practice.place = "Home";
                return;
            case 1: {
                // The keyboard is hidden before any check, so it is dismissed even when a toast
                // follows.
                AppPreferences.hideKeyboard(activity.activity, activity.containerLayout.getWindowToken());
                Context applicationContext;
                Resources resources;
                int messageId;
                // All three count fields must be non-empty, but notes may be blank. An empty count
                // field leads to the some_empty toast.
                if (!activity.beadsPerMalaInput.getText().toString().isEmpty()
                        && !activity.malasInput.getText().toString().isEmpty()
                        && !activity.beadsInput.getText().toString().isEmpty()) {
                    // elapsed is compared as text, so only the exact string "0" counts as no time
                    // and is answered with the cero_tiempo toast.
                    if (!activity.practice.elapsed.equals("0")) {
                        activity.practice.notes = activity.notesInput.getText().toString().trim();
                        activity.practice.beads = Integer.parseInt(activity.beadsInput.getText().toString());
                        activity.practice.malas = Integer.parseInt(activity.malasInput.getText().toString());
                        activity.practice.malaSize = Integer.parseInt(activity.beadsPerMalaInput.getText().toString());
                        // Clearing the save button's listener before any request starts makes
                        // further taps do nothing, so one tap sends one save.
                        activity.saveText.setOnClickListener(null);
                        // a new practice is sent to the server
                        if (activity.from == 1) {
                            ScheduleEntry practice = activity.practice;
                            SaveMalaPracticeActivity context = activity.activity;
                            // On the two network routes this method leaves the progress bar
                            // visible. Only the offline route hides it here.
                            activity.progressBar.setVisibility(View.VISIBLE);
                            activity.logPractice(practice, "IN");
                            // UserInfoTask receives 5 on this route, while the update route below
                            // passes 6 to ResultDispatcher.
                            ApiRequests.submitMalaSession(context, activity.session.getToken(), practice,
                                    new SaveMalaResponseHandler(activity, practice, context),
                                    new UserInfoTask(activity, practice, context, 5));
                            return;
                        }
                        ScheduleEntry practice = activity.practice;
                        SaveMalaPracticeActivity context = activity.activity;
                        Log.i("SaveMalaPractice", "updatePractice()...");
                        activity.progressBar.setVisibility(View.VISIBLE);
                        // a practice kept only on the device is updated in the local database
                        if (activity.offline) {
                            Log.i("SaveMalaPractice", " is a offline practice to update...");
                            // toPracticeRecord converts the practice into the Realm model, and
                            // notes are then read from the input again and set on both objects.
                            Assignment record = activity.toPracticeRecord(practice);
                            record.notes = practice.notes = activity.notesInput.getText().toString().trim();
                            int id = practice.id;
                            // Realm allows changes to managed objects only inside a write
                            // transaction, so every setter call sits between beginTransaction and
                            // commitTransaction.
                            Realm realm = Realm.getDefaultInstance();
                            realm.beginTransaction();
                            RealmQuery query = realm.where(Assignment.class);
                            // The stored row is found by the practice's local id. Its fields are
                            // overwritten one by one from the converted record and written back
                            // with insertOrUpdate.
                            query.equalTo("id", id);
                            Assignment stored = (Assignment) query.findFirst();
                            stored.setDate(record.date);
                            stored.setElapsed(record.elapsed);
                            stored.setPlace(record.place);
                            stored.setNotes(record.notes);
                            stored.setMalaSize(record.malaSize);
                            stored.setCourseName(record.courseName);
                            stored.setMalas(record.malas);
                            stored.setBeads(record.beads);
                            stored.setFeeling(record.feeling);
                            realm.insertOrUpdate(stored);
                            realm.commitTransaction();
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.getResources().getString(R.string.descripcion), Toast.LENGTH_LONG).show();
                            activity.progressBar.setVisibility(View.GONE);
                            activity.finish();
                            return;
                        }
                        practice.notes = activity.notesInput.getText().toString().trim();
                        activity.logPractice(practice, "IN");
                        String token = activity.session.getToken();
                        // The server addresses the practice by calvevexId, turned into a string,
                        // not by the local id used on the offline route.
                        String remoteId = String.valueOf(practice.calvevexId);
                        ResultDispatcher onResult = new ResultDispatcher(activity, practice, context, 6);
                        SaveMalaResponseHandler onResponse = new SaveMalaResponseHandler(activity, practice, context);
                        // A new request queue is built from the activity for this one request,
                        // which carries the URL, both callbacks, the practice, its remote id and
                        // the token.
                        Volley.newRequestQueue(context).add(
                                new MalaSessionRequest(ApiEndpoints.UPDATE_MALA_PRACTICE_URL, onResult, onResponse, practice, remoteId, token));
                        return;
                    }
                    applicationContext = activity.getApplicationContext();
                    resources = activity.getResources();
                    messageId = R.string.cero_tiempo;
                } else {
                    applicationContext = activity.getApplicationContext();
                    resources = activity.getResources();
                    messageId = R.string.some_empty;
                }
                Toast.makeText(applicationContext, resources.getString(messageId), Toast.LENGTH_LONG).show();
                return;
            }
            case 2:
                activity.notesInput.clearFocus();
                AppPreferences.hideKeyboard(activity.activity, activity.containerLayout.getWindowToken());
                // Notes lose focus and the keyboard closes before the picker appears, so the
                // picker is not shown beneath an open keyboard.
                activity.timerPickerLayout.setVisibility(View.VISIBLE);
                return;
            case 3:
                activity.timerPickerLayout.setVisibility(View.GONE);
                return;
            case 4:
                activity.timerPickerLayout.setVisibility(View.GONE);
                return;
            default:
                // Mood selection works like place selection: one mood icon on, three off, and the
                // mood text stored in practice.feeling.
                activity.boringImage.setImageResource(R.drawable.moods_bored_on);
                activity.happyImage.setImageResource(R.drawable.moods_happy_off);
                activity.distractedImage.setImageResource(R.drawable.moods_distracted_off);
                activity.normalImage.setImageResource(R.drawable.moods_normal_off);
                activity.practice.feeling = "Bored";
                return;
        }
    }
}
