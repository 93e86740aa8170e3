/*
 * Empty implementations of all four visibility callbacks, so subclasses override only the events
 * they need.
 */
package com.didiglobal.oasis.common.xpanel.animator;

public abstract class VisibilityChangeListenerAdapter implements IOasXPanelAnimator.VisibilityChangedListener {
    @Override
    public void onShownStart() {

    }

    @Override
    public void onHiddenStart() {

    }

    @Override
    public void onShown() {

    }

    @Override
    public void onHidden() {

    }
}
