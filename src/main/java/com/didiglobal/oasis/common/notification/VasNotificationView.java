/*
 * Shows one notification as a full-width popup banner with a title and description, built entirely
 * in the constructor so it is ready for showAtLocation. A tap records the bid and, when an id is
 * present, opens a page chosen by role before dismissing. An upward swipe dismisses it instead.
 * The overridden dismiss() reports back to VasNotificationViewMgr, so a banner closed by tap,
 * swipe or the manager's timer always lets the manager move on to its queue.
 */
package com.didiglobal.oasis.common.notification;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.oasis.orderflow.OrderServingUtil;
import com.didi.oasis.utils.TextUtil;
import com.didiglobal.oasis.common.router.VasPaxNavUtil;
import com.didiglobal.oasis.common.utils.VasBusinessUtils;
import com.didiglobal.oasis.common.view.OasUIUtil;
import com.quavaro.R;

public class VasNotificationView extends PopupWindow {

    public Context context;
    private View mRootView;
    private TextView mTitleText;
    private TextView mDescText;

    private String mTitle;
    private String mDesc;

    /**
     * Touch coordinates recorded on ACTION_DOWN and refreshed on MOVE and UP, used to tell a swipe
     * from a tap.
     */
    private float mStartY;
    private float mStartX;
    private float mCurY;
    private float mCurX;

    private String id;
    private String role;
    private int bid;

    VasNotificationView(Context context, String title, String desc, String id, String role, int bid) {
        super(context);
        this.context = context;
        mTitle = title;
        mDesc = desc;
        this.id = id;
        this.role = role;
        this.bid = bid;
        init();
    }

    private void init() {
        mRootView = LayoutInflater.from(context).inflate(R.layout.vas_notification_layout, null);
        mTitleText = mRootView.findViewById(R.id.notification_title);
        mDescText = mRootView.findViewById(R.id.notification_desc);
        mTitleText.setText(mTitle);

        mDescText.setText(mDesc);
        // Clipping is disabled so the window may extend past the screen bounds and cover the
        // status bar area at the top.
        setClippingEnabled(false);
        // Neither focusable nor outside-touchable, so the activity underneath keeps receiving
        // input while the banner is up.
        setFocusable(false);
        setOutsideTouchable(false);
        // An empty BitmapDrawable draws nothing, so only the inflated layout is visible.
        setBackgroundDrawable(new BitmapDrawable(null, (Bitmap) null));
        setContentView(mRootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Height is 71dp of content plus the status bar, and the same amount is used as top
        // padding. For example, a 24px status bar at 3x density gives 213 + 24 = 237px, with the
        // content starting 24px down.
        int statusBarHeight = getStatusBarHeight(context);
        setHeight(OasUIUtil.dip2px(context, 71) + statusBarHeight);
        mRootView.setPadding(0, statusBarHeight, 0, 0);
        setAnimationStyle(R.style.vas_notification_style);

        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // VasServiceNotificationMgr clears the id when it matches the trip already open,
                // so an empty id means the tap only dismisses.
                if (!TextUtil.isEmpty(id)) {
                    VasBusinessUtils.setCurBid(bid);
                    // A role other than "passenger" or "driver" sets the bid but navigates
                    // nowhere.
                    if (TextUtil.equals("passenger", role)) {
                        VasPaxNavUtil.getInstance().orderDetail2Pages(context, id);
                    } else if (TextUtil.equals("driver", role)) {
                        OrderServingUtil.getInstance().processTrip2Pages(context, id);
                    }
                }
                dismiss();
            }
        });
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the event reach the click listener. Returning true on
                // ACTION_UP consumes it, so a swipe is not also taken as a tap.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mStartX = event.getX();
                        mStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        mCurX = event.getX();
                        mCurY = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        mCurY = event.getY();
                        mCurX = event.getX();
                        // Coordinates are in view-local pixels. For example, down at y=120 and up
                        // at y=40 gives 80 > 70, so the banner is dismissed.
                        if (mStartY - mCurY > 70) {
                            dismiss();
                            return true;
                        } else if (Math.abs(mStartX - mCurX) > 30 || Math.abs(mStartY - mCurY) > 30) {
                            return true;
                        }
                        break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * 获取 statusBar height.
     */
    private int getStatusBarHeight(Context activity) {

        // A null context or null resources gives 0, meaning no extra height and no top padding.
        if (activity != null) {
            Resources resources = activity.getResources();
            if (resources == null) {
                return 0;
            }
            int resourceId = resources.getIdentifier("status_bar_height", "dimen",
                    "android");
            int result = resources.getDimensionPixelSize(resourceId);
            return result;
        } else {
            return 0;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after super.dismiss(), so this popup is already closed when the manager shows the
        // next queued one.
        VasNotificationViewMgr.getInstance().dismiss();
    }
}
