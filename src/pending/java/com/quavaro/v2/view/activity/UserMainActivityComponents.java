/*
 * Binds the user main screen's views and map to the hosting activity and switches between a
 * pick-up panel and a driver-tracking panel. The constructor looks up the views, registers the
 * activity as their click listener, loads animations and configures the map, then hides both
 * panels until setState shows one. In the default state, dragging the map pin slides the controls
 * out, and dropping it slides them back and asks the activity for the address; the result comes
 * back through the address setters. In the driver state the activity pushes driver details,
 * arrival estimates and the age of the driver's position, which drives a five-minute countdown
 * that keeps its label current. Map padding follows the overlay views on screen, so the map's
 * camera and controls keep clear of them.
 */
package com.quavaro.v2.view.activity;

import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.quavaro.R;
import com.quavaro.v2.model.Country;
import com.quavaro.v2.model.Driver;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.PickUpInfo;
import com.quavaro.v2.model.TaxiJob;
import com.quavaro.v2.receiver.GPSReceiver;
import com.quavaro.v2.util.Countries;
import com.quavaro.v2.util.ImageLoader;
import com.quavaro.v2.util.Masks;
import com.quavaro.v2.view.activity.fragment.MapFragmentOverlayManager;
import com.quavaro.v2.view.activity.fragment.TaxiRouteMapFragmentOverlay;
import com.quavaro.v2.view.activity.fragment.TaxisMapFragmentOverlay;
import com.quavaro.v2.view.activity.fragment.UserPinMapFragment;

public class UserMainActivityComponents {

	private static final String TAG = UserMainActivityComponents.class.getSimpleName();
	
	/**
	 * The three panels toggled by setState and setJobCanceled; the cancelled panel is only ever
	 * shown or hidden, never laid out for padding.
	 */
	private RelativeLayout layoutDefault, layoutDriver, layoutCancelled;

	private TextView addressTextView;

	private ProgressBar progressBarAddress;

	private LinearLayout addressReadyLayout;

	private Button callTaxiButton;
	
	/**
	 * Holds the single active map overlay; setState replaces it, and pauseOverlays and
	 * resumeOverlays forward to it.
	 */
	final MapFragmentOverlayManager mapFragmentOverlayManager = new MapFragmentOverlayManager();

	private ImageButton zoomMinusButton, zoomPlusButton;

	private ImageButton drawerButton;

	private ImageButton buttonFollowMe;

	private TextView driverNameTextView;

	private TextView driverPhoneTextView;

	private TextView driverModelAndPlateTextView;

	private ImageView driverAvatarImageView;

	private TextView estimatedTimeLeftTextView;

	private TextView positionAgeTextView;

	private Button buttonEnteredTaxi;

	private Button buttonCancel;

	private LinearLayout layoutDriverBottomButtons;

	private RelativeLayout driverTopLayout;

	private View bottomLayout;
	
	private Animation slideBottomButtonsUp, slideBottomButtonsDown, slideInLeftAnimation, slideOutRightAnimation;
	
	private Animation slideInRightAnimation, slideOutLeftAnimation;
	
	/**
	 * The activity supplies the views, strings and click handling, and receives the pin events;
	 * every view here is looked up through it.
	 */
	private final UserMainActivity userMainActivity;
	
	/**
	 * At most one position-age countdown is live; setPositionAge cancels the previous one before
	 * creating the next.
	 */
	private CountDownTimer timer;
	
	/**
	 * Assigned in initializeMap; any method that touches the map needs the constructor to have run
	 * that step first.
	 */
	UserPinMapFragment userPinMapFragment;

	UserMainActivityComponents(UserMainActivity userMainActivity) {
		this.userMainActivity = userMainActivity;
		// The order matters: animations must be loaded before initializeMap registers the pin
		// listener that starts them, and the map fragment must exist before setState or
		// setMapPadding use it.
		initializeDefaultComponents();
		initializeAnimations();
		initializeMap();
		initializeDriverComponents();
		initializeCancelComponents();

		// Both panels start hidden; nothing appears until the activity calls setState.
		disappear(layoutDefault);
		disappear(layoutDriver);
	}

	protected void setState(UserMainActivity.AppState state) {
		switch (state) {
		case DEFAULT:
			disappear(layoutDriver);
			appear(layoutDefault);
			layoutCancelled.setVisibility(View.GONE);
			// The taxis overlay replaces whatever overlay was current, including a route overlay
			// left from a previous DRIVER state.
			mapFragmentOverlayManager.setCurrentOverlay(new TaxisMapFragmentOverlay(userPinMapFragment.getMap()));
			resetDriverInfo();
			GPSReceiver.startGps(userMainActivity);
			// In DEFAULT only the bottom bar reserves space, so the map gets no top padding.
			setMapPadding(null, new View[]{bottomLayout});
			break;
		case DRIVER:
			disappear(layoutDefault);
			appear(layoutDriver);
			layoutDriverBottomButtons.setVisibility(View.VISIBLE);
			userPinMapFragment.disableMarker();
			// Creating the route overlay is deferred to a later pass of the main thread, and it
			// reads the running job at that moment rather than when setState was called.
			layoutDriver.post(new Runnable(){
				@Override
				public void run() {
					mapFragmentOverlayManager.setCurrentOverlay(new TaxiRouteMapFragmentOverlay(userPinMapFragment.getMap(), Model.getRunningJob()));
				}});
			// The estimate and position-age labels start hidden and are shown later by
			// setEstimatedTime and the countdown in setPositionAge.
			estimatedTimeLeftTextView.setVisibility(View.GONE);
			positionAgeTextView.setVisibility(View.GONE);
			GPSReceiver.stopGps();
			// The driver panel reserves space at both edges, and the padding adds the labels'
			// heights to the panels'. For example, a 120 px top panel and a 40 px age label give a
			// top padding of 160 px.
			setMapPadding(new View[]{driverTopLayout, positionAgeTextView}, new View[]{layoutDriverBottomButtons, estimatedTimeLeftTextView});
			break;
		default:
			break;
		}
	}

	private void initializeDefaultComponents() {
		layoutDefault = (RelativeLayout) userMainActivity.findViewById(R.id.layoutDefault);
		zoomMinusButton = (ImageButton) userMainActivity.findViewById(R.id.buttonZoomMinus);
		zoomPlusButton = (ImageButton) userMainActivity.findViewById(R.id.buttonZoomPlus);
		drawerButton = (ImageButton) userMainActivity.findViewById(R.id.buttonDrawer);
		addressTextView = (TextView) userMainActivity.findViewById(R.id.addressTextView);
		progressBarAddress = (ProgressBar) userMainActivity.findViewById(R.id.progressBarAddress);
		addressReadyLayout = (LinearLayout) userMainActivity.findViewById(R.id.addressReadyLayout);
		callTaxiButton = (Button) userMainActivity.findViewById(R.id.callTaxiButton);
		buttonFollowMe = (ImageButton) userMainActivity.findViewById(R.id.buttonFollowMe);
		LinearLayout bottomLayout = (LinearLayout) userMainActivity.findViewById(R.id.bottomLayout);

		// Address and call controls start disabled; updateAddress enables them once an address has
		// been resolved.
		addressReadyLayout.setEnabled(false);		

		bottomLayout.setOnClickListener(userMainActivity);
		zoomMinusButton.setOnClickListener(userMainActivity);
		zoomPlusButton.setOnClickListener(userMainActivity);
		drawerButton.setOnClickListener(userMainActivity);
		addressReadyLayout.setOnClickListener(userMainActivity);
		callTaxiButton.setOnClickListener(userMainActivity);
		callTaxiButton.setEnabled(false);
		buttonFollowMe.setOnClickListener(userMainActivity);
	}

	private void initializeAnimations() {
		// bottom buttons animations
		slideBottomButtonsUp = AnimationUtils.loadAnimation(userMainActivity, R.anim.slideup);
		// With fill-after, the slid-out or slid-in position stays in place once the animation
		// ends, instead of snapping back.
		slideBottomButtonsUp.setFillAfter(true);
		slideBottomButtonsDown = AnimationUtils.loadAnimation(userMainActivity, R.anim.slidedown);
		slideBottomButtonsDown.setFillAfter(true);

		// left-right zoom buttons follow-me animations
		slideInLeftAnimation = AnimationUtils.loadAnimation(userMainActivity, R.anim.slide_in_left);
		slideInLeftAnimation.setFillAfter(true);
		slideOutRightAnimation = AnimationUtils.loadAnimation(userMainActivity, R.anim.slide_out_right);
		slideOutRightAnimation.setFillAfter(true);

		slideInRightAnimation = AnimationUtils.loadAnimation(userMainActivity, R.anim.slide_in_right);
		slideInRightAnimation.setFillAfter(true);
		slideOutLeftAnimation = AnimationUtils.loadAnimation(userMainActivity, R.anim.slide_out_left);
		slideOutLeftAnimation.setFillAfter(true);

		// Padding is restored only after the bottom bar has finished sliding back up; pinDragged
		// cleared it when the bar slid away.
		slideBottomButtonsUp.setAnimationListener(new Animation.AnimationListener(){
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				setMapPadding(null, new View[]{bottomLayout});
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}});
	}
	
	private void setMapPadding(final View[] topViews, final View[] bottomViews) {
		// Posting defers the measurement until after the pending layout, so getHeight reflects the
		// views' current sizes instead of stale or zero values. A null array adds nothing, so
		// setMapPadding(null, null) removes all padding.
		layoutDefault.post(new Runnable(){
			@Override
			public void run() {
				int heightTop = 0;
				if (topViews != null) {
					for (View topView : topViews) {
						heightTop += topView.getHeight();
					}
				}
				int heightBottom = 0;
				if (bottomViews != null) {
					for (View bottomView : bottomViews) {
						heightBottom += bottomView.getHeight();
					}
				}
				userPinMapFragment.getMap().setPadding(0, heightTop, 0, heightBottom);
			}});
	}

	private void initializeMap() {
		userPinMapFragment = (UserPinMapFragment) userMainActivity.getSupportFragmentManager().findFragmentById(R.id.userPinMapFragment);
		// Built-in map controls and gestures are switched off; this screen supplies its own zoom
		// and follow-me buttons.
		userPinMapFragment.getMap().getUiSettings().setMyLocationButtonEnabled(false);
		userPinMapFragment.getMap().getUiSettings().setZoomControlsEnabled(false);
		userPinMapFragment.getMap().getUiSettings().setTiltGesturesEnabled(false);
		userPinMapFragment.getMap().getUiSettings().setRotateGesturesEnabled(false);
		userPinMapFragment.getMap().setIndoorEnabled(false);

		LatLng savedLatLng = Model.getInstance().getSavedLatLng();
		// With no saved position the camera stays where the map starts; otherwise it jumps to the
		// saved point at zoom level 17 without animating.
		if (savedLatLng != null) {
			userPinMapFragment.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(savedLatLng, 17));
		}

		userPinMapFragment.setPinMoveListener(new UserPinMapFragment.PinMoveListener() {

			@Override
			public void pinDropped(LatLng latLng) {
				animateElementsIn();
				userMainActivity.updateAddressTo(latLng);
			}

			@Override
			public void pinDragged() {
				// Dragging hides the controls, abandons any address lookup in progress and clears
				// the padding; dropping reverses the animation and starts a lookup for the new pin
				// position.
				animateElementsOut();
				userMainActivity.cancelLocationSearch();
				setMapPadding(null, null);
			}

		});
		userPinMapFragment.getMap().setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				// Returning true consumes the click, so the map skips its default marker behaviour
				// of moving the camera and opening an info window.
				return true;
			}
		});

		// Stored as a plain View for the animations and the padding calculation.
		bottomLayout = userMainActivity.findViewById(R.id.bottomLayout);
	}

	private void animateElementsOut() {
		// The zoom and follow-me buttons all share one slide-out animation instance, so they move
		// together.
		bottomLayout.startAnimation(slideBottomButtonsDown);
		// swap zoom buttons
		zoomPlusButton.startAnimation(slideOutRightAnimation);
		zoomMinusButton.startAnimation(slideOutRightAnimation);
		// our location button
		buttonFollowMe.startAnimation(slideOutRightAnimation);
	}

	private void animateElementsIn() {
		bottomLayout.startAnimation(slideBottomButtonsUp);
		// swap zoom buttons
		View zoomPlusButton = userMainActivity.findViewById(R.id.buttonZoomPlus );
		zoomPlusButton.startAnimation(slideInLeftAnimation);
		zoomMinusButton.startAnimation(slideInLeftAnimation);
		// follow me
		buttonFollowMe.startAnimation(slideInLeftAnimation);
	}

	void pauseOverlays() {
		mapFragmentOverlayManager.pause();		
	}

	void resumeOverlays() {
		mapFragmentOverlayManager.resume();
	}

	private void initializeDriverComponents() {
		layoutDriver = (RelativeLayout) userMainActivity.findViewById(R.id.layoutDriver);
		layoutDriverBottomButtons = (LinearLayout) userMainActivity.findViewById(R.id.driverBottomButtons);
		driverTopLayout = (RelativeLayout) userMainActivity.findViewById(R.id.driverTopLayout);
		driverNameTextView = (TextView) userMainActivity.findViewById(R.id.driverName);
		driverPhoneTextView = (TextView) userMainActivity.findViewById(R.id.driverPhone);
		driverModelAndPlateTextView = (TextView) userMainActivity.findViewById(R.id.driverModelAndPlate);
		driverAvatarImageView = (ImageView) userMainActivity.findViewById(R.id.driverAvatarImageView);
		estimatedTimeLeftTextView = (TextView) userMainActivity.findViewById(R.id.estimatedTimeLeftTextView);
		positionAgeTextView = (TextView) userMainActivity.findViewById(R.id.positionAgeTextView);

		buttonCancel = (Button) userMainActivity.findViewById(R.id.buttonCancel);
		buttonEnteredTaxi = (Button) userMainActivity.findViewById(R.id.buttonEnteredTaxi);
		ImageButton callButton = (ImageButton) userMainActivity.findViewById(R.id.callButton);

		buttonCancel.setOnClickListener(userMainActivity);
		buttonEnteredTaxi.setOnClickListener(userMainActivity);
		callButton.setOnClickListener(userMainActivity);
		// The call button also opens a context menu, which the activity builds and handles.
		userMainActivity.registerForContextMenu(callButton);
	}

	private void initializeCancelComponents() {
		layoutCancelled = (RelativeLayout) userMainActivity.findViewById(R.id.cancelledLayout);
		Button cancelLayoutBackButton = (Button) userMainActivity.findViewById(R.id.cancelLayoutBackButton2);
		cancelLayoutBackButton.setOnClickListener(userMainActivity);
	}

	void mapZoomIn() {
		// Animates a change of one zoom level in or out from the current camera zoom.
		userPinMapFragment.getMap().animateCamera(CameraUpdateFactory.zoomBy(1));
	}

	void mapZoomOut() {
		userPinMapFragment.getMap().animateCamera(CameraUpdateFactory.zoomBy(-1));
	}

	private void disappear(View view) {
		// Only a VISIBLE view is changed and appear only restores a GONE one, so a view set to
		// INVISIBLE is left untouched by both.
		if (view.getVisibility() == View.VISIBLE)
			view.setVisibility(View.GONE);
	}

	private void appear(View view) {
		if (view.getVisibility() == View.GONE)
			view.setVisibility(View.VISIBLE);
	}

	/**
	 * Puts the address panel in its loading state: spinner on, call button disabled and labelled
	 * "wait" until one of the three outcome methods below replaces it.
	 */
	void setUpdatingPickUpInfo() {
		addressReadyLayout.setEnabled(false);
		progressBarAddress.setVisibility(View.VISIBLE);
		addressTextView.setText(R.string.searchingAddress);
		callTaxiButton.setText(R.string.wait);
		callTaxiButton.setEnabled(false);
	}

	void updateAddress(PickUpInfo info) {
		addressReadyLayout.setEnabled(true);
		progressBarAddress.setVisibility(View.GONE);
		addressTextView.setText(info.getAddressLine());
		callTaxiButton.setText(R.string.callTaxi);
		callTaxiButton.setEnabled(true);
	}

	/**
	 * A network error shows the message in parentheses and keeps the call button disabled, while
	 * the address panel itself becomes clickable again.
	 */
	void setAddressError() {
		addressReadyLayout.setEnabled(true);
		progressBarAddress.setVisibility(View.GONE);
		addressTextView.setText("(" + userMainActivity.getString(R.string.errorCheckYourInternet) + ")");
		callTaxiButton.setText(R.string.callTaxi);
		callTaxiButton.setEnabled(false);
	}

	/**
	 * Unlike setAddressError, this leaves the call button enabled or disabled as the previous call
	 * set it.
	 */
	void setAddressNotFound() {
		addressReadyLayout.setEnabled(true);
		progressBarAddress.setVisibility(View.GONE);
		addressTextView.setText("(" + userMainActivity.getString(R.string.addressNoFound) + ")");
		callTaxiButton.setText(R.string.callTaxi);
	}

	void resetDriverInfo() {
		Log.d(TAG, "Resetting driver info");
		driverNameTextView.setText(R.string.wait);
		driverPhoneTextView.setText("");
		driverModelAndPlateTextView.setText("");
		// Placeholder values shown until setDriverInfo fills in the real driver; setState calls
		// this when returning to DEFAULT.
		driverAvatarImageView.setImageResource(R.drawable.avatar_placeholder);
	}

	void setDriverInfo(Driver driver) {
		Log.d(TAG, "Setting driver name: " + driver.getName());
		driverNameTextView.setText(driver.getName());
		driverPhoneTextView.setText(userMainActivity.getString(R.string.phoneAbreviation) + " "
				+ formatPhoneNumber(driver.getPhone(), driver.getCountry()));
		// Shown as the plate in brackets followed by the model. A driver with no image keeps
		// whatever avatar is already shown, normally the placeholder from resetDriverInfo.
		driverModelAndPlateTextView.setText("[" + driver.getCarPlate() + "] " + driver.getCarModel());
		if (driver.getImg() != null) {
			new ImageLoader(driverAvatarImageView).load(driver.getImg(), true, R.drawable.avatar_placeholder);
		}
	}
	
	private String formatPhoneNumber(String phone, String alpha3Country) {
		// The driver's country arrives as a three-letter code, but the formatter takes a
		// two-letter one; an unknown code returns the phone exactly as received.
		Country driverCountry = Countries.getCountryByAlpha3(alpha3Country);
		if (driverCountry != null) {
			return Masks.formatNumber(phone, driverCountry.getAlpha2());
		}
		return phone;
	}

	/**
	 * Shows the cancelled overlay on top of the driver panel and removes the driver's buttons and
	 * the estimate.
	 */
	void setJobCanceled() {
		appear(layoutCancelled);
		disappear(layoutDriverBottomButtons);
		disappear(estimatedTimeLeftTextView);
	}

	void setEstimatedTime(int estimatedTimeInSeconds) {
		TaxiJob runningJob = Model.getRunningJob();
		// No Running TaxiJob
		if (runningJob == null)
			return;
		// Estimates are displayed only while the running job reports status 1; in any other case
		// the label keeps its previous state.
		if (runningJob.getJobStatus() != 1)
			return;
		
		// Integer division truncates to whole minutes. For example, 90 s gives 1, which shows the
		// "less than two minutes" text, and 150 s gives 2, which goes into the formatted string.
		int estimateInMinutes = estimatedTimeInSeconds / 60;
		if (estimateInMinutes < 2) {
			estimatedTimeLeftTextView.setText(R.string.lessThanTwoMinutesEstimated);
		} else {
			estimatedTimeLeftTextView.setText(userMainActivity.getString(R.string.variableEstimatedTime, estimateInMinutes));
		}
		estimatedTimeLeftTextView.setVisibility(View.VISIBLE);
	}

	void setPositionAge(long ageInMillis) {
		cancelPreviousTimer();
		// The age received is the position's age at the time of the call; each tick adds the
		// seconds elapsed since then.
		final long serverTimeInMillis = ageInMillis;
		// 5 minutes
		final long duration = 5 * 60 * 1000;
		// A countdown of five minutes that ticks every second. If no new position arrives before
		// it finishes, onFinish marks the position as too old.
		timer = new CountDownTimer(duration, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				if (userMainActivity == null || positionAgeTextView == null)
					return;
				// Elapsed time is truncated to whole seconds, and so is the received age before
				// the two are added.
				long timeInSeconds = (duration - millisUntilFinished)
						/ 1000;
				int serverTimeInSeconds = (int) (timeInSeconds
						+ (serverTimeInMillis / 1000));

				// Ages under 55 s hide the label. From 55 to 60 s it shows plain seconds; only
				// ages above 60 s switch to the minutes format.
				if (serverTimeInSeconds < 55) {
					setAgeTextVisibility(View.GONE);
				} else {
					setAgeTextVisibility(View.VISIBLE);
					String ageText;
					if (serverTimeInSeconds > 60) {
						int minutes = serverTimeInSeconds / 60;
						int keepSeconds = serverTimeInSeconds % 60;
						// The leftover seconds are rounded down to a multiple of ten. For example,
						// 140 s gives 2 min 20 s, while 125 s gives 2 min with 5 leftover seconds
						// that round to 0, so the minutes-only string is used.
						int seconds = keepSeconds - (keepSeconds % 10);
						if (seconds != 0) {
							ageText = userMainActivity
									.getString(
											R.string.receivedDriverPositionWithMinutesDelay,
											minutes, seconds);
						} else {
							ageText = userMainActivity.getString(
											R.string.receivedDriverPositionOnlyMinutesDelay,
											minutes);
						}
					} else {
						ageText = userMainActivity.getString(
								R.string.receivedDriverPositionDelay,
								serverTimeInSeconds);
					}

					positionAgeTextView.setText(ageText);
				}
			}

			@Override
			public void onFinish() {
				Log.i(TAG, "timer finishing");
				// Once the countdown ends, the label is shown regardless of the last tick's
				// decision, with a fixed text in bold.
				setAgeTextVisibility(View.VISIBLE);
				positionAgeTextView.setText(R.string.receivedDriverPositionTooOld);
				positionAgeTextView.setTypeface(
						positionAgeTextView.getTypeface(), Typeface.BOLD);
			}

			private void setAgeTextVisibility(int visibility) {
				// Visibility is set only when it differs from the current value, so repeated ticks
				// in the same range don't reset it.
				if (positionAgeTextView.getVisibility() != visibility)
					positionAgeTextView.setVisibility(visibility);
			}
		};
		timer.start();
	}

	private void cancelPreviousTimer() {
		if (timer != null) {
			synchronized (timer) {
				if (timer != null) {
					// Cancelling stops any further onTick or onFinish calls from the old countdown
					// before the field is cleared for the next one.
					timer.cancel();
				}
			}
			timer = null;
		}
	}

}
