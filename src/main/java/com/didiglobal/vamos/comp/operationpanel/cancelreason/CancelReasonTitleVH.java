/*
 * Shows the title row of the cancel-reason list. The constructor inflates the row without
 * attaching it to the parent and caches its two text views, and setData copies the title and
 * context text into them.
 */
package com.didiglobal.vamos.comp.operationpanel.cancelreason;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didiglobal.vamos.comp.operationpanel.cancelreason.model.CancelReasonInfo;
import com.quavaro.R;

public class CancelReasonTitleVH extends CancelReasonBaseVH<CancelReasonInfo> {

    public TextView tv_cancel_reason_title;
    public TextView tv_cancel_reason_tips;

    public CancelReasonTitleVH(View parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_cancel_reason_title,
                (ViewGroup) parent, false));
        tv_cancel_reason_title = itemView.findViewById(R.id.tv_cancel_reason_title);
        tv_cancel_reason_tips = itemView.findViewById(R.id.tv_cancel_reason_tips);
    }

    @Override
    public void setData(CancelReasonInfo cel) {
        // If the item, its title or its context is null, neither view is set, so a recycled row
        // keeps the text it last showed.
        if (cel == null || cel.title == null || cel.context == null) {return;}
        tv_cancel_reason_title.setText(cel.title);
        tv_cancel_reason_tips.setText(cel.context);
    }
}
