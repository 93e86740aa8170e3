/*
 * Sends tracking events for the Pix guide, the 99Pay information form, the full KYC verification
 * and address pages, and the key creation pages. Each public method names one fixed event. The
 * plain methods send the event with no parameters. The address-form methods attach the source that
 * opened the form through track, and the key-page methods attach the errno they are given through
 * trackErrno.
 */
package com.didi.payment.pix.utils;

import com.didi.payment.base.tracker.PayTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking events of the Pix pages.
 */
public final class PixUT {
    private PixUT() {
    }

    public static void trackPixGuidePageShow() {
        PayTracker.trackEvent("ibt_gp_pix_guide_sw");
    }

    public static void trackPixGuidePageBtnCk() {
        PayTracker.trackEvent("ibt_gp_pix_guide_btn_ck");
    }

    public static void trackPixSignUp99PageShow() {
        PayTracker.trackEvent("ibt_gp_pix_99pay_information_sw");
    }

    public static void trackPixSignUp99PageBtnCk() {
        PayTracker.trackEvent("ibt_gp_pix_99pay_information_submit_ck");
    }

    public static void trackFullKycVerificationPageShow() {
        PayTracker.trackEvent("ibt_gp_full_kyc_verification_sw");
    }

    public static void trackFullKycVerificationCk() {
        PayTracker.trackEvent("ibt_gp_full_kyc_verification_ck");
    }

    public static void trackFullKycVerificationBackCk() {
        PayTracker.trackEvent("ibt_gp_full_kyc_verification_back_ck");
    }

    public static void trackFullKycVerificationSkipCk() {
        PayTracker.trackEvent("ibt_gp_full_kyc_verification_skip_ck");
    }

    /**
     * Sends the address form's show event with the caller's inbound source.
     */
    public static void trackFullKycAddressFormSm(int inboundSource) {
        track("ibt_gp_full_kyc_address_form_sw", inboundSource);
    }

    public static void trackFullKycAddressFormCk(int inboundSource) {
        track("ibt_gp_full_kyc_address_form_ck", inboundSource);
    }

    /**
     * Records the errno the caller passes with the event; nothing here checks its value.
     */
    public static void trackCreateMobileKeyPageUsedOn99Show(int errno) {
        trackErrno("ibt_gp_pix_create_mobile_key_used_sw", errno);
    }

    public static void trackCreateEmailKeyPageUsedOn99Show(int errno) {
        trackErrno("ibt_gp_pix_create_email_key_used_sw", errno);
    }

    public static void trackCreateMobileKeyPageMigrateFail(int errno) {
        trackErrno("ibt_gp_pix_create_mobile_key_migrate_fail_sw", errno);
    }

    public static void trackCreateEmailKeyPageMigrateFail(int errno) {
        trackErrno("ibt_gp_pix_create_email_key_migrate_fail_sw", errno);
    }

    private static void trackErrno(String event, int errno) {
        // A new map on each call, holding one parameter. For example, trackErrno(event, 5) sends
        // the event with {errno=5}.
        Map<String, Object> params = new HashMap<>();
        params.put("errno", errno);
        PayTracker.trackEvent(event, params);
    }

    private static void track(String event, int inboundSource) {
        // Same shape as trackErrno, but the value goes under inbound_source.
        Map<String, Object> params = new HashMap<>();
        params.put("inbound_source", inboundSource);
        PayTracker.trackEvent(event, params);
    }
}
