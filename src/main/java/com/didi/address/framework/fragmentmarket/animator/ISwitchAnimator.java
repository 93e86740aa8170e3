package com.didi.address.framework.fragmentmarket.animator;

import android.view.View;

/**
 * Animates the suggestion page in and out of its container.
 */
public interface ISwitchAnimator {
    void enter(View view);

    void exit(View view);
}
