package com.didi.soda.blocks.widget;

import android.view.View;

import com.didi.app.nova.skeleton.ScopeContext;
import com.didi.soda.blocks.model.WidgetNodeModel;

import java.util.HashMap;

/**
 * A view that draws one template node: it gets the page scope and its bound node, says from the
 * node's props whether it shows at all, and then binds them.
 */
public interface Buildable {

    View getView();

    /** The views made for the node's children, by node id. */
    HashMap<String, Buildable> getDynamicChildren();

    /** Keeps the bound node; widgets that read it (its context or source time) keep their own. */
    default void setWidgetNode(WidgetNodeModel widgetNode) {
    }

    default void setScopeContext(ScopeContext scopeContext) {
    }

    /** False hides the widget, and bindProps is not called. */
    default boolean shouldShow(HashMap<String, Object> props) {
        return true;
    }

    void bindProps(HashMap<String, Object> props);
}
