package com.didi.soda.address.component.feed;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.didi.app.nova.skeleton.mvp.MvpComponent;

/**
 * The delivery address list of the address page: its view and presenter. The page's arguments
 * ("from", "entity") say where it was opened from and with which address.
 */
public class AddressFeedMessageComponent extends MvpComponent<Contract.AbsAddressFeedMessageView, Contract.AbsAddressFeedMessagePresenter> {

    public AddressFeedMessageComponent(@NonNull ViewGroup parent) {
        super(parent);
    }

    @Override
    protected Contract.AbsAddressFeedMessagePresenter onCreatePresenter() {
        return new AddressFeedMessagePresenter();
    }

    @Override
    protected Contract.AbsAddressFeedMessageView onCreateView() {
        return new AddressFeedMessageView();
    }
}
