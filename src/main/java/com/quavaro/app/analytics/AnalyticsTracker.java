/*
 * Records the names of screen analytics events. Every public method calls track with a fixed name,
 * which writes a Timber debug line and appends the name to an in-memory list. Only the name is
 * recorded, so arguments such as coordinates, ratings, slugs or users reach neither the log nor
 * the list. getEvents returns a read-only copy of the names in the order they were tracked.
 */
package com.quavaro.app.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * The screens' analytics events. Each event is logged and kept in order, newest last, so that the
 * events of a session can be read back.
 */
public class AnalyticsTracker {
    /**
     * Nothing removes entries, so the list grows for as long as the tracker lives. It is guarded
     * by this, because track and getEvents are synchronized.
     */
    private final List<String> events = new ArrayList<>();

    /** The user left the screen with back or up. */
    public void trackBack() {
        // Back and up record the same name, so they cannot be told apart in the list.
        track("back");
    }

    /** The user confirmed the screen's choice. */
    public void trackConfirm() {
        track("confirm");
    }

    /** The user typed an address and searched for it. */
    public void trackSearch(String street, String number, String city, String neighborhood, String reference) {
        // Only "search" is kept; the five address parts are not logged or stored.
        track("search");
    }

    /** The user chose an address for the pick-up. */
    public void trackAddress(String street, String number, String city, String reference) {
        track("address");
    }

    // The events of the screens below carry no more than their name.

    public void trackAddressClick() {
        // address_click here and address_clicked below are separate names, so a reader of
        // getEvents must match each one exactly.
        track("address_click");
    }

    public void trackAddressClicked() {
        track("address_clicked");
    }

    public void trackCallCancelled() {
        track("call_cancelled");
    }

    public void trackCallEnd() {
        track("call_end");
    }

    public void trackCallStart() {
        track("call_start");
    }

    /**
     * The login state is part of the event name rather than a parameter, so logged-in and
     * logged-out calls arrive as two different entries.
     */
    public void trackCallTaxiLoggedIn() {
        track("call_taxi_logged_in");
    }

    public void trackCallTaxiLoggedOut() {
        track("call_taxi_logged_out");
    }

    public void trackCategoryChange() {
        track("category_change");
    }

    public void trackCodeError() {
        track("code_error");
    }

    public void trackCountrySelected() {
        track("country_selected");
    }

    /**
     * Started, cancelled and failed are three distinct names; a completed login has no event of
     * its own in this class.
     */
    public void trackFacebookLoginCancelled() {
        track("facebook_login_cancelled");
    }

    public void trackFacebookLoginFailed() {
        track("facebook_login_failed");
    }

    public void trackFacebookLoginStarted() {
        track("facebook_login_started");
    }

    public void trackFollowMe() {
        track("follow_me");
    }

    public void trackFollowMeClicked() {
        track("follow_me_clicked");
    }

    public void trackGoogleLoginStarted() {
        track("google_login_started");
    }

    public void trackHelpClicked() {
        track("help_clicked");
    }

    public void trackHistoryClicked() {
        track("history_clicked");
    }

    public void trackInbox() {
        track("inbox");
    }

    public void trackInboxClicked() {
        track("inbox_clicked");
    }

    public void trackLoginClicked() {
        track("login_clicked");
    }

    public void trackLostAndFound() {
        track("lost_and_found");
    }

    public void trackLostAndFoundClicked() {
        track("lost_and_found_clicked");
    }

    public void trackMemberGetMemberButtonClicked() {
        track("member_get_member_button_clicked");
    }

    public void trackMenuOpened() {
        track("menu_opened");
    }

    public void trackMessageEnd() {
        track("message_end");
    }

    public void trackMessageStart() {
        track("message_start");
    }

    public void trackPassengerToDriver() {
        track("passenger_to_driver");
    }

    public void trackPassengerToDriverClicked() {
        track("passenger_to_driver_clicked");
    }

    public void trackPaymentMethods() {
        track("payment_methods");
    }

    public void trackPaymentMethodsClicked() {
        track("payment_methods_clicked");
    }

    public void trackPhoneCodeView() {
        track("phone_code_view");
    }

    public void trackPhoneEntered() {
        track("phone_entered");
    }

    public void trackPickupEvent() {
        track("pickup_event");
    }

    public void trackProfileClicked() {
        track("profile_clicked");
    }

    public void trackProfileLoggedIn() {
        track("profile_logged_in");
    }

    public void trackProfileLoggedOut() {
        track("profile_logged_out");
    }

    public void trackPromocodeClicked() {
        track("promocode_clicked");
    }

    public void trackRateApp() {
        track("rate_app");
    }

    public void trackRateClosed() {
        track("rate_closed");
    }

    public void trackRateCommented() {
        track("rate_commented");
    }

    public void trackRateEnd() {
        track("rate_end");
    }

    public void trackRateStart() {
        track("rate_start");
    }

    public void trackRateSubmitClicked() {
        track("rate_submit_clicked");
    }

    public void trackRegistrationStarted() {
        track("registration_started");
    }

    public void trackResend() {
        track("resend");
    }

    public void trackRideAction() {
        track("ride_action");
    }

    public void trackRideActionDialog() {
        track("ride_action_dialog");
    }

    public void trackRideEnd() {
        track("ride_end");
    }

    public void trackRideHistory() {
        track("ride_history");
    }

    public void trackRideStart() {
        track("ride_start");
    }

    public void trackScreen() {
        track("screen");
    }

    public void trackSearchEnd() {
        track("search_end");
    }

    public void trackSearchStart() {
        track("search_start");
    }

    public void trackShare() {
        track("share");
    }

    public void trackShareClicked() {
        track("share_clicked");
    }

    public void trackSignUpSuccess() {
        track("sign_up_success");
    }

    public void trackSmsEnd() {
        track("sms_end");
    }

    public void trackSmsStart() {
        track("sms_start");
    }

    public void trackSuggestion() {
        track("suggestion");
    }

    public void trackVoiceEnd() {
        track("voice_end");
    }

    public void trackVoiceStart() {
        track("voice_start");
    }

    /**
     * The coordinates are dropped. Only "call_taxi" is recorded, which is distinct from the
     * logged-in and logged-out names above.
     */
    public void trackCallTaxi(double latitude, double longitude) {
        track("call_taxi");
    }

    public void trackCarRate(int rate) {
        // The rating value is not kept, so car_rate and driver_rate only show that a rating took
        // place.
        track("car_rate");
    }

    public void trackDriverRate(int rate) {
        track("driver_rate");
    }

    public void trackCategory(String categorySlug, double latitude, double longitude, String country) {
        track("category");
    }

    public void trackCategoryDetails(String categorySlug, double latitude, double longitude, String country, String accountId) {
        track("category_details");
    }

    public void trackCodeResult(boolean success, Integer nextView) {
        // success and nextView do not change the name, so an accepted and a rejected code both
        // read as code_result.
        track("code_result");
    }

    public void trackCoordinates(double latitude, double longitude) {
        track("coordinates");
    }

    public void trackCountDownTime(long countDownTime) {
        track("count_down_time");
    }

    public void trackDeepLink(android.net.Uri data) {
        track("deep_link");
    }

    public void trackFirstOptIn(boolean optedIn) {
        // The opt-in answer is not kept, so the three opt-in steps are told apart only by their
        // names.
        track("first_opt_in");
    }

    public void trackSecondOptIn(boolean optedIn) {
        track("second_opt_in");
    }

    public void trackThirdOptIn(boolean optedIn) {
        track("third_opt_in");
    }

    public void trackLegacyUser(com.quavaro.passenger.v3.model.LegacyUser user) {
        // trackLegacyUser and trackUser take the same type but record different names, legacy_user
        // and user.
        track("legacy_user");
    }

    public void trackUser(com.quavaro.passenger.v3.model.LegacyUser user) {
        track("user");
    }

    public void trackMessageType(String messageType) {
        track("message_type");
    }

    public void trackNoDriversFound(boolean inApp) {
        // inApp does not affect the name, so the in-app and other cases look the same in the list.
        track("no_drivers_found");
    }

    public void trackRideCanceledByDriver(boolean inApp) {
        track("ride_canceled_by_driver");
    }

    public void trackRideStarted(boolean inApp) {
        track("ride_started");
    }

    public void trackRideTracking(long rideId) {
        // The ride id is not recorded, so several tracked rides read as repeated ride_tracking
        // entries.
        track("ride_tracking");
    }

    /** The passenger chose a payment method (its slug). */
    public void trackPaymentMethod(String slug) {
        // The slug is not recorded, so every choice reads as payment_method.
        track("payment_method");
    }

    /**
     * Synchronized so that adds from several threads cannot corrupt the ArrayList or interleave
     * with getEvents' copy. The Timber line is written inside the lock, after the add.
     */
    private synchronized void track(String event) {
        events.add(event);
        Timber.d("Analytics event: %s", event);
    }

    public synchronized List<String> getEvents() {
        // Returns a snapshot copied under the lock and then wrapped read-only. Callers may iterate
        // it while tracking goes on, cannot change the stored events, and do not see events
        // tracked later.
        return Collections.unmodifiableList(new ArrayList<>(events));
    }
}
