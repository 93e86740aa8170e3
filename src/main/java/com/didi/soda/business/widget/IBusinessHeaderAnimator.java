package com.didi.soda.business.widget;

/**
 * Moves the shop page's header between expanded (offset 0) and collapsed (the most negative
 * offset), so the menu list below can follow it.
 */
public interface IBusinessHeaderAnimator {

    /** Told each time the header's offset changes. */
    interface DependentViewChangedCallback {
        void onDependentViewChanged();
    }

    void setDependentViewChangedCallback(DependentViewChangedCallback callback);

    /** The header's offset: 0 when expanded, down to getMaxAnimatedY() when collapsed. */
    float getAnimatedY();

    float getMaxAnimatedY();

    void setAnimatedY(float animatedY);

    /** 0 when expanded, 1 when collapsed. */
    float getAnimatedProgress();

    void collapseHeader();

    void expandHeader();

    /** The height of the header's bottom shadow, which the list may cover. */
    int getShadowHeight();
}
