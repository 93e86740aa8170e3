/*
 * Builds the ride page's shared layout and routes its user actions. onCreate registers the ride
 * components and page table once per process and sets up the panel animator; onCreateViewImpl
 * inflates the layout and hands the component container to the subclass. Clicks and the back key
 * go to the top presenter or close the popup. Popups are inflated by a ComponentStub inside a
 * popup root, and mPopupComponentWrap holds the one currently shown; it is reset after each hide.
 * The map padding is published whenever a watched panel changes height, and leaving the page hides
 * the component container.
 */
package com.didi.component.framework.template.common;

import android.animation.Animator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.didi.app.delegate.CompRegisterDelegate;
import com.didi.autotracker.AutoTrackHelper;
import com.didi.common.map.model.Padding;
import com.didi.component.ComponentStub;
import com.didi.component.business.event.ResetMapEvent;
import com.didi.component.common.animator.GlobalXPanelAnimatorImpl;
import com.didi.component.common.animator.IGlobalXPanelAnimator;
import com.didi.component.common.animator.VisibilityChangeListenerAdapter;
import com.didi.component.common.base.ComponentWrap;
import com.didi.component.core.ComponentLoader;
import com.didi.component.core.IComponent;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.framework.base.XPanelLoadingNormalFragment;
import com.didi.component.framework.template.TemplateUtils;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.quavaro.R;

/**
 * The common page of the ride product: a component container over the map, a suggestion
 * container, the back button and a popup area in which components are shown on request. The
 * first ride page that starts registers the ride components and page ids.
 */
public abstract class CommonTemplateFragment extends XPanelLoadingNormalFragment<CommonTemplatePresenter>
        implements View.OnClickListener, ICommonTemplateView {

    /** The ride page table, loaded by name like the other products'. */
    static final String RIDE_PAGE_TABLE = "com.didi.component.framework.base.CompRegister";

    /**
     * Static, so registration happens once per process across all ride pages, not once per
     * fragment. It is read and written only inside the class-locked initFramework.
     */
    private static boolean sFrameworkReady;

    /**
     * Named after the concrete subclass, so each page logs under its own name.
     */
    protected final Logger mLogger = LoggerFactory.getLogger(getClass().getSimpleName());

    protected View mRootView;
    protected RelativeLayout mCompContainer;
    protected View mSugPageContainer;
    protected IGlobalXPanelAnimator mGlobalXpanelAnimator;
    /**
     * Length in ms of the popup slide and its mask fade.
     */
    protected long mAnimatorDuration = 400;

    private View mTitleBackBtn;
    private View mPopupRoot;
    private View mPopupContent;
    private View mMaskView;
    private ComponentStub mComponentStub;
    /**
     * Starts as an empty wrap so the first popup lookup finds no component instead of failing. It
     * is null after the view is destroyed, and the methods below check for that.
     */
    private ComponentWrap mPopupComponentWrap = new ComponentWrap();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before onCreateViewImpl builds components, so the ride components and
        // page ids are registered by then.
        initFramework();
        initAnimator();
    }

    /**
     * The first caller registers the ride product's components, then loads the ride page table by
     * class name; its static block fills IPresenter.templateMapping.
     */
    static synchronized void initFramework() {
        if (sFrameworkReady) {
            return;
        }
        CompRegisterDelegate.registerByProduct("ride");
        ComponentLoader.load(RIDE_PAGE_TABLE);
        // Set only after both steps return, so if registration throws, the next page that starts
        // tries again.
        sFrameworkReady = true;
    }

    /**
     * Overridable; it must leave a non-null animator, since the popup methods call it without
     * checking.
     */
    protected void initAnimator() {
        mGlobalXpanelAnimator = new GlobalXPanelAnimatorImpl();
    }

    @Override
    protected void onResumeImpl() {
        super.onResumeImpl();
        // Runs on each resume. With no business context, the bars are left as they are.
        if (getBusinessContext() != null) {
            getBusinessContext().hideTitleBar();
            getBusinessContext().hideBizBar();
        }
    }

    @Override
    protected View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, since the fragment adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.global_fragment_common, container, false);
        mCompContainer = mRootView.findViewById(R.id.rl_global_common_content_container);
        mSugPageContainer = mRootView.findViewById(R.id.rl_global_common_sug_container);
        mTitleBackBtn = mRootView.findViewById(R.id.global_title_btn_back);
        mTitleBackBtn.setOnClickListener(this);
        mPopupRoot = mRootView.findViewById(R.id.rl_global_common_popup_root);
        mPopupContent = mRootView.findViewById(R.id.ll_global_common_popup_container);
        mMaskView = mRootView.findViewById(R.id.v_global_common_popup_mask);
        mMaskView.setOnClickListener(this);
        mComponentStub = mRootView.findViewById(R.id.global_component_stub);
        // Called last, after every view field is set, so the subclass can reach them while
        // building into the container.
        initComponents(mCompContainer);
        return mRootView;
    }

    @Override
    protected void onDestroyViewImpl() {
        super.onDestroyViewImpl();
        // Clearing these lets a posted runnable see null and stop, as keepMapAbove's does. With
        // the wrap null, hidePopupComponent returns false until a new popup is shown.
        mRootView = null;
        mCompContainer = null;
        mPopupComponentWrap = null;
    }

    /** Builds the page's components into the container. */
    protected abstract void initComponents(RelativeLayout container);

    @Override
    protected CommonTemplatePresenter onCreateTopPresenter() {
        // The presenter always gets a bundle: an empty one when the page has no arguments.
        return new CommonTemplatePresenter(getBusinessContext(), getArguments() != null ? getArguments() : new Bundle());
    }

    /** The combo type the page's order runs with (0 plain). */
    protected int getComboType() {
        return currentComboType();
    }

    @Override
    public void onClick(View v) {
        // The click is reported to the tracker before it is handled.
        AutoTrackHelper.trackViewOnClick(v);
        // The back button is matched by id and the mask by identity. A mask tap closes the popup
        // only when its wrap allows hiding on a mask tap.
        if (v.getId() == R.id.global_title_btn_back) {
            if (mTopPresenter != null) {
                mTopPresenter.onBackViewClicked();
            }
        } else if (v == mMaskView && mPopupComponentWrap != null && mPopupComponentWrap.isClickMaskHide()) {
            hidePopupComponent(mPopupComponentWrap.getType());
        }
    }

    /**
     * The map frames the page's scene between the back button and the panel, whose height is what
     * the panel shows: again whenever that height changes ("event_map_reset_map").
     */
    protected void keepMapAbove(View panel) {
        panel.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only a change in height publishes; a panel that merely moves does not.
                if (bottom - top != oldBottom - oldTop) {
                    final int height = bottom - top;
                    // Posted, so it runs after the current layout pass and reads the back button's
                    // settled position.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // The view may have been destroyed before this runnable runs.
                            if (mRootView == null) {
                                return;
                            }
                            // The map lies under the whole window: the top is the back button's foot in the window.
                            View back = mRootView.findViewById(R.id.global_title_btn_back);
                            int[] at = new int[2];
                            back.getLocationInWindow(at);
                            // Example: a back button whose top is at 60 px in the window and which
                            // is 40 px high, with a 500 px panel, gives padding top 100, bottom
                            // 500, left and right 0.
                            BaseEventPublisher.getPublisher().publish("event_map_reset_map",
                                    new ResetMapEvent(new Padding(0, at[1] + back.getHeight(), 0, height)));
                        }
                    });
                }
            }
        });
    }

    @Override
    public void setBackVisible(boolean visible) {
        // Calls made before the view exists are ignored.
        if (mTitleBackBtn != null) {
            mTitleBackBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /* ====== popups ====== */

    @Override
    public void showPopupComponent(ComponentWrap componentWrap) {
        // A popup needs a type, a top presenter and the stub; without any of them nothing is
        // shown.
        if (componentWrap == null || TextUtils.isEmpty(componentWrap.getType()) || mTopPresenter == null
                || mComponentStub == null) {
            return;
        }
        // If the held wrap returns a component for this type, it is reused instead of inflating
        // another.
        IComponent component = mPopupComponentWrap != null ? mPopupComponentWrap.getComponent(componentWrap.getType()) : null;
        if (component == null) {
            // The creator is set on the first inflation and kept for later ones.
            if (mComponentStub.getComponentCreator() == null) {
                mComponentStub.setComponentCreator(generateComponentCreator());
            }
            component = mComponentStub.inflate(componentWrap.getType(), componentWrap.getBundle());
        }
        if (component == null) {
            return;
        }
        // The held wrap is replaced only once a component exists, so a failed inflation leaves the
        // previous popup state unchanged.
        mPopupComponentWrap = componentWrap;
        mPopupComponentWrap.setComponent(component);
        // The root is shown before the slide starts so the content is seen moving in; the mask
        // fades only when the wrap asks for one.
        mPopupRoot.setVisibility(View.VISIBLE);
        if (componentWrap.isUseMask()) {
            TemplateUtils.toggleMask(true, mMaskView, mAnimatorDuration);
        }
        mGlobalXpanelAnimator.show(mPopupContent, mAnimatorDuration, 0, null);
    }

    @Override
    public boolean hidePopupComponent(String type) {
        // Returns false when no held popup matches the type. This lets onKeyUp fall through to the
        // normal back handling.
        if (TextUtils.isEmpty(type) || mPopupComponentWrap == null || mPopupComponentWrap.getComponent(type) == null) {
            return false;
        }
        // The mask fade and the content slide start together and run for the same length.
        if (mPopupComponentWrap.isUseMask()) {
            TemplateUtils.toggleMask(false, mMaskView, mAnimatorDuration);
        }
        mGlobalXpanelAnimator.hide(mPopupContent, mAnimatorDuration, 0, new VisibilityChangeListenerAdapter() {
            @Override
            public void onHidden() {
                // The view may be gone by the time the slide ends, so the root and stub are
                // null-checked. The wrap is reset to an empty one rather than null, so later
                // popups still work.
                if (mPopupRoot != null) {
                    mPopupRoot.setVisibility(View.GONE);
                }
                if (mComponentStub != null) {
                    mComponentStub.clear();
                }
                mPopupComponentWrap = new ComponentWrap();
            }
        });
        return true;
    }

    /* ====== suggestion container ====== */

    @Override
    public void showSugPageContainer() {
        // The two containers are switched together, so only one of them is visible.
        if (mCompContainer != null) {
            mCompContainer.setVisibility(View.GONE);
        }
        if (mSugPageContainer != null) {
            mSugPageContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideSugPageContainer() {
        if (mCompContainer != null) {
            mCompContainer.setVisibility(View.VISIBLE);
        }
        if (mSugPageContainer != null) {
            mSugPageContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBottomSheet() {
    }

    @Override
    public void hideBottomSheet() {
    }

    /* ====== leaving ====== */

    @Override
    public void beforeOutAnimation() {
        offerExitAnimation();
    }

    @Override
    protected Animator offerExitAnimation() {
        // Hides the component container through the animator's no-delay path. It returns no
        // Animator of its own, and beforeOutAnimation ignores the result.
        if (mCompContainer != null) {
            TemplateUtils.toggleBottomInOut(mGlobalXpanelAnimator, false, mCompContainer, null, false);
        }
        return null;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back first closes an open popup; only when nothing was hidden does the key go to the
        // base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mPopupComponentWrap != null
                && hidePopupComponent(mPopupComponentWrap.getType())) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

}
