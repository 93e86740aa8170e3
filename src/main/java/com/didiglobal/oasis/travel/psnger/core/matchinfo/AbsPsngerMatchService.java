/*
 * Base match service that hands the starting and stopping of match-info polling to a
 * PsngerMatchPollingManager bound to this service. The manager is created on the first start and
 * reused after that. getMatchInfo is left to subclasses.
 */
package com.didiglobal.oasis.travel.psnger.core.matchinfo;

import com.didiglobal.oasis.travel.psnger.core.model.request.BaseMatchInfoParams;

public abstract class AbsPsngerMatchService implements PsngerMatchService {

    private PsngerMatchPollingManager mPollingManager;

    @Override
    public void startMatchInfo(final boolean isDelayStart, final BaseMatchInfoParams params) {
        // Later starts reuse the same manager, so its polling state persists across start calls.
        if (mPollingManager == null) {
            mPollingManager = new PsngerMatchPollingManager(this);
        }
        mPollingManager.startMatchInfo(isDelayStart, params);
    }

    @Override
    public void stopMatchInfo() {
        // Stopping before any start does nothing, because no manager exists yet.
        if (mPollingManager != null) {
            mPollingManager.stopOrderMatchInfoPoll();
        }
    }
}
