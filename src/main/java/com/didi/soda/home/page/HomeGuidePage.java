/*
 * Routed page, registered under "guidePage", that shows a single HomeGuideComponent inside the
 * FrameLayout bound from its inflated topic layout. Back presses go first to the component's
 * presenter and then to the default page handling. Both push and pop use vertical change handlers.
 */
package com.didi.soda.home.page;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.didi.app.nova.skeleton.conductor.ControllerChangeHandler;
import com.didi.soda.customer.R;
import com.didi.soda.customer.base.pages.CustomerPage;
import com.didi.soda.customer.base.pages.changehandler.CustomerVerticalChangeHandler;
import com.didi.soda.home.component.guide.HomeGuideComponent;
import com.didi.soda.router.DiRouter;
import com.didi.soda.router.annotations.Route;

@Route("guidePage")
public class HomeGuidePage extends CustomerPage {

    @BindView(R.id.customer_fl_home_topic_feed_container)
    FrameLayout mHomeGuideContainer;

    HomeGuideComponent mHomeGuideComponent;

    public HomeGuidePage() {
        // Uses the same key as the @Route annotation, so the router hub and the route name match.
        DiRouter.registerHub("guidePage", this);
    }

    @Override
    public boolean onHandleBack() {
        // Back can arrive before setupComponents has created the component, or before it has a
        // presenter, so both are null-checked.
        if (mHomeGuideComponent!= null && mHomeGuideComponent.getPresenter() != null) {
            mHomeGuideComponent.getPresenter().onBack();
        }

        // The presenter's onBack does not consume the event; the result always comes from the base
        // page.
        return super.onHandleBack();
    }

    @Override
    @NonNull
    public View onInflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        // attachToRoot is false, so the caller is left to attach the returned view.
        return inflater.inflate(R.layout.customer_page_topic, container, false);
    }

    @Override
    protected int getStatusBarHeight() {
        return 0;
    }

    @Override
    public void setupComponents(View contentView) {
        super.setupComponents(contentView);

        // Relies on mHomeGuideContainer already having been bound from the layout inflated in
        // onInflateView.
        mHomeGuideComponent = new HomeGuideComponent(mHomeGuideContainer);
        addComponent(mHomeGuideComponent);
    }

    @Override
    public ControllerChangeHandler getPopHandler() {
        return new CustomerVerticalChangeHandler();
    }

    @Override
    public ControllerChangeHandler getPushHandler() {
        return new CustomerVerticalChangeHandler();
    }


}
