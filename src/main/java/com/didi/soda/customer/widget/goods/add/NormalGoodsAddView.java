/*
 * Provides an add button with a fixed look that turns on or off according to a goods item's sale
 * state. init sets the centring, 30dp height, 84dp minimum width, 14dp medium text, label and
 * background once, at construction. After that, updateViewModel changes only the enabled flag and
 * the text colour. NormalGoodsAddViewModel.newInstance copies the state out of a
 * BusinessGoodsItemRvModel.
 */
package com.didi.soda.customer.widget.goods.add;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.didi.app.nova.support.util.DisplayUtils;
import com.didi.soda.business.model.BusinessGoodsItemRvModel;
import com.didi.soda.customer.foundation.skin.SkinUtil;
import com.didi.soda.customer.service.CustomerServiceManager;
import com.didi.soda.customer.service.IToolsService;
import com.didi.soda.customer.widget.support.CustomerAppCompatTextView;
import com.didi.soda.goods.contract.GoodsItemState;
import com.quavaro.R;

public class NormalGoodsAddView extends CustomerAppCompatTextView implements IGoodsAddView<NormalGoodsAddView.NormalGoodsAddViewModel> {

    public NormalGoodsAddView(Context context) {
        super(context);
        init();
    }

    public NormalGoodsAddView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NormalGoodsAddView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void updateViewModel(NormalGoodsAddViewModel model) {
        // Only FOR_SALE enables the button, and every other state, including a null state,
        // disables it and greys the text. A null model throws here.
        if (model.goodsItemState == GoodsItemState.FOR_SALE) {
            setEnabled(true);
            // Reads the brand colour on each update, so the text uses whatever skin colour
            // SkinUtil returns at that moment.
            setTextColor(SkinUtil.getBrandPrimaryColor());
        } else {
            setEnabled(false);
            setTextColor(getContext().getResources().getColor(R.color.rf_color_gery_3_60_999999));
        }
    }

    @Override
    public AddType getAddType() {
        // Reports NORMAL whatever the current model is.
        return AddType.NORMAL;
    }

    private void init() {
        setGravity(Gravity.CENTER);
        // Fixes the height at 30dp, which is about 90px at density 3, while the width can grow
        // past 84dp with the text.
        setHeight(DisplayUtils.dip2px(getContext(), 30));
        setMinWidth(DisplayUtils.dip2px(getContext(), 84));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        CustomerServiceManager.getService(IToolsService.class).setTypeface(this, IToolsService.FontType.MEDIUM);
        setText(getContext().getResources().getString(R.string.customer_global_add));
        setBackgroundResource(R.drawable.customer_skin_shape_bg_business_goods_item_add);
    }

    public static class NormalGoodsAddViewModel implements IGoodsAddViewModel {
        GoodsItemState goodsItemState;

        public static NormalGoodsAddViewModel newInstance(BusinessGoodsItemRvModel model) {
            NormalGoodsAddViewModel showBuyGiftViewModel = new NormalGoodsAddViewModel();
            // Throws if mGoodsAmountModel is null.
            showBuyGiftViewModel.goodsItemState = model.mGoodsAmountModel.mGoodsItemState;
            return showBuyGiftViewModel;
        }
    }
}
