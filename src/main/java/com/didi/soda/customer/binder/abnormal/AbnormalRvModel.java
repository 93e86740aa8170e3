/*
 * Holds the data for one abnormal-state row: the view model AbnormalViewBinder shows and the
 * height it gives the row.
 */
package com.didi.soda.customer.binder.abnormal;

import com.didi.app.nova.support.view.recyclerview.binder.RecyclerModel;
import com.didi.soda.customer.widget.abnormal.AbnormalViewModel;

public class AbnormalRvModel implements RecyclerModel {

    /**
     * Copied straight into the row layout's height in bind; left unset it stays 0.
     */
    public int mHeight;
    private AbnormalViewModel mAbnormalViewModel;

    public AbnormalViewModel getAbnormalVm() {
        return this.mAbnormalViewModel;
    }

    public void setAbnormalVm(AbnormalViewModel abnormalVm) {
        this.mAbnormalViewModel = abnormalVm;
    }

}
