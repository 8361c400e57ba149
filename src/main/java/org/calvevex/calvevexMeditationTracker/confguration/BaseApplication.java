/*
 * Application subclass that sets up process-wide services at startup: Instabug bug reporting,
 * triggered by shaking or a screenshot, then Realm's default database configuration, then two
 * silent, high-importance notification channels. MultiDex is installed in attachBaseContext,
 * before onCreate runs.
 */
package org.calvevex.calvevexMeditationTracker.confguration;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;
import androidx.multidex.MultiDex;

import com.instabug.bug.BugReporting;
import com.instabug.library.Feature;
import com.instabug.library.Instabug;
import com.instabug.library.invocation.InstabugInvocationEvent;
import com.instabug.library.visualusersteps.State;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Any exception from Instabug setup is swallowed, so startup always continues to the Realm
        // and channel setup.
        try {
            new Instabug.Builder(this, "YOUR_INSTABUG_TOKEN")
                    .setInvocationEvents(InstabugInvocationEvent.SHAKE, InstabugInvocationEvent.SCREENSHOT)
                    .setReproStepsState(State.ENABLED)
                    .build();
            BugReporting.setShakingThreshold(400);
            BugReporting.setViewHierarchyState(Feature.State.ENABLED);
            Instabug.setReproStepsState(State.ENABLED);
        } catch (Exception e){}


        Realm.init(this);

        RealmConfiguration.Builder config = new RealmConfiguration.Builder();
        config.name("default.realm");
        config.schemaVersion(0);
        // If the stored schema no longer matches the models, Realm deletes the database file
        // instead of migrating it, which loses saved data.
        config.deleteRealmIfMigrationNeeded();


        // Set before any code opens Realm with the default configuration.
        Realm.setDefaultConfiguration(config.build());

        createRandomAlertsChannel();
        createExtraTimeChannel();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            MultiDex.install(this);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public final void createRandomAlertsChannel(){

        NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(this);
        CharSequence name = "RANDOM ALERTS";
        // Notification channels exist only from Android O onward, so older devices skip this.
        // Notifications posted later must use the same id string to land in this channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String id = "8765";
            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
            channel.setLightColor(Color.GRAY);
            channel.enableLights(true);
            channel.setDescription("RANDOM ALERTS");
            // A null sound makes notifications on this channel silent despite the high importance.
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }

    }

    public final void createExtraTimeChannel(){

        NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(this);
        CharSequence name = "EXTRA TIME";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String id = "5099";
            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
            channel.setLightColor(Color.GRAY);
            channel.enableLights(true);
            channel.setDescription("EXTRA TIME");
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }

    }


}
