/*
 * Builds the group form's confirm button, option grid and member-point entrance from one inflated
 * layout, and passes user actions to an AbsGroupFormPresenter. The constructor wires the views and
 * the button listener. setPresenter must run before setComponentCreator or any button click,
 * because both go through mPresenter. setMaxColCount writes a static span width on
 * FormViewOptionAdapter, and the span lookup built in setOptionViews reads it on every layout
 * pass. Shared ride state lives in the FormStore singleton: the button clears its seat-confirm
 * flags, and the point entrance reads the current estimate for tracking and for its web link.
 */
package com.didi.component.groupform.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.didi.theme.DidiThemeManager;
import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.business.web.GlobalWebUrl;
import com.didi.component.common.GlobalWebActivity;
import com.didi.component.common.util.GLog;
import com.didi.component.core.IViewContainer;
import com.didi.component.groupform.presenter.AbsGroupFormPresenter;
import com.didi.component.groupform.view.adapter.FormViewOptionAdapter;
import com.didi.component.groupform.view.decoration.ColDividerDecoration;
import com.didi.component.groupform.view.decoration.RowDividerDecoration;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.travel.psnger.model.response.EstimateItem;
import com.didi.travel.psnger.model.response.PayWayModel;
import com.didi.travel.psnger.utils.LogUtil;
import com.didi.travel.psnger.utils.TextUtil;
import com.didichuxing.omega.sdk.Omega;
import com.quavaro.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupFormView implements IViewContainer, IGroupFormView {

    private Context mContext;
    private View mView;

    private TextView mButton;
    /**
     * Theme background captured in the constructor; setButtonBg falls back to it when given null.
     */
    private Drawable mNormalBtnBg;

    private RecyclerView recyclerView;
    private GridLayoutManager mGridLayoutManager;
    /**
     * Created in the constructor so setPresenter can hand it the presenter before any list
     * arrives.
     */
    private FormViewOptionAdapter mAdapter;

    private AbsGroupFormPresenter mPresenter;
    // 积分攻略入口
    private final LinearLayout mPointStrategyView;
    private TextView mPointStrategyInfoTv;
    private ImageView mPointArrowNextIndicator;


    @Override
    public void setComponentCreator(IComponentCreator creator) {
        // Delegates to mPresenter, so setPresenter must already have been called.
        mPresenter.setComponentCreator(creator);
    }

    public GroupFormView(Context context, ViewGroup container) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        mAdapter = new FormViewOptionAdapter();
        // Inflated without attaching to the container; the caller adds getView() itself.
        mView = inflater.inflate(R.layout.global_group_form_layout, container, false);
        mButton = (TextView) mView.findViewById(R.id.form_btn);
        mButton.setText(R.string.global_confirm_btn);

        mPointStrategyView = mView.findViewById(R.id.global_form_memberpoint_entrance);
        mPointStrategyInfoTv = mView.findViewById(R.id.option_ext_info_tv);
        mPointArrowNextIndicator = mView.findViewById(R.id.option_ext_next_img);
        mNormalBtnBg = DidiThemeManager.getIns().getResPicker(context).getDrawable(R.attr.submit_btn_bg_selector);
        mButton.setBackground(mNormalBtnBg);
        // If the theme has no colour-state list, the error is sent to Omega and the button keeps
        // the text colour from its layout.
        try {
            mButton.setTextColor(ContextCompat.getColorStateList(mContext, DidiThemeManager.getIns()
                    .getResPicker(mContext)
                    .getResIdByTheme(R.attr.submit_btn_text_color_selector)));
        } catch (Resources.NotFoundException e) {
            Omega.trackError("comp-group-form", e);
        }

        recyclerView = (RecyclerView) mView.findViewById(R.id.global_form_option_container);
        initRecyclerView();

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackHelper.trackViewOnClick(view);
                // The seat confirmations are reset before every confirm, so the presenter's price
                // check starts with them cleared; the two-price flag is reset only for two-price
                // business.
                if (FormStore.getInstance().isTwoPriceBiz()){
                    FormStore.getInstance().setTwoPriceSeatConfirm(false);
                }
                FormStore.getInstance().setMatchToGoSeatConfirm(false);
                FormStore.getInstance().setNotMatchSeatConfirm(false);
                mPresenter.onConfirmPriceIntercept();
            }
        });
    }

    private void initRecyclerView() {
        recyclerView.addItemDecoration(new RowDividerDecoration(mContext));
        recyclerView.addItemDecoration(new ColDividerDecoration(mContext));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setPresenter(AbsGroupFormPresenter presenter) {
        // The adapter and this view share one presenter; call this before setComponentCreator or
        // any click.
        mAdapter.setPresenter(presenter);
        mPresenter = presenter;
    }

    @Override
    public void updateText() {

    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void setEnabled(boolean enabled) {
        mButton.setEnabled(enabled);
    }

    @Override
    public void setButtonText(CharSequence text) {
        mButton.setText(text);
    }

    @Override
    public void setButtonBg(Drawable drawable) {
        // Null restores the theme background instead of clearing it.
        if (drawable != null) {
            mButton.setBackground(drawable);
        } else {
            mButton.setBackground(mNormalBtnBg);
        }
    }

    @Override
    public void setOptionViews(final List<Integer> modelList) {
        // A null list is ignored, and the grid keeps its previous items.
        if (modelList == null) {
            return;
        }

        mAdapter.setModelList(modelList);
        // The layout manager is built once, on the first non-null list; later calls only swap the
        // data and notify.
        if (mGridLayoutManager == null) {
            // Six spans per row; each item takes RECYCLER_VIEW_SINGLE_COL_SPANS of them, which
            // setMaxColCount sets to 6 / column.
            mGridLayoutManager  = new GridLayoutManager(mContext, 6);
            mGridLayoutManager.setAutoMeasureEnabled(true);
            mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    GLog.i("getSpanSize", "position:" + i);
                    // Example with 3 columns: the static span is 2, so totalSpan is 3 items per
                    // row. With 5 items, tmpVal is 2, so positions 3 and 4 get 6 / 2 = 3 spans
                    // each and fill the last row, while positions 0 to 2 keep 2 spans.
                    int listSize = mAdapter.getModelListSize() ;
                    int totalSpan = 6 / FormViewOptionAdapter.RECYCLER_VIEW_SINGLE_COL_SPANS;
                    int tmpVal = listSize % totalSpan;
                    // the items of an incomplete last row share the full width
                    if (i >= listSize - tmpVal && tmpVal > 0) {
                        return 6 / tmpVal;
                    }
                    return FormViewOptionAdapter.RECYCLER_VIEW_SINGLE_COL_SPANS;
                }
            });

            recyclerView.setLayoutManager(mGridLayoutManager);
        }

        // Runs on every non-null call, including when the layout manager already existed.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
    }

    @Override
    public void setupPointText(String infoData, boolean needRealTimeTrack, boolean searchCarPage) {
        // Returns early if the layout has no entrance view.
        if (mPointStrategyView == null) {
            LogUtil.d("member point entrance view not exist!");
            return;
        }
        if (mPointStrategyView.getVisibility() != View.VISIBLE) {
            mPointStrategyView.setVisibility(View.VISIBLE);
        }
        // An empty text leaves the current label untouched.
        if (mPointStrategyInfoTv != null && !TextUtil.isEmpty(infoData)) {
            mPointStrategyInfoTv.setText(infoData);
        }
        EstimateItem model;
        // Exposure tracking happens only off the search-car page. There, a missing estimate
        // returns before the arrow and click listener are set, so the entrance is visible but does
        // nothing on tap.
        if (!searchCarPage) {
            model = FormStore.getInstance().getEstimateItem();
            if (model == null) {
                return;
            }

            // The pay type is the tag of the first pay way with isSelected == 1, or -1 if none is
            // selected or the list is empty.
            int payType = -1;
            if (!CollectionUtil.isEmpty(model.payWayList)) {
                for (PayWayModel.PayWayItem item : model.payWayList) {
                    if (item.isSelected == 1) {
                        payType = item.tag;
                        break;
                    }
                }
            }

            if (!searchCarPage) {
                int supportCouponNum = 0;
                if (model.mDefaultPointStrategy != null) {
                    supportCouponNum = model.mDefaultPointStrategy.hasCoupon;
                }
                Map<String,Object> trackMap = new HashMap<>();
                trackMap.put("paytype", payType);
                trackMap.put("hascoupon", supportCouponNum);
                GlobalOmegaUtils.trackEvent("ibt_gp_memeyeball_paid_sw", trackMap);
            }
        }

        // Reached on the search-car page, or once an estimate exists.
        mPointArrowNextIndicator.setVisibility(View.VISIBLE);
        mPointStrategyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // The estimate is read again at click time, so the tracking and the link use the
                // current selection, not the one from when the text was set.
                EstimateItem model = FormStore.getInstance().getEstimateItem();
                if (model == null) {
                    return;
                }
                int payType = -1;
                if (!CollectionUtil.isEmpty(model.payWayList)) {
                    for (PayWayModel.PayWayItem item : model.payWayList) {
                        if (item.isSelected == 1) {
                            payType = item.tag;
                            break;
                        }
                    }
                }

                int supportCouponNum = 0;
                if (model.mDefaultPointStrategy != null) {
                    supportCouponNum = model.mDefaultPointStrategy.hasCoupon;
                }
                Map<String,Object> trackMap = new HashMap<>();
                trackMap.put("paytype", payType);
                trackMap.put("hascoupon", supportCouponNum);
                GlobalOmegaUtils.trackEvent("ibt_gp_memeyeball_paid_ck", trackMap);

                // The web page gets the product, estimate id, pay type and coupon flag as URL
                // data; estimateId is empty when there is no default strategy.
                Intent intent = new Intent(mContext, GlobalWebActivity.class);
                HashMap<String, Object> ext_data = new HashMap<>();
                if (model != null) {
                    ext_data.put("product_id", model.businessId);
                    ext_data.put("product_id_jptaxi", model.businessId);
                    ext_data.put("estimateId", model.mDefaultPointStrategy != null ? model.mDefaultPointStrategy.estimateId : "");
                    ext_data.put("pay_type", payType);
                    ext_data.put("has_coupon", supportCouponNum);
                }
                // Falls back to the fixed redeem page when there is no strategy or its link is
                // empty.
                String jumpUrl = model.mDefaultPointStrategy != null
                        && !TextUtil.isEmpty(model.mDefaultPointStrategy.jumpLink)
                        ? model.mDefaultPointStrategy.jumpLink : "https://pages.example/global/member-center/redeem.html";
                intent.putExtra("web_view_model", GlobalWebUrl.buildWebViewModel(GlobalWebUrl.buildUrl(jumpUrl, ext_data)));
                // The cast on the next line requires mContext to be an Activity for the slide-in
                // transition.
                mContext.startActivity(intent);
                ((Activity)mContext).overridePendingTransition(R.anim.side_right_in, R.anim.anim_none);
                // Sets FormStore's skip-estimate flag after the web page has been launched.
                FormStore.getInstance().setSkipEstimateGet(true);
            }
        });

    }

    @Override
    public void setMaxColCount(int column) {
        // This is a static field, so every adapter and span lookup share it; for example, 3
        // columns give each item 2 of the 6 spans. It takes effect on the next layout pass, since
        // the lookup reads it each time.
        FormViewOptionAdapter.RECYCLER_VIEW_SINGLE_COL_SPANS = 6 / column;
    }

    @Override
    public void setVisible(boolean visible) {
        // GONE removes the form from the layout instead of leaving blank space.
        mView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


}
