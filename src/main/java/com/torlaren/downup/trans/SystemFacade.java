/*
 * Abstracts time, network type, roaming and thread start behind one replaceable interface.
 */
package com.torlaren.downup.trans;

import android.content.Context;

public interface SystemFacade {
    long currentTimeMillis();

    Integer getActiveNetworkType();

    boolean isNetworkRoaming(Context context);

    void startThread(Thread thread);
}
