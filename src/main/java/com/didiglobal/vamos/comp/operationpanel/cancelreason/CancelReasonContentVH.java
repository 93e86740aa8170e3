/*
 * Row holder that shows a reason's text and, on tap, passes the reason's id to the IsubmitReason
 * callback.
 */
package com.didiglobal.vamos.comp.operationpanel.cancelreason;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didiglobal.oasis.common.utils.DebounceClickListener;
import com.didiglobal.vamos.comp.operationpanel.cancelreason.model.CRListModel;
import com.quavaro.R;

public class CancelReasonContentVH extends CancelReasonBaseVH<CRListModel>{

    public TextView tv_cancel_reason_content;
    private IsubmitReason submitreason;

    public void setSubmitreason(IsubmitReason submitreason) {
        this.submitreason = submitreason;
    }

    interface IsubmitReason{
        void submit(String reasonId);
    }

    /**
     * The given view is used only as the inflation parent, so it must be a ViewGroup.
     * this.itemView is the newly inflated row.
     */
    public CancelReasonContentVH(View itemView) {
        super(LayoutInflater.from(itemView.getContext()).inflate(R.layout.vh_cancel_reason_content, (ViewGroup)itemView, false));
        tv_cancel_reason_content = (TextView) this.itemView.findViewById(R.id.tv_cancel_reason_content);
    }
    @Override
    public void setData(final CRListModel crListModel) {
        // A null model or text returns before the text and click handler are bound.
        if(crListModel == null || crListModel.text == null){
            return;
        }
        tv_cancel_reason_content.setText(crListModel.text);
        // setSubmitreason must be called before a tap, because the handler calls submitreason
        // directly. The tap goes through DebounceClickListener with 1000L.
        itemView.setOnClickListener(new DebounceClickListener(1000L, new Runnable() {
            @Override
            public void run() {
               submitreason.submit(crListModel.id);
            }
        }));
    }
}
