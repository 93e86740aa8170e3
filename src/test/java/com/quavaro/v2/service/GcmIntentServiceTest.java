/*
 * Robolectric tests of how the push service turns a GCM message into a notification. Each test
 * calls onHandleIntent directly with the extras a push carries, then reads the notification
 * manager through its shadow. A WEBVIEW push gives one notification with the message as text.
 * After two such pushes, the first notification listed carries the later page's URL and asks for
 * vibration. An INFO push for a tippable receipt refers to a ride that was created on the stub
 * server and saved in the history. It gives a notification whose first action is the tip label,
 * and the test waits for it.
 */
package com.quavaro.v2.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.didi.stubserver.StubServer;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.quavaro.R;
import com.quavaro.StubBook;
import com.quavaro.passenger.v3.model.JobHistory;
import com.quavaro.passenger.v3.util.JsonConverter;
import com.quavaro.v2.model.dao.JobHistoryDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotification;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {

    @Test
    public void aPushedWebPageIsShownAsANotification() {
        GcmIntentService service = Robolectric.buildService(GcmIntentService.class).create().get();
        // Called directly on the test thread, so the first two tests can check the notifications
        // right after the call.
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

    @Test
    public void aSecondPushedPageOpensItselfAndVibrates() {
        GcmIntentService service = Robolectric.buildService(GcmIntentService.class).create().get();
        for (String page : new String[]{"receipt", "promo"}) {
            service.onHandleIntent(new Intent()
                    .putExtra("message_type", GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE)
                    .putExtra("action", "WEBVIEW")
                    .putExtra("message", "See the " + page)
                    .putExtra("url", "https://webview.rideapp.example/" + page));
        }

        // Only the first notification listed is checked, and it must hold the second push's URL.
        Notification shown = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // The shadow of the PendingIntent returns the Intent it wraps, and that Intent's extras
        // hold the page URL.
        assertEquals("https://webview.rideapp.example/promo", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("url"));
        // defaults may carry other flags, so the mask keeps only the vibrate bit.
        assertEquals(Notification.DEFAULT_VIBRATE, shown.defaults & Notification.DEFAULT_VIBRATE);
    }

    @Test
    public void theReceiptOfARideTheServerTookOffersATip() throws Exception {
        Map<String, Object> request = new HashMap<>();
        request.put("method", "POST");
        request.put("userId", 7.0);
        request.put("latitude", 19.4326);
        request.put("longitude", -99.1332);
        // The ride id is the last path segment of the returned URL: a URL ending in "/41" gives
        // 41.
        String rideUrl = StubServer.call("v1/rides", request).getAsJsonObject("body").get("rideUrl").getAsString();
        long rideId = Long.parseLong(rideUrl.substring(rideUrl.lastIndexOf('/') + 1));
        GcmIntentService service = Robolectric.buildService(GcmIntentService.class).create().get();
        // Saves a history row with the same ride id that the attachment below names.
        new JobHistoryDao(service).save(JsonConverter.parse("{\"rideId\":" + rideId + ",\"address\":\"Plaza de la Constitución\"}", JobHistory.class));

        service.onHandleIntent(new Intent()
                .putExtra("message_type", GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE)
                .putExtra("action", "INFO")
                .putExtra("message", "Your receipt is ready")
                .putExtra("isIntent", "true")
                .putExtra("url", "https://webview.rideapp.example/receipt")
                .putExtra("intentUrl", "quavaro://inbox")
                .putExtra("clickOnIntentMessage", "See the receipt")
                .putExtra("messageType", "tippableReceipt")
                .putExtra("attachment", "rideId::" + rideId));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Unlike the WEBVIEW cases, this notification is not there when onHandleIntent returns, so
        // the test waits for it.
        StubBook.until(() -> shadowOf(manager).size() == 1);
        assertEquals(service.getString(R.string.giveTip), shadowOf(manager).getAllNotifications().get(0).actions[0].title.toString());
    }
}
