/*
 * Hosts the timer page. onCreateView() inflates a TimerView, gives it the activity, the tab
 * fragment and this fragment, and applies the keep-screen-on setting. onResume() registers an
 * AlertDialogReceiver for the LAUNCH_ALERT_DIALOG action by writing straight into the two maps of
 * LocalBroadcasts. onDestroy() cancels the TimerView's alarms and countdown, then removes that
 * receiver from both maps under the same lock. onStart() handles the reset_timer and
 * reset_extra_time_buttons flags from shared preferences and sets each back to "NO" once handled.
 */
package org.calvevex.calvevex_meditation_tracker.main_tabs.timer_and_counter_tab.fragments;

import broadcast.LocalBroadcasts;
import broadcast.ReceiverRecord;

import receivers.AlertDialogReceiver;

import timer.TimerClickListener;

import utils.SettingsHelper;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import org.calvevex.calvevex_meditation_tracker.R;
import org.calvevex.calvevex_meditation_tracker.compound_views.TimerView;
import org.calvevex.calvevex_meditation_tracker.main_tabs.MainTabsActivity;
import org.calvevex.calvevex_meditation_tracker.main_tabs.timer_and_counter_tab.FirstTabFragment;

public class TimerFragment extends Fragment {

    public Context context;
    public MainTabsActivity mainActivity;
    public FirstTabFragment firstTabFragment;
    /**
     * Wraps the tab preferences for the "screen" setting; it is built in onCreateView() and read
     * by updateKeepScreenOn().
     */
    public SettingsHelper prefs;
    public TimerView timerView;
    /**
     * Created and registered only on the first onResume(), so a null value means no registration
     * has been made yet.
     */
    public AlertDialogReceiver receiver;

    @Keep
    public TimerFragment() {

    }

    public TimerFragment(MainTabsActivity mainActivity, FirstTabFragment firstTabFragment) {
        this.mainActivity = mainActivity;
        this.firstTabFragment = firstTabFragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_timer, container, false);

        timerView = (TimerView) rootView.findViewById(R.id.timer_view);
        timerView.setMainTabsActivity(mainActivity);
        timerView.setFirstTabFragment(firstTabFragment);
        timerView.setTimerFragment(this);

        //Context
        context = getContext();

        //Preferences
        prefs = new SettingsHelper(context, (short) 0);

        //Setting full screen & turning screen on
        SettingsHelper.setFullScreen(getActivity().getWindow());


        /********************************************************************************************************************/

        updateKeepScreenOn();

        return rootView;
    }

    @Override
    public final void onResume() {
        // lifecycle call handled
        super.onResume();


        // Registered once; a later resume keeps the receiver that onDestroy() removes at destroy.
        if (receiver == null) {
            receiver = new AlertDialogReceiver(1,this);
            IntentFilter launchAlertDialogIntentFilter = new IntentFilter("calvevex_meditation_tracker.LAUNCH_ALERT_DIALOG");

            // registers the receiver for each action of the filter
            LocalBroadcasts broadcasts = LocalBroadcasts.getInstance(requireContext());
            // Both maps change under the lock on broadcasts.receivers, the same lock onDestroy()
            // takes, so the receiver's record list and the action lists are updated together.
            synchronized (broadcasts.receivers) {
                ReceiverRecord record = new ReceiverRecord(launchAlertDialogIntentFilter, receiver);
                // receivers maps each receiver to its list of records; the first registration of a
                // receiver starts a list with capacity 1.
                ArrayList records = (ArrayList) broadcasts.receivers.get(receiver);
                if (records == null) {
                    records = new ArrayList<>(1);
                    broadcasts.receivers.put(receiver, records);
                }
                records.add(record);
                // actions maps each action to every record that listens for it; this filter has
                // one action, so the record is added to one list.
                for (int i = 0; i < launchAlertDialogIntentFilter.countActions(); i++) {
                    String action = launchAlertDialogIntentFilter.getAction(i);
                    ArrayList actionRecords = (ArrayList) broadcasts.actions.get(action);
                    if (actionRecords == null) {
                        actionRecords = new ArrayList<>(1);
                        broadcasts.actions.put(action, actionRecords);
                    }
                    actionRecords.add(record);
                }
            }
        }

        updateKeepScreenOn();

    }

    @Override
    public final void onPause() {
        // lifecycle call handled
        super.onPause();

        // The keep-screen-on flag is dropped while paused and applied again in onResume() from the stored
        // setting.
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /* Called from onCreateView() and onResume() */
    public final void updateKeepScreenOn() {

        // The "screen" setting defaults to true, so the screen stays on unless that setting holds
        // false.
        if (prefs.getBoolean("screen", true)) {
            requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    @Override
    public final void onDestroy() {
        // lifecycle call handled
        super.onDestroy();

        if(timerView != null) {

            // Cancels alarm id 666, then ids 0 through 19, on the TimerView's alarm context.
            timerView.cancelAlarm(timerView.alarmContext, 666);

            for (int l = 0; l < 20; l++) {
                timerView.cancelAlarm(timerView.alarmContext, l);
            }

            if(timerView.countDownTimer != null)
                timerView.countDownTimer.cancel();
        }

        // unregisters the receiver and drops its records from every action
        LocalBroadcasts broadcasts = LocalBroadcasts.getInstance(requireContext());
        synchronized (broadcasts.receivers) {
            // Removing the receiver returns its records; when there are none, nothing else
            // changes.
            ArrayList records = (ArrayList) broadcasts.receivers.remove(receiver);
            if (records != null) {
                // Each of the receiver's records is marked dead and taken out of the list of every
                // action in its filter.
                for (int i = records.size() - 1; i >= 0; i--) {
                    ReceiverRecord record = (ReceiverRecord) records.get(i);
                    record.dead = true;
                    for (int i1 = 0; i1 < record.filter.countActions(); i1++) {
                        String action = record.filter.getAction(i1);
                        ArrayList actionRecords = (ArrayList) broadcasts.actions.get(action);
                        if (actionRecords != null) {
                            // The scan runs backward so that remove(i2) shifts only entries
                            // already checked.
                            for (int i2 = actionRecords.size() - 1; i2 >= 0; i2--) {
                                ReceiverRecord actionRecord = (ReceiverRecord) actionRecords.get(i2);
                                if (actionRecord.receiver == receiver) {
                                    actionRecord.dead = true;
                                    actionRecords.remove(i2);
                                }
                            }
                            // An action with no records left is dropped from the map.
                            if (actionRecords.size() <= 0) {
                                broadcasts.actions.remove(action);
                            }
                        }
                    }
                }
            }
        }

    }

    @Override
    public final void onStart() {
        // lifecycle call handled
        super.onStart();

        resetTimer();

    }

    /* Called from onStart() */
    private void resetTimer() {

        // Both flags are read before either is cleared, so when both hold "YES" the second block
        // runs too and repeats the button and listener setup; with timerView null, both flags stay
        // as they were.
        SharedPreferences prefs = getActivity().getSharedPreferences("CalvevexMeditationTrackerPreferences", Context.MODE_PRIVATE);
        String resetTimer = prefs.getString("reset_timer", "NO");
        String resetExtraButtons = prefs.getString("reset_extra_time_buttons", "NO");

        // A timer reset shows the extra-time button and label, gives the play button handler 4 and
        // calls reset() on the view, then clears both flags.
        if (resetTimer.equals("YES") && timerView != null) {

            timerView.extraTimeButton.setVisibility(View.VISIBLE);
            timerView.extraTimeLabel.setVisibility(View.VISIBLE);
            timerView.playButton.setOnClickListener(new TimerClickListener(timerView ,4));

            timerView.reset();

            // Each flag is written with its own editor and apply(), so it is saved as a separate
            // asynchronous write.
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("CalvevexMeditationTrackerPreferences", Context.MODE_PRIVATE).edit();
            editor.putString("reset_timer", "NO");
            editor.apply();

            SharedPreferences.Editor editor2 = getActivity().getSharedPreferences("CalvevexMeditationTrackerPreferences", Context.MODE_PRIVATE).edit();
            editor2.putString("reset_extra_time_buttons", "NO");
            editor2.apply();

        }

        // Without a timer reset, this flag alone restores the extra-time controls and the play
        // handler but leaves the timer's state untouched.
        if (resetExtraButtons.equals("YES") && timerView != null) {

            timerView.extraTimeButton.setVisibility(View.VISIBLE);
            timerView.extraTimeLabel.setVisibility(View.VISIBLE);
            timerView.playButton.setOnClickListener(new TimerClickListener(timerView, 4));

            SharedPreferences.Editor editor2 = getActivity().getSharedPreferences("CalvevexMeditationTrackerPreferences", Context.MODE_PRIVATE).edit();
            editor2.putString("reset_extra_time_buttons", "NO");
            editor2.apply();

        }
    }
}
