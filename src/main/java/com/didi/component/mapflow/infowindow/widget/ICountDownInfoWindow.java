package com.didi.component.mapflow.infowindow.widget;

import com.didi.component.mapflow.infowindow.callback.CountDownCallback;

/** A bubble counting down seconds: set up with the total, the seconds left and the tick interval. */
public interface ICountDownInfoWindow {

    void init(int count, int currentTime, int intervalTime, CountDownCallback callback);

    void start();

    void stop(boolean isNeedFinishedCall);
}
