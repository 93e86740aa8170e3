package com.didi.address.cache;

import com.sdk.poibase.model.recsug.RpcRecSug;

/** One rec/sug result kept per type, with the times of the last rec and sug failures. */
public interface Cache {
    void updateData(RpcRecSug rpcRecSug);

    void storeRecSugCache(int type);

    RpcRecSug getRecSugCache(int type);

    void removeRecSugCache(int type);

    void saveRecFailedTime();

    void saveSugFailedTime();

    long getRecFailedTime();

    long getSugFailedTime();
}
