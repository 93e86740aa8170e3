/*
 * Binds AbnormalRvModel rows in a RecyclerView. create inflates the row layout and wraps it in a
 * ViewHolder that looks up the AbnormalView and its surrounding RelativeLayout once. bind then
 * shows the model's view model in that view and resizes the layout to the model's height.
 */
package com.didi.soda.customer.binder.abnormal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.StaggerItemViewHolder;
import com.didi.soda.customer.widget.abnormal.AbnormalView;
import com.quavaro.R;

public class AbnormalViewBinder extends ItemBinder<AbnormalRvModel, AbnormalViewBinder.ViewHolder> {


    class ViewHolder extends StaggerItemViewHolder<AbnormalRvModel> {

        AbnormalView mAbnormalView;
        RelativeLayout mAbnormalLayout;

        ViewHolder(View view) {
            super(view);
            mAbnormalView = (AbnormalView) findViewById(R.id.customer_custom_abnormal);
            mAbnormalLayout = (RelativeLayout) findViewById(R.id.customer_abnormal_layout);
        }

        @Override
        protected boolean useStaggerLayout() {
            // Defers to the outer binder, so a subclass that overrides isStaggerLayout changes
            // every holder it creates.
            return AbnormalViewBinder.this.isStaggerLayout();
        }

    }

    @Override
    public ViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.binder_abnormal_layout, parent, false));
    }

    /**
     * False here, so rows use the non-stagger layout unless a subclass overrides this.
     */
    public boolean isStaggerLayout() {
        return false;
    }

    @Override
    public void bind(ViewHolder holder, AbnormalRvModel model) {
        holder.mAbnormalView.show(model.getAbnormalVm());

        // The cast only works if the RecyclerView is the layout's parent. Setting the params back
        // after changing the height applies the new value, and the model's mHeight replaces
        // whatever height the XML gave.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.mAbnormalLayout.getLayoutParams();
        layoutParams.height = model.mHeight;
        holder.mAbnormalLayout.setLayoutParams(layoutParams);
    }

    @Override
    public Class<AbnormalRvModel> bindDataType() {
        return AbnormalRvModel.class;
    }

}
