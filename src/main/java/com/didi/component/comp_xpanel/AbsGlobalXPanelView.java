/*
 * Wraps a card panel and its slide animator. The constructor builds the animator, prepares a
 * default panel config with a divider colour and 3 as the card corner rounding, and hands that
 * config to the subclass, which creates mXPanel. Every show and hide overload funnels into the
 * two-argument form. That form merges the caller's listener with the one from
 * setVisibilityChangedListener and passes the panel view to the animator, timed by the
 * resource-defined duration. The static block registers the panel models once, when the class is
 * first initialised, so this happens before any instance builds a panel.
 */
package com.didi.component.comp_xpanel;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.common.animator.GlobalXPanelAnimatorImpl;
import com.didi.component.common.animator.IGlobalXPanelAnimator;
import com.didi.component.core.IView;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.xpanel.channel.global.GlobalXPanel;
import com.didichuxing.xpanel.channel.global.GlobalXPanelView;
import com.didichuxing.xpanel.global.models.XPanelModels;
import com.quavaro.R;

/**
 * The bottom card panel of a ride page. Subclasses build the panel ({@link #mXPanel}) from the
 * page's config in {@link #initXPanelView}; the animator slides it in and out.
 */
public abstract class AbsGlobalXPanelView implements IView<AbsGlobalXPanelPresenter> {

    protected Context mContext;
    protected GlobalXPanel mXPanel;
    protected IGlobalXPanelAnimator mPanelAnimator;
    protected IGlobalXPanelAnimator.VisibilityChangedListener mListener;
    protected AbsGlobalXPanelPresenter mXPanelPresenter;

    static {
        XPanelModels.register();
    }

    /**
     * createXPanelAnimate() and initXPanelView() run from this constructor, before any subclass
     * field initializers.
     */
    public AbsGlobalXPanelView(Context context) {
        mContext = context;
        // The animator exists before initXPanelView runs, so a subclass can already reach
        // mPanelAnimator while it builds the panel; mXPanel stays null until initXPanelView sets
        // it.
        createXPanelAnimate();
        GlobalXPanelView.XPanelConfig config = GlobalXPanelView.XPanelConfig.getDefault();
        config.divider_color = ResourcesHelper.getColor(mContext, R.color.g_color_FFE5E5E5);
        config.cardRoundedCorner = 3;
        initXPanelView(context, config);
    }

    /**
     * Protected so a subclass can supply another animator; if mPanelAnimator is left null, show
     * and hide do nothing.
     */
    protected void createXPanelAnimate() {
        mPanelAnimator = new GlobalXPanelAnimatorImpl();
    }

    protected abstract void initXPanelView(Context context, GlobalXPanelView.XPanelConfig config);

    public void show() {
        show(0);
    }

    public void hide() {
        hide(0);
    }

    public void show(long delayMills) {
        show(delayMills, null);
    }

    public void hide(long delayMills) {
        hide(delayMills, null);
    }

    /** Slides the panel in after the delay; the call's listener is told first, then the presenter. */
    public void show(long delayMills, IGlobalXPanelAnimator.VisibilityChangedListener listener) {
        if (mPanelAnimator != null) {
            mPanelAnimator.show(getView(), getAnimateDuration(), delayMills, both(listener));
        }
    }

    public void hide(long delayMills, IGlobalXPanelAnimator.VisibilityChangedListener listener) {
        // Without a panel or an animator the call is dropped, and neither listener hears of it.
        if (mPanelAnimator == null || mXPanel == null) {
            return;
        }
        // The panel is moved back to its reset position before the slide-out starts.
        mXPanel.moveToResetPosition();
        mPanelAnimator.hide(getView(), getAnimateDuration(), delayMills, both(listener));
    }

    private IGlobalXPanelAnimator.VisibilityChangedListener both(final IGlobalXPanelAnimator.VisibilityChangedListener first) {
        // When either side is null no wrapper is made and the other is returned as is; with both
        // null the animator gets null.
        if (first == null || mListener == null) {
            return first == null ? mListener : first;
        }
        // mListener is captured now, so a later setVisibilityChangedListener does not change the
        // callbacks of an animation already started.
        final IGlobalXPanelAnimator.VisibilityChangedListener second = mListener;
        return new IGlobalXPanelAnimator.VisibilityChangedListener() {
            @Override
            public void onShownStart() {
                first.onShownStart();
                second.onShownStart();
            }

            @Override
            public void onHiddenStart() {
                first.onHiddenStart();
                second.onHiddenStart();
            }

            @Override
            public void onShown() {
                first.onShown();
                second.onShown();
            }

            @Override
            public void onHidden() {
                first.onHidden();
                second.onHidden();
            }
        };
    }

    public boolean isShown() {
        // False while either part is missing; otherwise the animator decides from the panel's
        // view.
        return mPanelAnimator != null && mXPanel != null && mPanelAnimator.isShown(mXPanel.getView());
    }

    public long getAnimateDuration() {
        // Read from resources on each call; show and hide both use it, so both slide for the same
        // time.
        return mContext.getResources().getInteger(R.integer.component_switch_during_mills);
    }

    @Override
    public View getView() {
        return mXPanel.getView();
    }

    @Override
    public void setPresenter(AbsGlobalXPanelPresenter presenter) {
        mXPanelPresenter = presenter;
    }

    public GlobalXPanel getXPanel() {
        return mXPanel;
    }

    public void setVisibilityChangedListener(IGlobalXPanelAnimator.VisibilityChangedListener listener) {
        mListener = listener;
    }

    /** Makes the height (in pixels) the panel's resting height and moves it there. */
    public void resetHeight(int height) {
        mXPanel.getConfig().default_show_height = height;
        mXPanel.clearDefaultScrollFlag(GlobalXPanelView.STYLE_DEFAULT_SHOW_HEIGHT, 0);
    }

    /** Makes the height (in pixels) the panel's second, half-card resting height. */
    public void resetHalfCardHeight(int height) {
        mXPanel.getConfig().second_default_height = height;
        mXPanel.clearDefaultScrollFlag(GlobalXPanelView.STYLE_DEFAULT_HALF_HEIGHT, 0);
    }

    /** The trip (or, before the order, the chosen car) is a carpool line. */
    public boolean isCarPoolLine() {
        return CarOrderHelper.isCarPoolLine();
    }

    /** The panel's navigation text; set on the main thread. */
    public void setNavigationText(final CharSequence txt) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (mXPanel != null) {
                    mXPanel.setNavigationText(txt);
                }
            }
        };
        // On the main thread the text is set at once; from any other thread it is posted, and the
        // null check on mXPanel runs when the runnable executes, not when it is posted.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            r.run();
        } else {
            UiThreadHandler.post(r);
        }
    }
}
