/*
 * Inflates the home toolbar, which has rider and driver tabs, an avatar for each role, an award
 * image, a hot icon and a slot for a welcome web fragment, and pushes it below the status bar. The
 * mRole field is the state most members share: it decides which tab is styled as checked, which
 * avatar getAvatar returns, whether a tab click or press is handled, and which analytics event is
 * sent. Tab text and colours appear only once setTabInfo gets both models; the constructor passes
 * nulls, so at first it only stores the role. Touches dim the pressed view, and clicks forward tab
 * taps only when the tapped tab is not the current role. The welcome page flag lets a repeated
 * show reload the attached fragment instead of adding it again.
 */
package com.didiglobal.vamos.home.toolbar.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.core.ComponentParams;
import com.didi.oasis.utils.TextUtil;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.resource.warehouse.drawable.DrawableUtil;
import com.didi.sdk.util.AppUtils;
import com.didi.sdk.webview.WebViewModel;
import com.didi.unifylogin.listener.LoginListeners;
import com.didiglobal.oasis.business.web.OasWebUrlManager;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;
import com.didiglobal.oasis.common.utils.OasSPUtil;
import com.didiglobal.oasis.common.webpage.PersonalCenter;
import com.didiglobal.oasis.common.widget.GGKTipsContainer;
import com.didiglobal.vamos.home.toolbar.presenter.VasHomeToolbarPresenter;
import com.quavaro.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class NewVasHomeToolBarViewV2 implements
                                     View.OnClickListener,
                                     View.OnTouchListener,
                                     IVasHomeToolbarView {

    private static final String TAG = "Toolbar";

    private final Context mContext;
    private final View mRootView;
    private VasHomeToolbarPresenter mPresenter;
    private View.OnClickListener mPsgListener;
    private View.OnClickListener mDrvListener;
    /**
     * 0 selects the passenger tab and avatar and 1 the driver ones; getAvatar treats any value but
     * 0 as driver, while setTabInfo restyles nothing for other values.
     */
    private int mRole;

    private View mToolbarContainer;

    private TextView mCategoryPassenger;
    private TextView mCategoryDriver;

    private ImageView mHotIcon;
    private ImageView mPsgAvatar;
    private View mPsgAvatarLl;
    private ImageView mDrvAvatar;
    private View mDrvAvatarLl;
    private ImageView mAward;

    private GGKTipsContainer mTipsContainer;
    /**
     * True from showWelcomePage until hideWelcomePage; a show while it is true only loads the new
     * url.
     */
    private boolean mWelcomePageShowing;
    /**
     * One instance is reused for every show and hide, so a fresh show sets its arguments again
     * before attaching it.
     */
    private final WelcomeWebFragment mWelcomeFragment;
    private TabInfoUIModel mRiderModel;
    private TabInfoUIModel mDriverModel;
    /**
     * Kept as fields so setTabInfo can retint the existing tab backgrounds rather than build new
     * ones.
     */
    private GradientDrawable mRiderBgDrawable;
    private GradientDrawable mDriverBgDrawable;

    public NewVasHomeToolBarViewV2(ComponentParams params, ViewGroup parent) {
        mContext = params.bizCtx.getContext();
        mRole = params.role;
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.vas_home_toolbar_new_2, parent, false);
        mToolbarContainer = mRootView.findViewById(R.id.toolbar_container);
        mCategoryPassenger = (TextView) mRootView.findViewById(R.id.passenger);
        mCategoryDriver = (TextView) mRootView.findViewById(R.id.driver);
        mHotIcon = (ImageView) mRootView.findViewById(R.id.iv_hot_icon);
        mPsgAvatar = (ImageView) mRootView.findViewById(R.id.iv_psg_avatar);
        mPsgAvatarLl = mRootView.findViewById(R.id.ll_psg_avatar);
        mDrvAvatar = (ImageView) mRootView.findViewById(R.id.iv_drv_avatar);
        mDrvAvatarLl = mRootView.findViewById(R.id.ll_drv_avatar);
        mAward = (ImageView) mRootView.findViewById(R.id.iv_award);
        // The cast needs the container to sit in a ConstraintLayout; its top margin grows by the
        // status bar height, e.g. 8px plus a 24px bar gives 32px.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mToolbarContainer.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin + AppUtils.getStatusBarHeight(mContext), layoutParams.rightMargin, layoutParams.bottomMargin);
        mToolbarContainer.setLayoutParams(layoutParams);
        mWelcomeFragment = new WelcomeWebFragment();
        mRiderBgDrawable = DrawableUtil.getLinearGradientDrawable(GradientDrawable.RECTANGLE, null, new int[]{0xffffffff}, new float[]{999}, 0, 0);
        // Each tab gets its own drawable so tinting one tab's background does not change the
        // other's.
        mDriverBgDrawable = DrawableUtil.getLinearGradientDrawable(GradientDrawable.RECTANGLE, null, new int[]{0xffffffff}, new float[]{999}, 0, 0);
        mCategoryPassenger.setBackground(mRiderBgDrawable);
        mCategoryDriver.setBackground(mDriverBgDrawable);
        // With null models this only records the role; text and colours wait for a later call from
        // the presenter.
        setTabInfo(mRole, null, null);
        initListener();
    }

    /**
     * Stores the role without restyling the tabs; setTabInfo updates both the role and the
     * styling.
     */
    @Override
    @Deprecated
    public void setRole(int role) {
        this.mRole = role;
    }

    /**
     * The role is stored even when a model is missing. With both models, role 0 makes the rider
     * tab bold with its checked colours and the driver tab plain with unchecked colours, role 1
     * does the reverse, and any other role sets only the text.
     */
    public void setTabInfo(int role, TabInfoUIModel riderTabModel, TabInfoUIModel driverTabModel) {
        this.mRole = role;
        if (riderTabModel == null || driverTabModel == null) {
            return;
        }
        mRiderModel = riderTabModel;
        mDriverModel = driverTabModel;
        mCategoryPassenger.setText(mRiderModel.text);
        mCategoryDriver.setText(mDriverModel.text);
        if (role == 0) {
            mCategoryPassenger.getPaint().setFakeBoldText(true);
            mCategoryPassenger.setTextColor(mRiderModel.checkedFgColor);
            mRiderBgDrawable.setTint(mRiderModel.checkedBgColor);

            mCategoryDriver.getPaint().setFakeBoldText(false);
            mCategoryDriver.setTextColor(mDriverModel.unCheckedFgColor);
            mDriverBgDrawable.setTint(mDriverModel.unCheckedBgColor);
        } else if (role == 1) {
            mCategoryPassenger.getPaint().setFakeBoldText(false);
            mCategoryPassenger.setTextColor(mRiderModel.unCheckedFgColor);
            mRiderBgDrawable.setTint(mRiderModel.unCheckedBgColor);

            mCategoryDriver.getPaint().setFakeBoldText(true);
            mCategoryDriver.setTextColor(mDriverModel.checkedFgColor);
            mDriverBgDrawable.setTint(mDriverModel.checkedBgColor);
        }
    }

    /**
     * Tabs and avatars get both click and touch handling here; the award only gets touch dimming
     * because its click listener comes from setAwardListener.
     */
    private void initListener() {
        mCategoryPassenger.setOnClickListener(this);
        mCategoryPassenger.setOnTouchListener(this);
        mCategoryDriver.setOnClickListener(this);
        mCategoryDriver.setOnTouchListener(this);
        mPsgAvatar.setOnClickListener(this);
        mPsgAvatar.setOnTouchListener(this);
        mDrvAvatar.setOnClickListener(this);
        mDrvAvatar.setOnTouchListener(this);
        mAward.setOnTouchListener(this);
        // Any successful login later hides the hot icon.
        OasNationComponentDataUtil.addLoginlistener(createHotIconLoginListener(new WeakReference<>(mHotIcon)));
    }

    /**
     * Static, and holding the icon only through a WeakReference, so the registered login listener
     * does not keep the toolbar's view alive; if the icon is gone the callback does nothing.
     */
    private static LoginListeners.LoginListener createHotIconLoginListener(final WeakReference<ImageView> hotIconRef) {
        return new LoginListeners.LoginListener() {
            @Override
            public void onSuccess(Activity activity, String s) {
                ImageView hotIcon = hotIconRef.get();
                if (hotIcon != null) {
                    hotIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancel() {
            }
        };
    }

    /**
     * Tapping the tab of the current role does nothing. An avatar tap opens the personal centre
     * for mRole, tracks it and clears the tips bubble, unless setAvatarListener has since replaced
     * this listener on the avatars.
     */
    @Override
    public void onClick(View view) {
        AutoTrackHelper.trackViewOnClick(view);
        if (view.getId() == R.id.passenger) {
            if (mRole != 0) {
                if (mPsgListener != null) {
                    mPsgListener.onClick(view);
                }
            }
        } else if (view.getId() == R.id.driver) {
            if (mRole != 1) {
                if (mDrvListener != null) {
                    mDrvListener.onClick(view);
                }
            }
        } else if (view.getId() == R.id.iv_psg_avatar || view.getId() == R.id.iv_drv_avatar) {
            PersonalCenter.enter(mContext, mRole);
            trackProfileClick(mRole);
            dismissPersonCenterTipsView();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.passenger) {
            if (mRole != 0) {
                setTouchStatus(view, motionEvent);
            }
        } else if (view.getId() == R.id.driver) {
            if (mRole != 1) {
                setTouchStatus(view, motionEvent);
            }
        } else if (view.getId() == R.id.iv_psg_avatar || view.getId() == R.id.iv_drv_avatar || view.getId() == R.id.iv_award) {
            setTouchStatus(view, motionEvent);
        }
        return false;
    }

    /**
     * Alpha drops to 0.6 on press and returns to 1.0 on release or cancel; moves leave it
     * unchanged.
     */
    private void setTouchStatus(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            view.setAlpha(0.6f);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            view.setAlpha(1.0f);
        }
    }

    /**
     * The type field is the argument plus one (role 0 gives 1), while the card name and event id
     * are chosen from the mRole field.
     */
    private void trackResourcePosSw(int role, String resid) {
        Map<String, Object> map = new HashMap<>();
        map.put("k", "show");
        map.put("type", role + 1);
        map.put("tab", "hitch_homepage");
        map.put("otherid", resid);
        if (mRole == 1) {
            map.put("v", "driver_card");
            VasOmegaUtil.trackEvent("ibt_gd_fix_resource_position_sw", map);
        } else {
            map.put("v", "passenger_card");
            VasOmegaUtil.trackEvent("ibt_gp_fix_resource_position_sw", map);
        }
    }

    /**
     * Same fields as the show event, with k set to click and the click event ids.
     */
    private void trackResourcePosCk(int role, String resid) {
        Map<String, Object> map = new HashMap<>();
        map.put("k", "click");
        map.put("type", role + 1);
        map.put("tab", "hitch_homepage");
        map.put("otherid", resid);
        if (mRole == 1) {
            map.put("v", "driver_card");
            VasOmegaUtil.trackEvent("ibt_gd_fix_resource_position_ck", map);
        } else {
            map.put("v", "passenger_card");
            VasOmegaUtil.trackEvent("ibt_gp_fix_resource_position_ck", map);
        }
    }

    @Override
    public void showWelcomePage(String url) {
        if (mWelcomePageShowing) {
            mWelcomeFragment.openUrl(url);
            return;
        }
        WebViewModel model = OasWebUrlManager.buildWebViewModel(url);
        model.isAddCommonParam = true;
        Bundle bundle = new Bundle();
        bundle.putSerializable("web_view_model", model);
        mWelcomeFragment.setArguments(bundle);
        if (mContext instanceof FragmentActivity) {
            FragmentTransaction transaction = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.home_welcome_container, mWelcomeFragment);
            transaction.commitAllowingStateLoss();
        }
        mToolbarContainer.setBackgroundColor(0x00000000);
        mWelcomePageShowing = true;
    }

    @Override
    public void hideWelcomePage() {
        if (mContext instanceof FragmentActivity) {
            FragmentTransaction transaction = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
            transaction.remove(mWelcomeFragment);
            transaction.commitAllowingStateLoss();
        }
        mToolbarContainer.setBackgroundColor(0x00000000);
        mWelcomePageShowing = false;
    }

    public View getView() {
        return mRootView;
    }

    public void setPresenter(VasHomeToolbarPresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Role 0 returns the passenger avatar; every other role returns the driver avatar.
     */
    public ImageView getAvatar() {
        if (mRole == 0) {
            return mPsgAvatar;
        } else {
            return mDrvAvatar;
        }
    }

    /**
     * A null drawable is ignored and the current image stays.
     */
    public void setAvatar(Drawable drawable) {
        if (drawable != null) {
            this.getAvatar().setImageDrawable(drawable);
        }
    }

    /**
     * visible is a View visibility constant; the other role's avatar container is always set to
     * GONE, and in the driver case the image view itself also takes the value.
     */
    public void setAvatarVisible(int visible) {
        if (mRole == 0) {
            mDrvAvatarLl.setVisibility(View.GONE);
            mPsgAvatarLl.setVisibility(visible);
        } else {
            mPsgAvatarLl.setVisibility(View.GONE);
            mDrvAvatarLl.setVisibility(visible);
            mDrvAvatar.setVisibility(visible);
        }
    }

    public void setPassengerButtonClickedListener(View.OnClickListener psgListener) {
        this.mPsgListener = psgListener;
    }

    public void setDriverButtonClickedListener(View.OnClickListener drvListener) {
        this.mDrvListener = drvListener;
    }

    /**
     * Fills the parent in both directions when the root is added to a RelativeLayout.
     */
    public static RelativeLayout.LayoutParams generateLayoutParams() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void setAvatarListener(View.OnClickListener listener) {
        mPsgAvatar.setOnClickListener(listener);
        mDrvAvatar.setOnClickListener(listener);

    }

    @Override
    public void setAwardListener(View.OnClickListener listener, String imageUrl) {
        if (listener == null || TextUtils.isEmpty(imageUrl)) {
            mAward.setVisibility(View.GONE);
        } else {
            Glide.with(mContext).load(imageUrl).into(mAward);
            mAward.setVisibility(View.VISIBLE);
            mAward.setOnClickListener(listener);
        }
    }

    @Override
    public void resetAwardLocation(int offsetY) {
        SystemUtils.log(Log.INFO, TAG, "resetAwardLocation: height" + offsetY, null, "com.didiglobal.vamos.home.toolbar.view.NewVasHomeToolBarViewV2", 333);
    }

    @Override
    public void showPersonCenterTipsView() {
        mTipsContainer = new GGKTipsContainer((Activity) mContext);
        final View anchor = getAvatar();
        anchor.post(new Runnable() {
            @Override
            public void run() {
                mTipsContainer.showWithLocationBindedWithMaxWith(
                        TextUtil.getString(R.string.Global_Rider_Oasis_education_View_information_laUg),
                        anchor,
                        2,
                        4,
                        54,
                        27);
            }
        });
        OasSPUtil.setDidShowPersonCenterTips(mContext);
    }

    @Override
    public void dismissPersonCenterTipsView() {
        if (mTipsContainer != null) {
            mTipsContainer.clearAllTips();
        }
    }

    @Override
    public void setHotIcon(int channel, String url) {
        if (channel == 0
                || TextUtils.isEmpty(url)) {
            mHotIcon.setVisibility(View.GONE);
        } else {
            mHotIcon.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(url).into(mHotIcon);
        }
    }

    /**
     * Role 1 is reported as driver and every other value as rider.
     */
    private void trackProfileClick(int role) {
        Map<String, Object> map = new HashMap<>();
        if(role == 1) {
            map.put("user_type", "driver");
        }else {
            map.put("user_type", "rider");
        }
        VasOmegaUtil.trackEvent("gp_vamosProfile_ck", map);
    }
}
