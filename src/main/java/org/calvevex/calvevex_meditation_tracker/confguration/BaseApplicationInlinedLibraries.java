// R8 inlined library internals into the app class BaseApplication: MultiDex's install hook,
// Crashlytics' DataCollectionArbiter and BugShaker's assemble/start with its shake detector.
// BaseApplication now makes the libraries' public calls; these lines are kept out of the build
// with the other library internals (README).
package org.calvevex.calvevex_meditation_tracker.confguration;

import reportconfig.ReportSettings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.hardware.SensorManager;

import androidx.lifecycle.p_2;

import crashlyticscore.CrashDataCollection;

import dialogs.AlertDialogProvider;
import dialogs.DialogProvider;
import dialogs.FallbackDialogProvider;

import reporter.ErrorReporter;
import reporter.ReportWriter;

import reportcore.IntentResolver;
import reportcore.ReportCore;
import reportcore.ReportLogger;

import reportkinds.PracticeKinds;

import shake.ShakeDetector;

import tasks.ResultHandler;

import java.util.List;
import java.util.Objects;

import mapprovider.FallbackMapProvider;
import mapprovider.MapProvider;

import multidex.MultiDex;

import googlemaps.GoogleMapProvider;

final class BaseApplicationInlinedLibraries { // MultiDex, Crashlytics' DataCollectionArbiter and BugShaker, as R8 inlined them into BaseApplication

    // MultiDex's install, from BaseApplication.attachBaseContext
    @Override
    public final void attachBaseContext(Context base) {
        // The base context must be attached first, because MultiDex.install receives this
        // application and works through its context.
        super.attachBaseContext(base);
        try {
            MultiDex.install(this);
        } catch (RuntimeException ex){
            ex.printStackTrace();
        }
    }

    // Crashlytics' DataCollectionArbiter and BugShaker's assemble/start, from BaseApplication.onCreate
    void onCreate() {
        // result is never null, so every null test below takes its non-null side: explicitlySet
        // becomes false, enabled becomes true and the preference is written as true rather than
        // removed.
        Boolean result = Boolean.valueOf(true);
        CrashDataCollection crashDataCollection = crashlytics.a.b;

        synchronized (crashDataCollection){
        if(result != null){
            crashDataCollection.explicitlySet = false;
        };

            Boolean enabled;

            if(result != null){
                enabled = result.booleanValue();
        } else {
                FirebaseApp firebaseApp = crashDataCollection.firebaseApp;

                firebaseApp.a();
                enabled = crashDataCollection.readAutomaticFlag(firebaseApp.a);
            }
            crashDataCollection.enabled = enabled;
            // apply() changes the in-memory preferences at once and writes them to disk in the
            // background.
            SharedPreferences.Editor localEditor = crashDataCollection.prefs.edit();
            if(result != null){
                localEditor.putBoolean("firebase_crashlytics_collection_enabled", result.booleanValue());
            } else {
                localEditor.remove("firebase_crashlytics_collection_enabled");
            }
            localEditor.apply();

            // The inner lock guards resultSet and resultHandler together. With collection enabled,
            // the handler gets its result only once, because resultSet blocks a second call. With
            // it disabled, a handler whose result was already set is replaced with a new one and
            // the flag is cleared.
            synchronized (crashDataCollection.lock){
                if(crashDataCollection.isAutomaticDataCollectionEnabled()){
                    if(!crashDataCollection.resultSet){
                        crashDataCollection.resultHandler.trySetResult(null);
                        crashDataCollection.resultSet = true;
                    }
                } else {
                    if(crashDataCollection.resultSet){
                        crashDataCollection.resultHandler = new ResultHandler<>();
                        crashDataCollection.resultSet = false;
                    }
                }
            }
        }

        ErrorReporter errorReporter;
        // The reporter is created lazily under the class lock, so concurrent callers share one
        // instance.
        synchronized (ErrorReporter.class){
            if (ErrorReporter.instance == null) {
                ErrorReporter.instance = new ErrorReporter(this);
            }
            errorReporter = ErrorReporter.instance;
        }

        boolean alreadyAssembled = errorReporter.assembled;

        // Configuration runs only when the reporter is neither assembled nor started; otherwise
        // control falls through to the exception at the end of the method.
        if(!alreadyAssembled){

        boolean alreadyStarted = errorReporter.started;

            if(!alreadyStarted){
                errorReporter.recipients = new String[]{(String)emailAddress};

                // These repeated guards always pass here, because both flags were just found false
                // and nothing between sets them.
                if(errorReporter.assembled || errorReporter.started){
                    throw new IllegalStateException("Configuration must be completed before calling assemble or start.");
                }
                errorReporter.subject = "Android Issue";

                if(errorReporter.assembled || errorReporter.started){
                    throw new IllegalStateException("Configuration must be completed before calling assemble or start.");
                }
                errorReporter.priority = 1;

                if(errorReporter.assembled || errorReporter.started){
                    throw new IllegalStateException("Configuration must be completed before calling assemble or start.");
                }
                errorReporter.sendSilently = true;

                // Both flags are still false at this point, so the else branch builds all the
                // parts.
                if(errorReporter.assembled){
                    Objects.requireNonNull(errorReporter.settings);
                } else if(errorReporter.started){
                    throw new IllegalStateException("You can only call assemble before calling start.");
                } else {
                    errorReporter.settings = new ReportSettings();

                    PracticeKinds practiceKinds = new PracticeKinds();
                    IntentResolver localIntentResolver = errorReporter.intentResolver = new IntentResolver(errorReporter.application.getPackageManager(), practiceKinds, errorReporter.settings);

                    Application application = errorReporter.application;
                    p_2 localAppLifecycle = new p_2(application);

                    ReportWriter localReportWriter = new ReportWriter();

                    ReportLogger localReportLogger = new ReportLogger(application, practiceKinds);

                    Class gmapClass;
                    MapProvider mapProvider;

                    label:
                    {
                        try {
                            // Loading with initialize set to false only tests whether GoogleMap is
                            // on the class path and runs none of its static code. If it is
                            // present, GoogleMapProvider is used; a ClassNotFoundException selects
                            // FallbackMapProvider instead.
                            gmapClass = Class.forName("com.google.android.gms.maps.GoogleMap", false, ErrorReporter.class.getClassLoader());
                            Objects.requireNonNull(errorReporter.settings);
                            mapProvider = new GoogleMapProvider(errorReporter.application, errorReporter.settings);
                            break label;

                        } catch (ClassNotFoundException localClassNotFoundException){
                            Objects.requireNonNull(errorReporter.settings);
                            Application reporterApplication = errorReporter.application;
                            ReportSettings settings = errorReporter.settings;
                            mapProvider = new FallbackMapProvider(reporterApplication, settings);
                        }
                    }

                        int resultPriority = errorReporter.priority;

                        // A priority of 0 is treated as 1; with the 1 set above, the value stays
                        // 1.
                        if(resultPriority == 0){
                            resultPriority = 1;
                        }

                        DialogProvider dialogProvider;

                        label0:
                        {
                            // Only priority 2 tries the AppCompat AlertDialog, and falls back when
                            // that class is missing; priority 1, set above, always takes
                            // FallbackDialogProvider.
                            if(resultPriority == 2){

                                try {
                                    gmapClass = Class.forName("androidx.appcompat.app.AlertDialog",false, ErrorReporter.class.getClassLoader());
                                    Objects.requireNonNull(errorReporter.settings);
                                    dialogProvider = new AlertDialogProvider();
                                }
                                catch (ClassNotFoundException localClassNotFoundException) {
                                    Objects.requireNonNull(errorReporter.settings);
                                    Objects.requireNonNull(errorReporter.settings);
                                    dialogProvider = new FallbackDialogProvider();
                                }
                                break label0;
                            }
                            Objects.requireNonNull(errorReporter.settings);
                            dialogProvider = new FallbackDialogProvider();

                        }

                        ReportSettings localReportSettings = errorReporter.settings;
                        // assembled becomes true only after ReportCore holds every part, so a
                        // failure while building leaves the reporter unassembled.
                        errorReporter.reportCore = new ReportCore( application, localIntentResolver, localAppLifecycle, localReportWriter, localReportLogger, mapProvider, dialogProvider, localReportSettings);
                        errorReporter.assembled = true;

                }

                // This passes here, since assembly has just completed.
                if (!errorReporter.assembled) {
                    throw new IllegalStateException("You MUST call assemble before calling start.");
                }

                if (errorReporter.started) {
                    Objects.requireNonNull(errorReporter.settings);
                } else {
                    IntentResolver localIntentResolver = errorReporter.intentResolver;

                    Objects.requireNonNull(localIntentResolver.logger);
                    Intent localIntent = localIntentResolver.factory.createEmailIntent(IntentResolver.SUPPORT_EMAIL, "Any Subject Line", "Any Body");
                    // An e-mail intent to the support address is used as a probe; an empty result
                    // means no app on the device can send the report.
                    List<ResolveInfo> localList = localIntentResolver.packageManager.queryIntentActivities(localIntent, 65536);

                    boolean hasEmailApp;
                    if (localList.isEmpty()) {
                        Objects.requireNonNull(localIntentResolver.logger);
                        hasEmailApp = false;
                    } else {
                        localIntentResolver.logAvailableApps("Available email apps: ", localList);
                        hasEmailApp = true;
                    }

                    // Lifecycle callbacks and the shake listener are registered only when an
                    // e-mail app exists; without one the reporter is still marked started.
                    if (hasEmailApp) {
                        errorReporter.application.registerActivityLifecycleCallbacks(errorReporter.lifecycleCallbacks);

                        SensorManager sensorService = (SensorManager) errorReporter.application.getSystemService("sensor");
                        ShakeDetector shakeDetector = new ShakeDetector(errorReporter);
                        // A fresh detector has no sensor yet, so it is looked up here; on a device
                        // without it, no listener is registered.
                        if (shakeDetector.sensor == null) {
                            shakeDetector.sensor = sensorService.getDefaultSensor(1);
                            if (shakeDetector.sensor != null) {
                                sensorService.registerListener(shakeDetector, shakeDetector.sensor, 0);
                            }
                            boolean idle = shakeDetector.sensor != null;
                        }
                    }
                    Objects.requireNonNull(errorReporter.settings);

                    // started is set last. A later run finds assembled already true and ends at
                    // the exception below.
                    errorReporter.started = true;
                }

                // (BaseApplication's Realm set-up and notification channels stood here)
                return;
            }
        }
        // Reached whenever the reporter was already assembled or started before this method began.
        throw new IllegalStateException("Configuration must be complete before calling assemble or start");
    }
}
