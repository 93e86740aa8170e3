package com.didiglobal.vamos.matchlist.view.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.global.globalgenerickit.callback.GGKBtnTextAndCallback;
import com.didi.global.globalgenerickit.drawer.GGKAbsDrawer;
import com.didi.global.globalgenerickit.drawer.templatemodel.GGKDrawerModel1;
import com.didiglobal.vamos.matchlist.model.VasTripOrderInfo;
import com.quavaro.R;

/**
 * The driver's "my trip" drawer on the match list: the published trip's departure time, from and
 * to, and its price, closed by its button.
 */
public class VasOrderInfoDrawer extends GGKAbsDrawer {

    public VasOrderInfoDrawer(Context context, VasTripOrderInfo tripInfo) {
        super(context, model(context, tripInfo));
    }

    private static GGKDrawerModel1 model(Context context, VasTripOrderInfo tripInfo) {
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        if (tripInfo != null) {
            addRow(rows, tripInfo.getDepartureTimeDisplay());
            addRow(rows, tripInfo.getStartAddress());
            addRow(rows, tripInfo.getEndAddress());
            addRow(rows, tripInfo.getAmount());
        }
        GGKDrawerModel1 model = new GGKDrawerModel1(context.getString(R.string.Global_Rider_Oasis_before_boarding0112_driver_choose_GlobalRider_Trip_wyDC),
                // Without an action of its own, the button closes the drawer.
                new GGKBtnTextAndCallback(context.getString(R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_know_AZNe), null));
        model.setExtendedUpView(rows);
        return model;
    }

    private static void addRow(LinearLayout rows, String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        TextView row = new TextView(rows.getContext());
        row.setText(text);
        rows.addView(row);
    }
}
