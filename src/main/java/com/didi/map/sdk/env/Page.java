package com.didi.map.sdk.env;

/**
 * The page the passenger's map is shown on, as reported in tracking.
 */
public enum Page {
    HOMEPAGE,
    SUG_PAGE,
    PICKUP_PAGE,
    INSERVICE_PAGE,
    OTHER_PAGE
}
