/*
 * Caches the child views of one form-options list row, so a RecyclerView adapter can bind data
 * without looking up views again. The constructor resolves each view by resource id once, when the
 * holder is created.
 */
package com.didi.component.formoptions.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.sdk.view.picker.NumberPickerView;
import com.quavaro.R;

public class FormOptionsHolder extends RecyclerView.ViewHolder {
    public RelativeLayout mLayout;
    public ImageView mTitleIcon;
    public ImageView mContentIcon;
    public TextView mTitle;
    public TextView mContent;
    public NumberPickerView mPicker;
    public TextView mConfirmBtn;
    public ImageView mArrow;

    /**
     * Each lookup is cast to the widget type the row expects. If the inflated layout lacks an id,
     * that field stays null. If the id belongs to a different widget type, the cast throws
     * ClassCastException here.
     */
    public FormOptionsHolder(View itemView) {
        super(itemView);
        mLayout = (RelativeLayout) itemView.findViewById(R.id.global_form_options_item_layout);
        mTitleIcon = (ImageView) itemView.findViewById(R.id.title_icon);
        mContentIcon = (ImageView) itemView.findViewById(R.id.content_icon);
        mTitle = (TextView) itemView.findViewById(R.id.title);
        mContent = (TextView) itemView.findViewById(R.id.content);
        mPicker = (NumberPickerView) itemView.findViewById(R.id.picker);
        mConfirmBtn = (TextView) itemView.findViewById(R.id.confirm_btn);
        mArrow = (ImageView) itemView.findViewById(R.id.arrow);
    }
}
