package com.didi.component.common.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.IComponent;

/**
 * A popup component that a presenter asks its page to show: the component type, the bundle it is
 * built with, whether a mask dims the page behind it and whether a click on the mask hides it.
 * The page stores the built component in it.
 */
public class ComponentWrap {
    private String type;
    private Bundle bundle;
    private IComponent component;
    private boolean isUseMask = true;
    private boolean isClickMaskHide;

    public ComponentWrap() {
    }

    public ComponentWrap(String type) {
        this(type, null);
    }

    public ComponentWrap(String type, Bundle bundle) {
        this.type = type;
        this.bundle = bundle;
    }

    public String getType() {
        return type;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public IComponent getComponent() {
        return component;
    }

    public void setComponent(IComponent component) {
        this.component = component;
    }

    /** The component only when the type is the stored one; null otherwise. */
    public IComponent getComponent(String type) {
        if (TextUtils.isEmpty(type) || !type.equals(this.type)) {
            return null;
        }
        return component;
    }

    public boolean isUseMask() {
        return isUseMask;
    }

    public void setUseMask(boolean useMask) {
        isUseMask = useMask;
    }

    public boolean isClickMaskHide() {
        return isClickMaskHide;
    }

    public void setClickMaskHide(boolean clickMaskHide) {
        isClickMaskHide = clickMaskHide;
    }
}
