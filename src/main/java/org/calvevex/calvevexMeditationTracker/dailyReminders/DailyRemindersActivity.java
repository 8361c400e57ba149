/*
 * Screen where the user picks a start time, an end time, a reminder count and a message, and turns
 * them into evenly spaced reminders for the day. onCreate wires the views and sets up the four
 * NumberPickers. It fills them from any stored ReminderSettings and picks the save button's label
 * and listener. The static saveReminders checks that the start is before the end and the count is
 * non-zero. It then clears stored reminders, saves the new settings, writes one Reminder per slot
 * to Realm and lets ReminderAlarms schedule them. computeMinutesBetween gives the interval length
 * that saveReminders splits by the count.
 */
package org.calvevex.calvevexMeditationTracker.dailyReminders;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import b.b.a.i_2;

import io.realm.Realm;

import app.core.data.reminders.BackClickListener;
import app.core.data.reminders.ClearRemindersEvent;
import app.core.data.reminders.HoursChangeListener1;
import app.core.data.reminders.HoursChangeListener2;
import app.core.data.reminders.HoursFormatter;
import app.core.data.reminders.MinusClickListener;
import app.core.data.reminders.MinutesChangeListener1;
import app.core.data.reminders.MinutesChangeListener2;
import app.core.data.reminders.MinutesFormatter;
import app.core.data.reminders.PlusClickListener;
import app.core.data.reminders.Reminder;
import app.core.data.reminders.ReminderAlarms;
import app.core.data.reminders.ReminderSettings;
import app.core.data.reminders.SaveClickListener;
import app.core.data.reminders.SaveNewClickListener;
import app.core.data.reminders.SaveSettingsEvent;
import app.core.data.reminders.ScheduleReminderEvent;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.calvevex.calvevexMeditationTracker.R;

public class DailyRemindersActivity extends i_2 {

    /**
     * Set to this activity in onCreate; saveReminders uses it for its toasts and to build
     * ReminderAlarms, so it must be set before any save runs.
     */
    public Context context;
    public ImageView returnArrowImageView;
    public TextView saveTextView;
    public TextView numberOfRemindersTextView;
    public ImageView minusImageView;
    public ImageView plusImageView;
    /**
     * Hour pickers hold 1 to 23; minute pickers hold 0 to 3, where saveReminders and
     * computeMinutesBetween read 1 and 3 as half past and 0 and 2 as on the hour.
     */
    public NumberPicker pickerHours1;
    public NumberPicker pickerMinutes1;
    public NumberPicker pickerHours2;
    public NumberPicker pickerMinutes2;
    public EditText reminderMessageEditText;
    /**
     * How many reminders to spread over the interval; saveReminders refuses to save while it is 0
     * and divides the interval length by it, and onCreate loads it from stored settings when they
     * exist.
     */
    public int reminderCount = 0;
    /**
     * Passed to c.g.d.h.a_2.m0 both here and in saveReminders, and used as the starting position
     * of every picker when that call returns null.
     */
    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_reminders);

        // Configuring Fonts
        Typeface typeface = Typeface.createFromAsset(getAssets(), "opensans.ttf");

        // Initialize objects
        returnArrowImageView = findViewById(R.id.returnArrowImageView);
        saveTextView = findViewById(R.id.saveTextView);
        saveTextView.setTypeface(typeface);
        numberOfRemindersTextView = findViewById(R.id.numberOfRemindersTextView);
        numberOfRemindersTextView.setTypeface(typeface);
        minusImageView = findViewById(R.id.minusImageView);
        plusImageView = findViewById(R.id.plusImageView);
        reminderMessageEditText = findViewById(R.id.reminderMessageEditText);
        reminderMessageEditText.setTypeface(typeface);
        pickerHours1 = findViewById(R.id.pickerHours1);
        pickerMinutes1 = findViewById(R.id.pickerMinutes1);
        pickerHours2 = findViewById(R.id.pickerHours2);
        pickerMinutes2 = findViewById(R.id.pickerMinutes2);

        // Appbar title configuration
        TextView titleTextView = findViewById(R.id.titleTextView);
        titleTextView.setTypeface(typeface);
        titleTextView.setText(getResources().getString(R.string.daily_reminders));

        // Other TextViews configuration
        TextView indicatorTextView1 = findViewById(R.id.indicatorTextView1);
        indicatorTextView1.setTypeface(typeface);
        TextView indicatorTextView2 = findViewById(R.id.indicatorTextView2);
        indicatorTextView2.setTypeface(typeface);
        TextView toTextView = findViewById(R.id.toTextView);
        toTextView.setTypeface(typeface);
        TextView indicatorTextView3 = findViewById(R.id.indicatorTextView3);
        indicatorTextView3.setTypeface(typeface);
        TextView defaultMessageTextView = findViewById(R.id.defaulttMessageTextView);
        defaultMessageTextView.setTypeface(typeface);
        Log.i("DailyReminders", "inicializeVariables() Executed");

        // Tint the status bar
        // Defining Activity as context
        Log.i("DailyReminders", "Status color bar configuration");
        context = this;
        // The light status bar flag exists only from API 23, so older devices keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(b.h.b.a_2.b(context, R.color.colorWhite));
        }

        Log.i("DailyReminders", "OnClick listeners configuration");
        //Return Arrow configuration
        returnArrowImageView.setOnClickListener(new BackClickListener(this));

        // ReminderCount increase button configuration
        plusImageView.setOnClickListener(new PlusClickListener(this));

        // ReminderCount decrease button configuration
        minusImageView.setOnClickListener(new MinusClickListener(this));

        // Initialize NumberPickers
        Log.i("DailyReminders", "configureTimePickers() Executed");
        // With the range starting at 1, hour 0 cannot be picked, and wrapping lets the wheel roll
        // from 23 straight back to 1.
        pickerHours1.setMinValue(1);
        pickerHours1.setMaxValue(23);
        pickerHours1.setWrapSelectorWheel(true);
        pickerMinutes1.setMinValue(0);
        // Four slots that alternate on the hour and half past, so wrapping keeps cycling through
        // both choices.
        pickerMinutes1.setMaxValue(3);

        // step the picker once through its private method
        try {
            // changeValueByOne is a private NumberPicker method reached by reflection; invoking it
            // with true steps the wheel forward by one. Every reflection failure is caught and
            // ignored, so where the method is missing the picker is simply left where it was.
            Method m = pickerMinutes1.getClass().getDeclaredMethod("changeValueByOne", new Class[]{boolean.class});
            m.setAccessible(true);
            m.invoke(pickerMinutes1, new Object[]{true});
        } catch (NoSuchMethodException nsme) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException iae) {
        } catch (InvocationTargetException ite) {
        }
        // clear the input filters of the picker's text field
        try {
            // mInputText is NumberPicker's private text field; giving it an empty filter array
            // removes any restriction on the text it holds. Any failure here is ignored and the
            // existing filters stay in place.
            Field f1 = NumberPicker.class.getDeclaredField("mInputText");
            f1.setAccessible(true);
            ((EditText) f1.get(pickerMinutes1)).setFilters(new InputFilter[0]);
        } catch (Exception nsme) {
        }
        // The formatter decides the text shown for each of the values 0 to 3.
        pickerMinutes1.setFormatter(new MinutesFormatter(this));
        pickerMinutes1.setWrapSelectorWheel(true);
        pickerHours2.setMinValue(1);
        pickerHours2.setMaxValue(23);
        pickerHours2.setWrapSelectorWheel(true);
        pickerMinutes2.setMinValue(0);
        pickerMinutes2.setMaxValue(3);
        pickerMinutes2.setWrapSelectorWheel(true);
        // step the second minutes picker once through its private method
        try {
            // Same reflective single step as for the first minutes picker, with the same silent
            // fallback.
            Method m = pickerMinutes2.getClass().getDeclaredMethod("changeValueByOne", new Class[]{boolean.class});
            m.setAccessible(true);
            m.invoke(pickerMinutes2, new Object[]{true});
        } catch (NoSuchMethodException nsme) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException iae) {
        } catch (InvocationTargetException ite) {
        }
        // clear the input filters of the second minutes picker's text field
        try {
            Field f2 = NumberPicker.class.getDeclaredField("mInputText");
            f2.setAccessible(true);
            ((EditText) f2.get(pickerMinutes2)).setFilters(new InputFilter[0]);
        } catch (Exception nsme) {
        }
        pickerMinutes2.setFormatter(new HoursFormatter(this));
        // Moves the wheel back to value 0 after the reflective step; the stored settings further
        // down may still replace it.
        pickerMinutes2.setValue(0);

        // disable number pickers edittexts
        pickerHours1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        pickerMinutes1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        pickerHours2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        pickerMinutes2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // Query to see if there are any settings saved
        ReminderSettings settings = c.g.d.h.a_2.m0(DEFAULT_VALUE);
        // A non-null result restores the saved count, message and picker positions and labels the
        // button with the cancel_picture string; a null result shows a count of 0, the
        // rest_awareness message and default positions, and uses SaveNewClickListener.
        if (settings != null) {
            reminderCount = settings.getReminderCount();
            reminderMessageEditText.setText(settings.getMessage());
            // Formatting with the default locale keeps the digits of the count in the user's
            // locale.
            numberOfRemindersTextView.setText(String.format(Locale.getDefault(), "%d", reminderCount));
            pickerHours1.setValue(settings.getHours1());
            pickerMinutes1.setValue(settings.getMinutes1());
            pickerHours2.setValue(settings.getHours2());
            pickerMinutes2.setValue(settings.getMinutes2());

            saveTextView.setText(getResources().getString(R.string.cancel_picture).toUpperCase());
            saveTextView.setOnClickListener(new SaveClickListener(this));
        } else {
            reminderCount = 0;
            reminderMessageEditText.setText(getResources().getString(R.string.rest_awareness));
            numberOfRemindersTextView.setText(String.format(Locale.getDefault(), "%d", reminderCount));
            pickerHours1.setValue(DEFAULT_VALUE);
            pickerMinutes1.setValue(DEFAULT_VALUE);
            pickerHours2.setValue(DEFAULT_VALUE);
            pickerMinutes2.setValue(DEFAULT_VALUE);

            saveTextView.setText(getResources().getString(R.string.save_big));
            saveTextView.setOnClickListener(new SaveNewClickListener(this));
        }

        // NumberPickers configuration
        pickerHours1.setOnValueChangedListener(new HoursChangeListener1(this));
        pickerMinutes1.setOnValueChangedListener(new MinutesChangeListener1(this));
        pickerHours2.setOnValueChangedListener(new HoursChangeListener2(this));
        pickerMinutes2.setOnValueChangedListener(new MinutesChangeListener2(this));
    }

    /*
       Handle device's back button feature
    */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideKeyboard(); // Hide the keyboard before exit activity

    }

    /**
     * Closes the soft keyboard using the window token of the linearLayout view. onBackPressed and
     * a successful saveReminders both call it before the screen goes away.
     */
    public final void hideKeyboard() {
        LinearLayout linearLayout = findViewById(R.id.linearLayout);
        InputMethodManager imm = (InputMethodManager) DailyRemindersActivity.this
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(linearLayout.getWindowToken(), 0);
    }

    /**
     * Static, taking the activity explicitly, so listeners holding only the activity can trigger a
     * save. Each validation failure shows a toast and leaves the screen open; only the success
     * path writes data and finishes.
     */
    public static void saveReminders(DailyRemindersActivity activity) {
        Log.i("DailyReminders", "setReminders executed");
        // Floats so a half hour can be added as 0.5 for the ordering check; e.g. hour 8 with
        // minute value 1 or 3 becomes 8.5, while hour 12 with value 0 stays 12.0.
        float hours1 = activity.pickerHours1.getValue();
        float hours2 = activity.pickerHours2.getValue();
        int minutes1 = 0;
        int minutes2 = 0;
        // Compute time picked from first picker
        if(activity.pickerMinutes1.getValue() == 1  || activity.pickerMinutes1.getValue() == 3) {
            minutes1 = 30;
        }
        // Compute time picked from second picker
        if(activity.pickerMinutes2.getValue() == 1  || activity.pickerMinutes2.getValue() == 3) {
            minutes2 = 30;
        }

        if(minutes1 > 0) {
            hours1 += 0.5F;
        }
        if(minutes2 > 0) {
            hours2 += 0.5F;
        }

        // Check if times selected are different
        if(hours1==hours2){
            Toast.makeText(activity.context, activity.getResources().getString(R.string.misma_hora), Toast.LENGTH_SHORT).show();
        }
        // Check if time 1 is smaller than time 2
        else if(hours1<hours2){
            // Check if at least one notification will be set
            if(activity.reminderCount !=0) {
                Toast.makeText(activity.context, activity.getResources().getString(R.string.exito), Toast.LENGTH_SHORT).show();

                // Get all reminders from realm and erase them
                Realm.getDefaultInstance().executeTransaction(new ClearRemindersEvent());

                // Save chosen settings
                ReminderSettings currentSettings = new ReminderSettings(activity.pickerHours1.getValue(),
                        activity.pickerMinutes1.getValue(),
                        activity.pickerHours2.getValue(),
                        activity.pickerMinutes2.getValue(),
                        activity.reminderCount, activity.reminderMessageEditText.getText().toString());
                // Settings keep the raw picker values (0 to 3 for minutes), not the decoded 0 or
                // 30, so onCreate can put the wheels back exactly.
                Realm.getDefaultInstance().executeTransaction(new SaveSettingsEvent(currentSettings));

                // Initialize the alarms manager
                ReminderAlarms reminderAlarms = new ReminderAlarms(activity.context);
                // Recover the saved settings
                currentSettings = c.g.d.h.a_2.m0(DEFAULT_VALUE);
                // Cancel all future reminders
                reminderAlarms.cancelAll();
                // Calculate minutes difference between the two times picked
                int minutesDifference = activity.computeMinutesBetween(activity.pickerHours1, activity.pickerMinutes1, activity.pickerHours2, activity.pickerMinutes2);
                // Calculate how many minutes pass in between each reminder alarm
                minutesDifference = minutesDifference / activity.reminderCount;
                // Prepare a Calendar that will be used to compute each reminder time
                Calendar reminderTime = Calendar.getInstance();
                // Starts from the chosen start time today; MINUTE takes the decoded 0 or 30, not
                // the raw picker value.
                reminderTime.set(Calendar.HOUR_OF_DAY, activity.pickerHours1.getValue());
                reminderTime.set(Calendar.MINUTE, minutes1);
                reminderTime.set(Calendar.SECOND, 0);

                // Add the number of minutes and hours corresponding of the first reminder to the Calendar object
                if (minutesDifference > 60) {
                    reminderTime.add(Calendar.HOUR, minutesDifference / 60);
                    reminderTime.add(Calendar.MINUTE, minutesDifference % 60);
                } else {
                    reminderTime.add(Calendar.MINUTE, minutesDifference);
                }
                // Save all reminders calculated in the DB
                for (int i = 1; i <= activity.reminderCount; i++) {
                    // Each reminder is stored as an epoch-millisecond instant of today's date.
                    Reminder currentReminder = new Reminder(reminderTime.getTimeInMillis());
                    Realm.getDefaultInstance().executeTransaction(new ScheduleReminderEvent(currentReminder));

                    // Add the number of minutes and hours corresponding to the next reminder to the Calendar object
                    if (minutesDifference > 60) {
                        reminderTime.add(Calendar.HOUR, minutesDifference / 60);
                        reminderTime.add(Calendar.MINUTE, minutesDifference % 60);
                    } else {
                        reminderTime.add(Calendar.MINUTE, minutesDifference);
                    }
                }

                // Set all future reminders
                reminderAlarms.scheduleAll();
                // Hide keyboard and exit this activity
                activity.hideKeyboard();
                // The screen closes only on this path; after a rejected input it stays open for
                // correction.
                activity.finish();
            } else{
                Toast.makeText(activity.context, activity.getResources().getString(R.string.cero_notificaciones), Toast.LENGTH_SHORT).show();
            }
        } else{
            Toast.makeText(activity.context, activity.getResources().getString(R.string.horas_diferentes), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds two calendars for today with the chosen times and zeroed seconds and milliseconds,
     * then converts their millisecond gap to minutes. The result is negative when the end is
     * earlier, but saveReminders only calls this after checking start is before end.
     */
    public final int computeMinutesBetween(NumberPicker pickerHours1, NumberPicker pickerMinutes1, NumberPicker pickerHours2, NumberPicker pickerMinutes2) {
        int minutes1 = 0;
        int minutes2 = 0;
        int hours1 = pickerHours1.getValue();
        int hours2 = pickerHours2.getValue();

        // Same decoding as in saveReminders: values 1 and 3 mean 30 minutes, anything else means
        // 0.
        if(pickerMinutes1.getValue() == 1  || pickerMinutes1.getValue() == 3) {
            minutes1 = 30;
        }
        if(pickerMinutes2.getValue() == 1  || pickerMinutes2.getValue() == 3) {
            minutes2 = 30;
        }

        // Both calendars start from the current moment, so only the time-of-day fields set below
        // make them differ.
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar1.set(Calendar.HOUR_OF_DAY, hours1);
        calendar2.set(Calendar.HOUR_OF_DAY, hours2);
        calendar1.set(Calendar.MINUTE, minutes1);
        calendar2.set(Calendar.MINUTE, minutes2);
        calendar1.set(Calendar.SECOND, 0);
        calendar2.set(Calendar.SECOND, 0);
        calendar1.set(Calendar.MILLISECOND, 0);
        calendar2.set(Calendar.MILLISECOND, 0);


        Date date1 = calendar1.getTime();
        Date date2 = calendar2.getTime();

        // E.g. 8:30 to 12:00 is 12,600,000 ms, which becomes 210 minutes below.
        long difference = date2.getTime() - date1.getTime();
        // milliseconds to minutes
        return (int) difference / 60000;
    }
}
