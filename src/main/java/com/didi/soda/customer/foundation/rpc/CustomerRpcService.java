package com.didi.soda.customer.foundation.rpc;

import com.didi.soda.customer.foundation.rpc.entity.NAPopDialogEntity;
import com.didi.soda.customer.foundation.rpc.entity.SearchResultEntity;
import com.didi.soda.customer.foundation.rpc.entity.address.AddressEntity;
import com.didi.soda.customer.foundation.rpc.entity.address.AddressPageListEntity;
import com.didi.soda.customer.foundation.rpc.entity.address.HomeAddressEntity;
import com.didi.soda.customer.foundation.rpc.net.CustomerRpcCallback;

/**
 * The food-delivery server's requests.
 */
public interface CustomerRpcService {

    /** The popup for a page position; popUpExt is the page's extra parameters as JSON. */
    void fetchPopDialog(int position, String popUpExt, String promoCode, CustomerRpcCallback<NAPopDialogEntity> callback);

    /** Tells the server that a popup was shown. */
    void reportPopDialogExposure(String extParam, CustomerRpcCallback<Object> callback);

    /** A page (from 0) of results for the word, in the sort order; recId names the previous page's list. */
    void searchResult(String query, int pageNo, int sortType, String recId, CustomerRpcCallback<SearchResultEntity> callback);

    /** The address list page's data; poi and aid name the address in use (null and "" when none). */
    void getAddressAndHistoryList(AddressEntity.PoiEntity poi, String aid, CustomerRpcCallback<AddressPageListEntity> callback);

    /** The address at the phone's last known location. */
    void getAddressByLocation(CustomerRpcCallback<HomeAddressEntity> callback);

    /** Deletes a saved address by its id (its aid, or its place id when it has none). */
    void deleteAddress(String id, CustomerRpcCallback<AddressEntity> callback);
}
