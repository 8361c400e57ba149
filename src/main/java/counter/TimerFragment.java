/*
 * Hosts the timer tab's TimerView, links it to the activity, the host and this fragment, and
 * passes local broadcasts on to it. Each resume registers a single receiver for two actions. A
 * reminder alert drops the matching scheduled reminder, lowers the remaining count and shows a
 * dialog, but only while the "LAUNCH_ALERT_DIALOG" preference is true. The other action starts
 * extra time. onStart acts on "YES" flags left in shared preferences by other screens, and the
 * keep-screen-on window flag follows the "screen" preference while resumed and is cleared on
 * pause.
 */
package counter;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Locale;

import timer.listeners.DialogDismissListener;

import app.model.AppPreferences;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.compound_views.TimerView;
import org.calvevex.calvevex_meditation_tracker.main_tabs.MainTabsActivity;

import org.calvevex.calvevex_meditation_tracker.main_tabs.timer_and_counter_tab.FirstTabFragment;

/**
 * Timer tab — wraps {@link TimerView}.
 * Handles alert-dialog broadcasts and starts activities for child views.
 */
public final class TimerFragment extends Fragment {
    public MainTabsActivity activity;
    public FirstTabFragment tabsHost;

    public AppPreferences prefsHelper;
    public BroadcastReceiver timerReceiver;
    public Context context;
    public TimerView timerView;

    /** Used when the system restores the tab. */
    public TimerFragment() {
    }

    public TimerFragment(MainTabsActivity activity, FirstTabFragment tabsHost) {
        this.activity = activity;
        this.tabsHost = tabsHost;
    }

    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_timer, container, false);
        // TimerView gets these three references right after inflation, before anything else uses
        // it.
        timerView = root.findViewById(R.id.timerView);
        timerView.setMainTabsActivity(activity);
        timerView.setFirstTabFragment(tabsHost);
        timerView.setTimerFragment(this);
        // Kept for applyScreenFlag and launchIntent, so both rely on onCreateView having run
        // first.
        context = getContext();
        prefsHelper = new AppPreferences(context);
        AppPreferences.setupWindow(requireActivity().getWindow());
        applyScreenFlag();
        return root;
    }

    /**
     * Cancels alarms, then unregisters timerReceiver, so a later onResume registers a fresh
     * receiver without duplicates.
     */
    @Override public final void onDestroy() {
        super.onDestroy();
        // Guarded because timerView is set only once the view has been created.
        if (timerView != null) timerView.cancelAllAlarms();

        LocalBroadcastManager.getInstance(this.requireContext()).unregisterReceiver(timerReceiver);
    }

    @Override public final void onPause() {
        super.onPause();
        // The keep-screen-on flag is cleared when leaving so the screen can sleep.
        this.requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override public final void onResume() {
        super.onResume();
        // A new receiver each time; the one of an earlier resume is removed first, so only one stays
        // registered.
        if (this.timerReceiver != null) {
            LocalBroadcastManager.getInstance(this.requireContext()).unregisterReceiver(this.timerReceiver);
        }
        this.timerReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                // A dialog appears only while this preference is true. It is set to false after
                // showing, so each further alert needs the flag set again.
                boolean shouldAlert = prefsHelper.getBoolean("LAUNCH_ALERT_DIALOG", false);
                if (intent.getAction().equals("calvevex_meditation_tracker.LAUNCH_ALERT_DIALOG") && shouldAlert) {
                    // The code picks out which scheduled reminder fired; it is 0 when the extra is
                    // absent.
                    int code = intent.getIntExtra("alert_code", 0);
                    if (timerView != null) {
                        AppPreferences sp = new AppPreferences(timerView.context);
                        // Reminders are handled only while the remaining count is not negative.
                        if (timerView.reminderCount >= 0) {
                            for (int i = 0; i < timerView.reminderSchedule.size(); i++) {
                                // Only the first entry with this sequence number is removed. If
                                // none matches, the list stays as it is but the count still drops.
                                if (timerView.reminderSchedule.get(i).sequenceNumber == code) {
                                    timerView.reminderSchedule.remove(i);
                                    break;
                                }
                            }
                            timerView.reminderCount--;
                            // Example: a count of 2 becomes 1 and the label shows "1". A count of
                            // 0 becomes -1, so the label keeps its last text but the dialog still
                            // appears.
                            if (timerView.reminderCount >= 0) {
                                String text = String.format(Locale.getDefault(), "%d", timerView.reminderCount);
                                timerView.alertsNumberTextView.setText(text);
                            }
                            AlertDialog dialog = new AlertDialog.Builder(timerView.context).create();
                            dialog.setTitle(timerView.context.getResources().getString(R.string.reminder_text));
                            dialog.setMessage(timerView.context.getResources().getString(R.string.rest_awareness));
                            dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", DialogDismissListener.DISMISS_TIMER);
                            dialog.show();
                            sp.putBoolean("LAUNCH_ALERT_DIALOG", false);
                        }
                    }
                }
                // START_EXTRA_TIME comes from ReciverExtraTime when the end-of-session alarm fires.
                if (intent.getAction().equals("calvevex_meditation_tracker.START_EXTRA_TIME")
                        && timerView != null) {
                    timerView.startExtraTimeCounter();
                }
            }
        };

        // One filter carries both actions, so the single receiver tells them apart by action name,
        // as above.
        IntentFilter filter = new IntentFilter("calvevex_meditation_tracker.LAUNCH_ALERT_DIALOG");
        filter.addAction("calvevex_meditation_tracker.START_EXTRA_TIME");
        LocalBroadcastManager.getInstance(this.requireContext()).registerReceiver(timerReceiver, filter);
        // Restores the keep-screen-on setting that onPause cleared.
        this.applyScreenFlag();
    }

    @Override public final void onStart() {
        super.onStart();
        SharedPreferences sp = this.requireActivity().getSharedPreferences("CalvevexMeditationTrackerPreferences", Context.MODE_PRIVATE);
        String resetTimer = sp.getString("reset_timer", "NO");
        // Both flags are read before either is cleared, so when both are "YES" the second block
        // also runs and shows the buttons again.
        String resetExtra = sp.getString("reset_extra_time_buttons", "NO");
        if (resetTimer.equals("YES") && timerView != null) {
            timerView.showSaveDiscardButtons();
            // After save and discard are shown, the session is reset and both flags are written
            // back as "NO", so each request runs once.
            timerView.resetSession();
            SharedPreferences.Editor edit = this.requireActivity().getSharedPreferences("CalvevexMeditationTrackerPreferences", Context.MODE_PRIVATE).edit();
            edit.putString("reset_timer", "NO");
            edit.apply();
            clearExtraTimeReset("NO");
        }
        if (resetExtra.equals("YES") && timerView != null) {
            timerView.showSaveDiscardButtons();
            clearExtraTimeReset("NO");
        }
    }

    public final void applyScreenFlag() {
        // The screen stays on when the preference has never been set.
        boolean keepOn = new AppPreferences(this.context).getBoolean("screen", true);
        if (keepOn) this.requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else this.requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Uses the context saved in onCreateView.
     */
    public final void launchIntent(Intent i) { this.context.startActivity(i); }

    /**
     * Writes "NO" to "reset_extra_time_buttons", whatever value is passed.
     */
    public final void clearExtraTimeReset(String value) {
        SharedPreferences.Editor edit = this.requireActivity().getSharedPreferences("CalvevexMeditationTrackerPreferences", Context.MODE_PRIVATE).edit();
        edit.putString("reset_extra_time_buttons", "NO");
        edit.apply();
    }
}
