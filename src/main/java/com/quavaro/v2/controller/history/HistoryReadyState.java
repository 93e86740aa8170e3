/*
 * Handles the local job-history requests for a controller: listing entries, deleting one entry and
 * clearing the table. Each request does its JobHistoryDao call on a new background thread. It then
 * passes a Runnable to controller.execute that calls notifyOutboxHandlers with the result.
 * Listings go out under code 229 and changes under code 237. A failure is logged and reported as
 * an empty list or false, never thrown back to the caller.
 */
package com.quavaro.v2.controller.history;

import android.util.Log;

import com.quavaro.v2.controller.AbstractControllerState;
import com.quavaro.v2.controller.Controller;
import com.quavaro.passenger.v3.model.JobHistory;
import com.quavaro.v2.model.dao.JobHistoryDao;

import java.util.ArrayList;
import java.util.List;

public class HistoryReadyState extends AbstractControllerState {

    private static final String TAG = HistoryReadyState.class.getSimpleName();

    public HistoryReadyState(Controller controller) {
        super(controller);
    }

    @Override
    public boolean execute(int action, Object data) {
        // Any action not matched below sets this to false, reporting the action as unhandled by
        // this state.
        boolean acted = true;
        switch (action) {
            case 122:
                getHistory();
                break;
            case 131:
                // Action 131 needs data to be a Long id. Any other type throws ClassCastException
                // here on the calling thread, before a thread is started.
                deleteHistoryItem((Long) data);
                break;
            case 132:
                cleanHistory();
                break;
            default:
                acted = false;
        }
        return acted;
    }

    @Override
    public void dispose() {
    }

    /**
     * The reported flag is whatever cleanTable returns, or false if it throws.
     */
    private void cleanHistory() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JobHistoryDao jobHistoryDao = new JobHistoryDao();
                    boolean cleaned = jobHistoryDao.cleanTable();
                    onDataChanged(cleaned);
                }
                catch (Exception ex) {
                    Log.e(TAG, "Could not drop local history table", ex);
                    onDataChanged(false);
                }

            }
        }).start();
    }

    private void deleteHistoryItem(final Long id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JobHistoryDao jobHistoryDao = new JobHistoryDao();
                    boolean deleted = jobHistoryDao.delete(id);
                    onDataChanged(deleted);
                }
                catch (Exception ex) {
                    Log.e(TAG, "Could not delete job from local history", ex);
                    onDataChanged(false);
                }

            }
        }).start();
    }

    private void getHistory() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JobHistoryDao jobHistoryDao = new JobHistoryDao();
                    // Asks the DAO for 100 entries. Which entries and in what order is left to
                    // getHistory.
                    List<JobHistory> jobHistoryList = jobHistoryDao.getHistory(100);
                    onHistoryLoaded(jobHistoryList);
                }
                catch (Exception ex) {
                    Log.e(TAG, "Could not load history", ex);
                    // Listeners still get a 229 reply on failure, and an error looks the same as
                    // an empty history.
                    onHistoryLoaded(new ArrayList<JobHistory>());
                }
            }
        }).start();
    }

    private void onHistoryLoaded(final List<JobHistory> history) {
        controller.execute(new Runnable() {
            @Override
            public void run() {
                controller.notifyOutboxHandlers(229, history);
            }
        });
    }

    /**
     * Both delete and clean report through this method, so a 237 reply carries only a success
     * flag, not which action produced it.
     */
    private void onDataChanged(final Boolean ok) {
        controller.execute(new Runnable() {
            @Override
            public void run() {
                controller.notifyOutboxHandlers(237, ok);
            }
        });
    }

}
