/*
 * Builds the home destination card and lets its presenter change what it shows: a lazily created
 * list of suggested destinations, a coupon strip, a location or CPF guide row, an order-ban card
 * and a tips popup. The layout comes from an async pre-inflated cache when possible. The list and
 * the guide row are created on first use and appended to the card's content container. Many
 * methods re-pick that container's background from two shared pieces of state: mIsShowCoupon and
 * isRecListShown(). Clicks, long clicks and ban-card taps are forwarded to the presenter set by
 * setPresenter. setVisibility fades and scales the card in, or hides it after a delay of the
 * configured switch duration.
 */
package com.didi.component.homedestination.oldversion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.model.HomeCardModel;
import com.didi.component.business.model.LocationGuide;
import com.didi.component.business.util.BusinessUtils;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.common.model.HomeCouponPerception;
import com.didi.component.common.util.TextUtil;
import com.didi.component.common.util.UIUtils;
import com.didi.component.common.view.UserGuideTipsView;
import com.didi.component.homedestination.view.LocationOrCPFGuideView;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.async.AsyncLayoutFactory;
import com.didi.sdk.util.AppUtils;
import com.didi.sdk.util.NewUISwitchUtils;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.view.tips.TipsContainer;
import com.didi.travel.psnger.model.response.OrderBanCardInfo;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.quavaro.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as click, long-click and touch listener. Its own onTouch never consumes events,
 * so every touch still reaches the click handlers.
 */
public class HomeDestinationView
        implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, IHomeDestinationView<HomeDestinationPresenter> {

    private Context mContext;
    private BusinessContext mBizContext;
    private ViewGroup mRootParentView;

    private View mView;
    private View mTextLayout;
    /**
     * Reused by every setVisibility call. It is cancelled and stripped of listeners before each
     * reuse, so callbacks never pile up.
     */
    private ValueAnimator mViewAnimator;
    /**
     * Holds the delayed hide that setVisibility posts. Keeping both fields lets a later show
     * cancel a hide that is still pending.
     */
    private Handler mHideHandler;
    private Runnable mHideRunnable;

    private RecyclerView mRecyclerView;
    /**
     * Drives the height of the suggestion list while it expands. It is reused and reset on each
     * animatorShow call.
     */
    private ValueAnimator mGuessLayoutAnimator;
    private IClickCallBack mCallBack;
    private LinearLayout mContentParentView;
    private HomeDestinationRecAdapter mRecAdapter;
    /**
     * Item listener stored before the list exists. initRecycler hands it to the adapter once the
     * adapter is created.
     */
    private HomeDestinationRecAdapter.OnItemClickListener mOnItemClickListener;
    private TipsContainer mTipsContainer;

    private View mCouponPerceptionView;
    private TextView mCouponCopyWriteTv;
    private TextView mCouponExpireTimeTv;
    /**
     * True between showCouponPerception and hideCouponPerception. It chooses the pressed
     * background and the "pbar" background variants across the file.
     */
    private boolean mIsShowCoupon = false;
    private LocationOrCPFGuideView mLocationGuideView;

    /**
     * The ban card currently in the root parent. Each new show removes it and inflates a fresh
     * one.
     */
    private View mBanCardView;
    private HomeDestinationPresenter mHomeDestinationPresenter;

    public HomeDestinationView(BusinessContext businessContext, ViewGroup rootParentView) {
        mBizContext = businessContext;
        this.mContext = businessContext.getContext();
        this.mRootParentView = rootParentView;
        this.initView();
    }

    private void initView() {
        // Uses the async pre-inflated view when the cache has one. Otherwise it inflates the
        // layout synchronously with no parent.
        View v = AsyncLayoutFactory.getInstance().getViewByResId(R.layout.global_home_destination_view_layout);
        if (null == v) {
            v = LayoutInflater.from(this.mContext).inflate(R.layout.global_home_destination_view_layout, null);
        }
        this.mView = v;
        mContentParentView = (LinearLayout) v.findViewById(R.id.oc_home_destination_parent);
        mTextLayout = v.findViewById(R.id.oc_home_destination_text_layout);
        mContentParentView.setOnLongClickListener(this);
        mTextLayout.setOnClickListener(this);
        // Swaps in a pressed background on ACTION_DOWN. With the coupon strip showing, the gray
        // shape with bottom corners is used, so the pressed state matches the strip below it.
        mTextLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    if (mIsShowCoupon) {
                        mTextLayout.setBackgroundResource(R.drawable.global_where_to_go_round_bg_gray_bottom_corner_shape);
                    } else {
                        mTextLayout.setBackgroundResource(R.drawable.global_where_to_go_round_bg_gray_pressed);
                    }
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    // Release or cancel clears the pressed background.
                    mTextLayout.setBackground(null);
                }
                // Returning false leaves the event unconsumed, so the click listener set above
                // still gets onClick.
                return false;
            }
        });
        mCouponPerceptionView = v.findViewById(R.id.oc_home_destination_coupon_layout);
        mCouponCopyWriteTv = (TextView) v.findViewById(R.id.oc_home_destination_coupon_copy_write);
        mCouponExpireTimeTv = (TextView) v.findViewById(R.id.oc_home_destination_coupon_expire_time);
        // Every app except the Brazil build swaps the dot for the drop-off icon.
        if (!AppUtils.isBrazilApp(mContext)) {
            ImageView dot = (ImageView) v.findViewById(R.id.oc_home_dot);
            dot.setImageResource(R.drawable.global_dot_dropoff_icon);
        }
    }

    /**
     * Creates the suggestion list as the last child of the content container. It starts INVISIBLE,
     * and animatorShow reveals it only when its height animation ends.
     */
    private void initRecycler() {
        mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setVisibility(View.INVISIBLE);
        mRecAdapter = new HomeDestinationRecAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRecyclerView.addItemDecoration(new HomeDestinationItemDecoration(mContext));
        mRecyclerView.setAdapter(mRecAdapter);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.global_guess_bottom_margin);
        mContentParentView.addView(mRecyclerView, lp);
        // Applies a listener that setGuessItemClickListener stored before the adapter existed.
        if (null != mOnItemClickListener) {
            mRecAdapter.setOnItemClickListener(mOnItemClickListener);
        }
    }

    private void initLocationGuide() {
        mLocationGuideView = new LocationOrCPFGuideView(this.mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mContentParentView.addView(mLocationGuideView, lp);
        mLocationGuideView.setOnClickListener(this);
    }

    @Override
    public void setRecData(List<HomeCardModel> destinationList) {
        // The first call creates the list. Later calls only replace the adapter's data.
        if (null == mRecyclerView) {
            initRecycler();
        }
        mRecAdapter.setDataList(destinationList);
        mRecAdapter.notifyDataSetChanged();
    }

    @Override
    public void clearRecData() {
        // Does nothing before setRecData has ever run, because no adapter exists yet.
        if (null == mRecAdapter) return;
        mRecAdapter.cleanTheData();
        mRecAdapter.notifyDataSetChanged();
    }

    @Override
    public void showRecList() {
        // Expects setRecData to have created the adapter already. An empty list skips the
        // animation entirely.
        if (mRecAdapter.getItemCount() == 0) return;
        // Measures with an AT_MOST bound, so the list reports its natural content height even
        // before it is laid out. That height is the animation target.
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(9999, View.MeasureSpec.AT_MOST);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(9999, View.MeasureSpec.AT_MOST);
        mRecyclerView.measure(widthMeasureSpec, heightMeasureSpec);
        int measuredHeight = mRecyclerView.getMeasuredHeight();
        // Adds 19dp to the target height. At density 2.0 that is 38px, so a list measured at 300px
        // animates from 0 to about 338px.
        measuredHeight = measuredHeight + UIUtils.dip2pxInt(mContext, 19);
        if (0 != measuredHeight) {
            animatorShow(0, measuredHeight);
        }
    }

    /**
     * Grows the list height from `from` to `to` over 350ms. It then fades the list in over another
     * 350ms.
     */
    private void animatorShow(int from, int to) {
        if (null == mGuessLayoutAnimator) {
            mGuessLayoutAnimator = new ValueAnimator();
        } else {
            // Cancels any running expansion and removes its listeners before reconfiguring. This
            // keeps an old run's callbacks from firing alongside the new ones.
            mGuessLayoutAnimator.cancel();
            mGuessLayoutAnimator.removeAllUpdateListeners();
            mGuessLayoutAnimator.removeAllListeners();
            mGuessLayoutAnimator.setInterpolator(null);
        }
        mGuessLayoutAnimator.setIntValues(from, to);
        mGuessLayoutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Keeps the list hidden while its height grows. Only the space it will take opens
                // up.
                mRecyclerView.setVisibility(View.INVISIBLE);

                if (mIsShowCoupon) {
                    mContentParentView.setBackgroundResource(R.drawable.global_home_des_bg_full_pbar);
                } else {
                    mContentParentView.setBackgroundResource(R.drawable.global_home_des_bg_full);
                }

                // Clears any pressed background left on the text row.
                mTextLayout.setBackground(null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Makes the list visible at alpha 0 so the fade that follows starts from
                // transparent.
                mRecyclerView.setAlpha(0.f);
                mRecyclerView.setVisibility(View.VISIBLE);
                if (mIsShowCoupon) {
                    mContentParentView.setBackgroundResource(R.drawable.global_home_des_bg_full_pbar);
                } else {
                    mContentParentView.setBackgroundResource(R.drawable.global_home_des_bg_full);
                }

                mRecyclerView.animate().
                    alpha(1.0f).setDuration(350).start();
            }
        });
        mGuessLayoutAnimator.setInterpolator(new DecelerateInterpolator());
        mGuessLayoutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated value into the layout height and requests a new
                // layout pass.
                int value = (int) animation.getAnimatedValue();
                mRecyclerView.getLayoutParams().height = value;
                mRecyclerView.requestLayout();
            }
        });
        mGuessLayoutAnimator.setDuration(350).start();
    }

    @Override
    public void hideRecList() {
        // The cancel comes first. Cancelling a running ValueAnimator still calls onAnimationEnd,
        // which sets the list VISIBLE, so setting GONE afterwards makes sure the list stays
        // hidden.
        if (null != mRecyclerView) {
            if (null != mGuessLayoutAnimator) {
                mGuessLayoutAnimator.cancel();
            }
            mRecyclerView.setVisibility(View.GONE);
            mContentParentView.setBackgroundResource(R.drawable.global_home_des_tv_bg_shadow);
            mRecAdapter.hideGuideView();
            // Restores WRAP_CONTENT so the fixed height left by the last animation does not carry
            // over into the next measure in showRecList.
            mRecyclerView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            mRecyclerView.requestLayout();
        }
        if (mHomeDestinationPresenter != null) {
            // The presenter is told even when the list was never created.
            mHomeDestinationPresenter.onHideRecListCallback();
        }
    }

    @Override
    public boolean isRecListShown() {
        // A width above zero means the list has actually been laid out, not only flagged VISIBLE.
        return mRecyclerView != null && mRecyclerView.getVisibility() == View.VISIBLE && mRecyclerView.getWidth() > 0;
    }

    @Override
    public void setClickListener(IClickCallBack clickListener) {
        this.mCallBack = clickListener;
    }

    @Override
    public void setGuessItemClickListener(HomeDestinationRecAdapter.OnItemClickListener listener) {
        // Once the adapter exists, the listener goes straight to it. Before that, it is stored for
        // initRecycler.
        if (null != mRecAdapter) {
            mRecAdapter.setOnItemClickListener(listener);
        } else {
            this.mOnItemClickListener = listener;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Shows or hides with no completion callback.
        this.setVisibility(visibility, null);
    }

    /**
     * Showing runs a scale-and-fade animation and calls afterAnimateEnd when it ends. Hiding only
     * waits the switch duration, then sets INVISIBLE and runs the callback.
     */
    public void setVisibility(int visibility, final Runnable afterAnimateEnd) {
        if (mViewAnimator == null) {
            mViewAnimator = new ValueAnimator();
        } else {
            // cancel() runs before the listeners are removed. An interrupted show therefore still
            // gets its end callback, which restores full alpha and runs that earlier callback.
            mViewAnimator.cancel();
            mViewAnimator.removeAllUpdateListeners();
            mViewAnimator.removeAllListeners();
            mViewAnimator.setInterpolator(null);
        }

        if (visibility == View.VISIBLE) {
            // Drops a pending delayed hide, so a hide quickly followed by a show does not end with
            // the card invisible.
            if (mHideHandler != null && mHideRunnable != null) {
                mHideHandler.removeCallbacks(mHideRunnable);
                mHideRunnable = null;
            }
            mView.setVisibility(View.VISIBLE);
            // Animates from 0 to 1. The update listener uses the same value as both scale and
            // alpha.
            mViewAnimator.setFloatValues(0.f, 1.f);
            mViewAnimator.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mView.setVisibility(View.VISIBLE);
                    mView.setAlpha(1.0f);
                    mContentParentView.setAlpha(1.f);
                    mCouponPerceptionView.setAlpha(1.f);
                    if (afterAnimateEnd != null) {
                        afterAnimateEnd.run();
                    }
                }

                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The text row starts transparent. It only fades in near the end of the
                    // animation, see the update listener.
                    mTextLayout.setAlpha(0.f);
                    mContentParentView.setAlpha(0.f);
                    mCouponPerceptionView.setAlpha(0.f);
                }
            });
            // AnticipateOvershootInterpolator with tension 0.4 carries the value slightly past 1
            // before settling, so the card briefly scales above full size.
            mViewAnimator.setInterpolator(new AnticipateOvershootInterpolator(0.4f));
            mViewAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    mContentParentView.setScaleX(value);
                    mContentParentView.setScaleY(value);
                    mContentParentView.setAlpha(value);
                    mCouponPerceptionView.setAlpha(value);

                    // The text row fades in only over the last fifth of the progress. For example,
                    // a value of 0.9 gives (0.9 - 0.8) / 0.2 = 0.5 alpha.
                    if (value >= 0.8f) {
                        mTextLayout.setAlpha((value - 0.8f) / 0.19999999f);
                    }
                }
            });
            mViewAnimator.setDuration(getDurationMills()).start();
        } else {
            // Hide after the switch duration, then run the callback
            if (mHideHandler == null) {
                mHideHandler = new Handler();
            }
            // Stored in a field so a later show can remove it from the handler before it runs.
            mHideRunnable = new Runnable() {

                @Override
                public void run() {
                    mView.setVisibility(View.INVISIBLE);
                    if (afterAnimateEnd != null) {
                        afterAnimateEnd.run();
                    }
                }
            };
            // No hide animation runs. The card simply disappears after the same duration a show
            // would take.
            mHideHandler.postDelayed(mHideRunnable, getDurationMills());
        }
    }

    @Override
    public boolean isVisibility() {
        // Reports only the root view's own visibility flag.
        return mView.getVisibility() == View.VISIBLE;
    }

    private long getDurationMills() {
        // The switch duration comes from an integer resource, in milliseconds, and is shared by
        // show and hide.
        return mContext.getResources().getInteger(R.integer.component_switch_during_mills);
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void setPresenter(HomeDestinationPresenter presenter) {
        // The presenter also becomes the click callback. Clicks are not forwarded until this has
        // been called.
        mHomeDestinationPresenter = presenter;
        setClickListener(presenter);
    }

    @Override
    public void onClick(View view) {
        AutoTrackHelper.trackViewOnClick(view);
        // The guide row tells its two modes apart by tag. A LocationGuide object comes from
        // showLocationGuide, and the "CPF" string comes from showCPFGuide. Any other tag is
        // ignored. Every other clicked view counts as a plain click.
        if (view == mLocationGuideView) {
            if (null != mCallBack && null != mLocationGuideView) {
                Object objTag = mLocationGuideView.getTag();
                if (objTag instanceof LocationGuide) {
                    mCallBack.clickLocationGuide((LocationGuide) objTag);
                } else if (objTag instanceof String && objTag.equals("CPF")) {
                    mCallBack.clickCPFGuide();
                }
            }
        } else {
            if (null != mCallBack) {
                mCallBack.click();
            }
        }

    }

    @Override
    public void showPopup(final String popupText) {
        // Posts the popup 50ms later on the UI thread rather than showing it right away.
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showPopupInRunnable(popupText);
            }
        }, 50);
    }

    @Override
    public boolean isPopupShown() {
        return mTipsContainer != null && mTipsContainer.isShown();
    }

    public void showPopupInRunnable(String popupText) {
        // TipsContainer needs an Activity. With any other context, no popup is shown.
        if (!(mContext instanceof Activity)) {
            return;
        }

        // The container is created once and reused. Each call adds a new tips view to it.
        if (mTipsContainer == null) {
            mTipsContainer = new TipsContainer((Activity) mContext);
        }

        UserGuideTipsView tipsView = new UserGuideTipsView(mContext);
        tipsView.setTips(popupText);
        tipsView.setId(mTextLayout.hashCode());//用来做唯一性区分
        tipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackHelper.trackViewOnClick(view);
                if (mTipsContainer != null) {
                    mTipsContainer.clearAllTips();
                }
            }
        });

        // Any touch on the container clears all tips. It returns false, so the touch is not
        // consumed.
        mTipsContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mTipsContainer != null) {
                    mTipsContainer.clearAllTips();
                }
                return false;
            }
        });

        // Records the popup impression before the popup is shown.
        GlobalOmegaUtils.trackEvent("gp_homeEducation_view_sw");

        mTipsContainer.show(tipsView, mTextLayout, 2, 0, 0,
                ResourcesHelper.getDimensionPixelSize(mContext, R.dimen.ms_8dp), false);
    }

    @Override
    public void dismissPopup() {
        // Also hides the guide view inside the suggestion list, if the list exists.
        if (mTipsContainer != null) {
            mTipsContainer.clearAllTips();
        }

        if (mRecAdapter != null) {
            mRecAdapter.hideGuideView();
        }
    }

    @Override
    public void showCouponPerception(HomeCouponPerception couponPerception) {
        // A null perception leaves the coupon strip unchanged.
        if (null == couponPerception) {
            return;
        }
        Map<String, Object> param = new HashMap();
        param.put("discount", couponPerception.couponCount);
        GlobalOmegaUtils.trackEvent("pas_couponWindow_sw", param);
        mCouponCopyWriteTv.setTextColor(couponPerception.getTextColor());
        mCouponExpireTimeTv.setTextColor(couponPerception.getTextColor());
        // The expiry text uses the same color as the main copy, at 60% alpha.
        mCouponExpireTimeTv.setAlpha(0.60f);
        mCouponCopyWriteTv.setText(couponPerception.getDetailText());
        mCouponExpireTimeTv.setText(couponPerception.getExpireTime());
        // Posted so the strip has a measured width. It measures both texts together, with 12 as
        // the size argument, plus the horizontal margins of both text views.
        mCouponPerceptionView.post(new Runnable() {
            @Override
            public void run() {
                int copyWriteTvWidth = TextUtil.getTextWidth(mContext, mCouponCopyWriteTv.getText().toString()
                        + mCouponExpireTimeTv.getText().toString(), 12);
                int marginWidth = 0;

                ViewGroup.MarginLayoutParams copywriteMarginLayoutParams =
                        (ViewGroup.MarginLayoutParams) mCouponCopyWriteTv.getLayoutParams();
                ViewGroup.MarginLayoutParams expiredTimeTextMarginLayoutParams =
                        (ViewGroup.MarginLayoutParams) mCouponExpireTimeTv.getLayoutParams();
                // Margins count only when both text views have margin layout params. Otherwise the
                // text width alone is compared.
                if (copywriteMarginLayoutParams != null && expiredTimeTextMarginLayoutParams != null) {
                    marginWidth = copywriteMarginLayoutParams.leftMargin + copywriteMarginLayoutParams.rightMargin
                            + expiredTimeTextMarginLayoutParams.leftMargin + expiredTimeTextMarginLayoutParams.rightMargin;
                }

                // For example, with a 300px strip, 280px of text and 30px of margins, 310 is more
                // than 300, so the expiry text is hidden.
                if (mCouponPerceptionView.getWidth() < copyWriteTvWidth + marginWidth) { // 剩余的宽度放不下其余字目,直接显示copywrite
                    mCouponExpireTimeTv.setVisibility(View.GONE);
                } else {
                    mCouponExpireTimeTv.setVisibility(View.VISIBLE);
                }
            }
        });

        mCouponPerceptionView.setBackground(couponPerception.getBackgroundDrawable(mContext));
        mCouponPerceptionView.setVisibility(View.VISIBLE);
        // Sets the layout params again, or creates params with the white-row height when none
        // exist. Either way, the text row gets a new layout pass.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTextLayout.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                    , (int) mContext.getResources().getDimension(R.dimen.global_where_to_go_white_layout_height));
        }
        mTextLayout.setLayoutParams(layoutParams);

        // With the list open, the card gets the full "pbar" background. Otherwise it gets the
        // shadowed text background.
        if (isRecListShown()) {
            mContentParentView.setBackgroundResource(R.drawable.global_home_des_bg_full_pbar);
        } else {
            mContentParentView.setBackgroundResource(R.drawable.global_home_des_tv_bg_shadow);
        }

        // Set last. hideCouponPerception does nothing unless this flag is true.
        mIsShowCoupon = true;
    }

    @Override
    public void hideCouponPerception() {
        // Hiding twice, or before any show, changes nothing.
        if (!mIsShowCoupon) {
            return;
        }
        mIsShowCoupon = false;
        mCouponPerceptionView.setVisibility(View.GONE);
        if (isRecListShown()) {
            mContentParentView.setBackgroundResource(R.drawable.global_home_des_bg_full);
        } else {
            mContentParentView.setBackgroundResource(R.drawable.global_home_des_tv_bg_shadow);
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTextLayout.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                    , (int) mContext.getResources().getDimension(R.dimen.global_where_to_go_white_layout_height));
        }
        mTextLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void showLocationGuide(LocationGuide guide) {
        // The guide row is created on first use and is shared with the CPF guide.
        if (null == mLocationGuideView) {
            initLocationGuide();
        }
        if (null != mLocationGuideView) {
            mLocationGuideView.setVisibility(View.VISIBLE);
            // The tag is what onClick reads to tell a location-guide click apart.
            mLocationGuideView.setTag(guide);
            mLocationGuideView.bindData(guide);
        }
        if (mContentParentView != null) {
            if (mIsShowCoupon) {
                // The guide background variant depends on whether the coupon strip is showing.
                mContentParentView.setBackgroundResource(R.drawable.global_home_des_bg_full_pbar_location_guide);
            } else {
                mContentParentView.setBackgroundResource(R.drawable.global_home_des_bg_full_location_guide);
            }
        }
    }

    @Override
    public void hideLocationGuide() {
        if (mLocationGuideView != null) {
            mLocationGuideView.setVisibility(View.GONE);
        }

        // Puts the background back as if no guide were shown. This uses the same choice as
        // hideCPFGuide.
        if (isRecListShown()) {
            if (mIsShowCoupon) {
                mContentParentView.setBackgroundResource(R.drawable.global_home_des_bg_full_pbar);
            } else {
                mContentParentView.setBackgroundResource(R.drawable.global_home_des_bg_full);
            }
        } else {
            mContentParentView.setBackgroundResource(R.drawable.global_home_des_tv_bg_shadow);
        }
    }

    @Override
    public void showCPFGuide() {
        if (null == mLocationGuideView) {
            initLocationGuide();
        }
        if (null != mLocationGuideView) {
            mLocationGuideView.setVisibility(View.VISIBLE);
            // The "CPF" string tag routes clicks to clickCPFGuide in onClick.
            mLocationGuideView.setTag("CPF");
            mLocationGuideView.bindDataWithNoIcon(ResourcesHelper.getString(mContext, R.string.home_cpu_guide_text));
        }
        if (mContentParentView != null) {
            if (mIsShowCoupon) {
                mContentParentView.setBackgroundResource(R.drawable.global_home_des_bg_full_pbar_cpf_guide);
            } else {
                mContentParentView.setBackgroundResource(R.drawable.global_home_des_bg_full_cpf_guide);
            }
        }
        // Records an impression each time the CPF guide is shown.
        OmegaSDK.trackEvent("gp_homeCPF_notice_sw");
    }

    @Override
    public void hideCPFGuide() {
        if (mLocationGuideView != null) {
            mLocationGuideView.setVisibility(View.GONE);
        }

        if (isRecListShown()) {
            if (mIsShowCoupon) {
                mContentParentView.setBackgroundResource(R.drawable.global_home_des_bg_full_pbar);
            } else {
                mContentParentView.setBackgroundResource(R.drawable.global_home_des_bg_full);
            }
        } else {
            mContentParentView.setBackgroundResource(R.drawable.global_home_des_tv_bg_shadow);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // The long click is consumed only when a callback is set.
        if (null != mCallBack) {
            mCallBack.longClick();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Never consumes a touch.
        return false;
    }

    @Override
    public void showOrderBanViewInCardStyle(OrderBanCardInfo orderBanCardInfo) {
        // A missing root parent or card info leaves the current ban card as it is.
        if (null == mRootParentView || null == orderBanCardInfo) {
            return;
        }
        //如果业务方cardInfo内容全为空，则不显示
        if (TextUtils.isEmpty(orderBanCardInfo.title) && TextUtils.isEmpty(orderBanCardInfo.content) && TextUtils.isEmpty(orderBanCardInfo.tips)) {
            return;
        }
        //订单被禁推荐目的地需要隐藏
        hideRecList();
        // Removes any earlier card, so only one ban card is ever added by this method at a time.
        if (null != mBanCardView) {
            mRootParentView.removeView(mBanCardView);
        }
        mBanCardView = null;
        // A new card is inflated and attached only when the root parent is a RelativeLayout.
        if (mRootParentView instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                    , LinearLayout.LayoutParams.WRAP_CONTENT);
            String countryIsoCode = BusinessUtils.getCountryIsoCode(mBizContext);
            // With the old home UI and a country ISO code of JP, the card sits below the
            // destination card with 5dp top and 6dp side margins. In every other case it aligns
            // with the card's top, with 9dp top and 18dp side margins.
            if (!NewUISwitchUtils.isHomeNewUI() && "JP".equalsIgnoreCase(countryIsoCode)) {
                mBanCardView = LayoutInflater.from(mContext).inflate(R.layout.jp_home_destination_order_ban_card_view, null);
                lp.topMargin = UIUtils.dip2pxInt(mContext, 5);
                lp.leftMargin = lp.rightMargin = UIUtils.dip2pxInt(mContext, 6);
                lp.addRule(RelativeLayout.BELOW, R.id.oc_home_destination_parent);
            } else {
                mBanCardView = LayoutInflater.from(mContext).inflate(R.layout.global_home_destination_order_ban_card_view, null);
                lp.topMargin = UIUtils.dip2pxInt(mContext, 9);
                lp.leftMargin = UIUtils.dip2pxInt(mContext, 18);
                lp.rightMargin = UIUtils.dip2pxInt(mContext, 18);
                lp.addRule(RelativeLayout.ALIGN_TOP, R.id.oc_home_destination_parent);
            }
            mBanCardView.setLayoutParams(lp);
            // Index 0 puts the card first among the root's children, so the parent draws it
            // beneath later siblings.
            mRootParentView.addView(mBanCardView, 0);
        }
        TextView titleTv = (TextView) mBanCardView.findViewById(R.id.tv_ban_card_title);
        TextView contentTv = (TextView) mBanCardView.findViewById(R.id.tv_ban_card_content);
        TextView tipsTv = (TextView) mBanCardView.findViewById(R.id.tv_ban_card_tips);
        TextView descLabel = (TextView) mBanCardView.findViewById(R.id.tv_ban_card_desc_label);
        titleTv.setText(orderBanCardInfo.title);
        contentTv.setText(orderBanCardInfo.content);
        tipsTv.setText(orderBanCardInfo.tips);
        if (descLabel != null) {
            // The description label exists only in some layouts. A label such as "Details" is
            // shown as "Details >", and an empty label clears the text.
            descLabel.setText(TextUtils.isEmpty(orderBanCardInfo.descLabel) ? "" : orderBanCardInfo.descLabel + " >");
        }
        // The URL is captured when the card is built, so a tap opens the URL from that call's
        // info.
        final String detailUrl = orderBanCardInfo.detailUrl;
        mBanCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // Taps are ignored until a presenter has been set.
                if (null == mHomeDestinationPresenter) {
                    return;
                }
                mHomeDestinationPresenter.onBanCardViewClicked(detailUrl);
            }
        });
    }

    @Override
    public void hideOrderBanCardView() {
        // Only hides the card. The next showOrderBanViewInCardStyle removes it and inflates a
        // fresh one.
        if (null != mBanCardView) {
            mBanCardView.setVisibility(View.GONE);
        }
    }
}
