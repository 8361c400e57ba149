/*
 * Logs incoming Firebase Cloud Messaging messages and sends each refreshed registration token to
 * the server. For a new token, a StringRequest carrying the token and two listeners is handed to
 * b.v.t.U(context).a. The success listener reads an id out of the response and stores it with
 * KeyboardUtils under "DeviceTokenId", while the error listener only logs.
 */
package org.calvevex.calvevexMeditationTracker.services;

import android.content.Context;
import android.util.Log;

import c.a.c.q;
import c.a.c.u;
import c.f.b.v.t;
import c.f.c.g_2;

import com.google.firebase.messaging.FirebaseMessagingService;

import app.meditation.tracker.data.KeyboardUtils;
import app.meditation.tracker.network.StringRequest;

public class FirebaseCloudMessageService extends FirebaseMessagingService {

    @Override
    public void e(t remoteMessage) {
        Log.d("FCM", "From: " + remoteMessage.b_4.getString("from"));

        // Check if message contains a data payload.
        if (remoteMessage.h().size() > 0) {
            Log.d("FCM", "Message data payload: " + remoteMessage.h());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.n() != null) {
            Log.d("FCM", "Message Notification Body: " + remoteMessage.n().a);
        }
    }

    @Override
    public void g(String token) {
        String TAG = "FCM";

        Log.d(TAG, "Refreshed token received");
        /*
         * Persist token on the server
         * */
        final Context context = getApplicationContext();
        // Declared final so the success listener below can capture it and save the id once the
        // request returns.
        final KeyboardUtils keyboardUtils = new KeyboardUtils(context);
        String url = "https://meditation.example/api/user_device_tokens";

        q.b_2 listener = new q.b_2() {
            @Override
            public void a(Object result) {
                String response = (String) result;
                g_2 parser = new g_2();
                // The stored id is the "id" entry nested inside the "valor" entry of the parsed
                // response.
                String deviceTokenId = parser.b(response).c().e("valor").c().e("id").toString();
                Log.i(TAG, "DeviceTokenId: " + deviceTokenId);
                Log.i(TAG, "Device token saved...");
                keyboardUtils.save("DeviceTokenId", deviceTokenId);
            }
        };

        q.a_2 errorListener = new q.a_2() {
            @Override
            public void a(u error) {
                Log.i(TAG, "Error response (1)...");
            }
        };

        // Neither listener runs until this queued request gets a reply.
        b.v.t.U(context).a(new StringRequest(1, url, listener, errorListener, token));
    }

}
