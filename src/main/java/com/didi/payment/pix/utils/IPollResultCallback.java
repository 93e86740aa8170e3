package com.didi.payment.pix.utils;

import com.didi.payment.commonsdk.net.WBaseResp;

/**
 * End of a status poll: the server confirmed, or it gave up or refused.
 */
public interface IPollResultCallback {
    void onSuccess(WBaseResp response);

    void onFail(WBaseResp response);
}
