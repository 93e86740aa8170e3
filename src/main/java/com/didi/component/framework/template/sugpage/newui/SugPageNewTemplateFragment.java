/*
 * Runs the new-style sug page: on view creation it looks up the layout's containers, plays a
 * staged entry animation that grows the sug card and fades out its mask, and inflates the viewless
 * "service" and "map_flow" components, handing map_flow the sug container id. A popup layer is
 * built lazily on first use and tracks one popup component at a time through mPopupComponentWrap.
 * A matching component already held by that wrap is reused; otherwise a new one is inflated
 * through a ComponentStub. Dragging the card away and the presenter's events connect this view to
 * SugPageNewTemplatePresenter in both directions, the presenter calling back through
 * ISugPageNewTemplateView.
 */
package com.didi.component.framework.template.sugpage.newui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.ComponentStub;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.UiUtils;
import com.didi.component.common.base.ComponentWrap;
import com.didi.component.core.IComponent;
import com.didi.component.framework.base.XPanelLoadingNormalFragment;
import com.didi.component.framework.template.TemplateUtils;
import com.didi.map.sdk.env.PaxEnvironment;
import com.didi.map.sdk.env.RoleType;
import com.quavaro.R;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class SugPageNewTemplateFragment extends XPanelLoadingNormalFragment<SugPageNewTemplatePresenter> implements View.OnClickListener, ISugPageNewTemplateView, ViewDragLayout.OnDragCompleteListener {
    protected View mRootView;
    protected RelativeLayout mCompContainer;
    /**
     * Duration in milliseconds passed to TemplateUtils.toggleMask when the popup mask is faded in
     * or out; assigned in onAttach.
     */
    private long mAnimatorDuration;
    private View mPopupView;
    private View mPopupContainer;
    private View mPopupContentContainer;
    private View mMaskView;
    private ComponentStub mComponentStub;
    /**
     * Describes the popup being shown. After a hide it is replaced with an empty wrap, and
     * onDestroyViewImpl sets it to null, so every reader checks it for null first.
     */
    private ComponentWrap mPopupComponentWrap = new ComponentWrap();
    private View mSugPageContainer;
    private FrameLayout sug_mask_layer;
    private CardView sug_bg_container;
    private ViewDragLayout sug_bg_layout;
    /**
     * Counts running animations; while it is non-zero onKeyUp swallows the Back key.
     */
    private AtomicInteger mAnimationSyncCount = new AtomicInteger();
    /**
     * Full target height of the card: screen height minus _30dp. showAnimator sets it, and the
     * last-stage listener reads it on every frame.
     */
    private int sugHeight = 0;
    /**
     * Pixel bottom margin used while the card grows; the last animation stage shrinks it in
     * proportion to how close the card is to full height.
     */
    private int bottomMargin = 100;

    @Override
    public void setBackVisible(boolean visible) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mAnimatorDuration = 400L;
    }


    @Override
    protected View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before initComponents, because showSugPageContainer and showAnimator
        // use the card views that initViews looks up.
        mRootView = inflater.inflate(R.layout.global_fragment_sugpage_new_ui, container, false);
        initViews();
        initComponents(mCompContainer);
        PaxEnvironment.getInstance().setRoleType(RoleType.PASSENGER);
        return mRootView;
    }

    @Override
    public void onDestroyViewImpl() {
        super.onDestroyViewImpl();
        // Drops view references once the view is destroyed; the popup methods null-check
        // mPopupView and mPopupComponentWrap, so later calls return without touching views.
        mRootView = null;
        mPopupView = null;
        mPopupComponentWrap = null;
        mCompContainer = null;
    }

    @Override
    protected SugPageNewTemplatePresenter onCreateTopPresenter() {
        return new SugPageNewTemplatePresenter(getBusinessContext(), getArguments());
    }

    private void initViews() {
        mCompContainer = mRootView.findViewById(R.id.rl_global_common_content_container);
        mSugPageContainer = mRootView.findViewById(R.id.rl_global_common_sug_container);
        sug_bg_container = mRootView.findViewById(R.id.sug_bg_container);
        sug_bg_layout = mRootView.findViewById(R.id.sug_bg_layout);
        sug_mask_layer = mRootView.findViewById(R.id.sug_mask_layer);


        // Subclasses that return true from isRemoveSugContainer get the sug container detached
        // from the root here, before the drag listener is set.
        if (isRemoveSugContainer() && mRootView instanceof ViewGroup) {
            ((ViewGroup) mRootView).removeView(mSugPageContainer);
        }

        // When a drag of the card completes, onDragComplete runs and routes to the presenter's
        // back handling.
        sug_bg_layout.setOnDragCompleteListener(this);

    }


    private void initPopupView() {
        // The popup root is inflated once and appended as the root's last child, so it is drawn
        // above the page content.
        if (mPopupView == null) {
            mPopupView = LayoutInflater.from(getContext()).inflate(R.layout.global_common_popup_root, null);
            ((ViewGroup) mRootView).addView(mPopupView);
            mPopupContainer = mPopupView.findViewById(R.id.rl_global_common_popup_root);
            mPopupContentContainer = mPopupView.findViewById(R.id.ll_global_common_popup_container);
            mMaskView = mPopupView.findViewById(R.id.v_global_common_popup_mask);
            mMaskView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only a finger lift hides the popup, and only when the current wrap allows
                    // mask clicks. Returning true consumes every touch on the mask, so touches
                    // never reach the views beneath it.
                    if (event.getAction() == MotionEvent.ACTION_UP && mPopupComponentWrap != null && mPopupComponentWrap.isClickMaskHide()) {
                        hidePopupComponent(mPopupComponentWrap.getType());
                    }

                    return true;
                }
            });
            mComponentStub = (ComponentStub) mPopupView.findViewById(R.id.component_stub);
        }
    }

    @Override
    public void showPopupComponent(ComponentWrap compWrap) {
        // Calls with a null wrap or an empty type are ignored.
        if (compWrap != null && !TextUtils.isEmpty(compWrap.getType())) {
            initPopupView();
            IComponent compenent;
            // Reuses a component the current wrap already holds for this type instead of inflating
            // a second one.
            if (mPopupComponentWrap != null) {
                compenent = mPopupComponentWrap.getComponent(compWrap.getType());
            } else {
                compenent = null;
            }

            if (compenent == null) {
                // The stub's creator is set on first use only.
                if (mComponentStub.getComponentCreator() == null) {
                    mComponentStub.setComponentCreator(generateComponentCreator());
                }

                compenent = mComponentStub.inflate(compWrap.getType(), compWrap.getBundle());
            }

            // If inflation yields nothing, the current popup state is left unchanged. Otherwise
            // the caller's wrap replaces the tracked one, so only the latest popup is remembered.
            if (compenent != null) {
                mPopupComponentWrap = compWrap;
                mPopupComponentWrap.setComponent(compenent);
                showPopupView();
            }
        }

    }

    @Override
    public boolean hidePopupComponent(String componentType) {
        if (TextUtils.isEmpty(componentType)) {
            return false;
        } else {
            // Hides only when the popup layer exists and the tracked wrap returns a component for
            // this type. For example, the presenter's "evaluate" hide does nothing while a
            // "payment" popup is tracked.
            if (mPopupView != null && mPopupComponentWrap != null && mPopupComponentWrap.getComponent(componentType) != null) {
                return hidePopupView();
            }
        }

        return false;
    }

    @Override
    public void showSugPageContainer() {
        // The content container and the sug container are shown one at a time;
        // hideSugPageContainer reverses this.
        if (mCompContainer != null) {
            mCompContainer.setVisibility(View.GONE);
        }

        if (mSugPageContainer != null) {
            mSugPageContainer.setVisibility(View.VISIBLE);
            sug_bg_layout.setVisibility(View.VISIBLE);
            showAnimator();
        }

    }


    private void showAnimator() {
        // The point stays at 0,0 when there is no window manager or display, so every size below
        // then derives from zero.
        final Point point = new Point();
        WindowManager wm = (WindowManager) (getContext().getSystemService(Context.WINDOW_SERVICE));
        if (wm != null && wm.getDefaultDisplay() != null) {
            wm.getDefaultDisplay().getSize(point);
        }
        final int screenWidth = point.x;
        final int screenHeight = point.y;
        // The card starts dp_60 narrower than the screen and widens to the full width in the first
        // stage.
        int start = screenWidth - Objects.requireNonNull(getContext()).getResources().getDimensionPixelOffset(R.dimen.dp_60);
        ValueAnimator animator1 = ValueAnimator.ofInt(start, screenWidth);
        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                int width = (int) animation.getAnimatedValue();
                // The side margin runs from half the missing width, negative, up to 0. For
                // example, with screenWidth 1080 and a start width of 900, the margin goes from
                // -90 to 0.
                int margin = (width - screenWidth) / 2;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sug_bg_container.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.width = width;
                layoutParams.setMargins(margin, layoutParams.topMargin, margin, bottomMargin);
                sug_bg_container.requestLayout();
            }
        });
        // Height is scaled by the same ratio as the width, keeping the card's proportions. For
        // example, 200 * 1080 / 900 = 240.
        int finalHeight = (int) (200 * ((float) screenWidth / (float) start));
        ValueAnimator animator2 = ValueAnimator.ofInt(200, finalHeight);
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                int width = (int) animation.getAnimatedValue();
                sug_bg_container.getLayoutParams().height = width;
                sug_bg_container.requestLayout();
            }
        });
        // Must be computed before animator3 and animator4 are built, because both ranges use it.
        sugHeight = screenHeight - getResources().getDimensionPixelOffset(R.dimen._30dp);
        AnimatorSet set1 = new AnimatorSet();
        set1.playTogether(animator1, animator2);
        // Stage one is a 50 ms width and height growth played together.
        set1.setDuration(50);

        ValueAnimator animator3 = ValueAnimator.ofInt(finalHeight, sugHeight / 2);
        animator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                int width = (int) animation.getAnimatedValue();
                sug_bg_container.getLayoutParams().height = width;
                sug_bg_container.setPivotY(0.5f);
                sug_bg_container.setPivotX(0.5f);
                sug_bg_container.requestLayout();
            }
        });
        // Stage two grows the height from finalHeight to half of sugHeight in 100 ms.
        animator3.setDuration(100);

        AnimatorSet set2 = new AnimatorSet();
        AnimatorSet set3 = new AnimatorSet();
        ValueAnimator animator4 = ValueAnimator.ofInt(sugHeight / 2, sugHeight);
        animator4.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                int width = (int) animation.getAnimatedValue();
                sug_bg_container.getLayoutParams().height = width;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sug_bg_container.getLayoutParams();
                // The margin shrinks as the height grows. For example, at half height extra is
                // 0.5, giving 50 px minus _15dip; at full height it is just minus _15dip.
                float extra = 1.0f - (float) width / sugHeight;
                int mBottomMargin = (int) (extra * bottomMargin) - Objects.requireNonNull(getContext()).getResources().getDimensionPixelOffset(R.dimen._15dip);
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, mBottomMargin);
                sug_bg_container.requestLayout();
            }
        });


        ValueAnimator animator5 = ValueAnimator.ofFloat(1.0f, 0.0f);
        animator5.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float width = (float) animation.getAnimatedValue();
                sug_mask_layer.setAlpha(width);
                // The final frame of a 1-to-0 float animation yields exactly 0, so the mask layer
                // is removed from layout once it is fully transparent.
                if (width == 0) {
                    sug_mask_layer.setVisibility(View.GONE);
                }
            }
        });

        set3.playTogether(animator4, animator5);
        // Stage three grows the card to full height while fading the mask, over 320 ms.
        set3.setDuration(320);

        // The stages run in order, for 50 + 100 + 320 = 470 ms in total.
        set2.playSequentially(set1, animator3, set3);

        set2.start();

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


    private void clearPopupComponent() {
        // The popup state is only reset while a presenter exists; without one the stub and wrap
        // are left as they are.
        if (mTopPresenter != null) {
            if (mComponentStub != null) {
                mComponentStub.clear();
            }

            mPopupComponentWrap = new ComponentWrap();
        }
    }

    private void showPopupView() {
        // Publishes the popup state in FormStore so that other code can see a popup is showing.
        FormStore.getInstance().setShowingPopupCompoent(true);
        mPopupContainer.setVisibility(View.VISIBLE);
        if (mPopupComponentWrap != null && mPopupComponentWrap.isUseMask()) {
            TemplateUtils.toggleMask(true, mMaskView, mAnimatorDuration);
        }

    }

    /**
     * Always returns true, so hidePopupComponent reports success whenever its checks pass.
     */
    private boolean hidePopupView() {
        FormStore.getInstance().setShowingPopupCompoent(false);
        if (mPopupComponentWrap != null && mPopupComponentWrap.isUseMask()) {
            TemplateUtils.toggleMask(false, mMaskView, mAnimatorDuration);
        }
        mPopupContainer.setVisibility(View.GONE);
        clearPopupComponent();

        return true;
    }

    @Override
    public void beforeOutAnimation() {

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed while an animation is counted, so the page is not left
            // mid-animation.
            if (isInAnimation()) {
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * 将 sug 卡片向下移出屏幕的动画
     */
    @Override
    public Animator hideAnimation() {
        if (getContext() == null) {
            return null;
        }
        // Slides the card down by animating translationY from its current top offset to the screen
        // height. Returns null when the fragment has no context.
        return ObjectAnimator.ofFloat(sug_bg_container, "translationY", sug_bg_container.getTop(), UiUtils.getScreenHeight(getContext()));
    }

    private boolean isInAnimation() {
        return mAnimationSyncCount.get() != 0;
    }

    protected void initComponents(RelativeLayout mCompContainer) {
        showSugPageContainer();
        initComponent();

    }

    private void initComponent() {
        // Defaults apply only when there are no arguments; if arguments exist but lack a key,
        // Bundle returns 0 or false instead.
        int destinationAddressType = 2;
        boolean isFromHomePage = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            destinationAddressType = bundle.getInt("home_destination_address_type");
            isFromHomePage = bundle.getBoolean("is_form_home_page");
        }
        Bundle tmpBundle = new Bundle();
        // Tells map_flow which container to render into: the sug container rather than the content
        // container.
        tmpBundle.putInt("containerId", R.id.rl_global_common_sug_container);
        tmpBundle.putInt("home_destination_address_type", destinationAddressType);
        tmpBundle.putBoolean("is_form_home_page", isFromHomePage);
        inflateViewlessComponents("service");
        inflateViewlessComponent("map_flow", tmpBundle);
    }


    @Override
    public void onDragComplete() {
        // A completed drag is handled like a top-left back press in the presenter.
        if (mTopPresenter != null) {
            mTopPresenter.onBackViewClicked();
        }
    }

    @Override
    protected int currentBID() {
        return 30008;
    }

    @Override
    protected int currentPageId() {
        return 2004;
    }

    /**
     * Hook for subclasses; returning true makes initViews detach the sug container.
     */
    protected boolean isRemoveSugContainer() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Reports the click to AutoTrackHelper; no other click handling happens here.
        AutoTrackHelper.trackViewOnClick(v);
    }
}
