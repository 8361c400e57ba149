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
import io.realm.r_2;
import listeners.ResponseCallback;
import app.model.AppPreferences;
import model.MalaPractice;
import model.MalaPracticeRecord;
import com.android.volley.toolbox.Volley;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.mala_practices_operations.SaveMalaPracticeActivity;

/**
 * Handles the save screen's buttons by mode. Mode 1 validates the input, then inserts or updates
 * remotely, or updates the local database.
 */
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
                activity.homeImage.setImageResource(R.drawable.places_home_on);
                activity.workImage.setImageResource(R.drawable.places_work_off);
                activity.centerImage.setImageResource(R.drawable.places_calvevex_off);
                activity.outsideImage.setImageResource(R.drawable.places_outside_off);
                activity.practice.place = "Home";
                return;
            case 1: {
                // The keyboard is hidden first, whatever the outcome of validation.
                AppPreferences.hideKeyboard(activity.activity, activity.containerLayout.getWindowToken());
                Context applicationContext;
                Resources resources;
                int messageId;
                // All three counts must be non-empty; otherwise the some_empty message is shown
                // and nothing is saved.
                if (!activity.secondCountInput.getText().toString().isEmpty()
                        && !activity.firstCountInput.getText().toString().isEmpty()
                        && !activity.thirdCountInput.getText().toString().isEmpty()) {
                    // A time of "0" blocks saving with its own message.
                    if (!activity.practice.time.equals("0")) {
                        activity.practice.notes = activity.notesInput.getText().toString().trim();
                        // Each count must hold decimal int text; parseInt throws
                        // NumberFormatException otherwise.
                        activity.practice.thirdCount = Integer.parseInt(activity.thirdCountInput.getText().toString());
                        activity.practice.firstCount = Integer.parseInt(activity.firstCountInput.getText().toString());
                        activity.practice.secondCount = Integer.parseInt(activity.secondCountInput.getText().toString());
                        // Removing the listener keeps a second tap from submitting the same
                        // practice again.
                        activity.saveButton.setOnClickListener(null);
                        // a new practice is sent to the server
                        if (activity.saveMode == 1) {
                            MalaPractice practice = activity.practice;
                            SaveMalaPracticeActivity context = activity.activity;
                            activity.progressLayout.setVisibility(View.VISIBLE);
                            // Runs before the request is built, so anything it changes on practice
                            // is included in what is sent.
                            activity.applyPractice(practice, "IN");
                            ApiRequests.submitMalaSession(context, activity.session.getToken(), practice,
                                    new SavePracticeResponseListener(activity, practice, context),
                                    new ResponseCallback(activity, practice, context, 5));
                            return;
                        }
                        MalaPractice practice = activity.practice;
                        SaveMalaPracticeActivity context = activity.activity;
                        Log.i("SaveMalaPractice", "updatePractice()...");
                        activity.progressLayout.setVisibility(View.VISIBLE);
                        // a practice kept only on the device is updated in the local database
                        if (activity.isOffline) {
                            Log.i("SaveMalaPractice", " is a offline practice to update...");
                            MalaPracticeRecord record = activity.toRecord(practice);
                            // Notes are written to both the local record and the in-memory
                            // practice.
                            record.notes = practice.notes = activity.notesInput.getText().toString().trim();
                            int id = practice.id;
                            r_2 realm = r_2.W();
                            realm.n();
                            RealmQuery query = realm.b0(MalaPracticeRecord.class);
                            query.a("id", id);
                            MalaPracticeRecord stored = (MalaPracticeRecord) query.c();
                            // Only these fields are copied onto the stored row; its id and any
                            // other fields keep their stored values.
                            stored.setDate(record.date);
                            stored.setTime(record.time);
                            stored.setPlace(record.place);
                            stored.setNotes(record.notes);
                            stored.setSecondCount(record.secondCount);
                            stored.setType(record.type);
                            stored.setFirstCount(record.firstCount);
                            stored.setThirdCount(record.thirdCount);
                            stored.setMood(record.mood);
                            realm.Z(stored);
                            realm.y();
                            // The offline path completes synchronously and finishes the activity
                            // without any network call.
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.getResources().getString(R.string.descripcion), Toast.LENGTH_LONG).show();
                            activity.progressLayout.setVisibility(View.GONE);
                            activity.finish();
                            return;
                        }
                        // Online update: the request carries the server-side remoteId as a string,
                        // not the local id.
                        practice.notes = activity.notesInput.getText().toString().trim();
                        activity.applyPractice(practice, "IN");
                        String token = activity.session.getToken();
                        String remoteId = String.valueOf(practice.remoteId);
                        ResultDispatcher onResult = new ResultDispatcher(activity, practice, context, 6);
                        SavePracticeResponseListener onResponse = new SavePracticeResponseListener(activity, practice, context);
                        // Completion is left to the queued request's listeners, so the progress
                        // view stays visible here.
                        Volley.newRequestQueue(context).add(
                                new MalaSessionRequest(ApiEndpoints.updatePracticeUrl, onResult, onResponse, practice, remoteId, token));
                        return;
                    }
                    // Reached only when time is "0".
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
                // Notes lose focus and the keyboard closes before the timer picker is shown.
                activity.notesInput.clearFocus();
                AppPreferences.hideKeyboard(activity.activity, activity.containerLayout.getWindowToken());
                activity.timerPickerLayout.setVisibility(View.VISIBLE);
                return;
            // Modes 3 and 4 both only hide the picker.
            case 3:
                activity.timerPickerLayout.setVisibility(View.GONE);
                return;
            case 4:
                activity.timerPickerLayout.setVisibility(View.GONE);
                return;
            // The default case selects the bored mood, also stored in practice.location.
            default:
                activity.boringImage.setImageResource(R.drawable.moods_bored_on);
                activity.happyImage.setImageResource(R.drawable.moods_happy_off);
                activity.distractedImage.setImageResource(R.drawable.moods_distracted_off);
                activity.normalImage.setImageResource(R.drawable.moods_normal_off);
                activity.practice.location = "Bored";
                return;
        }
    }
}
