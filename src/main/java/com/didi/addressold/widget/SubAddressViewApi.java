/*
 * Contract for a view that is filled with a list of points and reports taps with item and
 * position.
 */
package com.didi.addressold.widget;

import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;

public interface SubAddressViewApi {
    interface OnItemClickListener {
        void onItemClick(RpcPoi item,int position);
    }
    void setOnItemClickLister(OnItemClickListener listener);
    void fillData(ArrayList<RpcPoi> addresses);
}
