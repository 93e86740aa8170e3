/*
 * Renders one estimate option as a vertical column: icon, title, price, dynamic-price notes, a
 * discount bubble and, for an unmatched carpool, a matched/unmatched price pair. bindData stores
 * an ItemModel and fills the title, icon and about label. updatePriceMsg then reads that model's
 * PriceModel to set texts, visibilities and the accessibility description, so it must follow
 * bindData or it returns doing nothing. Selection has two paths that share isNeedSelectInMeasure:
 * setSelected snaps straight to the selected or unselected look through onMeasure, while
 * setSelectedWithAnimation runs a 200 ms animator set and pauses that snapping until the set ends.
 */
package com.didi.component.estimate.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.didi.theme.DidiThemeManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.didi.component.business.util.HighlightUtil;
import com.didi.component.business.util.NationComponentDataUtil;
import com.didi.component.business.util.PriceUtils;
import com.didi.component.business.util.UiUtils;
import com.didi.component.common.model.ItemModel;
import com.didi.component.common.model.PriceModel;
import com.didi.sdk.util.AppUtils;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.TextUtil;
import com.didichuxing.omega.sdk.Omega;
import com.quavaro.R;

import java.text.DecimalFormat;

/**
 * Vertical LinearLayout that inflates its own children in init. The unselected look is 0.9 icon
 * scale, a 6dp downward shift of icon and title, a 3dp rightward shift of the price rows and 0.4
 * alpha on the whole item.
 */
public class EstimateItemView extends LinearLayout {

    /**
     * Stored in init and used for inflation, theme lookups, dp conversion and string resources.
     */
    protected Context mContext;

    private ImageView mIconIv;
    private FrameLayout mIconParentLayout;
    private TextView mTitleTv;
    private TextView mEmbedTitleTv;
    protected TextView mPriceAboutTv;
    protected View mPriceLayout;
    protected TextView mSymbolTv;
    protected TextView mSymbolTvRight;
    protected TextView mPriceMsgTv;
    private TextView mOriginPriceMsgTv;
    private TextView mPriceMsgDescTv;
    /**
     * Container that updatePriceMsg shows only for a non-carpool-unmatched price that is
     * available.
     */
    private View mDynicLayout;
    private TextView mDynamicMsgTv;
    private TextView mDynamicBubbleTv;
    private ImageView mDynamicIconIv;
    private TextView mEtdTv;
    private ImageView estimate_guide_tag;
    private View mMatchLayout; //Carpool Only
    private View mNotMatchLayout; //Carpool Only
    /**
     * Holds the dynamic-price or estimate-tips line; onMeasure forces it GONE whenever the item is
     * unselected.
     */
    private View mDynamicMessageLayout;

    private TextView mNotMatchPriceView; //Carpool Only
    private TextView mNotMatchPrefixView; //Carpool Only
    private TextView mMatchPriceView; //Carpool Only
    private TextView mMatchMoneySymbolView; //Carpool Only
    private TextView mMatchPrefixView; //Carpool Only
    private ImageView mMatchArrowView; //Carpool Only

    /**
     * Built lazily on the first animated select and reused afterwards; setSelected and the
     * opposite animation end it if it is still running.
     */
    private AnimatorSet mSelectedAnimationSet;
    /**
     * Built lazily on the first animated unselect and reused. Its price-text scale target is taken
     * from isOverFlowPrice at the moment it is built.
     */
    private AnimatorSet mUnSelectedAnimationSet;

    /**
     * Last model passed to bindData; may be null, which every reader checks before use.
     */
    private ItemModel mItemModel;
    /**
     * 未选中时图标的Y位移，6dp
     */
    private float mUnSelectIconTransYPx = 0;

    /**
     * 未选中时价格的X位移，3dp
     */
    private float mUnSelectPriceTransXPx = 0;

    /**
     * Cleared by both animator listeners while a selection animation runs, so onMeasure does not
     * overwrite the animated properties mid-flight; set back on end or cancel.
     */
    private boolean isNeedSelectInMeasure = true;
    // 价格是否超过flagView宽度

    private boolean isOverFlowPrice = false;

    public EstimateItemView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Views must be looked up before the dp values and before setSelected and hidePriceInfo run,
     * because those steps touch the views.
     */
    private void init(Context context) {

        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutInflater.from(mContext).inflate(R.layout.global_estimate_item_layout, this, true);
        mIconIv = (ImageView) findViewById(R.id.estimate_item_icon);
        mIconParentLayout = findViewById(R.id.estimate_item_icon_layout);
        mTitleTv = (TextView) findViewById(R.id.estimate_item_title);
        mEmbedTitleTv = findViewById(R.id.estimate_item_embed_title);
        mPriceAboutTv = (TextView) findViewById(R.id.estimate_price_about);
        mPriceLayout = findViewById(R.id.estimate_price_layout);
        mPriceMsgTv = (TextView) findViewById(R.id.estimate_price_msg);
        mSymbolTv = (TextView) findViewById(R.id.estimate_symbol_msg);
        mSymbolTvRight = (TextView) findViewById(R.id.estimate_symbol_msg_right);
        mOriginPriceMsgTv = (TextView) findViewById(R.id.estimate_item_origin_price_msg);
        mPriceMsgDescTv = (TextView) findViewById(R.id.estimate_item_msg_desc);
        // Adds strike-through to the paint flags, so the original price always renders crossed out
        // next to the current price.
        mOriginPriceMsgTv.setPaintFlags(mOriginPriceMsgTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mDynicLayout = findViewById(R.id.estimate_item_dynamic_coupon_layout);
        mDynamicMessageLayout = findViewById(R.id.estimate_item_dynamic_message_layout);
        mDynamicIconIv = findViewById(R.id.estimate_item_dynamic_icon);
        mDynamicBubbleTv = findViewById(R.id.estimate_dynamic_down_bubble);
        mDynamicMsgTv = findViewById(R.id.estimate_item_dynamic_message);
        estimate_guide_tag = findViewById(R.id.estimate_guide_tag);
        mEtdTv = findViewById(R.id.estimate_etd);
        // Converts 6dp and 3dp to pixels once for this display; onMeasure and the unselected
        // animation reuse these offsets.
        mUnSelectIconTransYPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources()
                .getDisplayMetrics());
        mUnSelectPriceTransXPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources()
                .getDisplayMetrics());

        // 匹配价格 Carpool Only
        mMatchLayout = findViewById(R.id.layout_match_price);
        // The carpool child views are looked up inside their own row layouts, so the match and
        // not-match rows must exist in the inflated layout.
        mMatchPrefixView = mMatchLayout.findViewById(R.id.tv_match_prefix);
        mMatchMoneySymbolView = mMatchLayout.findViewById(R.id.tv_match_money_symbol);
        mMatchPriceView = mMatchLayout.findViewById(R.id.tv_match_price);
        mMatchArrowView = mMatchLayout.findViewById(R.id.iv_match_arrow);

        // 没匹配上 Carpool Only
        mNotMatchLayout = findViewById(R.id.layout_not_match_price);
        mNotMatchPrefixView = mNotMatchLayout.findViewById(R.id.tv_not_match_prefix);
        mNotMatchPriceView = mNotMatchLayout.findViewById(R.id.tv_not_match_price);

        try {
            // The themed background lookup is wrapped so that any Throwable from the theme manager
            // is reported to Omega under "comp-estimate" instead of failing construction.
            mEmbedTitleTv.setBackground(DidiThemeManager.getIns().getResPicker(context)
                    .getDrawable(R.attr.estimate_car_item_title_selector));
        } catch (Throwable e) {
            Omega.trackError("comp-estimate", e);
        }


        // No model is bound yet, so this only marks the view unselected and requests layout.
        // hidePriceInfo then hides every price row until updatePriceMsg fills them.
        setSelected(false);
        hidePriceInfo();
    }


    /**
     * Applies the static selected or unselected look on every measure pass. It runs after
     * super.onMeasure so the price text's measured height is known for the pivot.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // While an animator set is running, returning here leaves its scale, translation and alpha
        // values in place.
        if (!isNeedSelectInMeasure) {
            return;
        }
        if (isSelected()) {
            mIconParentLayout.setScaleY(1);
            mIconParentLayout.setScaleX(1);
            mIconParentLayout.setTranslationY(0);
            mTitleTv.setTranslationY(0);
            mPriceLayout.setTranslationX(0);
            mMatchLayout.setTranslationX(0);
            mNotMatchLayout.setTranslationX(0);
            setAlpha(1f);
            // When UiUtils reports that the price text overflows, the text drops to 12dp and keeps
            // scale 1 instead of being shrunk. isOverFlowPrice records the outcome for the
            // unselected animation.
            if (UiUtils.isOverFlowTextView(mPriceMsgTv)) {
                mPriceMsgTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                mPriceMsgTv.setScaleX(1);
                mPriceMsgTv.setScaleY(1);
                isOverFlowPrice = true;
            } else {
                mPriceMsgTv.setScaleX(1);
                mPriceMsgTv.setScaleY(1);
                isOverFlowPrice = false;
            }
        } else {
            // 未选中时隐藏动态价格提示
            mDynamicMessageLayout.setVisibility(GONE);
            mIconParentLayout.setScaleY(0.9f);
            mIconParentLayout.setScaleX(0.9f);
            mIconParentLayout.setTranslationY(mUnSelectIconTransYPx);
            mTitleTv.setTranslationY(mUnSelectIconTransYPx);
            mPriceLayout.setTranslationX(mUnSelectPriceTransXPx);
            mMatchLayout.setTranslationX(mUnSelectPriceTransXPx);
            mNotMatchLayout.setTranslationX(mUnSelectPriceTransXPx);
            // Pivot at the bottom edge, so the 0.85 shrink pulls the price text toward its
            // baseline rather than its centre.
            mPriceMsgTv.setPivotY(mPriceMsgTv.getMeasuredHeight());
            // An overflowing price is never scaled down. For example, a long fare goes to 12dp at
            // scale 1, while a short fare stays at its size and is scaled to 0.85.
            if (UiUtils.isOverFlowTextView(mPriceMsgTv)) {
                mPriceMsgTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                mPriceMsgTv.setScaleX(1f);
                mPriceMsgTv.setScaleY(1f);
                isOverFlowPrice = true;
            } else {
                mPriceMsgTv.setScaleX(0.85f);
                mPriceMsgTv.setScaleY(0.85f);
                isOverFlowPrice = false;
            }
            // Dims the whole item, children included, to 40 percent opacity.
            setAlpha(0.4f);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * A null item is still stored, so later calls see no model, but the views keep whatever they
     * last showed.
     */
    public void bindData(ItemModel item) {
        mItemModel = item;
        if (mItemModel == null) {
            return;
        }
        mTitleTv.setText(mItemModel.getTitle());
        if (!TextUtils.isEmpty(mItemModel.getTitle())) {
            // Titles of seven or more characters get 15dp side padding on the embedded title. For
            // example, "Comfort" has length 7 and gets the padding, while "Taxi" is set back to 0.
            // An empty title leaves the padding unchanged.
            if (mItemModel.getTitle().length() >= 7) {
                int padding = UiUtils.dip2px(mContext, 15);
                mEmbedTitleTv.setPadding(padding, mEmbedTitleTv.getPaddingTop(), padding, mEmbedTitleTv.getPaddingBottom());
            } else {
                mEmbedTitleTv.setPadding(0, mEmbedTitleTv.getPaddingTop(), 0, mEmbedTitleTv.getPaddingBottom());
            }
        }

        mEmbedTitleTv.setText(mItemModel.getTitle());
        // The title alone becomes the accessibility text until updatePriceMsg replaces it with
        // price details.
        setContentDescription(mItemModel.getTitle());
        fetchIcon(mItemModel.getIconUrl());
        // An empty about label leaves the previous text in place rather than clearing it.
        if (!TextUtil.isEmpty(mItemModel.getAboutLabel())) {
            mPriceAboutTv.setText(mItemModel.getAboutLabel());
        }

    }


    /**
     * Uses the themed default car icon both as the Glide placeholder and as the image when there
     * is no URL.
     */
    private void fetchIcon(String url) {
        Drawable defaultDrawable = DidiThemeManager.getIns().getResPicker(mContext)
                .getDrawable(R.attr.estimate_default_car_icon);
        if (!TextUtils.isEmpty(url)) {
            // Loads the URL as a bitmap fitted inside mIconIv; a failure to start the request is
            // printed and does not propagate.
            try {
                Glide.with(getContext())
                        .asBitmap()
                        .load(url)
                        .placeholder(defaultDrawable)
                        .fitCenter()
                        .into(mIconIv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no URL and no themed default, the image view keeps its previous drawable.
            if (defaultDrawable != null) {
                mIconIv.setImageDrawable(defaultDrawable);
            }
        }
    }

    public ItemModel getItemModel() {
        return mItemModel;
    }

    /**
     * Fills the main price row from priceModel, which must be non-null, and always makes
     * mPriceLayout visible. The "RU" location country takes a separate path that can put the
     * currency symbol on either side of the number.
     */
    protected void processSymblePriceView(PriceModel priceModel) {
        if (!"RU".equalsIgnoreCase(NationComponentDataUtil.getLocCountry())) {
            // An unavailable price shows the fee string in bold in place of a number.
            if (!priceModel.isAvailable()) {
                mPriceMsgTv.setText(priceModel.getmFeeString());
                mPriceMsgTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                // A normal estimate is split by PriceUtils into symbol ([0]) and amount ([1]).
                // Meter or hidden-price cases instead show the fee string, or the default meter
                // text when the fee string is empty.
                if (!priceModel.isShowMeter() && !priceModel.isHideEstimatePrice()) {
                    String[] arrStr = PriceUtils.getSymbolAndPrice(priceModel.getPriceMsg());
                    if (arrStr != null) {
                        mSymbolTv.setText(arrStr[0]);
                        mPriceMsgTv.setText(arrStr[1]);
                        // The symbol shrinks to 9dp once the amount has five or more characters.
                        // For example, "1,250" gives 9dp and "980" gives 12dp.
                        if (!TextUtils.isEmpty(arrStr[1]) && arrStr[1].length() >= 5) {
                            mSymbolTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                        } else {
                            mSymbolTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                        }
                    }
                } else {
                    mPriceAboutTv.setVisibility(View.GONE);
                    mPriceMsgTv.setText(TextUtils.isEmpty(priceModel.getmFeeString())
                            ? ResourcesHelper.getString(mContext, R.string.estimate_show_by_meter_default_text)
                            : priceModel.getmFeeString());
                    mPriceMsgTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }
            mPriceLayout.setVisibility(View.VISIBLE);
        } else {
            if (!priceModel.isShowMeter() && !priceModel.isHideEstimatePrice()) {
                // The three-part split is used only when exactly three parts come back. [2] is a
                // trailing symbol shown in the right-hand view, [0] a leading symbol in the
                // left-hand one, and [1] the amount.
                String[] arrRusStr = PriceUtils.getSymbolAndPrice(priceModel.getPriceMsg(), 1);
                TextView ruSymbolView = null;
                if (arrRusStr != null && arrRusStr.length == 3) {
                    if (!TextUtil.isEmpty(arrRusStr[2])) {
                        mSymbolTv.setVisibility(View.GONE);
                        mSymbolTvRight.setVisibility(View.VISIBLE);
                        mSymbolTvRight.setText(arrRusStr[2]);
                        ruSymbolView = mSymbolTvRight;
                    } else if (!TextUtil.isEmpty(arrRusStr[0])) {
                        mSymbolTvRight.setVisibility(View.GONE);
                        mSymbolTv.setVisibility(View.VISIBLE);
                        mSymbolTv.setText(arrRusStr[0]);
                        ruSymbolView = mSymbolTv;
                    } else {
                        mSymbolTv.setVisibility(View.GONE);
                    }
                    mPriceMsgTv.setText(arrRusStr[1]);
                    // The same five-character rule as the other branch sizes whichever symbol view
                    // was chosen.
                    if (ruSymbolView != null) {
                        if (!TextUtils.isEmpty(arrRusStr[1]) && arrRusStr[1].length() >= 5) {
                            ruSymbolView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                        } else {
                            ruSymbolView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                        }
                    }
                }
            } else {
                mPriceAboutTv.setVisibility(View.GONE);
                mPriceMsgTv.setText(TextUtils.isEmpty(priceModel.getmFeeString())
                        ? ResourcesHelper.getString(mContext, R.string.estimate_show_by_meter_default_text)
                        : priceModel.getmFeeString());
                mPriceMsgTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            mPriceLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Needs a bound model with a priceModel. An invalid price only resets the accessibility text
     * to the title and leaves every view as it was.
     */
    public void updatePriceMsg() {
        if (null == mItemModel || null == mItemModel.priceModel) {
            return;
        }
        PriceModel priceModel = mItemModel.priceModel;
        if (!priceModel.isPriceValid()) {
            if (null != mItemModel) {
                setContentDescription(mItemModel.getTitle());
            }
            return;
        }
        // For an unmatched carpool, fills both rows: matched prefix, symbol and price, plus
        // unmatched prefix and display price. The rows are shown later in this method.
        if (isCarpoolNotMatch(priceModel)) {
            if (!priceModel.isAvailable()) {
                mMatchPriceView.setText(priceModel.getmFeeString());
                mMatchPriceView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                if (priceModel.getPrefixInfo() != null) {
                    mMatchPrefixView.setText(priceModel.getPrefixInfo().matchedPrefix);
                    mNotMatchPrefixView.setText(priceModel.getPrefixInfo().unmatchedPrefix);
                }
                String[] priceInfo = PriceUtils.getSymbolAndPrice(priceModel.getPriceMsg());
                // If the price message does not split into exactly two parts, the whole message
                // goes into the matched price view.
                if (priceInfo != null && priceInfo.length == 2) {
                    mMatchMoneySymbolView.setText(priceInfo[0]);
                    mMatchPriceView.setText(priceInfo[1]);
                } else {
                    mMatchPriceView.setText(priceModel.getPriceMsg());
                }
                mNotMatchPriceView.setText(priceModel.getUnMatchPriceDisplay());
            }
        }

        // Runs even for an unmatched carpool, so the normal price row is filled too; it is hidden
        // again further down for that case.
        processSymblePriceView(priceModel);
        double dynamicPriceTimes = priceModel.getDynamicPriceTimes();
        int cautionColor = DidiThemeManager.getIns().getResPicker(mContext).getColor(R.attr.caution_color);
        String contentDescription;
        // The factor decides the branch. For example, 0.8 is a discount, 1.5 is a surge, while 0,
        // exactly 1, or 1.5 with non-empty dynamic tips all fall to the no-dynamic branch.
        if (0.0 < dynamicPriceTimes && dynamicPriceTimes < 1) {
            // 动态减价
            contentDescription = mContext.getString(R.string.estimate_dynamic_down_price_content_description, priceModel.getPriceMsg());
            if (priceModel.getOriginTimes() != 0.0) {
                mDynamicMessageLayout.setVisibility(View.GONE);
                mDynamicMsgTv.setText("");
            } else {
                mDynamicMessageLayout.setVisibility(View.GONE);
                mDynamicMsgTv.setText("");
            }
        } else if (dynamicPriceTimes > 1 && TextUtils.isEmpty(priceModel.estimateItem.getDynamicTips())) {
            // 动态加价
            String carTitle = mItemModel.getTitle();
            // The app name placed in the spoken surge description depends on whether AppUtils
            // identifies the Brazil app.
            String appName = AppUtils.isBrazilApp(mContext) ? "99" : "DiDi";
            String priceStr = priceModel.getPriceMsg();
            contentDescription = carTitle + "." + mContext.getString(R.string.estimate_dynamic_up_price_content_description, appName, priceStr);
            mDynamicMessageLayout.setVisibility(View.VISIBLE);
            mDynamicBubbleTv.setVisibility(View.GONE);
            // Either shows the surge icon with the factor as text, for example 1.5 becoming "1.5"
            // in estimate_fare_times, or hides the icon and shows the server's display message.
            if (priceModel.isShowDynamicPriceTimes()) {
                mDynamicIconIv.setVisibility(VISIBLE);
                mDynamicIconIv.setImageResource(R.drawable.estimate_dynamic_icon);
                mDynamicMsgTv.setText(mContext.getString(R.string.estimate_fare_times, dynamicPriceTimes + ""));
            } else {
                mDynamicIconIv.setVisibility(GONE);
                mDynamicMsgTv.setText(priceModel.getDynamicPriceDisplayMsg());
            }
        } else {
            // 无动态价格
            if (null != mItemModel && !TextUtils.isEmpty(mItemModel.getTitle())) {
                if (priceModel.isShowMeter() || priceModel.isHideEstimatePrice()) {
                    contentDescription = mItemModel.getTitle();
                } else {
                    contentDescription = mItemModel.getTitle() + ", " + mContext.getString(R.string.estimate_normal_price_content_description, priceModel.getOriginPriceMsg());
                }
            } else {
                if (priceModel.isShowMeter() || priceModel.isHideEstimatePrice()) {
                    contentDescription = mItemModel.getTitle();
                } else {
                    contentDescription = mContext.getString(R.string.estimate_normal_price_content_description, priceModel.getOriginPriceMsg());
                }
            }
            mDynamicMessageLayout.setVisibility(View.GONE);
            mDynamicBubbleTv.setVisibility(View.GONE);
        }
        // A non-empty discount message is appended after a comma, for example "<description>,
        // <discount>".
        if (TextUtils.isEmpty(priceModel.getDiscountMsg())) {
            setContentDescription(contentDescription);
        } else {
            setContentDescription(contentDescription + ", " + priceModel.getDiscountMsg());
        }
        // Estimate tips take over the dynamic message line, highlighted in the caution colour,
        // only when selected and the model has no dynamic tips. This can reverse the GONE set
        // above.
        if (!TextUtils.isEmpty(priceModel.getEstimateTips()) && isSelected() && TextUtils.isEmpty(priceModel.estimateItem.getDynamicTips())) {
            mDynamicMessageLayout.setVisibility(View.VISIBLE);
            mDynamicIconIv.setVisibility(View.GONE);
            HighlightUtil.changeColor(mDynamicMsgTv, priceModel.getEstimateTips(), cautionColor);
        }

        // The coupon message wins over the percentage. A negative total discount of -0.15 gives
        // format(-15.0) = "-15%", and -0.125 gives "-12.5%", since the pattern keeps at most one
        // decimal. NaN or non-negative values hide the bubble.
        if (!TextUtils.isEmpty(priceModel.getCouponDiscountMsg())) {
            mDynamicBubbleTv.setVisibility(View.VISIBLE);
            mDynamicBubbleTv.setText(priceModel.getCouponDiscountMsg());
        } else if (!Double.isNaN(priceModel.getTotalDiscount()) && priceModel.getTotalDiscount() < 0) {
            mDynamicBubbleTv.setVisibility(View.VISIBLE);
            DecimalFormat decimalFormat = new DecimalFormat("0.#");
            mDynamicBubbleTv.setText(decimalFormat.format(priceModel.getTotalDiscount() * 100) + "%");
        } else {
            mDynamicBubbleTv.setText("");
            mDynamicBubbleTv.setVisibility(View.GONE);
        }

        if (priceModel.isShowOriginPrice()) {
            mOriginPriceMsgTv.setVisibility(View.VISIBLE);
            mOriginPriceMsgTv.setText(priceModel.getOriginPriceMsg());
        } else {
            mOriginPriceMsgTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(priceModel.getPriceDesc())) {
            mPriceMsgDescTv.setVisibility(View.VISIBLE);
            // Style 1 draws the description as white centred text on a badge background. Any other
            // style highlights it in the caution colour.
            if (priceModel.getPriceDescStyle() == 1) {
                mPriceMsgDescTv.setTextColor(Color.WHITE);
                mPriceMsgDescTv.setGravity(Gravity.CENTER);
                mPriceMsgDescTv.setText(priceModel.getPriceDesc());
                mPriceMsgDescTv.setBackgroundResource(R.drawable.estimate_price_desc_bg);
            } else {
                HighlightUtil.changeColor(mPriceMsgDescTv, priceModel.getPriceDesc(), cautionColor);
            }
        } else {
            mPriceMsgDescTv.setVisibility(View.GONE);
        }

        // A focus accessibility event lets a screen reader pick up the description built above.
        // The about label appears only when selected for a non-fixed price that is neither metered
        // nor hidden.
        if (isSelected()) {
            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            if (priceModel.isFixedPrice()) {
                mPriceAboutTv.setVisibility(GONE);
            } else {
                if (priceModel.isShowMeter() || priceModel.isHideEstimatePrice()) {
                    mPriceAboutTv.setVisibility(GONE);
                } else {
                    mPriceAboutTv.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Unselected items never show the about label or dynamic message, whatever was set
            // earlier in this method.
            mPriceAboutTv.setVisibility(GONE);
            mDynamicMessageLayout.setVisibility(View.GONE);
        }

        // The guide tag and the carpool arrow show together, only for a selected item whose
        // estimate price is not hidden.
        if (isSelected() && !priceModel.isHideEstimatePrice()) {
            estimate_guide_tag.setVisibility(View.VISIBLE);
            mMatchArrowView.setVisibility(VISIBLE);
        } else {
            estimate_guide_tag.setVisibility(View.GONE);
            mMatchArrowView.setVisibility(GONE);
        }

        // A non-empty ETD page fixes the icon frame at 75dp and swaps the plain title for the
        // embedded title. Otherwise the frame wraps its content and the plain title returns.
        ViewGroup.LayoutParams lp = mIconParentLayout.getLayoutParams();
        if (!TextUtils.isEmpty(priceModel.getEtdPage())) {
            lp.height = UiUtils.dip2px(mContext, 75);
            mEmbedTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setVisibility(View.GONE);
        } else {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mEmbedTitleTv.setVisibility(View.GONE);
            mTitleTv.setVisibility(View.VISIBLE);
        }

        mIconParentLayout.setLayoutParams(lp);
        if (!TextUtils.isEmpty(priceModel.getEtdPage())) {
            mEtdTv.setVisibility(View.VISIBLE);
            mEtdTv.setText(priceModel.getEtdPage());
        } else {
            mEtdTv.setVisibility(View.GONE);
        }
        // A hidden estimate price overrides isShowOriginPrice and removes the struck-through
        // original price.
        if (priceModel.isHideEstimatePrice()) {
            mOriginPriceMsgTv.setVisibility(GONE);
        }
        // The carpool rows replace the normal price row and container. In the other case, an
        // unavailable price also hides the about label and the ETD line set above.
        if (isCarpoolNotMatch(priceModel)) {
            mPriceLayout.setVisibility(View.GONE);
            mDynicLayout.setVisibility(GONE);
            mMatchLayout.setVisibility(View.VISIBLE);
            mNotMatchLayout.setVisibility(VISIBLE);
        } else {
            mMatchLayout.setVisibility(View.GONE);
            mNotMatchLayout.setVisibility(View.GONE);
            if (priceModel.isAvailable()) {
                mDynicLayout.setVisibility(View.VISIBLE);
            } else {
                mDynicLayout.setVisibility(GONE);
                mPriceAboutTv.setVisibility(GONE);
                mEtdTv.setVisibility(GONE);
            }
        }

        // Asks the parent to lay out again so sibling items adapt to the new sizes. The view must
        // be attached, since getParent() is used without a null check.
        getParent().requestLayout();
    }

    // 拼车（comboType 4）且未匹配（scene 3）
    private boolean isCarpoolNotMatch(PriceModel priceModel) {
        return null != priceModel && priceModel.getComboType() == 4 &&
                priceModel.getCarpoolOrderScene() == 3;
    }

    /**
     * Hides every price-related row but leaves the original-price and description views alone;
     * updatePriceMsg decides those.
     */
    public void hidePriceInfo() {
        mPriceAboutTv.setVisibility(GONE);
        mPriceLayout.setVisibility(GONE);
        mDynamicMessageLayout.setVisibility(GONE);
        mDynamicBubbleTv.setVisibility(GONE);
        mEtdTv.setVisibility(GONE);

        mMatchLayout.setVisibility(GONE);
        mNotMatchLayout.setVisibility(GONE);
    }

    /**
     * True only when a model, its priceModel and a non-empty H5 detail string all exist.
     */
    public boolean hasPriceDetailUrl() {
        return null != mItemModel && null != mItemModel.priceModel && !TextUtils.isEmpty(mItemModel.priceModel.getDetailDataForH5());
    }


    /**
     * Returns "" instead of null when no model or priceModel is bound.
     */
    public String getDetailDataForH5() {
        if (null != mItemModel && null != mItemModel.priceModel) {
            return mItemModel.priceModel.getDetailDataForH5();
        }
        return "";
    }

    /**
     * Non-animated selection. Running animator sets are ended, which jumps them to their final
     * values, and requestLayout lets onMeasure apply the static look for the new state.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (null != mSelectedAnimationSet && mSelectedAnimationSet.isRunning()) {
            mSelectedAnimationSet.end();
        }
        if (null != mUnSelectedAnimationSet && mUnSelectedAnimationSet.isRunning()) {
            mUnSelectedAnimationSet.end();
        }

        // The embedded title's colour follows selection only when an ETD page is present, since
        // only then is that title visible: white when selected, the resource colour otherwise.
        if (null != mItemModel && null != mItemModel.priceModel && !TextUtils.isEmpty(mItemModel.priceModel.getEtdPage())) {
            mEmbedTitleTv.setSelected(selected);
            mEmbedTitleTv.setTextColor(selected ? Color.WHITE : ResourcesHelper
                    .getColor(mContext, R.color.estimate_selected_title_text_color));
        }
        requestLayout();
    }

    /**
     * Animates only on a real state change. Calling it with the current state does nothing, and no
     * layout request is made.
     */
    public void setSelectedWithAnimation(boolean selected) {
        if (!isSelected() && selected) {
            startSelectedAnimatorSet();
        } else if (isSelected() && !selected) {
            //在UnSelectedAnimatorSet里已经设置为selected false。
            mDynamicMessageLayout.setVisibility(GONE);
            startUnSelectedAnimatorSet();
        }
    }

    /**
     * Calls super.setSelected directly, so the override's animation ending and layout request are
     * skipped and the animation controls the transition.
     */
    private void startSelectedAnimatorSet() {
        super.setSelected(true);
        if (null != mUnSelectedAnimationSet && mUnSelectedAnimationSet.isRunning()) {
            mUnSelectedAnimationSet.end();
        }

        if (null == mSelectedAnimationSet) {
            // Each animator gives only an end value, except alpha, so it starts from the current
            // property values, including any left by an interrupted unselect.
            ObjectAnimator iconParentAnimator1 = ObjectAnimator.ofFloat(mIconParentLayout, View.SCALE_Y.getName(), 1);
            ObjectAnimator iconParentAnimator2 = ObjectAnimator.ofFloat(mIconParentLayout, View.SCALE_X.getName(), 1);
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(this, View.ALPHA.getName(), 0.4f, 1.0f);
            ObjectAnimator animator4 = ObjectAnimator.ofFloat(mPriceMsgTv, View.SCALE_Y.getName(), 1);
            ObjectAnimator animator5 = ObjectAnimator.ofFloat(mPriceMsgTv, View.SCALE_X.getName(), 1);
            ObjectAnimator transYAnimator = ObjectAnimator.ofFloat(mIconParentLayout, View.TRANSLATION_Y.getName(), 0);
            ObjectAnimator transYAnimator2 = ObjectAnimator.ofFloat(mTitleTv, View.TRANSLATION_Y.getName(), 0);
            ObjectAnimator translateXPriceViewAnimator = ObjectAnimator.ofFloat(mPriceLayout, View.TRANSLATION_X.getName(), 0);
            ObjectAnimator mMatchPriceViewAnimator = ObjectAnimator.ofFloat(mMatchLayout, View.TRANSLATION_X.getName(), 0);
            ObjectAnimator mNoMatchPriceViewAnimator = ObjectAnimator.ofFloat(mNotMatchLayout, View.TRANSLATION_X.getName(), 0);
            // Pivot at the bottom so the price text grows from its baseline, matching onMeasure.
            mPriceMsgTv.setPivotY(mPriceMsgTv.getMeasuredHeight());

            mSelectedAnimationSet = new AnimatorSet();
            mSelectedAnimationSet.playTogether(iconParentAnimator1,
                    iconParentAnimator2,
                    animator3,
                    animator4,
                    animator5,
                    transYAnimator,
                    transYAnimator2,
                    translateXPriceViewAnimator,
                    mMatchPriceViewAnimator,
                    mNoMatchPriceViewAnimator);

            // All ten animators run together for 200 ms; the listener pauses onMeasure's snapping
            // for that time.
            mSelectedAnimationSet.setDuration(200);
            mSelectedAnimationSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isNeedSelectInMeasure = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isNeedSelectInMeasure = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancel is handled like an end, so onMeasure's snapping is always restored.
                    onAnimationEnd(animation);
                }
            });
        }


        // Restarting a set that is already running is avoided, so repeated calls do not reset the
        // animation.
        if (!mSelectedAnimationSet.isRunning()) {
            mSelectedAnimationSet.start();
        }
    }

    /**
     * Mirror of the selected path: marks the view unselected without the override's side effects,
     * then animates back to the reduced look.
     */
    private void startUnSelectedAnimatorSet() {
        super.setSelected(false);
        if (null != mSelectedAnimationSet && mSelectedAnimationSet.isRunning()) {
            mSelectedAnimationSet.end();
        }

        if (null == mUnSelectedAnimationSet) {
            ObjectAnimator iconParentAnimator1 = ObjectAnimator.ofFloat(mIconParentLayout, View.SCALE_Y.getName(), 0.9f);
            ObjectAnimator iconParentAnimator2 = ObjectAnimator.ofFloat(mIconParentLayout, View.SCALE_X.getName(), 0.9f);
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(this, View.ALPHA.getName(), 1.0f, 0.4f);
            // Keeps an overflowing price at scale 1 instead of 0.85, using the flag that onMeasure
            // set before this set was first built.
            ObjectAnimator animator4 = ObjectAnimator.ofFloat(mPriceMsgTv, View.SCALE_Y.getName(), isOverFlowPrice ? 1f : 0.85f);
            ObjectAnimator animator5 = ObjectAnimator.ofFloat(mPriceMsgTv, View.SCALE_X.getName(), isOverFlowPrice ? 1f : 0.85f);
            ObjectAnimator transYAnimator1 = ObjectAnimator.ofFloat(mIconParentLayout, View.TRANSLATION_Y.getName(), mUnSelectIconTransYPx);
            ObjectAnimator transYAnimator2 = ObjectAnimator.ofFloat(mTitleTv, View.TRANSLATION_Y.getName(), mUnSelectIconTransYPx);
            ObjectAnimator translateXPriceViewAnimator1 = ObjectAnimator.ofFloat(mPriceLayout, View.TRANSLATION_X.getName(), mUnSelectPriceTransXPx);
            ObjectAnimator mMatchPriceViewAnimator1 = ObjectAnimator.ofFloat(mMatchLayout, View.TRANSLATION_X.getName(), mUnSelectPriceTransXPx);
            ObjectAnimator mNoMatchPriceViewAnimator1 = ObjectAnimator.ofFloat(mNotMatchLayout, View.TRANSLATION_X.getName(), mUnSelectPriceTransXPx);
            mPriceMsgTv.setPivotY(mPriceMsgTv.getMeasuredHeight());

            mUnSelectedAnimationSet = new AnimatorSet();
            mUnSelectedAnimationSet.playTogether(iconParentAnimator1,
                    iconParentAnimator2,
                    animator3,
                    animator4,
                    animator5,
                    transYAnimator1,
                    transYAnimator2,
                    translateXPriceViewAnimator1,
                    mMatchPriceViewAnimator1,
                    mNoMatchPriceViewAnimator1);

            mUnSelectedAnimationSet.setDuration(200);
            mUnSelectedAnimationSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isNeedSelectInMeasure = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isNeedSelectInMeasure = true;
                }


                @Override
                public void onAnimationCancel(Animator animation) {
                    onAnimationEnd(animation);
                }
            });
        }


        // As with the selected set, a running set is left to finish rather than restarted.
        if (!mUnSelectedAnimationSet.isRunning()) {
            mUnSelectedAnimationSet.start();
        }
    }

}
