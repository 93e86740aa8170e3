/*
 * Renders one row of the estimate list: a car icon, name and seat count, a colored tag, and a
 * price block, with the main parts dimmed to 0.6 alpha when the row is not selected. bindData
 * drives everything. setMainContent fills the top part. setPriceContent chooses between a meter
 * text and a pre/price/suffix trio, then between a struck-through original price and a
 * description. Optional promote and pricing views are added on first need and afterwards only
 * shown or hidden. Where a pricing-list entry matches the estimate's pricing type, its values take
 * precedence, and the pricing adapter forwards option clicks to the presenter given through
 * setPresenter.
 */
package com.didi.component.jpn.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.didi.theme.DidiThemeManager;
import com.bumptech.glide.Glide;
import com.didi.component.business.util.HighlightUtil;
import com.didi.component.business.util.UiUtils;
import com.didi.component.common.util.UIUtils;
import com.didi.component.jpn.model.JpnEstimateItemModel;
import com.didi.component.jpn.model.JpnPricingItemModel;
import com.didi.component.jpn.presenter.AbsJpnEstimatePresenter;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.travel.psnger.utils.TextUtil;
import com.quavaro.R;

import java.util.List;

public class JpnEstimateItemView extends ConstraintLayout {

    private TextView mTvCarName;
    private ImageView mIvCarIcon;
    private TextView mTvSeat;
    private ImageView mIvSeat;
    private View mVTag;

    private TextView mTvPriceTip;
    private ViewGroup mPriceInfoContainer;
    private TextView mTvPriceDesc;
    private TextView mTvPricePre;
    private TextView mTvPrice;
    private TextView mTvPriceSuf;
    private View mIvArrow;
    private View mPricingCutoff;

    /**
     * Fallback highlight color. The constructor replaces it with the theme's caution color when a
     * theme resource picker exists. showPriceDesc uses it to recolor the description text.
     */
    private int mHighLightColor = 0xFFFE7F3F;
    /**
     * May stay null. Both click paths check it before forwarding, so clicks are ignored until a
     * presenter is set.
     */
    private AbsJpnEstimatePresenter mPresenter;

    public JpnEstimateItemView(Context context) {
        super(context);
        initView();
        // With no resource picker, the hard-coded fallback color is kept.
        if (DidiThemeManager.getIns().getResPicker(context) != null) {
            mHighLightColor = DidiThemeManager.getIns().getResPicker(context).getColor(R.attr.caution_color);
        }
    }

    public void setPresenter(AbsJpnEstimatePresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Inflates the layout with this view as its parent, so each findViewById below resolves among
     * its own children. It must run before bindData, because the fields are used there without
     * null checks.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.jpn_estimate_item_layout, this);

        mVTag = findViewById(R.id.v_estimate_item_tag);

        mIvCarIcon = findViewById(R.id.iv_estimate_item_car_icon);
        mTvCarName = findViewById(R.id.tv_estimate_item_car_name);

        mIvSeat = findViewById(R.id.iv_estimate_item_car_seat);
        mTvSeat = findViewById(R.id.tv_estimate_item_car_seat);

        mPriceInfoContainer = findViewById(R.id.ll_estimate_item_info_container);
        mTvPricePre = findViewById(R.id.tv_estimate_item_pre);
        mTvPrice = findViewById(R.id.tv_estimate_item_price);
        mTvPriceSuf = findViewById(R.id.tv_estimate_item_suf);
        mTvPriceTip = findViewById(R.id.tv_estimate_item_price_tip);
        mTvPriceDesc = findViewById(R.id.tv_estimate_item_price_desc);
        mIvArrow = findViewById(R.id.v_estimate_item_arrow);
        mPricingCutoff = findViewById(R.id.v_estimate_item_pricing_cutoff);
    }

    /**
     * A null model returns early and leaves the previous contents in place. The steps run in a
     * fixed order: main content, then price, then promote view, then pricing view.
     */
    public void bindData(JpnEstimateItemModel model, boolean showPriceInfo) {
        if (model == null) {
            return;
        }

        // The resource color is passed as the fallback to UiUtils.parseColor for the model's tag
        // color string.
        int defaultTagColor = ResourcesHelper.getColor(getContext(), R.color.jpn_estimate_item_tag_color);
        setMainContent(model.carIcon, model.carName, model.seatCount,
                UiUtils.parseColor(model.tagColor, defaultTagColor), model.isSelected);

        if (showPriceInfo) {
            mPriceInfoContainer.setVisibility(VISIBLE);
            setPriceContent(model, model.isSelected);
        } else {
            // INVISIBLE, not GONE, so the price area keeps its space and the row layout does not
            // shift between modes.
            mPriceInfoContainer.setVisibility(INVISIBLE);
            mIvArrow.setVisibility(INVISIBLE);
        }

        if (model.recmdModel != null) {
            // 展示推荐
            showPromoteViewIfNeed(model);
        } else {
            // 隐藏推荐
            hidePromoteViewIfNeed();
        }

        // The pricing options appear only on a selected row that also shows price info. Every
        // other bind hides them if they exist.
        if (showPriceInfo && model.isSelected) {
            showPricingViewIfNeed(model);
        } else {
            hidePricingViewIfNeed();
        }
    }

    //==============================================================================================
    // 推荐信息
    //==============================================================================================

    /**
     * 隐藏推荐信息View
     */
    private void hidePromoteViewIfNeed() {
        // These views exist only after showPromoteViewIfNeed has inflated them once, so null here
        // means there is nothing to hide.
        View promoteView = findViewById(R.id.ll_estimate_item_promote);
        if (promoteView != null) {
            promoteView.setVisibility(GONE);
        }
        View promoteCursor = findViewById(R.id.jtv_estimate_item_promote_cursor);
        if (promoteCursor != null) {
            promoteCursor.setVisibility(GONE);
        }
    }

    /**
     * 展示推荐信息
     * @param model 数据模型
     */
    private void showPromoteViewIfNeed(JpnEstimateItemModel model) {
        if (model == null || model.recmdModel == null) {
            return;
        }

        View promoteView = findViewById(R.id.ll_estimate_item_promote);
        View promoteCursor = findViewById(R.id.jtv_estimate_item_promote_cursor);
        // Reuses the views when both are already present. Otherwise the promote layout is inflated
        // into this view and its constraints are wired below.
        if (promoteView != null && promoteCursor != null) {
            promoteView.setVisibility(VISIBLE);
            promoteCursor.setVisibility(View.VISIBLE);
        } else {
            LayoutInflater.from(getContext()).inflate(
                    R.layout.jpn_estimate_item_promote_layout, this);

            promoteView = findViewById(R.id.ll_estimate_item_promote);
            promoteCursor = findViewById(R.id.jtv_estimate_item_promote_cursor);


            // 调整ref的位置
            if (promoteView != null) {
                ConstraintLayout.LayoutParams promoteParams =
                        (ConstraintLayout.LayoutParams) promoteView.getLayoutParams();

                // Centers the promote banner horizontally on the ref view, then moves the ref view
                // below the banner. Everything anchored to the ref view, including the pricing
                // view, shifts down with it.
                promoteParams.startToStart = R.id.v_estimate_item_ref;
                promoteParams.endToEnd = R.id.v_estimate_item_ref;
                promoteView.setLayoutParams(promoteParams);

                View refView = findViewById(R.id.v_estimate_item_ref);
                ConstraintLayout.LayoutParams ref = (ConstraintLayout.LayoutParams) refView.getLayoutParams();
                ref.topToBottom = R.id.ll_estimate_item_promote;
                refView.setLayoutParams(ref);
            }

            if (promoteCursor != null) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)
                        promoteCursor.getLayoutParams();
                // Centers the cursor horizontally on the car icon.
                params.leftToLeft = R.id.iv_estimate_item_car_icon;
                params.rightToRight = R.id.iv_estimate_item_car_icon;
                promoteCursor.setLayoutParams(params);
            }
        }

        if (promoteView != null) {
            // Label and content are set on every call, so a reused row shows the current
            // recommendation.
            TextView tvPromoteLabel = promoteView.findViewById(R.id.tv_estimate_item_promote_label);
            TextView tvPromoteContent = promoteView.findViewById(R.id.tv_estimate_item_promote_content);

            tvPromoteLabel.setText(model.recmdModel.label);
            tvPromoteContent.setText(model.recmdModel.content);
        }
    }

    //==============================================================================================

    /**
     * 隐藏 pricing view
     */
    private void hidePricingViewIfNeed() {
        // 34: id of the pricing view
        JpnPricingView view = findViewById(34);
        if (view != null) {
            view.setVisibility(GONE);
        }
    }

    /**
     * 展示 pricing view
     * @param model 数据模型
     */
    private void showPricingViewIfNeed(JpnEstimateItemModel model) {
        // Shows pricing options only when the list has two or more entries. For example, a list of
        // size 1 returns here, and so does a null or empty list.
        if (model == null || CollectionUtil.isEmpty(model.pricingList)) {
            return;
        }

        // 大于 1 即展示
        if (model.pricingList.size() <= 1) {
            return;
        }

        JpnPricingView view = findViewById(34);
        // Created once with the fixed id, so later binds find it by that id and only toggle
        // visibility. A new adapter is set on every call, so the options reflect the current
        // model.
        if (view == null) {
            view = new JpnPricingView(getContext());
            view.setId(34);
            addPricingView(view);
        } else {
            view.setVisibility(VISIBLE);
        }

        view.setAdapter(new JpnPricingAdapter(model));
    }

    /**
     * 添加pricing view
     */
    private void addPricingView(JpnPricingView pricingView) {
        // Placed below the ref view and centered horizontally, since both its left and right edges
        // are constrained to the parent.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.topToBottom = R.id.v_estimate_item_ref;
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;

        addView(pricingView, params);
    }

    /**
     * A selected row shows the tag at full alpha. An unselected row hides the tag as INVISIBLE,
     * keeping its space, and dims the icons and texts to 0.6. A seat count of 0 or less gives an
     * empty seat text; a count of 4 shows "4".
     */
    private void setMainContent(String carIcon, String carName, int seatCount, int tagColor, boolean isSelected) {
        if (isSelected) {
            mVTag.setVisibility(VISIBLE);
            mIvCarIcon.setAlpha(1);
            mIvSeat.setAlpha(1);
            mTvCarName.setAlpha(1);
            mTvSeat.setAlpha(1);
        } else {
            mVTag.setVisibility(INVISIBLE);
            mIvCarIcon.setAlpha(0.6f);
            mIvSeat.setAlpha(0.6f);
            mTvCarName.setAlpha(0.6f);
            mTvSeat.setAlpha(0.6f);
        }

        mVTag.setBackgroundColor(tagColor);

        loadIcon(carIcon);
        mTvCarName.setText(carName);
        if (seatCount > 0) {
            mTvSeat.setText(String.valueOf(seatCount));
        } else {
            mTvSeat.setText("");
        }
    }

    private void loadIcon(String url) {
        // The theme's default car icon, or null when no resource picker is available.
        Drawable defaultIcon = DidiThemeManager.getIns().getResPicker(getContext()) == null ? null
                : DidiThemeManager.getIns().getResPicker(getContext()).getDrawable(R.attr.estimate_default_car_icon);
        // An empty URL with no default icon leaves the ImageView's current drawable as it is.
        if (TextUtils.isEmpty(url)) {
            if (defaultIcon != null) {
                mIvCarIcon.setImageDrawable(defaultIcon);
            }
        } else { // 加载外网图片进行填充
            // Loads the URL as a bitmap through Glide, falling back to the default icon on error.
            // Any exception thrown while starting the load is printed and otherwise ignored.
            try {
                Glide.with(getContext())
                        .asBitmap()
                        .load(url)
                        .error(defaultIcon)
                        .into(mIvCarIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setPriceContent(JpnEstimateItemModel item, boolean isSelected) {

        // Pricing type 1 gets the meter text. Any other type, or a missing estimateItem, gets the
        // pre/price/suffix trio.
        if (item.estimateItem != null && item.estimateItem.pricingType == 1) {
            showMeterLabel(item, isSelected);
        } else {
            showPriceLabel(item, isSelected);
        }

        // 显示指定标签
        showSpecifyLabel(item, isSelected);

        // The struck-through original price is used only when the flag is set and originPrice is
        // non-empty; otherwise the description is used. Both paths write into mTvPriceDesc.
        if (!item.isShowOriginPrice || TextUtil.isEmpty(item.originPrice)) {
            showPriceDesc(item, isSelected);
        } else {
            showOriginPrice(item, isSelected);
        }

        if (isSelected) {
            mIvArrow.setVisibility(VISIBLE);
        } else {
            mIvArrow.setVisibility(INVISIBLE);
        }
    }

    /**
     * 展示价格label
     * @param item
     * @param isSelected
     */
    private void showPriceLabel(JpnEstimateItemModel item, boolean isSelected) {
        // pre
        String pricePre = item.pricePre;
        // main
        String priceMsg = item.priceMsg;
        // suffix
        String priceSuf = item.priceSuf;

        // A matching pricing entry replaces all three strings, even empty ones. An empty value
        // then hides its view through setText.
        JpnPricingItemModel pricingItem = getPricingItem(item);
        if (pricingItem != null) {
            pricePre = pricingItem.pricingPre;
            priceMsg = pricingItem.pricingPrice;
            priceSuf = pricingItem.pricingSuf;
        }

        // setText returns false and sets the view GONE for empty text, so alpha and style are
        // applied only to shown views.
        if (setText(mTvPricePre, pricePre)) {
            if (isSelected) {
                mTvPricePre.setAlpha(1);
            } else {
                mTvPricePre.setAlpha(0.6f);
            }
            setText(mTvPricePre, R.dimen.im_10_sp, R.color.black, false);
        }

        SpannableStringBuilder priceSb = null;
        if (!TextUtil.isEmpty(priceMsg)) {
            int sizePrice = ResourcesHelper.getDimensionPixelSize(getContext(), R.dimen.im_20_sp);
            priceSb = new SpannableStringBuilder(priceMsg);
            // The price string is styled through HighlightUtil.highlight with black and the 20sp
            // pixel size. The view's own base size of 10sp is applied separately below.
            priceSb = HighlightUtil.highlight(priceSb, Color.BLACK, sizePrice, true);
        }

        if (setText(mTvPrice, priceSb)) {
            if (isSelected) {
                mTvPrice.setAlpha(1);
            } else {
                mTvPrice.setAlpha(0.6f);
            }
            setText(mTvPrice, R.dimen.im_10_sp, R.color.black, false, false);
        }


        if (setText(mTvPriceSuf, priceSuf)) {
            if (isSelected) {
                mTvPriceSuf.setAlpha(1);
            } else {
                mTvPriceSuf.setAlpha(0.6f);
            }
            setText(mTvPriceSuf, R.dimen.im_10_sp, R.color.black, false);
        }
    }

    /**
     * 按里程计费的展示
     * @param item
     * @param isSelected
     */
    private void showMeterLabel(JpnEstimateItemModel item, boolean isSelected) {
        // An empty feeMsg falls back to the default meter text resource.
        String txtShowByMeter = item.feeMsg;
        if (TextUtil.isEmpty(txtShowByMeter)) {
            txtShowByMeter = getString(R.string.estimate_show_by_meter_default_text);
        }

        // pre
        setText(mTvPricePre, null);

        // suffix
        setText(mTvPriceSuf, null);

        // The pre and suffix views were cleared to GONE just above, so the meter text stands alone
        // and is styled at 14sp.
        if (setText(mTvPrice, txtShowByMeter)) {
            if (isSelected) {
                mTvPrice.setAlpha(1);
            } else {
                mTvPrice.setAlpha(0.6f);
            }
            setText(mTvPrice, R.dimen._14sp, R.color.black, false);
        }

    }

    /**
     * An empty designationFeeDesc hides the tip. Otherwise it gets a boxed background with 4dp
     * horizontal and 1dp vertical padding; at a density of 3 that is 12px and 3px.
     */
    private void showSpecifyLabel(JpnEstimateItemModel model, boolean isSelected) {
        String specifyTxt = model.designationFeeDesc;
        if (setText(mTvPriceTip, specifyTxt)) {
            mTvPriceTip.setBackgroundResource(R.drawable.jpn_estimate_specify_text_bg);
            int padding = UIUtils.dip2pxInt(getContext(), 1);
            mTvPriceTip.setPadding(padding * 4, padding, padding * 4, padding);
            setText(mTvPriceTip, R.dimen.im_9_sp, R.color.color_333333, false);
            if (isSelected) {
                mTvPriceTip.setAlpha(1);
            } else {
                mTvPriceTip.setAlpha(0.6f);
            }
        }
    }

    /**
     * The matching pricing entry's originFeeDisplay overrides originPrice only when its originFee
     * is above 0 and the display text is non-empty.
     */
    private void showOriginPrice(JpnEstimateItemModel model, boolean isSelected) {
        String txt = model.originPrice;

        JpnPricingItemModel item = getPricingItem(model);
        if (item != null && item.originFee > 0 && !TextUtil.isEmpty(item.originFeeDisplay)) {
            txt = item.originFeeDisplay;
        }

        // 添加划线
        if (setText(mTvPriceDesc, txt)) {
            // Clears any badge background that showPriceDesc may have put on this shared view
            // during an earlier bind.
            mTvPriceDesc.setBackgroundResource(0);
            setText(mTvPriceDesc, R.dimen.im_9_sp, R.color.g_color_666666, true);

            if (isSelected) {
                mTvPriceDesc.setAlpha(1);
            } else {
                mTvPriceDesc.setAlpha(0.6f);
            }
        }
    }

    /**
     * priceDescStyle 1 gives a coupon-colored, centered badge with a fixed 16dp height. Any other
     * style gives wrap-content height, a highlight recolor with mHighLightColor, and no
     * background. Each branch resets what the other sets, because the same TextView is reused
     * across binds.
     */
    private void showPriceDesc(JpnEstimateItemModel model, boolean isSelected) {
        String txt = model.priceDesc;

        if (setText(mTvPriceDesc, txt)) {
            int color = R.color.black;
            if (model.priceDescStyle == 1) {
                color = R.color.jpn_estimate_coupon_color;
                setTextHeight(mTvPriceDesc, UiUtils.dip2px(getContext(), 16));
                mTvPriceDesc.setGravity(Gravity.CENTER);
                mTvPriceDesc.setBackgroundResource(R.drawable.estimate_new_price_desc_bg);
            } else {
                setTextHeight(mTvPriceDesc, ViewGroup.LayoutParams.WRAP_CONTENT);
                HighlightUtil.changeColor(mTvPriceDesc, txt, mHighLightColor);
                mTvPriceDesc.setBackgroundResource(0);
            }
            setText(mTvPriceDesc, R.dimen.im_9_sp, color, false);

            if (isSelected) {
                mTvPriceDesc.setAlpha(1);
            } else {
                mTvPriceDesc.setAlpha(0.6f);
            }
        }
    }

    /**
     * modify textview height
     */
    private void setTextHeight(TextView targetView, int height) {
        // Does nothing when the view has no layout params yet.
        ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = height;
            targetView.setLayoutParams(layoutParams);
        }
    }


    /**
     * Returns whether the text is shown. Null or empty text sets the view GONE.
     */
    private boolean setText(TextView textView, CharSequence txt) {
        return setText(textView, txt, false);
    }

    /**
     * With isTransparent, empty text sets the view INVISIBLE instead of GONE, so the cell keeps
     * its space. The pricing adapter's cells use this mode.
     */
    private boolean setText(TextView textView, CharSequence txt, boolean isTransparent) {
        if (TextUtil.isEmpty(txt)) {
            textView.setVisibility(isTransparent ? View.INVISIBLE : View.GONE);
            return false;
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(txt);
            return true;
        }
    }

    /**
     * 设置样式
     *
     * @param textView
     * @param txtSize
     * @param txtColor
     */
    private void setText(TextView textView, int txtSize, int txtColor, boolean isStrike) {
        setText(textView, txtSize, txtColor, isStrike, false);
    }

    /**
     * Striking replaces all paint flags with strike-through plus anti-alias. Not striking clears
     * only the strike bit. Size and color are resource ids, resolved to pixels and color ints; the
     * size is applied in px units so it is not scaled a second time.
     */
    private void setText(TextView textView, int txtSize, int txtColor, boolean isStrike, boolean isFakeBold) {
        if (isStrike) {
            textView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            textView.setPaintFlags(textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        textView.getPaint().setFakeBoldText(isFakeBold);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(txtSize));
        textView.setTextColor(getColor(txtColor));
    }

    private String getString(int resId) {
        return ResourcesHelper.getString(getContext(), resId);
    }

    private int getPx(int dimenId) {
        return ResourcesHelper.getDimensionPixelSize(getContext(), dimenId);
    }

    private int getColor(int colorId) {
        return ResourcesHelper.getColor(getContext(), colorId);
    }

    /**
     * 获取 pricing 组合计费的item
     *
     * @param item 外部 estimateModel
     * @return pricingModel
     */
    private JpnPricingItemModel getPricingItem(JpnEstimateItemModel item) {
        if (item == null || item.estimateItem == null) {
            return null;
        }

        if (CollectionUtil.isEmpty(item.pricingList)) {
            return null;
        }

        // 获取价格接口默认返回类型
        int originType = item.estimateItem.pricingType;

        for (JpnPricingItemModel pricingItem : item.pricingList) {
            if (originType == pricingItem.type) {
                return pricingItem;
            }
        }

        return null;
    }

    /**
     * Exposes the row model's pricing list to JpnPricingView. It is built only after
     * showPricingViewIfNeed has checked that the list has more than one entry.
     */
    class JpnPricingAdapter implements JpnPricingView.Adapter<JpnPricingItemModel> {
        private List<JpnPricingItemModel> mPList;
        private JpnEstimateItemModel mEItem;

        public JpnPricingAdapter(JpnEstimateItemModel eItem) {
            mEItem = eItem;
            mPList = eItem.pricingList;
        }

        @Override
        public int size() {
            return mPList.size();
        }

        @Override
        public JpnPricingItemModel get(int position) {
            return mPList.get(position);
        }

        @Override
        public boolean isSelected(int position) {
            return mPList.get(position).isSelected;
        }

        @Override
        public void bind(JpnPricingView.ViewHolder holder, JpnPricingItemModel model) {
            // Option prices are styled through HighlightUtil.highlight with the 14sp size and the
            // 333333 color.
            SpannableStringBuilder priceSb = null;
            if (!TextUtil.isEmpty(model.pricingPrice)) {
                int sizePrice = ResourcesHelper.getDimensionPixelSize(getContext(), R.dimen.im_14_sp);
                int colorPrice = ResourcesHelper.getColor(getContext(), R.color.color_333333);
                priceSb = new SpannableStringBuilder(model.pricingPrice);
                priceSb = HighlightUtil.highlight(priceSb, colorPrice, sizePrice, true);
            }

            setText(holder.tvName, model.pricingName, true);
            // The name suffix is appended to the pre text, wrapped in parentheses unless it
            // already contains "(". For example, pre "A" with suffix "B" gives "A(B)", and suffix
            // "(B)" also gives "A(B)". A null pre counts as empty.
            if (!TextUtil.isEmpty(model.pricingNameSuffix)) {
                if (!model.pricingNameSuffix.contains("(")) {
                    setText(holder.tvPricePre, (model.pricingPre == null ? "" : model.pricingPre) + "(" + model.pricingNameSuffix + ")", true);
                } else {
                    setText(holder.tvPricePre, (model.pricingPre == null ? "" : model.pricingPre) + model.pricingNameSuffix, true);
                }

            } else {
                setText(holder.tvPricePre, model.pricingPre, true);
            }

            setText(holder.tvPrice, priceSb, true);
            setText(holder.tvPriceSuf, model.pricingSuf, true);

        }

        @Override
        public void onPricingItemClicked(JpnPricingItemModel model) {
            // Passes both the row's estimate model and the tapped pricing option.
            if (mPresenter != null) {
                mPresenter.onPricingItemClicked(mEItem, model);
            }
        }
    }
}
