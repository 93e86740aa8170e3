/*
 * Base wrapper around a GlobalXPanel that adds show and hide animation, a loading indicator and
 * navigation text set on the main thread. Subclasses build the panel in initXPanelView and assign
 * mXPanel, which nothing in this class assigns, and many methods here dereference it. Show and
 * hide run through the animator and pass each callback to a per-call listener and then to the
 * persistent one. Show's callbacks also track whether an animation is running, which
 * getLoadingConfig reads to delay loading. showLoading and hideLoading attach and detach a small
 * fallback view that hosts the indicator.
 */
package com.didiglobal.vamos.comp.xpanel;

import android.content.Context;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.component.common.util.UIUtils;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IViewContainer;
import com.didi.global.loading.ILoadingHolder;
import com.didi.global.loading.Loading;
import com.didi.global.loading.LoadingConfig;
import com.didi.global.loading.LoadingRenderType;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.xpanel.channel.global.GlobalXPanel;
import com.didichuxing.xpanel.channel.global.GlobalXPanelView;
import com.didichuxing.xpanel.global.models.XPanelModels;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.xpanel.animator.IOasXPanelAnimator;
import com.didiglobal.oasis.common.xpanel.animator.OasXPanelAnimatorImpl;
import com.quavaro.R;

public abstract class AbsVasXPanelView implements ILoadingHolder, IVasXPanelView {
    protected Context mContext;
    protected GlobalXPanel mXPanel;
    protected ComponentParams mComponentParams;
    protected IOasXPanelAnimator mPanelAnimator;
    protected IOasXPanelAnimator.VisibilityChangedListener mListener;
    protected AbsVasXPanelPresenter mXPanelPresenter;
    private View mXPanelFallbackView;
    private boolean mXpanelAnimatorRunning;

    static {
        // Runs once when the class loads, so the panel models are registered before any instance
        // builds its panel.
        XPanelModels.register();
    }

    public AbsVasXPanelView(ComponentParams componentParams) {
        mComponentParams = componentParams;
        mContext = mComponentParams.bizCtx.getContext();

        // The animator is created before initXPanelView, and both run inside this constructor,
        // before any subclass constructor body or field initializer runs. initXPanelView therefore
        // cannot rely on subclass fields.
        createXPanelAnimate();
        GlobalXPanelView.XPanelConfig config = GlobalXPanelView.XPanelConfig.getDefault();
        config.divider_color = ResourcesHelper.getColor(mContext, R.color.g_color_FFE5E5E5);
        config.cardRoundedCorner = 3;
        initXPanelView(mContext, config);
        if (mXPanelFallbackView == null) {
            // The fallback view is full width and 4 dp tall. It is handed to the panel as its
            // loading view and hosts the Loading indicator.
            mXPanelFallbackView = new FrameLayout(mContext);
            FrameLayout.LayoutParams fallbackViewLp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                    mContext.getResources().getDisplayMetrics()));
            mXPanelFallbackView.setLayoutParams(fallbackViewLp);
        }
    }

    protected void createXPanelAnimate() {
        mPanelAnimator = new OasXPanelAnimatorImpl();
    }

    protected abstract void initXPanelView(Context context, GlobalXPanelView.XPanelConfig config);

    @Override
    public void hide() {
        hide(0);
    }

    @Override
    public void show() {
        show(0);
    }

    @Override
    public void show(long delayMills, final IOasXPanelAnimator.VisibilityChangedListener listener) {
        if (mPanelAnimator == null) {
            return;
        }
        final View xPanelView = getView();
        // Each callback goes to the per-call listener first and then to the persistent mListener.
        // The start callbacks set mXpanelAnimatorRunning and the end callbacks clear it.
        mPanelAnimator.show(xPanelView, getAnimateDuration(), delayMills, new IOasXPanelAnimator.VisibilityChangedListener() {
            @Override
            public void onShownStart() {
                if (listener != null) {
                    listener.onShownStart();
                }
                if (mListener != null) {
                    mListener.onShownStart();
                }
                mXpanelAnimatorRunning = true;
            }

            @Override
            public void onHiddenStart() {
                if (listener != null) {
                    listener.onHiddenStart();
                }
                if (mListener != null) {
                    mListener.onHiddenStart();
                }
                mXpanelAnimatorRunning = true;
            }

            @Override
            public void onShown() {
                if (listener != null) {
                    listener.onShown();
                }
                if (mListener != null) {
                    mListener.onShown();
                }
                mXpanelAnimatorRunning = false;
            }

            @Override
            public void onHidden() {
                if (listener != null) {
                    listener.onHidden();
                }
                if (mListener != null) {
                    mListener.onHidden();
                }
                mXpanelAnimatorRunning = false;
            }
        });
    }

    @Override
    public void hide(long delayMills, final IOasXPanelAnimator.VisibilityChangedListener listener) {
        if (mPanelAnimator == null || mXPanel == null) {
            return;
        }

        final View xPanelView = getView();
        mXPanel.moveToResetPosition();
        // Unlike show, these callbacks never touch mXpanelAnimatorRunning, so a loading started
        // during a hide gets no extra delay.
        mPanelAnimator.hide(xPanelView, getAnimateDuration(), delayMills, new IOasXPanelAnimator.VisibilityChangedListener() {
            @Override
            public void onShownStart() {
                if (listener != null) {
                    listener.onShownStart();
                }
                if (mListener != null) {
                    mListener.onShownStart();
                }
            }

            @Override
            public void onHiddenStart() {
                if (listener != null) {
                    listener.onHiddenStart();
                }
                if (mListener != null) {
                    mListener.onHiddenStart();
                }
            }

            @Override
            public void onShown() {
                if (listener != null) {
                    listener.onShown();
                }
                if (mListener != null) {
                    mListener.onShown();
                }
            }

            @Override
            public void onHidden() {
                if (listener != null) {
                    listener.onHidden();
                }
                if (mListener != null) {
                    mListener.onHidden();
                }
            }
        });
    }

    @Override
    public void hide(long delayMills) {
        hide(delayMills, null);
    }

    @Override
    public void show(long delayMills) {
        show(delayMills, null);
    }

    @Override
    public boolean isShown() {
        // Without an animator the panel reports itself hidden; otherwise the animator decides from
        // the panel view.
        return mPanelAnimator == null ? false : mPanelAnimator.isShown(mXPanel.getView());
    }

    @Override
    public long getAnimateDuration() {
        // The duration comes from an integer resource read through the panel view's context, so
        // mXPanel must already be set.
        return getView().getContext().getResources().getInteger(R.integer.component_switch_during_mills);
    }

    @Override
    public View getView() {
        return mXPanel.getView();
    }

    @Override
    public void setPresenter(AbsVasXPanelPresenter presenter) {
        mXPanelPresenter = presenter;
    }

    @Override
    public GlobalXPanel getXPanel() {
        return mXPanel;
    }

    @Override
    public void setVisibilityChangedListener(IOasXPanelAnimator.VisibilityChangedListener listener) {
        this.mListener = listener;
    }

    @Override
    public void setComponentCreator(IViewContainer.IComponentCreator creator) {
        // Delegates to the presenter, so setPresenter must have been called first.
        mXPanelPresenter.setComponentCreator(creator);
    }

    protected float getMinHeight(Context context) {
        // The minimum height is a fraction of the screen height: if dip2px(context, 68) returns
        // 204 and the screen is 2000 px tall, the ratio is 0.102.
        float minHightRatio = UIUtils.dip2px(context, 68) / (float) UIUtils.getScreenHeight(context);
        // A ratio outside 0 to 0.5 falls back to 0.1; for example, 204 px on a 300 px screen gives
        // 0.68.
        if (minHightRatio < 0 || minHightRatio > 0.5) {
            minHightRatio = 0.1F;
        }
        return minHightRatio;
    }

    @Override
    public void resetHeight(int animationDuration) {
        // Both reset methods pass a height style to clearDefaultScrollFlag: the default show
        // height here, and the half height in resetHalfCardHeight.
        mXPanel.clearDefaultScrollFlag(GlobalXPanelView.STYLE_DEFAULT_SHOW_HEIGHT, animationDuration);
    }

    @Override
    public void resetHalfCardHeight(int animationDuration) {
        mXPanel.clearDefaultScrollFlag(GlobalXPanelView.STYLE_DEFAULT_HALF_HEIGHT, animationDuration);
    }

    @Override
    public void showLoading() {
        LoadingConfig config = getLoadingConfig();
        // Passes the default config, which showLoading(LoadingConfig) then merges onto a second
        // default it builds at that moment.
        showLoading(config);
    }

    @Override
    public void showLoading(LoadingConfig config) {
        // Starts from the default config, which depends on whether an animation is running, and
        // merges the caller's config onto it. The log line prints only the caller's config.
        LoadingConfig configCopy = getLoadingConfig();
        configCopy.merge(config);
        // The fallback view is installed as the panel's loading view, and Loading then renders
        // inside it.
        mXPanel.setLoadingView(mXPanelFallbackView);
        OasLog.d("zl-loading", "xpanel showLoading with config " + config);
        Loading.make(mContext, getFallbackView(), configCopy)
                .show();
    }

    @Override
    public void hideLoading() {
        Loading.hide(getFallbackView());
        // An Android view can have only one parent, so the fallback view is detached here so that
        // the next showLoading can hand it to the panel again.
        if (mXPanelFallbackView.getParent() != null) {
            ((ViewGroup) mXPanelFallbackView.getParent()).removeView(mXPanelFallbackView);
        }
    }

    @Override
    public boolean isLoading() {
        return Loading.isShowing(getFallbackView());
    }

    @Override
    public View getFallbackView() {
        return mXPanelFallbackView;
    }

    @Override
    public LoadingConfig getLoadingConfig() {
        // While the panel animates, the loading starts after the animation
        if (mXpanelAnimatorRunning) {
            // The delay adds 100 ms to the animation duration, so 300 ms gives 400 ms; when no
            // animation is running, no delay is set.
            return LoadingConfig.create()
                    .setLoadingGravity(Gravity.BOTTOM)
                    .setRenderType(LoadingRenderType.ANIMATION)
                    .setStartDelay(getAnimateDuration() + 100)
                    .build();
        }
        return LoadingConfig.create()
                .setLoadingGravity(Gravity.BOTTOM)
                .setRenderType(LoadingRenderType.ANIMATION)
                .build();
    }

    /**
     * 添加导航文案
     */
    public void setNavigationText(final CharSequence txt) {
        setNavigationTextOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The panel is checked inside the runnable because the runnable may run later, on
                // the main thread.
                if (mXPanel != null) {
                    mXPanel.setNavigationText(txt);
                }
            }
        });
    }

    /**
     * 保证在主线程执行
     */
    public void setNavigationTextOnMainThread(Runnable r) {
        if (r == null) {
            return;
        }

        // Runs the runnable inline when already on the main looper's thread; otherwise it posts
        // the runnable through UiThreadHandler, so the text updates asynchronously.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            r.run();
        } else {
            UiThreadHandler.post(r);
        }
    }
}
