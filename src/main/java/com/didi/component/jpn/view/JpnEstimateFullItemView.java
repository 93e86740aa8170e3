/*
 * Renders one car-type card of the expanded estimate list from a JpnEstimateItemModel. bindData
 * toggles the category and bottom messages, sets icon, name and seats, then builds the price
 * block. The price block shows meter text when the estimate item's pricingType is 1; otherwise it
 * shows a prefix, price and suffix, taken from the matching pricing option when one exists. After
 * that come a designation-fee tip and either a struck-through original price or a price
 * description. A family of setText helpers hides views with empty text and applies size, colour,
 * strike-through and bold from resources, so a reused view does not keep old styling.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.didi.theme.DidiThemeManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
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

public class JpnEstimateFullItemView extends ConstraintLayout {

    private View mVTag;
    private ImageView mIvCarIcon;
    private TextView mTvSeat;
    private TextView mTvCarName;
    private TextView mTvPricePre;
    private TextView mTvPrice;
    private TextView mTvPriceSuf;
    private TextView mTvPriceTip;
    private TextView mTvPriceDesc;
    private TextView mTvCategoryName;
    private TextView mTvBottomMsgName;
    private AbsJpnEstimatePresenter mPresenter;
    /**
     * Fallback highlight colour, kept only when the theme has no resource picker; otherwise the
     * constructor replaces it with the caution_color attribute.
     */
    private int mHighLightColor = 0xFFFE7F3F;

    public JpnEstimateFullItemView(Context context) {
        super(context);
        initView();

        if (DidiThemeManager.getIns().getResPicker(context) != null) {
            mHighLightColor = DidiThemeManager.getIns().getResPicker(context).getColor(R.attr.caution_color);
        }
    }

    public void setPresenter(AbsJpnEstimatePresenter presenter) {
        mPresenter = presenter;
    }

    private void initView() {
        // The layout is inflated into this view itself, so its children become direct children of
        // this ConstraintLayout and the lookups below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.jpn_estimate_full_page_item_layout, this);

        mVTag = findViewById(R.id.v_estimate_full_item_tag);
        // The tag view starts hidden, and nothing in this class makes it visible.
        mVTag.setVisibility(View.INVISIBLE);

        mIvCarIcon = (ImageView) findViewById(R.id.iv_estimate_full_item_car_icon);
        mTvCarName = (TextView) findViewById(R.id.tv_estimate_full_item_car_name);
        mTvSeat = (TextView) findViewById(R.id.tv_estimate_full_item_car_seat);
        mTvPricePre = (TextView) findViewById(R.id.tv_estimate_full_item_pre);
        mTvPrice = (TextView) findViewById(R.id.tv_estimate_full_item_price);
        mTvPriceSuf = (TextView) findViewById(R.id.tv_estimate_full_item_suf);
        mTvPriceTip = (TextView) findViewById(R.id.tv_estimate_full_item_price_tip);
        mTvPriceDesc = (TextView) findViewById(R.id.tv_estimate_full_item_price_desc);

        mTvCategoryName = (TextView) findViewById(R.id.tv_estimate_full_item_category_name);
        mTvBottomMsgName = (TextView) findViewById(R.id.tv_estimate_full_item_bottom_msg);
        // Returning true consumes every touch on the category label, so touches there are not
        // passed on to the card underneath.
        mTvCategoryName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 消费该视图上的全部触摸事件
                return true;
            }
        });

    }

    public void bindData(JpnEstimateItemModel data) {
        // With null data the view keeps whatever a previous bind put there.
        if (data == null) return;

        if (!TextUtils.isEmpty(data.categoryName)) {
            mTvCategoryName.setVisibility(View.VISIBLE);
            mTvCategoryName.setText(data.categoryName);
        } else {
            mTvCategoryName.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.bottomMsg)) {
            mTvBottomMsgName.setVisibility(View.VISIBLE);
            mTvBottomMsgName.setText(data.bottomMsg);
        } else {
            mTvBottomMsgName.setVisibility(View.GONE);
        }

        // 展示车型主要内容
        setMainContent(data.carIcon, data.carName, data.seatCount);

        // 展示价格
        setPriceContent(data, true);
    }


    /**
     * 展示车型主要内容，包括图标+名称+人数
     *
     * @param carIcon 车图标URL
     * @param carName 车型名称
     * @param seat    人数
     */
    private void setMainContent(String carIcon, String carName, int seat) {
        loadIcon(carIcon);
        mTvCarName.setText(carName);
        // A seat count of 0 or less shows empty text rather than "0".
        if (seat > 0) {
            mTvSeat.setText(String.valueOf(seat));
        } else {
            mTvSeat.setText("");
        }
    }

    private void loadIcon(String icon) {
        // The placeholder is null when the theme has no resource picker.
        Drawable placeIcon = DidiThemeManager.getIns().getResPicker(getContext()) != null
                ? DidiThemeManager.getIns().getResPicker(getContext()).getDrawable(R.attr.estimate_default_car_icon) : null;

        // With no URL the placeholder is shown; if there is no placeholder either, the previous
        // image stays.
        if (TextUtils.isEmpty(icon)) {
            if (placeIcon != null) {
                mIvCarIcon.setImageDrawable(placeIcon);
            }
            return;
        }

        try {
            // The image is loaded as a bitmap with the placeholder as its error image; any
            // exception while starting the load is printed and the image left as it was.
            RequestBuilder requestBuilder = Glide.with(getContext()).asBitmap().load(icon).error(placeIcon);
            requestBuilder.into(mIvCarIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setPriceContent(JpnEstimateItemModel data, boolean isSelect) {
        // pricingType 1 means meter display; any other type, or a missing estimate item, uses the
        // price label.
        if (data.estimateItem != null && data.estimateItem.pricingType == 1) {
            showMeterLabel(data, isSelect);
        } else {
            showPriceLabel(data, isSelect);
        }
        showSpecifyLabel(data, isSelect);
        // The original price is shown only when it is both flagged and non-empty; otherwise the
        // description slot shows the price description.
        if (data.isShowOriginPrice && !TextUtil.isEmpty(data.originPrice)) {
            showOriginPrice(data, isSelect);
        } else {
            showPriceDesc(data, isSelect);
        }
    }

    /**
     * 显示价格tab的价格模型
     */
    private void showPriceLabel(JpnEstimateItemModel data, boolean isSelect) {
        String pricePre = data.pricePre;
        String priceMsg = data.priceMsg;
        String priceSuf = data.priceSuf;
        // A matched pricing option replaces all three parts, even its empty ones; for example, a
        // null pricingPre hides the prefix view even if the item's own pricePre was set.
        JpnPricingItemModel pricingItem = getPricingItem(data);
        if (pricingItem != null) {
            pricePre = pricingItem.pricingPre;
            priceMsg = pricingItem.pricingPrice;
            priceSuf = pricingItem.pricingSuf;
        }
        // Styling is applied only when the view is shown: full opacity when selected, 0.6
        // otherwise.
        if (setText(mTvPricePre, pricePre)) {
            if (isSelect) {
                mTvPricePre.setAlpha(1F);
            } else {
                mTvPricePre.setAlpha(0.6F);
            }
            setText(mTvPricePre, R.dimen.im_10_sp, R.color.black, false);
        }

        CharSequence priceMsgBuild = null;
        if (!TextUtil.isEmpty(priceMsg)) {
            SpannableStringBuilder priceBuilder = new SpannableStringBuilder(priceMsg);
            // HighlightUtil gets the 20sp pixel size and black; the view's own base size is then
            // set to 10sp further down.
            int defaultSize = getPx(R.dimen.im_20_sp);
            priceMsgBuild = HighlightUtil.highlight(priceBuilder, Color.BLACK, defaultSize, true);
        }

        if (setText(mTvPrice, priceMsgBuild)) {
            if (isSelect) {
                mTvPrice.setAlpha(1F);
            } else {
                mTvPrice.setAlpha(0.6F);
            }
            setText(mTvPrice, R.dimen.im_10_sp, R.color.black, false, false);
        }

        if (setText(mTvPriceSuf, priceSuf)) {
            if (isSelect) {
                mTvPriceSuf.setAlpha(1F);
            } else {
                mTvPriceSuf.setAlpha(0.6F);
            }
            setText(mTvPriceSuf, R.dimen.im_10_sp, R.color.black, false);
        }
    }

    /**
     * 显示计价器，通过fee_msg获取
     */
    private void showMeterLabel(JpnEstimateItemModel data, boolean isSelect) {
        String feeMsg = data.feeMsg;
        if (TextUtil.isEmpty(feeMsg)) {
            // Falls back to a default string so the meter price never shows empty.
            feeMsg = getString(R.string.estimate_show_by_meter_default_text);
        }

        // Prefix and suffix are hidden so values from an earlier price-label bind do not remain.
        setText(mTvPricePre, null);
        setText(mTvPriceSuf, null);

        if (setText(mTvPrice, feeMsg)) {
            if (isSelect) {
                mTvPrice.setAlpha(1F);
            } else {
                mTvPrice.setAlpha(0.6F);
            }
            setText(mTvPrice, R.dimen._14sp, R.color.black, false);
        }
    }

    /**
     * 显示指定费用说明
     */
    private void showSpecifyLabel(JpnEstimateItemModel data, boolean isSelect) {
        // The tip appears only on a selected card.
        if (!isSelect) {
            setText(mTvPriceTip, null);
            return;
        }

        String content = data.designationFeeDesc;
        if (setText(mTvPriceTip, content)) {
            mTvPriceTip.setBackgroundResource(R.drawable.jpn_estimate_specify_text_bg);
            // Padding is 4dp horizontal and 1dp vertical, with 4dp computed as four times the
            // converted 1dp value.
            int offset1 = UIUtils.dip2pxInt(getContext(), 1);
            int offset4 = offset1 * 4;
            mTvPriceTip.setPadding(offset4, offset1, offset4, offset1);
            setText(mTvPriceTip, R.dimen.im_9_sp, R.color.color_333333, false);
        }
    }

    /**
     * 显示价格desc-原价
     */
    private void showOriginPrice(JpnEstimateItemModel data, boolean isSelect) {
        if (!isSelect) {
            setText(mTvPriceDesc, null);
            return;
        }

        String originPrice = data.originPrice;
        JpnPricingItemModel pricingItem = getPricingItem(data);
        // A positive originFee overrides the text; String.valueOf on a double gives, for example,
        // "1200.0" for 1200.
        if (pricingItem != null && pricingItem.originFee > 0) {
            originPrice = String.valueOf(pricingItem.originFee);
        }
        if (setText(mTvPriceDesc, originPrice)) {
            // The background is cleared because showPriceDesc may have set a coupon background on
            // this same view.
            mTvPriceDesc.setBackgroundResource(0);
            setText(mTvPriceDesc, R.dimen.im_9_sp, R.color.g_color_666666, true);
        }
    }

    /**
     * 显示价格desc，如无优惠的情况、优惠券、无折扣
     */
    private void showPriceDesc(JpnEstimateItemModel data, boolean isSelect) {
        if (!isSelect) {
            setText(mTvPriceDesc, null);
            return;
        }

        String priceDesc = data.priceDesc;
        // 如果有展示价格描述
        if (setText(mTvPriceDesc, priceDesc)) {
            int color = R.color.black;
            //如果是优惠券的样式，则固定高度、居中并增加文案背景
            if (data.priceDescStyle == 1) {
                color = R.color.jpn_estimate_coupon_color;
                setTextHeight(mTvPriceDesc, UiUtils.dip2px(getContext(), 16));
                mTvPriceDesc.setGravity(Gravity.CENTER);
                mTvPriceDesc.setBackgroundResource(R.drawable.estimate_new_price_desc_bg);
            } else {
                setTextHeight(mTvPriceDesc, ViewGroup.LayoutParams.WRAP_CONTENT);
                HighlightUtil.changeColor(mTvPriceDesc, priceDesc, mHighLightColor);
                mTvPriceDesc.setBackgroundResource(0);
            }
            setText(mTvPriceDesc, R.dimen.im_9_sp, color, false);
        }
    }

    /**
     * If the view has no layout params yet, its height is left unchanged.
     */
    private void setTextHeight(TextView view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    private boolean setText(TextView view, CharSequence text) {
        return setText(view, text, false);
    }

    /*
     * 1、当文案为空时，隐藏view
     * @param view
     * @param text
     * @param isInvisible 当为空时，是否View.INVISIBLE，默认隐藏View.GONE
     * @return 是否显示View
     */
    private boolean setText(TextView view, CharSequence text, boolean isInvisible) {
        // The boolean result lets callers apply styling only to views that end up visible.
        if (TextUtil.isEmpty(text)) {
            view.setVisibility(isInvisible ? View.INVISIBLE : View.GONE);
            return false;
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
            return true;
        }
    }

    private void setText(TextView view, int sizeResId, int colorResId, boolean isDeleteLine) {
        setText(view, sizeResId, colorResId, isDeleteLine, false);
    }

    private void setText(TextView view, int sizeResId, int colorResId, boolean isDeleteLine, boolean isBold) {
        // The strike-through branch overwrites all paint flags with strike-through plus
        // anti-alias, while the other branch clears only the strike-through bit.
        if (isDeleteLine) {
            view.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            int flags = view.getPaintFlags();
            view.setPaintFlags(flags & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // Bold is set on every call so a reused view does not keep the previous state.
        view.getPaint().setFakeBoldText(isBold);
        // COMPLEX_UNIT_PX is used because getPx already returns pixels; an sp unit here would
        // scale the size a second time.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(sizeResId));
        view.setTextColor(getColor(colorResId));
    }

    private String getString(int id) {
        return ResourcesHelper.getString(getContext(), id);
    }

    private int getPx(int id) {
        return ResourcesHelper.getDimensionPixelSize(getContext(), id);
    }

    private int getColor(int id) {
        return ResourcesHelper.getColor(getContext(), id);
    }

    /**
     * Returns the first option whose type equals estimateItem.pricingType, for example the first
     * type-2 entry of types [1, 2, 2]. It returns null when there is no estimate item, the list is
     * empty or nothing matches.
     */
    private JpnPricingItemModel getPricingItem(JpnEstimateItemModel data) {
        JpnPricingItemModel result = null;
        if (data.estimateItem != null && !CollectionUtil.isEmpty(data.pricingList)) {
            int type = data.estimateItem.pricingType;
            for (JpnPricingItemModel model : data.pricingList) {
                if (type == model.type) {
                    result = model;
                    break;
                }
            }
        }
        return result;
    }

}
