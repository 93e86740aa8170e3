/*
 * Defines the match-info service: startMatchInfo and stopMatchInfo control repeated polling, while
 * getMatchInfo makes a single request whose result goes to the given listener.
 */
package com.didiglobal.oasis.travel.psnger.core.matchinfo;

import android.content.Context;

import com.didiglobal.oasis.travel.base.net.OasResponseListener;
import com.didiglobal.oasis.travel.psnger.core.model.request.BaseMatchInfoParams;
import com.didiglobal.oasis.travel.psnger.core.model.response.IPsngerMatchInfo;

public interface PsngerMatchService {

    /**
     * isDelayStart and params are handed on to the polling logic in the implementation.
     */
    void startMatchInfo(boolean isDelayStart, BaseMatchInfoParams params);

    void stopMatchInfo();

    void getMatchInfo(Context context, BaseMatchInfoParams params,
                      OasResponseListener<? extends IPsngerMatchInfo> listener);
}
