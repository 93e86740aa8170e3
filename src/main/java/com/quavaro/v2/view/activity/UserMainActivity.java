/*
 * Runs the passenger's main map screen, where a pick-up point is chosen and a ride is started.
 * User actions, location fixes and pick-up changes go to a presenter as numeric action codes. The
 * presenter answers through a Handler bound to this activity, and handleMessage turns those
 * replies into dialogs, map updates or new screens. Model listener events keep the map and the
 * loaded ride categories in step with the pick-up address stored in the Model singleton. A deep
 * link or the ride event can start RideService, which the activity binds to and follows until the
 * ride reaches a state that opens the next screen. Most setup and lifecycle work runs only when
 * Google Play services were found in onCreate, so fields such as mapController and
 * rideStateController stay null otherwise.
 */
package com.quavaro.v2.view.activity;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.appboy.Appboy;
import com.appboy.events.FeedUpdatedEvent;
import com.appboy.events.IEventSubscriber;
import com.appboy.ui.inappmessage.AppboyInAppMessageManager;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;
import com.quavaro.PassengerApp;
import com.quavaro.R;
import com.quavaro.app.tracking.AppTracker;
import com.quavaro.app.services.RideService;
import com.quavaro.data.model.CategoryInfo;
import com.quavaro.data.model.RideAddress;
import com.quavaro.data.model.ride.AcceptedRide;
import com.quavaro.data.model.ride.FinishedRide;
import com.quavaro.data.model.ride.OngoingRide;
import com.quavaro.data.model.ride.Ride;
import com.quavaro.data.repository.AddressRepository;
import com.quavaro.data.repository.CategoryRepository;
import com.quavaro.data.repository.RideRepository;
import com.quavaro.di.component.AppComponent;
import com.quavaro.passenger.v3.model.LegacyUser;
import com.quavaro.passenger.v3.model.request.CheckOngoingRide;
import com.quavaro.passenger.v3.logging.Logger;
import com.quavaro.passenger.v3.util.PassengerDataSync;
import com.quavaro.passenger.v3.view.activity.PaymentMethodsActivity;
import com.quavaro.ui.activity.RegisterUserInfoActivity;
import com.quavaro.ui.activity.RideHistoryActivity;
import com.quavaro.ui.activity.RideMatchActivity;
import com.quavaro.ui.activity.RideSetupActivity;
import com.quavaro.di.Injector;
import com.quavaro.util.PermissionHelper;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.transferobject.DeepLinkPickUp;
import com.quavaro.v2.model.transferobject.FacebookShare;
import com.quavaro.v2.presenter.ActivityPresenter;
import com.quavaro.v2.presenter.impl.MainActivityPresenter;
import com.quavaro.v2.receiver.LocationReceiver;
import com.quavaro.v2.util.AddressMapper;
import com.quavaro.v2.util.AppStoreHelper;
import com.quavaro.v2.util.DeepLinkParser;
import com.quavaro.v2.util.DialogFactory;
import com.quavaro.v2.util.PrefsHelper;
import com.quavaro.v2.util.TrackingHelper;
import com.quavaro.v2.view.activity.fragment.FragmentHelper;
import com.quavaro.v2.view.activity.fragment.dialogfragment.InputAddressNumberDialog;
import com.quavaro.v2.view.activity.fragment.dialog.LocationErrorDialog;
import com.quavaro.v2.view.activity.fragment.dialog.SearchResultsDialog;
import com.quavaro.v2.view.activity.fragment.dialog.UpdateDialog;
import com.quavaro.v2.view.activity.helper.DialogManager;
import com.quavaro.v2.view.activity.inapp.AppboyInAppListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The activity is its own callback for many sources: the presenter's Handler, the ride service
 * connection, drawer and view clicks, Appboy feed events, Model updates, location fixes and the
 * location error dialog.
 */
public class UserMainActivity extends BaseActivity implements ServiceConnection, Handler.Callback,
    NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, View.OnTouchListener,
    IEventSubscriber, Model.ModelListener, LocationReceiver.LocationListener, LocationErrorDialog.Listener {

  private static final String TAG = UserMainActivity.class.getSimpleName();
  /**
   * Delay before the second feed refresh in refreshFeedInBackground: 60000 ms is one minute.
   */
  private static final Long REFRESH_DELAY_MS = 60000L;

  /**
   * Created only when Play services are available. Actions go in through sendAction, and replies
   * come back to handleMessage through the Handler passed in onCreate.
   */
  private ActivityPresenter rideStateController;
  /**
   * Set once in onCreate. It gates the layout, the presenter, the map and most of the lifecycle
   * work.
   */
  private boolean playServicesAvailable;
  /**
   * Created at the end of onCreate. It carries the delayed location dialog, the post-animation
   * pick-up step and the Model updates posted to the main thread.
   */
  private Handler mainHandler;

  /**
   * Set by message 216 and read when message 205 arrives, to choose between the update dialog and
   * the ride check.
   */
  private volatile boolean rideMatchRequested;
  private DrawerLayout drawerLayout;
  private ActionBarDrawerToggle drawerToggle;
  private NavigationView navigationView;
  private View navigationHeader;
  private ImageView profileAvatar;
  private TextView profileName, profileEmail;

  private DialogManager dialogManager;
  /**
   * Bundle key under which categoryInfo is saved and restored across recreation.
   */
  private final String categoriesKey = "categories";
  /**
   * Null when Play services are missing, which is why each lifecycle method checks it before
   * forwarding.
   */
  private MapController mapController;

  // Set while waiting for a location fix before showing the location error dialog
  private volatile boolean waitingForLocation = false;
  // User denied GPS permission
  private volatile boolean locationPermissionDenied = false;
  /**
   * Non-null while a location error dialog is shown, so a second one is not opened. The dialog
   * clears it through clearCouldntGetLocationDialog.
   */
  private volatile LocationErrorDialog couldntGetLocationDialog;
  /**
   * Keeps permission requests from overlapping. It is true from a request until its result
   * arrives, and while the rationale dialog is open.
   */
  private boolean permissionRequestPending;
  /**
   * True between onResume and onPause. The delayed location dialog is shown only while this is
   * set.
   */
  private boolean isResumed = false;

  /**
   * Latest fix from LocationReceiver. It is null until the first fix, and centerOnCurrentLocation
   * shows a waiting toast in that case.
   */
  private Location lastLocation;

  private AppboyInAppListener appboyInAppListener = new AppboyInAppListener();
  private CategoryInfo categoryInfo = null;
  /**
   * Bound to the thread that creates the activity. It is used only to post and cancel splashHider.
   */
  private Handler uiHandler = new Handler();

  // Ride objects
  private RideService.RideBinder rideService = null;
  /**
   * Subscription to the bound service's ride stream. It is ended in unbindRideService.
   */
  private Subscription rideServiceSubscription = null;
  /**
   * True only after bindService returned true, so unbindService is never called without a matching
   * bind.
   */
  private boolean rideServiceBound = false;
  /**
   * Replaced on each onResume and ended in onDestroy.
   */
  private Subscription ongoingRideSubscription = null;

  // Destination received from a deep link
  private RideAddress deepLinkDestination;
  /**
   * True while the splash shown by a call deep link with a destination is visible. While set, it
   * suppresses the location error dialog. splashHider or onCategoriesLoaded clears it.
   */
  private boolean splashPending;
  /**
   * Set when a deep link supplies the pick-up, so the next refreshPickUpAddress does not replace
   * it with the stored pick-up or schedule the location dialog. It is reset after one use.
   */
  private boolean deepLinkPickUpPending;

  // Loading state
  private enum LoadState {
    /**
     * NOT_LOADED is the start state and the state after onStop cuts a load short. LOADING blocks a
     * second request. OK and FAILED end a load, and either lets loadCategories start again.
     */
    NOT_LOADED, OK, LOADING, FAILED;
  };
  private LoadState loadState = LoadState.NOT_LOADED;

  // Subscriptions released in onStop
  private CompositeSubscription subscriptions = new CompositeSubscription();

  /**
   * The injected fields are null until injectDependencies runs in onCreate, so nothing may touch
   * them before that call.
   */
  @Inject public AddressRepository addressRepository;
  @Inject public RideRepository rideRepository;
  @Inject public CategoryRepository categoryRepository;
  @Inject public LocationReceiver locationReceiver;
  @Inject public AppTracker analytics;

  /**
   * Appboy feed subscriptions deliver here. The event is cast to FeedUpdatedEvent, the only kind
   * this activity subscribes to, and passed to onFeedUpdated.
   */
  @Override
  public void trigger(Object event) {
    onFeedUpdated((FeedUpdatedEvent) event);
  }

  /**
   * Builds the intent that returns here after registration. For example, success true gives source
   * "register" and registerStatus "Success", which handleRegisterResult reads in onNewIntent.
   */
  public static Intent createRegisterIntent(Context context, boolean success) {
    Intent intent = new Intent(context, UserMainActivity.class);
    intent.putExtra("source", "register");
    intent.putExtra("registerStatus", success ? "Success" : "Fail");

    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection must come first, because handleDeepLink below already uses analytics and the
    // repositories are used from onResume on.
    injectDependencies();

    getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.cardview_light_background)));

    int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
    // Only ConnectionResult.SUCCESS counts as available. Any other code takes the error dialog
    // branch.
    playServicesAvailable = (code == ConnectionResult.SUCCESS);

    if (playServicesAvailable) {
      setContentView(R.layout.activity_main);
      rideStateController = new MainActivityPresenter();
      // Handler(this) uses this thread's looper with the activity as callback, so presenter
      // replies reach handleMessage on the main thread.
      rideStateController.setHandler(new Handler(this));
      mapController = new MapController(this);
      // setupDrawer must come before setupToolbar, because setupToolbar reads navigationHeader,
      // which setupDrawer assigns.
      setupDrawer();
      setupToolbar();
      // Handles a deep link carried by the launch intent. Later intents come through onNewIntent.
      handleDeepLink(getIntent());
      AppboyInAppMessageManager.getInstance().setCustomInAppMessageManagerListener(appboyInAppListener);
      Appboy.getInstance(this).subscribeToFeedUpdates(this);
      refreshFeedInBackground();

      // Sends action 100 once the screen is built. The same code is sent again after a successful
      // registration in handleRegisterResult.
      rideStateController.sendAction(100);
    } else {
      // Without Play services, only the error dialog is shown. No layout, presenter or map is
      // created.
      GoogleApiAvailability.getInstance().getErrorDialog(this, code, 0).show();
    }

    // These two are created in both branches, so the methods that use them are not limited by Play
    // services.
    dialogManager = new DialogManager(this);
    mainHandler = new Handler();
  }

  private void injectDependencies() {
    AppComponent.builder().applicationComponent(Injector.get(this.getApplication())).build().inject(this);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    outState.putParcelable(categoriesKey, categoryInfo);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    // categoryInfo is restored before super so it is present before the restored state is applied.
    categoryInfo = savedInstanceState.getParcelable(categoriesKey);

    super.onRestoreInstanceState(savedInstanceState);
  }

  /**
   * Requests one feed refresh at once on a new thread, then a Timer requests a second one after
   * REFRESH_DELAY_MS. The context comes from PassengerApp.getContext() rather than from this
   * activity.
   */
  private void refreshFeedInBackground() {
    new Thread(new Runnable() {
      @Override
      public void run() {
        Appboy.getInstance(PassengerApp.getContext()).requestFeedRefresh();

        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
          @Override
          public void run() {
            Appboy.getInstance(PassengerApp.getContext()).requestFeedRefresh();
          }
        }, REFRESH_DELAY_MS);
      }
    }).start();
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);

    if (playServicesAvailable) {
      // Syncs the drawer indicator with the restored drawer state. drawerToggle exists only when
      // Play services are available.
      drawerToggle.syncState();
    }
  }

  private void setupToolbar() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    final ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);
    }

    // navigationHeader is null here when the navigation view has no header.
    ToolbarHelper.applyMargin(toolbar, navigationHeader, R.dimen.screen_margin);
  }

  private void setupDrawer() {
    drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

    navigationView = (NavigationView) drawerLayout.findViewById(R.id.navigationView);
    // The header views are looked up only when a header exists. updateProfileHeader repeats the
    // same check before touching them.
    if (navigationView.getHeaderCount() > 0) {
      navigationHeader = navigationView.getHeaderView(0);

      profileAvatar = (ImageView) navigationHeader.findViewById(R.id.profileAvatar);
      profileName = (TextView) navigationHeader.findViewById(R.id.profileName);
      profileEmail = (TextView) navigationHeader.findViewById(R.id.profileEmail);

      navigationHeader.setOnClickListener(this);
    }
    navigationView.setNavigationItemSelectedListener(this);
    // The layout's drawer rows are the legacy pick-up's: the main screen shows the ones it handles.
    navigationView.getMenu().clear();
    navigationView.inflateMenu(R.menu.user_main_drawer);

    drawerToggle =
        new ActionBarDrawerToggle(this, drawerLayout, 0, 0);
    // Registering the toggle as drawer listener lets it follow the drawer's open and close state.
    drawerLayout.setDrawerListener(drawerToggle);
  }

  @Override
  public void onBackPressed() {
    // drawerLayout is null without Play services. Back then goes straight to the default
    // behaviour, and otherwise an open drawer is closed first.
    if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.LEFT)) {
      drawerLayout.closeDrawer(Gravity.LEFT);
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    AppboyInAppMessageManager.getInstance().registerInAppMessageManager(this);
    AppEventsLogger.activateApp(this);
    // isResumed is set before refreshPickUpAddress, so any location dialog the refresh schedules
    // sees the activity as resumed.
    isResumed = true;

    if (playServicesAvailable) {
      // The listener is added here and removed in onPause, so pick-up changes are handled only
      // while the screen is in front.
      Model.getInstance().addListener(this);

      if (mapController != null) {
        mapController.onResume();
      }

      // Also opens the Appboy session that onStop closes.
      refreshPickUpAddress();
      updateProfileHeader();
      subscribeToOngoingRide();
      // Reloads categories for the current pick-up each time the screen returns.
      loadCategories();
      PassengerDataSync.sync();
    }
  }

  @Override
  protected void onStart() {
    super.onStart();

    if (playServicesAvailable) {
      // The event bus registration is paired with unregisterEventBus in onStop under the same
      // check. It delivers rides to onEventMainThread.
      registerEventBus(this);
    }
    if (mapController != null) {
      mapController.onStart();
    }

    // The location receiver is registered on every start regardless of Play services, and
    // unregistered in onStop.
    locationReceiver.register(this);
  }

  @Override
  protected void onPause() {
    AppboyInAppMessageManager.getInstance().unregisterInAppMessageManager(this);
    isResumed = false;
    Model.getInstance().removeListener(this);
    if (mapController != null) {
      mapController.onPause();
    }

    super.onPause();
  }

  @Override
  protected void onStop() {
    super.onStop();

    if (playServicesAvailable) {
      unregisterEventBus(this);
    }
    if (mapController != null) {
      mapController.onStop();
    }

    // Closes the session opened in refreshPickUpAddress during onResume.
    Appboy.getInstance(this).closeSession(this);
    unbindRideService();
    // Unsubscribing drops any category load in flight. resetLoadingState then lets the next
    // onResume start a new load.
    resetSubscriptions();
    resetLoadingState();

    locationReceiver.unregister();
  }

  private void resetLoadingState() {
    // Only LOADING is reset. Its result will never arrive after the subscription is dropped, and
    // left as LOADING it would block every later loadCategories call.
    if (LoadState.LOADING == loadState) {
      loadState = LoadState.NOT_LOADED;
    }
  }

  @Override
  protected void onDestroy() {
    if (rideStateController != null) {
      rideStateController.destroy();
    }
    // The ongoing ride stream stays subscribed across stop and start, so it is ended here.
    if (ongoingRideSubscription != null) {
      ongoingRideSubscription.unsubscribe();
      ongoingRideSubscription = null;
    }

    Model.getInstance().removeListener(this);
    if (mapController != null) {
      mapController.onDestroy();
    }

    super.onDestroy();
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    // A deep link is handled first. The pick-up and registration extras are read afterwards from
    // the same intent.
    handleDeepLink(intent);
    handlePickUpIntent(intent);
  }

  private void handlePickUpIntent(Intent intent) {
    // Any non-null source redraws the stored pick-up without animation, then checks for a
    // registration result. The extra is removed so the same intent is not handled twice.
    if (intent.getStringExtra("source") != null) {
      onPickUpInfoChanged(Model.getInstance().getPickUpAddress(), false);
      handleRegisterResult(intent);
      intent.removeExtra("source");
    }
  }

  private void refreshPickUpAddress() {
    // Opens the Appboy session that onStop closes, and asks for fresh in-app messages.
    Appboy.getInstance(this).openSession(this);
    Appboy.getInstance(this).requestInAppMessageRefresh();

    // With a deep link pick-up pending, the stored pick-up and the location dialog are skipped
    // this once.
    if (!deepLinkPickUpPending) {
      RideAddress lastPickUpAddress = Model.getInstance().getPickUpAddress();
      if (lastPickUpAddress == null) {
        // With no stored pick-up, a location fix is awaited. If none arrives within 5000 ms, the
        // location error dialog may be shown.
        scheduleLocationDialog(5000);
      } else {
        onPickUpInfoChanged(lastPickUpAddress, false);
        LatLng pickUpPosition = new LatLng(lastPickUpAddress.getLatitude(), lastPickUpAddress.getLongitude());
        // The stored pick-up is centred at zoom 17 with no animation.
        mapController.mapHelper.getMap()
            .moveCamera(CameraUpdateFactory.newLatLngZoom(pickUpPosition, 17));
      }
    }
    // Cleared on every call, so a deep link pick-up overrides only one refresh.
    deepLinkPickUpPending = false;
  }

  private void updateProfileHeader() {
    // Signed-in users see their avatar, name and email. Otherwise the avatar is hidden and the
    // name row shows the log-in text.
    if (navigationView.getHeaderCount() > 0) {
      LegacyUser user = Model.getInstance().getUser();
      if (user != null && user.isAuthenticated()) {
        profileAvatar.setVisibility(View.VISIBLE);
        Picasso.with(this)
            .load(user.getAvatarUrl())
            .placeholder(R.drawable.avatar_placeholder)
            .into(profileAvatar);
        profileEmail.setVisibility(View.VISIBLE);
        profileEmail.setText(user.getEmail());
        profileName.setText(user.getFullName());
      } else {
        profileAvatar.setVisibility(View.INVISIBLE);
        profileEmail.setVisibility(View.GONE);
        profileName.setText(R.string.logIn);
      }
    }
  }

  /**
   * Subscribes to the ongoing ride stream and posts a check for the
   * logged in user's ongoing ride whenever one is emitted.
   */
  private void subscribeToOngoingRide() {
    // The old subscription is ended first, so repeated onResume calls do not stack subscriptions.
    if (ongoingRideSubscription != null) {
      ongoingRideSubscription.unsubscribe();
    }
    ongoingRideSubscription = rideRepository.observeOngoingRide()
        .subscribe(new Action1<OngoingRide>() {
          @Override
          public void call(OngoingRide ongoingRide) {
            Long userId = Model.getInstance().getUserId();
            // Null or non-positive user ids post no check.
            if (userId != null && userId.longValue() > 0) {
              postEvent(new CheckOngoingRide(userId));
            }
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {

          }
        });
  }

  /**
   * Marks the activity as waiting and checks again after millis. A fix that arrives in between
   * clears waitingForLocation, so the runnable does nothing. The delay is 5000 from
   * refreshPickUpAddress and 3000 from dialog action 3.
   */
  private void scheduleLocationDialog(int millis) {
    waitingForLocation = true;
    mainHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (waitingForLocation && !locationPermissionDenied) {
          // The flag is cleared even when the dialog is not shown below, so a skipped dialog is
          // not retried until a new schedule call.
          waitingForLocation = false;

          if (isResumed && couldntGetLocationDialog == null) {
            if (!splashPending) {
              couldntGetLocationDialog = new LocationErrorDialog();
              // The dialog cannot be cancelled, so the user must pick one of its actions, which
              // arrive in onDialogAction.
              couldntGetLocationDialog.setCancelable(false);
              Logger.info(TAG, "Deeplink destination == false. Chamando firstCenterMapReloadLocation()");
              FragmentHelper.show(couldntGetLocationDialog, UserMainActivity.this, "couldntGetLocationDialog");
            }
          }
        }
      }
    }, millis);
  }

  @Override
  public void clearCouldntGetLocationDialog() {
    // Lets a later scheduleLocationDialog open a new dialog.
    couldntGetLocationDialog = null;
  }

  @Override
  public void onLocationChanged(Location location) {
    lastLocation = location;

    // Every fix goes to the presenter as action 130.
    rideStateController.sendAction(130, location);

    // Only the first fix while waiting also sends action 114. It clears the flag so the pending
    // location dialog is skipped.
    if (waitingForLocation) {
      waitingForLocation = false;

      rideStateController.sendAction(114, location);
    }
  }

  @Override
  public void requestLocationPermission() {
    // Request code 1 is matched in onRequestPermissionsResult, which clears the pending flag.
    if (!permissionRequestPending) {
      permissionRequestPending = true;
      ActivityCompat
          .requestPermissions(this, new String[] { ACCESS_FINE_LOCATION }, 1);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                         int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    switch (requestCode) {
      case 1:
        permissionRequestPending = false;
        // Grant: the receiver is registered again and the map is told, so location updates start
        // without a restart.
        if (PermissionHelper.isGranted(ACCESS_FINE_LOCATION, permissions, grantResults)) {
          locationPermissionDenied = false;
          locationReceiver.register(this);
          mapController.onLocationPermissionGranted(this);
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this,
            ACCESS_FINE_LOCATION)) {
          locationPermissionDenied = true;
          waitingForLocation = false;
          // Removes every pending runnable on mainHandler, including the delayed location dialog,
          // before the rationale is shown.
          mainHandler.removeCallbacksAndMessages(null);
          showPermissionRationale();
        } else if (Model.getInstance().getPickUpAddress() == null) {
          locationPermissionDenied = true;
          onDialogAction(1);
        }
        break;
    }
  }

  private void showPermissionRationale() {
    // Kept true while the dialog is open, so nothing else requests the permission. OK clears it
    // just before asking again.
    permissionRequestPending = true;
    new AlertDialog.Builder(this)
        .setTitle(R.string.warning)
        .setMessage(getString(R.string.permission_message))
        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            permissionRequestPending = false;
            requestLocationPermission();
          }
        })
        .setCancelable(false).create().show();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 2 is the place search opened from onDialogAction. If it is not completed and
    // there is still no pick-up, the activity finishes.
    if (requestCode == 2) {
      if (resultCode != RESULT_OK) {
        if (Model.getInstance().getPickUpAddress() == null) {
          finish();
        }
      }
    }
  }

  /**
   * Handles message 215. It centres on the recent pick-up when one is given, otherwise on
   * lastLocation. After the move, it either stores that pick-up in the Model or picks the map
   * position as a new pick-up.
   */
  private void onReceivedRecentLocation(final RideAddress address) {
    Logger.debug(TAG, "onReceivedRecentLocation: %s", address);

    double latitude = lastLocation.getLatitude();
    double longitude = lastLocation.getLongitude();

    // if is there a recent pick up use it
    if (address != null) {
      latitude = address.getLatitude();
      longitude = address.getLongitude();
    }

    final LatLng target = new LatLng(latitude, longitude);
    Logger.debug(TAG, "Setting location to: %s", target);
    mapController.mapHelper.setMarkerPosition(target.latitude, target.longitude, true);
    // The camera animation lasts 1000 ms. The runnable below waits 1200 ms, so the pick-up is
    // applied after the animation ends.
    mapController.mapHelper.getMap()
        .animateCamera(CameraUpdateFactory.newLatLngZoom(target, 17), 1000, null);

    // Applies the pick up once the camera animation is over
    mainHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (address != null) {
          Model.getInstance().setPickUpAddress(address);
        } else {
          onMapLocationChosen(target);
        }
      }
    }, 1200);

    // A location is now known, so an open location error dialog is closed.
    if (couldntGetLocationDialog != null) {
      couldntGetLocationDialog.dismissDialog();
    }
  }

  private void handleRegisterResult(Intent intent) {
    String source = intent.getStringExtra("source");
    // For example, registerStatus "Success" shows the success dialog, logs the sign-up and resends
    // action 100. "Fail" shows only the failure dialog, and any other value does nothing.
    if ("register".equals(source)) {
      String registerStatus = intent.getStringExtra("registerStatus");
      if ("Success".equals(registerStatus)) {
        dialogManager.showRegisterResult(true);
        AppEventsLogger.newLogger(this).logEvent("signUpSuccess");
        analytics.trackSignUpSuccess();
        rideStateController.sendAction(100);
      } else if ("Fail".equals(registerStatus)) {
        dialogManager.showRegisterResult(false);
      }
    }
  }

  private void centerOnCurrentLocation() {
    analytics.trackFollowMe();
    // Without a fix so far, only a centred toast is shown.
    if (lastLocation == null) {
      Toast toast = Toast.makeText(this, R.string.waitingPosition, Toast.LENGTH_SHORT);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
    } else {
      mapController.mapHelper
          .setMarkerPosition(lastLocation.getLatitude(), lastLocation.getLongitude(), true);
      final LatLng position =
          new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());

      // Both onFinish and onCancel pick the position, so the pick-up is still set when the user
      // interrupts the animation.
      mapController.mapHelper.getMap()
          .animateCamera(CameraUpdateFactory.newLatLngZoom(position, 17),
              new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                  onMapLocationChosen(position);
                }

                @Override
                public void onCancel() {
                  onMapLocationChosen(position);
                }
              });
    }
  }

  private void onCallTaxiPressed() {
    // Without a pick-up, a toast asks for one and nothing is sent. Otherwise the tap is tracked by
    // sign-in state and action 106 goes to the presenter.
    if (Model.getInstance().getPickUpAddress() == null) {
      Toast toast = Toast.makeText(this, R.string.choosePlaceToCallTheCar, Toast.LENGTH_SHORT);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
    } else {
      Logger.debug(TAG, "callTaxiButtonPushed");
      if (isUserAuthenticated()) {
        analytics.trackCallTaxiLoggedIn();
      } else {
        analytics.trackCallTaxiLoggedOut();
      }
      rideStateController.sendAction(106);
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.addressReadyLayout:
        // The address panel opens place search only while it is enabled.
        if (view.isEnabled()) {
          openPlaces();
        }
        break;

      case R.id.callTaxiButton:
        TrackingHelper.track(this, 2);
        onCallTaxiPressed();
        break;

      case R.id.buttonFollowMe:
        centerOnCurrentLocation();
        break;

      case R.id.navigationHeader:
        openProfile();
        break;

      default:
        break;
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean ret;

    // The home button belongs to the drawer toggle. Every other item goes to the default handling.
    if (item.getItemId() == android.R.id.home) {
      analytics.trackMenuOpened();
      ret = drawerToggle.onOptionsItemSelected(item);
    } else {
      ret = super.onOptionsItemSelected(item);
    }

    return ret;
  }

  @Override
  public boolean onNavigationItemSelected(MenuItem menuItem) {
    // The drawer closes first for every item, including unknown ones.
    drawerLayout.closeDrawer(GravityCompat.START);

    switch (menuItem.getItemId()) {
      case R.id.drawerPaymentMethods:
        analytics.trackPaymentMethods();
        startActivity(PaymentMethodsActivity.createIntent(this));
        break;

      case R.id.drawerHistory:
        analytics.trackRideHistory();
        startActivity(new Intent(this, RideHistoryActivity.class));
        break;

      case R.id.drawerShare:
        analytics.trackShare();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // FLAG_ACTIVITY_NEW_DOCUMENT opens the chooser as its own task in the recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.bestApp));
        startActivity(Intent.createChooser(intent, getString(R.string.inviteYourFriends)));
        break;

      case R.id.drawerPassengerToDriver:
        analytics.trackPassengerToDriver();
        Intent webviewIntent = new Intent(this, WebviewActivity.class);
        webviewIntent.putExtra("titleResId", R.string.passengerToDriver);
        webviewIntent.putExtra("url",
            "https://webview.company.example/passengerToDriver?userId=" + Model.getInstance().getUserId());
        startActivity(webviewIntent);
        break;

      case R.id.drawerLostAndFound:
        analytics.trackLostAndFound();
        sendLostAndFoundEmail();
        break;

      case R.id.drawerSuggestion:
        analytics.trackSuggestion();
        sendSuggestionEmail();
        break;

      case R.id.drawerHeart:
        analytics.trackRateApp();
        // Stop asking the user for a review
        SharedPreferences.Editor editor = PrefsHelper.getPreferences().edit();
        // Saves shouldAskForReview as false before opening the store.
        editor.putBoolean("shouldAskForReview", false);
        editor.apply();
        AppStoreHelper.openStore(this);
        break;

      case R.id.drawerTermsOfUse:
        Intent termsIntent = new Intent(this, WebviewActivity.class);
        termsIntent.putExtra("titleResId", R.string.terms);
        termsIntent.putExtra("url", "http://www.company.example/termsbody.html");
        startActivity(termsIntent);
        break;

      case R.id.drawerInbox:
        analytics.trackInbox();
        startActivity(new Intent(this, InboxActivity.class));
        break;

      default:
        break;
    }

    // Returning false means the tapped item is not shown as selected.
    return false;
  }

  private void openProfile() {
    if (isUserAuthenticated()) {
      analytics.trackProfileLoggedIn();
    } else {
      analytics.trackProfileLoggedOut();
    }
    // Tracking depends on sign-in state, but the profile screen opens in both cases.
    startActivity(new Intent(this, ProfileActivity.class));
  }

  private void sendLostAndFoundEmail() {
    sendFeedbackEmail(R.string.lostAndFound, R.string.typeInformationAboutLostItem,
            "passageiro+ap@company.example");
  }

  private void sendSuggestionEmail() {
    sendFeedbackEmail(R.string.criticismsAndSuggestions, R.string.typeYourCriticism,
            "passageiro+cs@company.example");
  }

  /**
   * Builds a mailto URI with recipient, subject and body as query parameters. URLEncoder uses form
   * encoding, where a space becomes "+". Replacing "+" with "%20" keeps spaces in mail apps, so "a
   * b" becomes "a+b" and then "a%20b".
   */
  private void sendFeedbackEmail(int subjectRes, int messageRes, String recipient) {
    Intent intent = new Intent().setAction(Intent.ACTION_VIEW);
    String subject = getString(subjectRes);
    String mailBody = getString(messageRes);
    try {
      String encodedRecipient = URLEncoder.encode(recipient, "UTF-8");
      String encodedSubject = URLEncoder.encode(subject, "UTF-8").replace("+", "%20");
      String encodedBody = URLEncoder.encode(mailBody, "UTF-8").replace("+", "%20");
      intent.setData(Uri.parse("mailto:?to=" + encodedRecipient
              + "&subject=" + encodedSubject + "&body=" + encodedBody));
    } catch (UnsupportedEncodingException ignored) {
    }
    startActivity(Intent.createChooser(intent, getString(R.string.sendInformationWith)));
  }

  /**
   * Unlike onDialogAction, this starts place search without asking for a result.
   */
  public void openPlaces() {
    analytics.trackAddressClick();
    startActivity(new Intent(this, PlacesActivity.class));
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Returning false leaves the touch unconsumed, so the view keeps its normal handling.
    return false;
  }

  /**
   * Resets the map for a new pick-up, then sends the chosen LatLng to the presenter as action 102.
   */
  void onMapLocationChosen(LatLng location) {
    mapController.prepareForNewPickUp();
    rideStateController.sendAction(102, location);
  }

  private void onDeepLinkPickUp(DeepLinkPickUp pickUpInfo) {
    // Same reset as onMapLocationChosen, but the deep link data goes as action 104.
    mapController.prepareForNewPickUp();
    rideStateController.sendAction(104, pickUpInfo);
  }

  void clearMapPins() {
    // Action 103 is sent at the start of each onPickUpInfoChanged.
    rideStateController.sendAction(103);
  }

  private void showUpdateAvailableDialog() {
    Bundle args = DialogFactory.createArgs(R.string.newVersion, R.string.updateAvailable,
            R.string.update, R.string.notNow);

    UpdateDialog dialog = new UpdateDialog();
    dialog.setArguments(args);
    // The positive button opens the store. The negative one continues with the ride check as if no
    // update were offered.
    dialog.setPositiveListener(new UpdateDialog.ActionListener() {
      @Override
      public void onAction() {
        openAppStore();
      }
    });
    dialog.setNegativeListener(new UpdateDialog.ActionListener() {
      @Override
      public void onAction() {
        onUserAuthenticatedCheck();
      }
    });
    FragmentHelper.show(dialog, this, "updateAvailableDialog");
  }

  private void openAppStore() {
    AppStoreHelper.openStore(this);
  }

  private void openRideSetup() {
    // deepLinkDestination is null unless a call deep link carried a valid destination.
    startActivity(RideSetupActivity.createIntent(this, Model.getInstance().getPickUpAddress(), categoryInfo, deepLinkDestination));
  }

  /**
   * Runs on the main thread through the Handler made in onCreate. Only messages 201 to 203 return
   * true. The other cases act but still report the message as not handled.
   */
  @Override
  public boolean handleMessage(Message message) {
    boolean handled = false;
    switch (message.what) {
      case 201:
        dialogManager.dismiss();
        mapController.onAddressResolved();
        handled = true;
        break;

      case 202: {
        Logger.debug(TAG, "Received search address results");
        dialogManager.dismiss();
        // message.obj carries the found addresses. They are converted to a serializable form so
        // they can travel in the dialog's arguments.
        List addresses = (List) message.obj;
        SearchResultsDialog dialog = new SearchResultsDialog();
        Bundle args = new Bundle();
        args.putSerializable("addresses", AddressMapper.toSerializable(addresses));
        dialog.setArguments(args);
        FragmentHelper.show(dialog, this, "searchResultsDialog");
        handled = true;
      }
        break;

      case 203: {
        dialogManager.dismiss();
        Toast toast = Toast.makeText(this, R.string.addressNoFound, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        mapController.showNoAddress();
        handled = true;
      }
        break;

      case 204:
        startActivity(new Intent(this, RegisterUserInfoActivity.class));
        break;

      case 205:
        dialogManager.dismiss();
        // rideMatchRequested is set by an earlier message 216. When set, the update dialog comes
        // before the ride check, and its negative button leads to the same check.
        if (rideMatchRequested) {
          showUpdateAvailableDialog();
        } else {
          onUserAuthenticatedCheck();
        }
        break;

      case 215:
        onReceivedRecentLocation((RideAddress) message.obj);
        break;

      case 216:
        rideMatchRequested = true;
        break;

      case 226:
        showPassengerToDriverMenu((String) message.obj);
        break;

      default:
        break;
    }

    return handled;
  }

  private void showPassengerToDriverMenu(String country) {
    MenuItem item = navigationView.getMenu().findItem(R.id.drawerPassengerToDriver);
    String[] passengerToDriverCities = getResources().getStringArray(R.array.passenger_to_driver_cities);
    // The item is only ever made visible here, never hidden again.
    boolean isCountry = containsIgnoreCase(country, passengerToDriverCities);
    if (item != null && isCountry) {
      item.setVisible(true);
    }
  }

  /**
   * Stops at the first match, ignoring case. For example, the array {"Alpha", "Beta"} with str
   * "beta" returns true at the second element. An empty array returns false.
   */
  private boolean containsIgnoreCase(String str, String[] array) {
    boolean result = false;
    for (String s : array) {
      result = s.equalsIgnoreCase(str);
      if (result) break;
    }
    return result;
  }

  private void onUserAuthenticatedCheck() {
    // When the ride cannot proceed yet, the map shows loading and categories are fetched again. A
    // successful load then makes the address panel ready.
    if (canProceedWithRide()) {
      openRideSetup();
    } else {
      fetchCategoriesOrPlaces();
    }
  }

  private void fetchCategoriesOrPlaces() {
    mapController.showCategoriesLoading();
    loadCategories();
  }

  /**
   * Action 103 goes out at once. The UI work is posted to mainHandler, so it runs on the main
   * thread after calls already queued there.
   */
  private void onPickUpInfoChanged(final RideAddress address, final boolean animate) {
    Logger.debug(TAG, "pick up info changed");

    clearMapPins();
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        dialogManager.dismiss();

        if (address != null) {
          mapController.setPickUpAddress(address);

          // The address panel becomes ready only when canProceedWithRide allows it.
          if (UserMainActivity.this.canProceedWithRide()) {
            mapController.showAddressReady();
          }

          final LatLng position = new LatLng(address.getLatitude(), address.getLongitude());

          mapController.mapHelper
              .setMarkerPosition(address.getLatitude(), address.getLongitude(), animate);
          CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(position);
          if (animate) {
            mapController.mapHelper.getMap().animateCamera(cameraUpdate);
          } else {
            mapController.mapHelper.getMap().moveCamera(cameraUpdate);
          }

          // With no street number, a dialog that cannot be cancelled asks for one, seeded with the
          // street name.
          if (TextUtils.isEmpty(address.getNumber())) {
            InputAddressNumberDialog dialog = new InputAddressNumberDialog();
            Bundle args = new Bundle();
            args.putString("address", address.getStreet());
            dialog.setArguments(args);
            dialog.setCancelable(false);
            FragmentHelper.show(dialog, UserMainActivity.this, "inputAddressNumberDialog");
          }
        } else {
          // A null pick-up leaves the map in its no-address state.
          mapController.showNoAddress();
        }
      }
    });
  }

  @Override
  public void onModelStateUpdated(final int state, final Object data) {
    if (mainHandler != null) {
      // The switch runs on mainHandler's thread, whichever thread the Model called from.
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          switch (state) {
            case Model.EVENT_PICKUP_INFO_CHANGED:
              // This event carries the new pick up first. Categories depend on its position, so they
              // are reloaded.
              onPickUpInfoChanged((RideAddress) ((Object[]) data)[0], true);
              loadCategories();
              break;

            default:
              break;
          }
        }
      });
    }
  }

  @Override
  public void onDialogAction(int action) {
    // Actions 1 and 2 both open place search for request code 2, but only action 1 stops the wait
    // for a location. Action 3 waits again and shows the dialog once more after 3000 ms if no fix
    // comes.
    switch (action) {
      case 1:
        waitingForLocation = false;
        startActivityForResult(new Intent(this, PlacesActivity.class), 2);
        break;

      case 2:
        startActivityForResult(new Intent(this, PlacesActivity.class), 2);
        break;

      case 3:
        scheduleLocationDialog(3000);
        break;

      default:
        break;
    }
  }

  public void onFeedUpdated(final FeedUpdatedEvent event) {
    // runOnUiThread is used because views can be touched only from the UI thread.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Integer unreadCount = event.getUnreadCardCount();
        View inbox = MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.drawerInbox));

        if (inbox != null) {
          TextView unreadCountText = (TextView) inbox.findViewById(R.id.unreadCount);
          // Counts above 99 are capped in the badge: 42 shows "42" and 100 shows "99+". Zero hides
          // the badge.
          if (unreadCount > 0) {
            unreadCountText.setText(unreadCount < 100 ? unreadCount.toString() : "99+");
            unreadCountText.setVisibility(View.VISIBLE);
          } else {
            unreadCountText.setVisibility(View.GONE);
          }
        }
      }
    });
  }

  /**
   * True only when the data scheme equals the configured deep link scheme and the intent is either
   * ACTION_VIEW or carries the keyFromAppboy extra set to true.
   */
  private boolean isDeepLinkIntent(Intent intent) {
    Uri data = intent.getData();
    boolean deepLinkIntent = false;

    if (data != null) {
      String scheme = getString(R.string.deep_link_scheme);
      deepLinkIntent = scheme.equals(data.getScheme());
    }

    boolean viewIntent = Intent.ACTION_VIEW.equals(intent.getAction());
    boolean appboyIntent = intent.getBooleanExtra("keyFromAppboy", false);

    return (deepLinkIntent && (viewIntent || appboyIntent));
  }

  /**
   * Handles deep links passed to the intent
   *
   * @param intent intent with data
   * @return true if the intent was handled, false otherwise
   */
  private boolean handleDeepLink(Intent intent) {
    // data is not null here when isDeepLinkIntent passes, because that check requires a matching
    // scheme.
    Uri data = intent.getData();

    if (isDeepLinkIntent(intent)) {
      analytics.trackDeepLink(data);

      // handles Facebook share redirection
      if (getString(R.string.deep_link_share_facebook_host).equals(data.getHost())) {
        FacebookShare fbInfo = DeepLinkParser.parseFacebookShare(data);

        // The native share dialog is used when it can be shown. Otherwise sharing falls back to
        // the web page in a browser.
        if (ShareDialog.canShow(SharePhotoContent.class)) {
          shareOnFacebookDialog(fbInfo);
        } else {
          shareOnFacebookWeb(fbInfo);
        }
        return true;

        // handles inbox redirection
      } else if (getString(R.string.deep_link_inbox_host).equals(data.getHost())) {
        startActivity(new Intent(this, InboxActivity.class));
        return true;

        // handles 'call to action' deep link
      } else if (getString(R.string.deep_link_call_host).equals(data.getHost())) {
        Logger.info(TAG, "Tratando deeplink: 'call'");

        DeepLinkPickUp pickUpInfo = DeepLinkParser.parsePickUp(this, data);
        String endName = data.getQueryParameter("endName");
        String endAddress = data.getQueryParameter("endAddress");
        String endLat = data.getQueryParameter("endLat");
        String endLng = data.getQueryParameter("endLng");

        // A destination is kept only when both coordinates are present and at least one of name or
        // address is. The name is preferred. Non-numeric coordinates keep no destination.
        if (!TextUtils.isEmpty(endLat) && !TextUtils.isEmpty(endLng)
                && (!TextUtils.isEmpty(endName) || !TextUtils.isEmpty(endAddress))) {
          try {
            double endLatitude = Double.parseDouble(endLat);
            double endLongitude = Double.parseDouble(endLng);

            // The splash stays up until scheduleSplashHide removes it after 10 s, or until
            // onCategoriesLoaded opens ride setup with this destination.
            findViewById(R.id.view_splash).setVisibility(View.VISIBLE);

            // For example, endName empty and endAddress "Main St 5" gives the name "Main St 5".
            // Any non-empty endName wins.
            String name = TextUtils.isEmpty(endName) ? (TextUtils.isEmpty(endAddress) ? "" : endAddress) : endName;
            deepLinkDestination = new RideAddress(null, endLatitude, endLongitude, name, null, null, null, null, null);
            splashPending = true;
            scheduleSplashHide();
          } catch (NumberFormatException ignored) {
          }
        }

        // A parsed pick-up sets deepLinkPickUpPending, so the next onResume keeps this pick-up
        // instead of the stored one.
        if (pickUpInfo != null) {
          deepLinkPickUpPending = true;
          onDeepLinkPickUp(pickUpInfo);
        }
        return true;
      } else if (getString(R.string.deep_link_payments_host).equals(data.getHost())) {
        startActivity(PaymentMethodsActivity.createIntent(this));
        return true;
      }
    }
    // Unknown hosts, and intents that fail isDeepLinkIntent, return false with nothing done.
    return false;
  }

  /**
   * 10000 ms, so the splash lasts at most ten seconds when categories do not arrive first.
   */
  private static final int CODE_HIDE_DELAY = 10000;

  /**
   * Does nothing once the activity is finishing. It hides the splash and clears splashPending, so
   * the location dialog may be shown again.
   */
  final Runnable splashHider = new Runnable() {
    @Override
    public void run() {
      if (!isFinishing()) {
        View view = findViewById(R.id.view_splash);
        if (view != null) {
          view.setVisibility(View.GONE);
        }
        splashPending = false;
      }
    }
  };

  private void scheduleSplashHide() {
    uiHandler.postDelayed(splashHider, CODE_HIDE_DELAY);
  }

  private void cancelSplashHide() {
    // Called when categories arrive first, so the splash is not hidden a second time later.
    uiHandler.removeCallbacks(splashHider);
  }

  private void shareOnFacebookDialog(FacebookShare fbInfo) {
    ShareDialog dialog = new ShareDialog(this);
    // The share content is built from the caption, text, link and picture parsed from the deep
    // link.
    ShareLinkContent content = new ShareLinkContent.Builder()
        .setContentTitle(fbInfo.caption)
        .setContentDescription(fbInfo.text)
        .setContentUrl(Uri.parse(fbInfo.link))
        .setImageUrl(Uri.parse(fbInfo.picture))
        .build();

    dialog.show(content);
  }

  private void shareOnFacebookWeb(FacebookShare fbInfo) {
    // The web fallback passes the link as the u query parameter to the sharer page.
    final Uri uri = new Uri.Builder()
        .scheme("http")
        .authority("www.facebook.com")
        .appendPath("sharer")
        .appendPath("sharer.php")
        .appendQueryParameter("u", fbInfo.link)
        .build();

    startActivity(new Intent(Intent.ACTION_VIEW, uri));
  }

  /**
   * Event bus delivery, registered in onStart. A ride that is not yet ongoing shows a progress
   * dialog and starts the service that follows it.
   */
  @SuppressWarnings("unused")
  public void onEventMainThread(Ride ride) {
    if (!(ride instanceof OngoingRide)) {
      dialogManager.showProgress(R.string.wait, R.string.loadingDriverInformation);
      startRideService(ride);
    }
  }

  private void showNetworkError() {
    // The network error toast is shown only to signed-in users.
    if (isUserAuthenticated()) {
      Toast toast = Toast.makeText(this, R.string.errorCheckYourInternet, Toast.LENGTH_SHORT);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
    }
  }

  /**
   * True for any user who is not signed in. A signed-in user needs a loaded, non-empty category
   * list. For example, signed in with an empty list gives false.
   */
  private boolean canProceedWithRide() {
    boolean userOk = !isUserAuthenticated();
    boolean categoriesAvailable = (categoryInfo != null) && !categoryInfo.getCategories().isEmpty();

    return userOk || categoriesAvailable;
  }

  private boolean isUserAuthenticated() {
    LegacyUser user = Model.getInstance().getUser();
    return (user != null && user.isAuthenticated());
  }

  private void loadCategories() {
    // Cleared first, so canProceedWithRide sees no categories until this load ends, even when a
    // load is already running.
    categoryInfo = null;

    if (LoadState.LOADING != loadState) {
      RideAddress pickUpAddress = Model.getInstance().getPickUpAddress();

      // With no pick-up, nothing is loaded and loadState stays as it was.
      if (pickUpAddress != null) {
        loadState = LoadState.LOADING;
        // Added to subscriptions so onStop can cancel it.
        subscriptions.add(categoryRepository
            .getCategories(pickUpAddress.getLatitude(), pickUpAddress.getLongitude())
            .subscribe(new Action1<CategoryInfo>() {
              @Override
              public void call(CategoryInfo categoryInfo) {
                onCategoriesLoaded(categoryInfo);
              }
            }, new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                onCategoriesFailed();
              }
            }));
      }
    }
  }

  private void onCategoriesLoaded(CategoryInfo categoryInfo) {
    Logger.info(TAG, "Categorias recebidas :)");
    loadState = LoadState.OK;
    this.categoryInfo = categoryInfo;

    if (canProceedWithRide()) {
      // Only a call deep link with a destination reaches here. It skips the address panel and
      // opens ride setup directly.
      if (splashPending && deepLinkDestination != null) {
        cancelSplashHide();
        findViewById(R.id.view_splash).setVisibility(View.GONE);
        openRideSetup();
      }
      mapController.showAddressReady();
    }

    // Cleared whether or not the ride could proceed.
    splashPending = false;
  }

  private void onCategoriesFailed() {
    showNetworkError();
    // FAILED does not block loading, so the next loadCategories call retries.
    loadState = LoadState.FAILED;
    mapController.showAddressReady();
  }

  private void startRideService(Ride ride) {
    // A ride without a URL starts no service.
    if (ride.getRideUrl() != null) {
      Intent serviceIntent = RideService.createIntent(this, ride.getRideUrl());
      startService(serviceIntent);
      // Flags 0 do not create the service on bind, so binding relies on the startService call just
      // before it. Only a successful bind sets rideServiceBound.
      if (bindService(serviceIntent, this, 0)) {
        rideServiceBound = true;
      }
    }
  }

  public void openRideMatch(OngoingRide ride) {
    dialogManager.dismiss();
    startActivity(RideMatchActivity.createIntent(this, ride));
  }

  @Override
  public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
    // The binder is cast to RideService.RideBinder and its ride stream is followed.
    RideService.RideBinder binder = (RideService.RideBinder) iBinder;
    if (binder != null) {
      bindRideServiceCallbacks(binder);
    }
  }

  @Override
  public void onServiceDisconnected(ComponentName componentName) {
    // rideServiceBound stays set, so a later unbindRideService still releases the binding.
    rideService = null;
  }

  private void bindRideServiceCallbacks(RideService.RideBinder rideBinder) {
    rideService = rideBinder;
    // Ride updates and errors from the service are routed to onRideUpdated and onRideError.
    rideServiceSubscription = rideBinder.getRideObservable()
        .subscribe(new Action1<Ride>() {
          @Override
          public void call(Ride ride) {
            onRideUpdated(ride);
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            onRideError(throwable);
          }
        });
  }

  private void onRideUpdated(Ride ride) {
    // Ongoing, finished and accepted rides end the binding. They then open ride match, close the
    // progress dialog, or open ride setup with the ride. Other ride types keep the binding and
    // keep listening.
    if (ride instanceof OngoingRide) {
      unbindRideService();
      openRideMatch((OngoingRide) ride);
    } else if (ride instanceof FinishedRide) {
      unbindRideService();
      dialogManager.dismiss();
    } else if (ride instanceof AcceptedRide) {
      unbindRideService();
      openRideSetupForAccepted(ride);
    }
  }

  private void openRideSetupForAccepted(Ride ride) {
    startActivity(RideSetupActivity.createIntent(this, Model.getInstance().getPickUpAddress(), categoryInfo, deepLinkDestination, ride));
  }

  private void onRideError(Throwable throwable) {
    dialogManager.dismiss();
  }

  private void unbindRideService() {
    // Can be called more than once: unbindService runs only while the bound flag is set.
    if (rideServiceBound) {
      unbindService(this);
      rideServiceBound = false;
    }
    rideService = null;

    if (rideServiceSubscription != null) {
      rideServiceSubscription.unsubscribe();
    }
  }

  private void resetSubscriptions() {
    // The old composite cannot take new subscriptions once unsubscribed, so a fresh one replaces
    // it.
    this.subscriptions.unsubscribe();
    this.subscriptions = new CompositeSubscription();
  }
}
