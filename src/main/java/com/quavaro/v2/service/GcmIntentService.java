/*
 * Handles GCM intents on the IntentService worker thread. Dependencies are injected in onCreate,
 * and onHandleIntent sorts each message by its GCM type and its "action" extra. INFO goes to a
 * PlainMessageActivity notification, possibly with a tip action; WEBVIEW goes to WebviewActivity;
 * IN_APP_COMMUNICATION is offered to the app's event handler first; any other message opens a
 * pickup screen chosen by the tracker. Every path ends in showNotification, whose fixed id 3 and
 * request code 3 mean each new notification replaces the previous one. After each non-null intent,
 * GcmBroadcastReceiver.onIntentHandled is called.
 */
package com.quavaro.v2.service;

import android.app.Activity;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import util.logging.ErrorLogger;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.quavaro.R;
import com.quavaro.injection.component.ComponentBuilder;
import com.quavaro.core.AppComponent;
import com.quavaro.data.repository.RideRepository;
import com.quavaro.data.repository.TipRepository;
import com.quavaro.data.model.BroadcastEvent;
import com.quavaro.data.model.Tip;
import com.quavaro.data.model.ride.OngoingRide;
import com.quavaro.tracking.Tracker;
import com.quavaro.passenger.v3.model.JobHistory;
import com.quavaro.ui.activity.NewPickUpActivity;
import com.quavaro.ui.activity.RideMatchActivity;
import com.quavaro.ui.activity.TipActivity;
import com.quavaro.v2.model.dao.JobHistoryDao;
import com.quavaro.v2.receiver.GcmBroadcastReceiver;
import com.quavaro.v2.view.activity.PickUpActivity;
import com.quavaro.v2.view.activity.PlainMessageActivity;
import com.quavaro.v2.view.activity.WebviewActivity;

import javax.inject.Inject;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.Subscriptions;

public class GcmIntentService extends IntentService {

    @Inject public RideRepository rideRepository;
    @Inject public JobHistoryDao jobHistoryDao;
    @Inject public Tracker tracker;
    @Inject public TipRepository tipRepository;

    /**
     * Starts as an empty subscription so onUnbind can unsubscribe even when no tip fetch ran; each
     * tip fetch replaces it.
     */
    private Subscription subscription = Subscriptions.empty();

    public GcmIntentService() {
        super(GcmIntentService.class.getSimpleName());
    }

    @Override public void onCreate() {
        super.onCreate();

        // Must run before onHandleIntent, which uses the injected repositories, the DAO and the
        // tracker.
        ComponentBuilder.builder()
                .appComponent(AppComponent.create(getApplication()))
                .build()
                .inject(this);
    }

    @Override public boolean onUnbind(Intent intent) {
        subscription.unsubscribe();
        return super.onUnbind(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
            String messageType = gcm.getMessageType(intent);

            // Intents without extras skip all handling, but they still reach onIntentHandled
            // below.
            if (extras != null && !extras.isEmpty()) {
                if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                    Crashlytics.getInstance().core.logException(
                            new RuntimeException("MESSAGE_TYPE_SEND_ERROR on GcmIntentService: " + extras));
                } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                    Crashlytics.getInstance().core.logException(
                            new RuntimeException("MESSAGE_TYPE_DELETED on GcmIntentService: " + extras));
                } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                    String action = extras.getString("action");
                    String message = extras.getString("message");

                    ErrorLogger.info("Received message: %s action: %s", message, action);

                    if ("INFO".equals(action)) {
                        // Every key must be present and isIntent must be the string "true". For
                        // example, isIntent "true" without clickOnIntentMessage yields a plain
                        // message.
                        boolean isIntent =
                                extras.containsKey("isIntent") &&
                                "true".equals(extras.getString("isIntent")) &&
                                extras.containsKey("url") &&
                                extras.containsKey("intentUrl") &&
                                extras.containsKey("clickOnIntentMessage");
                        if (isIntent) {
                            showInfoMessage(message, extras);
                        } else {
                            // With null extras, showInfoMessage also skips the tip lookup, so INFO
                            // pushes without the full intent keys never get a tip action.
                            showInfoMessage(message, null);
                        }
                    } else if ("WEBVIEW".equals(action)) {
                        String url = extras.getString("url");

                        Intent webViewIntent = new Intent(this, WebviewActivity.class);
                        webViewIntent.putExtra("url", url);
                        webViewIntent.putExtra("actionbar", false);
                        showNotification(message, createPendingIntent(webViewIntent), null);
                    } else if ("IN_APP_COMMUNICATION".equals(action)) {
                        Bundle eventExtras = new Bundle();
                        eventExtras.putString("extra_push_message_type", extras.getString("messageType"));
                        BroadcastEvent event = new BroadcastEvent(BroadcastEvent.PUSH_COMMUNICATION, message, eventExtras);
                        // handle returns false when no handler took the event. The notification is
                        // then shown only if a blocking read finds an ongoing ride, and nothing is
                        // shown otherwise.
                        if (!AppComponent.getEventHandler(getApplication()).handle(event)) {
                            OngoingRide ride = rideRepository.getOngoingRide().toBlocking().firstOrDefault(null);
                            if (ride != null) {
                                Intent pendingIntent = RideMatchActivity.createIntentWithEvent(this, ride, event);
                                showNotification(message, createPendingIntent(pendingIntent), null);
                            }
                        }
                    } else if (message != null) {
                        PendingIntent pendingIntent;
                        // The tracker decides whether the legacy or the new pickup screen opens
                        // from the notification.
                        if (tracker.useLegacyPickUp()) {
                            pendingIntent = createPendingIntent(createActivityIntent(message, PickUpActivity.class));
                        } else {
                            pendingIntent = createPendingIntent(createActivityIntent(message, NewPickUpActivity.class));
                        }
                        showNotification(message, pendingIntent, null);
                    }
                } else {
                    // Reached for any GCM message type other than send error, deleted or message,
                    // which is only logged.
                    ErrorLogger.debug("Empty push notification action. Ignoring...");
                }
            }
            // Runs for every non-null intent, including those with empty extras, after all
            // handling above has finished.
            GcmBroadcastReceiver.onIntentHandled(intent);
        } else {
            ErrorLogger.alert("Received null intent");
        }
    }

    private Intent createActivityIntent(String message, Class<? extends Activity> activity) {
        return new Intent(this, activity).putExtra("message", message);
    }

    private void showInfoMessage(final String message, Bundle extras) {
        Intent intent = createActivityIntent(message, PlainMessageActivity.class);
        if(extras != null) {
            String isIntent = extras.getString("isIntent");
            boolean shouldHandle = "true".equals(isIntent);
            String intentUrl = extras.getString("intentUrl");
            String url = extras.getString("url");
            String clickOnIntentMessage = extras.getString("clickOnIntentMessage");
            // intentUrl is wrapped into an ACTION_VIEW intent that travels as an extra to
            // PlainMessageActivity.
            Intent pushIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(intentUrl));
            intent.putExtra("isIntent", shouldHandle)
                .putExtra("intentFromUrl", pushIntent)
                .putExtra("url", url)
                .putExtra("clickOnIntentMessage", clickOnIntentMessage);
        }
        final PendingIntent pendingIntent = createPendingIntent(intent);
        if (extras != null) {
            String messageType = extras.getString("messageType");
            final Long rideId;
            // Extracting ride from attachment: rideId::123456
            if (!TextUtils.isEmpty(messageType) && messageType.equals("tippableReceipt")) {
                String attachment = extras.getString("attachment");
                if (!TextUtils.isEmpty(attachment) && attachment.startsWith("rideId::")) {
                    rideId = Long.valueOf(attachment.substring(8));
                } else {
                    rideId = 0L;
                }
            } else {
                rideId = 0L;
            }

            // A rideId of 0 means there is no tip lookup and a plain notification is shown.
            if (rideId != 0) {
                // If the tip is already confirmed, a plain notification is shown. Otherwise, when
                // local job history exists for the ride, the tip start time is stamped now and a
                // "give tip" action is added that opens TipActivity.
                subscription = tipRepository.fetchTip(rideId)
                        .subscribe(new Action1<Tip>() {
                            @Override
                            public void call(Tip tip) {
                                if (tip.getTipConfirmed()) {
                                    showNotification(message, pendingIntent, null);
                                } else {
                                    JobHistory jobHistory = jobHistoryDao.load(rideId);
                                    if (jobHistory != null) {
                                        tip.setTipStartTime(System.currentTimeMillis());
                                        PendingIntent tipPendingIntent = createPendingIntent(
                                                TipActivity.createIntent(GcmIntentService.this, tip, jobHistory));
                                        String actionLabel = getString(R.string.giveTip);
                                        NotificationCompat.Action tipAction = new NotificationCompat.Action(
                                                R.drawable.ic_star_black_24px, actionLabel, tipPendingIntent);
                                        showNotification(message, pendingIntent, tipAction);
                                    } else {
                                        showNotification(message, pendingIntent, null);
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                ErrorLogger.warning(throwable,"Could not fetch tip for this rideId: %s", rideId);
                                // A failed tip fetch still shows the message, only without the tip
                                // action.
                                showNotification(message, pendingIntent, null);
                            }
                        });
            } else {
                showNotification(message, pendingIntent, null);
            }
        } else {
            showNotification(message, pendingIntent, null);
        }
    }

    /**
     * A null message shows nothing. A message starting with VOICE_MESSAGE is replaced by a
     * localized string before display.
     */
    final void showNotification(String message, PendingIntent pendingIntent, NotificationCompat.Action action) {
        if (message != null) {
            if (message.startsWith("VOICE_MESSAGE")) {
                message = getString(R.string.voiceMessage);
            }

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_stat_notify)
                .setTicker(message)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message));
            if (action != null) {
                notificationBuilder.addAction(action);
            }

            Notification notification = notificationBuilder.build();
            NotificationManager notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id 3 makes each new notification replace the one currently shown.
            notificationManager.notify(3, notification);
        }
    }

    final PendingIntent createPendingIntent(Intent intent) {
        // The request code is always 3, and extras don't count when PendingIntents are matched. An
        // existing PendingIntent for the same activity is therefore reused, with its extras replaced.
        // FLAG_ONE_SHOT lets it fire only once.
        return PendingIntent.getActivity(this, 3, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
