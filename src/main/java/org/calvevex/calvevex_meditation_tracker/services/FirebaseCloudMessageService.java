/*
 * Receives Firebase Cloud Messaging callbacks: onNewToken saves each new device token in
 * AppPreferences under "DeviceTokenId", and onMessageReceived only logs the sender and any data or
 * notification payload without acting on them.
 */
package org.calvevex.calvevex_meditation_tracker.services;

import android.content.Context;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.model.AppPreferences;

public class FirebaseCloudMessageService extends FirebaseMessagingService {

    @Override
    public final void onNewToken(String token) {
		// Only the fact of a refresh is logged, not the token itself.
		Log.i("FirebaseCloudMessage", "Refreshed token");

		// Store the token locally.
		Context context = getApplicationContext();
		AppPreferences preferences = new AppPreferences(context);
		preferences.putString("DeviceTokenId", token);
    }

    @Override	
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("FirebaseCloudMessage", "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("FirebaseCloudMessage", "Message data payload: " + remoteMessage.getData());

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // getNotification is checked for null first because data-only messages carry no
            // notification.
            Log.d("FirebaseCloudMessage", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }



}
