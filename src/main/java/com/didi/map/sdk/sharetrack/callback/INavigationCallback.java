package com.didi.map.sdk.sharetrack.callback;

/**
 * Base of the callbacks a share-trip navigation session reports to.
 */
public interface INavigationCallback {
}
