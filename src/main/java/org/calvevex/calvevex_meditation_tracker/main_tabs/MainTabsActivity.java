/*
 * Hosts the app's bottom-tab screen. onCreate loads the layout, wires the navigation bar to an
 * ItemSelectListener and places a FirstTabFragment in the fragment container. It may also show two
 * first-run dialogs: a shake instructions dialog and, on Android 8.0 and up, a notification
 * settings dialog, each gated by its own counter in AppPreferences. Back presses are routed to a
 * confirmation dialog instead of closing the screen directly. disableTabs and enableTabs let other
 * code freeze and restore tab switching, and both rely on the bottomNavigation field that onCreate
 * sets.
 */
package org.calvevex.calvevex_meditation_tracker.main_tabs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.calvevex.calvevex_meditation_tracker.main_tabs.timer_and_counter_tab.FirstTabFragment;

import androidx.appcompat.app.AppCompatActivity;

import io.realm.RealmResults;

import java.util.Date;

import app.ui.handlers.ActivityFinishListener;
import app.ui.handlers.ButtonListener;
import app.ui.handlers.CancelDialogListener;
import app.ui.handlers.ExitConfirmListener;

import app.model.AppPreferences;

import app.ui.ItemSelectListener;

import org.calvevex.calvevexMeditationTracker.R;

import app.reminders.DailyReminder;
import app.reminders.ReminderRepository;

public class MainTabsActivity extends AppCompatActivity {

    /**
     * Set to this same instance in onCreate, as is self; both are null until then.
     */
    public MainTabsActivity activity;
    public MainTabsActivity self;
    public BottomNavigationView bottomNavigation;
    public AppPreferences preferences;
    /**
     * Assigned only on Android 8.0 and up, so it stays null on older versions; onDestroy checks
     * for that.
     */
    public AlertDialog notificationChannelDialog;

    // Modern Back Press Handling
    // This 'backPressedCallback' is used to handle the back press event in the context of this Activity.
    public OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        // The callback is created enabled, so once it is added in onCreate it catches every back
        // press. OK hands off to ExitConfirmListener, while the cancel button only dismisses the
        // dialog and the activity stays open.
        @Override
        public final void handleOnBackPressed() {
            AlertDialog exit = new AlertDialog.Builder(MainTabsActivity.this).create();
            exit.setMessage(getResources().getString(R.string.exit_app));
            exit.setButton(Dialog.BUTTON_POSITIVE, "OK", new ExitConfirmListener(MainTabsActivity.this, 2));
            exit.setButton(Dialog.BUTTON_NEGATIVE, getResources().getString(R.string.cancel_picture), CancelDialogListener.DEFAULT_DISMISS);
            exit.show();
        }
    };


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tabs);

        bottomNavigation = findViewById(R.id.navigation);
        activity = this;

        preferences = new AppPreferences(this);
        self = this;

        // Loading reminders here only logs each reminder's time. Any exception is caught and
        // logged, so a repository failure cannot stop the screen from being built.
        try {
            RealmResults<DailyReminder> reminders = ReminderRepository.loadReminders();
            for (DailyReminder r : reminders) {
                Log.i("DailyReminders", "main --> " + new Date(r.getTimestamp()).toString());
            }
        } catch (Exception e) {
            Log.d("MainTabsActivity", "Inicialize variables: " + e.getMessage());
        }

        // Same listener setup as enableTabs, so tab switching works from the start.
        ItemSelectListener tabSelectedListener = new ItemSelectListener(this, 11);
        bottomNavigation.setOnItemSelectedListener(tabSelectedListener);



        //Initialize first fragment and load
        FragmentManager fragmentManager = getSupportFragmentManager();
        // replace runs on every onCreate, including recreation after a configuration change, so a
        // new FirstTabFragment takes the container each time.
        fragmentManager.beginTransaction().replace(R.id.fragmentContainer, new FirstTabFragment(self)).commit();

        // Calling custom dialog to help shake the mala
        final AlertDialog.Builder alertDialogBuilderShaker = new AlertDialog.Builder(activity);

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.shaker_dialog, null);
        alertDialogBuilderShaker.setView(dialogView);
        final Dialog alert = alertDialogBuilderShaker.create();
        // Not cancelable, so back presses and outside taps do not close this dialog.
        alert.setCancelable(false);
        Typeface opensans = Typeface.createFromAsset(getAssets(), "opensans.ttf");
        TextView titleTextView = dialogView.findViewById(R.id.titleTextView);
        TextView instructionsTextView = dialogView.findViewById(R.id.instructionsTextView);
        TextView goItTextView = dialogView.findViewById(R.id.goItTextView);
        titleTextView.setTypeface(opensans);
        instructionsTextView.setTypeface(opensans);
        goItTextView.setTypeface(opensans);
        goItTextView.setOnClickListener(new ActivityFinishListener(alert, 4));
        //to remove the background color
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // First-run gate. A stored 0, the default, is bumped to 1 and the dialog shows. A stored 9
        // or more is reset to 0, so the dialog shows on the next launch. Values 1 to 8 leave both
        // the value and the dialog untouched here.
        int shakerCounter = preferences.getInt("shaker", 0);
        if (shakerCounter < 1) {
            preferences.putInt("shaker", shakerCounter + 1);
            alert.show();
        } else if (shakerCounter + 1 > 9) {
            preferences.putInt("shaker", 0);
        }

        // The notification settings dialog is built only on Android 8.0 (API 26) and up, where
        // notification channels exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Calling custom dialog to inform user about config
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            LayoutInflater inflaterN = getLayoutInflater();
            View dialogViewN = inflaterN.inflate(R.layout.dialog_notification_channel, null);
            alertDialogBuilder.setView(dialogViewN);
            notificationChannelDialog = alertDialogBuilder.create();
            Typeface opensans2 = Typeface.createFromAsset(getAssets(), "opensans.ttf");
            TextView instructionsTextViewN = dialogViewN.findViewById(R.id.instructionsTextView);
            TextView goItTextViewN = dialogViewN.findViewById(R.id.goItTextView);
            instructionsTextViewN.setTypeface(opensans2);
            goItTextViewN.setTypeface(opensans2);
            goItTextViewN.setOnClickListener(new ButtonListener(this, 4));
            //to remove the background color
            notificationChannelDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Together with setCancelable(false), outside taps and back presses do not close this
            // dialog.
            notificationChannelDialog.setCanceledOnTouchOutside(false);
            notificationChannelDialog.setCancelable(false);
            // Same counter scheme as the shaker dialog but under the separate "config" key, so the
            // two dialogs are tracked independently.
            int configCounterN = preferences.getInt("config", 0);

            if (configCounterN < 1) {
                preferences.putInt("config", configCounterN + 1);
                notificationChannelDialog.show();
            } else if (configCounterN + 1 > 9) {
                preferences.putInt("config", 0);
            }
        }


        // Passing this activity as lifecycle owner makes the callback active only while the
        // activity is started, and it is removed when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    }

    @Override
    public final void onDestroy() {
        // The first-run dialog goes with the screen, so its window does not leak.
        if (notificationChannelDialog != null) {
            notificationChannelDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

    }


    /**
     * Turns off the check state of the first three menu items and removes the selection listener,
     * so taps no longer switch tabs. The menu must have at least three items.
     */
    public final void disableTabs() {
        bottomNavigation.getMenu().getItem(0).setCheckable(false);
        bottomNavigation.getMenu().getItem(1).setCheckable(false);
        bottomNavigation.getMenu().getItem(2).setCheckable(false);
        bottomNavigation.setOnItemSelectedListener(null);
    }

    /**
     * Undoes disableTabs by restoring checkability and attaching a new ItemSelectListener with the
     * same arguments as onCreate.
     */
    public final void enableTabs() {
        bottomNavigation.getMenu().getItem(0).setCheckable(true);
        bottomNavigation.getMenu().getItem(1).setCheckable(true);
        bottomNavigation.getMenu().getItem(2).setCheckable(true);
        ItemSelectListener tabSelectedListener = new ItemSelectListener(this, 11);
        bottomNavigation.setOnItemSelectedListener(tabSelectedListener);
    }

}
