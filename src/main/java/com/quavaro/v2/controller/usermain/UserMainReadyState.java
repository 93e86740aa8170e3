/*
 * Handles controller actions while the user main screen is idle, routing each numeric action code
 * to one step. Address selection, address search and job start move the controller to another
 * state; the registration check and the nearby pick-up lookup answer through outbox notifications.
 * Start-up and the nearby lookup run on new threads, and their results go back through
 * controller.execute before handlers are notified. The class keeps no fields beyond the controller
 * it is built with.
 */
package com.quavaro.v2.controller.usermain;

import android.location.Location;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.quavaro.v2.controller.AbstractControllerState;
import com.quavaro.v2.controller.Controller;
import com.quavaro.v2.controller.Server;
import com.quavaro.v2.model.AddressInputInfo;
import com.quavaro.v2.model.JobHistory;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.PickUpInfo;
import com.quavaro.v2.model.User;
import com.quavaro.v2.model.dao.JobHistoryDao;
import com.quavaro.v2.model.migration.Migration;
import com.quavaro.v2.model.sharedpreferences.GcmSharedPreferences;
import com.quavaro.v2.util.GcmUtils;

public class UserMainReadyState extends AbstractControllerState {
    private static final String TAG = UserMainReadyState.class.getSimpleName();

    public UserMainReadyState(Controller controller) {
        super(controller);
    }

    /**
     * The data is cast to the type each code expects, so a payload of another type throws
     * ClassCastException; any code not in the switch returns false.
     */
    @Override
    public boolean execute(int action, Object data) {
        boolean result = true;
        switch (action) {
            case 103:
                selectAddress((LatLng) data);
                break;
            case 105:
                searchAddress((AddressInputInfo) data);
                break;
            case 106:
                checkRegistration();
                break;
            case 113:
                startJob((Long) data);
                break;
            case 100:
                startUp();
                // start-up is reported as not handled
                result = false;
                break;
            case 125:
                loadNearAndRecentLocation((Location) data);
                break;
            default:
                result = false;
        }

        return result;
    }

    @Override
    public void dispose() {
    }

    /**
     * Both address actions switch to SearchingAddressState, passing the input and a fresh instance
     * of this state.
     */
    private void selectAddress(LatLng location) {
        controller.changeState(new SearchingAddressState(controller, location, new UserMainReadyState(controller)));
    }

    private void searchAddress(AddressInputInfo input) {
        controller.changeState(new SearchingAddressState(controller, input, new UserMainReadyState(controller)));
    }

    /**
     * When no user is loaded, Migration.migrateFromFileStorageToSqlite runs once and the user is
     * read again. Only a user whose authentication status is 2 counts as registered; a user that
     * is still missing counts as not registered.
     */
    private void checkRegistration() {
        User user = Model.getInstance().getUser();
        if (user == null) {
            Migration.migrateFromFileStorageToSqlite();
            user = Model.getInstance().getUser();
        }
        onCheckRegister(user != null && user.getAuthenticationStatus() == 2);
    }

    private void onCheckRegister(boolean registered) {
        if (registered) {
            controller.notifyOutboxHandlers(210);
        } else {
            controller.notifyOutboxHandlers(209);
        }
    }

    private void startJob(Long jobId) {
        controller.changeState(new UserMainJobState(controller, jobId));
    }

    /**
     * A zero-length stored registration id makes register run first; sync runs on every call.
     */
    private void configurePush() {
        if (GcmSharedPreferences.getRegistrationId().length() == 0) {
            GcmUtils.register();
        }

        GcmUtils.sync();
    }

    /**
     * Any exception is logged and swallowed, so startUp still goes on to checkUpdates.
     */
    private void sendCompetitors() {
        Log.d(TAG, "Sending competitors to server...");

        try {
            Server.sendCompetitors();
            Log.d(TAG, "Sent competitors to server!");
        } catch (Exception e) {
            Log.e(TAG, "Could not send competitors to server", e);
        }
    }

    private void checkUpdates() {
        Log.d(TAG, "Checking updates...");

        try {
            final boolean outdated = Server.isOutdated();

            if (outdated) {
                controller.execute(new Runnable() {
                    @Override
                    public void run() {
                        controller.notifyOutboxHandlers(234);
                    }
                });
            }
        } catch (Exception e) {
            Log.e(TAG, "Could not check updates", e);
        }
    }

    /**
     * The three steps run in order on one new thread, and execute returns before they finish.
     */
    private void startUp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                configurePush();
                sendCompetitors();
                checkUpdates();
            }
        }).start();
    }

    /**
     * Converts the rows returned by getHistory(20) and picks the first whose adjusted point is
     * under 200 metres from location. For example, a ride 150 m away is chosen and the loop stops,
     * while rides only at 250 m and 300 m leave null. Any exception, including one from a null
     * location, also leaves null, because pickUpInfo is set only just before the break.
     */
    private void loadNearAndRecentLocation(Location location) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PickUpInfo pickUpInfo = null;

                try {
                    final double currentLat = location.getLatitude();
                    final double currentLng = location.getLongitude();

                    for (JobHistory jobHistory : JobHistory.fromRides((new JobHistoryDao()).getHistory(20))) {
                        final float[] distance = new float[1];
                        Location.distanceBetween(currentLat, currentLng, jobHistory.getAdjustedLat(),
                                jobHistory.getAdjustedLng(), distance);

                        if (distance[0] < 200) {
                            pickUpInfo = PickUpInfo.fromJobHistory(jobHistory);
                            break;
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Exception loading recent location", e);
                }

                onNearAndRecentLocationFound(pickUpInfo);
            }
        }).start();
    }

    /**
     * The result is posted even when it is null, so handlers get 233 whether or not a nearby ride
     * was found.
     */
    private void onNearAndRecentLocationFound(final PickUpInfo pickUpInfo) {
        controller.execute(new Runnable() {
            @Override
            public void run() {
                controller.notifyOutboxHandlers(233, pickUpInfo);
            }
        });
    }
}
