/*
 * Shows the user's name, the daily reminder window and the sync status, and uploads offline
 * practice records to the server. onResume loads the stored user and the three pending queues, and
 * updateSyncButton then enables the sync row only while a queue has an entry. When SyncCallback
 * succeeds it locks the screen and calls syncPendingItems. That method sends one queued item after
 * a connectivity check, or fetches the current user when nothing is queued. onSyncFailed or
 * resetSyncState then unlocks the tabs, rebinds the click handlers that SyncCallback cleared and
 * recomputes the sync row.
 */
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

import androidx.fragment.app.Fragment;

import app.data.TaskHandler;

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

import app.callback.ApiCallback;

import app.data.NoteRepository;
import app.data.CourseRepository;
import app.data.UserSyncCallback;
import app.data.SessionStore;
import app.data.SyncApi;

import app.reminders.MeditationSession;
import app.reminders.PracticeSettingsQuery;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.data.ActionDispatcher;


import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.main_tabs.MainTabsActivity;

/**
 * Screen for reminder settings, practice stats and manual sync. The pending lists read by
 * updateSyncButton are assigned in onResume.
 */
public class DailyRemindersFragment extends Fragment {

    public RealmResults<Assignment> pendingPractices;
    public RealmResults<Event> pendingTimerSessions;
    public RealmResults<Assignment> pendingMalaSessions;
    /**
     * Offline timer sessions. Together with the mala and deletion queues below, these decide in
     * updateSyncButton whether the sync row is active, so all three must be set before that method
     * runs.
     */
    public RealmResults<Event> pendingTimerPractices;
    public RealmResults<Attendee> pendingDeletions;
    public ArrayList<Date> datesAdded = new ArrayList<>();
    //graphic elements
    public TextView longestStreakText,totalSessionsText, timePracticingText , userNameText, remindersNumberText, noReminderText , accountTypeTitle, accountTypeText;
    public ImageView logoutButton,syncButton;
    public RelativeLayout remindersContainer;
    public LinearLayout syncLayout;
    public TextView syncText;
    public View rootView;
    /**
     * Cached in onCreateView and passed to every ApiRequests call here, so the sync methods need
     * the view to have been created first.
     */
    public Context context;
    /**
     * Stored user loaded in onResume. Its token authorises the timer and mala uploads and the user
     * fetch in syncPendingItems.
     */
    public UserProfile profile;
    public ProgressBar syncProgressBar;
    /**
     * Host activity whose tabs are disabled during a sync. Only the one-argument constructor sets
     * it, and resetSyncState, onSyncFailed and SyncCallback all dereference it.
     */
    public MainTabsActivity tabsActivity;

    /**
     * Leaves tabsActivity null.
     */
    public DailyRemindersFragment() {

    }
    public DailyRemindersFragment(MainTabsActivity tabsActivity){
        this.tabsActivity = tabsActivity;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // to the container itself.
        rootView = inflater.inflate(R.layout.fragment_third_tab, container, false);
        // The same face is applied to every title and value text view below, and getContext must
        // be non-null at this point.
        Typeface openSans = Typeface.createFromAsset(getContext().getAssets(),"opensans.ttf");
        syncLayout = rootView.findViewById(R.id.syncLinearLayout);

        TextView remindersTitle = rootView.findViewById(R.id.title_daily_remminders);
        remindersTitle.setTypeface(openSans);

        TextView dailyRemindersTitle = rootView.findViewById(R.id.dailyRemmindersTittle);
        dailyRemindersTitle.setTypeface(openSans);

        TextView totalSessionsTitle = rootView.findViewById(R.id.totalSessionsTextView);
        totalSessionsTitle.setTypeface(openSans);

        TextView timePracticingTitle = rootView.findViewById(R.id.timePracticingTextView);
        timePracticingTitle.setTypeface(openSans);

        TextView longestStreakTitle = rootView.findViewById(R.id.longesStreakTextView);
        longestStreakTitle.setTypeface(openSans);

        logoutButton = rootView.findViewById(R.id.edit_profile_logout);

        syncButton = rootView.findViewById(R.id.sync_button);

        syncText = rootView.findViewById(R.id.sync_text);
        syncText.setTypeface(openSans);

        userNameText = rootView.findViewById(R.id.user_name);
        userNameText.setTypeface(openSans);

        longestStreakText = rootView.findViewById(R.id.longest_streak);
        longestStreakText.setTypeface(openSans);

        totalSessionsText = rootView.findViewById(R.id.total_sessions);
        totalSessionsText.setTypeface(openSans);

        timePracticingText = rootView.findViewById(R.id.time_practicing);
        timePracticingText.setTypeface(openSans);

        remindersContainer = rootView.findViewById(R.id.containerLayoutDaulyRemminders);

        remindersNumberText = rootView.findViewById(R.id.reminders_number);
        remindersNumberText.setTypeface(openSans);

        noReminderText = rootView.findViewById(R.id.noRemminderSet);
        noReminderText.setTypeface(openSans);

        accountTypeTitle = rootView.findViewById(R.id.tv_account_type);
        accountTypeTitle.setTypeface(openSans);

        syncProgressBar = rootView.findViewById(R.id.syncProgressBar);

        accountTypeText = rootView.findViewById(R.id.accout_type);
        accountTypeText.setTypeface(openSans);
        context = getContext();
        AppPreferences.setupWindow(getActivity().getWindow());
        return rootView;
    }


    /**
     * Rebinds the click handlers and refreshes the reminder summary on each call.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // Handlers are rebound on every resume because SyncCallback and EditProfileCallback clear
        // them with setOnClickListener(null).
        bindLogoutClick();
        updateReminderView();
        bindAccountClick();
        // The stored user and the three pending queues that updateSyncButton reads.
        profile = CourseRepository.getUser();
        pendingTimerPractices = SessionStore.getAllOfflineTimePractices();
        pendingMalaSessions = NoteRepository.getAllOfflineMalaPractices();
        pendingDeletions = SyncApi.getAllPendingDeletes();
        // String.format prints a null name part as "null", so a missing last name shows as "First
        // null". The profile itself must be non-null here.
        userNameText.setText(String.format("%s %s", profile.getFirstName(), profile.getLastName()));
        // Runs last so that it sees the three queues assigned just above.
        updateSyncButton();
    }


    /**
     * Each instance builds its own single-thread executor, plus a Handler bound to the main looper
     * for posting results back to the UI thread.
     */
    public final class BackgroundRunner {
        public final ExecutorService executor = Executors.newSingleThreadExecutor();
        public final Handler mainHandler = new Handler(Looper.getMainLooper());


    }
    /**
     * Copies the stored user's contact fields into a RegistrationData and submits it. The nickname
     * mirrors whichever first name was chosen, and the platform is always "android". Failures go
     * to TaskHandler.SILENT_ERROR_LISTENER, and the UserSyncCallback receives the same user
     * object.
     */
    public final void syncProfile() {
        UserProfile user = CourseRepository.getUser();
        RegistrationData data = new RegistrationData();
        data.email = user.getEmail();
        data.phone = user.getPhone();
        data.lastName = user.getLastName();
        data.userId = user.getGluuId();
        // A null name falls back to this.profile's last name, not user's, so profile must be
        // non-null when the name is missing.
        data.firstName = user.getFirstName() == null ? profile.getLastName() : user.getFirstName();
        data.nickname = data.firstName;
        data.platform = "android";
        ApiRequests.submitUserProfile(context, data,new UserSyncCallback(user), TaskHandler.SILENT_ERROR_LISTENER);
    }

    /**
     * Shows the saved reminder count and an "HH:MM - HH:MM" window, or "0" and the no-reminder
     * string when loadSettings returns null. Hours below 10 get a leading zero, so fromHour 7 with
     * minute code 1 and toHour 21 with minute code 2 gives "07:30 - 21:00". The container's click
     * handler is reset in both cases.
     */
    public final void updateReminderView() {
        MeditationSession reminderSettings = PracticeSettingsQuery.loadSettings();
        if (reminderSettings != null){
            this.remindersNumberText.setText(String.valueOf(reminderSettings.getReminderCount()));
            int fromHour = reminderSettings.getFromHour();
            int toHour = reminderSettings.getToHour();
            // minute codes 1 and 3 stand for half past the hour
            int fromMinute = (reminderSettings.getFromMinuteCode() == 1 || reminderSettings.getFromMinuteCode() == 3) ? 30 : 0;
            int toMinute = (reminderSettings.getToMinuteCode() == 1 || reminderSettings.getToMinuteCode() == 3) ? 30 :0;
            String message = reminderSettings.getMessage();
            StringBuilder sb = new StringBuilder();
            if (fromHour > 9) {
                sb.append(fromHour).append("");
            } else {
                sb.append("0").append(fromHour);
            }
            // Minutes are only ever 0 or 30, so the ":0" branch always yields ":00".
            sb.append(fromMinute > 9 ? ":" : ":0").append(fromMinute);
            sb.append(toHour > 9 ? " - " : " - 0").append(toHour);
            sb.append(toMinute > 9 ? ":" : ":0").append(toMinute);
            this.noReminderText.setText(sb.toString());
            Log.i("DAILYREMINDERS", "fromHour = " + fromHour + "  fromMinute = " + fromMinute + " toHour = " + toHour + "  toMinutes = " + toMinute + "   message = " +message);
        }else{
            this.remindersNumberText.setText("0");
            this.noReminderText.setText(getResources().getString(R.string.no_reminder));
        }
        // Rebound here because SyncCallback clears this listener during a sync. resetSyncState and
        // onSyncFailed restore it by calling this method.
        remindersContainer.setOnClickListener(new ActivityFinishListener(this,8));
    }

    /**
     * Uploads at most one pending item per call, in fixed priority order: pending deletions, then
     * timer sessions, then mala sessions. Only when nothing is pending does it fetch metadata.
     */
    public final void syncPendingItems() {
        // currentProfile supplies the token for deletions. The timer, mala and user-fetch branches
        // use the profile field set in onResume instead.
        UserProfile currentProfile = CourseRepository.getUser();
        // These fresh queries, not the queue fields assigned in onResume, decide which branch
        // runs.
        RealmResults<Event> pendingTimers = SessionStore.getAllOfflineTimePractices();
        RealmResults<Assignment> pendingMalas = NoteRepository.getAllOfflineMalaPractices();
        // Every branch first calls checkConnectivity, which acts as a connectivity check. Its
        // failure goes through onSyncFailed, which restores the UI.
        if (!SyncApi.getAllPendingDeletes().isEmpty()){
            ApiRequests.checkConnectivity(context, new ResultCallback(){
                @Override
                public void onSuccess() {
                    // Pending deletions are queried again inside the callback because the set can
                    // change between the check and the response. The empty check guards that case.
                    RealmResults<Attendee> deletions = SyncApi.getAllPendingDeletes();
                    if (!deletions.isEmpty()){
                        // The id is captured before the request so that both handlers receive the
                        // local id of the record being deleted.
                        int itemId = deletions.first().getId();
                        // The type selects the endpoint: "MALA" goes to deleteMalaPractice, anything
                        // else to deleteTimerPractice. The code must be a decimal integer, otherwise
                        // parseInt throws inside the callback.
                        if (deletions.first().getType().equals("MALA")){
                            ApiRequests.deleteMalaPractice(context, currentProfile.getToken(), Integer.parseInt(deletions.first().getCode()), new DeleteTimerHandler(DailyRemindersFragment.this,itemId), new SyncRetryCallback(DailyRemindersFragment.this,itemId));
                        } else {
                            ApiRequests.deleteTimerPractice(context, currentProfile.getToken(), Integer.parseInt(deletions.first().getCode()), new SyncStringHandler(DailyRemindersFragment.this,itemId), new DeleteTimerHandler(DailyRemindersFragment.this,itemId));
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
                ApiRequests.checkConnectivity(context, new ResultCallback() {
                    @Override
                    public void onSuccess() {
                        // The pending sessions are re-read after the check, and only the first one
                        // is copied into an Announcement. getElapsed is concatenated with "", so a
                        // null elapsed becomes "null".
                        RealmResults<Event> sessions = SessionStore.getAllOfflineTimePractices();
                        if (!sessions.isEmpty()) {
                            int itemId = sessions.first().getId();
                            Announcement practice = new Announcement();
                            practice.setCourseName(sessions.first().getCourseName());
                            practice.setCourseId(sessions.first().getCourseId());
                            practice.setFeeling(sessions.first().getFeeling());
                            practice.setPlace(sessions.first().getPlace());
                            practice.setElapsed("" + sessions.first().getElapsed());
                            practice.setDate(sessions.first().getDate());
                            practice.setNotes(sessions.first().getNotes());
                            // PracticePostHandler receives the Announcement and the local id,
                            // while SyncResponseHandler gets only the fragment.
                            ApiRequests.submitEntry(context, profile.getToken(), practice, new PracticePostHandler(DailyRemindersFragment.this,practice,itemId), new SyncResponseHandler(DailyRemindersFragment.this));
                        }
                    }

                    @Override
                    public void onFailure() {
                        onSyncFailed(DailyRemindersFragment.this);
                    }
                });
            } else if (!pendingMalas.isEmpty()){
                ApiRequests.checkConnectivity(context, new ResultCallback() {
                    @Override
                    public void onSuccess() {
                        // As with timers, only the first pending entry is sent, and a null elapsed
                        // becomes "null".
                        RealmResults<Assignment> sessions = NoteRepository.getAllOfflineMalaPractices();
                        if (!sessions.isEmpty()){
                            int itemId = sessions.first().getId();
                            ScheduleEntry practice = new ScheduleEntry();
                            practice.setCourseName(sessions.first().getCourseName());
                            practice.setCourseId(sessions.first().getCourseId());
                            practice.setFeeling(sessions.first().getFeeling());
                            practice.setPlace(sessions.first().getPlace());
                            practice.setElapsed("" + sessions.first().getElapsed());
                            practice.setDate(sessions.first().getDate());
                            practice.setMalaSize(sessions.first().getMalaSize());
                            practice.setBeads(sessions.first().getBeads());
                            practice.setMalas(sessions.first().getMalas());
                            practice.setNotes(sessions.first().getNotes());
                            // Mirrors the timer branch: ScheduleSubmitCallback gets the
                            // ScheduleEntry and the local id.
                            ApiRequests.submitMalaSession(context, profile.getToken(), practice, new ScheduleSubmitCallback(DailyRemindersFragment.this,practice,itemId), new SyncResponseHandler(DailyRemindersFragment.this));
                        }
                    }
                    @Override
                    public void onFailure() {
                        onSyncFailed(DailyRemindersFragment.this);
                    }
                });
            }
            else {
                // With no queue left, the stored user is refreshed from the server. If profile is
                // null, no request is sent.
                if (profile != null)
                        ApiRequests.fetchCurrentUser(context, profile.getToken(), new ApiCallback(this,profile,context, 9), ActionDispatcher.LOG_USER_ERROR);
            }
    }
    /**
     * Undoes what SyncCallback.onSuccess locked: hides the progress bar, enables the tabs and
     * rebinds the sync, account, logout and reminder listeners. Unlike onSyncFailed, it shows no
     * toast.
     */
    public final void resetSyncState() {
        syncProgressBar.setVisibility(View.GONE);
        tabsActivity.enableTabs();
        syncButton.setEnabled(true);
        syncText.setEnabled(true);
        // Recomputes the sync icon, text and layout listener from the pending-queue fields.
        updateSyncButton();
        bindAccountClick();
        bindLogoutClick();
        updateReminderView();
    }

    /**
     * Takes the fragment as a parameter and is called from each connectivity onFailure in
     * syncPendingItems. It shows the no-internet toast, then performs the same restore as
     * resetSyncState.
     */
    public static void onSyncFailed(DailyRemindersFragment fragment) {
        Toast.makeText(fragment.getContext(), fragment.getResources().getString(R.string.error_no_internet), Toast.LENGTH_LONG).show();
        // The icon and text set here are overwritten by updateSyncButton below, which picks them
        // from the pending queues. With every queue empty, the final state is therefore the
        // disabled done icon.
        fragment.syncButton.setImageResource(R.drawable.daily_reminder_need_sync);
        fragment.syncButton.setEnabled(true);
        fragment.syncText.setEnabled(true);
        fragment.syncText.setText(fragment.getResources().getString(R.string.sync_now));
        fragment.tabsActivity.enableTabs();
        fragment.updateSyncButton();
        fragment.bindAccountClick();
        fragment.syncProgressBar.setVisibility(View.GONE);
        fragment.bindLogoutClick();
        fragment.updateReminderView();
    }
    /**
     * Each call replaces the account-title listener with a new SyncClickListener.
     */
    public final void bindAccountClick() {
        accountTypeTitle.setOnClickListener(new SyncClickListener(this, 0));
    }
    public final void  bindLogoutClick() {
        logoutButton.setOnClickListener(new ButtonListener(this, 6));
    }

    public final void updateSyncButton() {
        // The row is active while any of the three queues has an entry; for example, one pending
        // deletion and no sessions enables it. In the empty case the layout listener is removed,
        // so taps do nothing.
        if (pendingTimerPractices.isEmpty() && pendingMalaSessions.isEmpty() && pendingDeletions.isEmpty()){
            syncButton.setImageResource(R.drawable.daily_reminder_sync_done);
            syncButton.setEnabled(false);
            syncText.setText(getResources().getString(R.string.sync_no_pending));
            syncText.setEnabled(false);
            syncLayout.setOnClickListener(null);
        } else {
            syncButton.setImageResource(R.drawable.daily_reminder_need_sync);
            syncButton.setEnabled(true);
            syncText.setText(getResources().getString(R.string.sync_now));
            syncText.setEnabled(true);
            syncLayout.setOnClickListener(new SyncClickListener(this, 1));
        }
    }
 }
