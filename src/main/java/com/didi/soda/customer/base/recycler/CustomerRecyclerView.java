package com.didi.soda.customer.base.recycler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.app.nova.support.view.recyclerview.adapter.NovaRecyclerAdapter;
import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.view.INovaRecyclerView;
import com.didi.app.nova.support.view.recyclerview.view.layoutmanager.INovaLayoutManager;
import com.didi.app.nova.support.view.recyclerview.view.layoutmanager.NovaLinearLayoutManager;
import com.didi.soda.customer.component.feed.base.FooterViewIView;
import com.didi.soda.customer.base.ICustomerView;

/**
 * View of a food-delivery component that is a list: it names its list view and registers the
 * binders of its items; its presenter fills the items.
 */
@SuppressWarnings("rawtypes")
public abstract class CustomerRecyclerView<P extends CustomerRecyclerPresenter> extends ICustomerView<P> {
    private NovaRecyclerAdapter mAdapter;

    protected abstract INovaRecyclerView generateNovaRecyclerView();

    protected abstract void initItemBinders();

    @Override
    protected void onCreate() {
        super.onCreate();
        setupNovaRecyclerView(generateNovaRecyclerView());
        initItemBinders();
    }

    /** The list's layout; a vertical list by default. */
    protected INovaLayoutManager generateNovaLayoutManager() {
        return new NovaLinearLayoutManager(getContext());
    }

    /** How the list's footer is drawn. */
    public FooterViewIView.Mode footerViewMode() {
        return FooterViewIView.Mode.NORMAL;
    }

    /** Gives the list its layout and the adapter that the binders draw through. */
    public void setupNovaRecyclerView(INovaRecyclerView novaRecyclerView) {
        mAdapter = new NovaRecyclerAdapter();
        INovaLayoutManager layoutManager = generateNovaLayoutManager();
        novaRecyclerView.setLayoutManager(layoutManager instanceof RecyclerView.LayoutManager
                ? (RecyclerView.LayoutManager) layoutManager : new LinearLayoutManager(getContext()));
        novaRecyclerView.setNovaAdapter(mAdapter);
    }

    protected void registerBinder(ItemBinder binder) {
        mAdapter.registerBinder(binder);
    }

    public NovaRecyclerAdapter getNovaAdapter() {
        return mAdapter;
    }
}
