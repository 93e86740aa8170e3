/*
 * Lazily inflated view for the open ride button and its brand tip bubble. Taps go to the
 * presenter, and a vertical shift that arrives before inflation is kept and applied on inflate.
 * Showing or hiding the entrance publishes its height after a short wait, so other parts can move
 * around it.
 */
package com.didi.component.openride;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.event.OpenRideVisibilityEvent;
import com.didi.component.business.util.GlobalApolloUtil;
import com.didi.component.business.util.GlobalSPUtil;
import com.didi.sdk.view.LazyInflateView;
import com.quavaro.R;

public class OpenRideView extends LazyInflateView implements View.OnClickListener, IOpenRideView {

    private ImageView mOpenRideButton;
    private TextView mTipsTextView;
    private View mTipsCloseButton;
    private View mView;
    private AbsOpenRidePresenter mPresenter;
    private View mTipsContainer;
    /**
     * Pending shift stored before inflation; only values of 0 or less are kept.
     */
    private int mTranslationY = 0;

    public OpenRideView(Context context, ViewGroup container) {
        super(context, container, R.layout.global_open_ride_entrance);
    }

    @Override
    protected void onInflate(View view) {
        mView = view;
        mOpenRideButton = (ImageView) mView.findViewById(R.id.open_ride_entrance);
        mTipsCloseButton = mView.findViewById(R.id.open_ride_tips_close);
        mTipsContainer = mView.findViewById(R.id.open_ride_bubble_container);
        mTipsTextView = (TextView) mView.findViewById(R.id.open_ride_bubble_msg);

        // Tip text is formatted with the brand only when a brand is stored; otherwise the layout's
        // own text stays.
        if (!isBrandEmpty()) {
            mTipsTextView.setText(String.format(getContext().getResources().
                    getString(R.string.global_home_open_ride_tips), FormStore.getInstance().getOpenRideBrand()));
        }
        // Icon selector is chosen by the safety toolkit icon flag from GlobalApolloUtil.
        if (GlobalApolloUtil.isRiderSafetyToolkitIcon()) {
            mOpenRideButton.setImageDrawable(getContext().getResources()
                    .getDrawable(R.drawable.open_ride_icon_new_selector));
        } else {
            mOpenRideButton.setImageDrawable(getContext().getResources()
                    .getDrawable(R.drawable.open_ride_icon_selector));
        }

        mOpenRideButton.setOnClickListener(this);
        mTipsCloseButton.setOnClickListener(this);

        if(mTranslationY <= 0){
            mView.setTranslationY(mTranslationY);
        }
        launchOpenRideTipsCheck();
    }

    @Override
    public void setPresenter(AbsOpenRidePresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public View getView() {
        return getRealView();
    }

    @Override
    public boolean isShowTips() {
        // Tip is shown only while it has been closed fewer than 3 times and a brand is known.
        // Example: after the third close the count is 3, so the tip stays hidden.
        return ((GlobalSPUtil.getClickedOpenRideTipCloseTimes(mContext) < 3) && !isBrandEmpty());
    }

    @Override
    public void onClick(View v) {
        AutoTrackHelper.trackViewOnClick(v);
        if (v == mTipsCloseButton) {
            mTipsContainer.setVisibility(View.INVISIBLE);
            int tipTimes = GlobalSPUtil.getClickedOpenRideTipCloseTimes(mContext);
            // Count stops at 3, which is the limit checked in isShowTips.
            if (tipTimes < 3) {
                GlobalSPUtil.setClickedOpenRideTipCloseTimes(mContext, tipTimes + 1);
            }
        } else if (v == mOpenRideButton) {
            if (mPresenter != null) {
                mPresenter.onOpenRideEntranceClick();
            }
        }
    }

    private boolean isBrandEmpty() {
        return TextUtils.isEmpty(FormStore.getInstance().getOpenRideBrand());
    }

    private void launchOpenRideTipsCheck() {
        if (isShowTips()) {
            mTipsContainer.setVisibility(View.VISIBLE);
        } else {
            mTipsContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setTranslationY(int height) {
        // Positive values are ignored, so the view never moves down. Before inflation the value is
        // kept for onInflate.
        if (height > 0) {
            return;
        }
        if (isInflated) {
            getView().setTranslationY(height);
        } else {
            mTranslationY = height;
        }
    }

    @Override
    public void setVisible(final boolean isVisible) {
        // Inflates first, so the visibility can be read. Repeated calls with the same state do
        // nothing and publish nothing.
        inflate();
        if (isVisible == isVisible()) return;
        // INVISIBLE keeps the layout space, so the measured height stays the same.
        int visibility = isVisible ? View.VISIBLE : View.INVISIBLE;
        mView.setVisibility(visibility);
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Measured 300ms later, minus 2dp and never below 0. Example: 120px at density 2
                // gives 120 - 4 = 116.
                int height = (int) (getView().getMeasuredHeight() -
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f,
                                getView().getResources().getDisplayMetrics()));
                if (height < 0) {
                    height = 0;
                }
                if (isVisible) {
                    mPresenter.doPublish("event_open_ride_visibility_changed",
                            new OpenRideVisibilityEvent(height, true));
                } else {
                    mPresenter.doPublish("event_open_ride_visibility_changed",
                            new OpenRideVisibilityEvent(height, false));
                }
            }
        }, 300);
    }

    @Override
    public boolean isVisible() {
        return mView != null && mView.getVisibility() == View.VISIBLE;
    }
}
