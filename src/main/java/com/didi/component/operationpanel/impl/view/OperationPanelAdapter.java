/*
 * Maps each panel item to one of three holder types and binds it, sending every click to the
 * presenter's onOperationPanelItemClicked, which drops null and disabled items. Component cells
 * ask the presenter to build their component and record it in mComponents. onRemove later hands
 * each recorded component back to the presenter for removal. The presenter should be set before
 * holders are created and bound, because the cancel row reads it for its colour, clicks go through
 * it, and component cells build nothing without it.
 */
package com.didi.component.operationpanel.impl.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.core.IComponent;
import com.didi.component.operationpanel.AbsOperationPanelPresenter;
import com.didi.component.operationpanel.OperationPanelItemModel;
import com.quavaro.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Grid adapter of the ride operation panel. An item with a component type (the split fare card)
 * hosts that component; in the new card layout cancel (512) is a full-width row; any other item
 * is an icon-and-name cell. Disabled items do not take clicks.
 */
public class OperationPanelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types. getItemViewType tests the component type before the cancel id, so the component
     * type takes precedence.
     */
    private static final int TYPE_COMMON = 1;
    private static final int TYPE_CANCEL = 2;
    private static final int TYPE_COMPONENT = 3;

    private final Context mContext;
    private final boolean mUseNewUI;
    private List<OperationPanelItemModel> mData;
    private AbsOperationPanelPresenter mPresenter;
    /**
     * Components built by the cells, kept so onRemove can release every one of them.
     */
    private final Set<IComponent> mComponents = new HashSet<>();

    public OperationPanelAdapter(Context context, boolean useNewUI) {
        mContext = context;
        mUseNewUI = useNewUI;
    }

    public List<OperationPanelItemModel> getData() {
        return mData;
    }

    /** Keeps the list itself; the view later edits it in place and notifies again. */
    public void setData(List<OperationPanelItemModel> data) {
        mData = data;
        // Rebinds every position. Component cells that already hold a component keep it, since
        // their bind returns early.
        notifyDataSetChanged();
    }

    public void setPresenter(AbsOperationPanelPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public int getItemViewType(int position) {
        // getItemCount is 0 while mData is null, so this is only called with a non-null list.
        OperationPanelItemModel model = mData.get(position);
        // An item with a component type is hosted as a component even if its id is 512.
        if (!TextUtils.isEmpty(model.componentType)) {
            return TYPE_COMPONENT;
        }
        // In the old layout cancel is drawn as an ordinary icon-and-name cell.
        if (mUseNewUI && model.id == 512) {
            return TYPE_CANCEL;
        }
        return TYPE_COMMON;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        if (type == TYPE_COMPONENT) {
            return new OperationPanelComponentVH(parent);
        }
        if (type == TYPE_CANCEL) {
            return new OperationPanelCancelVH(parent);
        }
        return new OperationPanelCommonVH(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((OperationPanelBaseVH) holder).bindData(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    public void onRemove() {
        // Components are recorded only when a presenter was present at bind time. Clearing the set
        // afterwards makes a second call do nothing.
        for (IComponent component : mComponents) {
            mPresenter.removeComponent(component);
        }
        mComponents.clear();
    }

    private static void bindName(TextView nameView, OperationPanelItemModel model) {
        // A literal name takes precedence over the resource id. For example, operationName "Help"
        // with subtitle "Pending" shows "Help\nPending" on two lines.
        if (!TextUtils.isEmpty(model.operationName)) {
            nameView.setText(model.operationName);
        } else if (model.operationNameId != 0) {
            nameView.setText(model.operationNameId);
        }
        if (!TextUtils.isEmpty(model.subtitle)) {
            nameView.append("\n" + model.subtitle);
        }
    }

    private class OperationPanelBaseVH extends RecyclerView.ViewHolder {
        OperationPanelBaseVH(View itemView) {
            super(itemView);
        }

        void bindData(final OperationPanelItemModel model) {
            // The click listener is installed whatever the enable flag is. The presenter checks
            // enable again before anything reaches the subclass.
            itemView.setEnabled(model.enable);
            // A new listener on each bind captures the current model, so a recycled holder reports
            // the item it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPresenter != null) {
                        mPresenter.onOperationPanelItemClicked(model);
                    }
                }
            });
        }
    }

    public class OperationPanelCommonVH extends OperationPanelBaseVH {
        private final TextView mNameView;
        public final ImageView mIconView;

        OperationPanelCommonVH(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.global_vamos_operation_panel_item_new_common, parent, false));
            mNameView = itemView.findViewById(R.id.tv_operationpanel_item_name);
            mIconView = itemView.findViewById(R.id.iv_operationpanel_item_icon);
        }

        @Override
        void bindData(OperationPanelItemModel model) {
            super.bindData(model);
            bindName(mNameView, model);
            // A topIcon of 0 clears the image, so a recycled cell does not keep the previous
            // item's icon.
            mIconView.setImageDrawable(model.topIcon != 0 ? mContext.getResources().getDrawable(model.topIcon) : null);
        }
    }

    private class OperationPanelCancelVH extends OperationPanelBaseVH {
        private final TextView mNameView;

        OperationPanelCancelVH(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.global_vamos_operation_panel_item_cancel, parent, false));
            mNameView = itemView.findViewById(R.id.global_operation_cancel_btn);
            // Read once when the row is created. The colour follows whatever presenter is set at
            // that moment, and a null presenter keeps the layout's colour.
            if (mPresenter != null && !mPresenter.supportStandoutColor()) {
                mNameView.setTextColor(mContext.getResources().getColor(R.color.global_operation_item_text_color));
            }
        }

        @Override
        void bindData(OperationPanelItemModel model) {
            super.bindData(model);
            bindName(mNameView, model);
        }
    }

    private class OperationPanelComponentVH extends OperationPanelBaseVH {
        private View mComponentView;

        OperationPanelComponentVH(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.global_vamos_operation_panel_item_component_view, parent, false));
        }

        @Override
        void bindData(OperationPanelItemModel model) {
            // The component is built on the first bind only.
            if (mComponentView != null || mPresenter == null) {
                return;
            }
            ViewGroup cell = (ViewGroup) itemView;
            Bundle bundle = new Bundle();
            bundle.putBoolean("in_operation_panel", true);
            // Returns null when there is no component creator or the component has no view; the
            // cell is passed as the component's parent.
            IComponent component = mPresenter.inflateComponent(model.componentType, cell, bundle);
            // Clears the cell's inflated layout content. When the component is null the cell stays
            // empty and mComponentView stays null, so the next bind retries.
            cell.removeAllViews();
            if (component != null) {
                // Recorded so onRemove can later return it to the presenter.
                mComponents.add(component);
                mComponentView = component.getView().getView();
                cell.addView(mComponentView);
            }
        }
    }
}
