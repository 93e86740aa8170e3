/*
 * Holds at most one component, built by an IComponentCreator that must be set before inflate.
 * inflate first clears the previous component, then builds the new one with this stub as its
 * parent and attaches its view. clear hands the component back to the creator and empties the
 * layout.
 */
package com.didi.component;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.component.core.IComponent;
import com.didi.component.core.IView;
import com.didi.component.core.IViewContainer;

/**
 * A place in a layout where a component is built on demand (popups): {@link #inflate} builds the
 * component of the type through the page's creator and shows its view here, replacing the one
 * before; {@link #clear} removes it.
 */
public class ComponentStub extends FrameLayout {

    private IViewContainer.IComponentCreator mComponentCreator;

    /**
     * The component now shown; null after clear or after a failed inflate.
     */
    private IComponent mComponent;

    public ComponentStub(Context context) {
        super(context);
    }

    public ComponentStub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComponentStub(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setComponentCreator(IViewContainer.IComponentCreator creator) {
        mComponentCreator = creator;
    }

    public IViewContainer.IComponentCreator getComponentCreator() {
        return mComponentCreator;
    }

    public IComponent inflate(String type, Bundle bundle) {
        if (mComponentCreator == null || type == null) {
            return null;
        }
        // Runs before creating, so a failed creation leaves the stub empty rather than holding the
        // old component.
        clear();
        IComponent component = mComponentCreator.newComponent(type, this, bundle);
        if (component == null) {
            return null;
        }
        IView view = component.getView();
        View content = view == null ? null : view.getView();
        // A view the creator has already attached is not added again, since addView would throw
        // for a view that has a parent.
        if (content != null && content.getParent() == null) {
            addView(content);
        }
        mComponent = component;
        return component;
    }

    public IComponent getComponent() {
        return mComponent;
    }

    public void clear() {
        if (mComponent != null && mComponentCreator != null) {
            // Without a creator the component is only dropped, not removed through the creator.
            mComponentCreator.removeComponent(mComponent);
        }
        mComponent = null;
        // Removes every child, including any declared in the layout.
        removeAllViews();
    }
}
