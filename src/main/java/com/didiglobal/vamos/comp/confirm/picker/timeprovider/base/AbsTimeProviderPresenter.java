/*
 * Drives a time-picking panel. When it is added with a bundle, it reads an alternate subtitle and
 * a target code, shows the close button instead of back, and picks the confirm label from the
 * target. onReTry and onClickNext do nothing here and are left for subclasses. Closing or pressing
 * back publishes the picker-done event with false.
 */
package com.didiglobal.vamos.comp.confirm.picker.timeprovider.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.didi.component.core.IPresenter;
import com.didi.oasis.utils.TextUtil;
import com.quavaro.R;

public abstract class AbsTimeProviderPresenter<V extends ITimeProviderView> extends IPresenter<V> {

    /**
     * Target code from the bundle. It picks the confirm label and the tracking source id.
     */
    protected int target;
    protected String mOtherTitle;

    public AbsTimeProviderPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        if (null != bundle) {
            mOtherTitle = bundle.getString("params_time_sub_title");
            // Defaults to 1 when the key is missing, which gives the "next step" label.
            target = bundle.getInt("params_confirm_picker_target", 1);
            setTitleLeftBtn(false);
            setConfirmBtnText();
        }
    }

    protected void setTitleLeftBtn(boolean needBack) {
        mView.setTitleLeftBtn(needBack);
    }

    protected void setConfirmBtnText() {
        // Target 1 gets the next-step text; any other target gets the confirmation text.
        mView.setConfirmBtnText(1 == target
                ? TextUtil.getString(R.string.Global_Rider_Oasis_before_boarding0112_driver_1_GlobalRider_Next_step_FpRl)
                :  TextUtil.getString(R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_Confirmation_myll));
    }

    public void onReTry() {
    }

    public void onClickNext() {
    }

    public void onClose() {
        doPublish("vas_event_time_picker_done", false);
    }

    /**
     * Examples: target 11 maps to 2, target 12 maps to 3, and unknown targets map to 0.
     */
    public int getSourceId() {
       switch (target) {
           case 1:
               return 1;
           case 11:
               return 2;
           case 12:
               return 3;
           default:
               return 0;
       }
    }

    public void setSubTitle(final String subTitle) {
        if (TextUtils.isEmpty(mOtherTitle)) {
            mView.setSubTitle(subTitle);
        } else {
            mView.setSubTitle(mOtherTitle);
            // show the other title for a while, then fall back to the given subtitle
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Clearing the alternate subtitle makes later calls show their own text at
                    // once.
                    mOtherTitle = null;
                    mView.setSubTitle(subTitle);
                }
            }, 5 * 1000);
        }
    }

    @Override
    protected boolean onBackPressed(BackType type) {
        // Returning true consumes the back press after it is handled as a close.
        onClose();
        return true;
    }

}
