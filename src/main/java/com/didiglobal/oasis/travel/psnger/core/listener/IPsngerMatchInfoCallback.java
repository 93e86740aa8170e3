/*
 * Single callback for a match-info refresh, carrying a success flag and the info received.
 */
package com.didiglobal.oasis.travel.psnger.core.listener;

import com.didiglobal.oasis.travel.psnger.core.model.response.IPsngerMatchInfo;

public interface IPsngerMatchInfoCallback {

    void onMatchInfoRefresh(boolean isSuccess, IPsngerMatchInfo matchInfo);
}
