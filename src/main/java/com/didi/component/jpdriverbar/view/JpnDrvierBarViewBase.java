/*
 * Holds the views and behaviour shared by the large and small driver cards. The constructor calls
 * the abstract inflateView to build the root, and subclasses then fill the shared view fields that
 * setData, the phone methods and component inflation use. setComponentCreator creates the phone
 * and IM entrance components and adds them to their containers. setData fills name, car type and
 * two icons loaded with Glide. The car-update banner sits in a ViewStub inflated on its first
 * show. The company-tag and IM-hint methods do nothing here.
 */
package com.didi.component.jpdriverbar.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.didi.component.core.IComponent;
import com.didi.component.core.IViewContainer;
import com.didi.component.driverbar.model.DriverCarInfo;
import com.didi.component.jpdriverbar.AbsJpnDriverBarPresenter;
import com.didi.component.jpdriverbar.IJpnDriverBarView;
import com.didi.sdk.app.DIDIApplication;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.view.CircleTransform;
import com.quavaro.R;

public abstract class JpnDrvierBarViewBase implements IJpnDriverBarView {

    private final Logger mLogger = LoggerFactory.getLogger(getClass());

    protected Activity mContext;
    protected View mRootView;
    protected TextView mTvDriverName;
    protected TextView mTvCarTypeInfo;
    protected ImageView mIvDriverIcon;
    protected ImageView mIvCompanyIcon;
    protected View mIvCompanyMask;
    protected ViewGroup mPhoneContainer;
    protected ViewGroup mIMContainer;

    @Nullable
    protected AbsJpnDriverBarPresenter mPresenter;

    /**
     * Subclasses set the stub; showCarUpdateInfo does nothing while it is null.
     * mCarUpdateContainer and its two child views stay null until the first show.
     */
    protected ViewStub mCarUpdateViewStub;
    private TextView mCarUpdateText;
    private ImageView mCarUpdateIcon;
    protected View mCarUpdateContainer;


    public JpnDrvierBarViewBase(Activity context, ViewGroup container) {
        mContext = context;
        // inflateView runs while the subclass's own fields are still unset, so it may use only its
        // arguments.
        mRootView = inflateView(context, container);
    }

    protected abstract View inflateView(Activity context, ViewGroup container);

    protected <T extends View> T findViewById(int id) {
        // Searches only the inflated root, so it works only after the constructor has set
        // mRootView.
        return mRootView.findViewById(id);
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setPresenter(AbsJpnDriverBarPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void showCompanyTags(String statement, String tag1,
                                String tag1Text, String tag2, String tag2Text) {
        // 不用于small模式
    }

    @Override
    public void showIMHint() {
        // 不用于small模式
    }

    @Override
    public void setComponentCreator(IViewContainer.IComponentCreator creator) {
        inflatePhoneComponent(creator);
    }

    private void inflatePhoneComponent(IViewContainer.IComponentCreator creator) {
        // Each tag names the component the creator makes, and each component is added to its
        // matching container.
        inflateComponent(creator, "phone_entrance", mPhoneContainer);
        inflateComponent(creator, "im_entrnace", mIMContainer);
    }

    private void inflateComponent(IViewContainer.IComponentCreator creator, String tag, ViewGroup container) {
        Bundle bundle = new Bundle();
        // Only the large card passes use_detail as true; every other subclass passes false.
        if (this instanceof JpnDriverBarViewNewBig) {
            bundle.putBoolean("use_detail", true);
        } else {
            bundle.putBoolean("use_detail", false);
        }
        IComponent component = creator.newComponent(tag, container, bundle);
        // A missing component or view skips this entrance and leaves its container empty.
        if (component == null || component.getView() == null || component.getView().getView() == null) {
            return;
        }
        // The view's own params are kept as LinearLayout params; if it has none, wrap-content
        // params are used.
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) component.getView().getView().getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        container.addView(component.getView().getView(), params);
    }

    @Override
    public void setData(DriverCarInfo info) {
        // Null info changes nothing, so earlier data stays on screen.
        if (info == null) {
            return;
        }
        setText(mTvDriverName, info.driverName);
        setText(mTvCarTypeInfo, info.carType);
        loadDriverIcon(info.driverPhotoUrl, info.defaultPhotoSourceId);
        loadCompanyIcon(info.companyIconUrl);
    }

    protected void setText(TextView target, CharSequence text) {
        // Empty text hides the view and keeps its old text. Non-empty text shows the view again,
        // so a view hidden by one call reappears on the next.
        if (TextUtils.isEmpty(text)) {
            target.setVisibility(View.GONE);
            return;
        }
        target.setVisibility(View.VISIBLE);
        target.setText(text);
    }

    private void loadDriverIcon(String url, int defaultPhotoSourceId) {
        // 0 means no default was given, so the bundled head icon is used. The default is set
        // first, so an empty URL, a destroyed activity or a failed load all end on it.
        if (defaultPhotoSourceId == 0) {
            defaultPhotoSourceId = R.drawable.car_bar_default_head_icon;
        }
        mIvDriverIcon.setImageResource(defaultPhotoSourceId);
        if (TextUtils.isEmpty(url)) return;

        // Activity.isDestroyed exists from API 17; below that level the check is skipped and the
        // load always starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Glide refuses to start loads for a destroyed activity, so the load is skipped in
            // that case.
            if (assertActivityDestroyed()) return;
        }
        Glide.with(mContext).asBitmap().load(new GlideUrl(url)).transform(new CircleTransform(mContext))
                .error(defaultPhotoSourceId)
                .into(mIvDriverIcon);
    }

    private void loadCompanyIcon(String url) {
        // The icon and its mask are shown and hidden together. With a destroyed activity they are
        // shown, but nothing is loaded.
        if (TextUtils.isEmpty(url)) {
            mIvCompanyIcon.setVisibility(View.GONE);
            mIvCompanyMask.setVisibility(View.GONE);
        } else {
            mIvCompanyIcon.setVisibility(View.VISIBLE);
            mIvCompanyMask.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (assertActivityDestroyed()) return;
            }
            Glide.with(mContext).load((new GlideUrl(url))).into(mIvCompanyIcon);
        }
    }

    private boolean assertActivityDestroyed() {
        return mContext.isDestroyed();
    }

    @Override
    public void setPhoneVisible(boolean visible) {
        // INVISIBLE keeps the phone entrance's space in the row, unlike GONE.
        mPhoneContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean isPhoneVisible() {
        return mPhoneContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showCarUpdateInfo(String url, String msg, String bgColorStart,
                                  String bgColorEnd) {
        if (mCarUpdateViewStub == null) {
            return;
        }
        // The stub is inflated on the first call only, and later calls reuse the cached container
        // and its two child views.
        if (mCarUpdateContainer == null) {
            mCarUpdateContainer = mCarUpdateViewStub.inflate();
            mCarUpdateIcon = mCarUpdateContainer.findViewById(R.id.driver_bar_driver_update_ic);
            mCarUpdateText = mCarUpdateContainer.findViewById(R.id.driver_bar_driver_update_desc);
        }
        mCarUpdateContainer.setVisibility(View.VISIBLE);
        // The application context ties the load to the app, not to this activity, so no
        // destroyed-activity check is needed.
        Glide.with(DIDIApplication.getAppContext()).asBitmap()
                .load(url)
                .into(mCarUpdateIcon);
        mCarUpdateText.setText(msg);

        // If either colour fails to parse, for example null or an unreadable string, the error is
        // caught and logged and the previous background stays. "#FF0000" and "#0000FF" give a
        // red-to-blue gradient from left to right.
        try {
            int[] colors = new int[2];
            colors[0] = Color.parseColor(bgColorStart);
            colors[1] = Color.parseColor(bgColorEnd);
            GradientDrawable bgStyle = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            mCarUpdateContainer.setBackground(bgStyle);
        } catch (Exception ex) {
            mLogger.info("showCarUpdateInfo error", ex.getMessage());
        }
    }

    @Override
    public void hideCarUpdateInfo() {
        // Before the first show there is nothing to hide.
        if (mCarUpdateContainer != null) {
            mCarUpdateContainer.setVisibility(View.GONE);
        }
    }
}
