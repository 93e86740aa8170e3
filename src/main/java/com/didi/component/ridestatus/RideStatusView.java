/*
 * Provides the default IRideStatusView: it inflates a layout with a title and a content TextView,
 * sets highlighted text on them, toggles their visibility and warning colours, and moves
 * accessibility focus to the title when the title changes. Many interface methods, such as the
 * icon, tip, placeholder and animation methods, have empty bodies, so presenter calls to them have
 * no effect here. Subclasses can override onCreateView, getTitleView and getContentView to supply
 * another layout. Content text, visibility and warning state are cached in fields for the getters.
 */
package com.didi.component.ridestatus;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.component.business.accessibility.AccessibilityHandler;
import com.didi.component.business.util.HighlightUtil;
import com.didi.component.common.util.ViewUtils;
import com.quavaro.R;

public class RideStatusView implements IRideStatusView {

    /**
     * Stored by setPresenter and exposed to subclasses; this class never reads it.
     */
    protected AbsRideStatusPresenter mAbsRideStatusPresenter;
    private View mView;
    private TextView mTitleView;
    private TextView mContentView;
    private String mContentText;
    private boolean mContentVisible;
    private boolean mContentWarning;
    private Runnable mFocusTask;
    private AccessibilityHandler mAccessibilityHandler;

    public RideStatusView(Context context, ViewGroup parent) {
        // The view must be inflated first, because getTitleView and getContentView look up their
        // ids on mView.
        mView = onCreateView(context, parent);
        mTitleView = getTitleView();
        mContentView = getContentView();
        mAccessibilityHandler = new AccessibilityHandler(Looper.getMainLooper());
        // The focus task is built after mTitleView is assigned, since the task targets that view.
        mFocusTask = mAccessibilityHandler.obtainFocusTask(mTitleView);
    }

    protected View onCreateView(Context context, ViewGroup parent) {
        return LayoutInflater
                .from(context)
                .inflate(R.layout.global_ride_status_layout, parent, false);
    }

    protected TextView getContentView() {
        // While the field is still null, as in the constructor, the view is looked up by id; later
        // calls return the cached field.
        return mContentView == null ? (TextView) mView.findViewById(R.id.content_text) : mContentView;
    }

    protected TextView getTitleView() {
        return mTitleView == null ? (TextView) mView.findViewById(R.id.title_text) : mTitleView;
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void setPresenter(AbsRideStatusPresenter absRideStatusPresenter) {
        this.mAbsRideStatusPresenter = absRideStatusPresenter;
    }

    @Override
    public void setActivityIcon(String url) {
    }

    @Override
    public void setIcon(Drawable drawable) {
    }

    @Override
    public void setTitleText(String titleText) {
        // An empty title marks the first call, and so does any call after the title was set to
        // empty text.
        boolean firstFocus = TextUtils.isEmpty(mTitleView.getText().toString());
        mTitleView.setText(HighlightUtil.highlight(mView.getContext(), titleText));

        /**
         * 1.如果不是第一次调用且标题已有无障碍焦点，使用announceForAccessibility直接通知标题改变
         * 2.否则延迟后把焦点放到标题上，第一次调用延迟1s
         */
        if (!firstFocus && ViewUtils.isAccessibilityFocus(mTitleView)) {
            mTitleView.announceForAccessibility(titleText);
        } else {
            // The first title gets focus after 1000 ms and later titles after 60 ms. Removing the
            // pending task first means rapid updates within the delay collapse into one focus
            // move.
            long delayTime = firstFocus ? 1000 : 60;
            mAccessibilityHandler.removeCallbacks(mFocusTask);
            mAccessibilityHandler.postDelayed(mFocusTask, delayTime);
        }

    }

    @Override
    public void setContentText(String contentText) {
        mContentView.setText(HighlightUtil.highlight(mView.getContext(), contentText));
        // The raw text is cached, not the highlighted text, so getContentText returns what the
        // presenter passed.
        mContentText = contentText;
    }

    @Override
    public void setContentVisible(boolean visible) {
        // GONE is used so the hidden content takes no layout space.
        mContentView.setVisibility(visible ? View.VISIBLE : View.GONE);
        mContentVisible = visible;
    }

    @Override
    public void setTitleVisible(boolean visible) {
        mTitleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTipText(String text) {
    }

    @Override
    public void showWhyWaitIcon(boolean show) {
    }

    @Override
    public void setContentWarning(boolean warning) {
        if (warning) {
            mContentView.setTextColor(mContentView.getContext().getResources().getColor(R.color.theme_high_color));
        } else {
            // The non-warning content colour is the fixed grey 0x666666, not a theme colour, while
            // the title uses fixed red for a warning and black otherwise.
            mContentView.setTextColor(Color.rgb(0x66, 0x66, 0x66));
        }
        mContentWarning = warning;
    }

    @Override
    public void setTitleWarning(boolean warning) {
        if (warning) {
            mTitleView.setTextColor(Color.rgb(0xff, 0x00, 0x00));
        } else {
            mTitleView.setTextColor(Color.rgb(0x00, 0x00, 0x00));
        }
    }

    @Override
    public void setPlaceHolderTitleVisible(boolean visible) {
    }

    @Override
    public void setPlaceHolderTitle(String text) {
    }

    @Override
    public void startLottieAnimation(String lottiePath, String animationPath, long mDelayDisTime) {
    }

    @Override
    public void startTitleFadeInAnimation(long mDelayDisTime) {
    }

    @Override
    public void startSubTitleFadeInAnimation(long scrollX) {
    }

    public String getContentText() {
        // Returns the last value given to setContentText, which is null before any call.
        return mContentText;
    }

    public boolean isContentVisible() {
        // Mirrors the last setContentVisible call and is false until one is made, whatever the
        // layout's initial visibility.
        return mContentVisible;
    }

    public boolean isContentWarning() {
        return mContentWarning;
    }

    @Override
    public void setTimeTextVisible(boolean visible) {
    }

    @Override
    public void setContextTextMinLines(int lines) {

    }
}
