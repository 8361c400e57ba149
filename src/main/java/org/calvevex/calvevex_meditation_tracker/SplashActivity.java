/*
 * Shows a splash screen with a random quote while it starts OpenID setup on a background thread,
 * then uploads offline records to the server before routing the user onward. onCreate submits
 * AuthInitTask to a single-thread executor, checks connectivity, and posts a delayed runnable that
 * enters syncPendingRecords. That method handles one record per pass, taking pending deletes
 * first, then offline timer practices, then offline mala practices, and calls itself again after
 * each server reply. It hands off to proceedWithUser when all three queues are empty or a
 * connectivity check fails. Auth data passes between this activity and its helper tasks through
 * the public AtomicReference fields, initLatch and authService.
 */
package org.calvevex.calvevex_meditation_tracker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.RealmResults;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.CodeVerifierUtil;
import net.openid.appauth.Preconditions;
import net.openid.appauth.RegistrationRequest;
import net.openid.appauth.RegistrationResponse;
import net.openid.appauth.browser.AnyBrowserMatcher;
import net.openid.appauth.browser.BrowserMatcher;

import meditation.tracker.app.AuthInitTask;
import meditation.tracker.app.AuthRequestCreatedTask;
import meditation.tracker.app.ClientIdResolvedRunnable;
import meditation.tracker.app.RegistrationResponseCallback;
import app.api.ApiRequests;
import app.api.ResultCallback;
import app.data.CourseRepository;
import app.data.NoteRepository;
import app.data.SessionStore;
import app.data.SyncApi;
import app.model.Announcement;
import app.model.AppPreferences;
import app.model.Assignment;
import app.model.Attendee;
import app.model.Event;
import app.model.ScheduleEntry;
import app.model.UserProfile;
import app.ui.handlers.SplashCallbacks;
import app.ui.handlers.SplashLoadCallback;
import auth.AuthStateManager;
import auth.ConfigStore;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;
import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.main_tabs.MainTabsActivity;

/**
 * Fields are public, and the helper tasks and callbacks are given this activity instance, so the
 * fields may be read or written from those classes as well as from here.
 */
public class SplashActivity extends AppCompatActivity
{
    /**
     * resolveClientId fills this from the static config or from a stored registration response
     * before it posts ClientIdResolvedRunnable to the UI thread, and createAuthRequest reads it
     * back. The atomic reference makes the value written on one thread visible on the other.
     */
    public final AtomicReference<String> clientId = new AtomicReference<>();
    /**
     * Holds the request most recently built by createAuthRequest. Each call replaces it before
     * AuthRequestCreatedTask is queued.
     */
    public final AtomicReference<AuthorizationRequest> authRequest = new AtomicReference<>();

    public final AtomicReference<CustomTabsIntent> authIntent = new AtomicReference<>();
    /**
     * Single-threaded, so AuthInitTask and AuthRequestCreatedTask run one at a time, in the order
     * they were queued, and never overlap.
     */
    public ExecutorService backgroundExecutor;
    /**
     * A latch stays open once it has been counted down, so createAuthRequest swaps in a fresh
     * one-count latch before each AuthRequestCreatedTask is queued.
     */
    public CountDownLatch initLatch = new CountDownLatch(1);
    public ConfigStore configStore;
    public AuthStateManager authStateStore;
    public AuthorizationService authService;
    /**
     * Lets AppAuth pick any installed browser. onCreate assigns the same value again.
     */
    public BrowserMatcher browserMatcher = AnyBrowserMatcher.INSTANCE;
    public Context appContext;
    public UserProfile currentUser;

    public AppPreferences preferences;
    /**
     * Fourteen quote resources. onCreate draws one index at random on each launch.
     */
    public final int[] quoteResIds = new int[]{R.string.quote1, R.string.quote2, R.string.quote3, R.string.quote4,
            R.string.quote5, R.string.quote6, R.string.quote7, R.string.quote8,
            R.string.quote9, R.string.quote10, R.string.quote11, R.string.quote12, R.string.quote13, R.string.quote14};


    /**
     * With a stored user, this refreshes the first and last name from the server, saves the merged
     * user in slot 0, and then loads the courses and the timer practices with the saved access
     * token (SplashCallbacks 2 and 3). Without a user, it
     * routes to login and possibly to the tutorial.
     */
    public final void proceedWithUser(final Context ctx, UserProfile currentUser) {
        if (currentUser != null) {

                // The same SplashCallbacks mode, 2, is passed as both the success listener and the
                // error listener, so both outcomes of the user fetch go through one handler.
                ApiRequests.fetchCurrentUser(ctx, currentUser.getToken(), new SplashCallbacks(SplashActivity.this, 2), new SplashCallbacks(SplashActivity.this, 2));

        } else {
            // LoginActivity is started first and ToGetStarted after it, so the tutorial lands on
            // top of login, and leaving the tutorial goes back to login.
            Intent loginIntent = new Intent(SplashActivity.this, LoginActivity.class);
            startActivity(loginIntent);
            // The default of true means a first launch, with no stored flag, shows the tutorial.
            boolean showTutorial = preferences.getBoolean("showTutorial",true);
            if(showTutorial){
                Context prefsContext = appContext;
                // appContext is only set in onCreate. If it is null the flag is not cleared, but
                // the tutorial still opens.
                if (prefsContext != null) {
                    // This writes the same preferences file that AppPreferences reads, in
                    // MODE_PRIVATE (0).
                    SharedPreferences.Editor editor = prefsContext.getSharedPreferences("CalvevexMeditationTrackerPreferences", Context.MODE_PRIVATE)
                            .edit();
                    // Clearing the flag before the tutorial starts means the tutorial is shown
                    // once, on the first launch without a user.
                    editor.putBoolean("showTutorial", false);
                    editor.apply();
                }
                startActivity(new Intent(SplashActivity.this, ToGetStarted.class));
            }

            // Only the no-user path finishes here. With a user, the splash stays open, and leaving
            // it is up to the SplashCallbacks handlers.
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The activity is its own context, and the preferences and every later ApiRequests call
        // use it.
        appContext=this;
        // Read once at startup. Both the sync loop and proceedWithUser use this user and its
        // token.
        currentUser = CourseRepository.getUser();
        preferences=new AppPreferences(appContext);
        // The light-status-bar flag needs API 23 or higher. It pairs dark status icons with the
        // white bar color set below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.colorWhite));

        }


        Typeface typeface = Typeface.createFromAsset(getAssets(),"opensans.ttf");
        TextView quote=findViewById(R.id.tv_quote);
        quote.setTypeface(typeface);
        // Math.random() gives a value in [0,1), so the index falls in 0..13. For example, 0.999 *
        // 14 = 13.986 truncates to 13.
        int index=(int) (Math.random() * quoteResIds.length);
        quote.setText(quoteResIds[index]);
        TextView quoteAuthor =findViewById(R.id.tv_quote_autor);
        quoteAuthor.setTypeface(typeface);

        backgroundExecutor = Executors.newSingleThreadExecutor();
        authStateStore = AuthStateManager.getInstance(this);
        configStore = ConfigStore.getInstance(this);

        browserMatcher = AnyBrowserMatcher.INSTANCE;

        // When the configuration has changed, the stored auth state is swapped for an empty one so
        // tokens or registrations from the old configuration are not reused. acceptConfiguration
        // records the new configuration so the next launch does not discard state again.
        if (configStore.hasConfigurationChanged()) {
            Log.i("SplashActivity", "Configuration change detected, discarding old state");
            authStateStore.replace(new AuthState());
            configStore.acceptConfiguration();

        }

        Log.i("SplashActivity", "Initializing");
        // Queued before any navigation is scheduled, so auth setup runs on the background thread
        // while the quote is on screen.
        backgroundExecutor.submit(new AuthInitTask(this));
        final Runnable navigateToMain = new Runnable() {
            @Override
            public void run() {
                // Nothing goes on once the user has left the splash.
                if (isDestroyed())
                    return;
                syncPendingRecords();
            }
        };
        // Created during onCreate, so it posts to the main thread's looper, and navigateToMain
        // runs on the UI thread.
        final Handler handlerMain=new Handler();
        // The connectivity result only sets the delay: 3500 ms when offline and 4000 ms when
        // online. navigateToMain is posted in both cases.
        ApiRequests.checkConnectivity(appContext, new ResultCallback() {
            @Override
            public void onFailure() {
                handlerMain.postDelayed(navigateToMain,3500);
            }
            @Override
            public void onSuccess() {
                handlerMain.postDelayed(navigateToMain,4000);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // authService is made by AuthInitTask on the background thread, so it may not exist yet.
        if (authService != null)
            authService.dispose();
        // Cleared after dispose so no later call reaches a disposed service.
        authService = null;

    }

    public final void createAuthRequest() {
        Log.i("SplashActivity", "Creating auth request for login hint: ");
        // Builds an authorization-code request with the configured redirect URI and scope. Call it
        // only after resolveClientId has set clientId and the auth state holds a service
        // configuration, because both feed the builder.
        AuthorizationRequest.Builder authRequestBuilder = new AuthorizationRequest.Builder(
                authStateStore.getCurrent().getAuthorizationServiceConfiguration(),
                clientId.get(),
                "code",
                configStore.redirectUri);
        authRequestBuilder.setScope(configStore.scope);
        // Each request gets a fresh random PKCE code verifier.
        authRequestBuilder.setCodeVerifier(CodeVerifierUtil.generateRandomCodeVerifier());


        if (!TextUtils.isEmpty("")) {
            authRequestBuilder.setLoginHint("");
        }

        // The request is published before the task is queued, so AuthRequestCreatedTask sees it
        // when it runs.
        authRequest.set(authRequestBuilder.build());

        initLatch = new CountDownLatch(1);
        backgroundExecutor.execute(new AuthRequestCreatedTask(this));




        // The rest of the method only logs. The endpoint is labeled discovered when the
        // configuration carries a discovery document, and the client ID is labeled dynamic when a
        // registration response is stored.
        AuthState config = authStateStore.getCurrent();
        AuthorizationServiceConfiguration discoveryDoc = config.getAuthorizationServiceConfiguration();
        Log.i("SplashActivity", (discoveryDoc.discoveryDoc != null ? "Discovered auth endpoint: \n" : "Static auth endpoint: \n")
                + discoveryDoc.authorizationEndpoint);

        Log.i("SplashActivity", (config.getLastRegistrationResponse() != null ? "Dynamic client ID: \n" : "Static client ID: \n") + clientId);

    }

    /**
     * Resolves the client ID in order of precedence: the ID from the static config, then the ID
     * from the last stored registration response, then a new dynamic registration. The first two
     * finish at once by posting ClientIdResolvedRunnable. The third finishes later, in
     * RegistrationResponseCallback.
     */
    public final void resolveClientId() {
        final String staticClientId = configStore.clientId;
        if (staticClientId != null) {
            Log.i("SplashActivity", "Using static client ID: " + staticClientId);
            clientId.set(staticClientId);
            runOnUiThread(new ClientIdResolvedRunnable(this));
            return;
        }

        RegistrationResponse registrationResponse = authStateStore.getCurrent().getLastRegistrationResponse();
        if (registrationResponse != null) {
            Log.i("SplashActivity", "Using dynamic client ID: " + registrationResponse.clientId);
            clientId.set(registrationResponse.clientId);
            runOnUiThread(new ClientIdResolvedRunnable(this));
            return;
        }

        // Posted to the UI thread before the network registration begins.
        runOnUiThread(meditation.tracker.app.RegistrationStartedRunnable.MODE_LOG);
        Log.i("SplashActivity", "Dynamically registering client");

        AuthorizationServiceConfiguration discoveryDoc = authStateStore.getCurrent().getAuthorizationServiceConfiguration();
        // The registration names exactly one redirect URI, the configured one, so the two checks
        // below always pass here.
        List redirectUris = Collections.singletonList(configStore.redirectUri);
        Map<String, String> additionalParameters = Collections.emptyMap();
        Preconditions.checkNotNull(redirectUris, "redirectUriValues cannot be null");
        Preconditions.checkArgument(!redirectUris.isEmpty(), "redirectUriValues cannot be null");
        // Registers the client to authenticate at the token endpoint with HTTP Basic client
        // credentials (client_secret_basic), with no extra parameters.
        RegistrationRequest registrationRequest = new RegistrationRequest.Builder(
                discoveryDoc,
                Collections.unmodifiableList(redirectUris))
                .setTokenEndpointAuthenticationMethod("client_secret_basic")
                .setAdditionalParameters(Collections.unmodifiableMap(additionalParameters)).build();


        // Uses authService, so this path has to run after that service has been created.
        authService.performRegistrationRequest(registrationRequest, new RegistrationResponseCallback(this));

    }

    /**
     * Each call handles at most one record, in priority order: pending deletes, then offline timer
     * practices, then offline mala practices. Every server reply, success or error, removes the
     * record it handled and calls this method again. Each pass therefore shrinks a queue until the
     * final else branch calls proceedWithUser.
     */
    public void syncPendingRecords(){
        // These first queries only choose the branch. Each onSuccess queries again, because it
        // runs later, after the connectivity check.
        final RealmResults<Event> timerRecords = SessionStore.getAllOfflineTimePractices();
        final RealmResults<Assignment> malaRecords = NoteRepository.getAllOfflineMalaPractices();
        if(SyncApi.getAllPendingDeletes().size()>0){
            ApiRequests.checkConnectivity(appContext, new ResultCallback() {
                @Override
                public void onFailure() {
                    // When offline, the sync stops and the user moves on. The queued records stay
                    // stored and are tried again on the next pass through this method.
                    proceedWithUser(appContext,currentUser);
                }

                @Override
                public void onSuccess() {
                    final RealmResults<Attendee> mPendingDeletion = SyncApi.getAllPendingDeletes();
                    if (mPendingDeletion.first() != null) {
                        if (mPendingDeletion.first().getType().equals("MALA")) {
                            // The record type decides the call: "MALA" deletes a mala practice and
                            // any other type a timer practice. getCode must hold an integer string,
                            // or parseInt throws inside the callback.
                            ApiRequests.deleteMalaPractice(appContext, currentUser.getToken(), Integer.parseInt(mPendingDeletion.first().getCode()), new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    // The pending delete is removed whether the server accepted it
                                    // or not, so a failed delete is not retried. Removing it on
                                    // every reply also keeps the recursion from repeating the same
                                    // record.
                                    SyncApi.deletePendingDeleteById(mPendingDeletion.first().getId());
                                    syncPendingRecords();

                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    SyncApi.deletePendingDeleteById(mPendingDeletion.first().getId());
                                    syncPendingRecords();
                                }
                            });
                        } else {
                            ApiRequests.deleteTimerPractice(appContext, currentUser.getToken(), Integer.parseInt(mPendingDeletion.first().getCode()), new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    SyncApi.deletePendingDeleteById(mPendingDeletion.first().getId());
                                    syncPendingRecords();

                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    SyncApi.deletePendingDeleteById(mPendingDeletion.first().getId());
                                    syncPendingRecords();

                                }
                            });
                        }

                    }
                }
            });
        }else if(timerRecords.size()>0){
            ApiRequests.checkConnectivity(appContext, new ResultCallback() {
                @Override
                public void onFailure() {
                    proceedWithUser(appContext,currentUser);
                }

                @Override
                public void onSuccess() {
                    final RealmResults<Event> mCurrentTimerRecord = SessionStore.getAllOfflineTimePractices();
                    if (mCurrentTimerRecord.first() != null) {
                        // The stored Event is copied into an Announcement for upload. The stored
                        // feeling and place are codes "0" to "3", and the switches below turn them
                        // into the names sent to the server.
                        final Announcement mData = new Announcement();
                        mData.date = mCurrentTimerRecord.first().getDate();
                        mData.courseId = mCurrentTimerRecord.first().getCourseId();
                        mData.feeling = mCurrentTimerRecord.first().getFeeling();
                        mData.place = mCurrentTimerRecord.first().getPlace();
                        // Concatenating with an empty string sends the elapsed value as a string.
                        mData.elapsed = mCurrentTimerRecord.first().getElapsed() + "";

                        mData.notes = mCurrentTimerRecord.first().getNotes();
                        mData.courseName = mCurrentTimerRecord.first().getCourseName();
                        //SENDING FEEL VALUE
                        switch (mData.feeling) {
                            case "0":
                                mData.feeling = "DISTRACTED";
                                break;
                            case "1":
                                mData.feeling = "HAPPY";
                                break;
                            case "2":
                                mData.feeling = "BORED";
                                break;
                            case "3":
                                mData.feeling = "NORMAL";
                                break;
                        }
                        //SENDING PLACE
                        switch (mData.place) {
                            case "0":
                                mData.place = "WORK";
                                break;
                            case "1":
                                mData.place = "HOME";
                                break;
                            case "2":
                                mData.place = "CALVEVEX";
                                break;
                            case "3":
                                mData.place = "OUTSIDE";
                                break;
                        }

                        ApiRequests.submitEntry(appContext, currentUser.getToken(), mData, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.i("SplashActivity", "successsss");
                                try {
                                    // The server's id is read from the "valor" object in the
                                    // reply. If the JSON is malformed, the exception is swallowed
                                    // and the id is left unset.
                                    JSONObject jsonObject = new JSONObject(response).getJSONObject("valor");

                                    mData.setCalvevexId(Integer.parseInt(jsonObject.get("id").toString()));


                                } catch (JSONException e1) {
                                }
                                //RESTORING FEEL CODE
                                switch (mData.getFeeling()) {
                                    case "NORMAL":
                                        mData.setFeeling(3 + "");
                                        break;
                                    case "DISTRACTED":
                                        mData.setFeeling(0 + "");
                                        break;
                                    case "BORED":
                                        mData.setFeeling(2 + "");
                                        break;
                                    case "HAPPY":
                                        mData.setFeeling(1 + "");
                                        break;
                                    default:
                                        mData.setFeeling("1");
                                }


                                //RESTORING PLACE CODE
                                switch (mData.getPlace()) {
                                    case "CALVEVEX":
                                        mData.setPlace(2 + "");
                                        break;
                                    case "OUTSIDE":
                                        mData.setPlace(3 + "");
                                        break;
                                    case "HOME":
                                        mData.setPlace(1 + "");
                                        break;
                                    case "WORK":
                                        mData.setPlace(0 + "");
                                        break;
                                    default:
                                        mData.setPlace(1 + "");

                                }
                                // The offline record is removed after either reply, in the same
                                // way as the error branch below, and then the next record is
                                // processed.
                                SessionStore.deleteOfflineTimePracticeById(mCurrentTimerRecord.first().getId());
                                syncPendingRecords();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.i("SplashActivity", "Errorrr");


                                SessionStore.deleteOfflineTimePracticeById(mCurrentTimerRecord.first().getId());
                                syncPendingRecords();

                            }
                        });
                    }
                }
            });


        }else if(malaRecords.size()>0){
            ApiRequests.checkConnectivity(appContext, new ResultCallback() {
                @Override
                public void onFailure() {
                    proceedWithUser(appContext,currentUser);
                }

                @Override
                public void onSuccess() {
                // The same flow as the timer branch, run on the mala queue with a re-query at
                // callback time.
                final RealmResults<Assignment> mCurrentMalaRecord=NoteRepository.getAllOfflineMalaPractices();
                if(mCurrentMalaRecord.first()!=null){
                    // A ScheduleEntry carries the timer fields plus malas, beads and malaSize.
                    final ScheduleEntry mData=new ScheduleEntry();
                    mData.date = mCurrentMalaRecord.first().getDate();
                    mData.courseId = mCurrentMalaRecord.first().getCourseId();
                    mData.feeling = mCurrentMalaRecord.first().getFeeling();
                    mData.place = mCurrentMalaRecord.first().getPlace();
                    mData.elapsed = mCurrentMalaRecord.first().getElapsed()+"";
                    mData.notes = mCurrentMalaRecord.first().getNotes();
                    mData.malas = mCurrentMalaRecord.first().getMalas();
                    mData.beads = mCurrentMalaRecord.first().getBeads();
                    mData.malaSize = mCurrentMalaRecord.first().getMalaSize();
                    mData.courseName = mCurrentMalaRecord.first().getCourseName();
                    //SENDING FEEL VALUE
                    switch(mData.feeling){
                        case "0":
                            mData.feeling = "DISTRACTED";
                            break;
                        case "1":
                            mData.feeling = "HAPPY";
                            break;
                        case "2":
                            mData.feeling = "BORED";
                            break;
                        case "3":
                            mData.feeling = "NORMAL";
                            break;
                    }
                    //SENDING PLACE
                    switch(mData.place){
                        case "0":
                            mData.place = "WORK";
                            break;
                        case "1":
                            mData.place = "HOME";
                            break;
                        case "2":
                            mData.place = "CALVEVEX";
                            break;
                        case "3":
                            mData.place = "OUTSIDE";
                            break;
                    }
                    // The reply is handled in the same way as a timer upload: read the id from
                    // "valor", map the names back to codes, remove the record, and process the
                    // next one.
                    ApiRequests.submitMalaSession(appContext, currentUser.getToken(), mData, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("Response", response);
                            try {
                                JSONObject responseObject=new JSONObject(response);
                                JSONObject valueObject=responseObject.getJSONObject("valor");
                                // The id is parsed from its string form, so a non-numeric id
                                // throws NumberFormatException here, which the JSONException
                                // handler does not catch.
                                int id=Integer.parseInt(valueObject.get("id").toString());
                                mData.setCalvevexId(id);

                            } catch (JSONException e){
                                Log.d("RESPUESTA", e.toString());
                            }
                            //RESTORING FEEL CODE
                            switch(mData.getFeeling()){
                                case "NORMAL":
                                    mData.setFeeling(3+"");
                                    break;
                                case "DISTRACTED":
                                    mData.setFeeling(0+"");
                                    break;
                                case "BORED":
                                    mData.setFeeling(2+"");
                                    break;
                                case "HAPPY":
                                    mData.setFeeling(1+"");
                                    break;
                                default:
                                    mData.setFeeling("1");
                            }


                            //RESTORING PLACE CODE
                            switch(mData.getPlace()){
                                case "CALVEVEX":
                                    mData.setPlace(2+"");
                                    break;
                                case "OUTSIDE":
                                    mData.setPlace(3+"");
                                    break;
                                case "HOME":
                                    mData.setPlace(1+"");
                                    break;
                                case "WORK":
                                    mData.setPlace(0+"");
                                    break;
                                default:
                                    mData.setPlace(1+"");

                            }

                            NoteRepository.deleteOfflineMalaPracticeById(mCurrentMalaRecord.first().getId());
                            syncPendingRecords();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The record is removed after an error as well, so a rejected mala
                            // upload is dropped rather than retried.
                            NoteRepository.deleteOfflineMalaPracticeById(mCurrentMalaRecord.first().getId());
                            syncPendingRecords();
                        }
                    });
                }
                }
            });


        }else{
            // All three queues are empty, so startup continues with the user loaded in onCreate.
            proceedWithUser(appContext,currentUser);
        }

    }



    /**
     * Opens the main tabs and finishes the splash, so the back button does not return to it.
     */
    public static void openMainTabs(SplashActivity act) {

        Intent intent = new Intent(act, MainTabsActivity.class);

        act.startActivity(intent);
        act.finish();
    }

    // The names the app's callbacks (SplashCallbacks, SplashLoadCallback, UserInfoTask,
    // ResultDispatcher, b4) use for the steps above.
    public void goToMainTabs() {
        openMainTabs(this);
    }

    /**
     * Only passes the given user to proceedWithUser, with the context saved in onCreate. It does
     * not start the record sync.
     */
    public void syncAll(UserProfile user) {
        proceedWithUser(appContext, user);
    }

    /**
     * This method and continueStartup both re-enter the record sync loop from its start.
     */
    public void startSync() {
        syncPendingRecords();
    }

    public void continueStartup() {
        syncPendingRecords();
    }



}
