package com.quavaro.di.component;

import com.quavaro.ui.activity.TipActivity;

/**
 * Gives the tip screen its presenter.
 */
public interface TipComponent {
    void inject(TipActivity activity);
}
