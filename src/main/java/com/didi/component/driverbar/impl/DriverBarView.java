/*
 * Builds and fills the expanded driver bar. The constructor inflates one layout and caches its
 * child views, then setData(DriverCarInfo) fills the name, avatar, plate number, sub info, order
 * label, car type row and accessibility text in one pass. The avatar is loaded through Glide as a
 * circle bitmap and retried on failure, and a field carries the retry count from one attempt to
 * the next. Phone and IM guide tips are posted on the root view one second later, and a newer
 * guide request cancels the one still pending. The car-update strip and the presenter are driven
 * from outside through the interface methods.
 */
package com.didi.component.driverbar.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.common.util.PatternTextHelper;
import com.didi.component.common.util.UIUtils;
import com.didi.component.common.view.GlobalTipsContainer;
import com.didi.component.core.IViewContainer;
import com.didi.component.driverbar.AbsDriverBarPresenter;
import com.didi.component.driverbar.IDriverBarView;
import com.didi.component.driverbar.model.DriverBarStyle;
import com.didi.component.driverbar.model.DriverBarV2Model;
import com.didi.component.driverbar.model.DriverCarInfo;
import com.didi.map.global.flow.model.EtaEda;
import com.didi.sdk.app.DIDIApplication;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.map.mappoiselect.util.DimenUtil;
import com.didi.sdk.view.CircleTransform;
import com.didi.travel.psnger.core.model.response.DTSDKLabelInfo;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.utils.TextUtil;
import com.quavaro.R;

/**
 * 展开情况下的司机条view
 */
public class DriverBarView implements IViewContainer, IDriverBarView {

    private final Logger mLogger = LoggerFactory.getLogger(getClass());

    protected View mContainerView;
    /**
     * Counts failed avatar loads for the current URL. It is reset to 0 on success, and also once
     * IMAGE_RETRY_COUNT_MAX retries have been used.
     */
    private int mCurDriverIconTryCount;

    private Activity mContext;

    private ImageView mDriverIcon;

    private View mDriverIconNameContainer;
    private TextView mDriverName;
    private ViewStub mCarTypeViewStub;
    private ImageView mCompanyIcon;
    private TextView mDriverCarType;
    private TextView mDriverLabelTitle;
    private TextView mDriverSubInfo;
    private TextView mCarLabelName;
    private ViewGroup mIMContainer;
    private ViewGroup mPhoneContainer;
    private View mCarInfoContainer;
    private View mDriverCarNumberContainer;
    private TextView mDriverCarNumberPrefix;
    private TextView mDriverCarNumberMain;

    private AbsDriverBarPresenter mPresenter;
    /**
     * Created on the first guide display and then reused; hideGuide clears its tips.
     */
    private GlobalTipsContainer mTipsContainer;
    /**
     * The guide runnable still pending on mContainerView, kept so a later showGuide or hideGuide
     * can cancel it.
     */
    private Runnable mCurGuideRun;


    private View mCarUpdateContainer;
    private ImageView mCarUpdateIcon;
    private TextView mCarUpdateText;



    /**
     * inflateContentView must run first because every findView call reads mContainerView. A
     * subclass that overrides it must supply a layout holding these ids, or findViewById leaves
     * the fields null.
     */
    public DriverBarView(Activity ctx, ViewGroup container) {
        mContext = ctx;
        inflateContentView(ctx, container);
        mDriverIconNameContainer = findView(R.id.driver_bar_driver_icon_name_container);
        mDriverIcon = findView(R.id.driver_bar_driver_icon);
        mDriverName = findView(R.id.driver_bar_driver_name);
        mDriverSubInfo = findView(R.id.driver_bar_driver_sub_info);
        mCarLabelName = findView(R.id.driver_bar_product_line_name);
        mIMContainer = findView(R.id.driver_bar_im_container);
        mPhoneContainer = findView(R.id.driver_bar_phone_container);

        mCarInfoContainer = findView(R.id.driver_bar_car_info_container);
        mDriverCarNumberContainer = findView(R.id.driver_bar_plate_num_container);
        mDriverCarNumberPrefix = findView(R.id.driver_bar_plate_number_prefix);
        mDriverCarNumberMain = findView(R.id.driver_bar_plate_number_main);

        mCarTypeViewStub = findView(R.id.driver_bar_carinfo_viewstub);


        mCarUpdateContainer = findView(R.id.driver_bar_driver_update_container);
        mCarUpdateIcon = findView(R.id.driver_bar_driver_update_ic);
        mCarUpdateText = findView(R.id.driver_bar_driver_update_desc);
    }

    protected void inflateContentView(Context ctx, ViewGroup parent) {
        // attachToRoot is false, so the caller must add getView() to a parent itself.
        mContainerView = LayoutInflater.from(ctx).inflate(R.layout.global_driver_bar_view, parent, false);
    }

    public View getView() {
        return mContainerView;
    }

    @Override
    public void setPresenter(AbsDriverBarPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * A null carInfo is ignored and the previous content stays. The order matters: each setText
     * sets its own view's visibility, and the plate check near the end can still force views to
     * GONE.
     */
    public void setData(DriverCarInfo carInfo) {


        if (carInfo == null) {
            return;
        }
        setText(mDriverName, carInfo.driverName);
        loadDriverIcon(carInfo.driverPhotoUrl, carInfo.defaultPhotoSourceId);

        SpannableString spanText;
        setText(mDriverCarNumberPrefix, carInfo.plateNumberPrefix);
        // With a pattern, PatternTextHelper formats the plate with its default small-text adapter
        // and the styled text goes through the SpannableString overload of setText. Without a
        // pattern, the raw plate number is shown.
        if(!TextUtil.isEmpty(carInfo.plateNumberPattern)){
            spanText = PatternTextHelper.getFormatTextByAdapter(String.valueOf(carInfo.plateNumber),
                    String.valueOf(carInfo.plateNumberPattern), PatternTextHelper.defaultSmallTextAdapter(String.valueOf(carInfo.plateNumber),
                            String.valueOf(carInfo.plateNumberPattern)));
            setText(mDriverCarNumberMain, spanText);
        }else{
            setText(mDriverCarNumberMain, carInfo.plateNumber);
        }

        setText(mDriverSubInfo, carInfo.driverSubInfo);

        setCarInfo();

        // ViewStub.inflate needs the stub to still sit in the hierarchy, so this path expects one
        // setData per view instance.
        inflateCarTypeAndLabelTitle(carInfo);

        int carNumBg;
        // A plateNumberBg of 0 means no resource id, so the default plate drawable is used.
        if(carInfo.plateNumberBg!=0){
              carNumBg = carInfo.plateNumberBg;
        }else {
              carNumBg = R.drawable.driver_bar_plate_number_bg; // default plate background drawable
        }
        mDriverCarNumberContainer.setBackgroundResource(carNumBg);//设置号牌背景图

        // The plate is hidden only when both prefix and number are empty. The whole car info row
        // is hidden only if the car type is empty as well. For example, prefix "", number "" and
        // carType "Sedan" hide the plate but keep the row.
        if(TextUtils.isEmpty(carInfo.plateNumberPrefix) && TextUtils.isEmpty(carInfo.plateNumber)){
            mDriverCarNumberContainer.setVisibility(View.GONE);
            if(TextUtils.isEmpty(carInfo.carType)){
                mCarInfoContainer.setVisibility(View.GONE);
            }
        }

        // setAccessible touches mDriverCarType, which exists only after
        // inflateCarTypeAndLabelTitle, so it must run last.
        setAccessible(carInfo);

    }


    /**
     * 披露信息
     */
    private void setCarInfo() {

        // With no order, no labelInfo or an empty title, the label and sub info views are left as
        // they were.
        CarOrder carOrder = CarOrderHelper.getOrder();

        if (carOrder != null && carOrder.labelInfo != null) {

            DTSDKLabelInfo dtsdkLabelInfo = carOrder.labelInfo;

            String labelTitle = dtsdkLabelInfo.title;

            if (TextUtils.isEmpty(labelTitle)) {
                return;
            }

            mCarLabelName.setVisibility(View.VISIBLE);
            mDriverSubInfo.setVisibility(View.GONE);

            mCarLabelName.setText(labelTitle);

            // Both colors are parsed before either is applied, so they change together or not at
            // all. Color.parseColor throws on a malformed value; the exception is caught and
            // logged, and the label still shows in its default colors.
            if (!TextUtils.isEmpty(dtsdkLabelInfo.bgColor) && !TextUtils.isEmpty(dtsdkLabelInfo.textColor)) {
                try {
                    int fontColor = Color.parseColor(dtsdkLabelInfo.textColor);
                    int bgColor = Color.parseColor(dtsdkLabelInfo.bgColor);
                    mCarLabelName.setBackgroundColor(bgColor);
                    mCarLabelName.setTextColor(fontColor);
                } catch (Exception e) {
                    mLogger.info("setCarInfo color error", e);
                }
            }
        }
    }

    private void inflateCarTypeAndLabelTitle(DriverCarInfo carInfo){

        if (carInfo == null) {
            return;
        }

        // Both branches set the same 2dp top margin and differ only in which layout the stub
        // inflates.
        if (isShouldBecomeTwoLine(carInfo)) {
            LinearLayout.LayoutParams tempParam = (LinearLayout.LayoutParams) mCarTypeViewStub.getLayoutParams();
            tempParam.topMargin = DimenUtil.dip2px(mContext, 2);
            mCarTypeViewStub.setLayoutParams(tempParam);
            mCarTypeViewStub.setLayoutResource(R.layout.global_driver_bar_expand_cartype_two_line_layout);
            mCarTypeViewStub.inflate();
        } else {
            LinearLayout.LayoutParams tempParam = (LinearLayout.LayoutParams) mCarTypeViewStub.getLayoutParams();
            tempParam.topMargin = DimenUtil.dip2px(mContext, 2);
            mCarTypeViewStub.setLayoutParams(tempParam);
            mCarTypeViewStub.setLayoutResource(R.layout.global_driver_bar_expand_cartype_one_line_layout);
            mCarTypeViewStub.inflate();
        }

        // These ids live inside the stub's layout, so they can be found only after inflate, and
        // both layouts must define them.
        mCompanyIcon = findView(R.id.iv_driver_bar_company_icon);
        mDriverCarType = findView(R.id.driver_bar_car_type);
        mDriverLabelTitle = findView(R.id.driver_bar_car_label_title);
        setText(mDriverCarType, carInfo.carType);
        setText(mDriverLabelTitle, carInfo.labelTitle);
        // A defaultResId of 0 means no placeholder; an empty companyIconUrl hides the icon.
        setImage(mCompanyIcon, carInfo.companyIconUrl, 0);
    }


    @Override
    public ViewGroup getContainer(int type) {
        ViewGroup container;
        // Type 1 maps to the IM slot, type 2 to the phone slot, and any other value returns null.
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
        showGuide(mPhoneContainer, text);
    }


    @Override
    public void showIMGuide(String text) {
        showGuide(mIMContainer, text);
    }

    /**
     * Cancels any pending guide, then posts a new one 1000 ms later so the container has been laid
     * out. At run time the guide is skipped if the activity is finishing or the container is
     * hidden or empty. Phone and IM share mCurGuideRun, so showIMGuide right after showPhoneGuide
     * leaves only the IM guide pending.
     */
    private void showGuide(final ViewGroup root, final String text) {
        if (mCurGuideRun != null) {
            mContainerView.removeCallbacks(mCurGuideRun);
        }

        mCurGuideRun = new Runnable() {
            @Override
            public void run() {
                if (mContext.isFinishing()) {
                    return;
                }

                if (root.getVisibility() == View.VISIBLE && root.getChildCount() > 0) {
                    setGuideLocation(root, text);
                }
            }
        };

        mContainerView.postDelayed(mCurGuideRun, 1000);
    }

    private void setGuideLocation(ViewGroup root, String text) {
        if (root.getChildCount() > 0) {

            if (mTipsContainer == null) {
                mTipsContainer = new GlobalTipsContainer(mContext);
            }

            // Reads the measured width, which is only meaningful after layout; this is why
            // showGuide delays. The height passed is 0.
            int width = root.getMeasuredWidth();
            int height = 0;
            mTipsContainer.showWithLocationBindedForLeftAlign(text
                    , root, 1, 1
                    , width, height);
        }
    }

    /**
     * Clears any shown tips and cancels the pending one. mCurGuideRun keeps its reference, but
     * removeCallbacks on an already-removed runnable has no effect.
     */
    @Override
    public void hideGuide() {
        if (mTipsContainer != null) {
            mTipsContainer.clearAllTips();
        }
        if (mCurGuideRun != null) {
            mContainerView.removeCallbacks(mCurGuideRun);
        }
    }

    /**
     * GONE is used so the phone slot takes no space in the layout.
     */
    public void setPhoneVisible(boolean visible) {
        if (mPhoneContainer != null) {
            mPhoneContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isPhoneVisible() {
        return mPhoneContainer != null && mPhoneContainer.getVisibility() == View.VISIBLE;
    }

    private <T extends View> T findView(int id) {
        return mContainerView.findViewById(id);
    }

    /**
     * Null or empty text hides the view instead of showing a blank line.
     */
    private void setText(TextView tv, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
        }
    }

    /**
     * This overload receives the pattern-formatted plate text, with the same hide-on-empty rule.
     */
    private void setText(TextView tv, SpannableString text) {
        if (TextUtils.isEmpty(text)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
        }
    }

    /**
     * Retries allowed after the first failed avatar load; with 2, one URL is tried at most three
     * times.
     */
    public int IMAGE_RETRY_COUNT_MAX = 2;

    /**
     * Shows the default icon at once, then loads a non-empty URL over it. The default is
     * defaultSourceId when it is nonzero, otherwise the global default avatar.
     */
    private void loadDriverIcon(final String url, final int defaultSourceId) {
        int defaultId;
        if (defaultSourceId != 0) {
            defaultId = defaultSourceId;
        } else {
            defaultId = R.drawable.global_driver_default_photo_icon; // default driver avatar drawable
        }

        mDriverIcon.setImageResource(defaultId);
        if (!TextUtils.isEmpty(url)) {

            // Glide.with rejects a destroyed activity, so the load is skipped.
            // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), hence the version
            // check first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && assertActivityDestroyed()) {
                return;
            }
            Glide.with(mContext)
                    .asBitmap()
                    .load(new GlideUrl(url))
                    .transform(new CircleTransform(mContext))
                    .error(defaultId)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            mCurDriverIconTryCount = 0;
                            mDriverIcon.setImageBitmap(resource);

                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }

                        // Trace with a max of 2: the first failure moves the count from 0 to 1 and
                        // retries, the second moves it from 1 to 2 and retries, and the third
                        // resets it to 0 and calls with a null URL. That call only sets the
                        // default icon, because an empty URL skips Glide.
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // retry a limited number of times, then fall back to the default icon
                            if (mCurDriverIconTryCount < IMAGE_RETRY_COUNT_MAX) {
                                mCurDriverIconTryCount++;
                                loadDriverIcon(url, defaultSourceId);
                            } else {
                                mCurDriverIconTryCount = 0;
                                loadDriverIcon(null, defaultSourceId);
                            }
                        }
                    });
        }
    }

    /**
     * An empty URL hides the view. There is no retry here, unlike loadDriverIcon.
     */
    private void setImage(final ImageView iv, final String url, int defaultResId) {
        if (TextUtils.isEmpty(url)) {
            iv.setVisibility(View.GONE);
            return;
        } else {
            iv.setVisibility(View.VISIBLE);
        }

        if (defaultResId != 0) {
            iv.setImageResource(defaultResId);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && assertActivityDestroyed()) {
            return;
        }
        Glide.with(mContext).load(new GlideUrl(url)).into(iv);
    }

    /**
     * Requires API 17; callers check the version before calling.
     */
    private boolean assertActivityDestroyed() {
        return mContext.isDestroyed();
    }

    /**
     * setPresenter must have been called first, or mPresenter is null here.
     */
    @Override
    public void setComponentCreator(IComponentCreator creator) {
        mPresenter.setComponentCreator(creator);
    }

    /**
     * Measures the label at 10sp and the car type at 12sp, and uses two lines when their sum
     * exceeds the screen width minus 20dp. Example at density 3: a 1080px screen gives a limit of
     * 1080 − 60 = 1020, and 400 + 700 = 1100 is over it, so two lines are used. An empty label
     * always gives one line.
     */
    private boolean isShouldBecomeTwoLine(DriverCarInfo carInfo) {

        if (TextUtils.isEmpty(carInfo.labelTitle)) {
            return false;
        }

        float labelWidth = com.didi.component.common.util.TextUtil.getTextWidth(mContext, carInfo.labelTitle, mContext.getResources().getDimensionPixelSize(R.dimen._10sp));
        float carTypeWidth = com.didi.component.common.util.TextUtil.getTextWidth(mContext, carInfo.carType, mContext.getResources().getDimensionPixelSize(R.dimen._12sp));

        float sumTotal = labelWidth + carTypeWidth;
        if (sumTotal > (UIUtils.getScreenWidth(mContext) - UIUtils.dip2px(mContext, 20))) {
            return true;
        }
        return false;
    }

    /**
     * Descriptions are only set, never cleared, when a field is empty.
     */
    private void setAccessible(DriverCarInfo carInfo) {
        if (!TextUtils.isEmpty(carInfo.driverName)) {
            mDriverIconNameContainer.setContentDescription(carInfo.driverName);
        }

        // The prefix and number are joined with no separator, so "AB" and "1234" become "AB1234"
        // inside the plate string resource.
        String accessibleNumInfo = "";
        if (!TextUtils.isEmpty(carInfo.plateNumberPrefix)) {
            accessibleNumInfo += carInfo.plateNumberPrefix.toString();
        }

        if (!TextUtils.isEmpty(carInfo.plateNumber)) {
            accessibleNumInfo += carInfo.plateNumber.toString();
        }

        if (!TextUtils.isEmpty(accessibleNumInfo)) {
            mDriverCarNumberContainer.setContentDescription(mContainerView.getContext().getString(R.string.global_accessible_driver_plate_num
                                , accessibleNumInfo));
        }

        if (!TextUtils.isEmpty(carInfo.carType)) {
            mDriverCarType.setContentDescription(mContainerView.getContext().getString(R.string.global_accessible_driver_type
                                , carInfo.carType));
        }
    }

    /**
     * Shows the strip and loads the icon with the application context, so the load is not bound to
     * the activity. If either color is missing or malformed, the gradient is skipped but the text
     * and icon still show.
     */
    @Override
    public void showCarUpdateInfo(String imageUrl, String text, String startColor, String endColor) {
        mCarUpdateContainer.setVisibility(View.VISIBLE);
        Glide.with(DIDIApplication.getAppContext()).asBitmap().load(imageUrl).into(mCarUpdateIcon);
        mCarUpdateText.setText(text);
        try {
            int cols[] = new int[2];
            cols[0] = Color.parseColor(startColor);
            cols[1] = Color.parseColor(endColor);
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, cols);
            mCarUpdateContainer.setBackground(gradientDrawable);
        } catch (Exception e) {
            mLogger.info("showCarUpdateInfo error", e);
        }
    }


    @Override
    public void hideCarUpdateInfo() {
        mCarUpdateContainer.setVisibility(View.GONE);
    }

    /**
     * This view ignores the V2 model, style, pickup ETA and message-bubble calls.
     */
    @Override
    public void setData(DriverBarV2Model model) {

    }

    @Override
    public void setDriverBarStyle(DriverBarStyle style) {

    }

    @Override
    public void nearPickupShow(EtaEda etaEda){

    }
    @Override
    public void newMessageBubbleShow(boolean show){

    }

}
