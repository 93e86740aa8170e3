/*
 * Caches one business context per group type. getBusinessContext creates it on first request,
 * hands it the activity, title bar and navigation, and makes it the current context, telling the
 * listeners. Pages open through the navigation: matchPage finds a group's entrance fragment by its
 * URI host through the service loader, and transition builds the intent's component class and puts
 * it in the container on the back stack. An empty back stack means home is showing, so a
 * transition from it and a pop that empties it tell the entrance and navigation listeners.
 * Permission results and the back key are passed on to the pages.
 */
package com.didi.sdk.app;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.sdk.misconfig.model.CarGrop;
import com.didi.sdk.misconfig.model.CarInfo;
import com.didi.sdk.misconfig.v2.ConfProxy;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one business context per group type for the home screen, finds a group's entrance page
 * and passes the home screen's lifecycle and key events to the business pages.
 */
public class BusinessContextHelper {

    private final FragmentActivity activity;

    private final ITitleBarDelegate titleBar;

    private final IStatusBarDelegate statusBar;

    private final int containerId;

    private final Map<Integer, ?> templateMapping;

    private final Map<String, BaseBusinessContext> contexts = new HashMap<>();

    private final List<IBusinessContextChangedListener> listeners = new ArrayList<>();

    /**
     * Receivers created here, kept so removeStaticReceivers can take exactly these off the sender.
     */
    private final List<BroadcastReceiver> staticReceivers = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private INavigationListener navigationListener;

    private OnBackResultListener onBackResultListener;

    private BaseBusinessContext current;

    private boolean resumed;

    public BusinessContextHelper(FragmentActivity activity, ITitleBarDelegate titleBar, IStatusBarDelegate statusBar,
                                 Object extra, Class<? extends BaseBusinessContext> contextClass, int containerId,
                                 Map<Integer, ?> templateMapping) {
        this.activity = activity;
        this.titleBar = titleBar;
        this.statusBar = statusBar;
        this.containerId = containerId;
        this.templateMapping = templateMapping;
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseBusinessContext> T getBusinessContext(String groupType, Class<T> clazz) {
        // The cache is keyed by group type alone, so a later call for the same group with another
        // class gets the cached object, cast to T.
        BaseBusinessContext context = contexts.get(groupType);
        if (context == null) {
            try {
                // The class needs a public no-argument constructor; any failure becomes an
                // IllegalStateException.
                context = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + clazz, e);
            }
            context.attach(activity);
            context.setBusinessGroupType(groupType);
            // Only BusinessContext subclasses get the title bar and navigation; a plain
            // BaseBusinessContext gets only the activity and the group type.
            if (context instanceof BusinessContext) {
                ((BusinessContext) context).setTitleBar(titleBar);
                ((BusinessContext) context).setNavigation(navigation);
            }
            contexts.put(groupType, context);
        }
        // Asking again for the current group tells no one; a switch passes the old and new
        // context, and the old one is null on the first call.
        if (current != context) {
            BaseBusinessContext old = current;
            current = context;
            // A copy, so a listener may register another during the callback.
            for (IBusinessContextChangedListener listener : new ArrayList<>(listeners)) {
                listener.onBusinessContextChanged(old, context);
            }
        }
        return (T) context;
    }

    /**
     * The entrance page of the group that the intent's URI names (its host): the fragment that
     * the service loader provides under that alias, handed the business context.
     */
    @SuppressWarnings("unchecked")
    public Fragment matchPage(BusinessContext context, Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        // Null when there is no intent, no URI or no host.
        if (uri == null || uri.getHost() == null) {
            return null;
        }
        Fragment fragment = ServiceLoader.load(Fragment.class, uri.getHost()).get();
        // A fragment that already has arguments keeps them.
        if (fragment != null && fragment.getArguments() == null) {
            fragment.setArguments(entranceArguments(context, intent));
        }
        if (fragment instanceof IComponent) {
            ((IComponent<BusinessContext>) fragment).setBusinessContext(context);
        }
        return fragment;
    }

    private final INavigation navigation = new INavigation() {
        @Override
        public void transition(BusinessContext businessContext, Intent intent) {
            // Same as the three-argument form with the default animations.
            transition(businessContext, intent, null);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void transition(BusinessContext businessContext, Intent intent, TransactionAnimation animation) {
            // An intent without an explicit component opens nothing.
            if (intent == null || intent.getComponent() == null) {
                return;
            }
            Fragment page;
            try {
                // The class must be a Fragment with a public no-argument constructor; a failed
                // lookup, constructor or cast all become an IllegalArgumentException.
                page = (Fragment) Class.forName(intent.getComponent().getClassName()).newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("not a page: " + intent.getComponent(), e);
            }
            if (intent.getExtras() != null) {
                page.setArguments(intent.getExtras());
            }
            if (page instanceof IComponent) {
                ((IComponent<BusinessContext>) page).setBusinessContext(businessContext);
            }
            FragmentManager fm = activity.getSupportFragmentManager();
            // Counted before the commit: an empty back stack means home is showing, so this
            // transition is the one that leaves it.
            boolean leaving = fm.getBackStackEntryCount() == 0;
            androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
            if (animation != null) {
                ft.setCustomAnimations(animation.enter, animation.exit, animation.popEnter, animation.popExit);
            }
            // Each page goes on the back stack under its class name. Example: from home (0)
            // opening A makes 1 and reports leaving home; opening B from A makes 2 and reports
            // nothing.
            ft.replace(containerId, page).addToBackStack(page.getClass().getName()).commitAllowingStateLoss();
            // The commit runs later, so these listeners may hear of leaving before the new page is
            // attached.
            if (leaving && onBackResultListener != null) {
                onBackResultListener.onEntranceVisible(false);
            }
            if (leaving && navigationListener != null) {
                navigationListener.onLeaveHome();
            }
        }

        @Override
        public boolean popBackStack() {
            FragmentManager fm = activity.getSupportFragmentManager();
            // False on home, so the caller can handle back itself.
            if (fm.getBackStackEntryCount() == 0) {
                return false;
            }
            try {
                fm.popBackStackImmediate();
            } catch (IllegalStateException busy) {
                // Asked while a page is being built (a page leaving as soon as it opens): pop
                // once the running transaction is done (false: nothing was popped yet).
                handler.post(() -> popBackStack());
                return false;
            }
            // Counted after the immediate pop: reaching 0 means the entrance shows again, and the
            // listeners hear it in the same order as in onKeyUp.
            if (fm.getBackStackEntryCount() == 0 && onBackResultListener != null) {
                onBackResultListener.onEntranceVisible(true);
            }
            if (fm.getBackStackEntryCount() == 0 && navigationListener != null) {
                navigationListener.onBackToHome();
            }
            return true;
        }
    };

    public INavigation getNavigation() {
        return navigation;
    }

    /**
     * The entrance page's arguments: the intent's extras, and the business id and combo type of
     * the group's default car from the city configuration.
     */
    private static android.os.Bundle entranceArguments(BusinessContext context, Intent intent) {
        // A copy, so the keys added here do not change the intent's own extras.
        android.os.Bundle args = intent.getExtras() == null ? new android.os.Bundle() : new android.os.Bundle(intent.getExtras());
        CarGrop group = context == null ? null : ConfProxy.getInstance().getGroupByType(context.getBusinessGroupType());
        List<CarInfo> cars = group == null ? null : group.getCarInfo();
        if (cars != null && !cars.isEmpty()) {
            // The default index is clamped into range: with three cars, index 5 takes the third
            // car and -1 the first.
            CarInfo car = cars.get(Math.max(0, Math.min(group.getDefaultCarIndex(), cars.size() - 1)));
            args.putInt("extra_base_current_bid", car.getBusinessNumId());
            args.putInt("extra_current_combotype", car.getComboType());
        }
        return args;
    }

    public void safePost(Runnable runnable) {
        // Always posted, so even on the main thread the runnable runs after the current call
        // returns.
        handler.post(runnable);
    }

    public void addListeners(IBusinessContextChangedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setNavigationListener(INavigationListener listener) {
        navigationListener = listener;
    }

    public void setOnBackResultListener(OnBackResultListener listener) {
        onBackResultListener = listener;
    }

    /**
     * Each receiver goes both to this helper's list and to the shared sender; a class without a
     * public no-argument constructor gives an IllegalStateException.
     */
    public void registerStaticReceivers(Class<? extends BroadcastReceiver> receiverClass) {
        try {
            BroadcastReceiver receiver = receiverClass.newInstance();
            staticReceivers.add(receiver);
            BroadcastSender.getInstance(activity).addReceiver(receiver);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + receiverClass, e);
        }
    }

    public void removeStaticReceivers() {
        for (BroadcastReceiver receiver : staticReceivers) {
            BroadcastSender.getInstance(activity).removeReceiver(receiver);
        }
        staticReceivers.clear();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each fragment directly in the activity's manager gets the result, not only the one that
        // asked.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    /**
     * With business pages stacked over home, the back key pops the top one; when the last one is
     * popped the business is back on home.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment top = fm.findFragmentById(containerId);
        // The page in the container gets the key first; if it consumes it, nothing is popped.
        if (top instanceof KeyEvent.Callback && ((KeyEvent.Callback) top).onKeyUp(keyCode, event)) {
            return true;
        }
        // Only the back key pops, and only above home; on home this returns false, so the
        // activity's own back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && fm.getBackStackEntryCount() > 0) {
            fm.popBackStackImmediate();
            if (fm.getBackStackEntryCount() == 0 && onBackResultListener != null) {
                onBackResultListener.onEntranceVisible(true);
            }
            if (fm.getBackStackEntryCount() == 0 && navigationListener != null) {
                navigationListener.onBackToHome();
            }
            return true;
        }
        return false;
    }
}
