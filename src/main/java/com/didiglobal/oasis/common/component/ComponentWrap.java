/*
 * Holds one component slot for a page: a type key, an optional argument bundle, the component
 * instance once it exists, and a mask flag. The shorter constructors all chain to the
 * three-argument one, filling in a null bundle and a true mask when those are left out. The
 * type-keyed getter and setter treat the stored type as the slot's identity, so a lookup only
 * matches the exact stored string.
 */
package com.didiglobal.oasis.common.component;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.IComponent;

public class ComponentWrap {
    private String type;
    private Bundle bundle;
    private IComponent component;
    /**
     * Defaults to true, and the no-argument constructor keeps that default.
     */
    private boolean isUseMask = true;

    public ComponentWrap() {

    }

    public ComponentWrap(String type, Bundle bundle, boolean isUseMask) {
        this.type = type;
        this.bundle = bundle;
        this.isUseMask = isUseMask;
    }

    public ComponentWrap(String type) {
        this(type, null, true);
    }

    public ComponentWrap(String type, boolean isUseMask) {
        this(type, null, isUseMask);
    }

    public ComponentWrap(String type, Bundle bundle) {
        this(type, bundle, true);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public boolean isUseMask() {
        return isUseMask;
    }

    public void setUseMask(boolean useMask) {
        isUseMask = useMask;
    }

    /**
     * Returns null for an empty or null type and for any type other than the stored one; e.g. with
     * "vas_banner" stored, asking for "vas_form" gives null.
     */
    public IComponent getComponent(String type) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        if (type.equals(this.type)) {
            return component;
        }
        return null;
    }

    /**
     * An empty or null type leaves both fields unchanged; any other type overwrites the stored
     * one, so this call can retarget the slot.
     */
    public void setComponent(String type, IComponent component) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        this.type = type;
        this.component = component;
    }
}
