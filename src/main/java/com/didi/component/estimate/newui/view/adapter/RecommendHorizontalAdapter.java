/*
 * Binds a horizontal row of estimate items (car options) into HorizontalCarViewHolder cards.
 * setData replaces the list; the three-argument form also stores the list type and global UI
 * config and scales the icon size once. Both forms recompute the minimum card width for the shared
 * HorizontalSelectAnimation and trigger a full rebind. onCreateViewHolder picks a layout by view
 * type and records the parent width. onBindViewHolder fills icon, title, subtitle, price rows,
 * hybrid chips, operations panel, mask and selection state, handing price rows to setPrice and
 * chips to addHybridView. The animation must be set before binding items of type 11 or while
 * listType is 0, since those paths call it without a null check.
 */
package com.didi.component.estimate.newui.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.common.util.CollectionUtils;
import com.didi.component.common.util.StringUtil;
import com.didi.component.common.util.UIUtils;
import com.didi.component.common.widget.AutofitTextView;
import com.didi.component.estimate.newui.view.HorizontalSelectAnimation;
import com.didi.component.estimate.newui.view.viewholder.HorizontalCarViewHolder;
import com.didi.component.estimate.newui.view.viewholder.ItemClickListener;
import com.didi.component.estimate.presenter.AbsEstimatePresenter;
import com.didi.component.utils.EstimateUtils;
import com.didi.sdk.global.common.com.UiUtils;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.travel.psnger.model.response.GlobalRichInfo;
import com.didi.travel.psnger.model.response.estimate.CarInfoModel;
import com.didi.travel.psnger.model.response.estimate.CarInfoPriceModel;
import com.didi.travel.psnger.model.response.estimate.EstimateGlobalConfigModel;
import com.didi.travel.psnger.model.response.estimate.EstimateItemModel;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendHorizontalAdapter extends RecyclerView.Adapter<HorizontalCarViewHolder> {

    /**
     * Used for inflation, resources and Glide. addHybridView casts it to Activity for type 1 and 3
     * chips, so it must be an Activity whenever such chips appear.
     */
    private Context mContext;
    private List<EstimateItemModel> carList = new ArrayList<>();
    /**
     * Invoked when a card is clicked, and also handed to the operations view of a selected type 3
     * card.
     */
    public ItemClickListener clickListener;
    /**
     * Icon size and end margin in pixels: 120x80 dp with a negative 30 dp end margin, so the icon
     * overlaps what follows it. The three-argument setData may scale them by carScaleFactor; for
     * example, a factor of 1.5 gives 180x120 dp and -45 dp, truncated to int pixels.
     */
    private int width;
    private int height;
    private int marginRight;
    /**
     * Stays -1 until the three-argument setData sets it; when it is 0, binding also pushes holder
     * and mask state into the animation.
     */
    public int listType = -1;
    /**
     * Set once the scale factor has been applied, so repeated setData calls with a config do not
     * compound the scaling; it is cleared only when a null config arrives.
     */
    private boolean hasCal;
    private HorizontalSelectAnimation mHorizontalSelectAnimation;
    /**
     * Measured width of the RecyclerView, captured in onCreateViewHolder for types 0 and 11; while
     * it is 0 the two-card width rule cannot apply.
     */
    private int parentWidth = 0;
    private EstimateGlobalConfigModel globalConfigModel;
    private AbsEstimatePresenter presenter;
    private static final int MAX_RECOMMEND_COUNT = 3;
    private int recommendCount = 0;

    public RecommendHorizontalAdapter(Context context, ItemClickListener listener) {
        mContext = context;
        clickListener = listener;
        width = UIUtils.dip2pxInt(context, 120);
        height = UIUtils.dip2pxInt(context, 80);
        marginRight = UIUtils.dip2pxInt(context, -30);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the model's viewType field, so the layout switch below
        // relies on the server-side values 0, 3, 11 and 12.
        return carList.get(position).viewType;
    }

    @Override
    public HorizontalCarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every type other than 0 and 3, including 11, inflates the loading layout.
        int layoutId = R.layout.new_estimate_item_horizontal_loading;
        switch (viewType) {
            case 0:
                // The parent must already be measured for this to be non-zero; the min width is
                // recomputed right away so the animation sees the real width.
                parentWidth = parent.getMeasuredWidth();
                updateHorizontalAnimationMinWidth();
                layoutId = R.layout.new_estimate_item_horizontal;
                break;
            case 3:
                layoutId = R.layout.estimate_choose_one_car_layout;
                break;
            case 11:
                parentWidth = parent.getMeasuredWidth();
                updateHorizontalAnimationMinWidth();
                break;
            default:
                break;
        }


        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        return new HorizontalCarViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(HorizontalCarViewHolder viewHolder, int position) {
        final EstimateItemModel estimateItem = carList.get(position);
        // Type 11 (loading layout) only updates animation state and skips all content binding;
        // type 12 binds nothing at all.
        if (estimateItem.viewType == 11) {
            mHorizontalSelectAnimation.updateViewHolder(viewHolder, estimateItem);
            return;
        }
        if (estimateItem.viewType == 12) {
            return;
        }
        // Keeps the bound model on the holder so later code holding only the holder can reach it.
        viewHolder.estimateItemModel = estimateItem;
        if (listType == 0) {
            mHorizontalSelectAnimation.updateViewHolder(viewHolder, estimateItem);
            mHorizontalSelectAnimation.updateMask(viewHolder, estimateItem);
        }
        CarInfoModel carInfo = estimateItem.carInfo;
        final int viewType = estimateItem.viewType;
        if (carInfo != null) {
            if (!StringUtil.isNullOrEmpty(carInfo.carIcon)) {
                // The scaled width and height were already computed in setData; here they are only
                // applied, and only when the factor is positive.
                if (globalConfigModel != null && globalConfigModel.uiConfig != null &&
                        globalConfigModel.uiConfig.carScaleFactor > 0) {
                    //按配置缩放车型图
                    viewHolder.carIcon.getLayoutParams().width = width;
                    viewHolder.carIcon.getLayoutParams().height = height;
                    if (viewHolder.carIcon.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) viewHolder.carIcon.getLayoutParams()).setMarginEnd(marginRight);
                    }
                    viewHolder.carIcon.requestLayout();
                }
                // Loads through the application context, so the request is not tied to the hosting
                // activity's lifecycle.
                Glide.with(mContext.getApplicationContext()).load(carInfo.carIcon)
                        .into(viewHolder.carIcon);
            }
            if (!StringUtil.isNullOrEmpty(carInfo.carName)) {
                viewHolder.carTitle.setText(carInfo.carName);
            }

            //选中后单独大车型字号
            if (viewType == 3 && estimateItem.isSelected) {
                viewHolder.carTitle.setTextSize(20);
            } else {
                viewHolder.carTitle.setTextSize(16);
            }

            // Every selected card shows the arrow except those of type 1.
            if (estimateItem.isSelected
                    && viewType != 1) {
                //选中后箭头
                viewHolder.arrowIc.setVisibility(View.VISIBLE);
            } else {
                viewHolder.arrowIc.setVisibility(View.GONE);
            }
            // Subtitle priority: extra text first, then select text (only when the card is
            // selected), then unselected text, then description. If none has content, the line is
            // hidden. For example, a selected card with no extra text but a non-empty select text
            // shows the select text.
            if (viewType == 0
                    || viewType == 3) {
                //未选中 车型标题展示默认文案、
                //选中 车型标题展示选中文案
                viewHolder.carEtaTime.setVisibility(View.VISIBLE);
                if (carInfo.carExtraText != null && !StringUtil.isNullOrEmpty(carInfo.carExtraText.getContent())) {
                    carInfo.carExtraText.bindTextView(viewHolder.carEtaTime);
                } else if (estimateItem.isSelected && carInfo.carSelectText != null && !StringUtil.isNullOrEmpty(carInfo.carSelectText.getContent())) {
                    carInfo.carSelectText.bindTextView(viewHolder.carEtaTime);
                } else if (carInfo.unSelectText != null && !StringUtil.isNullOrEmpty(carInfo.unSelectText.getContent())) {
                    carInfo.unSelectText.bindTextView(viewHolder.carEtaTime);
                } else if (carInfo.carDescText != null && !StringUtil.isNullOrEmpty(carInfo.carDescText.getContent())) {
                    carInfo.carDescText.bindTextView(viewHolder.carEtaTime);
                } else {
                    viewHolder.carEtaTime.setVisibility(View.GONE);
                }
            }

            // 绑定价格文案
            if (!CollectionUtils.isEmpty(carInfo.carPriceInfo)) {
                viewHolder.priceTextLL.removeAllViews();
                viewHolder.priceTextLL.setVisibility(View.VISIBLE);
                for (int j = 0; j < carInfo.carPriceInfo.size(); j++) {
                    CarInfoPriceModel carPriceInfo = carInfo.carPriceInfo.get(j);
                    if (carPriceInfo.carPrice != null
                            && !StringUtil.isNullOrEmpty(carPriceInfo.carPrice.getContent())) {
                        View priceTextView = LayoutInflater.from(mContext).inflate(R.layout.new_estimate_price_item_horizontal, viewHolder.priceTextLL, false);
                        priceTextView.setPadding(0, 0, 0,
                                UiUtils.dip2px(mContext, carPriceInfo.lineSpacing / 2));
                        viewHolder.priceTextLL.addView(priceTextView);
                        setPrice(carPriceInfo, priceTextView, viewType);
                    }
                }
            }

            //插入hybrid icon + text
            if (carInfo.hybridIconAndTextList != null && carInfo.hybridIconAndTextList.size() > 0) {
                viewHolder.hybridIconAndTextLL.removeAllViews();
                viewHolder.hybridIconAndTextLL.setVisibility(View.VISIBLE);
                //大车型从右往左展示
                if (getItemViewType(position) == 3) {
                    for (int k = carInfo.hybridIconAndTextList.size() - 1; k >= 0; k--) {
                        addHybridView(viewHolder, carInfo, k);
                    }
                } else {
                    for (int k = 0; k < carInfo.hybridIconAndTextList.size(); k++) {
                        addHybridView(viewHolder, carInfo, k);
                    }
                }
            } else {
                viewHolder.hybridIconAndTextLL.setVisibility(View.GONE);
            }
            // Only type 3 cards have the operations panel. It is wired to the presenter, item and
            // click listener only when the card is selected; unselected big cards reset their
            // background to white.
            if (viewType == 3) {
                if (estimateItem.isSelected) {
                    viewHolder.mOperationsView.setVisibility(View.VISIBLE);
                    viewHolder.mOperationsView.setPresenter(presenter);
                    viewHolder.mOperationsView.setData(estimateItem);
                    viewHolder.mOperationsView.setEstimateItemClick(clickListener);
                    viewHolder.mOperationsView.setBackground(mContext.getResources().getDrawable(R.drawable.estimate_one_car_operation_bg));
                } else {
                    viewHolder.mOperationsView.setVisibility(View.GONE);
                    viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.estimate_white));
                }
            }

            // With cardsHasMask set to 1, the mask covers only unselected cards; with any other
            // value, or no config, it is hidden. The first VISIBLE call is always overridden by
            // the branch that follows.
            if (globalConfigModel != null && globalConfigModel.uiConfig != null
                    && globalConfigModel.uiConfig.cardsHasMask == 1) {
                viewHolder.mMaskView.setVisibility(View.VISIBLE);
                if (estimateItem.isSelected) {
                    viewHolder.mMaskView.setVisibility(View.GONE);
                } else {
                    viewHolder.mMaskView.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.mMaskView.setVisibility(View.GONE);
            }

            if (estimateItem.isSelected) {
                viewHolder.horizontalSelectView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.horizontalSelectView.setVisibility(View.GONE);
            }

            // The listener is replaced on every bind and captures the item and adapter position
            // current at bind time; the third argument passed to itemClick is always false here.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackHelper.trackViewOnClick(v);
                    if (clickListener != null) {
                        clickListener.itemClick(estimateItem, position, false);
                    }
                }
            });

        }
    }

    /**
     * Adds one chip for entry i according to its type. Type 1 is an icon only and needs an icon
     * plus a live activity. Type 2 is text, shown in the discount style with a gradient when both
     * colors are set, otherwise in the original-price style. Type 3 is an optional icon plus text
     * with an optional gradient. Entries of any other type, or type 2 and 3 entries without text
     * content, add nothing.
     */
    private void addHybridView(HorizontalCarViewHolder viewHolder, CarInfoModel carInfo, int i) {
        CarInfoModel.hybridIconAndText hybridIconTextItem = carInfo.hybridIconAndTextList.get(i);
        if (hybridIconTextItem.type == 1 && !StringUtil.isNullOrEmpty(hybridIconTextItem.icon)
                && !EstimateUtils.isDestroy((Activity) mContext)) {
            View priceTextView = LayoutInflater.from(mContext).inflate(R.layout.new_estimate_item_dynamic_layout, viewHolder.hybridIconAndTextLL, false);
            viewHolder.hybridIconAndTextLL.addView(priceTextView);
            priceTextView.setVisibility(View.VISIBLE);
            ImageView dynamic = priceTextView.findViewById(R.id.new_estimate_dynamic);
            dynamic.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(hybridIconTextItem.icon)
                    .into(dynamic);
        } else if (hybridIconTextItem.type == 2) {
            if (hybridIconTextItem.info != null
                    && !StringUtil.isNullOrEmpty(hybridIconTextItem.info.getContent())) {
                //如果有背景色，则用xx优惠样式，如果没有，则使用原价aa样式
                if (!StringUtil.isNullOrEmpty(hybridIconTextItem.colorStart)
                        && !StringUtil.isNullOrEmpty(hybridIconTextItem.colorEnd)) {
                    View discountView = LayoutInflater.from(mContext).inflate(R.layout.new_estimate_item_discount_icon_text_layout, viewHolder.hybridIconAndTextLL, false);
                    viewHolder.hybridIconAndTextLL.addView(discountView);
                    discountView.setVisibility(View.VISIBLE);
                    ImageView icon = discountView.findViewById(R.id.new_estimate_discount_icon);
                    icon.setVisibility(View.GONE);
                    TextView desc = discountView.findViewById(R.id.new_estimate_discount);
                    desc.setVisibility(View.VISIBLE);
                    hybridIconTextItem.info.bindTextView(desc);
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    // Left-to-right gradient from colorStart to colorEnd with 6 dp corners;
                    // Color.parseColor throws on a malformed color string.
                    drawable.setColors(new int[]{Color.parseColor(hybridIconTextItem.colorStart), Color.parseColor(hybridIconTextItem.colorEnd)});
                    drawable.setCornerRadius(UIUtils.dip2px(mContext, 6));
                    discountView.setBackground(drawable);
                } else {
                    View discountView = LayoutInflater.from(mContext).inflate(R.layout.new_estimate_item_origin_price_layout, viewHolder.hybridIconAndTextLL, false);
                    viewHolder.hybridIconAndTextLL.addView(discountView);
                    discountView.setVisibility(View.VISIBLE);
                    TextView desc = discountView.findViewById(R.id.new_estimate_origin_price);
                    desc.setVisibility(View.VISIBLE);
                    hybridIconTextItem.info.bindTextView(desc);
                }
            }
        } else if (hybridIconTextItem.type == 3) {
            if (hybridIconTextItem.info != null
                    && !StringUtil.isNullOrEmpty(hybridIconTextItem.info.getContent())) {
                View discountView = LayoutInflater.from(mContext).inflate(R.layout.new_estimate_item_discount_icon_text_layout, viewHolder.hybridIconAndTextLL, false);
                viewHolder.hybridIconAndTextLL.addView(discountView);
                discountView.setVisibility(View.VISIBLE);
                ImageView icon = discountView.findViewById(R.id.new_estimate_discount_icon);
                // With no icon, or a destroyed activity, the icon slot is hidden and only the text
                // shows.
                if (!StringUtil.isNullOrEmpty(hybridIconTextItem.icon)
                        && !EstimateUtils.isDestroy((Activity) mContext)) {
                    icon.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(hybridIconTextItem.icon)
                            .into(icon);
                } else {
                    icon.setVisibility(View.GONE);
                }
                TextView desc = discountView.findViewById(R.id.new_estimate_discount);
                desc.setVisibility(View.VISIBLE);
                hybridIconTextItem.info.bindTextView(desc);
                if (!StringUtil.isNullOrEmpty(hybridIconTextItem.colorStart)
                        && !StringUtil.isNullOrEmpty(hybridIconTextItem.colorEnd)) {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    drawable.setColors(new int[]{Color.parseColor(hybridIconTextItem.colorStart), Color.parseColor(hybridIconTextItem.colorEnd)});
                    drawable.setCornerRadius(UIUtils.dip2px(mContext, 6));
                    discountView.setBackground(drawable);
                }
            }
        }
    }

    /**
     * Renders one price row. The text size is half of the first rich span's size, taken as sp,
     * with 40 used when that size is 0. For example, 0 becomes 40 and then 20sp, and 36 becomes
     * 18sp. The row is colored by the first span's color, and the currency symbol is placed left
     * or right.
     */
    private void setPrice(CarInfoPriceModel carPriceInfo, View priceTextView, int viewType) {
        if (carPriceInfo == null || carPriceInfo.carPrice == null || priceTextView == null) {
            return;
        }
        GlobalRichInfo price = carPriceInfo.carPrice;
        String approx = carPriceInfo.priceApprox;

        AutofitTextView priceTv = priceTextView.findViewById(R.id.new_estimate_price_text_tv);
        TextView textSymbolLeftView = priceTextView.findViewById(R.id.new_estimate_price_symbol_left);
        TextView textSymbolRightView = priceTextView.findViewById(R.id.new_estimate_price_symbol_right);

        // Index 0 means only the first span's size and color drive the whole row.
        int currentSize = price.getRichTextSize(0);
        if (currentSize == 0) {
            currentSize = 40;
        }

        String priceColor = price.getRichTextColor(0);

        currentSize = currentSize / 2;

        // Color.parseColor throws if the first span carries no valid color string.
        priceTv.setTextColor(Color.parseColor(priceColor));
        priceTv.setText(price.getContent());
        priceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, currentSize);
        // Capping the autofit maximum at the same size lets long prices shrink but never grow past
        // the computed size.
        priceTv.setMaxTextSize(TypedValue.COMPLEX_UNIT_SP, currentSize);

        String symbol = carPriceInfo.priceSymbol;
        // A position of 1 shows the symbol on the right and 0 on the left with the price
        // left-aligned; any other value leaves both symbol views as inflated.
        int fillPosition = carPriceInfo.getPriceSymbolPosition();

        textSymbolRightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, currentSize);
        textSymbolLeftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, currentSize);

        int color = Color.parseColor(priceColor);
        //有货币符号且priceType不为2时才显示符号
        if (!TextUtils.isEmpty(symbol) && !"2".equalsIgnoreCase(carPriceInfo.priceType)) {
            textSymbolRightView.setText(symbol);
            textSymbolLeftView.setText(symbol);
            textSymbolRightView.setTextColor(color);
            textSymbolLeftView.setTextColor(color);
            if (fillPosition == 1) {
                textSymbolRightView.setVisibility(View.VISIBLE);
                textSymbolLeftView.setVisibility(View.GONE);
            } else if (fillPosition == 0) {
                textSymbolRightView.setVisibility(View.GONE);
                textSymbolLeftView.setVisibility(View.VISIBLE);
                priceTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            }
            // Big cards override the symbol size with pixel dimensions: the big size when there is
            // no approx text, the small one when there is.
            if (viewType == 3) {
                if (TextUtils.isEmpty(approx)) {
                    textSymbolRightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourcesHelper.getDimensionPixelSize(mContext, R.dimen.new_estimate_symbol_size_big));
                    textSymbolLeftView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourcesHelper.getDimensionPixelSize(mContext, R.dimen.new_estimate_symbol_size_big));
                } else {
                    textSymbolRightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourcesHelper.getDimensionPixelSize(mContext, R.dimen.new_estimate_symbol_size_small));
                    textSymbolLeftView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourcesHelper.getDimensionPixelSize(mContext, R.dimen.new_estimate_symbol_size_small));
                }
            }
        } else {
            textSymbolRightView.setVisibility(View.GONE);
            textSymbolLeftView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the given list reference without copying it and leaves listType, config and icon
     * scaling unchanged.
     */
    public void setData(List<EstimateItemModel> itemList) {
        carList = itemList;
        updateHorizontalAnimationMinWidth();
        notifyDataSetChanged();
    }

    public void setData(List<EstimateItemModel> itemList, int listType, EstimateGlobalConfigModel configModel) {
        carList = itemList;
        this.listType = listType;
        this.globalConfigModel = configModel;
        // Scaling happens at most once per non-null config sequence, guarded by hasCal.
        if (globalConfigModel != null && globalConfigModel.uiConfig != null &&
                globalConfigModel.uiConfig.carScaleFactor > 0 && !hasCal) {
            width = (int) (width * globalConfigModel.uiConfig.carScaleFactor);
            height = (int) (height * globalConfigModel.uiConfig.carScaleFactor);
            marginRight = (int) (marginRight * globalConfigModel.uiConfig.carScaleFactor);
            hasCal = true;
        } else if (globalConfigModel == null) {
            hasCal = false;
            width = UIUtils.dip2pxInt(mContext, 120);
            height = UIUtils.dip2pxInt(mContext, 80);
            marginRight = UIUtils.dip2pxInt(mContext, -30);
        }
        updateHorizontalAnimationMinWidth();
        notifyDataSetChanged();
    }

    /**
     * Only stores the animation; its min card width is pushed on the next setData or view-holder
     * creation.
     */
    public void setHorizontalSelectAnimation(RecyclerView recyclerView,
                                             HorizontalSelectAnimation horizontalSelectAnimation) {
        mHorizontalSelectAnimation = horizontalSelectAnimation;
    }

    /**
     * When there are exactly two cards and the parent has been measured, each card gets at least
     * half the parent width minus 20 dp. For example, 1080 px at density 3 gives 540 - 42 - 18 =
     * 480 px. In every other case the normal width dimension is used.
     */
    private void updateHorizontalAnimationMinWidth() {
        int cardMinWidth = 0;
        if (carList != null && carList.size() == 2 && parentWidth > 0) {
            cardMinWidth = parentWidth / 2
                    - UiUtils.dip2px(mContext, 14)
                    - UiUtils.dip2px(mContext, 6);
        } else {
            cardMinWidth = ResourcesHelper.getDimensionPixelSize(mContext,
                    R.dimen.new_estimate_horizontal_normal_width);
        }
        if (mHorizontalSelectAnimation != null) {
            mHorizontalSelectAnimation.setMinCardWidth(cardMinWidth);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here; getItemViewType and onBindViewHolder would still
        // dereference it.
        return carList == null ? 0 : carList.size();
    }


    /**
     * Returns the live list held by the adapter, so changes to it affect binding without a notify
     * call.
     */
    public List<EstimateItemModel> getDataList() {
        return carList;
    }


    /**
     * The presenter is handed only to the operations view of selected type 3 cards during binding.
     */
    public void setPresenter(AbsEstimatePresenter presenter) {
        this.presenter = presenter;
    }
}
