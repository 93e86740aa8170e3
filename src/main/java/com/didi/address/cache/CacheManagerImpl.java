/*
 * Serves a stored recommendation result as a fallback for request type 2 when a remote toggle is
 * on and the current page is the home page or a suggestion page entered from it. onRecFetchOk
 * stores each successful fetch. onRecFailed and onSugFailed answer a failed request from that
 * store and record when it failed. The isIntercept methods then answer later requests straight
 * from the store while that failure is younger than the toggle's cacheTime in seconds.
 */
package com.didi.address.cache;

import android.content.Context;

import com.didi.address.util.NetUtil;
import com.didi.common.map.util.DLog;
import com.didi.map.sdk.env.Page;
import com.didi.map.sdk.env.PaxEnvironment;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.store.PoiStore;

public class CacheManagerImpl implements CacheManager {
    /**
     * Application context taken from the given context; it stays null if the constructor received
     * null, and is passed on to PoiStore and NetUtil as is.
     */
    private Context mContext;
    private Cache mCache;
    public CacheManagerImpl(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
        // Created without data here; content arrives through updateData in onRecFetchOk.
        mCache = new RecCache(null, PoiStore.getInstance(mContext));
    }

    @Override
    public void onRecFetchOk(int type, RpcRecSug rpcRecSug) {
        if(!checkSceneValied()){
            return;
        }
        // Only type 2 results are cached; the other entry points also reject every other type.
        if (type != 2) {
            return;
        }
        if (mCache == null) {
            mCache = new RecCache(rpcRecSug, PoiStore.getInstance(mContext));
        } else {
            mCache.updateData(rpcRecSug);
        }
        // Persists the refreshed data under the type so later failures can serve it.
        mCache.storeRecSugCache(type);

    }

    @Override
    public boolean onSugFailed(final int type, Exception e, final ResultCallback<RpcRecSug> callback) {
        if (callback == null || type != 2) {
            return false;
        }
        if(!checkSceneValied()){
            return false;
        }
        // Falls back only when the error is not a network error or the device still reports
        // connectivity; a network error while offline returns false and leaves the failure to the
        // caller.
        if(!NetUtil.isNetException(e)||NetUtil.isNetworkAvailable(mContext)){

        }else{
            return false;
        }
        if(mCache==null){
            return false;
        }
        RpcRecSug rpcRecSug = mCache.getRecSugCache(type);
        if (rpcRecSug == null) {
            return false;
        }
        // If the callback throws on the cached data, that entry is dropped so the next fallback
        // does not replay it.
        try {
            callback.onSuccess(rpcRecSug);
            // Starts the window in which isInterceptSugReqest answers from cache.
            mCache.saveSugFailedTime();
            return true;
        }catch(Exception ee){
            mCache.removeRecSugCache(type);
            return false;
        }
    }

    @Override
    public boolean onRecFailed(final int type, Exception e, final ResultCallback<RpcRecSug> callback) {
        if (callback == null || type != 2) {
            return false;
        }
        if(!checkSceneValied()){
            return false;
        }
        // Unlike onSugFailed, the error itself is not checked; only reported network availability
        // decides.
        if(!NetUtil.isNetworkAvailable(mContext)){
            return false;
        }

        if(mCache==null){
            return false;
        }
        RpcRecSug rpcRecSug = mCache.getRecSugCache(type);
        if (rpcRecSug == null) {
            return false;
        }
        try {
            callback.onSuccess(rpcRecSug);
            // Starts the window in which isInterceptRecReqest answers from cache.
            mCache.saveRecFailedTime();
            return true;
        }catch(Exception ee){
            mCache.removeRecSugCache(type);
            return false;
        }
    }

    @Override
    public boolean checkSceneValied() {
        //1. 判断使用场景
        //2. 是否使用缓存
        //达到缓存条件
        boolean isValied=(PaxEnvironment.getInstance().getPage() == Page.HOMEPAGE
                || (PaxEnvironment.getInstance().getPage() == Page.SUG_PAGE
                && PaxEnvironment.getInstance().getEntrance() == Page.HOMEPAGE));
        // Both the page condition and the toggle must hold; the toggle is read again on every
        // call.
        return isValied && isUsingCache();
    }

    @Override
    public boolean isInterceptRecReqest(int type, ResultCallback<RpcRecSug> callback) {
        if (callback == null || type != 2) {
            return false;
        }
        if(mCache==null){
            return false;
        }
        // Intercepts only while less than cachePeriod seconds have passed since the last rec
        // failure. Example: with cacheTime 60 and a failure 30 000 ms ago, 30 000 < 60 000, so the
        // cache answers. With -1 the limit is -1000 ms, and with 0 it is 0 ms, so nothing is
        // intercepted.
        if (!checkSceneValied() || System.currentTimeMillis()- mCache.getRecFailedTime() >= cachePeriod() * 1000) {
            return false;
        }
        RpcRecSug rpcRecSug=mCache.getRecSugCache(type);
        if (rpcRecSug==null) {
            return false;
        }
        try {
            callback.onSuccess(rpcRecSug);
            return true;
        }catch (Exception e){
            mCache.removeRecSugCache(type);
            return false;
        }

    }

    @Override
    public boolean isInterceptSugReqest(int type, ResultCallback<RpcRecSug> callback) {
        if (callback == null || type != 2) {
            return false;
        }
        if(mCache==null){
            return false;
        }
        // Same window as above, measured from the last suggestion-request failure.
        if (!checkSceneValied() || System.currentTimeMillis()- mCache.getSugFailedTime() >= cachePeriod() * 1000) {
            return false;
        }

        RpcRecSug rpcRecSug=mCache.getRecSugCache(type);
        if (rpcRecSug==null) {
            return false;
        }
        try {
            callback.onSuccess(rpcRecSug);
            return true;
        }catch (Exception e){
            mCache.removeRecSugCache(type);
            return false;
        }
    }
    /**
     * 是否使用首页缓存
     */
    public boolean isUsingCache() {
        // Stays false when the toggle is missing or not allowed.
        boolean isOpen = false;
        //获取开关
        IToggle toggle = Apollo.getToggle("global_rec_poi_cache");
        if (toggle != null && toggle.allow()) {
            isOpen = true;
        }
        DLog.d("rec-cache", "阿波罗开关 :" + isOpen);
        return isOpen;
    }

    /**
     * Returns the experiment's cacheTime in seconds: 0 if the parameter is absent, and -1 if the
     * toggle is off or has no experiment.
     */
    public int cachePeriod() {
        int cacheTime = -1;
        //获取开关
        IToggle toggle = Apollo.getToggle("global_rec_poi_cache");
        IExperiment experiment;
        if (toggle != null && toggle.allow()) {
            experiment = toggle.getExperiment();
            if (experiment != null) {
                cacheTime = experiment.getParam("cacheTime", 0);
            }
        }
        DLog.d("rec-cache", "阿波罗时长 :" + cacheTime);
        return cacheTime;
    }


}
