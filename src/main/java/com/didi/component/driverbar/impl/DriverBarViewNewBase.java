/*
 * Shared base for newer driver bar layouts. A subclass's inflateView sets mContainerView, and then
 * the constructor looks up the name, level, avatar, phone and IM views by id. setData loads the
 * avatar through Glide and makes it open the driver page through the presenter only when a page
 * URL exists. Phone availability is shown by enabling or disabling the first control inside the
 * phone container, not by hiding it. The guide, car-update and V2 methods do nothing at this
 * level.
 */
package com.didi.component.driverbar.impl;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.common.widget.CircleImageView;
import com.didi.component.core.IViewContainer;
import com.didi.component.driverbar.AbsDriverBarPresenter;
import com.didi.component.driverbar.IDriverBarView;
import com.didi.component.driverbar.model.DriverBarStyle;
import com.didi.component.driverbar.model.DriverBarV2Model;
import com.didi.component.driverbar.model.DriverCarInfo;
import com.didi.map.global.flow.model.EtaEda;
import com.quavaro.R;

public abstract class DriverBarViewNewBase implements IViewContainer,IDriverBarView {

    protected Context mContext;

    protected View mContainerView;

    /**
     * Starts as DEFAULT_STYLE until setDriverBarStyle is called; this class only stores it for
     * subclasses.
     */
    protected DriverBarStyle style=DriverBarStyle.DEFAULT_STYLE;

    protected TextView mDriverNameTv;

    protected TextView mDriverLevelTv;

    protected CircleImageView mDriverAvatarIV;

    protected View mDriverAvatarLayout;

    protected ViewGroup mPhoneContainer;

    protected ViewGroup mIMContainer;

    protected AbsDriverBarPresenter mPresenter;

    /**
     * inflateView must assign mContainerView before any findView call. mContext is set only after
     * inflateView, so a subclass must use its ctx argument there, not mContext.
     */
    public DriverBarViewNewBase(Activity ctx, ViewGroup container) {
        inflateView(ctx,container);
        mContext=ctx;
        mDriverNameTv = findView(R.id.driver_bar_driver_name_tv);
        mDriverLevelTv = findView(R.id.driver_bar_driver_level_tv);
        mPhoneContainer = findView(R.id.driver_bar_phone_container);
        mIMContainer = findView(R.id.driver_bar_im_container);
        mDriverAvatarIV = findView(R.id.driver_bar_driver_big_image_iv);
        mDriverAvatarLayout = findView(R.id.driver_bar_avatar_layout);
    }

    protected abstract void inflateView(Activity ctx, ViewGroup container);

    protected<T extends View> T findView(int id) {
        return mContainerView.findViewById(id);
    }

    /**
     * carInfo must not be null because it is read without a check. A tap on the avatar needs
     * mPresenter to be set by then.
     */
    @Override
    public void setData(final DriverCarInfo carInfo) {
        if(!TextUtils.isEmpty(carInfo.driverPhotoUrl)){
            Uri uri = Uri.parse(carInfo.driverPhotoUrl);
            Glide.with(mContext)
                    .asBitmap()
                    .load(uri)
                    .placeholder(R.drawable.global_driver_car_default_avatar)
                    .error(R.drawable.global_driver_car_default_avatar)
                    .into(mDriverAvatarIV);
        }else{
            mDriverAvatarIV.setImageDrawable(mContext.getResources().getDrawable(R.drawable.global_driver_car_default_avatar));
        }
        // Without a page URL, the avatar gets the alternate background and its click listener is
        // removed, so an earlier listener does not linger.
        if(TextUtils.isEmpty(carInfo.driverPageUrl)){
            mDriverAvatarLayout.setBackground(mContext.getResources().getDrawable(R.drawable.global_driver_avatar_bg_d));
            mDriverAvatarLayout.setOnClickListener(null);
        }else{
            mDriverAvatarLayout.setBackground(mContext.getResources().getDrawable(R.drawable.global_driver_avatar_bg));
            mDriverAvatarLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackHelper.trackViewOnClick(v);
                    mPresenter.onDriverHeaderClick(carInfo.driverPageUrl);
                }
            });
        }
        setText(mDriverNameTv, carInfo.driverName);
        // A level of 0 hides the level text; any other value, such as 5, is shown as "5".
        if(carInfo.level!=0){
            setText(mDriverLevelTv, carInfo.level+"");
        }else {
            setText(mDriverLevelTv, null);
        }

    }

    /**
     * Null or empty text hides the view.
     */
    protected void setText(TextView tv, String text) {
        if (TextUtils.isEmpty(text)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
        }
    }

    @Override
    public ViewGroup getContainer(int type) {
        ViewGroup container;
        if (type == 1) {
            container = mIMContainer;
        } else if (type == 2) {
            container = mPhoneContainer;
        } else {
            container = null;
        }
        return container;
    }

    @Override
    public void showPhoneGuide(String text) {

    }

    @Override
    public void showIMGuide(String text) {

    }

    @Override
    public void hideGuide() {

    }

    /**
     * Toggles the first child of the phone container, or that child's own first child if it is a
     * group. Clickable and enabled change together; visibility stays as it is. An empty container
     * is left untouched.
     */
    @Override
    public void setPhoneVisible(boolean visible) {
        View view = mPhoneContainer.getChildAt(0);
        if (view == null) {
            return;
        }
        if (view instanceof ViewGroup) {
            view = ((ViewGroup)view).getChildAt(0);
        }
        if (view != null) {
            view.setClickable(visible);
            view.setEnabled(visible);
        }
    }

    /**
     * Reads the enabled state of the same view that setPhoneVisible toggles, and returns false
     * when there is none.
     */
    @Override
    public boolean isPhoneVisible() {
        View view = mPhoneContainer.getChildAt(0);
        if (view == null) {
            return false;
        }
        if (view instanceof ViewGroup) {
            view = ((ViewGroup)view).getChildAt(0);
        }
        return view != null ? view.isEnabled() : false;
    }

    @Override
    public View getView() {
        return mContainerView;
    }

    @Override
    public void setPresenter(AbsDriverBarPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * setPresenter must have been called first, or mPresenter is null here.
     */
    @Override
    public void setComponentCreator(IComponentCreator creator) {
        mPresenter.setComponentCreator(creator);
    }

    @Override
    public void setData(DriverBarV2Model carInfo) {

    }

    @Override
    public void setDriverBarStyle(DriverBarStyle style) {
        this.style=style;
    }

    @Override
    public void showCarUpdateInfo(String imageUrl, String text, String startColor, String endColor) {

    }


    @Override
    public void hideCarUpdateInfo() {

    }


    @Override
    public void nearPickupShow(EtaEda etaEda){

    }

    @Override
    public void newMessageBubbleShow(boolean show){

    }
}
