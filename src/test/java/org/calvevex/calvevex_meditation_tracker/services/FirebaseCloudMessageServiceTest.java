package org.calvevex.calvevex_meditation_tracker.services;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.model.AppPreferences;
import testsupport.AppTest;

public class FirebaseCloudMessageServiceTest extends AppTest {

    // A new push token from firebase-messaging is stored under DeviceTokenId, a later one replacing it
    @Test
    public void newTokenIsStored() {
        FirebaseCloudMessageService service = Robolectric.setupService(FirebaseCloudMessageService.class);

        service.onNewToken("token-1");
        // A second token overwrites the first; only one value is kept.
        service.onNewToken("token-2");

        // Read back through AppPreferences, the same store the service writes to.
        assertEquals("token-2", new AppPreferences(service).getString("DeviceTokenId", null));
    }
}
