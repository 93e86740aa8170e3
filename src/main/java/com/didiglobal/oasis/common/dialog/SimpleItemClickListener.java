/*
 * Turns raw touches on a RecyclerView into item tap and long-press callbacks.
 * onInterceptTouchEvent first binds the listener to the view, then passes each event to a
 * GestureDetectorCompat built around the inner gesture listener. onDown records the child under
 * the finger, and onSingleTapUp or onLongPress look up its layout position and call the abstract
 * callbacks. The outer class and the inner listener share the press state in mIsPrepressed,
 * mIsShowPress and mPressedView.
 */
package com.didiglobal.oasis.common.dialog;

import android.os.Build;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SimpleItemClickListener implements RecyclerView.OnItemTouchListener {
    /**
     * TAG
     */
    public static String TAG = "SimpleClickListener";

    /**
     * adapter of the attached recyclerview
     */
    protected RecyclerView.Adapter mAdapter;

    /**
     * gesture detector to handle gesture event.
     */
    private GestureDetectorCompat mGestureDetector;


    /**
     * 子类实现的点击回调和长按回调处理.
     */
    public abstract void onItemClick(RecyclerView.Adapter adapter, View v, int position);

    public abstract void onItemChildClick(RecyclerView.Adapter adapter, View v, int position);

    public abstract void onItemLongClick(RecyclerView.Adapter adapter, View v, int position);

    public abstract void onItemChildLongClick(RecyclerView.Adapter adapter, View v, int position);

    /**
     * Set to true on every down event. A tap or long press fires only while it is true, and it is
     * cleared after a tap or on the lift that follows a shown press.
     */
    private boolean mIsPrepressed = false;
    /**
     * Becomes true when a press was shown on a hit child or a long press fired. The intercept path
     * reads it on ACTION_UP to unpress the view.
     */
    private boolean mIsShowPress = false;

    /**
     * Holds the child under the finger at the down event. It is null when the touch lands on empty
     * space or a gap, and then no callback fires for that gesture.
     */
    private View mPressedView = null;

    /**
     * recyclerview
     */
    private RecyclerView recyclerView;

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

        // Binding is lazy. The detector is rebuilt whenever the listener sees a different
        // RecyclerView, because the gesture listener keeps the view it was made for. The adapter
        // is read only at these points.
        if (recyclerView == null) {
            recyclerView = rv;
            mAdapter = recyclerView.getAdapter();
            mGestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new ItemTouchHelperGestureListener(recyclerView));
        } else if (recyclerView != rv) {
            recyclerView = rv;
            mAdapter = recyclerView.getAdapter();
            mGestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new ItemTouchHelperGestureListener(recyclerView));
        }
        // The detector reports the lift that ends a long press, or a press that turned into a
        // scroll, as unhandled. That lift lands here and unpresses the view. A tap's lift is
        // handled, so this branch is skipped for it.
        if (!mGestureDetector.onTouchEvent(e)) {
            if (e.getActionMasked() == MotionEvent.ACTION_UP && mIsShowPress) {
                if (mPressedView != null) {
                    RecyclerView.ViewHolder childVH = recyclerView.getChildViewHolder(mPressedView);
                    mPressedView.setPressed(false);
                }

                mIsShowPress = false;
                mIsPrepressed = false;
            }
        }
        // Never claiming the gesture leaves the RecyclerView to scroll and to deliver events to
        // its children as usual.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    private class ItemTouchHelperGestureListener implements GestureDetector.OnGestureListener {
        private RecyclerView recyclerView;

        @Override
        public boolean onDown(MotionEvent e) {
            mIsPrepressed = true;
            // findChildViewUnder uses coordinates relative to the RecyclerView and returns null
            // over empty space.
            mPressedView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

            // Runs when the finger rests briefly without moving. It only records that a press was
            // shown and does not change the view's pressed drawable.
            if (mIsPrepressed && mPressedView != null) {
                mIsShowPress = true;
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (mIsPrepressed && mPressedView != null) {
                // A tap during a scroll or fling, such as the touch that stops a fling, is
                // dropped. The state it leaves behind is overwritten by the next onDown.
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    return false;
                }

                // The view is copied into a final local so the delayed reset unpresses this exact
                // view after mPressedView has been cleared.
                final View pressedView = mPressedView;
                RecyclerView.ViewHolder childVH = recyclerView.getChildViewHolder(pressedView);
                // The hotspot and pressed state are set before the callback so the press feedback
                // shows while the click is handled.
                setPressViewHotSpot(e, pressedView);
                mPressedView.setPressed(true);
                // getLayoutPosition is the position in the current layout. It can differ from the
                // adapter position while adapter updates are still pending.
                onItemClick(mAdapter, pressedView, childVH.getLayoutPosition());
                resetPressedView(pressedView);
            }
            // Returning true even when no child was hit marks the lift as handled, which keeps the
            // intercept ACTION_UP branch from running.
            return true;
        }

        /**
         * The view stays pressed for 50 ms so the feedback is visible. The shared state is cleared
         * right away so a later event cannot reuse this view.
         */
        private void resetPressedView(View pressedView) {
            if (pressedView != null) {
                pressedView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pressedView != null) {
                            pressedView.setPressed(false);
                        }
                    }
                }, 50);
            }

            mIsPrepressed = false;
            mPressedView = null;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // A long press is ignored while the list is scrolling.
            if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }
            if (mIsPrepressed && mPressedView != null) {
                // The order is haptic feedback, then the callback, then the pressed look. Setting
                // mIsShowPress lets the intercept path unpress the view on the unhandled lift.
                mPressedView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                RecyclerView.ViewHolder childVH = recyclerView.getChildViewHolder(mPressedView);
                onItemLongClick(mAdapter, mPressedView, childVH.getLayoutPosition());
                setPressViewHotSpot(e, mPressedView);

                mPressedView.setPressed(true);
                mIsShowPress = true;
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        ItemTouchHelperGestureListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }
    }

    private void setPressViewHotSpot(MotionEvent e, View pressedView) {
        // setHotspot exists only from API 21, hence the version check. A view without a background
        // is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && pressedView != null && pressedView.getBackground() != null) {
            // The Y value is the touch Y relative to the RecyclerView minus the item's top. For
            // example, a touch at 300 on an item whose top is at 250 gives 50.
            pressedView.getBackground().setHotspot(e.getRawX(), e.getY() - pressedView.getY());
        }
    }

    /**
     * Returns true when the touch's raw screen point lies inside the view's on-screen bounds, with
     * edges counted as inside. For a 50x40 view at (100,200), the point (150,240) is inside and
     * (151,240) is outside. A null or hidden view gives false.
     */
    public boolean inRangeOfView(View view, MotionEvent ev) {
        int[] location = new int[2];
        if (view == null || !view.isShown()) {
            return false;
        }
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (ev.getRawX() < x || ev.getRawX() > (x + view.getWidth()) || ev.getRawY() < y || ev.getRawY() > (y + view.getHeight())) {
            return false;
        }
        return true;
    }
}
