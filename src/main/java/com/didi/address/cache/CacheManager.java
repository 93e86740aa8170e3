package com.didi.address.cache;

import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.recsug.RpcRecSug;

/** Falls back to cached rec/sug results when a request fails or should not go out. */
public interface CacheManager {
    void onRecFetchOk(int type, RpcRecSug rpcRecSug);

    boolean onSugFailed(int type, Exception e, ResultCallback<RpcRecSug> callback);

    boolean onRecFailed(int type, Exception e, ResultCallback<RpcRecSug> callback);

    boolean checkSceneValied();

    boolean isInterceptRecReqest(int type, ResultCallback<RpcRecSug> callback);

    boolean isInterceptSugReqest(int type, ResultCallback<RpcRecSug> callback);
}
