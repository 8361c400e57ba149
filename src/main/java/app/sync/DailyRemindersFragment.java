package app.sync;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

import androidx.fragment.app.m_2;

import app.data.ApiErrors;

import app.model.AppPreferences;
import app.model.Announcement;
import app.model.Assignment;
import app.model.Attendee;
import app.model.Event;
import app.model.ScheduleEntry;
import app.model.UserProfile;

import app.api.ApiRequests;
import app.api.RegistrationData;
import app.api.ResultCallback;

import app.stats.ScheduleSubmitCallback;

import app.ui.handlers.ActivityFinishListener;
import app.ui.handlers.ButtonListener;

import app.callbacks.ApiCallback;

import app.store.AssignmentStore;
import app.store.CourseRepository2;
import app.store.ProfileSyncCallback;
import app.store.SessionStore;
import app.store.SyncApi;

import app.reminders.MeditationSession;
import app.reminders.MeditationSessionStore;

import io.realm.d0_2;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.errors.ErrorHandlers;

import app.handlers.ErrorHandler;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.main_tabs.MainTabsActivity;

/**
 * Screen for reminder settings, practice stats and manual sync. The d0_2 fields are read by
 * updateSyncButton but never assigned in the code shown here, so they must be set elsewhere before
 * that method runs.
 */
public class DailyRemindersFragment extends m_2 {

    public d0_2<Assignment> pendingPractices;
    public d0_2<Event> pendingTimerSessions;
    public d0_2<ScheduleEntry> pendingMalaSessions;
    public d0_2<Announcement> pendingTimerPractices;
    public d0_2<Attendee> reminderSettings;
    public ArrayList<Date> datesAdded = new ArrayList<>();
    public static final int defaultIndex = 0;
    //graphic elements
    public TextView longestStreakText,totalSessionsText, timePracticingText , userNameText, remindersNumberText, noReminderText , accountTypeTitle, accountTypeText;
    public ImageView logoutButton,syncButton;
    public RelativeLayout remindersContainer;
    public LinearLayout syncLayout;
    public TextView syncText;
    public View rootView;
    public Context context;
    public UserProfile profile;
    public ProgressBar syncProgressBar;
    public MainTabsActivity tabsActivity;

    public DailyRemindersFragment() {

    }
    /**
     * The sync paths call tabsActivity.enableTabs, so a fragment built with the no-argument
     * constructor leaves this null and fails there.
     */
    public DailyRemindersFragment(MainTabsActivity tabsActivity){
        this.tabsActivity = tabsActivity;
    }

    /**
     * Inflates the layout, applies the bundled font to every text view and caches the views that
     * the sync and click handlers use later. It must run before any other method here touches a
     * view field.
     */
    @Override
    public final View E(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_third_tab, container, false);
        Typeface Opensans = Typeface.createFromAsset(m().getAssets(),"opensans.ttf");
        syncLayout = rootView.findViewById(R.id.syncLinearLayout);

        TextView reminders_tittle = rootView.findViewById(R.id.title_daily_remminders);
        reminders_tittle.setTypeface(Opensans);

        TextView daily_remminders_tittle = rootView.findViewById(R.id.dailyRemmindersTittle);
        daily_remminders_tittle.setTypeface(Opensans);

        TextView total_sessions = rootView.findViewById(R.id.totalSessionsTextView);
        total_sessions.setTypeface(Opensans);

        TextView time_practicing = rootView.findViewById(R.id.timePracticingTextView);
        time_practicing.setTypeface(Opensans);

        TextView longest_streak = rootView.findViewById(R.id.longesStreakTextView);
        longest_streak.setTypeface(Opensans);

        logoutButton = rootView.findViewById(R.id.edit_profile_logout);

        syncButton = rootView.findViewById(R.id.sync_button);

        syncText = rootView.findViewById(R.id.sync_text);
        syncText.setTypeface(Opensans);

        userNameText = rootView.findViewById(R.id.user_name);
        userNameText.setTypeface(Opensans);

        longestStreakText = rootView.findViewById(R.id.longest_streak);
        longestStreakText.setTypeface(Opensans);

        totalSessionsText = rootView.findViewById(R.id.total_sessions);
        totalSessionsText.setTypeface(Opensans);

        timePracticingText = rootView.findViewById(R.id.time_practicing);
        timePracticingText.setTypeface(Opensans);

        remindersContainer = rootView.findViewById(R.id.containerLayoutDaulyRemminders);

        remindersNumberText = rootView.findViewById(R.id.reminders_number);
        remindersNumberText.setTypeface(Opensans);

        noReminderText = rootView.findViewById(R.id.noRemminderSet);
        noReminderText.setTypeface(Opensans);

        accountTypeTitle = rootView.findViewById(R.id.tv_account_type);
        accountTypeTitle.setTypeface(Opensans);

        syncProgressBar = rootView.findViewById(R.id.syncProgressBar);

        accountTypeText = rootView.findViewById(R.id.accout_type);
        accountTypeText.setTypeface(Opensans);
        context = m();
        AppPreferences.setupWindow(j().getWindow());
        return rootView;
    }


    /**
     * Rebinds the click handlers and refreshes the reminder summary on each call. The three store
     * marking calls then run off the main thread on a fresh single-thread executor.
     */
    @Override
    public final void L() {
        Q = true;
        bindLogoutClick();
        updateReminderView();
        bindAccountClick();
        // A new runner is created on every call, so each call starts its own executor thread.
        // mainHandler is never used.
        BackgroundRunner runner = new BackgroundRunner();
        runner.executor.execute(() -> {
                        SessionStore.markTimerByUUID();
                        AssignmentStore.markPracticeByUUID();
                        SyncApi.markReminderByUUID();
        });
    }


    public final class BackgroundRunner {
        public final ExecutorService executor = Executors.newSingleThreadExecutor();
        public final Handler mainHandler = new Handler(Looper.getMainLooper());


    }
    /**
     * Sends the current profile to the server with source "android".
     */
    public final void syncProfile() {
        UserProfile p2 = CourseRepository2.getCurrentProfile();
        RegistrationData data2 = new RegistrationData();
        data2.email = p2.getEmail();
        data2.phone = p2.getPhone();
        data2.lastName = p2.getLastName();
        data2.address = p2.getAddress();
        // A null name falls back to this.profile's last name, not p2's, so profile must be
        // non-null when the name is missing.
        data2.firstName = p2.getName() == null ? profile.getLastName() : p2.getName();
        data2.platform = "android";
        ApiRequests.submitUserProfile(context, data2,new ProfileSyncCallback(p2), ApiErrors.DEFAULT);
    }

    /**
     * Shows the reminder count and the time window, for example "07:30 - 21:00". When no settings
     * exist it shows 0 and the no-reminder text.
     */
    public final void updateReminderView() {
        MeditationSession reminderSettings = MeditationSessionStore.getCurrent();
        if (reminderSettings != null){
            this.remindersNumberText.setText(String.valueOf(reminderSettings.getReminderCount()));
            int hour1 = reminderSettings.getFromHour();
            int hour2 = reminderSettings.getToHour();
            // minute codes 1 and 3 stand for half past the hour
            int minute1 = (reminderSettings.getFromMinuteCode() == 1 || reminderSettings.getFromMinuteCode() == 3) ? 30 : 0;
            int minute2 = (reminderSettings.getToMinuteCode() == 1 || reminderSettings.getToMinuteCode() == 3) ? 30 :0;
            String message = reminderSettings.getMessage();
            StringBuilder sb = new StringBuilder();
            // Pads to two digits, so hour 7 becomes "07" and hour 12 stays "12". Minutes are only
            // ever 0 or 30, so they always print as "00" or "30".
            if (hour1 > 9) {
                sb.append(hour1).append("");
            } else {
                sb.append("0").append(hour1);
            }
            sb.append(minute1 > 9 ? ":" : ":0").append(minute1);
            sb.append(hour2 > 9 ? " - " : " - 0").append(hour2);
            sb.append(minute2 > 9 ? ":" : ":0").append(minute2);
            this.noReminderText.setText(sb.toString());
            Log.i("DAILYREMINDERS", "fromHour = " + hour1 + "  fromMinute = " + minute1 + " toHour = " + hour2 + "  toMinutes = " + minute2 + "   message = " +message);
        }else{
            this.remindersNumberText.setText("0");
            this.noReminderText.setText(v().getString(R.string.no_reminder));
        }
        remindersContainer.setOnClickListener(new ActivityFinishListener(this,8));
    }

    /**
     * Uploads at most one pending item per call, in fixed priority order: reminder settings, then
     * timer sessions, then mala sessions. Only when nothing is pending does it fetch metadata.
     */
    public final void syncPendingItems() {
        UserProfile currentProfile = CourseRepository2.getCurrentProfile();
        d0_2<Announcement> pendingTimers = SessionStore.getPendingSessions();
        d0_2<ScheduleEntry> pendingMalas = AssignmentStore.getPendingAssignments();
        // Every branch first calls pingGoogle, which acts as a connectivity check. Its
        // failure goes through onSyncFailed, which restores the UI.
        if (!SyncApi.getPendingReminderSettings().isEmpty()){
            ApiRequests.pingGoogle(context, new ResultCallback(){
                @Override
                public void onSuccess() {
                    // Pending settings are queried again inside the callback because the set can
                    // change between the check and the response. The empty check guards that case.
                    d0_2<Attendee> settings = SyncApi.getPendingReminderSettings();
                    settings.d();
                    if (!settings.isEmpty()){
                        int id_ = settings.d().getId();
                        // The type selects the endpoint: "MALA" goes to fetchTextPart, anything
                        // else to fetchTextSection. The code must be a decimal integer, otherwise
                        // parseInt throws inside the callback.
                        if (settings.d().getType().equals("MALA")){
                            ApiRequests.fetchTextPart(context, currentProfile.getToken(), Integer.parseInt(settings.d().getCode()), new DeleteTimerHandler(DailyRemindersFragment.this,id_), new SyncRetryCallback(DailyRemindersFragment.this,id_));
                        } else {
                            ApiRequests.fetchTextSection(context, currentProfile.getToken(), Integer.parseInt(settings.d().getCode()), new SyncStringHandler(DailyRemindersFragment.this,id_), new DeleteTimerHandler(DailyRemindersFragment.this,id_));
                        }
                    }
                }
                @Override
                public void onFailure() {
                    onSyncFailed(DailyRemindersFragment.this);
                }
            });
        } else if (!pendingTimers.isEmpty()){
            Log.i("syncOperations", "Offline mode ->  Post timer Practice.");
                ApiRequests.pingGoogle(context, new ResultCallback() {
                    @Override
                    public void onSuccess() {
                        // The pending sessions are re-read after the check, and only the first one
                        // is copied into an Event. getNote is concatenated with "", so a null note
                        // becomes "null".
                        d0_2<Announcement> sessions = SessionStore.getPendingSessions();
                        if (!sessions.isEmpty()) {
                            int id_ = sessions.d().getId();
                            Event event = new Event();
                            event.setTitle(sessions.d().getTitle());
                            event.setRanking(sessions.d().getRanking());
                            event.setTag(sessions.d().getTag());
                            event.setSummary(sessions.d().getSummary());
                            event.setNote("" + sessions.d().getNote());
                            event.setCreatedAt(sessions.d().getCreatedAt());
                            event.setAuthor(sessions.d().getAuthor());
                            // Posting uses this.profile's token, not currentProfile's, so profile
                            // must be set before a timer sync.
                            ApiRequests.submitEntry(context, profile.getToken(), event, new PracticePostHandler(DailyRemindersFragment.this,event,id_), new ErrorHandler(DailyRemindersFragment.this, 16));
                        }
                    }

                    @Override
                    public void onFailure() {
                        onSyncFailed(DailyRemindersFragment.this);
                    }
                });
            } else if (!pendingMalas.isEmpty()){
                ApiRequests.pingGoogle(context, new ResultCallback() {
                    @Override
                    public void onSuccess() {
                        // As with timers, only the first pending entry is sent, and a null room
                        // becomes "null".
                        d0_2<ScheduleEntry> sessions = AssignmentStore.getPendingAssignments();
                        if (!sessions.isEmpty()){
                            int id_ = sessions.d().getId();
                            Assignment reminder = new Assignment();
                            reminder.setHeadline(sessions.d().getName());
                            reminder.setWeight(sessions.d().getWeight());
                            reminder.setLocation(sessions.d().getFileName());
                            reminder.setNotes(sessions.d().getHint());
                            reminder.setRoom("" + sessions.d().getRoom());
                            reminder.setScheduledAt(sessions.d().getDueDate());
                            reminder.setCapacity(sessions.d().getPoints());
                            reminder.setSlot(sessions.d().getAttempts());
                            reminder.setSequence(sessions.d().getPriority());
                            reminder.setInstructor(sessions.d().getComment());
                            ApiRequests.submitMalaSession(context, profile.getToken(), reminder, new ScheduleSubmitCallback(DailyRemindersFragment.this,reminder,id_), new SyncResponseHandler(DailyRemindersFragment.this));
                        }
                    }
                    @Override
                    public void onFailure() {
                        onSyncFailed(DailyRemindersFragment.this);
                    }
                });
            }
            else {
                // If profile is null, nothing is called and the progress state set by SyncCallback
                // is never reset.
                if (profile != null)
                        ApiRequests.fetchMetadata(context, profile.getToken(), new ApiCallback(this,profile,context, 9), ErrorHandlers.DEFAULT);
            }
    }
    /**
     * Ends a sync run. It hides progress, re-enables the tabs and restores the click handlers that
     * SyncCallback cleared.
     */
    public final void resetSyncState() {
        syncProgressBar.setVisibility(View.GONE);
        tabsActivity.enableTabs();
        syncButton.setEnabled(true);
        syncText.setEnabled(true);
        updateSyncButton();
        bindAccountClick();
        bindLogoutClick();
        updateReminderView();
    }

    /**
     * Static so that handlers holding only a fragment reference can call it. It shows the
     * no-connection toast, then does the same restore steps as resetSyncState.
     */
    public static void onSyncFailed(DailyRemindersFragment fragment) {
        Toast.makeText(fragment.m(), fragment.v().getString(R.string.error_no_internet), Toast.LENGTH_LONG).show();
        fragment.syncButton.setImageResource(R.drawable.daily_reminder_need_sync);
        fragment.syncButton.setEnabled(true);
        fragment.syncText.setEnabled(true);
        fragment.syncText.setText(fragment.v().getString(R.string.sync_now));
        fragment.tabsActivity.enableTabs();
        // This runs after the need-sync icon is set, so updateSyncButton decides the final icon
        // and text from the pending collections.
        fragment.updateSyncButton();
        fragment.bindAccountClick();
        fragment.syncProgressBar.setVisibility(View.GONE);
        fragment.bindLogoutClick();
        fragment.updateReminderView();
    }
    public final void bindAccountClick() {
        accountTypeTitle.setOnClickListener(new SyncClickListener(this, 0));
    }
    public final void  bindLogoutClick() {
        logoutButton.setOnClickListener(new ButtonListener(this, 6));
    }

    /**
     * The button is disabled and the layout's click handler removed only when all three pending
     * collections are empty. Any null collection throws here.
     */
    public final void updateSyncButton() {
        if (pendingTimerPractices.isEmpty() && pendingMalaSessions.isEmpty() && reminderSettings.isEmpty()){
            syncButton.setImageResource(R.drawable.daily_reminder_sync_done);
            syncButton.setEnabled(false);
            syncText.setText(v().getString(R.string.sync_no_pending));
            syncText.setEnabled(false);
            syncLayout.setOnClickListener(null);
        } else {
            syncButton.setImageResource(R.drawable.daily_reminder_need_sync);
            syncButton.setEnabled(true);
            syncText.setText(v().getString(R.string.sync_now));
            syncText.setEnabled(true);
            syncLayout.setOnClickListener(new SyncClickListener(this, 1));
        }
    }
 }
