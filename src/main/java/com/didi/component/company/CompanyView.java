/*
 * Renders the company picker row on the order form and forwards taps to the presenter. setCompany
 * picks an icon by company id or URL and sets the name. For "any company" it may queue a tip
 * bubble through GlobalTipsPriorityManager, shown in a GlobalTipsContainer anchored to the row.
 * setEnable toggles clickability, icon and label style. A click, guarded against double taps, asks
 * the presenter to open the selection page and clears any tip. A display-count preference records
 * whether the user closed the tip, and that record decides whether it shows again.
 */
package com.didi.component.company;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.GlobalSPUtil;
import com.didi.component.common.util.GlobalTipsPriorityManager;
import com.didi.component.common.view.GlobalTipsContainer;
import com.didi.component.company.model.CompanyInfo;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.Utils;
import com.didi.travel.psnger.model.response.EstimateModel;
import com.didi.travel.psnger.model.response.GlobalRichInfo;
import com.didi.travel.psnger.utils.TextUtil;
import com.quavaro.R;

public class CompanyView implements View.OnClickListener, ICompanyView {

    private Activity mContext;
    private View mRootView;
    private ImageView mIvCompanyIcon;
    private TextView mTvCompanyName;

    private AbsCompanyPresenter mPresenter;

    private GlobalTipsContainer tipsContainer;

    public CompanyView(Activity cxt, ViewGroup parentView) {
        mContext = cxt;
        // The row is inflated against parentView but not attached, so the caller decides where
        // getView() is added.
        mRootView = mContext.getLayoutInflater().inflate(R.layout.global_form_company_select, parentView, false);
        mRootView.setOnClickListener(this);
        mTvCompanyName = mRootView.findViewById(R.id.tv_global_form_company_label);
        mIvCompanyIcon = mRootView.findViewById(R.id.iv_global_form_company_icon);
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setIcon(String url) {

    }

    @Override
    public void setLabel(String label) {

    }

    @Override
    public void bindRichInfo(GlobalRichInfo info) {

    }

    @Override
    public void setPresenter(AbsCompanyPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setCompany(CompanyInfo info) {
        // Id "0" shows the any-company icon and may show the tip, and id "1" shows the taxi icon.
        // Any other id loads companyIconUrl through Glide, or shows a default icon when there is
        // no URL.
        if ("0".equals(info.companyId)) {
            mIvCompanyIcon.setImageResource(R.drawable.global_form_company_icon_any);
            showFreePickupCompAvaliable();
        } else if ("1".equalsIgnoreCase(info.companyId)) {
            mIvCompanyIcon.setImageResource(R.drawable.global_company_icon_default_taxi);
        } else if (!TextUtils.isEmpty(info.companyIconUrl)) {
            GlideUrl gltUrl = new GlideUrl(info.companyIconUrl);
            Glide.with(mContext).asBitmap().load(gltUrl).into(mIvCompanyIcon);
        } else {
            mIvCompanyIcon.setImageResource(R.drawable.global_company_icon_default);
        }
        mTvCompanyName.setText(info.companyName);
    }



    private void showChooseCompyTipView(final String tipContent) {
        // The handler registers with the priority manager under id 11 and level 255. The tip is
        // built only when the manager calls show(), and dismiss() removes the same id.
        GlobalTipsPriorityManager.getInstance().consume(new GlobalTipsPriorityManager.ITipsHandler() {
            @Override
            public boolean show() {
                buildChooseCompSuggestTips(tipContent);
                return true;
            }

            @Override
            public void dismiss() {
                GlobalTipsPriorityManager.getInstance().remove(11);
            }

            @Override
            public int id() {
                return 11;
            }

            @Override
            public int level() {
                return 255;
            }
        });
    }

    private void buildChooseCompSuggestTips(String tipText) {
        if (tipsContainer == null) {
            tipsContainer = new GlobalTipsContainer(mContext);
        }
        // Tips already in the container are cleared first, so at most this one tip is shown from
        // here.
        tipsContainer.clearAllTips();

        CustomTipsView tips = new CustomTipsView(mContext);
        tips.setTips(tipText);
        tips.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // Closing the tip stores 1. The odd value makes the low-bit check in
                // showFreePickupCompAvaliable skip later tips.
                GlobalSPUtil.setCompChooseTipsDisplayCount(mContext, 1);
                if (tipsContainer != null) {
                    tipsContainer.clearAllTips();
                }
            }
        });
        tipsContainer.showWithLocationBinded(tips, mRootView, 1,
                0, 0, 20);
        // Showing the tip stores 2. Its low bit is 0, so the tip can still show again until the
        // user closes it.
        GlobalSPUtil.setCompChooseTipsDisplayCount(mContext, 2);
    }

    /**
     * 展示可自选公司的提示
     */
    private void showFreePickupCompAvaliable() {
        EstimateModel estimateModel = FormStore.getInstance().getEstimateModel();
        if (estimateModel != null && !TextUtil.isEmpty(estimateModel.companyChooseTips)) {
            //用户未关闭过提示
            if ((GlobalSPUtil.getCompChooseTipsDisplayCount(mContext) & 1) <= 0) {
                showChooseCompyTipView(estimateModel.companyChooseTips);
            }
        }
    }

    @Override
    public void setEnable(boolean enable) {
        // Enabling restores the click listener, icon and normal text style, but leaves the label
        // to a following setCompany call.
        if (enable) {
            mRootView.setOnClickListener(this);
            mIvCompanyIcon.setVisibility(View.VISIBLE);
            mTvCompanyName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
            mTvCompanyName.setTextColor(ResourcesHelper.getColor(mContext, R.color.dark_gray));
        } else {
            // Disabling drops clicks, hides the icon and replaces the label with the unable text
            // in a smaller, muted style.
            mRootView.setOnClickListener(null);
            mIvCompanyIcon.setVisibility(View.GONE);
            mTvCompanyName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f);
            mTvCompanyName.setTextColor(ResourcesHelper.getColor(mContext, R.color.global_company_select_unable));
            mTvCompanyName.setText(R.string.global_company_select_unable_text);
        }
    }

    /**
     * 清除提示气泡
     */
    @Override
    public void clearTips() {
        // The manager entry for id 11 is removed along with the container's tips, so a queued tip
        // is not shown later.
        GlobalTipsPriorityManager.getInstance().remove(11);
        if(tipsContainer != null) {
            tipsContainer.clearAllTips();
        }
    }

    @Override
    public void onClick(View v) {
        AutoTrackHelper.trackViewOnClick(v);
        // A second tap in quick succession is dropped before the presenter is reached.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        if (mPresenter != null) {
            mPresenter.showCompanySelectPage();
        }
        clearTips();
    }
}
