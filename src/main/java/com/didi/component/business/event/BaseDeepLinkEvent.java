package com.didi.component.business.event;

/**
 * A deep link that a home component is to carry out, published sticky under
 * "event_handle_open_ride_deep_link" (and similar keys) so that the component gets it once it is
 * added. Each kind of link is a subclass.
 */
public class BaseDeepLinkEvent {
}
