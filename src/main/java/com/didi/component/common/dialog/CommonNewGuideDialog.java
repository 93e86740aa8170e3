/*
 * A guide dialog that cannot be cancelled by default, built from a serialized model that
 * createInstance places in the fragment arguments. When the root view is inflated, initView binds
 * the views and wires the OK button. initData then fills in the image, title, one row per text and
 * the button text, and sends a "shown" tracking event. Clicking OK sets a flag, runs onOKClicked
 * and dismisses the dialog. Every dismissal sends a second tracking event. Subclasses can change
 * the layouts, default image, button text, cancelability and the hooks.
 */
package com.didi.component.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.BusinessDataUtil;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.business.util.GlobalSPUtil;
import com.didi.component.common.model.NewGuidDialogModel;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.sdk.oneconf.OneConfStore;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.view.dialog.AlertDialogBase;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

public class CommonNewGuideDialog extends AlertDialogBase {

    /**
     * Argument keys shared by createInstance, which writes them, and initData, which reads them
     * back.
     */
    private static final String NEW_GUIDE_MODEL = "new_guide_model";
    private static final String IS_FROM_DISPATCH = "is_from_dispatch";
    private static final String TAG = "common_newbie_guide_dialog";

    private ImageView mBgIv;
    private TextView mTitleTv;
    private LinearLayout mContentLl;
    private TextView mOkView;

    private NewGuidDialogModel model;
    private boolean isFromDispatch = false;

    /**
     * Set to true only by the OK button, so subclass code can tell an OK dismissal from any other.
     */
    protected boolean mIsClickOkButton = false;

    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        return view;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // The argument is ignored and getCancelable() decides, so callers cannot change
        // cancelability; subclasses override getCancelable instead.
        super.setCancelable(getCancelable());
    }

    private void initView(View view) {
        mBgIv = view.findViewById(R.id.global_common_new_guide_icon_bg);
        mTitleTv = view.findViewById(R.id.global_common_new_guide_title);
        mContentLl = view.findViewById(R.id.global_common_new_guide_container);
        mOkView = view.findViewById(R.id.global_common_new_guide_ok_tv);
        if (mOkView != null) {
            mOkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackHelper.trackViewOnClick(v);

                    // Clicks that arrive while the fragment is not added, or is detached or being
                    // removed, are dropped before onOKClicked or dismiss can run on it.
                    if (!(isAdded() && !isDetached() && !isRemoving())) {
                        return;
                    }
                    mIsClickOkButton = true;
                    CommonNewGuideDialog.this.onOKClicked(v);
                    // dismissAllowingStateLoss does not throw when the click lands after the
                    // fragment's state has been saved.
                    dismissAllowingStateLoss();
                }
            });
        }
        // initData must run before onPostInitData so that the subclass hook sees views that are
        // already filled.
        initData();
        onPostInitData();
    }

    protected int getLayoutId() {
        return R.layout.global_common_new_guide_dialog;
    }

    protected int getLayoutItemId() {
        return R.layout.global_common_new_guide_dialog_item;
    }

    protected void onPostInitData() {}

    protected boolean getCancelable() {
        return false;
    }


    private void initData() {
        // With no arguments or no model, the views keep their layout defaults and onDialogShow is
        // never reached, so no show event is sent and no flag is stored.
        if (getArguments() == null) {
            return;
        }
        model = (NewGuidDialogModel) getArguments().getSerializable(NEW_GUIDE_MODEL);
        if (model == null) {
            return;
        }
        isFromDispatch = getArguments().getBoolean(IS_FROM_DISPATCH, false);
        if (mBgIv != null) {
            // The default drawable serves both as Glide's error image and as the image used when
            // the URL is empty.
            Drawable defDraw = getDefaultBg(getContext());
            if (!TextUtils.isEmpty(model.imgUrl)) {
                Glide.with(getContext()).asBitmap().load(model.imgUrl).error(defDraw).into(mBgIv);
            } else {
                mBgIv.setImageDrawable(defDraw);
            }
        }
        if (mTitleTv != null) {
            mTitleTv.setText(model.title);
        }
        // The container is cleared only when there is at least one text; a null or empty list
        // leaves the layout's own content in place.
        if (mContentLl != null && model.textArray != null && !model.textArray.isEmpty()) {
            mContentLl.removeAllViews();
            for (String text : model.textArray) {
                View itemView = createItemView(text);
                mContentLl.addView(itemView);
            }
        }
        if (mOkView != null) {
            mOkView.setText(getButtonText(getContext()));
        }

        onDialogShow();
    }

    private View createItemView(String text) {
        // Inflating with a null parent means the layout_ attributes on the item's root view are
        // not applied.
        View view = LayoutInflater.from(getContext()).inflate(getLayoutItemId(), null);
        // Any layout returned by getLayoutItemId must contain this id, or setText fails on a null
        // view.
        TextView tv = view.findViewById(R.id.global_commone_new_guide_item_tv);
        tv.setText(text);
        return view;
    }

    public static CommonNewGuideDialog createInstance(NewGuidDialogModel estimateDialogModel, boolean isFromDispatch) {
        CommonNewGuideDialog instance = new CommonNewGuideDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(NEW_GUIDE_MODEL, estimateDialogModel);
        bundle.putBoolean(IS_FROM_DISPATCH, isFromDispatch);
        instance.setArguments(bundle);
        return instance;
    }

    public void show(FragmentManager fragmentManager) {
        super.show(fragmentManager, TAG);
    }

    protected Drawable getDefaultBg(Context context) {
        return ResourcesHelper.getDrawable(context, 2131232426);
    }

    protected String getButtonText(Context context) {
        // With a model present, btText is returned even when it is null or empty; the string
        // resource is used only when there is no model.
        if (model != null) {
            return model.btText;
        }
        return ResourcesHelper.getString(context, R.string.global_new_guide_ok);
    }

    protected void onDialogShow() {

        //记录调价弹窗展示
        if (isFromDispatch) {
            // Stores a persistent flag that the dispatch-fee dialog has been shown, but only when
            // the caller passed true for isFromDispatch.
            GlobalSPUtil.setShownTaxisDispatchFeeDialogByUser(getContext());
        }
        // Both tracking events carry the same product, car level, city, country and combo type
        // values; "data" is added only when a model exists.
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", BusinessDataUtil.getProductId());
        params.put("car_level", FormStore.getInstance().getCarLevel());
        params.put("city_id", OneConfStore.getInstance().getCityId());
        params.put("country_id", OneConfStore.getInstance().getCountryId());
        params.put("combo_type", FormStore.getInstance().getCurrentComboType());
        if(model!= null){
            params.put("data", model.dataString);
        }
        GlobalOmegaUtils.trackEvent("gp_pickupLead_popup_sw", params);
    }

    protected void onOKClicked(View v) {
        if (isFromDispatch) {
            // Plain guides do nothing on OK; only the dispatch variant publishes this event.
            BaseEventPublisher.getPublisher().publish("estimate_dispatch_fee_show_select_picker_event");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // onDismiss runs for every dismissal, including the OK button, so this event is not
        // limited to OK clicks.
        super.onDismiss(dialog);

        Map<String, Object> params = new HashMap<>();
        params.put("product_id", BusinessDataUtil.getProductId());
        params.put("car_level", FormStore.getInstance().getCarLevel());
        params.put("city_id", OneConfStore.getInstance().getCityId());
        params.put("country_id", OneConfStore.getInstance().getCountryId());
        params.put("combo_type", FormStore.getInstance().getCurrentComboType());
        if(model!= null){
            params.put("data", model.dataString);
        }
        GlobalOmegaUtils.trackEvent("gp_pickupLeadCfm_popup_ck", params);
    }
}
