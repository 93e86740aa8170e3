/*
 * Handles the driver page's accept action: it publishes event_open_ride_show_sug_page, then has
 * the view finish with RESULT_OK.
 */
package com.didi.component.openride.drivermatch;

import android.content.Context;
import android.os.Bundle;

import com.didi.component.core.PresenterGroup;

public class DriverMatchPresenter extends PresenterGroup<IDriverMatchView> {
    public DriverMatchPresenter(Context context, Bundle params) {
        super(context, params);
    }

    public void insertDestination() {
        doPublish("event_open_ride_show_sug_page");
        mView.finishWithResultOk();
    }
}
