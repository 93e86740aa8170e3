/*
 * Inflates the rating popup's layout once, looks up its parts, and offers setters that the
 * presenter drives; the root is handed out through getView. Listeners are kept in fields and read
 * at tap time, so each is called only if set by then. The close button reports to the close
 * listener, while the state line reports to the retry listener only after a failed load that
 * allows retry. Tag filling is left to subclasses: both tag setters do nothing here.
 */
package com.didiglobal.vamos.comp.evaluate.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didiglobal.oasis.common.loading.OnRetryListener;
import com.didiglobal.oasis.common.utils.OasisGlideUtils;
import com.didiglobal.vamos.comp.evaluate.model.EvaluateTag;
import com.didiglobal.vamos.comp.evaluate.presenter.AbsEvaluatePresenter;
import com.didiglobal.vamos.comp.evaluate.view.widget.NewFiveStarEvaluatedView;
import com.quavaro.R;

import java.util.List;

/**
 * The rating popup's frame shared by the edit and the finished view: close button, driver icon and
 * name, stars, the guide line, the tag area, the comment and a state line that shows loading or a
 * failed load (a tap on it retries).
 */
public abstract class AbsNewEvaluateView implements IEvaluateView {

    protected final Context mContext;
    protected final View mRootView;
    protected final NewFiveStarEvaluatedView mStarView;
    protected final LinearLayout mTagLayout;
    protected final EditText mCommentView;
    protected final TextView mSubmitView;
    private final TextView mRefineGuideView;
    private final TextView mStateView;
    private final ImageView mDriverIcon;
    private final TextView mDriverName;

    protected EvaluateListener mEvaluateListener;
    protected OnCancelListener mOnCancelListener;
    protected OnCloseListener mOnCloseListener;
    protected OnRetryListener mOnRetryListener;
    /**
     * Set only by showLoadingFail and cleared by showLoading, so a tap on the state line retries
     * only while a retryable failure is shown.
     */
    private boolean mRetryOnTap;

    public AbsNewEvaluateView(Context context) {
        mContext = context;
        // Inflated without a parent and not attached here; whoever calls getView must add the root
        // to its own container.
        mRootView = LayoutInflater.from(context).inflate(R.layout.vas_evaluate_popup_layout, null, false);
        mStarView = mRootView.findViewById(R.id.vas_evaluate_stars);
        mTagLayout = mRootView.findViewById(R.id.vas_evaluate_tags);
        mCommentView = mRootView.findViewById(R.id.vas_evaluate_comment);
        mSubmitView = mRootView.findViewById(R.id.vas_evaluate_submit);
        mRefineGuideView = mRootView.findViewById(R.id.vas_evaluate_refine_guide);
        mStateView = mRootView.findViewById(R.id.vas_evaluate_state);
        mDriverIcon = mRootView.findViewById(R.id.vas_evaluate_driver_icon);
        mDriverName = mRootView.findViewById(R.id.vas_evaluate_driver_name);
        // The close button is not kept in a field; its handler reads mOnCloseListener when tapped,
        // so a listener set after construction still works.
        mRootView.findViewById(R.id.vas_evaluate_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCloseListener != null) {
                    mOnCloseListener.onClose();
                }
            }
        });
        mStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the retry flag and a listener are needed; for example, after
                // showLoadingFail(false) a tap does nothing.
                if (mRetryOnTap && mOnRetryListener != null) {
                    mOnRetryListener.onRetry();
                }
            }
        });
    }

    @Override
    public View getView() {
        return mRootView;
    }

    /**
     * Left empty: the view does not hold the presenter and reports only through the listeners set
     * on it.
     */
    @Override
    public void setPresenter(AbsEvaluatePresenter presenter) {
    }

    @Override
    public void setEvaluateListener(EvaluateListener listener) {
        mEvaluateListener = listener;
    }

    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        mOnCancelListener = listener;
    }

    @Override
    public void setOnCloseListener(OnCloseListener listener) {
        mOnCloseListener = listener;
    }

    @Override
    public void setOnRetryListener(OnRetryListener listener) {
        mOnRetryListener = listener;
    }

    @Override
    public void setLevel(int level) {
        mStarView.setLevel(level);
    }

    @Override
    public void setDefaultDriverIcon(int resId) {
        mDriverIcon.setImageResource(resId);
    }

    @Override
    public void setDriverIconAndName(String iconUrl, String name) {
        // A null or empty URL keeps the current icon, for example the one from
        // setDefaultDriverIcon, while the name is set in any case.
        if (!TextUtils.isEmpty(iconUrl)) {
            OasisGlideUtils.setImageView(mContext, mDriverIcon, iconUrl);
        }
        mDriverName.setText(name);
    }

    /**
     * No-op in the shared frame; NewEvaluateView overrides it to keep the groups and show the
     * current level's tags.
     */
    @Override
    public void setCarEvaluateTags(List list) {
    }

    /**
     * No-op here; NewEvaluateCompleteView overrides it to draw the tags of a finished rating.
     */
    @Override
    public void setTags(List<EvaluateTag> tags) {
    }

    @Override
    public void setCommentContent(String content) {
        mCommentView.setText(content);
    }

    @Override
    public void setRefineGuide(String guide) {
        mRefineGuideView.setText(guide);
    }

    @Override
    public void showLoading() {
        // Cleared before the loading text appears, so a tap on it cannot start a second load while
        // one is running.
        mRetryOnTap = false;
        mStateView.setVisibility(View.VISIBLE);
        mStateView.setText(R.string.vas_evaluate_loading);
    }

    @Override
    public void hideLoading() {
        mStateView.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingFail(boolean retry) {
        // With retry false the plain failure text is shown and taps are ignored; with true, a tap
        // calls onRetry until showLoading clears the flag.
        mRetryOnTap = retry;
        mStateView.setVisibility(View.VISIBLE);
        mStateView.setText(retry ? R.string.vas_evaluate_load_fail_retry : R.string.vas_evaluate_load_fail);
    }

    @Override
    public void showSubmitFail() {
        // The submit click in NewEvaluateView disables the button before sending, so a failed
        // submit must enable it again to allow another try.
        mSubmitView.setEnabled(true);
    }
}
