package org.calvevex.calvevexMeditationTracker;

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

import androidx.core.content.ContextCompat;

import b.b.a.i_2;
import b.d.a.d_2;

import c.a.c.q;
import c.a.c.u;

import e.b.i0;

import g.a.a.e_2;
import g.a.a.t;
import g.a.a.x.c_2;

import meditation.tracker.app.AuthInitTask;
import meditation.tracker.app.AuthRequestCreatedTask;
import meditation.tracker.app.ClientIdResolvedRunnable;
import meditation.tracker.app.RegistrationResponseCallback;
import meditation.tracker.app.RegistrationStartedRunnable;
import meditation.tracker.app.TutorialDelayRunnable;
import meditation.tracker.app.UserInfoErrorListener;
import meditation.tracker.app.UserInfoResponseListener;
import meditation.tracker.app.auth.AuthConfiguration;
import meditation.tracker.app.auth.AuthStateStore;
import meditation.tracker.app.callback.ConnectivityCallback;
import meditation.tracker.app.model.MalaUpload;
import meditation.tracker.app.model.PendingMalaEntry;
import meditation.tracker.app.model.PendingSyncRecord;
import meditation.tracker.app.model.PendingTimerEntry;
import meditation.tracker.app.model.PreferencesHelper;
import meditation.tracker.app.model.TimerUpload;
import meditation.tracker.app.model.User;
import meditation.tracker.app.store.PendingMalaStore;
import meditation.tracker.app.store.PendingTimerStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;
import org.calvevex.calvevexMeditationTracker.mainTabs.MainTabsActivity;

public class SplashActivity extends i_2
{
    public static final int DEFAULT_INDEX = 0;
    public final AtomicReference<String> clientId = new AtomicReference<>();
    public final AtomicReference<e_2> authRequest = new AtomicReference<>();

    public final AtomicReference<d_2> authServiceConfig = new AtomicReference<>();
    public ExecutorService backgroundExecutor;
    public CountDownLatch initLatch = new CountDownLatch(1);
    public AuthConfiguration persistentStore;
    public AuthStateStore authStateStore;
    public g.a.a.g_2 authService;
    public c_2 clientAuthentication = g.a.a.x.a_2.a;
    public Context appContext;
    public User currentUser;

    public PreferencesHelper dataHelper;
    public final int[] quoteResIds = new int[]{R.string.quote1, R.string.quote2, R.string.quote3, R.string.quote4,
            R.string.quote5, R.string.quote6, R.string.quote7, R.string.quote8,
            R.string.quote9, R.string.quote10, R.string.quote11, R.string.quote12, R.string.quote13, R.string.quote14};


    /**
     * With a stored user, this refreshes the first and last name from the server, saves the merged
     * user in slot 0, and then asks for user info with the saved access token. Without a user, it
     * routes to login and possibly to the tutorial.
     */
    public final void proceedWithUser(final Context ctx, User currentUser) {
        if (currentUser != null) {

                c.g.d.h.a_2.k0(ctx, currentUser.getUserId(), new q.b_2<JSONObject>() {
                    @Override
                    public void a(JSONObject response) {
                        // The response is parsed again through its string form. JSON string values
                        // keep their quotes in toString, so the quotes are removed with
                        // replaceAll.
                        c.f.c.e_2 jsonObject = new c.f.c.g_2().b(response.toString()).c();
                        User cUser = new User();
                        cUser.setEmail(currentUser.getEmail());
                        cUser.setUsername(currentUser.getUsername());
                        cUser.setCountry(currentUser.getCountry());
                        cUser.setLanguage(currentUser.getLanguage());
                        cUser.setTimezone(currentUser.getTimezone());
                        cUser.setPhotoUrl(currentUser.getPhotoUrl());
                        cUser.setBirthDate(currentUser.getBirthDate());
                        cUser.setFirstName(jsonObject.e("first_name").toString().replaceAll("\"", ""));
                        cUser.setLastName(jsonObject.e("last_name").toString().replaceAll("\"", ""));
                        cUser.setUserId(currentUser.getUserId());
                        cUser.setGender(currentUser.getGender());
                        cUser.setAccessToken(currentUser.getAccessToken());

                        // The copy is saved first and read back from slot 0, so the token used
                        // below is the one that was stored.
                        c.g.d.h.a_2.l1(0, cUser);
                        final User cu=c.g.d.h.a_2.v0(0);
                        c.g.d.h.a_2.w0(ctx, cu.getAccessToken(), new UserInfoResponseListener(SplashActivity.this, ctx), new UserInfoErrorListener(SplashActivity.this));
                    }
                }, new q.a_2() {
                    @Override
                    public void a(u error) {
                        openMainTabs(SplashActivity.this);
                        SplashActivity.this.finish();
                    }
                });



        } else {
            Intent loginIntent = new Intent(SplashActivity.this, LogInActivity.class);
            startActivity(loginIntent);
            // The tutorial flag defaults to true. It is cleared before the tutorial starts, so the
            // tutorial is shown only once per install.
            boolean showTutorial = dataHelper.getBoolean("showTutorial",true);
            if(showTutorial){
                Context prefsContext = dataHelper.context;
                if (prefsContext != null) {
                    // This writes the same preferences file that PreferencesHelper reads, in
                    // MODE_PRIVATE (0).
                    SharedPreferences.Editor editor = prefsContext.getSharedPreferences("CalvevexMeditationTrackerPreferences", 0)
                            .edit();
                    editor.putBoolean("showTutorial", false);
                    editor.apply();
                }
                startActivity(new Intent(SplashActivity.this, ToGetStarted.class));
                Handler handler = new Handler();
                handler.postDelayed(new TutorialDelayRunnable(SplashActivity.this), 5000);
            }

            // The splash screen finishes right away, so the delayed runnable still runs after this
            // activity is gone.
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        appContext=this;
        Handler handler=new Handler();
        currentUser = c.g.d.h.a_2.v0(0);
        dataHelper=new PreferencesHelper(appContext);
        // A light status bar and white color are set only on API 23 and above, where light status
        // bar icons are supported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.colorWhite));

        }


        Typeface typeface = Typeface.createFromAsset(getAssets(),"opensans.ttf");
        TextView quote=findViewById(R.id.tv_quote);
        quote.setTypeface(typeface);
        // Math.random() returns a value in [0, 1), so the index falls in 0..13 for the 14 quotes
        // and never equals the array length.
        int index=(int) (Math.random() * quoteResIds.length);
        quote.setText(quoteResIds[index]);
        TextView quoteAuthor =findViewById(R.id.tv_quote_autor);
        quoteAuthor.setTypeface(typeface);

        backgroundExecutor = Executors.newSingleThreadExecutor();
        authStateStore = AuthStateStore.getInstance(this);
        persistentStore = AuthConfiguration.getInstance(this);

        clientAuthentication = g.a.a.x.a_2.a;

        // When the auth configuration has changed, the stored auth state is replaced with an empty
        // state before any request is built. This keeps a client id or endpoint from an older
        // configuration from being reused.
        if (persistentStore.hasConfigurationChanged()) {
            Log.i("SplashActivity", "Configuration change detected, discarding old state");
            authStateStore.replace(new g.a.a.c_2());
            persistentStore.acceptConfiguration();

        }

        Log.i("SplashActivity", "Initializing");
        // Auth setup runs on the single background thread, so its tasks run in the order they were
        // submitted.
        backgroundExecutor.submit(new AuthInitTask(this));
        final Runnable navigateToMain = new Runnable() {
            @Override
            public void run() {
                syncPendingRecords();
            }
        };
        final Handler handlerMain=new Handler();
        // The splash screen stays up for 3.5 s offline or 4 s online before syncing starts.
        // navigateToMain is posted on the main thread.
        c.g.d.h.a_2.E0(appContext, new ConnectivityCallback() {
            @Override
            public void onOffline() {
                handlerMain.postDelayed(navigateToMain,3500);
            }
            @Override
            public void onOnline() {
                handlerMain.postDelayed(navigateToMain,4000);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // authService is assumed to be set by the time the activity is destroyed. Otherwise this
        // throws a NullPointerException.
        authService.c();
        authService = null;

    }

    /**
     * This builds an authorization code request from the current discovery document, the resolved
     * client id and the configured redirect URI and scope. clientId must be set before this runs.
     */
    public final void createAuthRequest() {
        Log.i("SplashActivity", "Creating auth request for login hint: ");
        e_2.b_2 authRequestBuilder = new e_2.b_2(
                authStateStore.getCurrent().c(),
                clientId.get(),
                "code",
                persistentStore.redirectUri);
        authRequestBuilder.c(persistentStore.scope);
        // The fixed value is passed to builder method d as given.
        authRequestBuilder.d("0ahp06Re7ztElKwaShr_bmZ0t63pL6tZzxlnGPhZfYI");


        // This branch never runs, because the string checked is empty.
        if (!TextUtils.isEmpty("")) {
            authRequestBuilder.b("");
        }

        authRequest.set(authRequestBuilder.a());

        // A new latch is created for each request, so waiters on the previous request are not
        // affected by this one.
        initLatch = new CountDownLatch(1);
        backgroundExecutor.execute(new AuthRequestCreatedTask(this));




        g.a.a.c_2 config = authStateStore.getCurrent();
        g.a.a.h_2 discoveryDoc = config.c();
        Log.i("SplashActivity", (discoveryDoc.d != null ? "Discovered auth endpoint: \n" : "Static auth endpoint: \n")
                + discoveryDoc.a);

        // This logs the AtomicReference itself, which prints the wrapped value.
        Log.i("SplashActivity", (config.f != null ? "Dynamic client ID: \n" : "Static client ID: \n") + clientId);

    }

    /**
     * The client id is chosen in this order: a static id from the configuration, then an id from a
     * stored registration response, then dynamic registration. The first two paths return right
     * after posting the resolved runnable to the UI thread.
     */
    public final void resolveClientId() {
        final String staticClientId = persistentStore.clientId;
        if (staticClientId != null) {
            Log.i("SplashActivity", "Using static client ID: " + staticClientId);
            clientId.set(staticClientId);
            runOnUiThread(new ClientIdResolvedRunnable(this));
            return;
        }

        g.a.a.u registrationResponse = authStateStore.getCurrent().f;
        if (registrationResponse != null) {
            Log.i("SplashActivity", "Using dynamic client ID: " + registrationResponse.b);
            clientId.set(registrationResponse.b);
            runOnUiThread(new ClientIdResolvedRunnable(this));
            return;
        }

        runOnUiThread(RegistrationStartedRunnable.INSTANCE);
        Log.i("SplashActivity", "Dynamically registering client");

        g.a.a.h_2 discoveryDoc = authStateStore.getCurrent().c();
        // Registration uses exactly one redirect URI. Both checks below throw if the list is null
        // or empty.
        List redirectUris = Collections.singletonList(persistentStore.redirectUri);
        new ArrayList<>();
        Map<String, String> additionalParameters = Collections.emptyMap();
        c.g.d.h.a_2.Q(redirectUris, "redirectUriValues cannot be null");
        c.g.d.h.a_2.O(!redirectUris.isEmpty(), "redirectUriValues cannot be null");
        t registrationRequest = new t(
                discoveryDoc,
                Collections.unmodifiableList(redirectUris),
                null, null, null,
                "client_secret_basic",
                Collections.unmodifiableMap(additionalParameters), null);


        // Registration completes asynchronously, and RegistrationResponseCallback receives the
        // result.
        authService.e(registrationRequest, new RegistrationResponseCallback(this));

    }

    public void syncPendingRecords(){
        final e.b.u<PendingTimerEntry> timerRecords = PendingTimerStore.getPendingTimerEntries();
        final e.b.u<PendingMalaEntry> malaRecords = PendingMalaStore.getPendingMalaEntries();
        // Pending sync records are drained before pending timer entries, and timer entries before
        // pending mala entries. Each branch handles one record, deletes it and calls this method
        // again, so the chain ends only when all three stores are empty and proceedWithUser runs.
        if(c.g.d.h.a_2.g0().size()>0){
            c.g.d.h.a_2.E0(appContext, new ConnectivityCallback() {
                @Override
                public void onOffline() {
                    proceedWithUser(appContext,currentUser);
                }

                @Override
                public void onOnline() {
                    final i0<PendingSyncRecord> mCurrentMalaRecord = c.g.d.h.a_2.g0();
                    // If the head record is null while size was above zero, nothing is posted and
                    // the chain stops here. proceedWithUser is then never reached on this path.
                    if (mCurrentMalaRecord.c() != null) {
                        if (mCurrentMalaRecord.c().getType().equals("MALA")) {
                            // The record type decides the call: "MALA" goes through W and any
                            // other type goes through Y. getRemoteId must hold an integer string,
                            // or parseInt throws inside the callback.
                            c.g.d.h.a_2.W(appContext, Integer.parseInt(mCurrentMalaRecord.c().getRemoteId()), new q.b_2<JSONObject>() {
                                @Override
                                public void a(JSONObject response) {
                                    c.g.d.h.a_2.X(mCurrentMalaRecord.c().getLocalId());
                                    syncPendingRecords();

                                }
                            }, new q.a_2() {
                                @Override
                                public void a(u error) {
                                    // The record is deleted on failure as well as on success, so a
                                    // failed request is not retried later. Deleting on both paths
                                    // is also what stops the recursion from looping on the same
                                    // record.
                                    c.g.d.h.a_2.X(mCurrentMalaRecord.c().getLocalId());
                                    syncPendingRecords();
                                }
                            });
                        } else {
                            c.g.d.h.a_2.Y(appContext, Integer.parseInt(mCurrentMalaRecord.c().getRemoteId()), new q.b_2<JSONObject>() {
                                @Override
                                public void a(JSONObject response) {
                                    c.g.d.h.a_2.X(mCurrentMalaRecord.c().getLocalId());
                                    syncPendingRecords();

                                }
                            }, new q.a_2() {
                                @Override
                                public void a(u error) {
                                    c.g.d.h.a_2.X(mCurrentMalaRecord.c().getLocalId());
                                    syncPendingRecords();

                                }
                            });
                        }

                    }
                }
            });
        }else if(timerRecords.size()>0){
            c.g.d.h.a_2.E0(appContext, new ConnectivityCallback() {
                @Override
                public void onOffline() {
                    proceedWithUser(appContext,currentUser);
                }

                @Override
                public void onOnline() {
                    final i0<PendingTimerEntry> mCurrentTimerRecord = PendingTimerStore.getPendingTimerEntries();
                    if (mCurrentTimerRecord.c() != null) {
                        final TimerUpload mData = new TimerUpload();
                        mData.date = mCurrentTimerRecord.c().getDate();
                        mData.meditationType = mCurrentTimerRecord.c().getMeditationType();
                        mData.feeling = mCurrentTimerRecord.c().getFeeling();
                        mData.place = mCurrentTimerRecord.c().getPlace();
                        mData.duration = mCurrentTimerRecord.c().getDuration() + "";

                        mData.comment = mCurrentTimerRecord.c().getComment();
                        mData.time = mCurrentTimerRecord.c().getTime();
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

                        c.g.d.h.a_2.R0(appContext, currentUser.getUserId(), mData, new q.b_2<String>() {
                            @Override
                            public void a(String response) {
                                Log.i("SplashActivity", "successsss");
                                try {
                                    JSONObject jsonObject = new JSONObject(response).getJSONObject("valor");

                                    // The remote id comes from the "id" field of the "valor"
                                    // object in the response. If parsing fails, the exception is
                                    // swallowed and the entry is still deleted.
                                    mData.setRemoteId(Integer.parseInt(jsonObject.get("id").toString()));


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
                                // Only the head entry's local id is removed, and that entry is
                                // read again from the store result captured before the upload.
                                PendingTimerStore.deletePendingTimerEntry(mCurrentTimerRecord.c().getLocalId());
                                syncPendingRecords();
                            }
                        }, new q.a_2() {
                            @Override
                            public void a(u error) {
                                Log.i("SplashActivity", "Errorrr");


                                // A failed timer upload is dropped the same way as a successful
                                // one, so the sync always moves on.
                                PendingTimerStore.deletePendingTimerEntry(mCurrentTimerRecord.c().getLocalId());
                                syncPendingRecords();

                            }
                        });
                    }
                }
            });


        }else if(malaRecords.size()>0){
            c.g.d.h.a_2.E0(appContext, new ConnectivityCallback() {
                @Override
                public void onOffline() {
                    proceedWithUser(appContext,currentUser);
                }

                @Override
                public void onOnline() {
                final i0<PendingMalaEntry> mCurrentMalaRecord=PendingMalaStore.getPendingMalaEntries();
                if(mCurrentMalaRecord.c()!=null){
                    final MalaUpload mData=new MalaUpload();
                    mData.date = mCurrentMalaRecord.c().getDate();
                    mData.meditationType = mCurrentMalaRecord.c().getMeditationType();
                    mData.feeling = mCurrentMalaRecord.c().getFeeling();
                    mData.place = mCurrentMalaRecord.c().getPlace();
                    mData.duration = mCurrentMalaRecord.c().getDuration()+"";
                    mData.comment = mCurrentMalaRecord.c().getComment();
                    mData.rounds = mCurrentMalaRecord.c().getRounds();
                    mData.beadCount = mCurrentMalaRecord.c().getBeadCount();
                    mData.mantra = mCurrentMalaRecord.c().getMantra();
                    mData.time = mCurrentMalaRecord.c().getTime();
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
                    c.g.d.h.a_2.T0(appContext, currentUser.getUserId(), mData, new q.b_2<String>() {
                        @Override
                        public void a(String response) {
                            Log.d("Response", response);
                            try {
                                JSONObject responseObject=new JSONObject(response);
                                JSONObject valueObject=responseObject.getJSONObject("valor");
                                int id=Integer.parseInt(valueObject.get("id").toString());
                                mData.setRemoteId(id);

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

                            PendingMalaStore.deletePendingMalaEntry(mCurrentMalaRecord.c().getLocalId());
                            syncPendingRecords();
                        }
                    }, new q.a_2() {
                        @Override
                        public void a(u error) {
                            // A failed mala upload is also deleted before the next round, which
                            // keeps the loop finite.
                            PendingMalaStore.deletePendingMalaEntry(mCurrentMalaRecord.c().getLocalId());
                            syncPendingRecords();
                        }
                    });
                }
                }
            });


        }else{
            proceedWithUser(appContext,currentUser);
        }

    }



    /**
     * This starts the main tabs and finishes the splash screen, so Back does not return here.
     */
    public static void openMainTabs(SplashActivity act) {

        Intent intent = new Intent(act, MainTabsActivity.class);

        act.startActivity(intent);
        act.finish();
    }



}
