/*
 * The view half of the address list's MVP pair. It inflates the list layout, hands its
 * NovaRecyclerView to the recycler base class, and registers DeliveryAddressBinder and
 * AbnormalViewBinder for the items. Each card action from DeliveryAddressBinder, and a click on
 * the sign-in bar, is passed straight to the presenter. The presenter in turn drives the loading
 * mark, the sign-in bar and the dialog about the address in use. The sign-in bar follows
 * LoginUtil.isLogin each time showOrHideLoginView is called.
 */
package com.didi.soda.address.component.feed;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.app.nova.support.view.recyclerview.view.INovaRecyclerView;
import com.didi.app.nova.support.view.recyclerview.view.NovaRecyclerView;
import com.didi.soda.address.component.feed.binder.DeliveryAddressBinder;
import com.didi.soda.address.component.feed.binder.DeliveryAddressRvModel;
import com.didi.soda.customer.app.GlobalContext;
import com.didi.soda.customer.binder.abnormal.AbnormalViewBinder;
import com.didi.soda.customer.foundation.util.LoginUtil;
import com.quavaro.R;

/**
 * The delivery address list with its loading mark and, for a signed-out user, a sign-in bar.
 */
class AddressFeedMessageView extends Contract.AbsAddressFeedMessageView implements DeliveryAddressBinder.Listener {

    private NovaRecyclerView mAddressList;
    private View mLoading;
    private View mLoginBar;

    @Override
    protected View inflateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // With attachToRoot true, inflate returns viewGroup itself, so the three lookups search
        // the whole parent, not only the inflated views.
        View root = layoutInflater.inflate(R.layout.customer_component_address_feed, viewGroup, true);
        mAddressList = root.findViewById(R.id.customer_rv_address_list);
        mLoading = root.findViewById(R.id.customer_pb_address_loading);
        mLoginBar = root.findViewById(R.id.customer_ll_address_login);
        return root;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Set in onCreate, after inflateView has filled mLoginBar. getPresenter is called only
        // when the bar is clicked.
        mLoginBar.setOnClickListener(v -> getPresenter().goLogin());
    }

    @Override
    protected INovaRecyclerView generateNovaRecyclerView() {
        return mAddressList;
    }

    @Override
    protected void initItemBinders() {
        registerBinder(new DeliveryAddressBinder(this));
        registerBinder(new AbnormalViewBinder());
    }

    @Override
    void showAddressUnableDeleteDialog() {
        // Built with the app-wide context from GlobalContext, not this view's own. The only button
        // just dismisses the dialog.
        new AlertDialog.Builder(GlobalContext.getContext())
                .setMessage(R.string.customer_address_unable_delete)
                .setPositiveButton(R.string.customer_address_known, (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
    }

    @Override
    void hideLoading() {
        mLoading.setVisibility(View.GONE);
    }

    @Override
    void showOrHideLoginView() {
        mLoginBar.setVisibility(LoginUtil.isLogin() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onAddressClick(DeliveryAddressRvModel model) {
        // Passes only the entity and the card type. A location card with no located address passes
        // a null entity.
        getPresenter().onAddressClick(model.mAddress, model.addressType);
    }

    @Override
    public void onAddressEditClick(DeliveryAddressRvModel model, int position) {
        // position is read by the binder at click time and can be RecyclerView.NO_POSITION (-1)
        // while the item is being removed.
        getPresenter().onAddressEditClick(model, position);
    }

    @Override
    public void onAddressDeleteClick(DeliveryAddressRvModel model, int position) {
        getPresenter().onAddressDeleteClick(model, position);
    }

    @Override
    public void onOpenLocation() {
        getPresenter().onOpenLocation();
    }

    @Override
    public void onOpenLocationPermission() {
        getPresenter().onOpenLocationPermission();
    }

    @Override
    public void onRetryLocation() {
        getPresenter().onRetryLocation();
    }
}
