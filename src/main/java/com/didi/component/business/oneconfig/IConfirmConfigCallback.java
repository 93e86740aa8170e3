package com.didi.component.business.oneconfig;

/**
 * What the confirm page hears from a config state while the city config of a new start is asked
 * for again.
 */
public interface IConfirmConfigCallback {

    void onNetStart();

    void onNetSuccess();

    void onNetFail();

    /** The new config belongs to another business: the page hands over to it. */
    void onChangeSelf();
}
