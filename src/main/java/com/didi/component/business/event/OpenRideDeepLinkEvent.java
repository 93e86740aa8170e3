package com.didi.component.business.event;

/**
 * The open-ride deep link (a driver's code opened from outside the app): the home's open-ride
 * entrance checks online pay again and goes on with the driver's code kept in the form.
 */
public class OpenRideDeepLinkEvent extends BaseDeepLinkEvent {
}
