/*
 * Lets the user choose a daily time window, a number of reminders and a message, then stores them
 * and schedules the reminders. onCreate sets up four number pickers: two hour pickers and two
 * minute pickers holding codes 0 to 3. It prefills them from any saved MeditationSession and picks
 * the action of the top text button. Helper listener classes receive this activity as an argument.
 * setReminders validates the input, replaces the stored settings and reminders in Realm, spaces
 * reminderCount times evenly across the window using computeIntervalMinutes, and hands them to
 * ReminderScheduler.
 */
package org.calvevex.calvevex_meditation_tracker.daily_reminders;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputFilter;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import app.data.ActionCallback;
import app.data.TaskHandler;

import app.model.AppPreferences;
import app.model.UserDataException;

import app.reminders.ReminderActionListener;
import app.reminders.IncrementClickListener;
import app.reminders.DecrementClickListener;
import app.reminders.DailyReminder;
import app.reminders.MinuteFormatter;
import app.reminders.ResetCountPickerListener;
import app.reminders.MeditationSession;
import app.reminders.MinutesChangeListener;
import app.reminders.HalfMinuteFormatter;
import app.reminders.ResetReminderPickerListener;
import app.reminders.PracticeSettingsQuery;
import app.reminders.ReminderScheduler;

import transactions.ReminderCallback;

import io.realm.Realm;

import org.calvevex.calvevexMeditationTracker.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DailyRemindersActivity extends AppCompatActivity {

    public EditText reminderMessageEditText;
    public NumberPicker startHoursPicker;
    public NumberPicker startMinutesPicker;
    public NumberPicker endHoursPicker;
    public NumberPicker endMinutesPicker;
    public TextView saveTextView;
    public TextView numberOfRemindersTextView;
    public ImageView minusImageView;
    public ImageView plusImageView;
    public ImageView returnArrowImageView;
    /**
     * Number of reminders to create. It is shown in numberOfRemindersTextView and divides the
     * window length in setReminders, which rejects 0 before dividing.
     */
    public int reminderCount = 0;
    /**
     * Count used when no saved settings exist.
     */
    public static final int DEFAULT_COUNT = 0;
    /**
     * Both are set to this in onCreate; activity is the context for the toasts and the scheduler
     * in setReminders.
     */
    public DailyRemindersActivity activity;
    public Context context;
    public OnBackPressedCallback backPressedCallback;

    /**
     * The callback is created here but registered only at the end of onCreate, tied to this
     * activity's lifecycle.
     */
    public DailyRemindersActivity(){
        // Back presses are intercepted only to hide the soft keyboard.
        // The screen then closes, as with the back arrow.
        this.backPressedCallback = new OnBackPressedCallback(true){
            @Override
            public final void handleOnBackPressed() {
                DailyRemindersActivity activity = DailyRemindersActivity.this;
                activity.hideKeyboard();
                activity.finish();
            }
        };
    }

    @Override
    public final void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        setContentView(org.calvevex.calvevexMeditationTracker.R.layout.activity_daily_reminders);
        // Inicialize Variables
        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "opensans.ttf");
        // references
        returnArrowImageView = findViewById(R.id.returnArrowImageView);
        // Botones de la barra superior
        saveTextView = findViewById(R.id.saveTextView);
        saveTextView.setTypeface(typeface);
        // Layout de limite superior
        numberOfRemindersTextView = findViewById(R.id.numberOfRemindersTextView);
        numberOfRemindersTextView.setTypeface(typeface);
        minusImageView = findViewById(R.id.minusImageView);
        plusImageView = findViewById(R.id.plusImageView);
        // Layout de Recordatorios
        reminderMessageEditText = findViewById(R.id.reminderMessageEditText);
        reminderMessageEditText.setTypeface(typeface);
        // Inicialize variables
        startHoursPicker = findViewById(R.id.pickerHours1);
        startMinutesPicker = findViewById(R.id.pickerMinutes1);
        endHoursPicker = findViewById(R.id.pickerHours2);
        endMinutesPicker = findViewById(R.id.pickerMinutes2);
        // Titulo
        TextView titleTextView = findViewById(R.id.titleTextView);
        String title = getResources().getString(R.string.daily_reminders);
        titleTextView.setTypeface(typeface);
        titleTextView.setText(title);
        // Texto informativo
        TextView indicatorTextView = findViewById(R.id.indicatorTextView1);
        indicatorTextView.setTypeface(typeface);

        TextView indicatorTextView2 = findViewById(R.id.indicatorTextView2);
        indicatorTextView2.setTypeface(typeface);

        TextView toTextView = findViewById(R.id.toTextView);
        toTextView.setTypeface(typeface);

        TextView indicatorTextView3 = findViewById(R.id.indicatorTextView3);
        indicatorTextView3.setTypeface(typeface);

        TextView defaultMessageTextView = findViewById(R.id.defaulttMessageTextView);
        defaultMessageTextView.setTypeface(typeface);

        Log.i("DailyReminders", "inicializeVariables() Executed");

        Log.i("DailyReminders", "Status color bar configuration");
        //Color Status bar
        activity = this;
        context = this;
        Window window = this.getWindow();
        // The status bar colour is applied through AppPreferences.setupWindow.
        AppPreferences.setupWindow(window);
        Log.i("DailyReminders", "OnClick listeners configuration");

        // The same listener classes get 0 here and 1 for the top text button further down, so the
        // integer tells the two uses apart.
        this.returnArrowImageView.setOnClickListener(new ReminderActionListener(this, 0));

        this.plusImageView.setOnClickListener(new IncrementClickListener(this,0));

        this.minusImageView.setOnClickListener(new DecrementClickListener(this,0));

        Log.i("DailyReminders", "configureTimePickers() Executed");

        // Hours run from 1 to 23 and wrap. The minute pickers hold codes 0 to 3: codes 1 and 3
        // mean :30, and codes 0 and 2 mean :00, as decoded in computeIntervalMinutes and
        // setReminders.
        this.startHoursPicker.setMinValue(1);
        this.startHoursPicker.setMaxValue(23);
        this.startHoursPicker.setWrapSelectorWheel(true);

        this.startMinutesPicker.setMinValue(0);
        this.startMinutesPicker.setMaxValue(3);

        Method method;
        try {
            NumberPicker minutesPicker = this.startMinutesPicker;
            // Calls NumberPicker's non-public changeValueByOne(true) through reflection to step
            // the wheel forward once. If the method is missing or cannot be invoked, the exception
            // is only printed and setup continues.
            method = minutesPicker.getClass().getDeclaredMethod("changeValueByOne", new Class[]{Boolean.TYPE});
            method.invoke(minutesPicker, new Object[]{true});
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
        }


        try {
            Class<?> pickerClass = NumberPicker.class;
            // Reads the picker's internal mInputText field by reflection and replaces its input
            // filters with an empty set. Any failure is logged at debug level and ignored.
            Field inputTextField = pickerClass.getDeclaredField("mInputText");
            inputTextField.setAccessible(true);
            EditText inputText = (EditText) inputTextField.get(startMinutesPicker);
            inputText.setFilters(new InputFilter[0]);
        }
        catch (Exception e) {
            Log.d("DailyReminders", "Error number: " + e.getMessage());
        }

        // The start and end minute pickers use different formatters but share the same code range
        // of 0 to 3.
        this.startMinutesPicker.setFormatter(MinuteFormatter.INSTANCE);
        this.startMinutesPicker.setWrapSelectorWheel(true);
        this.endHoursPicker.setMinValue(1);
        this.endHoursPicker.setMaxValue(23);
        this.endHoursPicker.setWrapSelectorWheel(true);
        this.endMinutesPicker.setMinValue(0);
        this.endMinutesPicker.setMaxValue(3);
        this.endMinutesPicker.setWrapSelectorWheel(true);

        try {
            NumberPicker endPicker = this.endMinutesPicker;
            method = endPicker.getClass().getDeclaredMethod("changeValueByOne", new Class[] { Boolean.TYPE });
            method.invoke(endPicker, new Object[] { true });
        } catch (InvocationTargetException | IllegalAccessException | IllegalArgumentException | NoSuchMethodException e) {
            e.printStackTrace();
        }

        try {
            Class<?> endPickerClass = NumberPicker.class;
            Field endInputTextField = endPickerClass.getDeclaredField("mInputText");
            endInputTextField.setAccessible(true);
            EditText endInputText = (EditText) endInputTextField.get(endMinutesPicker);
            endInputText.setFilters(new InputFilter[0]);
        } catch (Exception e) {
            Log.d("DailyReminders", "Error number: " + e.getMessage());
        }

        this.endMinutesPicker.setFormatter(HalfMinuteFormatter.INSTANCE);
        // Sets the end code back to 0 after the reflective step. Both minute codes are set again
        // when saved values or defaults are applied below.
        this.endMinutesPicker.setValue(0);

        // Blocking descendant focus keeps each picker's inner text field from taking focus, so
        // touching a wheel does not bring up the soft keyboard.
        startHoursPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        startMinutesPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        endHoursPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        endMinutesPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);


        // get current notification
        MeditationSession model = PracticeSettingsQuery.loadSettings();

        boolean hasSave = model != null;

        // With saved settings, the pickers show the stored hours and minute codes. The top button
        // shows the upper-cased cancel text and is bound to ReminderActionListener with 1.
        if (hasSave){
            reminderCount = model.getReminderCount();
            reminderMessageEditText.setText(model.getMessage());
            String numberOfReminders = String.format(Locale.getDefault(), "%d", reminderCount);
            numberOfRemindersTextView.setText(numberOfReminders);

            startHoursPicker.setValue(model.getFromHour());
            startMinutesPicker.setValue(model.getFromMinuteCode());
            endHoursPicker.setValue(model.getToHour());
            endMinutesPicker.setValue(model.getToMinuteCode());

            String cancelar = getResources().getString(R.string.cancel_picture).toUpperCase();
            saveTextView.setText(cancelar);
            saveTextView.setOnClickListener(new ReminderActionListener (this, 1));
        } else {
            reminderCount = DEFAULT_COUNT;
            reminderMessageEditText.setText(getResources().getString(R.string.rest_awareness));
            String numberOfReminders = String.format(Locale.getDefault(), "%d", reminderCount);
            numberOfRemindersTextView.setText(numberOfReminders);

            startHoursPicker.setValue(0);
            startMinutesPicker.setValue(0);
            endHoursPicker.setValue(0);
            endMinutesPicker.setValue(0);

            String guardar = getResources().getString(R.string.save_big);
            saveTextView.setText(guardar);
            saveTextView.setOnClickListener(new IncrementClickListener(this, 1));
        }


        //Minutes change listener implemented
        this.startHoursPicker.setOnValueChangedListener(new ResetReminderPickerListener(this, 0));

        this.startMinutesPicker.setOnValueChangedListener(new MinutesChangeListener(this, 0));

        this.endHoursPicker.setOnValueChangedListener(new ResetCountPickerListener (this));

        this.endMinutesPicker.setOnValueChangedListener(new ResetReminderPickerListener(this, 1));

        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);

    }

    /**
     * Returns the minutes from the start time to the end time, building both as today's date at
     * the chosen hour and at :00 or :30. Example: start hour 8 with code 1 and end hour 10 with
     * code 0 give 8:30 and 10:00. That is 5,400,000 ms apart, so the result is 90. An end before
     * the start would give a negative result, but setReminders rejects that case before calling
     * here.
     */
    public final int computeIntervalMinutes(NumberPicker mStartHours, NumberPicker mStartMinutes, NumberPicker mEndHours, NumberPicker mEndMinutes)
    {
        int mHour1 = mStartHours.getValue();
        int mHour2 = mEndHours.getValue();
        int mMinute1 = (mStartMinutes.getValue() == 1) || (mStartMinutes.getValue() == 3) ? 30 : 0;
        int mMinute2 = (mEndMinutes.getValue() == 1) || (mEndMinutes.getValue() == 3) ? 30 : 0;

        Calendar mCalendar_1 = Calendar.getInstance();
        mCalendar_1.set(mCalendar_1.HOUR_OF_DAY, mHour1);
        mCalendar_1.set(mCalendar_1.MINUTE, mMinute1);
        mCalendar_1.set(mCalendar_1.SECOND, 0);
        mCalendar_1.set(mCalendar_1.MILLISECOND, 0);

        Date date1 = mCalendar_1.getTime();

        Calendar mCalendar_2 = Calendar.getInstance();
        mCalendar_2.set(mCalendar_2.HOUR_OF_DAY, mHour2);
        mCalendar_2.set(mCalendar_2.MINUTE, mMinute2);
        mCalendar_2.set(mCalendar_2.SECOND, 0);
        mCalendar_2.set(mCalendar_2.MILLISECOND, 0);

        Date date2 = mCalendar_2.getTime();

        long diff = date2.getTime() - date1.getTime();
        int diffMin = (int) diff / (60 * 1000);

        return diffMin;
    }

    public final void setReminders(){
        Log.i("DailyReminders", "setReminders executed");

        // The start and end become fractional hours only for validation. Hour 9 with code 3 is
        // 9.5, so a window from 9:30 to 9:00 compares 9.5 with 9.0 and is rejected.
        float hour = this.startHoursPicker.getValue();
        float hour2 = this.endHoursPicker.getValue();

        // Obtener tiempo en minutos de referencia seteado en los 4 Number Pickers
        int minutes1 = (this.startMinutesPicker.getValue() == 1) || (this.startMinutesPicker.getValue() == 3) ? 30 : 0;
        int minutes2 = (this.endMinutesPicker.getValue() == 1) || (this.endMinutesPicker.getValue() == 3) ? 30 : 0;

        if( minutes1 > 0){
            hour += 0.5f;
        }
        if( minutes2 > 0){
            hour2 += 0.5f;
        }

        try {

            // The checks run in order: same time, end before start, then zero reminders. The last
            // check also keeps the interval division below from dividing by zero. Any failure
            // shows its message as a toast and leaves all stored data unchanged.
            if (hour == hour2)
                throw new UserDataException(getResources().getString(R.string.misma_hora));

           else if (hour > hour2)
                throw new UserDataException(getResources().getString(R.string.horas_diferentes));

           else if (reminderCount == 0)
                throw new UserDataException(getResources().getString(R.string.cero_notificaciones));

            // The success toast is shown before anything is written.
            Toast.makeText(activity, getResources().getString(R.string.exito), Toast.LENGTH_SHORT).show();

            // Borrar todas las alarmas existentes ya que se crea un nuevo
            //set
           Realm.getDefaultInstance().executeTransaction(TaskHandler.CANCEL_REMINDERS);

            // -----------------------------------------------------------
            // Obtener valores seteados en los 4 Number Pickers
            int hourStart = this.startHoursPicker.getValue();
            int minuteStart = this.startMinutesPicker.getValue();
            int hourStop = this.endHoursPicker.getValue();
            int minuteStop = this.endMinutesPicker.getValue();

            String message = reminderMessageEditText.getText().toString();

            // The session stores the raw minute codes, not minutes, matching what the pickers are
            // prefilled with on the next visit.
            MeditationSession newSession = new MeditationSession(hourStart, minuteStart, hourStop, minuteStop, reminderCount, message);

            Realm.getDefaultInstance().executeTransaction(new ActionCallback(newSession, 7));

            ReminderScheduler scheduler = new ReminderScheduler(this.activity);
            // Alarms the scheduler already holds are cancelled before the new set of reminders is
            // stored and scheduled.
            scheduler.cancelAll();

            // Obtener el tiempo en intervalos aproximados en hora y minuto
            int interval = computeIntervalMinutes(this.startHoursPicker, this.startMinutesPicker, this.endHoursPicker, this.endMinutesPicker)/reminderCount;

            // The first reminder falls one interval after the start time. Example: 8:00 to 12:00
            // with 4 reminders gives 240 / 4 = 60 minutes, so reminders fall at 9:00, 10:00, 11:00
            // and 12:00. When the division is exact, the last reminder lands on the end time.
            Calendar updateTime = Calendar.getInstance();
            updateTime.set(Calendar.HOUR_OF_DAY, this.startHoursPicker.getValue());
            updateTime.set(Calendar.MINUTE, minutes1);
            updateTime.set(Calendar.SECOND, 0);

            // Advance by one interval (whole hours plus remaining minutes)
            int intervalMinutes = interval > 60 ? interval % 60 : interval;
            if (interval > 60) {
                updateTime.add(Calendar.HOUR, interval / 60);
            }
            updateTime.add(Calendar.MINUTE, intervalMinutes);

            // Each pass stores one reminder at the current time in its own Realm transaction, then
            // moves forward by the same interval. The time reached after the last pass is not
            // used.
            for (int i = 1; i <= reminderCount; ++i) {
                DailyReminder reminder = new DailyReminder(updateTime.getTimeInMillis());
                Realm.getDefaultInstance().executeTransaction(new ReminderCallback(reminder, 13));
                int nextMinutes = interval > 60 ? interval % 60 : interval;
                if (interval > 60) {
                    updateTime.add(Calendar.HOUR, interval / 60);
                }

                updateTime.add(Calendar.MINUTE, nextMinutes);
            }

            // scheduleAll registers the reminders just stored. The keyboard is then hidden and the
            // screen closed.
            scheduler.scheduleAll();
            this.hideKeyboard();
            this.finish();

        } catch (UserDataException e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the soft keyboard using the window token of the linearLayout view. Both finish calls
     * in this class come right after it.
     */
    public final void hideKeyboard() {
        LinearLayout layout = findViewById(R.id.linearLayout);
        InputMethodManager inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        IBinder windowToken = layout.getWindowToken();
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
    }
}
