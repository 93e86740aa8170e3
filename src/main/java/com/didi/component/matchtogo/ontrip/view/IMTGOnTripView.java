/*
 * View contract for the on-trip panel: the presenter gives it the trip model with a match time,
 * then pushes updated wait times as integers.
 */
package com.didi.component.matchtogo.ontrip.view;

import com.didi.component.core.IView;
import com.didi.component.matchtogo.ontrip.AbsMTGOnTripPresenter;
import com.didi.component.matchtogo.ontrip.model.MatchOnTripModel;

public interface IMTGOnTripView extends IView<AbsMTGOnTripPresenter> {
    void setOnTripMode(MatchOnTripModel onTripModel, long match_time);

    void updateWaitTiem(int waitTime);
}
