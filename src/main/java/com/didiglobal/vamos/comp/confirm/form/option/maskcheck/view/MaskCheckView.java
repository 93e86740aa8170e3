/*
 * Inflates the mask-check layout and exposes its checkbox and label to the presenter. User taps go
 * through the checkbox listener, which records the choice in FormStore and then reuses setCheck to
 * apply the matching label color. Presenter calls to setCheck reach the same listener whenever
 * they change the state, so the store and the box stay in step.
 */
package com.didiglobal.vamos.comp.confirm.form.option.maskcheck.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.core.ComponentParams;
import com.didiglobal.oasis.business.confirm.FormStore;
import com.didiglobal.vamos.comp.confirm.form.option.maskcheck.presenter.AbsMaskCheckPresenter;
import com.quavaro.R;

public class MaskCheckView implements IMaskCheckView {
    private Context mContext;
    private AbsMaskCheckPresenter mPresenter;
    /**
     * Root of the inflated layout, and the view that setVisibility acts on.
     */
    private final View mView;
    private LinearLayout mRootView;
    private final CheckBox mCheckBox;
    private final TextView mTextView;


    public MaskCheckView(ComponentParams params, ViewGroup parent) {
        mContext = params.bizCtx.getContext();
        // Inflated with attachToRoot false, so the view is returned unattached and parent only
        // supplies layout params.
        mView = LayoutInflater.from(mContext).inflate(R.layout.vas_form_option_mask_check_layout, parent, false);
        mRootView = mView.findViewById(R.id.mask_check_ll);
        mCheckBox = mView.findViewById(R.id.mask_check_cb);
        mTextView = mView.findViewById(R.id.mask_check_tv);
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AutoTrackHelper.trackViewOnClick(buttonView, isChecked);
                if (isChecked) {
                    FormStore.getInstance().setIsPromiseMask(true);
                } else {
                    FormStore.getInstance().setIsPromiseMask(false);
                }
                // Applying the same state again does not fire this listener a second time, because
                // CompoundButton ignores unchanged values. The call is made here for the label
                // color.
                setCheck(isChecked);
            }
        });
    }

    @Override
    public void setText(String text) {
        // Null or empty text is ignored, which keeps the current label.
        if (mTextView != null && !TextUtils.isEmpty(text)) {
            mTextView.setText(text);
        }
    }

    @Override
    public void setTextColor(int color) {
        if (mTextView != null) {
            mTextView.setTextColor(color);
        }
    }

    @Override
    public boolean isChecked() {
        // Reports unchecked if the checkbox was not found in the layout.
        if (mCheckBox != null) {
            return mCheckBox.isChecked();
        }
        return false;
    }

    @Override
    public void setCheck(boolean isCheck) {
        if (mCheckBox != null) {
            mCheckBox.setChecked(isCheck);
            // The checked and unchecked states each use a fixed ARGB label color.
            if (isCheck){
                setTextColor(Color.parseColor("#FFFF8040"));
            }else {
                setTextColor(Color.parseColor("#FF767676"));
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (mView != null) {
            mView.setVisibility(visibility);
        }
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void setPresenter(AbsMaskCheckPresenter presenter) {
        this.mPresenter = presenter;
    }
}
