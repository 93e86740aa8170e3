/*
 * Builds the home toolbar with passenger and driver tabs, an avatar, an award button and a
 * container for a welcome web page. The current role, set through setRole, decides the tab styling
 * and which tab passes clicks and press feedback on; the active tab ignores both. Tab clicks go to
 * listeners handed in from outside, while the avatar opens the personal center unless
 * setAvatarListener replaces that. One WelcomeWebFragment is reused across show and hide, and
 * mWelcomePageShowing decides whether a show attaches it or only loads a new URL. Changes to the
 * award's visibility are published as events after the next layout.
 */
package com.didiglobal.vamos.home.toolbar.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.oasis.utils.TextUtil;
import com.didi.sdk.util.AppUtils;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.webview.WebViewModel;
import com.didiglobal.oasis.business.event.VasAwardVisibleEvent;
import com.didiglobal.oasis.business.web.OasWebUrlManager;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.OasSPUtil;
import com.didiglobal.oasis.common.webpage.PersonalCenter;
import com.didiglobal.oasis.common.widget.GGKTipsContainer;
import com.quavaro.R;
import com.didiglobal.vamos.home.toolbar.presenter.VasHomeToolbarPresenter;

import java.util.HashMap;
import java.util.Map;

public class NewVasHomeToolBarView implements IVasHomeToolbarView {

    private Context mContext;
    private VasHomeToolbarPresenter mPresenter;
    private View mRootView;
    private View mToolbarContainer;
    private TextView mCategoryPassenger;
    private TextView mCategoryDriver;
    private ImageView mAvatar;
    private View mAward;
    private View mAvastarLl;
    /**
     * Read by the tab listeners when they fire, so a later setRole takes effect without rebinding
     * them.
     */
    private int mRole;
    private View.OnClickListener mPsgListener;
    private View.OnClickListener mDrvListener;
    private FrameLayout mWelcomeContainer;
    /**
     * Created once and reused, so every transaction and every openUrl targets the same instance.
     */
    private WelcomeWebFragment mWelcomeFragment;
    /**
     * True from showWelcomePage until hideWelcomePage.
     */
    private boolean mWelcomePageShowing;
    /**
     * Null until showPersonCenterTipsView runs.
     */
    private GGKTipsContainer mTipsContainer;

    public NewVasHomeToolBarView(ComponentParams params, ViewGroup container) {
        mContext = params.bizCtx.getContext();
        mRole = params.role;
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.new_ui_vas_home_toolbar, container, false);
        mToolbarContainer = mRootView.findViewById(R.id.toolbar_container);
        mCategoryPassenger = (TextView) mRootView.findViewById(R.id.passenger);
        mCategoryDriver = (TextView) mRootView.findViewById(R.id.driver);
        mAward = (View) mRootView.findViewById(R.id.award);
        mAvatar = (ImageView) mRootView.findViewById(R.id.avatar);
        mAvastarLl = mRootView.findViewById(R.id.avatarLl);
        mWelcomeContainer = mRootView.findViewById(R.id.home_welcome_container);
        // push the toolbar below the status bar
        FrameLayout.LayoutParams frameLL = (FrameLayout.LayoutParams) mToolbarContainer.getLayoutParams();
        // Adds the status bar height to the layout's own top margin rather than replacing it; for
        // example, an 8px margin with a 24px status bar gives 32px.
        frameLL.setMargins(frameLL.leftMargin, frameLL.topMargin + AppUtils.getStatusBarHeight(mContext), frameLL.rightMargin, frameLL.bottomMargin);
        mToolbarContainer.setLayoutParams(frameLL);

        mWelcomeFragment = new WelcomeWebFragment();
        // Applies the first tab styling; setRole also writes mRole again with the same value.
        setRole(mRole);
        initListener();
    }

    @Override
    public void showWelcomePage(String url) {
        // While the page is showing, only the new URL is loaded into the live fragment; the
        // arguments are left as they were.
        if (mWelcomePageShowing) {
            mWelcomeFragment.openUrl(url);
            return;
        }
        Bundle bundle = new Bundle();
        WebViewModel webViewModel = OasWebUrlManager.buildWebViewModel(url);
        webViewModel.isAddCommonParam = true;
        bundle.putSerializable("web_view_model", webViewModel);
        mWelcomeFragment.setArguments(bundle);
        // The fragment is attached only when the context is a FragmentActivity, but the flag below
        // is set either way.
        if (mContext instanceof FragmentActivity) {
            FragmentTransaction transaction = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.home_welcome_container, mWelcomeFragment);
            // commitAllowingStateLoss still commits after the activity has saved its state, though
            // that change may be lost on restore.
            transaction.commitAllowingStateLoss();
        }

        // The toolbar background is cleared so the welcome page shows through it.
        mToolbarContainer.setBackgroundColor(Color.TRANSPARENT);
        mWelcomePageShowing = true;
    }

    @Override
    public void hideWelcomePage() {
        if (mContext instanceof FragmentActivity) {
            FragmentTransaction transaction = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
            // Removes the same instance that showWelcomePage can attach again later.
            transaction.remove(mWelcomeFragment);
            transaction.commitAllowingStateLoss();
        }

        // Hiding sets the same transparent background as showing, so the toolbar stays transparent
        // afterwards.
        mToolbarContainer.setBackgroundColor(Color.TRANSPARENT);
        mWelcomePageShowing = false;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {

        // role 0 is the passenger, role 1 the driver; the active role's tab ignores clicks
        mCategoryPassenger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                if (mRole != 0) {
                    // This listener stays null until setPassengerButtonClickedListener runs;
                    // earlier clicks are only tracked.
                    if (mPsgListener != null) {
                        mPsgListener.onClick(v);
                    }
                }
            }
        });

        // Dims the inactive tab to 60% while pressed and restores full opacity on release or
        // cancel; returning false leaves the click handling to the click listener.
        mCategoryPassenger.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mRole != 0) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.setAlpha(0.6f);
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        v.setAlpha(1.0f);
                    }
                }

                return false;
            }
        });

        mCategoryDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                if (mRole != 1) {
                    if (mDrvListener != null) {
                        mDrvListener.onClick(v);
                    }
                }
            }
        });

        // Same press feedback for the driver tab, skipped while role 1 is active.
        mCategoryDriver.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mRole != 1) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.setAlpha(0.6f);
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        v.setAlpha(1.0f);
                    }
                }

                return false;
            }
        });
        mAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // Opens the personal center for the current role, logs the click with that role,
                // then clears any tip anchored to the avatar.
                PersonalCenter.enter(mContext, mRole);
                trackProfileClick(mRole);
                dismissPersonCenterTipsView();
            }
        });

        mAvatar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The avatar dims on press whatever the role.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.6f);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.setAlpha(1.0f);
                }
                return false;
            }
        });


    }

    @Override
    public void setRole(int curRole) {
        // Any value other than 1 gets the passenger styling: the active tab gets its background
        // drawable, bold text and the light text color, and the other tab gets no background and
        // the dark color.
        if (curRole == 1) {
            mCategoryPassenger.setBackground(null);
            mCategoryPassenger.getPaint().setFakeBoldText(false);
            mCategoryPassenger.setTextColor(mContext.getResources().getColor(R.color.ggk_color_000000));
            mCategoryDriver.setBackgroundResource(R.drawable.vas_home_toolbar_driver_bg);
            mCategoryDriver.getPaint().setFakeBoldText(true);
            mCategoryDriver.setTextColor(mContext.getResources().getColor(R.color.ggk_color_FFFFFF));
        } else {
            mCategoryDriver.setBackground(null);
            mCategoryDriver.getPaint().setFakeBoldText(false);
            mCategoryDriver.setTextColor(mContext.getResources().getColor(R.color.ggk_color_000000));
            mCategoryPassenger.setBackgroundResource(R.drawable.vas_home_toolbar_passenger_bg);
            mCategoryPassenger.getPaint().setFakeBoldText(true);
            mCategoryPassenger.setTextColor(mContext.getResources().getColor(R.color.ggk_color_FFFFFF));
        }

        // Stored after styling; from here on, the active tab no longer passes on clicks or press
        // feedback.
        mRole = curRole;
    }

    @Override
    public void resetAwardLocation(int height) {
        translationY(height);
    }

    @Override
    public ImageView getAvatar() {
        return mAvatar;
    }

    public void translationY(int heightOffset) {

        // A negative translation moves the award up; a height of 120 gives translationY -120.
        if (mAward != null)
            mAward.setTranslationY(-heightOffset);
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setPresenter(VasHomeToolbarPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setAvatar(Drawable drawable) {
        // A null drawable leaves the current image in place rather than clearing it.
        if (drawable == null) {
            return;
        }

        mAvatar.setImageDrawable(drawable);
    }

    @Override
    public void setAvatarVisible(int visible) {
        mAvatar.setVisibility(visible);
        // The wrapper background shows only with VISIBLE; INVISIBLE and GONE both remove it.
        if (visible == View.VISIBLE) {
            mAvastarLl.setBackground(mContext.getResources().getDrawable(R.drawable.new_var_toolbar_avatar_bg));
        } else {
            mAvastarLl.setBackground(null);
        }
    }

    @Override
    public void setPassengerButtonClickedListener(View.OnClickListener listener) {
        mPsgListener = listener;
    }

    @Override
    public void setDriverButtonClickedListener(View.OnClickListener listener) {
        mDrvListener = listener;
    }

    /**
     * Full-size RelativeLayout params with a bottom margin of the new_ui_biz_nav_bar_height
     * dimension, in pixels.
     */
    public static RelativeLayout.LayoutParams generateLayoutParams(Context context) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, ResourcesHelper.getDimensionPixelSize(context, R.dimen.new_ui_biz_nav_bar_height));
        return params;
    }

    @Override
    public void setAvatarListener(View.OnClickListener listener) {
        // Replaces the click listener set in initListener, so the personal center, its tracking
        // and the tip dismissal no longer run on avatar clicks.
        mAvatar.setOnClickListener(listener);
    }

    @Override
    public void setAwardListener(View.OnClickListener listener) {
        // A null listener hides the award but keeps its old click listener; a non-null one shows
        // the award and becomes its click listener.
        if (listener == null) {
            mAward.setVisibility(View.GONE);
        } else {
            mAward.setVisibility(View.VISIBLE);
            mAward.setOnClickListener(listener);
        }

        // publish the award visibility once the view has been laid out
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both visibility and height are read when this runs, not when it was posted; a
                // negative height is reported as 0.
                int height = mAward.getMeasuredHeight();

                if (height < 0) {
                    height = 0;
                }

                if (mAward.getVisibility() == View.VISIBLE) {
                    BaseEventPublisher.getPublisher().publish("vas_event_award_visible_changed", new VasAwardVisibleEvent(height, true));
                } else {
                    BaseEventPublisher.getPublisher().publish("vas_event_award_visible_changed", new VasAwardVisibleEvent(height, false));
                }
            }
        }, 0);
    }

    @Override
    public void showPersonCenterTipsView() {
        // The cast requires mContext to be an Activity; each call makes a new container, so
        // dismissing clears only the latest one.
        mTipsContainer = new GGKTipsContainer((Activity) mContext);
        // Posting defers the tip to a later turn of the UI message loop, after layout work already
        // queued.
        mAvatar.post(new Runnable() {
            @Override
            public void run() {
                mTipsContainer.showWithLocationBindedWithMaxWith(TextUtil.getString(R.string.Global_Rider_Oasis_education_View_information_laUg), mAvatar, 2, 4, 54, 27);
            }
        });
        // The shown flag is saved at once, before the posted tip appears.
        OasSPUtil.setDidShowPersonCenterTips(mContext);
    }

    @Override
    public void dismissPersonCenterTipsView() {
        // Does nothing if no tip container has been created yet.
        if (mTipsContainer != null) {
            mTipsContainer.clearAllTips();
        }
    }

    private void trackProfileClick(int curRole) {
        Map<String, Object> params = new HashMap<>();
        // Any role other than 1 is reported as rider.
        if (curRole == 1) {
            params.put("user_type", "driver");
        } else {
            params.put("user_type", "rider");
        }
        VasOmegaUtil.trackEvent("gp_vamosProfile_ck", params);
    }

}
