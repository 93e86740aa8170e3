/*
 * Shows a list of sub-item descriptions, one inflated row per entry, each with a text and an
 * optional added price. setDate rebuilds every row from the given list on each call, and creatView
 * builds a single row, setting a light typeface on both of its texts.
 */
package com.didi.soda.customer.widget.goods;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.soda.customer.foundation.util.locale.LocalizationUtils;
import com.didi.soda.customer.service.CustomerServiceManager;
import com.didi.soda.customer.service.IToolsService;
import com.didi.soda.goods.repo.SelectSubItemState;
import com.quavaro.R;

import java.util.List;

public class GoodsMultiLevelContainerView extends LinearLayout {

    public GoodsMultiLevelContainerView(Context context) {
        super(context);
    }

    public GoodsMultiLevelContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsMultiLevelContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Old rows are removed first, so repeated calls replace rows instead of stacking them. Null
     * entries are skipped, an empty list leaves the container empty, and a null list throws at
     * size().
     */
    public void setDate(List<SelectSubItemState.MultiSubItemDesc> data) {
        removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            SelectSubItemState.MultiSubItemDesc desc = data.get(i);
            if (desc != null) {
                addView(creatView(desc));
            }
        }
    }

    private View creatView(SelectSubItemState.MultiSubItemDesc desc) {
        // Inflating with a null parent drops the row root's XML layout params; addView then gives
        // the row this layout's default params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.customer_widget_multi_level_item_view, null);
        TextView content = view.findViewById(R.id.customer_tv_all_subitem_content);
        TextView price = view.findViewById(R.id.customer_tv_all_subitem_price);
        CustomerServiceManager.getService(IToolsService.class).setTypeface(content, IToolsService.FontType.LIGHT);
        CustomerServiceManager.getService(IToolsService.class).setTypeface(price, IToolsService.FontType.LIGHT);
        content.setText(desc.desc);
        // A zero or negative price uses INVISIBLE, which keeps the price's layout space. A
        // positive price shows "+" followed by the amount formatted with its currency.
        if (desc.price <= 0) {
            price.setVisibility(INVISIBLE);
        } else {
            price.setVisibility(VISIBLE);
            price.setText("+" + LocalizationUtils.CurrencyUtils.getCurrency(desc.price, desc.currency));
        }
        return view;
    }
}
