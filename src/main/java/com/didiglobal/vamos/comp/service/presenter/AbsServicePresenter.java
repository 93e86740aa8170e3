/*
 * Base presenter for the vamos service pages, built on the loading presenter. It links lifecycle
 * callbacks to an event subscription pair: onAdd and onBackHome subscribe, while onRemove and
 * onLeaveHome unsubscribe, and subclasses override both hooks together. It also provides location
 * tracking through VasTrackingClient for the mapped role, and it controls a foreground service.
 * applicationStateListener schedules fgServiceRunnable 3 seconds after the app stops being
 * interactive, and it cancels that runnable and stops the foreground service when the app becomes
 * interactive again.
 */
package com.didiglobal.vamos.comp.service.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.sdk.app.DIDIApplication;
import com.didi.sdk.service.ForegroundLauncher;
import com.didi.sdk.util.UiThreadHandler;
import com.didiglobal.oasis.common.loading.AbsLoadingPresenter;
import com.didiglobal.oasis.common.track.VasTrackingClient;
import com.didiglobal.vamos.comp.service.view.IServiceView;
import com.quavaro.R;

public abstract class AbsServicePresenter extends AbsLoadingPresenter<IServiceView> {

    protected ComponentParams mComponentParams;
    /**
     * Set from the add bundle in init, and used only by onBackPressed to choose the navigation
     * target.
     */
    protected String orderSource;

    public AbsServicePresenter(ComponentParams componentParams) {
        super(componentParams);
        mComponentParams = componentParams;
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // The superclass runs first, then init, and init reads from the bundle, so a null bundle
        // makes it throw.
        init(bundle);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        onUnsubscribeEventReceiver();
    }

    @Override
    protected void onLeaveHome() {
        super.onLeaveHome();
        onUnsubscribeEventReceiver();
    }

    @Override
    protected void onBackHome(Bundle bundle) {
        super.onBackHome(bundle);
        onSubscribeEventReceiver();
    }

    private void init(Bundle bundle) {
        onSubscribeEventReceiver();
        orderSource = bundle.getString("bundle_extra_order_source");
    }

    protected void showProgressDialog(String message) {
        showMaskLayerLoading();
    }

    protected void dismissProgressDialog() {
        hideLoading();
    }

    protected void startTracking(int trackingScene) {
        VasTrackingClient trackingClient = VasTrackingClient.getInstance(getRole());
        // When the client reports that tracking is reduced, the method returns without starting
        // tracking.
        if (trackingClient.checkTrackingIsReduced()) {
            return;
        }
        trackingClient.startTracking(1, trackingScene);
    }

    protected void stopTrackingAndStopService() {
        VasTrackingClient.getInstance(getRole()).stopTracking();

        // Falls back to the application context when the presenter has no context, so stopping the
        // foreground service always has a Context.
        Context context = mContext != null ? mContext : DIDIApplication.getAppContext();
        ForegroundLauncher.stopForeground(context);
    }

    // Maps component role 0 (passenger) to 2, anything else to 1
    private int getRole() {
        return mComponentParams.role == 0 ? 2 : 1;
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType type) {
        // A source of "history" or "ride" goes back one step; any other value, including null,
        // goes back to the root. Both paths return true, so the back press is always consumed.
        if ("history".equals(orderSource)
                || "ride".equals(orderSource)) {
            goBack();
        } else {
            goBackRoot();
        }
        return true;
    }

    /**
     * Called by {@link #onAdd(Bundle)}, {@link #onBackHome(Bundle)}
     * <p>
     * Call {@link #onUnsubscribeEventReceiver()} when this method is overridden.
     */
    protected void onSubscribeEventReceiver() {
    }

    /**
     * Called by {@link #onRemove()}, {@link #onLeaveHome()}
     * <p>
     * Call {@link #onSubscribeEventReceiver()} when this method is overridden.
     */
    protected void onUnsubscribeEventReceiver() {
    }

    /**
     * This will control whether the application to start a foreground service
     * <p>
     * Override this with {@code false} when the subclass doesn't need a foreground service.
     */
    protected boolean openForegroundService() {
        return true;
    }

    /**
     * Receives the app's interactive state as a Boolean, and it does nothing at all when a
     * subclass returns false from openForegroundService.
     */
    protected BaseEventPublisher.OnEventListener<Boolean> applicationStateListener =
            new BaseEventPublisher.OnEventListener<Boolean>() {
                @Override
                public void onEvent(String key, Boolean isInteractive) {
                    if (!openForegroundService()) {
                        return;
                    }

                    if (!isInteractive) {
                        // Post fgRunnable to message queue after 3s
                        UiThreadHandler.postOnceDelayed(fgServiceRunnable, 3000);
                    } else {
                        // Stop foreground service if 'interactive' is true
                        UiThreadHandler.removeCallbacks(fgServiceRunnable);
                        ForegroundLauncher.stopForeground(mContext);
                    }
                }
            };

    /**
     * Each run resolves the notification icon by looking up a drawable, named by a string
     * resource, in the app's package, and builds the notification title from a string resource
     * formatted with the app label. It then starts the foreground service for the mapped role.
     */
    private Runnable fgServiceRunnable = new Runnable() {
        @Override
        public void run() {
            Resources resources = mContext.getResources();
            // getIdentifier returns 0 when no drawable with that name exists in the package.
            int smallIconId = resources.getIdentifier(resources.getString(R.string.notification_small_icon), "drawable", mContext.getPackageName());
            String text = resources.getString(R.string.global_app_running_notification_title, resources.getString(mContext.getApplicationInfo().labelRes));
            ForegroundLauncher.startForeground(mContext, smallIconId, text, null, getRole());
        }
    };
}
