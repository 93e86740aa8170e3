/*
 * Declares everything the pick-up presenter may ask of a map screen, each with a default that does
 * nothing or returns an empty stream, false, or the absent address. A screen overrides only what
 * it shows. A call it leaves at the default is dropped, and a stream it leaves at the default
 * completes at once without events.
 */
package com.quavaro.presentation.pickup;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.quavaro.data.model.Banner;
import com.quavaro.data.model.CategoryInfo;
import com.quavaro.data.model.Point;
import com.quavaro.data.model.Popup;
import com.quavaro.data.model.RideAddress;
import com.quavaro.data.model.SpecialPickUp;

import java.util.List;

import kotlin.Pair;
import rx.Observable;

/**
 * The pick-up map as its presenter drives it. Two generations of the screen show it: the legacy
 * pick-up screen (address, GPS lock, special pick-up places) and the new one (pick-up and drop-off
 * card, click streams). Each screen answers the part it shows; the rest does nothing there.
 */
public interface PickUpView {
    // The new pick-up screen's streams and card.
    default Observable<RideAddress> pickUpClicks() { return Observable.empty(); }
    default Observable<RideAddress> dropOffClicks() { return Observable.empty(); }
    /**
     * The first of the pair is the pick-up and the second the drop-off; the presenter passes them
     * in that order to openRideSetup.
     */
    default Observable<Pair<RideAddress, RideAddress>> chooseCarClicks() { return Observable.empty(); }
    default Observable<Point> specialPickUpPointClicks() { return Observable.empty(); }
    default Observable<Point> specialPickUpPointSelections() { return Observable.empty(); }
    default Observable<Void> mapIdleEvents() { return Observable.empty(); }
    /**
     * The presenter reverse geocodes each position where a drag ended into the new pick-up and
     * marks it as chosen by hand.
     */
    default Observable<LatLng> mapDragFinishedEvents() { return Observable.empty(); }
    default Observable<Void> goToMyPositionClicks() { return Observable.empty(); }
    default Observable<Context> memberGetMemberClicks() { return Observable.empty(); }
    default Observable<Pair<RideAddress, RideAddress>> getRideInfoChanges() { return Observable.empty(); }
    /**
     * A screen with no pick-up of its own answers the absent address rather than null.
     */
    default RideAddress getPickUp() { return RideAddress.Companion.getABSENT(); }
    default void showPickUpSearch(RideAddress pickUpAddress) { }
    default void showDropOffSearch(RideAddress dropOffAddress) { }
    /**
     * The presenter passes null for point, and passes true for pickUpUpdatedManually only for a
     * drag or a search result.
     */
    default void updatePickUp(RideAddress address, boolean pickUpUpdatedManually, Point point) { }
    default void updateCategoryInfo(CategoryInfo newCategoryInfo) { }
    default void updateDropOff(RideAddress address) { }
    /**
     * The presenter passes null for info.
     */
    default void openRideSetup(RideAddress pickUpAddress, RideAddress dropOffAddress, CategoryInfo info) { }
    default void showChooseCarLoading() { }
    default void hideChooseCarLoading() { }
    default void showGoToMyPosition() { }
    default void hideGoToMyPosition() { }
    default void showLoadingDialog() { }
    default void showNoInternetError() { }
    default void openWebview(String url) { }
    default void openIntent(Intent intent) { }
    default void showGpsError() { }
    default void showInternetError() { }
    default void showLoading() { }
    default boolean isPickUpUpdatedManually() { return false; }
    default void showPickUpPoints(List<Point> points) { }
    default void clearMap() { }
    default void showPointsSelector(Point currentPoint) { }
    default void setSpecialPickUpPoint(Point point) { }
    default void hideMemberGetMemberButton() { }

    // Both screens.
    default void hideLoading() { }
    default void showBanner(Banner banner) { }
    default void showPopup(Popup popup) { }

    // The legacy pick-up screen.
    default void requestLocationPermission() { }
    default void centerMap(LatLng latLng, boolean animatePin) { }
    /**
     * duration is in milliseconds; the presenter passes 500 when animating and 0 to jump.
     */
    default void animateCamera(LatLng latLng, float zoom, int duration, boolean callback, GoogleMap.CancelableCallback cancelableCallback) { }
    default void showUpdatingAddress() { }
    default void showAddressNotFound() { }
    default void showAddress(RideAddress mapAddress) { }
    /**
     * On a screen that keeps this default, the presenter never calls enableNextButton.
     */
    default boolean isReadyToRequest() { return false; }
    default void enableNextButton() { }
    default void resetView() { }
    default void showInputAddressNumberDialog(RideAddress address) { }
    default void showWaitingPositionToast() { }
    /**
     * The presenter's start, resume, stop and destroy call, in turn, start, resume, pause and stop
     * here.
     */
    default void startLocationUpdates() { }
    default void stopLocationUpdates() { }
    default void resumeLocationUpdates() { }
    default void pauseLocationUpdates() { }
    /**
     * Shows whether the map follows the passenger's position; the presenter passes its follow-me
     * flag.
     */
    default void updateGpsLockIcon(boolean shouldLockGps) { }
    default boolean isPickUpFromDeeplink() { return false; }
    default void updatePassengerToDriverVisibility(String city) { }
    default void showCenterMapDialog() { }
    default void dismissCenterMapDialog() { }
    default boolean isActivityResumed() { return false; }
    default void showSpecialPickUp(SpecialPickUp specialPickUp, Point currentPoint) { }
    default void hideSpecialPickUp() { }
    default void hideMemberGetMember() { }
    default void openNewPickUp() { }
}
