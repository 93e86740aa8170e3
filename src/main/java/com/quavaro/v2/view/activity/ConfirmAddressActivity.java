/*
 * Shows the pick-up confirmation screen: a static map with the pick-up pin and the device
 * location, plus rows for address, reference, payment methods and optionals, and sends the taxi
 * call request. Work goes to a controller as numbered commands, and its replies come back through
 * handleMessage on the main thread, where they fill the payment and optional lists and swap
 * loading, edit or reload fragments. Model events about the call status and the pick-up point
 * arrive through onModelStateUpdated. The lists live in ListContainer objects that also record
 * whether their contents are a fallback, which drives reloading in onResume and what a tap on each
 * row does. A call moves from the confirm dialog through startCall and a countdown dialog to a
 * final status that opens tracking, shows a message or reloads a list.
 */
package com.quavaro.v2.view.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.facebook.AppEventsLogger;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quavaro.R;
import com.quavaro.v2.controller.Controller;
import com.quavaro.v2.controller.confirmaddress.ConfirmAddressController;
import com.quavaro.v2.model.AddressInputInfo;
import com.quavaro.v2.model.CallOptionals;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.PaymentMethod;
import com.quavaro.v2.model.PickUpInfo;
import com.quavaro.v2.model.TaxiCall;
import com.quavaro.v2.receiver.GPSReceiver;
import com.quavaro.v2.util.DialogArgumentUtil;
import com.quavaro.v2.util.MapsUtils;
import com.quavaro.v2.util.SerializationUtil;
import com.quavaro.v2.util.Strings;
import com.quavaro.v2.view.activity.dialog.Dialogs;
import com.quavaro.v2.view.activity.dialog.InvalidAddressDialog;
import com.quavaro.v2.view.activity.fragment.EditFragment;
import com.quavaro.v2.view.activity.fragment.FragmentUtils;
import com.quavaro.v2.view.activity.fragment.LoadingFragment;
import com.quavaro.v2.view.activity.fragment.ReloadFragment;
import com.quavaro.v2.view.activity.fragment.UserPinMapFragment;
import com.quavaro.v2.view.activity.fragment.dialogfragment.CallingTaxisDialog;
import com.quavaro.v2.view.activity.fragment.dialogfragment.ConfirmCallDialog;
import com.quavaro.v2.view.activity.fragment.dialogfragment.CustomOkDialog;
import com.quavaro.v2.view.activity.fragment.dialogfragment.EditAddressDialog;
import com.quavaro.v2.view.activity.fragment.dialogfragment.EditAddressReferenceDialog;
import com.quavaro.v2.view.activity.fragment.dialogfragment.EditPaymentsDialog;
import com.quavaro.v2.view.activity.fragment.dialogfragment.SearchAddressResultDialog;
import com.quavaro.v2.view.activity.fragment.dialogfragment.TooFarAddressDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Implements the listener interfaces of its dialogs so they report straight back here;
 * Handler.Callback receives controller replies and LocationListener receives position fixes that
 * move the my-location marker and accuracy circle.
 */
public class ConfirmAddressActivity extends SherlockFragmentActivity implements 
		Handler.Callback, View.OnClickListener, Model.ModelListener, 
		EditAddressDialog.EditAddressDialogListener, EditAddressReferenceDialog.OnAddressReferenceChangedListener, 
		EditPaymentsDialog.OnSelectedPaymentsChangedListener, ConfirmCallDialog.AddressConfirmedCallback,
		TooFarAddressDialog.TooFarAddressConfirmedCallback,
		CallingTaxisDialog.OnCancelCallback, InvalidAddressDialog.AddressEditorListener, LocationListener {
	
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult, so each
	 * value must stay distinct.
	 */
	public static final int CORPORATE_ADDITIONAL_INFO_REQUEST = 1;
	public static final int REGISTER_PAYMENT_REQUEST = 2;
	public static final int SELECT_OPTIONALS = 3;
	
	private static final String TAG = ConfirmAddressActivity.class.getSimpleName();
	/**
	 * Limit for text set on the summary rows through Strings.ellipsize; corporate cost center and
	 * project names are first cut to 30.
	 */
	private static final int MAX_TEXTVIEW_CHARS = 65;
	
	private CountDownTimer countDownTimer;
	private CallingTaxisDialog callingTaxisDialog;
	private Handler handler;
	private Controller controller;
	private TextView additionalInfo;
	private UserPinMapFragment userPinMapFragment;
	/**
	 * The pick-up pin; null until the first centring finishes, which pickUpInfoChanged treats as
	 * the first placement.
	 */
	private Marker marker;
	private Bitmap bmp;
	private TextView paymentsTextView;
	private TextView optionalsTextView;
	private TextView textViewAddress;
	private TextView cityTextView;
	private View confirmActivityWhiteLayout;
	/**
	 * Set when the user cancels a pending call and cleared on resume, on a new call and when the
	 * cancel ends; volatile so a read on another thread sees the latest value, and handleMessage
	 * uses it to report a failure reply as a cancellation.
	 */
	private volatile boolean isCanceling;
	
	// My location
	private Marker myLocationPoint;
	private Circle myLocationAccuracy;
	private BitmapDescriptor bmpMyLocation;
	
	/**
	 * Payment methods from the latest server or fallback reply; the selected flag on each entry
	 * decides what the summary shows and what startCall sends.
	 */
	private final ListContainer<PaymentMethod> paymentMethods
			= ListContainer.of(new ArrayList<PaymentMethod>()); 
	private final ListContainer<CallOptionals> optionals
			= ListContainer.of(new ArrayList<CallOptionals>());
	
	// Payment details
	private long costCenterId;
	private long projectId;
	private String note;
	/**
	 * When non-empty, payment lists are requested with this key instead of with no argument.
	 */
	private String selectedPaymentKey;
	
	private Dialogs dialogs;
	
	/**
	 * Without pick-up info there is nothing to confirm, so the user is sent to the main screen and
	 * this activity ends before any view or controller is built; onDestroy and onResume must cope
	 * with that early exit.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final PickUpInfo info = Model.getPickUpInfo();
		if (info == null) {
			final Intent intent = new Intent(this, UserMainActivity.class);
			startActivity(intent);
			finish();
		} else {
			// Must run before setContentView; the overlay lets the map draw under the translucent
			// action bar, which is why the map gets top padding later.
			requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
			
			getSupportActionBar().setIcon(R.drawable.logosemi);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			
			this.controller = new ConfirmAddressController();
			// Controller replies reach handleMessage through this handler, created on the main
			// thread.
			this.controller.addOutboxHandler(new Handler(this));
			
			this.dialogs = new Dialogs(this);
			// A plain main-thread handler used to move model events onto the main thread.
			this.handler = new Handler();
			
			getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.snowAlpha)));
			ActivityUtils.setActionBarTitle(this, getString(R.string.startAddress), 22);
			
			setContentView(R.layout.activity_confirmaddress);
			
			findViewById(R.id.buttonConfirmCall).setOnClickListener(this);
			this.additionalInfo = (TextView) findViewById(R.id.additionalInfo);
			this.paymentsTextView = (TextView) findViewById(R.id.payments);
			this.optionalsTextView = (TextView) findViewById(R.id.optionals);
			
			this.userPinMapFragment = (UserPinMapFragment)
					getSupportFragmentManager().findFragmentById(R.id.userPinMapFragment);
			final GoogleMap map = this.userPinMapFragment.getMap(); 
			
			// The pin image is halved on both sides, so an 80 by 120 pixel image becomes 40 by 60,
			// and kept for setMarkerPosition.
			this.bmp = BitmapFactory.decodeResource(getResources(), R.drawable.pindown_bevel);
			this.bmp = Bitmap.createScaledBitmap(
				this.bmp, (int) (this.bmp.getWidth() * 0.5),
				(int) (this.bmp.getHeight() * 0.5), false
			);
			
			// The map is only a preview: gestures and controls are off, and taps go to the
			// clickableMap view, which opens FineTuneMapActivity.
			map.getUiSettings().setAllGesturesEnabled(false);
			map.getUiSettings().setMyLocationButtonEnabled(false);
			map.getUiSettings().setZoomControlsEnabled(false);
			
			// Returning true consumes marker taps, so the map skips its default marker behaviour
			// such as centring on it or showing an info window.
			map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
				
				@Override
				public boolean onMarkerClick(final Marker marker) {
					return true;
				}
			});
			
			this.cityTextView = (TextView) findViewById(R.id.cityTextView);
			this.textViewAddress = (TextView) findViewById(R.id.textViewAddress);
			
			// Additional info may be null; the row then keeps the text from the layout.
			final String info1 = info.getAdditionalInfo();
			if (info1 != null) {
				this.additionalInfo.setText(Strings.ellipsize(info1, MAX_TEXTVIEW_CHARS));
			}
			
			this.textViewAddress.setText(info.getAddressLine());
			this.cityTextView.setText(info.getCity());
			
			// Callbacks
			Model.getInstance().addListener(this);
			findViewById(R.id.addressRow).setOnClickListener(this);
			findViewById(R.id.PaymentsRow).setOnClickListener(this);
			findViewById(R.id.OptionalsRow).setOnClickListener(this);
			findViewById(R.id.addressReferenceRow).setOnClickListener(this);
			findViewById(R.id.buttonAdjustMap).setOnClickListener(this);
			findViewById(R.id.clickableMap).setOnClickListener(this);
			
			this.confirmActivityWhiteLayout = findViewById(R.id.confirmActivityWhiteLayout);
			// Posted so it runs after layout, when the white panel has a measured height; the
			// padding keeps the map's centre between the overlaid action bar and the panel, so the
			// pin lands in the visible part.
			this.confirmActivityWhiteLayout.post(new Runnable() {
				
				@Override
				public void run() {
					final Resources resources = getResources();
					final int actionBarHeight = resources.getDimensionPixelSize(R.dimen.abs__action_bar_default_height);
					map.setPadding(0, actionBarHeight, 0, 
							confirmActivityWhiteLayout.getHeight());
				}
			});
			
			// Both rows start with a loading placeholder until handleMessage replaces it with an
			// edit or reload fragment; state loss is allowed so the commit does not throw after
			// state has been saved.
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.editPaymentFrame, new LoadingFragment())
					.add(R.id.editOptionalsFrame, new LoadingFragment())
					.commitAllowingStateLoss();
			
			this.bmpMyLocation = BitmapDescriptorFactory.fromResource(R.drawable.mylocation);
			// Places the my-location marker at the original pin with a zero radius; it must exist
			// here because getOptionals and getPaymentMethodsThenOptionals read myLocationPoint,
			// and onResume may call them next.
			setMyPosition(info.getOriginalPinPoint(), 0.0f);
		}
	}
	
	/**
	 * Re-centres on the adjusted pin and reloads each list that is empty or a fallback, with one
	 * combined request when both need it, then starts location updates, which onPause stops.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		this.isCanceling = false;
		
		final PickUpInfo info = Model.getPickUpInfo();
		if (info != null) {
			setUpCamera(info.getAdjustedPinPoint());
			
			if (paymentMethods.isFallbackOrEmpty() && optionals.isFallbackOrEmpty()) {
				cleanPaymentMethods();
				cleanOptionals();
				getPaymentMethodsThenOptionals();
			} else if (paymentMethods.isFallbackOrEmpty()) {
				cleanPaymentMethods();
				getPaymentMethods();
			} else if (optionals.isFallbackOrEmpty()) {
				cleanOptionals();
				getOptionals();
			}
			GPSReceiver.startGps(this);
		} else {
			// Pick-up info can be cleared while this screen is in the background; with none left,
			// the screen closes.
			finish();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		GPSReceiver.stopGps();
	}
	
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		final MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.usermainactivity, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Sets the camera position on the given focus point.
	 */
	private void setUpCamera(final LatLng focus) {
		// Jumps at once so the map is already at the point; the animated centring in centerMap
		// follows.
		userPinMapFragment.getMap().moveCamera(
				CameraUpdateFactory.newLatLngZoom(focus, 18f));
		
		final View confirmAddressBaseLayout = findViewById(R.id.confirmAddressBaseLayout);
		// A height of 0 means layout has not happened, so centring waits for the first camera
		// change, which the jump above produces; the listener removes itself so later camera moves
		// do not re-centre.
		final int mapHeight = confirmAddressBaseLayout.getHeight();
		if (mapHeight > 0) {
			// Center map right now
			centerMap(focus);
		} else {
			userPinMapFragment.getMap().setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
				
				@Override
				public void onCameraChange(CameraPosition position) {
					centerMap(focus);
					userPinMapFragment.getMap().setOnCameraChangeListener(null);
				}
			});
		}
	}
	
	/**
	 * Animates the camera to the focus point. After the map is moved
	 * (or the animation is cancelled), the marker is placed there.
	 */
	private void centerMap(final LatLng focus) {
		// Both callbacks place the marker, so the pin ends at the focus point even when another
		// camera move interrupts the 200 ms animation.
		final GoogleMap.CancelableCallback cancelableCallback = new GoogleMap.CancelableCallback() {
			
			@Override
			public void onFinish() {
				setMarkerPosition(focus);
			}
			
			@Override
			public void onCancel() {
				setMarkerPosition(focus);
			}
		};
	
		final GoogleMap map = userPinMapFragment.getMap();
		map.animateCamera(
				CameraUpdateFactory.newLatLngZoom(focus, 18f),
				200, cancelableCallback
		);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// controller is null when onCreate left early without pick-up info.
		if (this.controller != null) {
			this.controller.dispose();
		}
		Model.getInstance().removeListener(this);
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean result = false;
		// Home goes up to the parent activity; the load-address item opens PlacesActivity without
		// waiting for a result.
		switch (item.getItemId()) {
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			result = true;
			break;
		case R.id.action_loadAddress:
			final Intent intent = new Intent(this, PlacesActivity.class);
			startActivity(intent);
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	/**
	 * Update the marker position and create a new marker if needed.
	 * @param latLng The LatLng to place the marker.
	 */
	private void setMarkerPosition(LatLng latLng) {
		// A new descriptor is made from the scaled bitmap on each call and applied to both new and
		// existing markers.
		final BitmapDescriptor bmpPin = BitmapDescriptorFactory.fromBitmap(bmp);
		
		// Only one pin marker is kept: the first call creates it and later calls move it.
		if (this.marker == null) {
			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.position(latLng);
			markerOptions.icon(bmpPin);
			this.marker = userPinMapFragment.getMap().addMarker(markerOptions);
		} else {
			this.marker.setPosition(latLng);
			this.marker.setIcon(bmpPin);
		}
	}
	
	private void editAdditionalInfo() {
		final EditAddressReferenceDialog dialog = new EditAddressReferenceDialog();
		FragmentUtils.show(dialog, this, "editAdditionalInfoDialog");
	}
	
	@Override
	public void onAddressReferenceChanged(final String newReference) {
		final PickUpInfo pickUpInfo = Model.getPickUpInfo();
		if (pickUpInfo != null) {
			pickUpInfo.setAdditionalInfo(newReference);
		}
		additionalInfo.setText(Strings.ellipsize(newReference, MAX_TEXTVIEW_CHARS));
	}
	
	private void editPaymentMethods() {
		final EditPaymentsDialog dialog = new EditPaymentsDialog();
		
		final Bundle arguments = new Bundle();
		// The current payment list goes to the dialog under the key paymentMethods.
		arguments.putParcelableArrayList("paymentMethods", this.paymentMethods.getArrayList());
		dialog.setArguments(arguments);
		
		FragmentUtils.show(dialog, this, "editPaymentsDialog");
	}
	
	private void editOptionals() {
		final Intent intent = new Intent(this, OptionalsActivity.class);
		intent.putParcelableArrayListExtra("optionals", this.optionals.getArrayList());
		// The chosen values come back in onActivityResult under SELECT_OPTIONALS and are merged by
		// updateOptionals.
		startActivityForResult(intent, SELECT_OPTIONALS);
	}
	
	@Override
	public void onSelectedPaymentsChanged() {
		PaymentMethod selectedExclusivePaymentMethod = null;
		
		final ArrayList<PaymentMethod> methodList = this.paymentMethods.getArrayList();
		for (PaymentMethod pm : methodList) {
			if (pm.isExclusive() && pm.isSelected()) {
				selectedExclusivePaymentMethod = pm;
				break;
			}
		}
		final boolean alternativeY = selectedExclusivePaymentMethod != null && selectedExclusivePaymentMethod.getEmployeeId() > 0L;

		if (alternativeY) {
			// Load the info needed to show
			final long[] costCenterIds = selectedExclusivePaymentMethod.getCostCenterIds();
			final String[] costCenterNames = selectedExclusivePaymentMethod.getCostCenterNames();
			final long[] projectIds = selectedExclusivePaymentMethod.getProjectIds();
			final String[] projectNames = selectedExclusivePaymentMethod.getProjectNames();
			
			final PaymentMethod.NoteConfig noteConfig = selectedExclusivePaymentMethod.getNoteConfig();
			
			// bypass activity
			final boolean bypassOk = costCenterIds.length == 1 && projectIds.length <= 1
					&& !noteConfig.shouldShowNote();
			if (bypassOk) {
				// costCenterIds has length 1 here, so index 0 exists; projectNames is read only
				// when a project id exists.
				costCenterId = costCenterIds[0];
				
				final boolean oneProject = projectIds.length > 0;
				projectId = oneProject ? projectIds[0] : -1L;
				note = null;
				
				String ccname = costCenterNames[0];
				ccname = Strings.ellipsize(ccname, 30);
				String pname = null;
				if (oneProject) {
					pname = projectNames[0];
					pname = Strings.ellipsize(pname, 30);
				}
				String paymentStr = makeCostCenterAndProjectStr(ccname, pname, projectId);
				updatePaymentMethodText(paymentStr);
			} else {
				// Show corporate additional info activity
				final Intent intent = new Intent(this, CorporateAdditionalInfoActivity.class);
				intent.putExtra("title", selectedExclusivePaymentMethod.getName());
				intent.putExtra("costCenterIds", costCenterIds);
				intent.putExtra("costCenterNames", costCenterNames);
				intent.putExtra("projectIds", projectIds);
				intent.putExtra("projectNames", projectNames);
				intent.putExtra("showNote", noteConfig.shouldShowNote());
				intent.putExtra("noteMinLength", noteConfig.getMinLength());
				intent.putExtra("noteMaxLength", noteConfig.getMaxLength());
				
				// Send already selected information
	
				// If there is only one cost center/project, it means
				// we should not make the user select another value.
				intent.putExtra("costCenterId",
					costCenterIds.length == 1
					? costCenterIds[0] 
					: this.costCenterId);
				
				// A single project is preselected; with none or several, the stored projectId is
				// sent, which is 0 or -1 when nothing was chosen.
				intent.putExtra("projectId",
					projectIds.length == 1
					? projectIds[0] 
					: this.projectId);
				
				intent.putExtra("note", this.note);
				// The result is handled in onActivityResult under
				// CORPORATE_ADDITIONAL_INFO_REQUEST, which stores the choice or reloads the
				// payments.
				startActivityForResult(intent, CORPORATE_ADDITIONAL_INFO_REQUEST);
			}
		} else {
			updatePaymentMethodText();
		}
	}

	private void updatePaymentMethodText() {
		updatePaymentMethodText(null);
	}
	
	/**
	 * Joins the selected names with ", " and appends toAppend directly, so the corporate suffix,
	 * which starts with a space, gives text like "Card (CC, P)"; with nothing selected the row
	 * shows the loading text for an empty list and a prompt to select otherwise.
	 */
	private void updatePaymentMethodText(String toAppend) {
		final StringBuilder builder = new StringBuilder();
		final ArrayList<PaymentMethod> methodList = this.paymentMethods.getArrayList();
		for (PaymentMethod pm : methodList) {
			if (pm.isSelected()) {
				if (builder.length() > 0) {
					builder.append(", ");
				}
				builder.append(pm.getName());
			}
		}
		
		if (!Strings.isNullOrEmpty(toAppend)) {
			builder.append(toAppend);
		}
		
		final String text;
		if (builder.length() > 0) {
			text = builder.toString();
		} else {
			if (this.paymentMethods.isEmpty()) {
				text = getString(R.string.loadingPaymentMethods);
			} else {
				text = getString(R.string.paymentMethodsPleaseSelect);
			}
		}
		paymentsTextView.setText(Strings.ellipsize(text, MAX_TEXTVIEW_CHARS));
	}
	
	private void updateOptionalsText() {
		updateOptionalsText(null);
	}
	
	/**
	 * Lists every selected value across all option groups, joined with ", "; the empty-text rules
	 * match updatePaymentMethodText, so an empty list reads as still loading.
	 */
	private void updateOptionalsText(String toAppend) {
		final StringBuilder builder = new StringBuilder();
		final ArrayList<CallOptionals> optionalsList = this.optionals.getArrayList();
		for (CallOptionals optionals1 : optionalsList) {
			final Set<CallOptionals.CallOptionalValue> values = optionals1.getValues();
			for (CallOptionals.CallOptionalValue value : values) {
				if (value.isSelected()) {
					if (builder.length() > 0) {
						builder.append(", ");
					}
					builder.append(value.getName());
				}
			}
		}

		if (!Strings.isNullOrEmpty(toAppend)) {
			builder.append(toAppend);
		}
		
		final String text;
		if (builder.length() > 0) {
			text = builder.toString();
		} else {
			if (this.optionals.isEmpty()) {
				text = getString(R.string.loadingOptionals);
			} else {
				text = getString(R.string.optionalsPleaseSelect);
			}
		}
		optionalsTextView.setText(Strings.ellipsize(text, MAX_TEXTVIEW_CHARS));
	}
	
	private void confirmCallClicked() {
		final PickUpInfo info = Model.getPickUpInfo();
		// A missing pick-up or an address of at most three characters, such as "abc", stops here
		// with a prompt.
		if (info == null || Strings.nullToEmpty(info.getAddress()).length() <= 3) {
			Toast.makeText(this, R.string.enterAddress, Toast.LENGTH_SHORT).show();
		} else {
			// Find out if there are any selected params
			boolean oneSelected = false;
			final ArrayList<PaymentMethod> paymentMethodsList = this.paymentMethods.getArrayList();
			// The loop ends at the first selected method; at least one must be selected before the
			// confirm dialog opens.
			for (int i = 0; i < paymentMethodsList.size() && !oneSelected; i++) {
				oneSelected |= paymentMethodsList.get(i).isSelected();
			}
			if (!oneSelected) {
				Toast.makeText(this, R.string.chooseHowYouWantToPay, Toast.LENGTH_SHORT).show();
			} else {
				showConfirmCallDialog();
			}
		}
	}
	
	private void showConfirmCallDialog() {
		final PickUpInfo info = Model.getPickUpInfo();
		
		final ConfirmCallDialog dialog = new ConfirmCallDialog();
		// The dialog gets the address and city of the current pick-up info to show back to the
		// user.
		dialog.setArguments(DialogArgumentUtil.getAddressAndCityArgs(info));
		FragmentUtils.show(dialog, this, "confirmCallDialog");
	}
	
	@Override
	public void addressConfirmed() {
		// Logs an analytics event before the request is sent.
		AppEventsLogger.newLogger(this).logEvent("calledTaxi");
		startCall();
	}
	
	/**
	 * Show the dialog for when the app is waiting for the call request
	 * result. This dialog has a countdown timer and a cancel button.
	 */
	private void showCallingDialog() {
		this.callingTaxisDialog = new CallingTaxisDialog();
		callingTaxisDialog.setArguments(
			DialogArgumentUtil.getTitleAndMessageArgs(R.string.justAMinute, R.string.locatingDrivers));
		// Back and outside taps do not close it; dismissCallingDialog closes it.
		callingTaxisDialog.setCancelable(false);
		
		FragmentUtils.show(this.callingTaxisDialog, this, "callingTaxiDialog");
	}
	
	@Override
	public void onCallCancelled() {
		// Set before the cancel command so that a failure reply arriving meanwhile is shown as a
		// cancellation in handleMessage; callCanceled clears it.
		this.isCanceling = true;
		
		// This progress dialog stays until callCanceled or a failure path dismisses it.
		this.dialogs.showProgressDialog(getString(R.string.wait), getString(R.string.cancelingCall), 0);
		dismissCallingDialog();
		// Cancel call
		controller.execute(112);
	}
	
	/**
	 * Starts the countdown shown in the calling dialog while
	 * waiting for the request result.
	 */
	private void setCallingDialogTimeout(int seconds) {
		// Only one timer runs at a time; a previous one is stopped before a new one starts.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		
		// Ticks every 2 seconds and shows the remaining time divided by 2000 ms, so for a
		// 30-second wait the first tick shows 15; onFinish does nothing, and the dialog stays
		// until a status arrives.
		countDownTimer = new CountDownTimer(seconds * 1_000, 2_000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				// callingTaxisDialog was set by showCallingDialog in startCall, before the reply
				// that starts this timer.
				callingTaxisDialog.setMessage(
					getString(R.string.locatingDriversWithCountdown, (millisUntilFinished / 2_000)));
			}
			
			@Override
			public void onFinish() {
			}
		};
		countDownTimer.start();
	}
	
	private void dismissCallingDialog() {
		// Dismisses the dialog allowing state loss and stops and clears the timer, so
		// setCallingDialogTimeout later starts fresh.
		if (this.callingTaxisDialog != null) {
			this.callingTaxisDialog.dismissAllowingStateLoss();
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}
	
	private String getSelectedPaymentsString() {
		// Concatenates the keys of all selected methods in list order; the result goes to
		// TaxiCall.setPaymentMethods.
		String ids = "";
		
		final ArrayList<PaymentMethod> paymentMethodsList = this.paymentMethods.getArrayList();
		for (PaymentMethod pm : paymentMethodsList) {
			if (pm.isSelected()) {
				ids += pm.getKey();
			}
		}
		
		return ids;
	}
	
	private String getSelectedOptionalsString() {
		// Joins the keys of all selected values with commas and drops the last one: keys a and b
		// give "a,b," and then "a,b"; nothing selected gives an empty string.
		String ids = "";
		
		final ArrayList<CallOptionals> optionalsList = this.optionals.getArrayList();
		for (CallOptionals co : optionalsList) {
			final Set<CallOptionals.CallOptionalValue> values = co.getValues();
			for (CallOptionals.CallOptionalValue cov : values) {
				if (cov.isSelected()) {
					ids += cov.getKey() + ",";
				}
			}
		}
		
		final int length = ids.length();
		if (length > 0) {
			ids = ids.substring(0, length - 1);
		}
		
		return ids;
	}
	
	/**
	 * Send the call information to the controller.
	 */
	private void startCall() {
		// Reset so a later failure reply is treated as a failure, not a cancel.
		this.isCanceling = false;
		
		// Pick-up info was checked by confirmCallClicked before the confirm dialog opened.
		final PickUpInfo info = Model.getPickUpInfo();
		
		final TaxiCall intent = new TaxiCall();
		// The coordinates sent are those of the adjusted pin, not the original one.
		intent.setLatitude(info.getAdjustedPinPoint().latitude);
		intent.setLongitude(info.getAdjustedPinPoint().longitude);
		intent.setVenue(info.getAddress());
		intent.setNumber(info.getNumber());
		intent.setAdditionalInfo(info.getAdditionalInfo());
		intent.setPaymentMethods(getSelectedPaymentsString());
		intent.setCity(info.getCity());
		intent.setPostalCode(info.getPostalCode());
		
		// The employee of the first selected payment method
		final ArrayList<PaymentMethod> paymentMethodsList = this.paymentMethods.getArrayList();
		// Only the first selected method supplies the employee id; the corporate fields below go
		// out only when it is above 0.
		for (PaymentMethod pm : paymentMethodsList) {
			if (pm.isSelected()) {
				intent.setEmployeeId(pm.getEmployeeId());
				break;
			}
		}
		
		if (intent.getEmployeeId() > 0L) {
			intent.setCostCenterId(costCenterId);
			intent.setProjectId(projectId);
			intent.setNote(note);
		}
		
		intent.setOptionals(getSelectedOptionalsString());
		
		// The dialog is shown before the request so a quick reply can dismiss it.
		showCallingDialog();
		// Start call
		controller.execute(111, intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on the request code; other request or result codes are ignored.
		if (requestCode == CORPORATE_ADDITIONAL_INFO_REQUEST) {
			if (resultCode == RESULT_OK) {
				Log.d(TAG, "Corporate additional info request returned OK");
				
				// Retrieve the additional info
				costCenterId = data.getLongExtra("costCenterId", -1);
				projectId = data.getLongExtra("projectId", -1);
				note = data.getStringExtra("note");
				
				// Display for user
				final String costCenterName = data.getStringExtra("costCenterName");
				final String projectName = data.getStringExtra("projectName");
				
				final String costCenterAndProjectStr = makeCostCenterAndProjectStr(costCenterName, projectName, projectId); 
				updatePaymentMethodText(costCenterAndProjectStr);
			} else if (resultCode == RESULT_CANCELED) {
				Log.d(TAG, "Corporate additional info request returned CANCELED");
				
				// costCenterId stays 0 until a corporate choice is stored, so cancelling the first
				// time clears the selection by reloading the list, while an earlier choice is
				// kept.
				if (costCenterId < 1) {
					// This probably means the user selected this option the first time
					// Need to reset the choice
					resetPaymentMethods();
				}
			}
		} else if (requestCode == REGISTER_PAYMENT_REQUEST) {
			if (resultCode == RESULT_OK) {
				Log.d(TAG, "Payment method registration request returned OK");
				
				// Keep the returned payment key, used when requesting the payment methods again
				selectedPaymentKey = data.getStringExtra("response");
				// Reloading brings in the new method; a cancelled registration also reloads, which
				// drops any selection made before it.
				resetPaymentMethods();
			} else if (resultCode == RESULT_CANCELED) {
				Log.d(TAG, "Payment method registration request returned CANCELED");
				resetPaymentMethods();
			}
		} else if (requestCode == SELECT_OPTIONALS) {
			if (resultCode == RESULT_OK) {
				Log.d(TAG, "Optionals selection request returned OK");
				
				// The returned groups are merged by updateOptionals rather than replacing the
				// list.
				final ArrayList<CallOptionals> selectedOptionals = 
						data.getExtras().getParcelableArrayList("selectedOptionals");
				Log.d(TAG, "selectedOptionals: '" + selectedOptionals + "'");
				
				updateOptionals(selectedOptionals);
			} else if (resultCode == RESULT_CANCELED) {
				Log.d(TAG, "Optionals selection request returned CANCELED");
			}
		}
	}
	
	/**
	 * Copies the selected flag from returned values into the current list: groups match by equals
	 * and values by key, so values without a match keep their state and returned values absent
	 * here are ignored; the row text is then rebuilt.
	 */
	private void updateOptionals(final ArrayList<CallOptionals> selectedOptionals) {
		final ArrayList<CallOptionals> optionalsList = this.optionals.getArrayList();
		for (CallOptionals oAck : optionalsList) {
			for (CallOptionals oSel : selectedOptionals) {
				if (oAck.equals(oSel)) {
					for (CallOptionals.CallOptionalValue optValAck : oAck.getValues()) {
						for (CallOptionals.CallOptionalValue optValSel : oSel.getValues()) {
							if (optValAck.getKey().equals(optValSel.getKey())) {
								optValAck.setSelected(optValSel.isSelected());
							}
						}
					}
				}
			}
		}

		updateOptionalsText();
	}
	
	/**
	 * Builds the suffix shown after the payment names: ("CC", "P", 7) gives " (CC, P)", and a
	 * projectId of 0 or less gives " (CC)".
	 */
	private String makeCostCenterAndProjectStr(String costCenterName, String projectName, long projectId) {
		return (" (" + costCenterName + (projectId > 0 ? ", " + projectName : "") + ")");
	}
	
	@Override
	public boolean handleMessage(final Message msg) {
		boolean result = true;
		switch (msg.what) {
		// Both codes carry the AddressInputInfo that could not be used and end the address search
		// progress.
		case 206:
		case 208:
			// Dismiss progress dialog
			this.dialogs.dismissProgressDialog();
			
			// Show status message
			this.dialogs.showInvalidAddressDialog((AddressInputInfo) msg.obj);
			break;
		case 207:
			Log.d(TAG, "Received search address results");
			this.dialogs.dismissProgressDialog();
			
			@SuppressWarnings("unchecked")
			final List<Address> results = (List<Address>) msg.obj;
			
			final SearchAddressResultDialog dialog = new SearchAddressResultDialog();

			final Bundle arguments = new Bundle();
			// The address list is converted with SerializationUtil.getArrayList before going into
			// the bundle as a Serializable.
			arguments.putSerializable("addresses", SerializationUtil.getArrayList(results));
			dialog.setArguments(arguments);
			
			FragmentUtils.show(dialog, this, "searchResultsDialog");
			break;
		case 218:
			// A successful start carries the call, whose wait time drives the countdown.
			final TaxiCall call = (TaxiCall) msg.obj;
			onStartCallOk(call);
			break;
		case 219:
			// A failure while canceling is reported as a cancellation; otherwise a String payload
			// is passed on as the status that errorOnCall checks.
			if (this.isCanceling) {
				callCanceled();
			} else {
				if (msg.obj != null && msg.obj instanceof String) {
					final String status = (String) msg.obj;
					onStartCallFailed(status);
				} else {
					onStartCallFailed();
				}
			}
			break;
		case 220:
			callCanceled();
			break;
		case 238:
		case 239:
			// Replies 238 and 239 carry the optionals; items are added even while finishing, and
			// only the fragment swap is skipped then.
			final Set<CallOptionals> optionalsGot = (Set<CallOptionals>) msg.obj;
			optionals.addAll(optionalsGot);
			
			updateOptionalsText();
			
			// Do not even attempt to change the fragment if the activity
			// is finishing. This is to avoid annoying exceptions
			if (!isFinishing()) {
				// 238 marks a server list and swaps in EditFragment; 239 marks a fallback list,
				// swaps in ReloadFragment and tells the user to check the connection.
				if (msg.what == 238) {
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.editOptionalsFrame, new EditFragment())
							.commitAllowingStateLoss();
					this.optionals.setCameFromServer();
				}
				
				// Fallback
				if (msg.what == 239) {
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.editOptionalsFrame, new ReloadFragment())
							.commitAllowingStateLoss();
					this.optionals.setAsFallback();
					
					Toast.makeText(this, R.string.errorCheckYourInternet, Toast.LENGTH_LONG).show();
				}
			}
			
			break;
		case 235:
		case 240:
			// Same handling as the optionals above, with 235 as the server reply and 240 as the
			// fallback.
			final Set<PaymentMethod> paymentsGot = (Set<PaymentMethod>) msg.obj;
			paymentMethods.addAll(paymentsGot);

			updatePaymentMethodText();
			
			// Do not even attempt to change the fragment if the activity
			// is finishing. This is to avoid annoying exceptions
			if (!isFinishing()) {
				if (msg.what == 235) {
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.editPaymentFrame, new EditFragment())
							.commitAllowingStateLoss();
					this.paymentMethods.setCameFromServer();
				}
				
				// Fallback
				if (msg.what == 240) {
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.editPaymentFrame, new ReloadFragment())
							.commitAllowingStateLoss();
					this.paymentMethods.setAsFallback();
					
					Toast.makeText(this, R.string.errorCheckYourInternet, Toast.LENGTH_LONG).show();
				}
			}
			break;
		default:
			result = false;
		}
		return result;
	}
	
	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.addressRow:
			editAddress(Model.getInstance().getLastAddressInputInfo());
			break;
		case R.id.PaymentsRow:
			// This is to avoid some races
			if (this.paymentMethods.isEmpty()) {
				Toast.makeText(this, R.string.loading_waitALittleMore, Toast.LENGTH_LONG).show();
				resetPaymentMethods();
			} else if (this.paymentMethods.onlyOneFromServer()) {
				// If there is only one payment method, this makes no sense
				Toast.makeText(this, R.string.paymentMethodAvailabilityMessage, Toast.LENGTH_LONG).show();
			} else if (this.paymentMethods.onlyOneFallback()) {
				// Fallback mode only! Special situation:
				// If payment methods and optionals have only one
				// element each, assume this is the desired action
				if (this.optionals.onlyOneFallback()) {
					// Reload both
					cleanPaymentMethods();
					cleanOptionals();
					getPaymentMethodsThenOptionals();
				} else {
					// Here it is the same as the first if
					resetPaymentMethods();
				}
			} else {
				editPaymentMethods();
			}
			break;
		case R.id.OptionalsRow:
			// This is to avoid some races
			if (this.optionals.isEmpty()) {
				Toast.makeText(this, R.string.loading_waitALittleMore, Toast.LENGTH_LONG).show();
				resetOptionals();
			} else if (this.optionals.onlyOneFromServer()) {
				// If this is the only one, and there is no option, show Toast
				final boolean disableZoom = this.optionals.getArrayList().get(0).getValues().size() == 1;
				if (disableZoom) {
					Toast.makeText(this, R.string.optionalsAvailabilityMessage, Toast.LENGTH_LONG).show();
				} else {
					editOptionals();
				}
			} else if (this.optionals.onlyOneFallback()) {
				// Fallback mode only! Special situation:
				// If payment methods and optionals have only one
				// element each, assume this is the desired action
				if (this.paymentMethods.onlyOneFallback()) {
					// Reload both
					cleanPaymentMethods();
					cleanOptionals();
					getPaymentMethodsThenOptionals();
				} else {
					// Here it is the same as the first if
					resetOptionals();
				}
			} else {
				editOptionals();
			}
			break;
		case R.id.addressReferenceRow:
			editAdditionalInfo();
			break;
		case R.id.buttonConfirmCall:
			confirmCallClicked();
			break;
		case R.id.clickableMap:
		case R.id.buttonAdjustMap:
			// The map and the adjust button both open FineTuneMapActivity.
			adjustMap();
			break;
		default:
		}
	}
	
	private void adjustMap() {
		final Intent intent = new Intent(this, FineTuneMapActivity.class);
		startActivity(intent);
	}
	
	@Override
	public void editAddress(final AddressInputInfo inputInfo) {
		final EditAddressDialog editAddressDialog = new EditAddressDialog();
		if (inputInfo != null) {
			final Bundle args = new Bundle();
			args.putSerializable("inputInfo", inputInfo);
			editAddressDialog.setArguments(args);
		}
		
		FragmentUtils.show(editAddressDialog, this, "editAddressDialog");
	}
	
	private void pickUpInfoChanged(final PickUpInfo info) {
		// Compares the shown pin with the new original pin point: more than 100 meters closes the
		// screen, otherwise the rows refresh and the camera re-centres; a move of 150 m finishes,
		// a move of 40 m updates.
		if (info != null) {
			float[] results = new float[1];
			if (this.marker == null) {
				// First time! Let it stay here.
				results[0] = 0;
			} else {
				// Calculate the distance between the previous
				// pick up point and the new one. If it is very
				// short, update the interface. Else, go back
				// to the main activity.
				final double lat1 = marker.getPosition().latitude;
				final double lng1 = marker.getPosition().longitude;
				final double lat2 = info.getOriginalPinPoint().latitude;
				final double lng2 = info.getOriginalPinPoint().longitude;
				
				// distanceBetween writes the distance in meters into results[0].
				Location.distanceBetween(lat1, lng1, lat2, lng2, results);
			}
			
			if (results[0] > 100) {
				// The pick up point has moved too far away
				// from the previous one: leave this screen.
				finish();
			} else {
				this.textViewAddress.setText(info.getAddressLine());
				this.cityTextView.setText(info.getCity());
				this.additionalInfo.setText(Strings.ellipsize(info.getAdditionalInfo(), MAX_TEXTVIEW_CHARS));
				setUpCamera(info.getOriginalPinPoint());
			}
		}
	}
	
	/**
	 * Show the no driver found dialog.
	 */
	private void driverNotFound() {
		// Dismiss calling dialog
		dismissCallingDialog();
		
		final Integer messageResId = R.string.noTaxiAvailableTryAgainMessage;
		// Reached for call statuses 2 and 3 through callUpdated, after the calling dialog closes.
		final CustomOkDialog dialog = new CustomOkDialog();
		dialog.setArguments(DialogArgumentUtil.getTitleAndMessageArgs(R.string.noTaxiAvailable, messageResId));
		FragmentUtils.show(dialog, this, "driverNotFoundDialog");
	}
	
	/**
	 * Return to UserMainActivity with a job to be loaded into the taxi tracker. 
	 * 
	 * @param taxiJobId Taxi job id
	 */
	private void driverSelected(final Long taxiJobId) {
		// Dismiss the calling dialog
		dismissCallingDialog();
		
		AppEventsLogger.newLogger(this).logEvent("gotTaxi");
		
		// Go to main activity and track taxi
		final Intent i = new Intent(this, UserMainActivity.class);
		// The job id travels as a Long extra named loadJob; finishing removes this screen from the
		// task.
		i.putExtra("loadJob", taxiJobId);
		startActivity(i);
		finish();
	}
	
	private void onStartCallFailed(final String status) {
		Log.d(TAG, "on start call failed");
		// Closes any progress dialog and the calling dialog before errorOnCall shows the message.
		this.dialogs.dismissProgressDialog();
		dismissCallingDialog();
		errorOnCall(status);
	}
	
	private void onStartCallFailed() {
		onStartCallFailed(null);
	}
	
	/**
	 * Started the call successfully. The message has to be shown and it may still be canceled.
	 * 
	 * @param taxiCall The started call.
	 */
	private void onStartCallOk(TaxiCall taxiCall) {
		// setCallingDialogTimeout treats the wait time as seconds.
		setCallingDialogTimeout(taxiCall.getWaitTime());
	}
	
	private void errorOnCall() {
		errorOnCall(null);
	}
	
	private void errorOnCall(final String status) {
		// Defaults to a connection message; the statuses PAYMENT_UNAVAILABLE and
		// OPTIONALS_UNAVAILABLE pick their own messages and reload the matching list, dropping the
		// old selection, while any other status keeps the default.
		int messageResId = R.string.lostConnectionCheckInternet;
		if (!Strings.isNullOrEmpty(status)) {
			if (status.equals("PAYMENT_UNAVAILABLE")) {
				Log.d(TAG, "errorOnCall payment unavailable");
				messageResId = R.string.paymentUnavailable;
				resetPaymentMethods();
			} else if (status.equals("OPTIONALS_UNAVAILABLE")) {
				Log.d(TAG, "errorOnCall optionals unavailable");
				messageResId = R.string.optionalsUnavailable;
				resetOptionals();
			}
		}
		
		dismissCallingDialog();
		
		final CustomOkDialog customOkDialog = new CustomOkDialog();
		customOkDialog.setArguments(DialogArgumentUtil.getTitleAndMessageArgs(R.string.error, messageResId));
		FragmentUtils.show(customOkDialog, this, "internetErrorDialog");
	}
	
	private void callCanceled() {
		// Ends a cancellation: clears the flag so later failures show as errors, closes the
		// progress dialog from onCallCancelled and confirms success.
		this.isCanceling = false;
		
		this.dialogs.dismissProgressDialog();
		
		final CustomOkDialog customOkDialog = new CustomOkDialog();
		customOkDialog.setArguments(DialogArgumentUtil.getTitleAndMessageArgs(R.string.success, R.string.callCancelled));
		FragmentUtils.show(customOkDialog, this, "callCanceledDialog");
	}
	
	/**
	 * Decide what to do based on the call status and
	 * where the user is right now.
	 *
	 * @param call The call.
	 */
	@SuppressWarnings("synthetic-access")
	private void callUpdated(final TaxiCall call) {
		final int status = call.getCallStatus();
		// Statuses 0 and 1 keep the progress dialog; every other value closes it first, including
		// values the switch ignores.
		if (status != 0 && status != 1) {
			dialogs.dismissProgressDialog();
		}
		
		// 5 ends as cancelled, 2 and 3 as no driver found, 4 opens tracking for the job and 6
		// shows a generic error; 0 and 1 change nothing.
		switch (status) {
		case 5:
			callCanceled();
			break;
		case 2:
		case 3:
			driverNotFound();
			break;
		case 4:
			driverSelected(call.getTaxiJobId());
			break;
		case 6:
			Log.d(TAG, "Status error.");
			errorOnCall();
			break;
		case 0:
		case 1:
			break;
		}
	}
	
	@Override
	public void onModelStateUpdated(final int event, final Object object) {
		switch (event) {
		// Events 4 and 3 are posted to handler, which was created in onCreate on the main thread.
		// Event 11 runs directly in the caller's thread.
		case 4:
			// Call status updated
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					callUpdated((TaxiCall) object);
				}
			});
			break;
		case Model.EVENT_PICKUP_INFO_SET:
			// Pick up changed
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					// The progress dialog from onNewAddress closes once the new pick-up info
					// arrives.
					dialogs.dismissProgressDialog();
					pickUpInfoChanged((PickUpInfo) object);
				}
			});
			break;
		case 11:
			// Pick up changed too far
			pickUpChangedTooFar((PickUpInfo) object);
		// Event 11 falls through to this return, which ends the method as a break would.
		default:
			return;
		} 
	}
	
	private void pickUpChangedTooFar(final PickUpInfo farPickUpInfo) {
		// Copies each pick-up field into the dialog's arguments so the dialog can rebuild the far
		// pick-up info.
		this.dialogs.dismissProgressDialog();
		
		final TooFarAddressDialog dialog = new TooFarAddressDialog();
		
		final Bundle arguments = new Bundle();
		arguments.putParcelable("originalPinPoint", farPickUpInfo.getOriginalPinPoint());
		arguments.putParcelable("adjustedPinPoint", farPickUpInfo.getAdjustedPinPoint());
		arguments.putString("city", farPickUpInfo.getCity());
		arguments.putString("postalCode", farPickUpInfo.getPostalCode());
		arguments.putString("address", farPickUpInfo.getAddress());
		arguments.putInt("number", farPickUpInfo.getNumber());
		arguments.putString("additionalInfo", farPickUpInfo.getAdditionalInfo());
		dialog.setArguments(arguments);
		
		FragmentUtils.show(dialog, this, "tooFarAddressDialog");
	}
	
	@Override
	public void tooFarAddressConfirmed(final PickUpInfo info) {
		// Stores the far pick-up info in the model and closes this screen instead of updating it
		// in place.
		Model.setPickUpInfo(info);
		finish();
	}
	
	@Override
	public void onNewAddressCanceled() {
		// Back to main screen only if
		// 1) There is a new addressInputInfo set to the model
		// 2) There is no pickUpInfo available.
		if (Model.getInstance().getLastAddressInputInfo() != null && Model.getPickUpInfo() == null) {
			// Redirect to UserMainActivity
			final Intent i = new Intent(this, UserMainActivity.class);
			startActivity(i);
			finish();
		}
	}

	@Override
	public void onNewInvalidAddress(final AddressInputInfo inputInfo) {
		dialogs.showInvalidAddressDialog(inputInfo);
	}
	
	@Override
	public void onNewAddress(final AddressInputInfo inputInfo) {
		// The progress dialog stays until a reply: handleMessage closes it for invalid addresses
		// or search results, and the pick-up event closes it for a found address.
		this.dialogs.showProgressDialog(getString(R.string.wait),
				getString(R.string.searchingAddress), 0);
		// Change address
		controller.execute(105, inputInfo);
	}
	
	private void resetPaymentMethods() {
		// Clears, then requests, so the row shows loading until the reply swaps the fragment
		// again.
		cleanPaymentMethods();
		getPaymentMethods();
	}
	
	private void cleanPaymentMethods() {
		// clear also drops the fallback flag, so the empty list reads as loading.
		this.paymentMethods.clear();
		updatePaymentMethodText();
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.editPaymentFrame, new LoadingFragment())
				.commitAllowingStateLoss();
	}
	
	private void getPaymentMethods() {
		// A key from payment registration selects request 133 with that key; otherwise request 126
		// is sent with no argument.
		if (!Strings.isNullOrEmpty(selectedPaymentKey)) {
			controller.execute(133, selectedPaymentKey);
		} else {
			controller.execute(126);
		}
	}
	
	private void resetOptionals() {
		cleanOptionals();
		getOptionals();
	}
	
	private void cleanOptionals() {
		this.optionals.clear();
		updateOptionalsText();
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.editOptionalsFrame, new LoadingFragment())
				.commitAllowingStateLoss();
	}
	
	private void getOptionals() {
		// Needs myLocationPoint, created in onCreate; the device position, not the pick-up pin, is
		// sent.
		controller.execute(134, myLocationPoint.getPosition());
	}
	
	private void getPaymentMethodsThenOptionals() {
		// One request for both lists; the key goes as null when unset, next to the device
		// position.
		controller.execute(
				135,
				new Object[] {
						Strings.emptyToNull(selectedPaymentKey),
						myLocationPoint.getPosition()
				});
	}
	
	/////////////////////////////////////////////////////////
	// Location
	/////////////////////////////////////////////////////////
	
	@Override
	public void onLocationChanged(final Location location) {
		// Each fix moves the marker and sets the circle radius to the reported accuracy in meters.
		final LatLng latlng =
				new LatLng(location.getLatitude(), location.getLongitude());
		final float accuracy = location.getAccuracy();
		setMyPosition(latlng, accuracy);
	}
	
	private void setMyPosition(final LatLng latlng, final float accuracy) {
		final GoogleMap map = userPinMapFragment.getMap();
		
		// Create or update accuracy circle
		if (myLocationAccuracy == null) {
			myLocationAccuracy = map.addCircle(MapsUtils.makeAccuracyCircle(latlng, accuracy));
		} else {
			myLocationAccuracy.setCenter(latlng);
			myLocationAccuracy.setRadius(accuracy);
		}
		
		// Create or update point
		if (myLocationPoint == null) {
			myLocationPoint = map.addMarker(MapsUtils.makeMyLocationMarker(latlng, bmpMyLocation));
		} else {
			myLocationPoint.setPosition(latlng);
		}
	}
	
	/**
	 * This class makes it hard to mistake fallback with non-fallback lists.
	 */
	private static class ListContainer<E> {
		private final ArrayList<E> arrayList;
		/**
		 * True after a fallback reply; clear and setCameFromServer reset it.
		 */
		private boolean isFallback = false;
		
		private ListContainer(final List<E> list) {
			// All reads and writes go through the list returned by SerializationUtil.getArrayList,
			// which getArrayList hands out.
			this.arrayList = SerializationUtil.getArrayList(list);
		}
		
		public static <G> ListContainer of(ArrayList<G> list) {
			return new ListContainer<G>(list);
		}
		
		public ArrayList<E> getArrayList() {
			return arrayList;
		}
		
		private void setAsFallback() {
			isFallback = true;
		}
		
		private void setCameFromServer() {
			isFallback = false;
		}
		
		/**
		 * Lets onResume reload a fallback list even when it has items.
		 */
		public boolean isFallbackOrEmpty() {
			return isFallback || arrayList.isEmpty();
		}
		
		public boolean isEmpty() {
			return arrayList.isEmpty();
		}
		
		public void addAll(final Collection<? extends E> collection) {
			arrayList.addAll(collection);
		}
		
		public void clear() {
			arrayList.clear();
			isFallback = false;
		}
		
		/**
		 * Tells one server item, where there is nothing to choose, apart from one fallback item,
		 * which the row taps treat as a reason to reload.
		 */
		public boolean onlyOneFromServer() {
			return !isFallback && arrayList.size() == 1;
		}
	
		public boolean onlyOneFallback() {
			return isFallback && arrayList.size() == 1;
		}
	}
}
