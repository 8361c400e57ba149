/*
 * Handles timer alarm broadcasts. Each onReceive wakes the screen briefly, then calls showAlert,
 * which plays the sound chosen in shared preferences through the static
 * MainTabsActivity.reminderHelper and posts a notification. That notification opens SplashActivity
 * when TimerPracticeTracker.appOpen is false. A broadcast carrying an EXTRA_TIME string finishes
 * the session on the shared TimerPracticeTracker.timerView; any other broadcast is an interval
 * reminder, which drops the matching alert from that view, lowers its remaining count, shows a
 * dialog and schedules a DismissDialogTask three seconds later. With no timer view set, only the
 * sound and notification happen.
 */
package org.calvevex.calvevexMeditationTracker.mainTabs.timerAndCounterTab.recivers;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import b.b.a.h_2;
import b.h.a.l;
import b.h.a.p;
import b.m.a.a_2;

import app.common.core.timerview.DismissDialogTask;
import app.common.core.timerview.TimerDialogOkListener;
import app.common.core.tabs.timer.tracking.TimerPracticeTracker;

import java.util.Locale;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevexMeditationTracker.SplashActivity;
import org.calvevex.calvevexMeditationTracker.compoundViews.TimerView;
import org.calvevex.calvevexMeditationTracker.mainTabs.MainTabsActivity;

/**
 * Clase que escucha al alarmManager y muestra la notificacion y suena la alerta del timer
 */
public class TimerReciver extends a_2 {

    /**
     * isExtraTime picks between two parallel paths. They differ only in the ringtone preference
     * key and default, the set of sounds, the string given to the l constructor and the id passed
     * to p.c; title and text arrive as already resolved strings.
     */
    public void showAlert(Context context, String title, String text, boolean isExtraTime) {


        if (isExtraTime) {
            // Used only for the log line below; the switch looks up the same key again with the
            // same default, so a missing value plays BELL1.
            String preSelection = context.getSharedPreferences("CalvevexMeditationTrackerPreferences", Context.MODE_PRIVATE).getString("endSesionRington","BELL1");

            Log.i("TimerView", "isEXtraTime! = " + preSelection);
            // REliazar alerta sonora

            if(context.getSharedPreferences("CalvevexMeditationTrackerPreferences", Context.MODE_PRIVATE).getBoolean("sound",true)){
                // Reached only while the sound preference is true or absent. A stored name
                // matching no case plays nothing, and each case is silent when reminderHelper is
                // null, yet the notification is still posted.
                switch (context.getSharedPreferences("CalvevexMeditationTrackerPreferences", Context.MODE_PRIVATE).getString("endSesionRington","BELL1")){

                    case "BELL1":
                        // Bell 1  ---  BELL1
                        if(MainTabsActivity.reminderHelper != null){
                        // SoundPool.play arguments: left and right volume 1.0, priority 1, loop 0
                        // (play once), rate 1.0.
                        MainTabsActivity.reminderHelper.soundPool.play(MainTabsActivity.reminderHelper.bell1Sound, 1.0F, 1.0F, 1, 0, 1.0F);
                        }
                        break;
                    case "BELL2":
                        if(MainTabsActivity.reminderHelper != null){
                            MainTabsActivity.reminderHelper.soundPool.play(MainTabsActivity.reminderHelper.bell2Sound, 1.0F, 1.0F, 1, 0, 1.0F);
                        }
                        break;
                    case "BELL3":
                        if(MainTabsActivity.reminderHelper != null){
                            MainTabsActivity.reminderHelper.soundPool.play(MainTabsActivity.reminderHelper.bell3Sound, 1.0F, 1.0F, 1, 0, 1.0F);
                        }
                        break;
                    case "BELL4":
                        if(MainTabsActivity.reminderHelper != null){
                            MainTabsActivity.reminderHelper.soundPool.play(MainTabsActivity.reminderHelper.bell4Sound, 1.0F, 1.0F, 1, 0, 1.0F);
                        }
                        break;
                    case "BELL5":
                        if(MainTabsActivity.reminderHelper != null){
                            MainTabsActivity.reminderHelper.soundPool.play(MainTabsActivity.reminderHelper.bell5Sound, 1.0F, 1.0F, 1, 0, 1.0F);
                        }
                        break;
                    case "BOWLMIXDOWN":
                        if(MainTabsActivity.reminderHelper != null){
                            // This sound goes through a helper method instead of a single
                            // soundPool.play call.
                            MainTabsActivity.reminderHelper.playBowlMixdown();
                        }
                        break;

                }

            }

            // When the app is not open, a tap on the notification starts SplashActivity the way
            // the launcher would; otherwise an empty Intent naming no component or action is
            // wrapped.
            Intent launchIntent  = null;
            if(!TimerPracticeTracker.appOpen){
                launchIntent = new Intent(context,SplashActivity.class);
                launchIntent.setAction(Intent.ACTION_MAIN);
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            }else{
                launchIntent = new Intent();
            }

            PendingIntent pendingIntent = PendingIntent.getActivity(context,0,launchIntent,0);
            p notificationManager = new p(context);

            l builder = new l(context,"5099");
            builder.c(true);
            builder.i = 4;
            // builder.r is a Notification, so its timestamp, icon and vibration pattern are
            // written straight onto that object.
            Notification notification = builder.r;
            notification.when = System.currentTimeMillis();
            notification.icon = R.mipmap.logo_calvevex;
            builder.e(title);
            builder.d(text);
            // Pattern {0, 1200}: no initial delay, then a single 1200 ms vibration.
            builder.r.vibrate = new long[]{0L,1200L};
            builder.f(4);
            builder.f = pendingIntent;

            // Id 87 keeps the session-end notification apart from the reminders, which use 0.
            notificationManager.c(87,builder.a());

        }else{
            // Reminder path: same structure as above, with ringtone key notificationRington and
            // default STRINGS.
            String preSelection = context.getSharedPreferences("CalvevexMeditationTrackerPreferences", Context.MODE_PRIVATE).getString("notificationRington","STRINGS");

            Log.i("TimerView", "ALERT SOUND  notificationRington = " + preSelection);
            if(context.getSharedPreferences("CalvevexMeditationTrackerPreferences", Context.MODE_PRIVATE).getBoolean("sound",true)){

            switch (context.getSharedPreferences("CalvevexMeditationTrackerPreferences", Context.MODE_PRIVATE).getString("notificationRington","STRINGS")){

                case "STRINGS":
                    if (MainTabsActivity.reminderHelper != null) {
                        MainTabsActivity.reminderHelper.soundPool.play(MainTabsActivity.reminderHelper.stringsSound, 1.0F, 1.0F, 1, 0, 1.0F);
                    }
                    break;
                case "WAKEUP":
                    if (MainTabsActivity.reminderHelper != null) {
                        MainTabsActivity.reminderHelper.soundPool.play(MainTabsActivity.reminderHelper.wakeUpSound, 1.0F, 1.0F, 1, 0, 1.0F);
                    }
                    break;
                case "REMINDER":
                    if (MainTabsActivity.reminderHelper != null) {
                        MainTabsActivity.reminderHelper.soundPool.play(MainTabsActivity.reminderHelper.reminderSound, 1.0F, 1.0F, 1, 0, 1.0F);
                    }
                    break;
                case "SOLEM":
                    if (MainTabsActivity.reminderHelper != null) {
                        MainTabsActivity.reminderHelper.soundPool.play(MainTabsActivity.reminderHelper.solemSound, 1.0F, 1.0F, 1, 0, 1.0F);
                    }
                    break;
                case "MINDFUL":
                    if (MainTabsActivity.reminderHelper != null) {
                        MainTabsActivity.reminderHelper.soundPool.play(MainTabsActivity.reminderHelper.mindfulSound, 1.0F, 1.0F, 1, 0, 1.0F);
                    }break;
                case "ORI":
                    if (MainTabsActivity.reminderHelper != null) {
                        MainTabsActivity.reminderHelper.soundPool.play(MainTabsActivity.reminderHelper.oriSound, 1.0F, 1.0F, 1, 0, 1.0F);
                    }
                    break;
                case "RISE":
                    if (MainTabsActivity.reminderHelper != null) {
                        // Like BOWLMIXDOWN, RISE plays through a helper method rather than one
                        // sound id.
                        MainTabsActivity.reminderHelper.playRise();
                    }
                    break;
                case "SHINE":
                    if (MainTabsActivity.reminderHelper != null) {
                        MainTabsActivity.reminderHelper.soundPool.play(MainTabsActivity.reminderHelper.shineSound, 1.0F, 1.0F, 1, 0, 1.0F);
                    }
                    break;

            }

            }





            p notificationManager = new p(context);

            // The launch choice is evaluated again at the moment this reminder fires.
            Intent launchIntent  = null;
            if(!TimerPracticeTracker.appOpen){
                launchIntent = new Intent(context,SplashActivity.class);
                launchIntent.setAction(Intent.ACTION_MAIN);
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            }else{
                launchIntent = new Intent();
            }

            PendingIntent pendingIntent = PendingIntent.getActivity(context,0,launchIntent,0);
            l builder = new l(context, "8765");
            builder.c(true);
            builder.i = 4;
            Notification notification = builder.r;
            notification.when = System.currentTimeMillis();
            notification.icon = R.mipmap.logo_calvevex;
            builder.e(title);
            builder.d(text);
            builder.r.vibrate = new long[]{0L,1200L};
            builder.f(4);
            builder.f = pendingIntent;

            // Every reminder uses id 0, whereas the session-end notification uses 87.
            notificationManager.c(0,builder.a());
        }

    }

    /**
     * The presence of the EXTRA_TIME extra, not its value, decides which path runs.
     */
    @Override
    public void onReceive(Context context, Intent intent) {


        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "AlarmReceiver::");
        // The 5000 ms timeout releases the lock by itself. ACQUIRE_CAUSES_WAKEUP turns the screen
        // on, and ON_AFTER_RELEASE keeps it lit briefly after release.
        wakeLock.acquire(5000);

        if (intent.getStringExtra("EXTRA_TIME") != null) {
            showAlert(context, context.getResources().getString(R.string.hey), context.getResources().getString(R.string.concluded_meditation), true);
            // Sound and notification come first; finishSession is skipped when no timer view is
            // registered.
            TimerView timerView = TimerPracticeTracker.timerView;
            if (timerView != null) {
                timerView.finishSession();
            }
        } else {

            showAlert(context, context.getResources().getString(R.string.hey), context.getResources().getString(R.string.rest_awareness), false);
            // A missing ALERT_CODE yields 0, which removes an alert only if one has code 0.
            int alertCode = intent.getIntExtra("ALERT_CODE", 0);
            TimerView timerView = TimerPracticeTracker.timerView;
            if (timerView != null) {
                // Only the first alert with a matching code is removed; with no match the list
                // stays unchanged but the counter below still drops.
                for (int i = 0; i < timerView.alerts.size(); i++) {
                    if (timerView.alerts.get(i).code == alertCode) {
                        timerView.alerts.remove(i);
                        break;
                    }
                }
                timerView.remainingAlerts--;
                // The counter can go below zero, but the label is updated only while it is 0 or
                // more. For example, 1 becomes 0 and shows "0"; a further reminder leaves the
                // label at "0".
                if (timerView.remainingAlerts >= 0){
                    timerView.remainingAlertsTextView.setText(String.format(Locale.getDefault(), "%d", timerView.remainingAlerts ));
                }

                // The dialog is built from timerView.context, not the receiver's context, and its
                // neutral button is handled by TimerDialogOkListener.
                h_2 timerDialog = new h_2.a_2(timerView.context).a();
                timerDialog.setTitle(timerView.context.getResources().getString(R.string.reminder_text));
                timerDialog.f(timerView.context.getResources().getString(R.string.rest_awareness));
                timerDialog.e(DialogInterface.BUTTON_NEUTRAL, "OK", new TimerDialogOkListener(timerView));
                timerDialog.show();

                DismissDialogTask dismissTimerDialogTask = new DismissDialogTask(timerView, timerDialog);
                // new Handler() binds to the looper of the thread running onReceive, normally the
                // main thread, so the task is queued there for 3000 ms later.
                Handler dismissDialogHandler = new Handler();
                dismissDialogHandler.postDelayed(dismissTimerDialogTask, 3000);
            }
        }
    }
}
