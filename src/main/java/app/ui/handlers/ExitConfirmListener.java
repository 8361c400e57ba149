/*
 * Handles a dialog button for several screens, picking the action by kind and casting the target
 * to match. The actions are closing the login screen, logging out from settings, closing the main
 * tabs, and applying a course chosen in the calendar's filter dialog. Logout ends the login
 * session, then deletes the user, practices, courses and other local records from the Realm store.
 * The filter case relies on the fragment's courseNames list ending with the "all" entry, with its
 * other entries matching stored course names.
 */
package app.ui.handlers;

import android.content.DialogInterface;
import android.content.Intent;

import com.auth0.android.Auth0;
import com.auth0.android.authentication.AuthenticationAPIClient;
import com.auth0.android.authentication.storage.CredentialsManager;
import com.auth0.android.authentication.storage.SharedPreferencesStorage;
import com.auth0.android.provider.WebAuthProvider;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Iterator;
import java.util.Objects;

import app.data.TaskHandler;
import app.data.CourseRepository;
import app.data.PracticeStore;
import app.data.SessionStore;
import app.data.ActionDispatcher;
import app.model.Course;
import app.stats.CalendarFragment;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.LoginActivity;
import org.calvevex.calvevex_meditation_tracker.SettingsActivity;
import org.calvevex.calvevex_meditation_tracker.main_tabs.MainTabsActivity;

public final class ExitConfirmListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public ExitConfirmListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                LoginActivity activity = (LoginActivity) target;
                Objects.requireNonNull(activity);
                dialog.dismiss();
                activity.finish();
                return;
            }
            case 1: {
                SettingsActivity settingsActivity = (SettingsActivity) target;
                // Client id and domain are read from string resources to build the account used
                // for both the credentials check and the logout.
                String clientId = settingsActivity.getString(R.string.com_auth0_client_id);
                String domain = settingsActivity.getString(R.string.com_auth0_domain);
                Auth0 account = new Auth0(clientId, domain);
                AuthenticationAPIClient authClient = new AuthenticationAPIClient(account);
                SharedPreferencesStorage sharedPreferencesStorage = new SharedPreferencesStorage(settingsActivity);
                CredentialsManager credentialsManager = new CredentialsManager(authClient, sharedPreferencesStorage);

                // A session needs an access token or an id token, plus an expiry. A refresh token
                // alone does not count.
                // Expired credentials still count as valid when a refresh token is stored.
                // Example: expiresAt is one second ago and a refresh token exists, so valid is
                // true and browser logout runs. Only expired credentials with no refresh token
                // take the local-clear branch.
                if (credentialsManager.hasValidCredentials()) {
                    final LogoutCallback callback = new LogoutCallback(settingsActivity);
                    String scheme = settingsActivity.getString(R.string.com_auth0_scheme);
                    WebAuthProvider.logout(account).withScheme(scheme).start(settingsActivity, callback);
                } else {
                    sharedPreferencesStorage.remove("com.auth0.access_token");
                    sharedPreferencesStorage.remove("com.auth0.refresh_token");
                    sharedPreferencesStorage.remove("com.auth0.id_token");
                    sharedPreferencesStorage.remove("com.auth0.token_type");
                    sharedPreferencesStorage.remove("com.auth0.expires_at");
                    sharedPreferencesStorage.remove("com.auth0.scope");
                    sharedPreferencesStorage.remove("com.auth0.cache_expires_at");
                    settingsActivity.startActivity(new Intent(settingsActivity, LoginActivity.class));
                    settingsActivity.finishAffinity();
                }
                // Taking the listener off stops a second tap from starting another logout. The
                // browser logout above runs asynchronously, so the local deletes below run before
                // LogoutCallback is called.
                settingsActivity.logOutTextView.setOnClickListener(null);
                dialog.dismiss();
                // Local data is wiped in both branches: the user, time and mala practices and
                // courses, then three Realm transactions for assignments, cleanup and pending
                // deletions.
                CourseRepository.deleteUser();
                SessionStore.deleteAllTimePractices();
                PracticeStore.deleteAllMalaPractices();
                CourseRepository.deleteAllCourses();
                Realm.getDefaultInstance().executeTransaction(ActionDispatcher.DELETE_ALL_ASSIGNMENTS);
                Realm.getDefaultInstance().executeTransaction(TaskHandler.REALM_CLEANUP);
                Realm.getDefaultInstance().executeTransaction(TaskHandler.DELETE_PENDING_DELETIONS);
                return;
            }
            case 2: {
                MainTabsActivity activity = (MainTabsActivity) target;
                Objects.requireNonNull(activity);
                dialog.dismiss();
                // Finishes the activity held in the target's activity field.
                activity.activity.finish();
                return;
            }
            default: {
                CalendarFragment.BackgroundExecutor executor = (CalendarFragment.BackgroundExecutor) target;
                // Indices before the last one are matched against stored courses by title; the last one means
                // "all". If no course title matches, this returns early, and the filter and dialog
                // stay unchanged.
                if (which < executor.fragment.courseNames.size() - 1) {
                    RealmResults<Course> courses = executor.fragment.realmCourses;
                    Iterator<Course> iterator = courses.iterator();

                    Course course;
                    do {
                        if (!iterator.hasNext()) {
                            return;
                        }

                        course = iterator.next();
                    } while (!course.getName().equals(executor.fragment.courseNames.get(which)));

                    // The label shows the picked entry, and the filter takes the matched course's
                    // name, which equals that entry. A new PracticeLoader on the fragment then
                    // reloads the practices.
                    executor.fragment.selectedText.setText(executor.fragment.courseNames.get(which));
                    executor.fragment.selectedFilter = course.getName();
                    executor.fragment.new PracticeLoader().loadPractices();
                } else {
                    executor.fragment.selectedText.setText(executor.fragment.courseNames.get(which));
                    executor.fragment.selectedFilter = "all";
                    executor.fragment.new PracticeLoader().loadPractices();
                }
                executor.fragment.courseDialog.dismiss();
                return;
            }
        }
    }
}
