/*
 * Binds a list of OperationPanelItemModel entries to a RecyclerView and picks one of three row
 * layouts from each item's id. Id 999 gets the cancel row, id 100 gets a row that hosts an
 * inflated child component, and every other id gets an icon-and-label cell. Rows pass clicks to
 * the presenter, and component rows need the presenter to inflate their content, so setPresenter
 * has to come before binding. Components created for rows are collected in a set, so that onRemove
 * can hand each one back to the presenter.
 */
package com.didiglobal.vamos.comp.operationpanel.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.core.IComponent;
import com.didi.component.core.IView;
import com.didi.sdk.util.ResourcesHelper;
import com.didiglobal.vamos.comp.operationpanel.AbsOperationPanelPresenter;
import com.didiglobal.vamos.comp.operationpanel.OperationPanelItemModel;
import com.quavaro.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OperationPanelAdapter extends RecyclerView.Adapter {
    /**
     * Holds the list handed to setData itself, with no copy, so edits made through getData()
     * change the caller's list and show after the next notify.
     */
    private List<OperationPanelItemModel> mData;
    private Context mContext;
    private AbsOperationPanelPresenter mPresenter;
    private Set<IComponent> mComponents = new HashSet<IComponent>();

    private static final int TYPE_COMMON = 1;
    private static final int TYPE_CANCEL = 2;
    private static final int TYPE_COMPONENT = 3; // 封装componentview


    public OperationPanelAdapter(Context ctx) {
        mContext = ctx;
    }

    public List<OperationPanelItemModel> getData() {
        return mData;
    }

    public void setData(List<OperationPanelItemModel> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setPresenter(AbsOperationPanelPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * The id alone decides the row type, and cancel is checked first. For example, id 999 gives
     * TYPE_CANCEL, id 100 gives TYPE_COMPONENT, and id 3 gives TYPE_COMMON.
     */
    @Override
    public int getItemViewType(int p) {
        if (mData.get(p).id == 999) {
            return TYPE_CANCEL;
        } else if (mData.get(p).id == 100) {
            return TYPE_COMPONENT;
        }

        return TYPE_COMMON;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int type) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (type) {
            case TYPE_COMMON:
                viewHolder = new OperationPanelCommonVH(vg);
                break;
            case TYPE_CANCEL:
                viewHolder = new OperationPanelCancelVH(vg);
                break;
            case TYPE_COMPONENT:
                viewHolder = new OperationComponentViewVH(vg);
                break;
            // An unknown view type falls back to the common cell, so a holder is always returned.
            default:
                viewHolder = new OperationPanelCommonVH(vg);
                break;
        }

        return viewHolder;
    }

    /**
     * Every holder built in onCreateViewHolder extends OperationPanelBaseVH, so this cast holds
     * for all rows.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((OperationPanelBaseVH) vh).bindData(mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        // Reports zero before any data is set, so the RecyclerView never asks for a type or
        // binding against a null list.
        return mData != null ? mData.size() : 0;
    }

    private class OperationPanelBaseVH extends RecyclerView.ViewHolder {
        public OperationPanelBaseVH(View itemView) {
            super(itemView);
        }

        /**
         * The model is captured for each bind, so a recycled row reports the item it currently
         * shows. The click is first recorded by AutoTrackHelper and then passed on only if a
         * presenter is set.
         */
        public void bindData(final OperationPanelItemModel model, int pos) {
            itemView.setEnabled(model.enable);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackHelper.trackViewOnClick(v);
                    if (mPresenter != null) {
                        mPresenter.onOperationPanelItemClicked(model);
                    }

                }
            });
        }
    }

    public class OperationPanelCommonVH extends OperationPanelBaseVH {
        private TextView mNameView;
        public ImageView mIconView;

        public OperationPanelCommonVH(ViewGroup vg) {
            super(LayoutInflater.from(vg.getContext()).inflate(R.layout.global_vamos_operation_panel_item_new_common, vg, false));
            mNameView = itemView.findViewById(R.id.tv_operationpanel_item_name);
            mIconView = itemView.findViewById(R.id.iv_operationpanel_item_icon);
        }

        @Override
        public void bindData(OperationPanelItemModel model, int pos) {
            super.bindData(model, pos);

            // A non-empty operationName wins over operationNameId. If neither is set, the label
            // keeps whatever text the recycled view last showed.
            if (!TextUtils.isEmpty(model.operationName)) {
                mNameView.setText(model.operationName);
            } else if (model.operationNameId != 0) {
                mNameView.setText(model.operationNameId);
            }

            // A zero topIcon leaves the current drawable in place.
            if (model.topIcon != 0) {
                mIconView.setImageDrawable(mContext.getResources().getDrawable(model.topIcon));
            }

            // Runs after the text is set, so the content description is built from the label that
            // was just bound.
            setButtonContentDesc(mNameView);
        }
    }

    private class OperationPanelCancelVH extends OperationPanelBaseVH {
        private TextView mNameView;

        public OperationPanelCancelVH(ViewGroup vg) {
            super(LayoutInflater.from(vg.getContext()).inflate(R.layout.global_vamos_operation_panel_item_cancel, vg, false));
            mNameView = itemView.findViewById(R.id.global_operation_cancel_btn);
            // The layout's text colour is replaced only when a presenter exists and reports that
            // standout colour is not supported. With no presenter, the layout colour stays.
            if (mPresenter == null ? false : !mPresenter.supportStandoutColor()) {
                mNameView.setTextColor(mContext.getResources().getColor(R.color.global_operation_item_text_color));
            }

            // This runs once, when the holder is created. If the cancel row is the only item at
            // that moment, its divider is hidden.
            if (getItemCount() == 1) {
                itemView.findViewById(R.id.global_operation_divider).setVisibility(View.GONE);
            }
        }

        @Override
        public void bindData(OperationPanelItemModel model, int pos) {
            super.bindData(model, pos);

            if (!TextUtils.isEmpty(model.operationName)) {
                mNameView.setText(model.operationName);
            } else if (model.operationNameId != 0) {
                mNameView.setText(model.operationNameId);
            }
        }
    }

    private class OperationComponentViewVH extends OperationPanelBaseVH {
        IView cView;
        View componentView;

        public OperationComponentViewVH(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.global_vamos_operation_panel_item_component_view, parent, false));
        }

        /**
         * The component is inflated only on this holder's first successful bind, and later binds
         * keep the same component view. super.bindData is not called, so component rows get no
         * click listener or enabled state from the base holder.
         */
        @Override
        public void bindData(OperationPanelItemModel model, int pos) {
            if (componentView == null) {
                ViewGroup vg = (ViewGroup) itemView;
                Bundle bundle = new Bundle();
                bundle.putBoolean("use_detail", false);
                bundle.putBoolean("in_operation_panel", true);
                IComponent component = mPresenter.inflateComponent(model.componentType, vg, bundle);
                // The placeholder content is cleared before the component's view is added. If
                // inflation returns null, the row stays empty and componentView stays null, so the
                // next bind tries again.
                vg.removeAllViews();
                if (component != null) {
                    mComponents.add(component);
                    cView = component.getView();
                    componentView = cView.getView();
                    vg.addView(componentView);
                }
            }
        }
    }

    /**
     * Hands each component that component rows inflated back to the presenter for removal. A
     * presenter must be set whenever the set is not empty.
     */
    public void onRemove() {
        for (IComponent component : mComponents) {
            mPresenter.removeComponent(component);
        }
    }

    public void addItem(OperationPanelItemModel model, int pos) {
    }

    public void removeItem(OperationPanelItemModel model) {
    }

    public void updateItem(OperationPanelItemModel el) {
    }

    /**
     * Fills the contentdesc_button string with the label text and sets the result on both the
     * label and its parent row. This way the whole cell carries the same accessibility
     * description.
     */
    private void setButtonContentDesc(TextView mNameView) {
        if (mNameView != null && mNameView.getText() != null) {
            String contentDesc = ResourcesHelper.getString(mNameView.getContext(), R.string.contentdesc_button, mNameView.getText().toString());
            mNameView.setContentDescription(contentDesc);
            if (mNameView.getParent() != null) {
                ((View) mNameView.getParent()).setContentDescription(contentDesc);
            }
        }
    }
}
