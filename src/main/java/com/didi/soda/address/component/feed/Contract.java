package com.didi.soda.address.component.feed;

import com.didi.soda.address.component.feed.binder.DeliveryAddressRvModel;
import com.didi.soda.customer.base.recycler.CustomerRecyclerPresenter;
import com.didi.soda.customer.base.recycler.CustomerRecyclerView;
import com.didi.soda.customer.foundation.rpc.entity.address.AddressEntity;

/**
 * The delivery address list: the located address, the one in use and the saved ones.
 */
interface Contract {

    abstract class AbsAddressFeedMessageView extends CustomerRecyclerView<AbsAddressFeedMessagePresenter> {
        /** The address in use can't be deleted: says so. */
        abstract void showAddressUnableDeleteDialog();

        abstract void showLoading();

        abstract void hideLoading();

        /** Shows the sign-in bar when the user is signed out, hides it otherwise. */
        abstract void showOrHideLoginView();
    }

    abstract class AbsAddressFeedMessagePresenter extends CustomerRecyclerPresenter<AbsAddressFeedMessageView> {
        public abstract void getAddressAllList();

        public abstract void goLogin();

        /** An address was chosen; addressType is the kind of its card. */
        public abstract void onAddressClick(AddressEntity address, int addressType);

        public abstract void onAddressDeleteClick(DeliveryAddressRvModel model, int position);

        public abstract void onAddressEditClick(DeliveryAddressRvModel model, int position);

        public abstract void onOpenLocation();

        public abstract void onRetryLocation();

        public abstract void onOpenLocationPermission();
    }
}
