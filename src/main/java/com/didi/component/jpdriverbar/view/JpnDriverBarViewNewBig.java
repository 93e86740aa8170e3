/*
 * Builds the large driver card and adds plate, IM-hint and company-tag behaviour on top of the
 * shared base. The base constructor inflates the layout through inflateView, then this constructor
 * looks up the views and wires the click handlers. setData lets the base fill the common fields
 * before it splits the plate. showIMHint shows the hint and attaches a touch listener to the IM
 * entrance, and hideIMHint undoes both; hideIMHint runs from the close view or from a tap on that
 * entrance. Company tags sit in a ViewStub that is inflated only when a tag is first shown.
 */
package com.didi.component.jpdriverbar.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.driverbar.model.DriverCarInfo;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.utils.TextUtil;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

public class JpnDriverBarViewNewBig extends JpnDrvierBarViewBase {

    protected TextView mTvCarPlate;

    protected ViewGroup mImHintContainer;
    /**
     * Null until the first tag is shown. getCompanyTagsView then stores the inner tags layout
     * here, not the stub's root, and inflates mVsCompanyTags at most once.
     */
    protected ViewGroup mCompanyTagsContainer;
    protected View mImHintArrow;
    protected View mImCloseView;
    protected ViewStub mVsCompanyTags;
    /**
     * The divider is shown only while the IM hint is hidden, and showIMHint and hideIMHint toggle
     * it opposite to the hint.
     */
    protected View mLineView;
    /**
     * mTvPlatePre holds a leading non-digit character that setData splits off the plate;
     * mTvPlateTop shows the separate plate prefix field.
     */
    protected TextView mTvPlateTop;
    protected TextView mTvPlatePre;

    protected TextView mTvCompanyStatement;

    public JpnDriverBarViewNewBig(Activity context, ViewGroup container) {
        super(context, container);

        // This runs after the base constructor, so mRootView already exists. The base's setData,
        // phone methods and component inflation all read the fields set here.
        mTvDriverName = findViewById(R.id.tv_driver_bar_driver_name);
        mTvCarTypeInfo = findViewById(R.id.tv_driver_bar_car_type_info);
        mIvDriverIcon = findViewById(R.id.civ_driver_bar_driver_icon);
        mIvCompanyIcon = findViewById(R.id.iv_driver_bar_company_icon);
        mIvCompanyMask = findViewById(R.id.v_driver_bar_company_icon_mask);
        mPhoneContainer = findViewById(R.id.ll_driver_bar_phone_container);
        mIMContainer = findViewById(R.id.ll_driver_bar_im_container);
        mImHintContainer = findViewById(R.id.cl_driver_bar_im_hint);
        mImHintArrow = findViewById(R.id.jtv_driver_bar_im_hint_arrow);
        mImCloseView = findViewById(R.id.v_driver_bar_im_hint_close);
        mLineView = findViewById(R.id.v_driver_bar_line);
        mTvPlateTop = findViewById(R.id.tv_driver_bar_plate_top);
        mTvPlatePre = findViewById(R.id.tv_driver_bar_plate_prefix);
        mTvCarPlate = findViewById(R.id.tv_driver_bar_plate);
        mCarUpdateViewStub = findViewById(R.id.driver_bar_update_cartype_viewstub);

        mImCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // Hiding also restores the divider and detaches the IM-entrance touch listener
                // that showIMHint attached.
                hideIMHint();
                if (mPresenter != null) {
                    mPresenter.onIMHintClosed();
                }
            }
        });
        findViewById(R.id.ll_driver_bar_plate_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackHelper.trackViewOnClick(view);
                Map<String, Object> params = new HashMap<>();
                CarOrder carOrder = CarOrderHelper.getOrder();
                if (carOrder != null) {
                    // status stays -1 for any other substatus. 4003 or 4004 give 1 and 4001 or
                    // 4002 give 0, so substatus 4002 sends status 0. With no current order, the
                    // event is sent without a status key.
                    int status = -1;
                    if (carOrder.substatus == 4003 || carOrder.substatus == 4004) {
                        status = 1;
                    } else if (carOrder.substatus == 4001 || carOrder.substatus == 4002) {
                        status = 0;
                    }
                    params.put("status", status);
                }
                GlobalOmegaUtils.trackEvent("gp_jp_drivercard_confrim_ck", params);
                mPresenter.showConfirmDialog();
            }
        });

        mTvCompanyStatement = findViewById(R.id.tv_driver_bar_company_statement);
        mVsCompanyTags = findViewById(R.id.vs_driver_bar_company_tags);
    }

    @Override
    protected View inflateView(Activity context, ViewGroup container) {
        // The base constructor calls this before this class's constructor body runs, so it must
        // not rely on this class's fields. attachToRoot is false, so the view comes back
        // unattached.
        return LayoutInflater.from(context).inflate(R.layout.jp_driver_bar_view_new_big, container, false);
    }

    @Override
    public void setData(DriverCarInfo info) {
        // The base returns on null and fills name, car type and icons, so the rest of this method
        // only handles the plate.
        super.setData(info);
        if (info == null) {
            return;
        }

        CharSequence plate = info.plateNumber;
        // A leading non-digit is split into its own view. "A123" shows "A" before "123", while
        // "123" hides the prefix view and shows the whole plate. An empty plate leaves the prefix
        // view as it was and hides the plate view through setText.
        if (!TextUtil.isEmpty(info.plateNumber)) {
            Character beforePlate = info.plateNumber.charAt(0);

            if (!Character.isDigit(beforePlate.charValue())) {
                plate = info.plateNumber.subSequence(1, info.plateNumber.length());
                setText(mTvPlatePre, beforePlate.toString());
            } else {
                setText(mTvPlatePre, "");
            }
        }

        setText(mTvCarPlate, plate);
        // The prefix field goes to the top line and is hidden when empty.
        setText(mTvPlateTop, info.plateNumberPrefix);
    }

    /**
     * The hint, arrow and divider change together. The listener added here lets a tap on the IM
     * entrance also dismiss the hint.
     */
    public void showIMHint() {
        mImHintContainer.setVisibility(View.VISIBLE);
        mImHintArrow.setVisibility(View.VISIBLE);
        mLineView.setVisibility(View.GONE);
        addInterceptorForIMEntrance();
    }

    private void hideIMHint() {
        mImHintContainer.setVisibility(View.GONE);
        mImHintArrow.setVisibility(View.GONE);
        mLineView.setVisibility(View.VISIBLE);
        removeInterceptorForIMEntrance();
    }

    private void addInterceptorForIMEntrance() {
        // This only has an effect when the layout's IM container is a JpnInterceptorLinearLayout;
        // otherwise only the close view dismisses the hint.
        if (mIMContainer instanceof JpnInterceptorLinearLayout) {
            JpnInterceptorLinearLayout jpnInterceptorLinearLayout = (JpnInterceptorLinearLayout) mIMContainer;
            jpnInterceptorLinearLayout.setOnInterceptorListener(new JpnInterceptorLinearLayout.OnInterceptorListener() {
                @Override
                public boolean onInterceptorTouch(MotionEvent ev) {
                    // Acting on ACTION_UP reacts once per finished touch, not on every move.
                    // hideIMHint then clears this listener, so later taps are not reported.
                    if (ev.getAction() == MotionEvent.ACTION_UP) {
                        hideIMHint();
                        mPresenter.onIMHintClosedFromIMClicked();
                    }
                    //需要返回false， 免得把触摸事件都拦截了
                    return false;
                }
            });
        }
    }

    private void removeInterceptorForIMEntrance() {
        if (mIMContainer instanceof JpnInterceptorLinearLayout) {
            JpnInterceptorLinearLayout jpnInterceptorLinearLayout = (JpnInterceptorLinearLayout) mIMContainer;
            jpnInterceptorLinearLayout.setOnInterceptorListener(null);
        }
    }

    @Override
    public void showCompanyTags(String statement, String tag1,
                                String tag1Text, String tag2, String tag2Text) {
        // Empty statement or tag text leaves that view as it is, so a call can only show items and
        // never hides ones from an earlier call. Tag views are fetched only when their text is
        // present, so the stub stays uninflated when both texts are empty.
        if (!TextUtils.isEmpty(statement)) {
            mTvCompanyStatement.setVisibility(View.VISIBLE);
            mTvCompanyStatement.setText(statement);
        }
        if (!TextUtils.isEmpty(tag1Text)) {
            TextView tagView = getCompanyTagsView(R.id.tv_driver_bar_tag1);
            tagView.setText(tag1Text);
            tagView.setVisibility(View.VISIBLE);
            loadCompanyTagIcon(tag1, tagView);
        }
        if (!TextUtils.isEmpty(tag2Text)) {
            TextView tagView = getCompanyTagsView(R.id.tv_driver_bar_tag2);
            tagView.setText(tag2Text);
            tagView.setVisibility(View.VISIBLE);
            loadCompanyTagIcon(tag2, tagView);
        }
    }

    /**
     * A ViewStub can be inflated only once, so the inner tags layout is cached and later calls
     * search it directly.
     */
    private  <V extends View> V getCompanyTagsView(int viewId) {
        if (mCompanyTagsContainer != null) {
            return mCompanyTagsContainer.findViewById(viewId);
        }
        mCompanyTagsContainer = (ViewGroup) mVsCompanyTags.inflate();
        // The inflated root is replaced by its inner tags layout, which both branches then search
        // for the tag views.
        mCompanyTagsContainer = mCompanyTagsContainer.findViewById(R.id.ll_jp_driver_bar_company_tags);
        return mCompanyTagsContainer.findViewById(viewId);
    }

    /**
     * An empty URL leaves the tag without an icon. Otherwise the loaded drawable becomes the left
     * compound drawable at its intrinsic size.
     */
    private void loadCompanyTagIcon(String url, TextView textView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(mContext).load(new GlideUrl(url)).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource,
                                        @Nullable Transition<? super Drawable> transition) {
                textView.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null);
            }

            // Nothing is reset when the request is cleared, so an icon that was already set stays
            // on the text.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }
}
