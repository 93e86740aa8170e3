package com.didi.component.core;

import android.os.Bundle;
import android.view.ViewGroup;

/**
 * A view or presenter that hosts child components of its own. The framework hands it a creator
 * right after it is built.
 */
public interface IViewContainer {

    void setComponentCreator(IComponentCreator creator);

    interface IComponentCreator {

        /**
         * Builds the component of the type for the current page; the view is not added to the
         * container, which only serves as the parent for inflating. Null when the type is unknown
         * or the component chose not to inflate.
         */
        IComponent newComponent(String type, ViewGroup container, Bundle extras);

        void removeComponent(IComponent component);
    }
}
