package com.didiglobal.oasis.common.xpanel.animator;

import android.view.View;

/**
 * Slides a bottom panel (the xpanel) or a popup in and out.
 */
public interface IOasXPanelAnimator {

    void show(View view, long duration, long delayMills, VisibilityChangedListener listener);

    void hide(View view, long duration, long delayMills, VisibilityChangedListener listener);

    void show(View view, long duration, VisibilityChangedListener listener);

    void hide(View view, long duration, VisibilityChangedListener listener);

    void show(View view);

    void hide(View view);

    /** Hides the view below its own height, ready to slide in. */
    void initPrepare(View view);

    boolean isShown(View view);

    interface VisibilityChangedListener {
        void onShownStart();

        void onHiddenStart();

        void onShown();

        void onHidden();
    }
}
