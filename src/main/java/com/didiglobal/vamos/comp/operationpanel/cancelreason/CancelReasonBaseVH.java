/*
 * Abstract RecyclerView holder for cancel-reason rows; subclasses bind an item of type T through
 * setData.
 */
package com.didiglobal.vamos.comp.operationpanel.cancelreason;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CancelReasonBaseVH<T> extends RecyclerView.ViewHolder {
    public CancelReasonBaseVH(View itemView) {
        super(itemView);
    }
    public abstract void setData(T data);
}
