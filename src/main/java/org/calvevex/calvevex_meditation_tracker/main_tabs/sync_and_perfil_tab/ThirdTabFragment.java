/*
 * Runs the sync-and-profile tab: it builds the tab's views, shows the daily reminder window, and
 * decides from three pending result sets whether a sync can start. Setup happens in two steps. t()
 * inflates and binds the views, then z() wires the history, backup and reminder click handlers and
 * starts a ResultsLoader on its executor. startSync() sends at most one kind of pending data per
 * call, picked in a fixed order. onSyncFinalized() or resetViews() then puts the tab back into its
 * idle state, and both read the three result-set fields through updateSyncButtons().
 */
package org.calvevex.calvevex_meditation_tracker.main_tabs.sync_and_perfil_tab;

import api.ProfileRequest;
import api.ProfileUpdateRequest;

import callbacks.ErrorHandler;
import callbacks.ResponseHandler;

import dispatch.Dispatchers;

import loaders.ResultsLoader;

import model.Profile;

import reminders.DailyReminder;

import requests.RequestDispatcher;

import storage.DailyPracticeStore;
import storage.LocalStore;
import storage.ProfileListener;
import storage.TimerPracticeStore;

import synctab.LoaderTask;
import synctab.SyncTask;
import synctab.ThirdTabClickListener;

import utils.ApiConfig;
import utils.SettingsHelper;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.google.android.gms.internal.measurement.h1_2;
import com.google.android.gms.internal.measurement.i1_2;

import io.realm.Q_2;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import org.calvevex.calvevex_meditation_tracker.R;
import org.calvevex.calvevex_meditation_tracker.main_tabs.MainTabsActivity;

public class ThirdTabFragment extends Fragment {

    /**
     * Set in t() and passed by startSync() and fetchProfile() to the requests they send, so
     * neither may run before t() has returned.
     */
    public Context c;
    public ArrayList entries = new ArrayList<>();
    public MainTabsActivity mainActivity;
    /**
     * fetchProfile() reads this field's email as the username fallback, and startSync() reads its
     * token; when it is null, startSync()'s last branch sends nothing.
     */
    public Profile profile;
    public Q_2 pendingResults;
    public Q_2 practiceResults;
    /**
     * updateSyncButtons() calls isEmpty() on pendingTimerResults, pendingCounterResults and
     * extraResults with no null check, so all three must be assigned before it runs.
     */
    public Q_2 pendingTimerResults;
    public Q_2 pendingCounterResults;
    public ImageView syncIcon,backupButton;
    public TextView syncLabel;
    public View rootView;
    public LinearLayout actionLayout;
    public Q_2 extraResults;
    public TextView headerText,titleText,subtitleText,countText,reminderTimeText,summaryText,historyButton,footerText;
    public RelativeLayout reminderLayout;
    public ProgressBar syncProgress;

    @Keep
    public ThirdTabFragment() {

    }

    @Keep
    public ThirdTabFragment(MainTabsActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Shows the sync-finished toast, then repeats the steps of resetViews() and also puts the
     * default sync text back on the label.
     */
    public static void onSyncFinalized(ThirdTabFragment fragment) {

        Toast.makeText(fragment.l(), fragment.o().getString(R.string.sync_finished), Toast.LENGTH_LONG).show();
        fragment.syncIcon.setImageResource(R.drawable.ic_round_sync);
        fragment.syncIcon.setEnabled(true);
        fragment.syncLabel.setEnabled(true);
        fragment.syncLabel.setText(fragment.o().getString(R.string.sync_text));
        fragment.mainActivity.enableNavigation();
        // Runs after the icon and label were enabled above, so its result wins: with nothing
        // pending they end up disabled again.
        fragment.updateSyncButtons();
        // The int picks the handler's action: 0 goes with the history button, 1 with backup, 2
        // with the reminder layout and 3 with the sync action layout.
        fragment.historyButton.setOnClickListener(new ThirdTabClickListener(fragment, 0));
        fragment.syncProgress.setVisibility(View.GONE);
        fragment.backupButton.setOnClickListener(new ThirdTabClickListener(fragment, 1));
        fragment.updateReminderInfo();
    }

    /**
     * Inflates fragment_third_tab, binds every view field and applies opensans.ttf to the labels;
     * every later method dereferences these fields, so none of them may run until this has
     * returned.
     */
    @Override
    public final View t(LayoutInflater inflater, ViewGroup container) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_third_tab, container, false);

        Typeface tf = Typeface.createFromAsset(l().getAssets(), "opensans.ttf");

        //Buttons
        actionLayout = rootView.findViewById(R.id.action_layout);
        reminderLayout = rootView.findViewById(R.id.reminder_layout);
        historyButton = rootView.findViewById(R.id.history_button);
        backupButton = rootView.findViewById(R.id.backup_button);

        //ImageViews
        syncIcon = rootView.findViewById(R.id.sync_icon);
        syncProgress = rootView.findViewById(R.id.sync_progress);

        //TextViews
        syncLabel = rootView.findViewById(R.id.sync_label);
        headerText = rootView.findViewById(R.id.settings_label);
        titleText = rootView.findViewById(R.id.reminder_label);
        subtitleText = rootView.findViewById(R.id.subtitle_message);
        countText = rootView.findViewById(R.id.reminder_days_text);
        reminderTimeText = rootView.findViewById(R.id.reminder_time_text);
        summaryText = rootView.findViewById(R.id.summary_label);
        footerText = rootView.findViewById(R.id.footer_label);


        //**************************************************************************************
        ((TextView) rootView.findViewById(R.id.tab_title_text)).setTypeface(tf);
        ((TextView) rootView.findViewById(R.id.backup_text)).setTypeface(tf);
        ((TextView) rootView.findViewById(R.id.sync_title_text)).setTypeface(tf);
        ((TextView) rootView.findViewById(R.id.reminders_title_text)).setTypeface(tf);
        ((TextView) rootView.findViewById(R.id.history_title_text)).setTypeface(tf);
        syncLabel.setTypeface(tf);
        headerText.setTypeface(tf);
        titleText.setTypeface(tf);
        summaryText.setTypeface(tf);
        subtitleText.setTypeface(tf);
        countText.setTypeface(tf);
        reminderTimeText.setTypeface(tf);
        historyButton.setTypeface(tf);
        footerText.setTypeface(tf);

        //Context
        c = l();

        SettingsHelper.setFullScreen(j().getWindow());
        //**************************************************************************************

        return rootView;
    }

    /**
     * Wires the backup, reminder and history handlers, then wraps a ResultsLoader in a LoaderTask
     * with code 0 and hands it to that loader's own executor instead of running it here.
     */
    @Override
    public final void z() {
        // lifecycle call handled
        N = true;

        backupButton.setOnClickListener(new ThirdTabClickListener(this, 1));

        updateReminderInfo();

        historyButton.setOnClickListener(new ThirdTabClickListener(this, 0));

        // runs the results loader on its executor
        ResultsLoader loader = new ResultsLoader(this);
        LoaderTask task = new LoaderTask(loader, 0);
        ((ExecutorService) loader.executor).execute(task);

    }

    /**
     * Puts the tab back into its idle state without a toast: it hides the progress bar, re-enables
     * navigation, recomputes the sync button from the pending sets and rewires the history, backup
     * and reminder handlers.
     */
    public final void resetViews() {

        syncProgress.setVisibility(View.GONE);
        mainActivity.enableNavigation();
        syncIcon.setEnabled(true);
        syncLabel.setEnabled(true);
        updateSyncButtons();

        historyButton.setOnClickListener(new ThirdTabClickListener(this, 0));

        backupButton.setOnClickListener(new ThirdTabClickListener(this, 1));

        updateReminderInfo();

    }

    /**
     * Builds a ProfileUpdateRequest from the locally stored profile's name, last name, email and
     * country, tags it with the android platform, and passes it to i1_2.o with a ProfileListener
     * bound to that stored profile.
     */
    public final void fetchProfile() {

        Profile profile = LocalStore.getProfile();

        ProfileUpdateRequest editProfileRequest = new ProfileUpdateRequest();
        editProfileRequest.name = profile.getName();
        editProfileRequest.lastName = profile.getLastName();
        editProfileRequest.email = profile.getEmail();
        editProfileRequest.country = profile.getCountry();
        // A null stored username falls back to the email of the profile field, not of the stored
        // profile, so the field must be set in that case.
        editProfileRequest.username = profile.getUsername() != null ? profile.getUsername() : this.profile.getEmail();
        editProfileRequest.platform = "android";

        i1_2.o(
                this.c,
                editProfileRequest,
                new ProfileListener(profile),
                new ErrorHandler(19)
        );

    }

    /**
     * Shows the reminder's day count and its time window, or 0 and the set-alarm text when there
     * is no reminder; either way the reminder layout gets handler 2, so a tap on it reaches that
     * handler.
     */
    public final void updateReminderInfo() {

        DailyReminder dailyReminder = android.support.v4.media.session.a_2.i();
        if(dailyReminder != null) {

            countText.setText(String.valueOf(dailyReminder.getDaysCount()));

            int hourOfDayFrom = dailyReminder.getFromHour();
            int minutesFrom = 00;
            int minutesTo = 00;
            int hourOfDayTo =  dailyReminder.getToHour();

            // Slots 1 and 3 add half an hour to the hour; every other slot means on the hour.
            if(dailyReminder.getFromSlot() == 1 || dailyReminder.getFromSlot() == 3) {
                minutesFrom = 30;
            }

            if(dailyReminder.getToSlot() == 1 || dailyReminder.getToSlot() == 3) {
                minutesTo = 30;
            }

            String messageDailyReminder = "";
            if(dailyReminder.getMessage() != null) {
                messageDailyReminder = dailyReminder.getMessage();
            }

            // Each part is padded to two digits; e.g. from hour 7 slot 1 and to hour 21 slot 0
            // build "07", then "07:30", then "07:30 - 21", and finally "07:30 - 21:00".
            String timeText = (hourOfDayFrom > 9) ? ""+hourOfDayFrom : "0"+hourOfDayFrom;

            timeText = (minutesFrom > 9) ? timeText+":"+minutesFrom : timeText+":0"+minutesFrom;

            timeText = (hourOfDayTo > 9) ? timeText+" - "+hourOfDayTo : timeText+" - 0"+hourOfDayTo;

            timeText = (minutesTo > 9) ? timeText+":"+minutesTo : timeText+":0"+minutesTo;

            reminderTimeText.setText(timeText);

            Log.i("DAILYREMINDERS","fromHour = "+hourOfDayFrom+"  fromMinute = "+minutesFrom+" toHour = "+hourOfDayTo+"  toMinutes = "+minutesTo+"   message = "+messageDailyReminder);
        }
        else {
            countText.setText("0");
            reminderTimeText.setText(o().getString(R.string.set_alarm));
        }

        reminderLayout.setOnClickListener(new ThirdTabClickListener(this, 2));

    }

    /* Called from resetViews() and onSyncFinalized() */
    public final void updateSyncButtons() {

        // Sync is offered only while at least one of the three sets is non-empty; otherwise the
        // icon and label are greyed out and the action layout loses its click handler, so a tap on
        // it does nothing.
        if (pendingTimerResults.isEmpty() && pendingCounterResults.isEmpty() && extraResults.isEmpty()) {

            syncIcon.setImageResource(R.drawable.ic_round_sync_disabled);
            syncIcon.setEnabled(false);
            syncLabel.setText(o().getString(R.string.sync_disabled_text));
            syncLabel.setEnabled(false);
            actionLayout.setOnClickListener(null);

        } else {

            syncIcon.setImageResource(R.drawable.ic_round_sync);
            syncIcon.setEnabled(true);
            syncLabel.setText(o().getString(R.string.sync_text));
            syncLabel.setEnabled(true);
            actionLayout.setOnClickListener(new ThirdTabClickListener(this, 3));
        }
    }


    /**
     * Sends one kind of pending data per call, in priority order: daily practices, then timer
     * practices, then counter practices. Only when all three are empty does it queue a profile
     * request with the profile field's token.
     */
    public final void startSync() {

        Profile profile = LocalStore.getProfile();

        AbstractCollection timerPractices = TimerPracticeStore.pending();
        AbstractCollection counterPractices = LocalStore.getPendingCounterPractices();
        AbstractCollection dailyPractices = DailyPracticeStore.pending();


        /****************************************************************************************/
        /****************************************************************************************/
        /* INTERNET ACCESS ********************************************************************/
        /****************************************************************************************/

        if (!dailyPractices.isEmpty()) { // All

            // This branch takes the profile just read from LocalStore, while the last branch uses
            // the profile field instead.
            i1_2.n(this.c, new h1_2(27,this,profile));

        } else if (!timerPractices.isEmpty()) { // Timer Practices

            Log.i("syncOperations", "Offline mode ->  Post timer Practice.");

            i1_2.n(this.c, new SyncTask(this, 2));


        } else if (!counterPractices.isEmpty()) { // Counter Practices

            i1_2.n(this.c, new SyncTask(this, 3));

        } else {

            // With nothing pending and a null profile field, the call sends nothing and leaves the
            // views as they are.
            Context context = this.c;
            Profile currentProfile = this.profile;
            if (currentProfile != null) {
                String token = currentProfile.getToken();
                ResponseHandler responseHandler = new ResponseHandler(this, currentProfile, context, 9);
                ErrorHandler errorHandler = new ErrorHandler(21);
                RequestDispatcher dispatcher = Dispatchers.forContext(context);
                String baseUrl = ApiConfig.baseUrl;
                dispatcher.enqueue(new ProfileRequest(7, errorHandler, responseHandler, token));
            }

        }


    }


}
