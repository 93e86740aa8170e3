/*
 * Shows tip bubbles inside a TipsContainer and keeps each tip pinned to its anchor view while that
 * anchor moves. Every show variant builds or accepts a TipsView, calls the inherited show, and
 * then registers the anchor and tip with one shared AnchorMoveMonitor. Before each draw, the
 * monitor compares every anchor's window position with the one it recorded and shifts the tip by
 * the difference. clearAllTips also empties the monitor. LeftAlignCompatibleTipsView narrows a tip
 * whose right edge would pass the anchor, then places it again in a second layout pass.
 */
package com.didiglobal.oasis.common.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.common.util.UIUtils;
import com.didi.sdk.view.tips.TipsContainer;
import com.didi.sdk.view.tips.TipsView;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.utils.ViewUtils;
import com.didiglobal.oasis.common.view.OasUIUtil;
import com.quavaro.R;

import java.util.Iterator;
import java.util.LinkedList;

public class GGKTipsContainer extends TipsContainer {

    /**
     * Context for building tips and the source for screen width, window width and dp conversion.
     */
    private Activity mActivity;

    /**
     * Null until the first tip is registered.
     */
    private AnchorMoveMonitor mMoveMonitor;

    public GGKTipsContainer(Activity context) {
        super(context);
        this.mActivity = context;
    }

    public void showWithLocationBinded(String text, View anchor, int leftMargin, int topMargin,
                                       int rightMargin, int bottomMargin) {
        GGKTipsView tipsView = new GGKTipsView(mActivity);
        // The width cap is the screen width minus 96dp; for example, a 1080px screen at density 3
        // gives 1080 - 288 = 792px.
        int maxWith = UIUtils.getScreenWidth(mActivity) - ViewUtils.dip2px(mActivity, 96.0F);
        tipsView.setMoreLineMaxWith(maxWith);
        tipsView.setShowGuideIcon(true);
        tipsView.setIcon(R.drawable.vas_tips_left_light);
        tipsView.setMoreLineTips(text);
        // The tip's id is the anchor's hashCode, so two tips shown on the same anchor share one
        // id.
        tipsView.setId(anchor.hashCode());
        show(tipsView, anchor, leftMargin, topMargin, rightMargin, bottomMargin, false);
        // Registration follows show, so the anchor's position is recorded after the tip is placed,
        // and later movement is measured from that point.
        addToAnchorMoveMonitor(anchor, tipsView);
    }

    public void showWithLocationBindedWithMaxWith(String text, View anchor, int leftMargin, int topMargin,
                                       int rightMargin, int bottomMargin) {
        GGKTipsView tipsView = new GGKTipsView(mActivity);
        // A fixed 140dp cap that does not depend on screen width.
        int maxWith = ViewUtils.dip2px(mActivity, 140.0F);
        tipsView.setMoreLineMaxWith(maxWith);
        tipsView.setShowGuideIcon(true);
        tipsView.setIcon(R.drawable.vas_tips_left_light);
        tipsView.setMoreLineTips(text);
        tipsView.setId(anchor.hashCode());
        show(tipsView, anchor, leftMargin, topMargin, rightMargin, bottomMargin, false);
        addToAnchorMoveMonitor(anchor, tipsView);
    }

    public void showWithLocationBindedWithMaxWidthWithNoIcon(String text, View anchor, int leftMargin, int topMargin,
                                                  int rightMargin, int bottomMargin,final View.OnClickListener onClosedListener) {
        GGKTipsView tipsView = new GGKTipsView(mActivity);
        // A 200dp cap with no guide icon, unlike the two variants above.
        int maxWith = ViewUtils.dip2px(mActivity, 200.0F);
        tipsView.setMoreLineMaxWith(maxWith);
        tipsView.setMoreLineTips(text);
        tipsView.resetRLContainerMarginLeft();
        tipsView.setId(anchor.hashCode());
        // Each close click is tracked first, then forwarded; with a null listener it is only
        // tracked.
        tipsView.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                AutoTrackHelper.trackViewOnClick(clickedView);
                if (onClosedListener != null) {
                    onClosedListener.onClick(clickedView);
                }
            }
        });
        show(tipsView, anchor, leftMargin, topMargin, rightMargin, bottomMargin, false);
        addToAnchorMoveMonitor(anchor, tipsView);
    }

    /**
     * 业务自定义 TipsView 时
     * 使当前 TipsContainer 具备 位置绑定能力
     *
     * @param tipsView
     * @param anchor
     * @param leftMargin
     * @param topMargin
     * @param rightMargin
     * @param bottomMargin
     */
    public void showWithLocationBinded(TipsView tipsView, View anchor, int leftMargin, int topMargin,
                                       int rightMargin, int bottomMargin) {
        OasLog.d("hzd", "showWithLocationBinded");
        // Accepts a tip that the caller has built, so size, icon and id are whatever the caller
        // set.
        show(tipsView, anchor, leftMargin, topMargin, rightMargin, bottomMargin, false);
        addToAnchorMoveMonitor(anchor, tipsView);
    }

    /**
     * Tips：文案，关闭按钮
     *
     * @param text
     * @param anchor
     * @param leftMargin
     * @param topMargin
     * @param rightMargin
     * @param bottomMargin
     */
    public void showWithLocationBinded(String text, View anchor, int leftMargin, int topMargin,
                                       int rightMargin, int bottomMargin, final View.OnClickListener onClosedListener) {
        // No width cap or icon is set here, so the view's own defaults apply.
        TipsView tipsView = new GGKTipsView(mActivity);
        tipsView.setMoreLineTips(text);
        tipsView.setId(anchor.hashCode());
        tipsView.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                AutoTrackHelper.trackViewOnClick(clickedView);
                if (onClosedListener != null) {
                    onClosedListener.onClick(clickedView);
                }
            }
        });
        show(tipsView, anchor, leftMargin, topMargin, rightMargin, bottomMargin, false);
        addToAnchorMoveMonitor(anchor, tipsView);
    }

    public void showWithLocationBinded(int iconId, String text, View anchor, int leftMargin, int topMargin,
                                       int rightMargin, int bottomMargin, final View.OnClickListener onClickedlistener,
                                       final View.OnClickListener onClosedListener) {
        TipsView tipsView = new GGKTipsView(mActivity);
        tipsView.setMoreLineTips(text);
        tipsView.setId(anchor.hashCode());
        tipsView.setShowGuideIcon(true);
        tipsView.setIcon(iconId);
        // A click on the tip and a click on its close button are each tracked and then forwarded
        // to their own listener when that listener is non-null.
        tipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                AutoTrackHelper.trackViewOnClick(clickedView);
                if (onClickedlistener != null) {
                    onClickedlistener.onClick(clickedView);
                }
            }
        });
        tipsView.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                AutoTrackHelper.trackViewOnClick(clickedView);
                if (onClosedListener != null) {
                    onClosedListener.onClick(clickedView);
                }
            }
        });
        show(tipsView, anchor, leftMargin, topMargin, rightMargin, bottomMargin, false);
        addToAnchorMoveMonitor(anchor, tipsView);
    }

    /**
     * 显示 Tips，右边界超出 anchor 右侧时调整宽度和位置，并绑定 anchor 位置
     *
     * @param text
     * @param anchor
     * @param leftMargin
     * @param topMargin
     * @param rightMargin
     * @param bottomMargin
     */
    public void showWithLocationBindedForLeftAlign(String text, View anchor, int leftMargin, int topMargin,
                                                   int rightMargin, int bottomMargin) {
        // rightMargin is used twice: as the layout margin for show and as the tip's offset past
        // the anchor's left edge.
        TipsView tipsView = new LeftAlignCompatibleTipsView(mActivity, anchor, rightMargin);
        tipsView.setMoreLineTips(text);
        tipsView.setId(anchor.hashCode());
        show(tipsView, anchor, leftMargin, topMargin, rightMargin, bottomMargin, false);
        addToAnchorMoveMonitor(anchor, tipsView);
    }

    /**
     * A tip that records its anchor's window position once, at construction, and on its first
     * layout checks that position against its own right edge.
     */
    public class LeftAlignCompatibleTipsView extends TipsView {

        /**
         * anchor 在 window 中的位置
         */
        int[] mAnchorLoc = new int[2];

        /**
         * 记录原始的宽高
         */
        int mOldWidth;
        int mOldHeight;

        /**
         * 窗口宽度
         */
        int mWindowWidth;

        /**
         * 右边距（px）
         */
        int mPx;

        public LeftAlignCompatibleTipsView(Context context, View anchor, int px) {
            super(context);
            // This snapshot is not updated later; any anchor movement after this point is handled
            // only by the move monitor.
            anchor.getLocationInWindow(mAnchorLoc);
            mWindowWidth = OasUIUtil.getWindowWidth(mActivity);
            this.mPx = px;
        }

        /**
         * 标记当前是否重新调整了 位置，当调整过时，再次重绘时，禁止重复调整位置
         */
        boolean mHasResetPosition;

        /**
         * Example: anchor x = 300, mPx = 20, tip laid out at l = 0, r = 400. Its width 400 is over
         * 300 and r is over 320, so the first branch runs. On the next layout, a measured width of
         * 300 gives an offset of +20, so the right edge lands at 320, which is anchor x plus mPx.
         */
        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // 当右边界超出 anchor 右侧
            if (!mHasResetPosition && r - l > mAnchorLoc[0] && r > (mAnchorLoc[0] + mPx)) {
                // Set at once, so layouts that happen before the posted resize runs do not post it
                // again.
                mHasResetPosition = true;
                // 记录原始 width、height，并将宽度限制为 anchor 的横坐标
                post(new Runnable() {
                    @Override
                    public void run() {
                        mOldWidth = getMeasuredWidth();
                        mOldHeight = getMeasuredHeight();
                        ViewGroup.LayoutParams lay = getLayoutParams();
                        lay.width = mAnchorLoc[0];
                        setLayoutParams(lay);
                    }
                });
                // super.onLayout is skipped for this pass, so children keep their previous
                // positions until the resized layout.
                return;
            } else if (mHasResetPosition && mOldHeight > 0 && mOldWidth > 0) {
                // 已经调整过位置了【必须是已经经过 measure】
                // 重新布局时修正位置
                offsetLeftAndRight(mAnchorLoc[0] + mPx - getMeasuredWidth());
                offsetTopAndBottom(mOldHeight - getMeasuredHeight());
                // Cleared so that a later layout can check again; at the reduced width the first
                // condition no longer holds, since the width equals the anchor x.
                mHasResetPosition = false;
            }
            super.onLayout(changed, l, t, r, b);
        }
    }

    @Override
    public void clearAllTips() {
        super.clearAllTips();
        if (null != mMoveMonitor) {
            mMoveMonitor.clear();
        }
    }

    private void addToAnchorMoveMonitor(View anchor, TipsView tipsView) {
        // Created once per container and reused. Every call adds one more holder; holders of tips
        // no longer in a parent are dropped on the next registration, and clear() removes all.
        if (mMoveMonitor == null) {
            // 添加 移动监听
            mMoveMonitor = new AnchorMoveMonitor();
        }
        mMoveMonitor.startMonitor(anchor, tipsView);
    }

    /**
     * One pre-draw listener on this container's ViewTreeObserver serves every registered anchor
     * and tip pair. The listener is added when the monitor is built, added again on each attach,
     * and removed on each detach.
     */
    public class AnchorMoveMonitor implements ViewTreeObserver.OnPreDrawListener {
        private LinkedList<MoveMonitorHolder> mHolders = new LinkedList<>();

        public AnchorMoveMonitor() {
            //把需要监听的View和View位置变化的监听事件绑定
            if (getViewTreeObserver() != null) {
                getViewTreeObserver().addOnPreDrawListener(this);
            }

            addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    OasLog.d("hzd", "AnchorMoveMonitor, onViewAttachedToWindow");
                    if (getViewTreeObserver() != null) {
                        getViewTreeObserver().addOnPreDrawListener(AnchorMoveMonitor.this);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    OasLog.d("hzd", "AnchorMoveMonitor, onViewDetachedFromWindow");
                    if (getViewTreeObserver() != null) {
                        getViewTreeObserver().removeOnPreDrawListener(AnchorMoveMonitor.this);
                    }
                }
            });
        }

        /**
         * 注册监听
         *
         * @param anchor
         * @param tipsView
         */
        public void startMonitor(View anchor, TipsView tipsView) {
            // Holders whose tip no longer has a parent, such as tips that were closed, are pruned
            // here; onPreDraw never prunes.
            Iterator<MoveMonitorHolder> iterator = mHolders.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().mTipsView.getParent() == null) {
                    iterator.remove();
                }
            }
            // If no live holders remain, clear() may have removed the listener. Removing it and
            // then adding it keeps exactly one registration, and this is done only while the
            // container is attached; otherwise the attach callback adds it.
            if (mHolders.isEmpty() && getWindowToken() != null && getViewTreeObserver() != null) {
                getViewTreeObserver().removeOnPreDrawListener(this);
                getViewTreeObserver().addOnPreDrawListener(this);
            }
            int[] loc = new int[2];
            // Baseline position; the first onPreDraw measures movement from here.
            anchor.getLocationInWindow(loc);
            MoveMonitorHolder holder = new MoveMonitorHolder();
            holder.mAnchor = anchor;
            holder.mTipsView = tipsView;
            holder.mLoc = loc;
            mHolders.add(holder);
        }

        @Override
        public boolean onPreDraw() {
            // Example: an anchor recorded at (100, 500) that scrolls to (100, 440) gives yDiff =
            // -60, so its tip moves up 60px. The baseline is then updated so the next frame counts
            // only new movement.
            for (MoveMonitorHolder holder : mHolders) {
                int[] newLoc = new int[2];
                holder.mAnchor.getLocationInWindow(newLoc);
                int xDiff = newLoc[0] - holder.mLoc[0];
                int yDiff = newLoc[1] - holder.mLoc[1];
                if (xDiff != 0) {
                    holder.mTipsView.offsetLeftAndRight(xDiff);
                }
                if (yDiff != 0) {
                    holder.mTipsView.offsetTopAndBottom(yDiff);
                }
                holder.mLoc = newLoc;
            }
            // Returning true lets the frame draw with the shifted tips.
            return true;
        }

        /**
         * One registration: the anchor, its last seen window position and the tip that follows it.
         */
        public class MoveMonitorHolder {
            private View mAnchor;
            private int[] mLoc;
            private TipsView mTipsView;
        }

        /**
         * Removes every holder and the pre-draw listener. Tracking resumes when the container is
         * attached again, or when startMonitor registers a tip while the container is attached.
         */
        public void clear() {
            OasLog.d("hzd", "@clear, removeOnPreDrawListener...");
            if (null != mHolders) {
                mHolders.clear();
            }

            if (getViewTreeObserver() != null) {
                getViewTreeObserver().removeOnPreDrawListener(AnchorMoveMonitor.this);
            }
        }
    }
}
