/*
 * Contract for a named strategy that is given a Context and has boolean init and hit checks.
 */
package com.didi.global.ninja.strategy;

import android.content.Context;

public interface IStrategy {

    void setContext(Context context);

    boolean init();

    boolean isHit();

    void filter();

    String getName();
}
