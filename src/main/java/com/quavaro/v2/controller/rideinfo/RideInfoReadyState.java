/*
 * Ready state of the ride-info controller that handles two actions, each on its own background
 * thread. Action 123 loads a job history by id and, once loading ends, posts notification 230
 * through the controller with the history or null. Action 124 copies the driver rate, car rate and
 * comments into the stored history, saves it, then sends the same rate to the server.
 */
package com.quavaro.v2.controller.rideinfo;

import android.util.Log;

import com.quavaro.v2.controller.AbstractControllerState;
import com.quavaro.v2.controller.Controller;
import com.quavaro.v2.controller.Server;
import com.quavaro.passenger.v3.model.JobHistory;
import com.quavaro.v2.model.JobRate;
import com.quavaro.v2.model.dao.JobHistoryDao;

public class RideInfoReadyState extends AbstractControllerState {

    private static final String TAG = RideInfoReadyState.class.getSimpleName();

    public RideInfoReadyState(Controller controller) {
        super(controller);
    }

    @Override
    public void dispose() {

    }

    @Override
    public boolean execute(int action, Object data) {
        switch (action) {
        case 124:
            submitRate((JobRate) data);
            // submitting a rate is not reported as handled
            return false;
        case 123:
            getHistoryItem((Long) data);
            return true;
        }
        return false;
    }

    private void getHistoryItem(final Long jobId) {
        Thread getHistoryThread = new Thread(new Runnable() {
            public void run() {
                JobHistory history = null;
                // A failed load is logged and still reported with a null history, so listeners
                // still receive a reply.
                try {
                    history = new JobHistoryDao().load(jobId);
                } catch (Exception ex) {
                    Log.e(TAG, "Could not load history", ex);
                }
                onHistoryItemLoaded(jobId, history);
            }
        });        
        getHistoryThread.start();
    }

    private void onHistoryItemLoaded(final Long jobId, final JobHistory history) {
        // The notification is wrapped and handed to controller.execute rather than sent directly
        // from the loading thread; a null history is only logged, then passed on unchanged.
        controller.execute(new Runnable() {
            @Override
            public void run() {
                if (history == null) {
                    Log.w(TAG, "History for jobId '" + jobId + "' is null");
                }
                controller.notifyOutboxHandlers(230, history);
            }
        });
    }

    private void submitRate(final JobRate rate) {
        Thread submitRateThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The local save comes first, so any exception there, including a failed load,
                // skips the server call; errors from either step are only logged.
                try {
                    JobHistoryDao jobHistoryDao = new JobHistoryDao();
                    
                    JobHistory jobHistory = jobHistoryDao.load(rate.getJobId());
                    jobHistory.setDriverRate(rate.getDriverRate());
                    jobHistory.setCarRate(rate.getCarRate());
                    jobHistory.setComments(rate.getComments());
                    jobHistoryDao.save(jobHistory);
                    
                    Server.submitRate(rate.getJobId(), rate.getDriverRate(),
                            rate.getCarRate(), rate.getComments());
                } catch (Exception e) {
                    Log.e(TAG, "Could not submit rate", e);                    
                }
            }
        });
        submitRateThread.start();        
    }

}
