package com.didi.sdk.numsecurity.config;

import android.content.Context;

/**
 * Places the call of number privacy: gets the destination's country code and number.
 */
public interface DialingInterceptor {
    void onDial(Context context, String destMCC, String mobile);
}
