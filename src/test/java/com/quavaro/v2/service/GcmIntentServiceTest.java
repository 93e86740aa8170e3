package com.quavaro.v2.service;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {

    @Test
    public void aPushedWebPageIsShownAsANotification() {
        GcmIntentService service = Robolectric.buildService(GcmIntentService.class).create().get();
        service.onHandleIntent(new Intent()
                .putExtra("message_type", GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE)
                .putExtra("action", "WEBVIEW")
                .putExtra("message", "Your receipt is ready")
                .putExtra("url", "https://webview.rideapp.example/receipt"));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        ShadowNotification notification = shadowOf(shadowOf(manager).getAllNotifications().get(0));
        assertEquals("Your receipt is ready", notification.getContentText().toString());
    }
}
