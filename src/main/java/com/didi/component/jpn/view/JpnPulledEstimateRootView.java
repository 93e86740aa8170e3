/*
 * Hosts a panel that the user can drag or tap between a shrunk position (the extended list at its
 * laid-out top) and an extended one (the list's top just under the top title bar). When pulling is
 * enabled, attaching collects child views by id into groups that are moved, faded or rotated
 * together. Intercepted touches feed a GestureDetector whose scroll callback moves the groups
 * directly, while a fling or finger lift runs an animation to one end. Layout fixes the two end
 * positions, mIsScrolling blocks overlapping animations, and a nonzero mMotionDownY marks a
 * tracked gesture; enablePulled must be called before attachment, or every handler takes its
 * default path.
 */
package com.didi.component.jpn.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.business.util.GlobalSPUtil;
import com.didi.component.common.util.CollectionUtils;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.jpn.presenter.AbsJpnEstimatePresenter;
import com.didi.sdk.util.UiThreadHandler;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 可上拉下拉的根容器
 */
public class JpnPulledEstimateRootView extends JpnEstimateRootView {

    /**
     * Length in milliseconds of both the extend and the shrink animation.
     */
    private static final int ANIMATION_DURATION = 200;

    /**
     * Views shifted together by offsetTopAndBottom; when mCurTopVisibleView is null, the first
     * shown one in this order becomes the reference for the published height.
     */
    private List<View> mScrollViews = new ArrayList<>();

    /**
     * Back icon, rotated up to -90 degrees as the panel extends.
     */
    private List<View> mExtendedRotateViews = new ArrayList<>();
    /**
     * Faded in late in the extend progress and made invisible once shrunk.
     */
    private List<View> mExtendedAlphaViews = new ArrayList<>();
    /**
     * Faded out early in the extend progress and made invisible once extended.
     */
    private List<View> mShrinkedAlphaViews = new ArrayList<>();
    /**
     * Their shown heights are summed to publish the panel height.
     */
    private List<View> mShrinkViews = new ArrayList<>();

    private View mTitleBackView; //根视图的标题返回按钮，需要重新处理点击事件
    private ViewGroup mTopNaviView; //顶部标题栏
    private View mCurTopVisibleView; //当前页面可见的最上面的一个View
    private View mExtendedTopView; //可见的第一项的Top与状态相关
    private View mPullHintView; //上拉提示
    private RecyclerView mListExtendedView; //像素级 监听是否到顶
    private AbsJpnEstimatePresenter mPresenter;

    private boolean mCanPulled;

    /**
     * Zero means no tracked gesture; onTouchEvent skips gesture handling and snapping while it is
     * zero.
     */
    private float mMotionDownY = 0; //每次事件手指down的y坐标
    /**
     * Equals the title bar height and is recomputed on every layout.
     */
    private int mExtendedY = 0; //完全展开时的TopY坐标
    /**
     * The laid-out top of the extended list, read after super.onLayout, so it is the position
     * before any drag offset.
     */
    private int mShrinkedY = 0; //未展开时的TopY坐标
    private int mTouchSlop = 0;
    private int mFlingSlop = 0;
    /**
     * Set only when an animation ends; onLayout uses it to re-apply the extended offset.
     */
    private boolean mIsExtended = false;
    /**
     * True while an extend or shrink animation runs; new animations return early and the touch
     * handlers let events through or consume them untouched.
     */
    private boolean mIsScrolling;

    private OnInterceptPullEvent mOnInterceptPullListener;

    /**
     * Integer division that yields 0 for a zero divisor; used for the snap midpoint, e.g. (800 +
     * 120) / 2 = 460.
     */
    private static int divide(int dividend, int divider) {
        return divider == 0 ? 0 : dividend / divider;
    }

    public JpnPulledEstimateRootView(Context context) {
        super(context);
        init();
    }

    public JpnPulledEstimateRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JpnPulledEstimateRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Slops are scaled to screen density; the touch slop gates interception and the fling slop
     * gates onFling.
     */
    private void init() {
        mGestureDct = new GestureDetector(getContext(), mGestureListener);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mFlingSlop = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
    }

    /**
     * Read on attach, layout and touch; enabling after attachment leaves the view groups empty and
     * the references null.
     */
    public void enablePulled(boolean enable) {
        mCanPulled = enable;
    }

    public void setPresenter(AbsJpnEstimatePresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mCanPulled) {
            return;
        }
        // Searched from the window root by tag because the back button is outside this container;
        // dispatchTouchEvent reroutes touches to it.
        mTitleBackView = getRootView().findViewWithTag("global_title_btn_back");
        mTopNaviView = findViewById(R.id.jpn_estimate_title_layout);
        View xPanelView = findViewById(R.id.rl_estimate_op_activity_container);
        View commonListView = findViewById(R.id.rv_estimate_list);
        mListExtendedView = findViewById(R.id.rv_estimate_list_extended);
        View titleShrinkedView = findViewById(R.id.jpn_estimate_collapse_title_layout);
        View pullUpContainer = findViewById(R.id.ll_estimate_pull_up_container);
        mPullHintView = pullUpContainer.findViewById(R.id.tv_estimate_pull_up_hint);
        View titleExpendedView = findViewById(R.id.rl_estimate_title_layout);
        View titleBackIconView = findViewById(R.id.iv_estimate_back);

        // Each list is cleared first so that re-attaching does not add a view twice.
        mScrollViews.clear();
        if (xPanelView != null) {
            mScrollViews.add(xPanelView);
        }
        if (commonListView != null) {
            mScrollViews.add(commonListView);
        }
        if (mListExtendedView != null) {
            mScrollViews.add(mListExtendedView);
        }
        if (pullUpContainer != null) {
            mScrollViews.add(pullUpContainer);
        }

        mShrinkViews.clear();
        if (xPanelView != null) {
            mShrinkViews.add(xPanelView);
        }
        if (commonListView != null) {
            mShrinkViews.add(commonListView);
        }
        if (titleShrinkedView != null) {
            mShrinkViews.add(titleShrinkedView);
        }

        mExtendedRotateViews.clear();
        if (titleBackIconView != null) {
            mExtendedRotateViews.add(titleBackIconView);
        }

        mExtendedAlphaViews.clear();
        if (mTopNaviView != null) {
            mExtendedAlphaViews.add(mTopNaviView);
        }
        if (titleExpendedView != null) {
            mExtendedAlphaViews.add(titleExpendedView);
        }

        mShrinkedAlphaViews.clear();
        if (titleShrinkedView != null) {
            mShrinkedAlphaViews.add(titleShrinkedView);
        }

        // The top of this list defines the state: equal to mExtendedY means extended.
        mExtendedTopView = mListExtendedView;

        // Tapping the title bar or the pull-up container toggles the panel with an animation.
        mTopNaviView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                toggle();
            }
        });

        pullUpContainer.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                toggle();
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!mCanPulled) {
            return;
        }
        // super.onLayout places children back at their laid-out positions and drops the drag
        // offsets, so an extended panel is shifted again, e.g. title height 120 and list top 800
        // give a shift of -680.
        mExtendedY = mTopNaviView.getMeasuredHeight();
        mShrinkedY = mExtendedTopView.getTop();
        if (mIsExtended) {
            updateScrolledViewsY(mExtendedY - mShrinkedY);
        } else {
            // In the shrunk state the extended views get alpha 0 and become invisible, and the
            // shrunk title becomes visible.
            resetStatus();
        }
        // Deferred by 100 ms, so the height sums and visibility checks use the freshly laid-out
        // children.
        UiThreadHandler.postOnceDelayed(mUpdateFistVisibleTopRun, 100);
    }

    private void resetStatus() {
        updateAlphaViews(0);
        setVisible(mExtendedAlphaViews, INVISIBLE);
        setVisible(mShrinkedAlphaViews, VISIBLE);
    }

    //更新第一个可见View高度
    private void updateDefaultFirstVisibleTop() {
        // A total of zero publishes nothing, so a panel whose shrink views are all hidden sends no
        // height event.
        if (CollectionUtils.isEmpty(mShrinkViews)) {
            return;
        }
        int top = 0;
        for (View v : mShrinkViews) {
            if (v.isShown()) {
                top += v.getHeight();
            }
        }
        if (top > 0) {
            BaseEventPublisher.getPublisher()
                    .publish("event_xpanel_height_changed_scroll_listener", top);
            BaseEventPublisher.getPublisher().publish("event_xpanel_height_changed", top);
        }
    }

    /**
     * Picks the first shown child in child order; if none is shown, the loop leaves the last
     * child, and the result is null only when there are no children.
     */
    private void updateCurrentFistVisibleTopView() {
        View topView = null;
        for (int i = 0; i < getChildCount(); i++) {
            topView = getChildAt(i);
            if (topView.isShown()) {
                break;
            }
        }
        mCurTopVisibleView = topView;
    }

    /**
     * Kept in a field so that onDestory can remove the same instance.
     */
    private Runnable mUpdateFistVisibleTopRun = new Runnable() {
        public void run() {
            updateDefaultFirstVisibleTop();
            updateCurrentFistVisibleTopView();
        }
    };

    @Override
    public void onDestory() {
        super.onDestory();
        // Drops the pending update so that it does not run after destruction.
        UiThreadHandler.removeCallbacks(mUpdateFistVisibleTopRun);
    }

    private GestureDetector mGestureDct;
    private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        // These fields are reused across callbacks rather than reallocated on each event.
        int dy = 0;
        int tarTop = 0;
        float animValue = 0;

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            //down归zero后不用判断e1是否在TopContainer内出发
            dy = -(int) distanceY;
            tarTop = mExtendedTopView.getTop() + dy;
            // Extension fraction: 0 when shrunk and 1 when extended, e.g. shrunk 800, extended 120
            // and target 460 give 340 / 680 = 0.5; the target is not clamped, so the value can
            // leave 0 to 1, and the alpha and rotation updates ignore negatives and clamp the
            // rest.
            animValue = divide((float) (mShrinkedY - tarTop), (float) (mShrinkedY - mExtendedY));
            updateScrolledViewsY(dy);
            updateAlphaViews(animValue);
            updateRotationViews(animValue);
            return false;
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
            // Slow flings are ignored, and the finger-lift branch of onTouchEvent snaps to the
            // nearer end instead.
            if (Math.abs(vy) < (float) mFlingSlop) {
                return false;
            }
            // The animations start from the current fraction, so the panel continues from where it
            // is. Because onFling runs inside the gesture detector before the lift branch of
            // onTouchEvent, the fling direction wins; the later snap call returns early on
            // mIsScrolling.
            tarTop = mExtendedTopView.getTop();
            animValue = divide((float) (mShrinkedY - tarTop), (float) (mShrinkedY - mExtendedY));
            //y<0表示上滑,y>0表示下滑
            if (vy < 0) {
                doExtendAnimation(animValue);
            } else {
                doShrinkAnimation(1 - animValue);
            }
            return false;
        }
    };

    public void setPullInterceptor(OnInterceptPullEvent listener) {
        mOnInterceptPullListener = listener;
    }

    //拦截触摸时，落在标题返回按钮区域的事件转交给该按钮处理
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isInterceptTouch() && mTitleBackView != null) {
            Rect touchRect = new Rect();
            mTitleBackView.getHitRect(touchRect);
            if (touchRect.contains((int) ev.getX(), (int) ev.getY())) {
                ev.offsetLocation(mTitleBackView.getScrollX() - mTitleBackView.getLeft(),
                        mTitleBackView.getScrollY() - mTitleBackView.getTop());
                mTitleBackView.dispatchTouchEvent(ev);
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mCanPulled) {
            return super.onInterceptTouchEvent(ev);
        }
        // During an animation nothing is intercepted, and the children receive events as usual.
        if (mIsScrolling) {
            return false;
        }
        if (isInterceptTouch()) {
            return true;
        }
        int action = ev.getAction();
        float moveY = ev.getY();
        if (action == MotionEvent.ACTION_DOWN) {
            // Cleared on every down, so a value left from the previous gesture never counts as
            // tracked.
            mMotionDownY = 0;
        }
        if (action == MotionEvent.ACTION_DOWN && (mCurTopVisibleView != null)) {
            // When extended, only downs below the title bar are tracked; when shrunk, only downs
            // below the current top visible child.
            if (mExtendedTopView.getTop() == mExtendedY) { //下拉操作
                if (moveY > mExtendedY) {
                    mMotionDownY = moveY;
                    // The detector receives the down here because the later moves reach it through
                    // onTouchEvent, and it needs the down to compute scroll distances.
                    mGestureDct.onTouchEvent(ev);
                }
            } else { //上拉操作
                if (moveY > mCurTopVisibleView.getTop()) {
                    mMotionDownY = moveY;
                    mGestureDct.onTouchEvent(ev);
                }
            }
        } else if (action == MotionEvent.ACTION_MOVE && mMotionDownY > 0) {
            // An outside listener can veto the pull for each move.
            if (mOnInterceptPullListener != null && mOnInterceptPullListener.onInterceptPulling()) {
                return super.onInterceptTouchEvent(ev);
            }
            boolean isPullingUp;
            if (mExtendedTopView.getTop() == mExtendedY) {
                // 已展开：内容列表还没到顶或下拉未超过阈值时不拦截
                if (mListExtendedView.canScrollVertically(-1) || !(moveY - mMotionDownY > mTouchSlop)) {
                    return false;
                }
                isPullingUp = false;
            } else {
                isPullingUp = true;
            }
            // When shrunk, a move beyond the slop in either direction is intercepted. Both alpha
            // groups are made visible so that their fades can show during the drag, and the
            // presenter is told only when pulling up from the shrunk state.
            if (Math.abs(mMotionDownY - moveY) > mTouchSlop) {
                setVisible(mExtendedAlphaViews, VISIBLE);
                setVisible(mShrinkedAlphaViews, VISIBLE);
                if (isPullingUp) {
                    mPresenter.onPullupPrepared();
                }
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (!mCanPulled) {
            return super.onTouchEvent(ev);
        }
        if (isInterceptTouch()) {
            return true;
        }
        if (mIsScrolling) {
            return true;
        }
        // Without a tracked down, the event is consumed only while extended; in the shrunk state
        // it returns to the parent.
        if (mMotionDownY == 0) {
            //防止与上一个条件冲突,同一级位置并行判断
            return mExtendedTopView.getTop() == mExtendedY;
        }
        mGestureDct.onTouchEvent(ev);
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            if (mMotionDownY > 0) {
                int tarTop = mExtendedTopView.getTop();
                float factValue;
                // Snaps to the nearer end, e.g. with shrunk 800 and extended 120 the midpoint is
                // 460; a top of 300 extends from (800-300)/680 ≈ 0.74, and a top of 600 shrinks
                // from (600-120)/680 ≈ 0.71.
                if (tarTop < divide(mShrinkedY + mExtendedY, 2)) {
                    factValue = divide((float) (mShrinkedY - tarTop), (float) (mShrinkedY - mExtendedY));
                    doExtendAnimation(factValue);
                } else {
                    factValue = divide((float) (tarTop - mExtendedY), (float) (mShrinkedY - mExtendedY));
                    doShrinkAnimation(factValue);
                }
            }
            // Reset after lift or cancel, so later events are untracked until the next qualifying
            // down.
            mMotionDownY = 0;
        }
        return true;
    }

    /**
     * The state is read from the reference view's position rather than from mIsExtended, so a
     * panel that was dragged partway counts as shrunk and extends.
     */
    private void toggle() {
        if (mExtendedTopView.getTop() == mExtendedY) {
            doShrinkAnimation();
        } else {
            doExtendAnimation();
        }
    }

    private void doExtendAnimation() {
        doExtendAnimation(0);
    }

    private void doExtendAnimation(float startValue) {
        if (mIsScrolling) {
            return;
        }
        mIsScrolling = true;
        // Animates from startValue to 1, where 1 means fully extended.
        ValueAnimator animator = ValueAnimator.ofFloat(startValue, 1);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new TimeInterpolator() {
            // Ease-out curve 2t - t², which slows to a stop at the end, e.g. t = 0.5 gives 0.75.
            public float getInterpolation(float in) {
                return -in * in + 2 * in;
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            float curValue = 0;
            int curY = 0;
            int tarY = 0;

            public void onAnimationUpdate(ValueAnimator animator) {
                curValue = (float) animator.getAnimatedValue();
                curY = mExtendedTopView.getTop();
                // Linear interpolation from the shrunk to the extended top, e.g. 800 + 0.75 × (120
                // - 800) = 290; the delta from the current top is applied because
                // offsetTopAndBottom is relative.
                tarY = mShrinkedY + (int) (curValue * (mExtendedY - mShrinkedY));
                updateScrolledViewsY(tarY - curY);
                updateAlphaViews(curValue);
                updateRotationViews(curValue);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setVisible(mExtendedAlphaViews, VISIBLE);
                setVisible(mShrinkedAlphaViews, VISIBLE);
            }

            public void onAnimationEnd(Animator animator) {
                mIsExtended = true;
                mIsScrolling = false;
                setVisible(mExtendedAlphaViews, VISIBLE);
                setVisible(mShrinkedAlphaViews, INVISIBLE);
                GlobalOmegaUtils.trackEvent("OrderSetPage_Pullup");
                // The hint is hidden after the first extension while it is visible; the tag marks
                // it as handled in this instance, and the preference records it.
                if (mPullHintView.getVisibility() == VISIBLE
                        && mPullHintView.getTag() == null) {
                    //第一次显示了以后将移除并保存是否第一次的状态
                    mPullHintView.setVisibility(GONE);
                    mPullHintView.setTag(true);
                    GlobalSPUtil.setEstimatePullableHintShown(getContext());
                }
            }
        });
        animator.start();
    }

    private void doShrinkAnimation() {
        doShrinkAnimation(0);
    }

    /**
     * Runs the runnable at once when pulling is disabled, the reference view is missing, or the
     * panel is not exactly extended; otherwise it runs the runnable after the shrink animation
     * ends.
     */
    protected void doShrinkAnimation(final Runnable runnable) {
        final int defVal = 0;
        if (!mCanPulled || mExtendedTopView == null || mExtendedTopView.getTop() != mExtendedY) {
            if (runnable != null) {
                runnable.run();
            }
        } else {
            doShrinkAnimation(defVal, runnable);
        }
    }

    private void doShrinkAnimation(float startValue) {
        doShrinkAnimation(startValue, null);
    }

    private void doShrinkAnimation(final float startValue, final Runnable endRun) {
        if (mIsScrolling) {
            return;
        }
        mIsScrolling = true;
        ValueAnimator animator = ValueAnimator.ofFloat(startValue, 1);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new TimeInterpolator() {
            public float getInterpolation(float in) {
                return -in * in + 2 * in;
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            float curValue = 0;
            int curY = 0;
            int tarY = 0;

            public void onAnimationUpdate(ValueAnimator animator) {
                curValue = (float) animator.getAnimatedValue();
                curY = mExtendedTopView.getTop();
                // Interpolates from the extended top toward the shrunk top, the reverse of the
                // extend animation.
                tarY = mExtendedY + (int) (curValue * (mShrinkedY - mExtendedY));
                updateScrolledViewsY(tarY - curY);
                // The fraction is inverted so that fades and rotation run backward as the panel
                // shrinks.
                updateAlphaViews(1 - curValue);
                updateRotationViews(1 - curValue);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setVisible(mExtendedAlphaViews, VISIBLE);
                setVisible(mShrinkedAlphaViews, VISIBLE);
            }

            public void onAnimationEnd(Animator animator) {
                mIsExtended = false;
                mIsScrolling = false;
                setVisible(mExtendedAlphaViews, INVISIBLE);
                setVisible(mShrinkedAlphaViews, VISIBLE);
                if (endRun != null) {
                    endRun.run();
                }
            }
        });
        animator.start();
    }

    /**
     * The delta is clamped so that the reference top stays between mExtendedY and mShrinkedY, e.g.
     * top 150 and dy -100 give a target of 50, below 120, so dy becomes -30.
     */
    private void updateScrolledViewsY(int dy) {
        int mDy = dy;
        int tarTop = mExtendedTopView.getTop() + mDy;
        // 限制在完全展开与未展开的位置之间
        if (tarTop > mShrinkedY) {
            mDy = mShrinkedY - mExtendedTopView.getTop();
        } else if (tarTop < mExtendedY) {
            mDy = mExtendedY - mExtendedTopView.getTop();
        }
        View curTopView = mCurTopVisibleView;
        for (View v : mScrollViews) {
            v.offsetTopAndBottom(mDy);
            if (v.isShown() && curTopView == null) {
                curTopView = v;
            }
        }
        if (curTopView == null) {
            return;
        }
        // The published value is the distance from the reference view's top to this view's bottom,
        // which is the visible panel height.
        int offsetY = getHeight() - curTopView.getTop();
        BaseEventPublisher.getPublisher()
                .publish("event_xpanel_height_changed_scroll_listener", offsetY);
    }

    /**
     * Rotation stays 0 up to a fraction of 0.6 and then rises linearly to 90 at 1, applied as
     * negative degrees, e.g. 0.8 gives 90 × 0.2 / 0.4 = 45, so -45.
     */
    private void updateRotationViews(float fraction) {
        if (fraction < 0) {
            return;
        }
        float normalFraction;
        if (fraction <= 0.6f) {
            normalFraction = 0;
        } else {
            normalFraction = divide(90 * (fraction - 0.6f), 0.4f);
        }
        normalFraction = Math.max(normalFraction, 0);
        normalFraction = Math.min(normalFraction, 90);
        for (View v : mExtendedRotateViews) {
            v.setRotation(-normalFraction);
        }
    }

    /**
     * Extended views fade in only above 0.6, and shrunk views fade out by 0.4, so between 0.4 and
     * 0.6 both are transparent, e.g. 0.2 gives shrunk alpha 0.5 and 0.8 gives extended alpha 0.5.
     */
    private void updateAlphaViews(float fraction) {
        if (fraction < 0) {
            return;
        }
        float normalFraction;
        if (fraction <= 0.6f) {
            normalFraction = 0;
        } else {
            normalFraction = divide(fraction - 0.6f, 0.4f);
        }
        normalFraction = Math.max(normalFraction, 0);
        normalFraction = Math.min(normalFraction, 1);
        for (View v : mExtendedAlphaViews) {
            v.setAlpha(normalFraction);
        }

        if (fraction >= 0.4f) {
            normalFraction = 1;
        } else {
            normalFraction = divide(fraction, 0.4f);
        }
        normalFraction = Math.max(normalFraction, 0);
        normalFraction = Math.min(normalFraction, 1);
        for (View v : mShrinkedAlphaViews) {
            v.setAlpha(1 - normalFraction);
        }
    }

    private void setVisible(List<View> views, int visible) {
        for (View v : views) {
            v.setVisibility(visible);
        }
    }

    /**
     * Float overload returning 0 for a zero divisor, as when the two end positions are equal.
     */
    private static float divide(float dividend, float divider) {
        return (divider == 0) ? 0 : dividend / divider;
    }

    /**
     * Checked on each move that would start a pull; returning true leaves interception to the
     * superclass.
     */
    public interface OnInterceptPullEvent {

        boolean onInterceptPulling();
    }
}
