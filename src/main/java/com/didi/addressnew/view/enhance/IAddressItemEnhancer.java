package com.didi.addressnew.view.enhance;

import android.view.View;

import com.sdk.poibase.model.RpcPoi;

/**
 * Adds extras (tags, colours) to the view of one address item.
 */
public interface IAddressItemEnhancer {
    void enhance(View itemView, int position, RpcPoi rpcPoi);
}
