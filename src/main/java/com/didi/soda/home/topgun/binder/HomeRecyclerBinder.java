/*
 * Draws an item from a server template: create makes an empty vertical container, and bind clears
 * it and walks the model's widget tree. Each visible node whose widget the factory knows becomes a
 * view, and all views go into that one container in depth-first order, parent before children. The
 * scope context given to the constructor is passed to every widget made.
 */
package com.didi.soda.home.topgun.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didi.app.nova.skeleton.ScopeContext;
import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.app.nova.support.view.recyclerview.decorator.ItemDecorator;
import com.didi.soda.blocks.model.ComponentModel;
import com.didi.soda.blocks.model.WidgetNodeModel;
import com.didi.soda.blocks.widget.BlocksWidgetFactory;
import com.didi.soda.blocks.widget.Buildable;

/**
 * Draws a list item that a server template describes: each visible node of the bound widget tree
 * whose widget is known is made, bound to its props and stacked in the item.
 */
public class HomeRecyclerBinder extends ItemBinder<ComponentModel, HomeRecyclerBinder.ViewHolder> {
    private final ScopeContext mScopeContext;

    public HomeRecyclerBinder(ScopeContext scopeContext, ItemDecorator itemDecorator) {
        super(itemDecorator);
        mScopeContext = scopeContext;
    }

    @Override
    public ViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout container = new LinearLayout(parent.getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        // Full width and content height, so the item grows with the widgets stacked in it.
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(container);
    }

    @Override
    public void bind(ViewHolder holder, ComponentModel model) {
        holder.setItem(model);
        LinearLayout container = (LinearLayout) holder.itemView;
        // Holders are reused, so the widgets of the previous model are removed before the new ones
        // are added.
        container.removeAllViews();
        if (model.getWidgetNodeModel() != null) {
            render(container, model.getWidgetNodeModel());
        }
    }

    private void render(LinearLayout container, WidgetNodeModel node) {
        // An invisible node returns before its children, so its whole subtree is skipped.
        if (node.visibility != View.VISIBLE) {
            return;
        }
        Buildable widget = BlocksWidgetFactory.create(container.getContext(), node.name);
        // An unknown widget name gives no view for this node, but its children are still drawn.
        if (widget != null) {
            if (mScopeContext != null) {
                widget.setScopeContext(mScopeContext);
            }
            // The widget gets its node before it is asked whether to show and before it is bound.
            widget.setWidgetNode(node);
            // A widget that declines to show is neither bound nor added, yet its children still
            // render below.
            if (widget.shouldShow(node.props)) {
                widget.bindProps(node.props);
                container.addView(widget.getView());
            }
        }
        if (node.children != null) {
            for (WidgetNodeModel child : node.children) {
                // Children are added to the same container, not nested. A root A with children B
                // and C yields A, B, C, stacked in that order.
                render(container, child);
            }
        }
    }

    @Override
    public Class<ComponentModel> bindDataType() {
        return ComponentModel.class;
    }

    /** The item that holds the template's widgets. */
    public static class ViewHolder extends ItemViewHolder<ComponentModel> {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
