package com.didi.component.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.didi.component.config.ComponentsConfig;
import com.didi.component.core.ComponentLoader;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IComponent;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.component.core.IViewContainer;
import com.didi.component.core.PresenterGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the business pages built from components: the page's top presenter group holds the
 * presenters of the components that the page inflates by type; containers among them get a
 * creator to add their own child components.
 */
public abstract class AbsBaseBizFragment<P extends PresenterGroup> extends BaseFragment<P> {

    private final List<IComponent> mComponents = new ArrayList<>();

    private int mCurrentComboType;

    /** The page id the components are built for. */
    protected abstract int currentPageId();

    /** The role the page is for: 0 passenger, 1 driver. */
    protected int currentRole() {
        return 0;
    }

    /** The scene the components are built for; the page id unless a page has several scenes. */
    protected int currentScene() {
        return currentPageId();
    }

    /** The product whose components are looked up first; null looks through all products. */
    protected String currentProduct() {
        return null;
    }

    @Override
    protected int getBidFromBusinessContext(com.didi.sdk.app.BusinessContext businessContext) {
        return 0;
    }

    @Override
    protected int getBidFromBundle(Bundle bundle) {
        return bundle == null ? 0 : bundle.getInt("extra_base_current_bid");
    }

    @Override
    protected void onBIDPopulated(int bid) {
    }

    protected int getComboTypeFromBundle(Bundle bundle) {
        return bundle == null ? 0 : bundle.getInt("extra_current_combotype");
    }

    protected int getComboTypeFromBusinessContext(com.didi.sdk.app.BusinessContext businessContext) {
        return 0;
    }

    protected int currentComboType() {
        if (mCurrentComboType == 0) {
            int combo = getComboTypeFromBundle(getArguments());
            mCurrentComboType = combo != 0 ? combo : getComboTypeFromBusinessContext(getBusinessContext());
        }
        return mCurrentComboType;
    }

    /** Whether the country's component set (psid) is looked up for the business id. */
    protected boolean isEnableComponentConfig() {
        return true;
    }

    /* ====== components ====== */

    protected IComponent inflateComponent(String type, ViewGroup container) {
        return inflateComponent(type, container, null, null);
    }

    protected IComponent inflateComponent(String type, ViewGroup container, ViewGroup.LayoutParams layoutParams) {
        return inflateComponent(type, container, layoutParams, null);
    }

    /**
     * Builds the component of the type and adds its view to the container (with the layout
     * params when given). Null when the type is unknown or the component chose not to inflate.
     */
    protected IComponent inflateComponent(String type, ViewGroup container, ViewGroup.LayoutParams layoutParams, Bundle extras) {
        IComponent component = newComponent(type, container, extras);
        if (component == null) {
            return null;
        }
        View view = viewOf(component);
        if (view != null && container != null && view.getParent() == null) {
            if (layoutParams != null) {
                container.addView(view, layoutParams);
            } else {
                container.addView(view);
            }
        }
        return component;
    }

    /** Builds one component that has no view of its own, with extras for its params. */
    protected void inflateViewlessComponent(String type, Bundle extras) {
        if (type != null) {
            newComponent(type, null, extras);
        }
    }

    /** Builds components that have no view of their own (order service, map flow, ...). */
    protected void inflateViewlessComponents(String... types) {
        if (types == null) {
            return;
        }
        for (String type : types) {
            if (type != null) {
                newComponent(type, null, null);
            }
        }
    }

    protected IViewContainer.IComponentCreator generateComponentCreator() {
        return new IViewContainer.IComponentCreator() {
            @Override
            public IComponent newComponent(String type, ViewGroup container, Bundle extras) {
                return AbsBaseBizFragment.this.newComponent(type, container, extras);
            }

            @Override
            public void removeComponent(IComponent component) {
                AbsBaseBizFragment.this.removeComponent(component);
            }
        };
    }

    protected ComponentParams createComponentParams(String type, Bundle extras) {
        Bundle bundle = getArguments() != null ? new Bundle(getArguments()) : new Bundle();
        if (extras != null) {
            bundle.putAll(extras);
        }
        ComponentParams params = ComponentParams.from(getBusinessContext(), currentPageId(), bundle);
        params.scene = currentScene();
        params.role = currentRole();
        params.bid = currentBID();
        params.type = type;
        params.setFragment(this);
        if (isEnableComponentConfig()) {
            params.psid = ComponentsConfig.get().getComponentName(params.bid);
        }
        return params;
    }

    IComponent newComponent(String type, ViewGroup container, Bundle extras) {
        IComponent component = ComponentLoader.newComponent(currentProduct(), type);
        if (component == null) {
            return null;
        }
        component.init(createComponentParams(type, extras), container);
        IView view = component.getView();
        IPresenter presenter = component.getPresenter();
        if (view == null && presenter == null) {
            return null;
        }
        IViewContainer.IComponentCreator creator = null;
        if (view instanceof IViewContainer) {
            creator = generateComponentCreator();
            ((IViewContainer) view).setComponentCreator(creator);
        }
        if (presenter instanceof IViewContainer) {
            ((IViewContainer) presenter).setComponentCreator(creator != null ? creator : generateComponentCreator());
        }
        if (presenter != null && mTopPresenter != null) {
            mTopPresenter.addChild(presenter);
        }
        mComponents.add(component);
        return component;
    }

    protected void removeComponent(IComponent component) {
        if (component == null) {
            return;
        }
        mComponents.remove(component);
        if (component.getPresenter() != null && mTopPresenter != null) {
            mTopPresenter.removeChild(component.getPresenter());
        }
        View view = viewOf(component);
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    protected List<IComponent> getComponents() {
        return new ArrayList<>(mComponents);
    }

    private static View viewOf(IComponent component) {
        IView view = component.getView();
        return view == null ? null : view.getView();
    }

    /* ====== home ====== */

    /** This page was left for another page of the business. */
    public void onLeaveHome() {
        if (mTopPresenter != null) {
            mTopPresenter.dispatchLeaveHome();
        }
        onLeaveHomeImpl();
    }

    /** This page is shown again after the pages above it closed. */
    protected void onBackHome(Bundle bundle) {
        if (mTopPresenter != null) {
            mTopPresenter.dispatchBackHome(bundle);
        }
        onBackHomeImpl();
    }

    /** Hook for the page itself when it is left for another page of the business. */
    protected void onLeaveHomeImpl() {
    }

    /** Hook for the page itself when it is shown again. */
    protected void onBackHomeImpl() {
    }

    @Override
    protected void onDestroyViewImpl() {
        super.onDestroyViewImpl();
        mComponents.clear();
    }
}
