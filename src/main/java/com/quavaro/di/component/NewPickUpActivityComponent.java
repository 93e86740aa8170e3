package com.quavaro.di.component;

import com.quavaro.ui.activity.NewPickUpActivity;

/**
 * Gives the new pick-up screen its map, navigation drawer and presenter.
 */
public interface NewPickUpActivityComponent {
    void inject(NewPickUpActivity activity);
}
