/*
 * Runs the main pickup screen, where a passenger places a pickup on a map, opens the drawer menu
 * and starts a ride request. onCreate injects the repositories, tracker and presenter, and only
 * when Google Play Services are available does it build the layout, drawer, legacy ride session
 * and deeplink handling. The presenter drives the map, address and location callbacks through the
 * PickUpView methods, while the activity fetches category info for the current pickup address and
 * allows ride setup only once that fetch succeeds. Legacy session replies arrive as Message codes
 * in handleMessage, and ride events from EventBus bind RideService, whose ride stream routes to
 * the match or setup screen. Listeners and subscriptions are attached in onStart and onResume, and
 * released in onPause, onStop and onDestroy.
 */
package com.quavaro.v2.view.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.appboy.Appboy;
import com.appboy.events.FeedUpdatedEvent;
import com.appboy.events.IEventSubscriber;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;
import com.quavaro.AppContext;
import com.quavaro.R;
import com.quavaro.app.analytics.AnalyticsTracker;
import com.quavaro.app.services.RideService;
import com.quavaro.data.model.Banner;
import com.quavaro.data.model.CategoryInfo;
import com.quavaro.data.model.Point;
import com.quavaro.data.model.Popup;
import com.quavaro.data.model.RideAddress;
import com.quavaro.data.model.SpecialPickUp;
import com.quavaro.data.model.deeplink.Deeplink;
import com.quavaro.data.model.deeplink.DeeplinkAddress;
import com.quavaro.data.model.deeplink.DeeplinkSimpleAddress;
import com.quavaro.data.model.ride.AcceptedRide;
import com.quavaro.data.model.ride.FinishedRide;
import com.quavaro.data.model.ride.OngoingRide;
import com.quavaro.data.model.ride.Ride;
import com.quavaro.data.repository.CategoryRepository;
import com.quavaro.data.repository.RideRepository;
import com.quavaro.tracking.Tracker;
import com.quavaro.injection.component.ApplicationComponent;
import com.quavaro.injection.component.DaggerPickUpComponent;
import com.quavaro.injection.module.AppModule;
import com.quavaro.location.LocationApiClient;
import com.quavaro.location.LocationProvider;
import com.quavaro.navigation.Navigator;
import com.quavaro.passenger.v3.data.PaymentDataStore;
import com.quavaro.passenger.v3.model.LegacyUser;
import com.quavaro.passenger.v3.model.request.CheckOngoingRide;
import com.quavaro.passenger.v3.view.activity.PaymentMethodsActivity;
import com.quavaro.presentation.pickup.PickUpPresenter;
import com.quavaro.presentation.pickup.PickUpView;
import com.quavaro.ui.activity.HelpActivity;
import com.quavaro.ui.activity.NewPickUpActivity;
import com.quavaro.ui.activity.RegisterUserInfoActivity;
import com.quavaro.ui.activity.RideHistoryActivity;
import com.quavaro.ui.activity.RideMatchActivity;
import com.quavaro.ui.activity.RideSetupActivity;
import com.quavaro.ui.widget.AnchorGravity;
import com.quavaro.ui.widget.DeathNoteBanner;
import com.quavaro.ui.widget.PopupDialog;
import com.quavaro.ui.widget.ViewAnchor;
import com.quavaro.util.AppComponent;
import com.quavaro.util.BannerActions;
import com.quavaro.util.PermissionUtils;
import com.quavaro.util.SnackbarUtils;
import com.quavaro.util.ViewUtils;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.session.Presenter;
import com.quavaro.v2.session.impl.PresenterImpl;
import com.quavaro.v2.utils.AddressListUtils;
import com.quavaro.v2.utils.DialogArguments;
import com.quavaro.v2.util.NotificationHelper;
import com.quavaro.v2.utils.UpdateHelper;
import com.quavaro.v2.view.activity.fragment.DialogUtils;
import com.quavaro.v2.view.activity.fragment.dialog.CenterMapDialog;
import com.quavaro.v2.view.activity.fragment.dialog.ConfirmDialog;
import com.quavaro.v2.view.activity.fragment.dialogfragment.InputAddressNumberDialog;
import com.quavaro.v2.view.activity.fragment.dialog.LoadingDialog;
import com.quavaro.v2.view.activity.fragment.dialog.SearchResultsDialog;
import com.quavaro.v2.view.activity.widget.LoadingIndicator;

import dagger.internal.Preconditions;
import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import util.logging.ErrorLogger;

import rx.Completable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * categoryState moves from IDLE to LOADING when loadCategories starts a fetch, and then to LOADED
 * or FAILED when the fetch reports back. onStop puts a LOADING state back to IDLE, because the
 * fetch it unsubscribes will never report, and without that reset loadCategories would refuse
 * every later fetch.
 */
@SuppressWarnings("MagicNumber")
public class PickUpActivity extends BaseActivity implements ServiceConnection, Handler.Callback, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, View.OnTouchListener, AdapterView.OnItemSelectedListener, IEventSubscriber<FeedUpdatedEvent>, PickUpView, LocationProvider.LocationListener, Model.ModelListener, CenterMapDialog.CenterMapListener {

    /**
     * 1000 × 60 = 60000 milliseconds, so the second feed refresh scheduled in onCreate runs one
     * minute after the first.
     */
    static final Long FEED_REFRESH_INTERVAL = 1000 * 60L;

    /**
     * Bundle key under which onSaveInstanceState stores categoryInfo and onRestoreInstanceState
     * reads it back.
     */
    private final String categoriesKey = "categories";
    /**
     * Public so the Dagger component can fill it in onCreate; it is null until inject runs.
     */
    public RideRepository rideRepository;
    public CategoryRepository categoryRepository;
    public AnalyticsTracker tracker;
    private PickUpViewHolder viewHolder;
    /**
     * True only between onResume and onPause; showCenterMapDialog and isActivityResumed read it.
     */
    private boolean resumed = false;
    /**
     * Created at the end of onCreate on the main thread. onModelStateUpdated posts its work here
     * and does nothing while this is null, and a rationale prompt clears every pending callback on
     * it.
     */
    private Handler handler;
    /**
     * Null while the categories are unknown or being reloaded, because loadCategories clears it
     * before any fetch. isReadyToRequest needs it to hold at least one category for a logged-in
     * user.
     */
    CategoryInfo categoryInfo = null;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private LocationProvider locationProvider;
    /**
     * Stops a second permission request while one is pending or while the rationale dialog is
     * showing.
     */
    boolean permissionRequested;
    /**
     * Destination taken from a CALL deeplink and passed on to RideSetupActivity by openRideSetup
     * and by the AcceptedRide path.
     */
    RideAddress destinationAddress;
    TextView unreadCountView;
    public Tracker configuration;
    private DeathNoteBanner banner;

    /**
     * Built when the activity object is constructed; it runs splashTimeout and is the only place
     * that callback is posted or removed.
     */
    private Handler delayHandler = new Handler();

    private RideService.RideBinder rideServiceBinder = null;
    /**
     * Set only when bindService returns true, so unbindRideService unbinds only a connection that
     * was really made.
     */
    private boolean rideServiceBound = false;
    /**
     * Subscription to the bound service's ride stream; unbindRideService ends it.
     */
    private Subscription rideSubscription = null;
    /**
     * Lives from onResume to onPause; each emission from rideRepository posts an ongoing-ride
     * check.
     */
    private Subscription repositorySubscription = null;
    /**
     * Always one of the PickUpState constants.
     */
    private int categoryState = PickUpState.IDLE;
    /**
     * Holds the category fetches. onStop replaces it after unsubscribing, because an RxJava
     * CompositeSubscription that has been unsubscribed also unsubscribes anything added to it
     * later.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Legacy session; its replies come back through the Handler built with this activity as
     * callback, so they land in handleMessage.
     */
    private Presenter rideSession;
    /**
     * Non-null from the moment showCenterMapDialog creates a dialog until the dialog calls
     * clearCenterMapDialog. This keeps a second dialog from being created.
     */
    private CenterMapDialog centerMapDialog;
    /**
     * Read from the launch intent; message 205 shows the update prompt only when it is true.
     */
    private boolean updateAvailable;
    /**
     * Set when a CALL deeplink carries a pickup, reported through isPickUpFromDeeplink, and reset
     * on every onResume before presenter.resume runs.
     */
    private boolean hasDeeplinkPickUp;
    private View headerView;
    private ImageView avatarView;
    private TextView nameView;
    private TextView emailView;
    LoadingIndicator loadingIndicator;
    /**
     * When false, no layout is inflated, so the drawer, view holder, ride session and most view
     * fields stay null; lifecycle methods check this flag before touching them.
     */
    private boolean playServicesAvailable;
    public PickUpPresenter presenter;
    public Navigator lostAndFoundNavigator;

    /**
     * True from a CALL deeplink with a destination until the categories arrive or splashTimeout
     * fires. While true, the center-map dialog is not shown, and a successful category load opens
     * ride setup on its own.
     */
    private boolean hasDeeplinkDestination;
    NavigationView navigationView;

    /**
     * onCreate reads the "extra_update_available" flag into updateAvailable.
     */
    public static Intent createIntent(final Context context, final boolean hasUpdate) {
        return new Intent(context, PickUpActivity.class).putExtra("extra_update_available", hasUpdate);
    }

    /**
     * handleDeeplink reads "extra_target" and acts on MEMBER_GET_MEMBER and CALL.
     */
    public static Intent createIntentWithTarget(final Context context, final boolean hasUpdate, final Deeplink.Target target) {
        return new Intent(context, PickUpActivity.class)
                .putExtra("extra_update_available", hasUpdate)
                .putExtra("extra_target", target);
    }

    /**
     * The address extra is read only when the target is CALL.
     */
    public static Intent createIntentWithDeeplink(final Context context, final boolean hasUpdate, final Deeplink.Target target, final DeeplinkAddress deeplinkAddress) {
        return new Intent(context, PickUpActivity.class)
                .putExtra("extra_update_available", hasUpdate)
                .putExtra("extra_target", target)
                .putExtra("extra_deeplink_address", deeplinkAddress);
    }

    /**
     * Cria uma intent a ser utilizada quando o usuário terminar seu registro.
     * @param context o context
     * @return a intent
     */
    public static Intent createRegisterResultIntent(final Context context, final boolean loggedIn) {
        Intent intent = new Intent(context, PickUpActivity.class);

        // handleRegistration matches "source" against "register" and the status against the exact
        // strings "Success" and "Fail".
        intent.putExtra("source", "register");
        intent.putExtra("registerStatus", loggedIn ? "Success" : "Fail");

        return intent;
    }

    /**
     * Order matters here: the component must inject before presenter, configuration or the tracker
     * is read, and attachView comes before presenter.init. Without Play Services, only the error
     * dialog, loading indicator, handler, toolbar feed subscriber and registration handling are
     * set up.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DaggerPickUpComponent.Builder builder = DaggerPickUpComponent.builder();
        // The application component comes from the Application object, and
        // Preconditions.checkNotNull throws if it is missing.
        builder.applicationComponent = Preconditions.checkNotNull(AppComponent.from(getApplication()));

        // A default AppModule is created when the builder has none.
        if (builder.appModule == null) {
            builder.appModule = new AppModule();
        }
        if (builder.applicationComponent == null) {
            throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
        }
        // presenter is used on the very next line and the other injected fields soon after, so
        // inject has to run first.
        new DaggerPickUpComponent(builder).inject(this);
        presenter.attachView(this);

        getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.cardview_light_background)));

        int playStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        // Only SUCCESS counts as available; every other status leads to the error dialog branch.
        playServicesAvailable = playStatus == ConnectionResult.SUCCESS;

        if (playServicesAvailable) {

            setContentView(R.layout.activity_main);

            unreadCountView = (TextView) findViewById(R.id.appboy_unread_count);
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            navigationView = (NavigationView) drawerLayout.findViewById(R.id.navigationView);
            // The header views are looked up only when a header exists; onResume makes the same
            // check before filling them in.
            if (navigationView.getHeaderCount() > 0) {
                headerView = navigationView.getHeaderView(0);
                avatarView = (ImageView) headerView.findViewById(R.id.profileAvatar);
                nameView = (TextView) headerView.findViewById(R.id.profileName);
                emailView = (TextView) headerView.findViewById(R.id.profileEmail);
                headerView.setOnClickListener(this);
            }
            // A null tint list keeps each menu icon's own colors instead of tinting them with the
            // theme.
            navigationView.setItemIconTintList(null);
            navigationView.setNavigationItemSelectedListener(this);
            //noinspection ConstantConditions
            navigationView.getMenu().findItem(R.id.drawerHelp).setVisible(configuration.isHelpEnabled());
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open_drawer, R.string.close_drawer);
            drawerLayout.setDrawerListener(drawerToggle);

            // The presenter gets the saved state and the launch extras before handleDeeplink can
            // pass it a deeplink pickup.
            presenter.init(savedInstanceState, getIntent().getExtras());

            updateAvailable = getIntent().getBooleanExtra("extra_update_available", false);

            rideSession = new PresenterImpl();
            // A Handler built on the main thread with this activity as its callback, so session
            // replies are processed by handleMessage on the UI thread.
            rideSession.setHandler(new Handler(this));

            viewHolder = new PickUpViewHolder(this);

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Listens for toolbar layout changes together with the drawer header view, which
                // can be null when the navigation view has no header.
                toolbar.addOnLayoutChangeListener(new HeaderLayoutChangeListener(headerView));
            }

            // Deeplinks in the launch intent are handled only on this branch; onNewIntent handles
            // later intents.
            handleDeeplink(getIntent());

            // This activity updates the inbox badge in the drawer, and feedSubscriber, subscribed
            // below, updates the toolbar badge; onDestroy removes both.
            Appboy.getInstance(this).subscribeToFeedUpdates(this);

            // Refreshes the feed now and once more after FEED_REFRESH_INTERVAL
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The first refresh request runs on this background thread rather than on the
                    // main thread.
                    Appboy.getInstance(AppContext.get()).requestFeedRefresh();

                    Timer timer = new Timer();
                    // The Timer runs this task on its own thread once, FEED_REFRESH_INTERVAL after
                    // scheduling.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Appboy.getInstance(AppContext.get()).requestFeedRefresh();
                        }
                    }, FEED_REFRESH_INTERVAL);
                }
            }).start();

            banner = (DeathNoteBanner) findViewById(R.id.banner);
        } else {
            ErrorLogger.debug("GooglePlayServices not available with playStatus: %s", playStatus);

            // Shows the Play Services error dialog with request code 0; no content view is set, so
            // drawerLayout stays null, which onBackPressed checks for.
            GoogleApiAvailability.getInstance().getErrorDialog(this, playStatus, 0).show();
        }

        // These steps run whether or not Play Services are available, since handleRegistration,
        // handleMessage and the feed badge need the loading indicator and handler.
        loadingIndicator = new LoadingIndicator(this);
        handler = new Handler();

        Appboy.getInstance(this).subscribeToFeedUpdates(feedSubscriber);
        handleRegistration(getIntent());
    }

    /**
     * Only MEMBER_GET_MEMBER and CALL targets do anything. For example, a CALL with both a pickup
     * and a destination sets destinationAddress, sets hasDeeplinkDestination, starts the 10-second
     * splash timeout and hands the pickup to the presenter. A CALL with only a pickup does just
     * the last of these.
     */
    private void handleDeeplink(Intent intent) {
        Deeplink.Target target = (Deeplink.Target) intent.getSerializableExtra("extra_target");

        if (target != null) {
            ErrorLogger.info("Handling target: " + target.toString());

            switch (target) {
                case MEMBER_GET_MEMBER:
                    openMemberGetMember();
                    break;
                case CALL:
                    ErrorLogger.info("Handling deeplink: 'call'");

                    Bundle bundle = intent.getExtras();
                    // A CALL intent without the address extra is reported as an error; an extra
                    // that is present but null is ignored without a report.
                    if (bundle != null && bundle.containsKey("extra_deeplink_address")) {
                        DeeplinkAddress deeplinkAddress = bundle.getParcelable("extra_deeplink_address");

                        if (deeplinkAddress != null) {
                            DeeplinkSimpleAddress pickUp = deeplinkAddress.getPickUp();
                            DeeplinkSimpleAddress destination = deeplinkAddress.getDestination();

                            if (destination != null) {
                                destinationAddress = deeplinkAddress.getDestination().toRideAddress();
                                hasDeeplinkDestination = true;
                                // 10 × 1000 = 10000 ms, so the splash is hidden after ten seconds
                                // unless a successful category load removes this callback first.
                                delayHandler.postDelayed(splashTimeout, 10 * 1000);
                            }

                            if (pickUp != null) {
                                hasDeeplinkPickUp = true;
                                presenter.setDeeplinkPickUp(pickUp);
                            }
                        }
                    } else {
                        ErrorLogger.report(new Exception("App handled a null deeplink."));
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Hides the splash view and ends deeplink-destination mode, so a later category load no longer
     * opens ride setup on its own and the center-map dialog can be shown again. Nothing happens
     * when the activity is finishing.
     */
    final Runnable splashTimeout = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing()) {
                View splash = findViewById(R.id.view_splash);
                if (splash != null) {
                    splash.setVisibility(View.GONE);
                }
                hasDeeplinkDestination = false;
            }
        }
    };

    /**
     * Feed events may arrive off the main thread, so the badge is updated through runOnUiThread. A
     * count of 0 hides the badge, 1 to 99 is shown as the number, and 100 or more is shown as
     * "99+" (150 shows "99+").
     */
    @Override
    public void trigger(final FeedUpdatedEvent feedUpdatedEvent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int unreadCount = feedUpdatedEvent.getUnreadCardCount();
                // The badge lives in the inbox item's action view; when that item has no action
                // view, nothing is updated.
                View actionView = MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.drawerInbox));
                if (actionView != null) {
                    TextView countView = (TextView) actionView.findViewById(R.id.unreadCount);
                    if (unreadCount > 0) {
                        countView.setText(unreadCount < 100 ? String.valueOf(unreadCount) : "99+");
                        countView.setVisibility(View.VISIBLE);
                    } else {
                        countView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter saves its own state into the same bundle before categoryInfo is added.
        presenter.saveState(outState);
        outState.putParcelable(categoriesKey, categoryInfo);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        // categoryInfo is restored before super, and presenter.restoreState takes no arguments, so
        // it relies on whatever the presenter kept itself.
        categoryInfo = savedInstanceState.getParcelable(categoriesKey);
        presenter.restoreState();
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // drawerToggle exists only when Play Services are available.
        if (playServicesAvailable) {
            drawerToggle.syncState();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open left drawer; drawerLayout is null when no layout was inflated.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * On every resume, the activity listens to Model, fills the drawer header for the current user
     * or a log-in prompt, watches the ride repository, reloads the categories for the current
     * pickup and refreshes the payment data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (playServicesAvailable) {
            Model.getInstance().addListener(this);
            hasDeeplinkPickUp = false;
            presenter.resume();
            if (navigationView.getHeaderCount() > 0) {
                LegacyUser user = Model.getInstance().getUser();
                boolean loggedIn = isLoggedIn();
                if (loggedIn) {
                    avatarView.setVisibility(View.VISIBLE);
                    // Picasso loads the avatar into the header, showing the placeholder until the
                    // image arrives.
                    Picasso.with(this).load(user.getAvatarUrl()).placeholder(R.drawable.avatar_placeholder).into(avatarView, null);
                    emailView.setVisibility(View.VISIBLE);
                    emailView.setText(user.getEmail());
                    nameView.setText(user.getFullName());
                } else {
                    avatarView.setVisibility(View.INVISIBLE);
                    emailView.setVisibility(View.GONE);
                    nameView.setText(R.string.logIn);
                }
            }
            // Each emission from the repository posts a CheckOngoingRide event, but only for a
            // user id above zero; errors are swallowed by the empty handler below.
            repositorySubscription = rideRepository.observe().subscribe(new Action1<Object>() {
                @Override
                public void call(final Object o) {
                    Long userId = Model.getInstance().getUserId();
                    if (userId != null && userId > 0) {
                        PickUpActivity.postEvent(new CheckOngoingRide(userId));
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(final Throwable t) {
                }
            });
            // Categories are reloaded on every resume, so categoryInfo is briefly null and
            // isReadyToRequest is false for a logged-in user until the fetch returns.
            loadCategories();
            PaymentDataStore.refresh();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (playServicesAvailable) {
            // A sticky registration with priority 0 also delivers the most recent sticky event at
            // once, so a Ride posted before this screen started still reaches onEventMainThread.
            EventBus.getDefault().registerSticky(this, 0);
        }
        presenter.start();
    }

    @Override
    protected void onPause() {
        // Stops Model callbacks and the repository watch while the activity is not in the
        // foreground.
        resumed = false;
        Model.getInstance().removeListener(this);
        if (repositorySubscription != null) {
            repositorySubscription.unsubscribe();
            repositorySubscription = null;
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (playServicesAvailable) {
            EventBus.getDefault().unregister(this);
        }

        // Unbinds the ride service so this activity does not keep its connection while stopped.
        unbindRideService();

        subscriptions.unsubscribe();
        subscriptions = new CompositeSubscription();

        // A fetch cut off by the unsubscribe above never reports back, so a LOADING state returns
        // to IDLE to let the next loadCategories call start again.
        boolean loading = PickUpState.LOADING == categoryState;
        if (loading) {
            categoryState = PickUpState.IDLE;
        }
        presenter.stop();
    }

    /**
     * Releases the ride session, stops Model callbacks, marks the view holder destroyed and
     * removes both feed subscribers before the presenter is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (rideSession != null) {
            rideSession.release();
        }
        Model.getInstance().removeListener(this);
        if (viewHolder != null) {
            viewHolder.destroyed = true;
        }

        // Both feed subscribers are removed here.
        Appboy.getInstance(this).removeSingleSubscription(feedSubscriber, FeedUpdatedEvent.class);
        Appboy.getInstance(this).removeSingleSubscription(this, FeedUpdatedEvent.class);
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleRegistration(intent);
        handleDeeplink(intent);


    }

    /**
     * Caso esta activity esteja sendo acessada após registro, trata o resultado do registro.
     * <p/>
     * Para isso, enviamos a intent {@link #createRegisterResultIntent(Context, boolean)}.
     */
    private void handleRegistration(Intent intent) {
        // Any "source" extra refreshes the pickup address from Model, and only "register" goes on
        // to read the status. Removing the extra afterwards means a later pass over the same
        // Intent object skips this block.
        if (intent.getStringExtra("source") != null) {
            // Uses false, 0 and false as the remaining arguments, unlike the model-update path,
            // which passes true, 17 and the animate flag.
            presenter.updatePickUpAddress(Model.getInstance().getPickUpAddress(), false, 0.0F, false);

            String source = intent.getStringExtra("source");
            if ("register".equals(source)) {
                String registerStatus = intent.getStringExtra("registerStatus");
                // "Success" notifies the presenter and shows a positive result, "Fail" only shows
                // a negative one, and any other status shows nothing.
                if ("Success".equals(registerStatus)) {
                    presenter.onRegistered();
                    loadingIndicator.showRegisterResult(true);
                } else if ("Fail".equals(registerStatus)) {
                    loadingIndicator.showRegisterResult(false);
                }
            }
            intent.removeExtra("source");
        }
    }

    @Override
    public final void clearCenterMapDialog() {
        centerMapDialog = null;
    }

    @Override
    public void onLocationChanged(final Location location) {
        presenter.onLocationChanged(location);
    }

    @Override
    public void onStatusChanged(final String provider, final int status, final Bundle extras) {

    }

    @Override
    public void onProviderEnabled(final String provider) {

    }

    @Override
    public void onProviderDisabled(final String provider) {

    }

    @Override
    public final void requestLocationPermission() {
        if (!permissionRequested) {
            permissionRequested = true;
            // Request code 1 is the one onRequestPermissionsResult handles.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    /**
     * There are three outcomes: a grant starts location updates and centers the map on the last
     * known location; a denial where a rationale may still be shown leads to a blocking dialog
     * whose OK asks again; and a final denial with no pickup address yet opens the places picker.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                permissionRequested = false;
                if (PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION, permissions, grantResults)) {
                    startLocationUpdates();
                    viewHolder.centerMapLastKnownLocation(this);
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // Clears every pending callback and message on the main handler, including
                    // model updates posted by onModelStateUpdated.
                    handler.removeCallbacksAndMessages(null);
                    // Kept true while the dialog is up so that other permission requests do
                    // nothing; the OK button resets it just before asking again.
                    permissionRequested = true;
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.warning)
                            .setMessage(getString(R.string.permission_message))
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    permissionRequested = false;
                                    requestLocationPermission();
                                }
                            })
                            .setCancelable(false)
                            .create()
                            .show();
                } else if (Model.getInstance().getPickUpAddress() == null) {
                    openPlacesActivity();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 comes from openPlacesActivity and code 3 from the promo-code web view
        // opened in handleMessage.
        switch (requestCode) {
            case 2:
                // finish() does not return early, so an address that comes back with the result is
                // still applied below.
                if (resultCode != RESULT_OK && Model.getInstance().getPickUpAddress() == null) {
                    finish();
                }
                if (data != null) {
                    RideAddress address = data.getParcelableExtra("extra_address");
                    // A two-element array makes updatedRide false in onModelStateUpdated, so the
                    // pickup moves with animation and the categories are reloaded.
                    onModelStateUpdated(Model.EVENT_PICKUP_INFO_CHANGED, new Object[]{address, true});
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    // A promo code accepted in the web view goes straight on to the same
                    // ride-setup check as the next button.
                    proceedToRideSetup();
                }
                break;
        }
    }

    @Override
    public final void centerMap(final LatLng latLng, final boolean animatePin) {
        viewHolder.mapFragment.centerMap(latLng.latitude, latLng.longitude, animatePin);
    }

    @Override
    public final void animateCamera(LatLng latLng, float zoom, int duration, boolean callback, GoogleMap.CancelableCallback cancelableCallback) {

        final CameraUpdate cameraUpdate;
        // A zoom of 0 keeps the map's current zoom; for example, a zoom of 17 builds newLatLngZoom
        // with zoom 17 instead.
        if(zoom == 0){
            cameraUpdate = CameraUpdateFactory.newLatLng(latLng);
        }else{
            cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoom);
        }

        // When callback is false the camera jumps with no animation. A positive duration animates
        // on the UI thread with cancelableCallback. Otherwise the default animation is used and
        // cancelableCallback is ignored.
        if(callback) {
            if (duration > 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An IllegalStateException from the map is logged rather than rethrown, so
                        // a failed animation leaves the camera where it was.
                        try {
                            viewHolder.mapFragment.animateCamera(cameraUpdate, duration, cancelableCallback);
                        } catch (IllegalStateException e) {
                            ErrorLogger.error(e, "animateCamera -> getMapAsync() must be called on the main thread");
                        }
                    }
                });
            } else {
                viewHolder.mapFragment.animateCamera(cameraUpdate);
            }
        }else{
            viewHolder.mapFragment.moveCamera(cameraUpdate);
        }
    }

    /**
     * Disabling the address layout makes onClick ignore taps on it while the address is being
     * resolved.
     */
    @Override
    public final void showUpdatingAddress() {
        PickUpViewHolder holder = viewHolder;
        holder.addressLayout.setEnabled(false);
        holder.showAddressLoading();
        holder.addressText.setText(null);
        holder.addressText.setContentDescription(holder.activity.getString(R.string.updating_address));
        holder.resetNextButton();
    }

    @Override
    public final void showAddressNotFound() {
        // Same handling as message 203 in handleMessage: hide the loader, show a centered toast
        // and mark the address as not found.
        loadingIndicator.hide();
        Toast toast = Toast.makeText(this, R.string.addressNoFound, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

        viewHolder.showAddressNotFound();
    }

    @Override
    public final void showAddress(final RideAddress mapAddress) {
        PickUpViewHolder holder = viewHolder;
        // Re-enables the address layout that showUpdatingAddress disabled, and gives screen
        // readers the address text.
        holder.addressLayout.setEnabled(true);
        holder.hideAddressLoading();
        holder.addressText.setText(mapAddress.addressText());
        holder.addressText.setContentDescription(holder.activity.getString(R.string.current_address) + " "
                + mapAddress.addressText());
    }

    /**
     * A logged-out user is always ready, since registration happens further on. A logged-in user
     * is ready only when categoryInfo holds at least one category; for example, while
     * loadCategories is running, categoryInfo is null and this returns false.
     */
    @Override
    public final boolean isReadyToRequest() {
        boolean isLogged = isLoggedIn();
        boolean categoryFetched = categoryInfo != null && !categoryInfo.getCategories().isEmpty();
        return !isLogged || categoryFetched;
    }

    @Override
    public final void enableNextButton() {
        viewHolder.nextButton.setText(R.string.next);
        viewHolder.nextButton.setEnabled(true);
    }

    @Override
    public final void resetView() {
        viewHolder.resetNextButton();
    }

    @Override
    public final void showInputAddressNumberDialog(final RideAddress address) {
        // An address with an empty street is only logged and no dialog opens; otherwise the street
        // goes to the dialog under the key "address".
        if (TextUtils.isEmpty(address.getStreet())) {
            ErrorLogger.warn("Empty street for rideAddress:\n\n " + address);
        } else {
            InputAddressNumberDialog inputDialog = new InputAddressNumberDialog();
            Bundle bundle = new Bundle();
            bundle.putString("address", address.getStreet());
            inputDialog.setArguments(bundle);
            inputDialog.setCancelable(false);
            DialogUtils.show(inputDialog, this, "inputAddressNumberDialog");
        }
    }

    @Override
    public final void hideLoading() {
        loadingIndicator.hide();
    }

    @Override
    public final void showWaitingPositionToast() {
        Toast toast = Toast.makeText(this, R.string.waitingPosition, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Each call builds a new provider. With the permission granted, the provider's thread and
     * updater start only if the thread is not already alive, and then updates are requested;
     * without it, the provider's listener (this activity) asks for the permission.
     */
    @Override
    public final void startLocationUpdates() {
        ErrorLogger.debug("Started location provider");
        locationProvider = new LocationProvider(this, new LocationApiClient(this), this);
        LocationProvider provider = locationProvider;
        if (ActivityCompat.checkSelfPermission(provider.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (!provider.locationThread.isAlive()) {
                provider.locationThread.start();
                Looper looper = provider.locationThread.getLooper();
                // The looper is read after start(), so the updater runs on the provider's own
                // thread.
                provider.locationUpdater.start(looper);
            }
            provider.requestUpdates();
        } else {
            provider.listener.requestLocationPermission();
        }
    }

    @Override
    public final void stopLocationUpdates() {
        ErrorLogger.debug("Stopped location provider");
        LocationProvider provider = locationProvider;
        provider.removeUpdates();
        provider.locationThread.quit();
        provider.locationUpdater.stop();
    }

    @Override
    public final void resumeLocationUpdates() {
        ErrorLogger.debug("Resumed location updates");
        locationProvider.requestUpdates();
    }

    @Override
    public final void pauseLocationUpdates() {
        ErrorLogger.debug("Paused location updates");
        locationProvider.removeUpdates();
    }

    @Override
    public final void updateGpsLockIcon(final boolean shouldLockGps) {
        PickUpViewHolder holder = viewHolder;
        // When the pin follows GPS, the button turns light blue and its description offers to
        // unlock; otherwise it is grey and offers to lock.
        int color = shouldLockGps ? ContextCompat.getColor(holder.activity, R.color.light_blue)
                : ContextCompat.getColor(holder.activity, R.color.grey_FF5E5E5E);
        String description = shouldLockGps ? holder.activity.getString(R.string.unlock_location_by_gps)
                : holder.activity.getString(R.string.lock_location_by_gps);
        holder.followMeButton.setContentDescription(description);
        holder.followMeButton.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public final boolean isPickUpFromDeeplink() {
        return hasDeeplinkPickUp;
    }

    @Override
    public final void updatePassengerToDriverVisibility(final String city) {
        MenuItem item = navigationView.getMenu().findItem(R.id.drawerPassengerToDriver);
        String[] cities = getResources().getStringArray(R.array.passenger_to_driver_cities);

        if (item != null) {
            boolean found = false;
            for (String c : cities) {
                if (c.equalsIgnoreCase(city)) {
                    found = true;
                    break;
                }
            }

            if (found && !item.isVisible()) {
                item.setVisible(true);
            }
        }
    }

    @Override
    public final void showCenterMapDialog() {
        if (resumed && centerMapDialog == null) {
            centerMapDialog = new CenterMapDialog();
            centerMapDialog.setCancelable(false);

            if (!hasDeeplinkDestination) {
                ErrorLogger.info("Deeplink destination == false. Chamando firstCenterMapReloadLocation()");
                DialogUtils.show(centerMapDialog, this, CenterMapDialog.TAG);
            }
        }
    }

    @Override
    public final void dismissCenterMapDialog() {
        if (centerMapDialog != null) {
            centerMapDialog.close();
        }
    }

    @Override
    public final boolean isActivityResumed() {
        return resumed;
    }

    @Override
    public final void showSpecialPickUp(final SpecialPickUp specialPickUp, final Point currentPoint) {
        viewHolder.setSpecialPickUpPoints(specialPickUp.getPoints(), currentPoint);
        viewHolder.specialPickUpLayout.setVisibility(View.VISIBLE);
        viewHolder.mapFragment.mapController.clearPoints();
        viewHolder.mapFragment.mapController.drawPoints(specialPickUp.getPoints());
    }

    @Override
    public final void hideSpecialPickUp() {
        // Passing an empty list and a null current point empties the spinner before it is hidden.
        viewHolder.setSpecialPickUpPoints(Collections.<Point>emptyList(), null);
        viewHolder.specialPickUpLayout.setVisibility(View.GONE);
        viewHolder.mapFragment.mapController.clearPoints();
    }

    @Override
    public final void showBanner(final Banner bannerInfo) {
        banner.setTitle(bannerInfo.getTitle());
        banner.setMessage(bannerInfo.getMessage());
        banner.setActionText(bannerInfo.getAcceptButtonLabel());

        Completable.fromObservable(banner.clicks()
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(final Object o) {
                        BannerActions.perform(PickUpActivity.this);
                    }
                })).onErrorComplete().subscribe();
        ViewUtils.show(banner);
    }

    @SuppressWarnings("Convert2MethodRef")
    @Override
    public final void showPopup(final Popup popup) {
        PopupDialog dialog = new PopupDialog(this);

        // The Kotlin callback runs BannerActions when the popup's action is chosen, and must
        // return Unit.INSTANCE because it is called from Java.
        dialog.show(popup, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                BannerActions.perform(PickUpActivity.this);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonFollowMe:
                tracker.trackFollowMeClicked();
                presenter.toggleFollowMe();
                break;
            case R.id.addressReadyLayout:
                // The address layout is disabled while an address is being resolved, so taps
                // during that time are ignored.
                if (v.isEnabled()) {
                    tracker.trackAddressClicked();
                    openPlacesActivity();
                }
                break;
            case R.id.callTaxiButton:
                // Cancels notification id 2 before the request is sent.
                NotificationHelper.cancel(this, 2);
                RideAddress rideAddress = Model.getInstance().getPickUpAddress();
                if (rideAddress == null) {
                    Toast toast = Toast.makeText(this, R.string.choosePlaceToCallTheCar, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    ErrorLogger.debug("callTaxiButtonPushed");
                    if (isLoggedIn()) {
                        tracker.trackCallTaxi(rideAddress.getLatitude(), rideAddress.getLongitude());
                    } else {
                        tracker.trackCallTaxiLoggedOut();
                    }

                    rideSession.sendRequest(106, null);
                }

                break;
            case R.id.navigationHeader:
                if (isLoggedIn()) {
                    tracker.trackProfileClicked();
                } else {
                    tracker.trackLoginClicked();
                }
                // The header opens the profile screen whether or not the user is logged in; only
                // the tracked event differs.
                startActivity(new Intent(this, ProfileActivity.class));
                break;
            case R.id.button_member_get_member:
                tracker.trackMemberGetMemberButtonClicked();
                openMemberGetMember();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handle;

        if (item.getItemId() == android.R.id.home) {
            tracker.trackMenuOpened();
            // The drawer toggle handles the home button, and its result decides whether the event
            // counts as consumed.
            handle = drawerToggle.onOptionsItemSelected(item);
        } else {
            handle = super.onOptionsItemSelected(item);
        }

        return handle;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        drawerLayout.closeDrawer(GravityCompat.START);
        switch (menuItem.getItemId()) {
            case R.id.drawerInbox:
                tracker.trackInboxClicked();
                startActivity(new Intent(this, InboxActivity.class));
                break;
            case R.id.drawerHistory:
                tracker.trackHistoryClicked();
                startActivity(new Intent(this, RideHistoryActivity.class));
                break;
            case R.id.drawerPaymentMethods:
                tracker.trackPaymentMethodsClicked();
                startActivity(PaymentMethodsActivity.newIntent(this));
                break;
            case R.id.drawerPassengerToDriver:
                tracker.trackPassengerToDriverClicked();
                Intent intent = new Intent(this, WebviewActivity.class);
                intent.putExtra("titleResId", R.string.passengerToDriver);
                intent.putExtra("url", "https://webview.rideapp.example/passengerToDriver?userId=" + Model.getInstance().getUserId());
                startActivity(intent);
                break;
            case R.id.drawerMemberGetMember:
                openMemberGetMember();
                break;
            case R.id.drawerPromocode:
                tracker.trackPromocodeClicked();
                LegacyUser user = Model.getInstance().getUser();
                // Promo codes need an authenticated user. Otherwise, a loading dialog stays up
                // until a 227 or 228 reply in handleMessage dismisses it.
                if ((user == null) || (!user.isAuthenticated())) {
                    openRegistration();
                } else {
                    LoadingDialog.showLoading(getSupportFragmentManager(), R.string.loading);
                    rideSession.sendRequest(131, null);
                }
                break;
            case R.id.drawerLostAndFound:
                tracker.trackLostAndFoundClicked();
                startActivity(lostAndFoundNavigator.lostAndFoundIntent(this));
                break;
            case R.id.drawerHelp:
                tracker.trackHelpClicked();
                startActivity(HelpActivity.Companion.createIntent(this));
                break;
            case R.id.drawerShare: {
                tracker.trackShareClicked();

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // With this flag the chooser is cleared from the task when the task is reset from
                // the launcher.
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.bestApp));
                startActivity(Intent.createChooser(shareIntent, getString(R.string.inviteYourFriends)));
                break;
            }
            case R.id.drawerTermsOfUse:
                Intent termsIntent = new Intent(this, WebviewActivity.class);
                termsIntent.putExtra("titleResId", R.string.terms);
                termsIntent.putExtra("url", "http://www.rideapp.example/termsbody.html");
                startActivity(termsIntent);
                break;
        }
        return false;
    }

    /**
     * Navigates to the Member Get Member screen.
     */
    private void openMemberGetMember() {
        LegacyUser user = Model.getInstance().getUser();
        if ((user == null) || (!user.isAuthenticated())) {
            openRegistration();
        } else {
            LoadingDialog.showLoading(getSupportFragmentManager(), R.string.loading);
            rideSession.sendRequest(132, null);
        }
    }

    /**
     * Navigates to the activity where users may register into the app.
     */
    private void openRegistration() {
        startActivity(new Intent(this, RegisterUserInfoActivity.class));
    }

    public void showInternetError() {
        // A short red snackbar on the window's content view, shared by both error replies in
        // handleMessage.
        SnackbarUtils.show(
                Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content),
                        R.string.errorCheckYourInternet,
                        Snackbar.LENGTH_SHORT),
                R.color.alert_red, Snackbar.LENGTH_SHORT
        );
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    private void openRideSetup() {
        // Ride setup receives the current pickup from Model, the fetched categories and any
        // deeplink destination.
        startActivity(RideSetupActivity.createIntent(this, Model.getInstance().getPickUpAddress(), categoryInfo, destinationAddress));
    }

    /**
     * Replies from the ride session come in here on the main thread. Code 202 shows a list of
     * search results, 203 marks the address as not found, 204 opens registration, 205 goes through
     * the update prompt to ride setup, 229 and 227 carry a web view address, and 230 and 228 show
     * a network error. Only 202 and 203 return true.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 202:
                ErrorLogger.debug("Received search address results");
                loadingIndicator.hide();

                @SuppressWarnings("unchecked")
                List<RideAddress> rideAddresses = (List<RideAddress>) msg.obj;
                SearchResultsDialog searchResults = new SearchResultsDialog();
                Bundle bundle = new Bundle();
                // The address list is converted by AddressListUtils so that it can go into the
                // dialog's Bundle.
                bundle.putSerializable("addresses", AddressListUtils.toSerializable(rideAddresses));
                searchResults.setArguments(bundle);
                DialogUtils.show(searchResults, this, "searchResultsDialog");
                return true;
            case 203:
                loadingIndicator.hide();
                Toast toast = Toast.makeText(this, R.string.addressNoFound, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                viewHolder.showAddressNotFound();
                return true;
            case 204:
                openRegistration();
                break;
            case 205:
                loadingIndicator.hide();
                // Either choice closes the prompt: "update" starts the update flow, and "not now"
                // continues to ride setup as if no update existed.
                if (updateAvailable) {
                    Bundle args = DialogArguments.create(R.string.newVersion, R.string.updateAvailable, R.string.update, R.string.notNow);
                    ConfirmDialog updateDialog = new ConfirmDialog();
                    updateDialog.setArguments(args);
                    updateDialog.positiveListener = new ConfirmDialog.OnButtonClickListener() {
                        @Override
                        public void onClick() {
                            UpdateHelper.startUpdate(PickUpActivity.this);
                        }
                    };
                    updateDialog.negativeListener = new ConfirmDialog.OnButtonClickListener() {
                        @Override
                        public void onClick() {
                            proceedToRideSetup();
                        }
                    };
                    DialogUtils.show(updateDialog, this, "updateAvailableDialog");
                } else {
                    proceedToRideSetup();
                }
                break;
            case 229:
                LoadingDialog.dismissLoading(getSupportFragmentManager());
                String memberGetMember = (String) msg.obj;
                // The loading dialog is already dismissed, so an empty address simply opens
                // nothing.
                if (!TextUtils.isEmpty(memberGetMember)) {
                    startActivity(WebviewActivity.createIntent(this, R.string.free_rides, memberGetMember, true));
                }
                break;
            case 230:
                LoadingDialog.dismissLoading(getSupportFragmentManager());
                showInternetError();
                break;
            case 227:
                LoadingDialog.dismissLoading(getSupportFragmentManager());
                String promocodeUrl = (String) msg.obj;
                if (!TextUtils.isEmpty(promocodeUrl)) {
                    // Opened with request code 3, so an OK result continues to ride setup in
                    // onActivityResult.
                    startActivityForResult(WebviewActivity.createIntent(this, R.string.insertPromocode, promocodeUrl, true), 3);
                }
                break;
            case 228:
                LoadingDialog.dismissLoading(getSupportFragmentManager());
                showInternetError();
                break;
        }
        return false;
    }

    /**
     * Proceeds to the RideSetupActivity only if all necessary data is available, or reloads
     * categoryInfo, if needed.
     */
    final void proceedToRideSetup() {
        if (isReadyToRequest()) {
            openRideSetup();
        } else {
            viewHolder.resetNextButton();
            // For example, after a failed fetch a logged-in user has null categoryInfo: the button
            // is reset and a new fetch starts, whose success enables the button again.
            loadCategories();
        }
    }

    @Override
    public void onModelStateUpdated(final int updateType, final Object data) {
        if (handler != null) {
            handler.post(new Runnable() {
                public void run() {
                    switch (updateType) {
                        case Model.EVENT_PICKUP_INFO_CHANGED:
                            Object[] dataArray = (Object[]) data;
                            RideAddress rideAddress = (RideAddress) dataArray[0];
                            boolean animate = (Boolean) dataArray[1];
                            boolean updatedRide = dataArray.length == 3 ? (Boolean) dataArray[2] : false;
                            if (!updatedRide) {
                                presenter.updatePickUpAddress(rideAddress, true, 17.0F, animate);
                                loadCategories();
                            }
                            break;
                    }
                }
            });
        }
    }

    @Override
    public final void onPickUpAddressRequested() {
        openPlacesActivity();
    }

    @Override
    public final void hideMemberGetMember() {
        navigationView.getMenu().findItem(R.id.drawerMemberGetMember).setVisible(false);
        findViewById(R.id.button_member_get_member).setVisibility(View.INVISIBLE);
    }

    private void openPlacesActivity() {
        // Request code 2; onActivityResult finishes the activity when the picker returns no result
        // while there is still no pickup address.
        startActivityForResult(new Intent(this, PlacesActivity.class), 2);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(Ride ride) {
        if (!(ride instanceof OngoingRide)) {
            loadingIndicator.show(R.string.loadingDriverInformation);
            if (ride.getRideUrl() != null) {
                Intent intent = RideService.newIntent(PickUpActivity.this, ride.getRideUrl());
                startService(intent);
                if (bindService(intent, PickUpActivity.this, 0)) {
                    rideServiceBound = true;
                }
            }
        }
    }

    /**
     * Logged in means Model has a user and that user is authenticated.
     */
    private static boolean isLoggedIn() {
        LegacyUser user = Model.getInstance().getUser();
        return user != null && user.isAuthenticated();
    }

    /**
     * categoryInfo is cleared on every call, even when no fetch starts. A fetch starts only for a
     * logged-in user, when none is already LOADING and a pickup address exists; for example, a
     * logged-out user ends up with null categoryInfo, which isReadyToRequest accepts.
     */
    private void loadCategories() {
        categoryInfo = null;

        boolean readyToLoad = isLoggedIn() && PickUpState.LOADING != categoryState;

        if (readyToLoad) {
            RideAddress pickUpAddress = Model.getInstance().getPickUpAddress();
            if (pickUpAddress != null) {
                categoryState = PickUpState.LOADING;
                subscriptions.add(categoryRepository.getCategories(pickUpAddress.getLatitude(), pickUpAddress.getLongitude())
                        .subscribe(new Action1<CategoryInfo>() {
                            @Override
                            public void call(CategoryInfo categoryInfo) {
                                ErrorLogger.info("Categories received");
                                categoryState = PickUpState.LOADED;
                                PickUpActivity.this.categoryInfo = categoryInfo;
                                if (isReadyToRequest()) {
                                    // In deeplink-destination mode, the first successful load
                                    // cancels the splash timeout, hides the splash and opens ride
                                    // setup at once.
                                    if (hasDeeplinkDestination && destinationAddress != null) {
                                        delayHandler.removeCallbacks(splashTimeout);
                                        findViewById(R.id.view_splash).setVisibility(View.GONE);
                                        openRideSetup();
                                    }
                                    enableNextButton();
                                }

                                // Cleared after every successful load, so the automatic ride setup
                                // happens at most once per deeplink.
                                hasDeeplinkDestination = false;
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Toast toast = Toast.makeText(PickUpActivity.this, R.string.errorCheckYourInternet, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                // After a failure the next button is still enabled, and a tap then
                                // goes through proceedToRideSetup, which starts a new fetch
                                // because categoryInfo is null.
                                categoryState = PickUpState.FAILED;
                                enableNextButton();
                            }
                        }));
            }

        }
    }

    @Override
    public void onServiceConnected(final ComponentName name, final IBinder service) {
        RideService.RideBinder binder = (RideService.RideBinder) service;
        if (binder != null) {
            rideServiceBinder = binder;
            rideSubscription = binder.observeRideStream().subscribe(new Action1<Ride>() {
                @Override
                public void call(Ride ride) {
                    if (ride instanceof OngoingRide) {
                        unbindRideService();
                        OngoingRide ongoingRide = (OngoingRide) ride;
                        loadingIndicator.hide();
                        startActivity(RideMatchActivity.createIntent(PickUpActivity.this, ongoingRide));
                    } else if (ride instanceof FinishedRide) {
                        unbindRideService();
                        loadingIndicator.hide();
                    } else if (ride instanceof AcceptedRide) {
                        unbindRideService();
                        startActivity(RideSetupActivity.createIntentForRide(PickUpActivity.this, Model.getInstance().getPickUpAddress(), categoryInfo, destinationAddress, ride));
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    loadingIndicator.hide();
                }
            });
        }
    }

    @Override
    public void onServiceDisconnected(final ComponentName name) {
        rideServiceBinder = null;
    }

    final void unbindRideService() {
        // unbindService is called only while bound, because unbinding a connection that is not bound
        // throws IllegalArgumentException; a bind whose connection hasn't arrived yet is bound too.
        if (rideServiceBound) {
            unbindService(this);
            rideServiceBound = false;
        }
        // The binder and the stream subscription are released even when no binding was made.
        rideServiceBinder = null;
        if (rideSubscription != null) {
            rideSubscription.unsubscribe();
        }
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The spinner's adapter holds Point items; a null item is only logged and no point is
        // selected.
        Point point = (Point) ((AppCompatSpinner) parent).getAdapter().getItem(position);
        if (point != null) {
            presenter.selectSpecialPickUpPoint(point);
        } else {
            ErrorLogger.warn("Failed to select special pickup position from spinner.");
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent) {

    }

    @Override
    public final void openNewPickUp() {
        // The replacement screen is started before this activity finishes.
        startActivity(new Intent(this, NewPickUpActivity.class));
        finish();
    }

    /**
     * Updates the toolbar badge anchored at the right center of the drawer toggle placeholder, on
     * the UI thread, using the same thresholds as trigger: 0 hides it, 1 to 99 shows the number,
     * and 100 or more shows "99+".
     */
    private IEventSubscriber<FeedUpdatedEvent> feedSubscriber = new IEventSubscriber<FeedUpdatedEvent>() {
        @Override
        public void trigger(final FeedUpdatedEvent feedUpdatedEvent) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int unreadCardCount = feedUpdatedEvent.getUnreadCardCount();
                    if (unreadCardCount > 0) {
                        unreadCountView.setText(unreadCardCount < 100 ? String.valueOf(unreadCardCount) : "99+");
                        unreadCountView.setVisibility(View.VISIBLE);
                        ViewAnchor badge = ViewUtils.anchorTo(unreadCountView, findViewById(R.id
                                .space_drawer_toggle_placeholder));
                        badge.gravity(AnchorGravity.RIGHT_CENTER).overlay(true).show();
                    } else {
                        unreadCountView.setVisibility(View.GONE);
                    }
                }
            });
        }
    };

    /**
     * Estados do carregamento das categorias.
     */
    private static final class PickUpState {

        /**
         * Plain int constants held only in categoryState; loadCategories moves it to LOADING, the
         * fetch result moves it to LOADED or FAILED, and onStop moves LOADING back to IDLE.
         */
        static final int IDLE = 1;
        static final int LOADED = 2;
        static final int LOADING = 3;
        static final int FAILED = 4;
    }

}
