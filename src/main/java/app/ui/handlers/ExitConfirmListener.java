package app.ui.handlers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.auth0.android.provider.AuthenticationActivity;

import io.realm.internal.OsResults;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.data.ClearTransaction;
import app.data.TaskHandler;
import app.data2.CourseRepository;
import app.data2.CourseRepository2;
import app.data2.PracticeStore;
import app.data2.SessionStore2;
import app.mapsnapshot.ActionDispatcher;
import app.model.Course;
import app.stats.CalendarFragment;
import auth.AuthAccount;
import authentication.AuthApiClient;
import authentication.LogoutError;
import http.BaseUrl;
import intrinsics.PracticeKinds;
import provider.BrowserAuth;
import provider.CallbackUrls;
import provider.TabOptions;
import storage.BaseCredentialStore;
import storage.CredentialStore;
import storage.PreferencesStorage;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.LoginActivity;
import org.calvevex.calvevex_meditation_tracker.SettingsActivity;
import org.calvevex.calvevex_meditation_tracker.main_tabs.MainTabsActivity;

/**
 * Dialog click handler whose action is chosen by kind. The target must be the type that kind casts
 * to, or the cast throws ClassCastException.
 */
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
            // Kind 0 closes the login screen.
            case 0: {
                LoginActivity activity = (LoginActivity) target;
                int i = LoginActivity.NONE;
                Objects.requireNonNull(activity);
                dialog.dismiss();
                activity.finish();
                return;
            }
            // Kind 1 signs out from settings. Usable stored credentials go through browser logout;
            // otherwise the stored tokens are cleared and login opens. Local data is deleted in
            // both cases.
            case 1: {
                SettingsActivity settingsActivity = (SettingsActivity) target;
                int i = SettingsActivity.NONE;
                String clientId = settingsActivity.getString(R.string.com_auth0_client_id);
                String domain = settingsActivity.getString(R.string.com_auth0_domain);
                AuthAccount account = new AuthAccount(clientId, domain);
                AuthApiClient apiClientCredentialsHandler = new AuthApiClient(account);
                PreferencesStorage sharedPreferencesStorage = new PreferencesStorage(settingsActivity);
                BaseCredentialStore credentialsManager = new CredentialStore(apiClientCredentialsHandler, sharedPreferencesStorage);

                final String accessToken = sharedPreferencesStorage.getString("com.auth0.access_token");
                final String refreshToken = sharedPreferencesStorage.getString("com.auth0.refresh_token");
                final String idToken = sharedPreferencesStorage.getString("com.auth0.id_token");
                Objects.requireNonNull(sharedPreferencesStorage);
                // A missing expires_at key gives null, so the session counts as absent rather than
                // as expiring at 0.
                final Long expiresAt = !sharedPreferencesStorage.prefs.contains("com.auth0.expires_at") ? null : sharedPreferencesStorage.prefs.getLong("com.auth0.expires_at", 0L);
                // A session needs an access token or an id token, plus an expiry. A refresh token
                // alone does not count.
                Boolean _haveStoredSession = !((TextUtils.isEmpty(accessToken)) && TextUtils.isEmpty(idToken)) && expiresAt != null;

                boolean hasValidCredentials = false;
                if ((!(((Boolean) _haveStoredSession).booleanValue())) == false) {
                    PracticeKinds.checkNotNull(expiresAt);
                    long expiresAtMillis = expiresAt.longValue();
                    boolean valid = false;
                    boolean willExpire = false;
                    // An expiry of 0 or less leaves willExpire false, so such credentials count as
                    // valid.
                    if (expiresAtMillis > 0) {
                        Objects.requireNonNull(credentialsManager.clock);
                        // minimum time to live of 0 seconds
                        if (expiresAtMillis <= System.currentTimeMillis() + 1000 * 0) {
                            willExpire = true;
                        } else {
                            willExpire = false;
                        }
                    }
                    // Expired credentials still count as valid when a refresh token is stored.
                    // Example: expiresAt is one second ago and a refresh token exists, so valid is
                    // true and browser logout runs. Only expired credentials with no refresh token
                    // take the local-clear branch.
                    if (!willExpire || refreshToken != null) {
                        valid = true;
                    } else {
                        valid = false;
                    }
                    hasValidCredentials = valid;
                }

                if (Boolean.valueOf(hasValidCredentials)) {
                    final LogoutCallback callback = new LogoutCallback(settingsActivity);
                    BrowserAuth.LogoutRequestBuilder builder = new BrowserAuth.LogoutRequestBuilder(account);
                    String scheme = settingsActivity.getString(R.string.com_auth0_scheme);
                    PracticeKinds.checkNotNullParameter(scheme, "scheme");
                    Locale locale = Locale.ROOT;
                    PracticeKinds.checkNotNullExpressionValue(locale, "ROOT");
                    String lowerCaseScheme = scheme.toLowerCase(locale);
                    PracticeKinds.checkNotNullExpressionValue(lowerCaseScheme, "this as java.lang.String).toLowerCase(locale)");
                    // A mixed-case scheme only logs a warning and is still used as given.
                    if (!PracticeKinds.areEqual(scheme, lowerCaseScheme)) {
                        Log.w(BrowserAuth.TAG, "Please provide the scheme in lowercase and make sure it's the same configured in the intent filter. Android expects the scheme to be lowercase.");
                    }
                    builder.scheme = scheme;
                    // Cleared before the browser check, so a failed check leaves no earlier
                    // manager active.
                    BrowserAuth.activeManager = null;
                    // With no compatible browser, the callback gets the error, nothing is
                    // launched, and the stored tokens are kept.
                    if ((builder.tabOptions.findBrowserPackage(settingsActivity.getPackageManager()) != null ? 1 : 0) == 0) {
                        callback.onFailure(new LogoutError("a0.browser_not_available", "No compatible Browser application is installed."));
                    } else {
                        if (builder.returnToUrl == null) {
                            // The default return URL is built from the scheme, package name and
                            // domain, and only when none was set.
                            builder.returnToUrl = CallbackUrls.build(builder.scheme, settingsActivity.getApplicationContext().getPackageName(), account.getDomain());
                        }

                        String callbackURL = builder.returnToUrl;
                        PracticeKinds.checkNotNull(callbackURL);
                        TabOptions customTabsOptions = builder.tabOptions;
                        com.auth0.android.provider.a_2 provider = new com.auth0.android.provider.a_2(account, callback, callbackURL, customTabsOptions);
                        // Registered before launch so the redirect result can reach this manager.
                        BrowserAuth.activeManager = provider;
                        HashMap parameters = provider.s;
                        parameters.put("auth0Client", provider.p.userAgent.value);
                        parameters.put("client_id", provider.p.clientId);
                        BaseUrl baseUrl = provider.p.domainUrl;
                        PracticeKinds.checkNotNull(baseUrl);
                        BaseUrl.Builder urlBuilder = baseUrl.newBuilder();
                        // Produces the domain URL followed by /v2/logout. The query then carries
                        // auth0Client, client_id and any entries already in the map.
                        urlBuilder.addSegment("v2");
                        urlBuilder.addSegment("logout");
                        Uri logoutUri = Uri.parse(urlBuilder.build().url);
                        Uri.Builder uriBuilder = logoutUri.buildUpon();

                        for (Map.Entry entry : (Set<Map.Entry>) provider.s.entrySet()) {
                            uriBuilder.appendQueryParameter((String) entry.getKey(), (String) entry.getValue());
                        }

                        Uri uri = uriBuilder.build();
                        Log.d("a", "Using the following Logout URI: " + uri);
                        PracticeKinds.checkNotNullExpressionValue(uri, "uri");
                        AuthenticationActivity.q.a(settingsActivity, uri, provider.r, provider.t);
                    }
                } else {
                    // Removes every stored credential key, including scope and cache expiry, so
                    // the next session check finds nothing.
                    sharedPreferencesStorage.remove("com.auth0.access_token");
                    sharedPreferencesStorage.remove("com.auth0.refresh_token");
                    sharedPreferencesStorage.remove("com.auth0.id_token");
                    sharedPreferencesStorage.remove("com.auth0.token_type");
                    sharedPreferencesStorage.remove("com.auth0.expires_at");
                    sharedPreferencesStorage.remove("com.auth0.scope");
                    sharedPreferencesStorage.remove("com.auth0.cache_expires_at");
                    settingsActivity.startActivity(new Intent(settingsActivity, LoginActivity.class));
                    // finishAffinity also closes the activities below settings, so Back cannot
                    // return to signed-in screens.
                    settingsActivity.finishAffinity();
                }
                // Runs after either branch. The user, practice and profile data are deleted
                // whether browser logout was launched or not.
                settingsActivity.termsAndConditionsTextView.setOnClickListener(null);
                dialog.dismiss();
                CourseRepository2.deleteUser();
                SessionStore2.deleteAllTimePractices();
                PracticeStore.deleteAllTergars();
                CourseRepository.deleteAllProfiles();
                io.realm.r_2.W().V(ActionDispatcher.DISPATCH_15);
                io.realm.r_2.W().V(ClearTransaction.INSTANCE);
                io.realm.r_2.W().V(TaskHandler.REALM_COURSE_REGISTRAR);
                return;
            }
            // Kind 2 closes the main tabs activity held by the listener.
            case 2: {
                MainTabsActivity.ExitDialogListener listener = (MainTabsActivity.ExitDialogListener) target;
                Objects.requireNonNull(listener);
                dialog.dismiss();
                listener.activity.finish();
                return;
            }
            // Any other kind is the course filter picker. which indexes courseNames.
            default: {
                CalendarFragment.BackgroundExecutor executor = (CalendarFragment.BackgroundExecutor) target;
                // Indices up to 12 are matched against stored courses by title; higher ones mean
                // "all". If no course title matches, this returns early, and the filter and dialog
                // stay unchanged.
                if (which <= 12) {
                    io.realm.d0_2<Course> courses = executor.fragment.realmPractices;
                    OsResults.a_2 iterator = courses.new a_2();

                    Course course;
                    do {
                        if (!iterator.hasNext()) {
                            return;
                        }

                        course = (Course) iterator.next();
                    } while (!course.getTitle().equals(executor.fragment.courseNames.get(which)));

                    executor.fragment.selectedText.setText(executor.fragment.courseNames.get(which));
                    executor.fragment.selectedFilter = course.getTitle();
                    // Reloads practices under the new filter.
                    executor.fragment.new PracticeLoadTask().execute();
                } else {
                    executor.fragment.selectedText.setText(executor.fragment.courseNames.get(which));
                    executor.fragment.selectedFilter = "all";
                    executor.fragment.new PracticeLoadTask().execute();
                }
                executor.fragment.courseDialog.dismiss();
                return;
            }
        }
    }
}
