/*
 * Holds the app's current configuration of car groups, country and city. On a background thread it
 * loads a cached copy from BaseStore storage, or falls back to bundled asset files. It also
 * fetches a fresh copy from the network, and repeated requests are debounced on a main-thread
 * Handler so only the latest one is sent. Network results pass through handleResponse, which
 * compares the hot-info MD5 and the version with the held config, then persists the raw JSON under
 * a per-city key, replaces mMisConfig and mTopBarData, and dispatches update events through
 * ConfUtil. Requests that carry a FetchCallback only get results on the main thread and leave the
 * stored config untouched. City changes go to registered listeners, and the selected group type is
 * persisted and mapped to group ids through TopBarData.
 */
package com.didi.sdk.misconfig.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Pair;

import com.android.didi.bfflib.Bff;
import com.android.didi.bfflib.IBffProxy;
import com.didi.component.config.ComponentsConfig;
import com.didi.map.sdk.env.PaxEnvironment;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.app.DIDIApplication;
import com.didi.sdk.app.DIDIApplicationDelegate;
import com.didi.sdk.bff.BffUtils;
import com.didi.sdk.common.DDRpcServiceHelper;
import com.didi.sdk.envsetbase.EnvPreferenceUtil;
import com.didi.sdk.home.model.TopBarData;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.misconfig.model.CarGrop;
import com.didi.sdk.misconfig.model.CarInfo;
import com.didi.sdk.misconfig.model.CountryInfo;
import com.didi.sdk.misconfig.model.HotInfo;
import com.didi.sdk.misconfig.model.MisConfigInfo;
import com.didi.sdk.misconfig.v2.IPrimaryConf;
import com.didi.sdk.misconfig.v2.ISecondConf;
import com.didi.sdk.misconfig.v2.utils.ConfUtil;
import com.didi.sdk.nation.NationTypeUtil;
import com.didi.sdk.push.PushClient;
import com.didi.sdk.store.BaseStore;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.AppUtils;
import com.didi.sdk.util.AssetsUtil;
import com.didi.sdk.util.DebugUtils;
import com.didi.sdk.util.SingletonHolder;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton reached through getInstance, because the constructor is private. It serves both the
 * primary and the second configuration interface; getH5Link and getSecConfigFromNet only throw in
 * debug builds or record an analytics event.
 */
public class MisConfigStore extends BaseStore implements IPrimaryConf, ISecondConf {
    private Logger logger = LoggerFactory.getLogger("MisConfigStore1");

    private static final String SP_LRU_CACHE_MAPING = "lru_cache_mapping";

    private static final String SP_NAME = "mis_config_store";

    /**
     * Stores the city id of the last saved network config, so mCityId keeps its value across
     * restarts.
     */
    private static final String SP_KEY_CITYID = "city_id";

    /**
     * Stores the cache key (PREFIX plus city id) of the most recently dispatched config;
     * getMisConfigFromCache reads it to decide which entry to load at startup.
     */
    private static final String SP_LATEST_CITY_KEY = "latest_city_key";

    /**
     * Written by setSelectedType and read only once, in the constructor, as the default type.
     */
    private static final String SP_KEY_SELECTED_TYPE = "selected_type";

    private static final String SP_KEY_TAB_VERSION = "mis_config_version";

    private static final String SP_KEY_TAB_INFO = "tab_info";

    /**
     * -1 means no city is known yet. handleFailed treats a request city of -1 as having no cache
     * to fall back to.
     */
    private int mCityId = -1;

    /**
     * Null until a cache, asset or network load goes through cacheMisConfig. While it is null,
     * getConfigInfo returns null, but getMisConfigData falls back to the cache and then the
     * assets.
     */
    private MisConfigInfo mMisConfig;

    /**
     * Starts as the persisted type; getSelectedType replaces an empty value with "ride".
     */
    private String currentSelectedType;

    /**
     * The persisted type read at construction, or "ride" if nothing was stored; setSelectedType
     * never changes it.
     */
    private String defaultSelectedType;

    /**
     * Rebuilt on every dispatched config. dispatchLawFromUpdate compares its country id with the
     * one from a callback fetch.
     */
    private CountryInfo countryInfo;

    /**
     * Rebuilt from the base conf and the selected type each time cacheMisConfig runs. Before the
     * first config it is null, and the group-id getters return 0 or null.
     */
    private TopBarData mTopBarData;

    private String tempCountryIsoCode = "";

    /**
     * The request still waiting in mMisRequestQueue. getConfigFromNet cancels it, so only the last
     * request made within the 1000 ms delay is sent.
     */
    private SendMisRequestRunnable mPaddingSendMisRequestRunnable = null;

    /**
     * Main-looper Handler used for two jobs: delaying requests and delivering FetchCallback
     * results on the main thread.
     */
    private Handler mMisRequestQueue = new Handler(Looper.getMainLooper());

    /**
     * Guarded by synchronizing on the list itself in register, unregister and dispatch.
     */
    private List<ICityChangeListener> mCityChangeListers = new ArrayList<>();

    /**
     * Base conf of the last dispatched config; checkOrAddComponent walks it.
     */
    private List<CarGrop> carGrops;

    private Context mContext;

    private SharedPreferences mSp;

    /**
     * Counter that stamps each queued request, so the update events sent through ConfUtil carry
     * the id of the request that produced them.
     */
    private int seqId;

    /**
     * Carries the queued parameters to sendRequest. It runs on the main thread once the Handler
     * delay has passed.
     */
    private class SendMisRequestRunnable implements Runnable {

        private MisRequestParams mMisRequestParams;

        public SendMisRequestRunnable(MisRequestParams misRequestParams) {
            mMisRequestParams = misRequestParams;
        }

        @Override
        public void run() {
            // Records whether push is connected at the moment the request actually goes out, not
            // when it was queued.
            messureRequestEvent();
            sendRequest(mMisRequestParams.mapType, mMisRequestParams.lat,
                    mMisRequestParams.lng, mMisRequestParams.cityId,
                    mMisRequestParams.seqId, mMisRequestParams.callback);
        }

        private void messureRequestEvent() {
            Map<String, Object> attr = new HashMap<>();
            attr.put("scene", "mis");
            attr.put("is_connected", PushClient.getClient().isConnected() ? 1 : 0);
            OmegaSDK.trackEvent("global_push_connected", attr);
        }

    }

    /**
     * Post-increment returns the old value, so the first request gets 0 and the next gets 1.
     */
    private int createSeqId() {
        return seqId++;
    }

    /**
     * Reads the persisted city id and selected type once; SingletonHolder creates the single
     * instance.
     */
    private MisConfigStore() {
        super("framework-MisConfigStore1");
        mContext = DIDIApplication.getAppContext();
        mSp = SystemUtils.getSharedPreferences(mContext, SP_NAME, Context.MODE_PRIVATE);
        mCityId = mSp.getInt(SP_KEY_CITYID, -1);
        currentSelectedType = getDefaultSelectedTypeFromSp();
    }

    public static MisConfigStore getInstance() {
        return SingletonHolder.getInstance(MisConfigStore.class);
    }

    /**
     * Loads a config on a new background thread and dispatches it with dataFrom 2 and seqId -1, so
     * it is not tied to any network request. Any exception is reported under "mis_load_cache" and
     * nothing is dispatched.
     */
    @Override
    public void updateConfigFromCache() {

        logger.debug("updateMisConfigFromCache begin");

        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {

                // Background priority keeps the disk read and JSON parsing from competing with UI
                // work.
                SystemUtils.setProcessThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

                try {
                    // The flag defaults to true, so the bundled asset replaces the cached copy
                    // only when the flag is explicitly false.
                    if (!EnvPreferenceUtil.getBooleanSafely(DIDIApplication.getAppContext(),
                            "mis_fetch_net_enable", true)) {

                        MisConfigInfo config = getMisConfigDefault();
                        if (config == null) {
                            return;
                        }
                        if (config != null && config.getData() != null) {
                            logger.debug("updateMisConfigFromCache success");
                            cacheMisConfig(config);
                            dispatchConfigEvent(2, -1, config);
                        } else {
                            logger.debug("updateMisConfigFromCache no cache data");
                        }
                    } else {
                        // With an empty latest-city key or an unreadable entry this is null;
                        // nothing is dispatched and the held config stays as it was.
                        MisConfigInfo config = getMisConfigFromCache();
                        if (config != null) {
                            cacheMisConfig(config);
                            dispatchConfigEvent(2, -1, config);
                        }
                    }
                } catch (Exception e) {
                    OmegaSDK.trackError("mis_load_cache", e);
                }
            }
        });
        t.setName("loadMisConfigfromcache");
        SystemUtils.startThread(t);
    }

    /**
     * Synchronized so mMisConfig and mTopBarData are replaced together. TopBarData gets a null
     * base conf when the data is missing, and it takes the current selection through
     * getSelectedType, so the value is never empty.
     */
    private synchronized void cacheMisConfig(MisConfigInfo hotInfo) {
        mMisConfig = hotInfo;
        mTopBarData = new TopBarData((hotInfo.getData() == null) ? null :
                hotInfo.getData().getBaseConf(), getSelectedType());
    }

    /**
     * Fallback chain: the in-memory config, then the latest city cache, then the bundled default.
     * The fallbacks are not stored in mMisConfig, so every call made while it is null reads and
     * parses again.
     */
    private MisConfigInfo.MisConfigConcreteInfo getMisConfigData() {
        MisConfigInfo data = mMisConfig;

        if (data == null) {
            data = getMisConfigFromCache();
        }

        if (data == null) {
            data = getMisConfigDefault();
        }

        if (data != null) {
            return data.getData();
        }

        return null;
    }

    /**
     * Returns null when no latest-city key has been saved.
     */
    private MisConfigInfo getMisConfigFromCache() {
        MisConfigInfo cacheConfig = null;
        String cacheKey = getSpLatestCityKey();
        logger.debug("updateMisConfigFromCache getSpLatestCityKey = " + cacheKey);
        if (!TextUtils.isEmpty(cacheKey)) {
            cacheConfig = loadCacheData(cacheKey);
        }
        return cacheConfig;
    }

    /**
     * Picks the asset by location country: JP gives the japan file, BR the brazil file, and any
     * other or empty country, or a parse that yields null, gives the mexico file. An exception
     * while reading or parsing the country file skips the mexico fallback and returns null.
     */
    private MisConfigInfo getMisConfigDefault() {
        MisConfigInfo cacheConfig = null;
        Gson gson = new Gson();
        String locationCountry = NationTypeUtil.getNationComponentData().getLocCountry();
        try {
            if (!TextUtils.isEmpty(locationCountry)) {
                if ("JP".equalsIgnoreCase(locationCountry)) {
                    String content = AssetsUtil.getAssetsFile(DIDIApplication.getAppContext(),
                            "mis_cfg_japan.txt");
                    cacheConfig = gson.fromJson(content, MisConfigInfo.class);
                } else if ("BR".equalsIgnoreCase(locationCountry)) {
                    String content = AssetsUtil.getAssetsFile(DIDIApplication.getAppContext(),
                            "mis_cfg_brazil.txt");
                    cacheConfig = gson.fromJson(content,
                            MisConfigInfo.class);
                }
            }
            if (cacheConfig == null) {
                String content = AssetsUtil.getAssetsFile(DIDIApplication.getAppContext(),
                        "mis_cfg_mexico.txt");
                cacheConfig = gson.fromJson(content,
                        MisConfigInfo.class);
            }
        } catch (Exception e) {
            logger.debug("getMisConfigDefault error = " + e.getMessage());
        }
        logger.debug("getMisConfigDefault locationCountry = " + locationCountry);
        return cacheConfig;
    }

    /**
     * Cache keys are this prefix plus the city id; city 5 gives "mis_cfg_cityid_5". The same
     * string is saved as the latest-city key.
     */
    private static final String PREFIX = "mis_cfg_cityid_";

    /**
     * Uses one of two transports. When BffUtils.isBffStageNewFifth is true, the
     * "conf/pGlobalOneConf" ability is called with only lat and lng. Otherwise the RPC service is
     * called with the full parameters from crateParams. Both paths hand a JSON string to
     * handleResponse, and both failure paths go to doOneConfFetchFailure.
     */
    private void sendRequest(String mapType, final double lat, final double lng,
                             final int cityId, final int seqId,
                             final FetchCallback<List<CarGrop>> callback) {
        logger.info("MisConfigStore1 called getConfigFromNet");
        final MisConfigServerParams.MisConfigService service = DDRpcServiceHelper.getRpcServiceFactory().newRpcService(
                MisConfigServerParams.MisConfigService.class, MisConfigServerParams.getUrl(mContext));
        final HashMap<String, Object> params = crateParams(mapType, lat, lng);

        if (BffUtils.isBffStageNewFifth()) {
            HashMap<String, Object> bffParams = new HashMap<>();
            bffParams.put("lat", lat);
            bffParams.put("lng", lng);
            IBffProxy.Ability ability =
                    new IBffProxy.Ability.Builder(mContext, "conf/pGlobalOneConf")
                            .setParams(bffParams)
                            .setCallback(new RpcService.Callback<JsonObject>() {
                                @Override
                                public void onFailure(IOException e) {
                                    doOneConfFetchFailure(e, cityId, seqId, callback);
                                }

                                @Override
                                public void onSuccess(JsonObject response) {
                                    // With errno 0 and a data member, the data object is turned
                                    // back into a JSON string and handleResponse parses it as a
                                    // whole MisConfigInfo. Any other errno, or missing data,
                                    // counts as a failure.
                                    int errno = response.get("errno").getAsInt();
                                    if (errno == 0 && response.get("data") != null) {
                                        String dataContent = response.get("data")
                                                .getAsJsonObject().
                                                        toString();
                                        handleResponse(
                                                dataContent, "", cityId, seqId, callback);
                                    } else {
                                        handleFailed(callback, cityId, seqId);
                                    }
                                }
                            }).build();
            Bff.call(ability);
        } else {
            service.getMisConfigFromNet(params,
                    new RpcService.Callback<String>() {
                        @Override
                        public void onFailure(IOException e) {
                            doOneConfFetchFailure(e, cityId, seqId, callback);
                        }

                        @Override
                        public void onSuccess(String misConfigInfo) {
                            handleResponse(misConfigInfo, "", cityId, seqId, callback);
                        }
                    });
        }
    }

    /**
     * Records the IO error message, then takes the same failure path as parse errors.
     */
    private void doOneConfFetchFailure(IOException e, int cityId, int seqId,
                                       FetchCallback<List<CarGrop>> callback) {
        logger.info("MisConfigStore1 get config fail!");
        Map<String, Object> params = new HashMap<>();
        params.put("errMsg", e.getMessage());
        OmegaSDK.trackEvent("tone_p_x_mis_data_error", params);
        handleFailed(callback, cityId, seqId);
    }

    /**
     * Debounces requests. If calls arrive at 0 ms and 400 ms, the first runnable is removed and
     * the second runs at 1400 ms, carrying the next seqId. Null params are rejected at once,
     * before anything is queued.
     */
    @Override
    public void getConfigFromNet(final MisRequestParams params) {
        if (params == null) {
            throw new IllegalArgumentException("MisRequestParams can not be null");
        }

        //取消掉之前还未发出的请求，新请求延迟1000毫秒发出

        if (mPaddingSendMisRequestRunnable != null) {
            mMisRequestQueue.removeCallbacks(mPaddingSendMisRequestRunnable);
            mPaddingSendMisRequestRunnable = null;
        }

        // The seqId is stamped at queue time, so a request that is later cancelled still uses up a
        // number.
        params.seqId = createSeqId();

        SendMisRequestRunnable r = new SendMisRequestRunnable(params);
        mMisRequestQueue.postDelayed(r, 1000);
        mPaddingSendMisRequestRunnable = r;

    }

    /**
     * True only when the first group of the given type in the in-memory config has openStatus 0.
     * With no config loaded (there is no cache fallback here) or no matching group, it returns
     * false.
     */
    public boolean isPreHeat(String groupType) {
        boolean isPreHeat = false;

        MisConfigInfo.MisConfigConcreteInfo info = getConfigInfo();
        if (info == null || info.getBaseConf() == null) {
            return isPreHeat;
        }

        List<CarGrop> carGrops = info.getBaseConf();
        for (CarGrop carGrop : carGrops) {
            if (TextUtils.equals(carGrop.getGroupType(), groupType)) {
                isPreHeat = carGrop.getOpenStatus() == 0;
                break;
            }
        }

        return isPreHeat;
    }

    private HashMap<String, Object> crateParams(String mapType, double lat, double lng) {
        HashMap<String, Object> params = MisConfigServerParams.createParams(mapType, lat, lng, "",
                mContext);

        return params;
    }

    /**
     * Stores the raw response under PREFIX plus the city id. When the city changes, listeners are
     * notified before the id is persisted and before the caller runs cacheMisConfig, so
     * getTopBarData called inside onCityChange still returns the old config.
     */
    private void saveConfig(String data, String version, int cityId) {
        putAndSave(mContext, PREFIX + cityId, data);
        if (mCityId != cityId) {
            int old = mCityId;
            mCityId = cityId;
            dispatchCityChangeEvent(old, mCityId);
            SharedPreferences.Editor editor = mSp.edit();
            editor.putInt(SP_KEY_CITYID, cityId);
            editor.apply();
        }

    }

    private void saveLatestCityKey(String key) {
        SharedPreferences.Editor editor = mSp.edit();
        editor.putString(SP_LATEST_CITY_KEY, key).apply();
    }

    private String getSpLatestCityKey() {
        return mSp.getString(SP_LATEST_CITY_KEY, "");
    }

    /**
     * With a callback it only posts onFail(0) on the main thread. Without one, a city of -1
     * reports a failed car-info update. Any other city tries that city's cached config: if it
     * exists, it becomes current and is dispatched with dataFrom 2.
     */
    private void handleFailed(final FetchCallback<List<CarGrop>> callback,
                              int cityId, int seqId) {
        if (callback != null) {
            mMisRequestQueue.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(0);
                }
            });
        } else {
            if (cityId == -1) {
                ConfUtil.dispatchCarInfoUpdate(-1, seqId, false);
            } else {
                String cacheKey = PREFIX + cityId;
                if (!TextUtils.isEmpty(cacheKey)) {
                    MisConfigInfo config = loadCacheData(cacheKey);
                    if (config != null) {
                        cacheMisConfig(config);
                        dispatchConfigEvent(2, seqId, config);
                    } else {
                        ConfUtil.dispatchCarInfoUpdate(-1, seqId,
                                false);
                    }
                } else {
                    ConfUtil.dispatchCarInfoUpdate(-1, seqId,
                            false);
                }
            }

        }
    }

    /**
     * getInner may return a byte array, decoded with the platform default charset, or a String;
     * any other type gives null. An entry that fails to parse is removed, so the corrupt data is
     * not parsed again on the next load.
     */
    private MisConfigInfo loadCacheData(String key) {
        Object obj = getInner(mContext, key);
        String data = null;
        if (obj == null) {
            return null;
        }
        if (obj instanceof byte[]) {
            byte[] cache = (byte[]) obj;
            data = new String(cache);
        } else if (obj instanceof String) {
            data = (String) obj;
        } else {
            return null;
        }
        if (!TextUtils.isEmpty(data)) {
            try {
                return new Gson().fromJson(data, MisConfigInfo.class);
            } catch (Throwable e) {
                remove(key);
                return null;
            }
        }
        return null;
    }

    /**
     * With a callback, the config is parsed and, on the main thread, handed to onSuccess as its
     * base conf (or null) without being stored; dispatchLawFromUpdate runs first only when the
     * first group has at least one car. Without a callback, the response is saved and dispatched
     * only if it differs from the held config.
     */
    private void handleResponse(String result, String url, int cityId, int seqId,
                                final FetchCallback<List<CarGrop>> callback) {
        logger.info("MisConfigStore1 get config success result:" + url);
        Gson gson = new Gson();

        try {
            final MisConfigInfo misConfigInfo = gson.fromJson(result, MisConfigInfo.class);

            if (callback != null) {
                mMisRequestQueue.post(new Runnable() {
                    @Override
                    public void run() {
                        if (misConfigInfo != null && misConfigInfo.getData() != null) {
                            if (isCityOpen(misConfigInfo.getData())) {
                                dispatchLawFromUpdate(1,
                                        seqId, misConfigInfo);
                            }
                        }
                        callback.onSuccess((misConfigInfo == null || misConfigInfo.getData() == null
                                ? null :
                                misConfigInfo.getData().getBaseConf()));
                    }
                });
            } else {

                // Stays "" when nothing is held, so a new config with a non-empty version counts
                // as changed.
                String currVersion = "";
                if (mMisConfig != null) {
                    currVersion = mMisConfig.getCurVersion();
                }

                String misHash = "";
                if (!isHotTabIDEmpty(mMisConfig)) {
                    misHash = mMisConfig.getData().getHotInfo().MD5;
                }
                // 热点action有更新
                // 我们认为config.MD5发生了变化也说明热点action有更新
                if (!isHotTabIDEmpty(misConfigInfo)) {
                    String newMisHash = misConfigInfo.getData().getHotInfo().MD5;
                    if (!misHash.equals(newMisHash)) {
                        saveConfig(result, misConfigInfo.getCurVersion(),
                                misConfigInfo.getData().getCityId());
                        cacheMisConfig(misConfigInfo);
                        dispatchConfigEvent(1, seqId, misConfigInfo);
                        return;
                    }
                }

                // Same version: nothing is saved and the update is reported as unchanged. When the
                // held version is null the comparison is skipped and the errno check follows.
                if (misConfigInfo != null && currVersion != null &&
                        currVersion.equals(misConfigInfo.getCurVersion())) {
                    logger.info("MisConfigStore1 data is same ");
                    ConfUtil.dispatchMisFromUpdate(1, seqId, false);
                } else {
                    // A nonzero errno is reported and handled as a failure. Without a callback,
                    // handleFailed then falls back to that city's cache.
                    if (misConfigInfo.getErrno() != 0) {
                        logger.info("MisConfigStore1 errorno is not 0!");
                        Map<String, Object> params = new HashMap<>();
                        String errorMsg = "MisConfigStore1 errorno is not 0!,code = " +
                                misConfigInfo.getErrno()
                                + ",info = " + misConfigInfo.getErrmsg();
                        params.put("errMsg", errorMsg);
                        OmegaSDK.trackEvent("tone_p_x_mis_data_error", params);
                        handleFailed(callback, cityId, seqId);
                        return;
                    }
                    // Order matters: persist, then make current, then dispatch. Dispatching also
                    // records this city as the latest key that the next startup loads.
                    saveConfig(result, misConfigInfo.getCurVersion(),
                            misConfigInfo.getData().getCityId());
                    cacheMisConfig(misConfigInfo);
                    dispatchConfigEvent(1, seqId, misConfigInfo);
                }
            }
        } catch (Exception e) {
            // Parse errors and runtime exceptions thrown while handling are reported and routed to
            // the same failure path.
            e.printStackTrace();
            Map<String, Object> params = new HashMap<>();
            String errorMsg = "parse response exception,msg = "
                    + e.getMessage();
            params.put("errMsg", errorMsg);
            OmegaSDK.trackEvent("tone_p_x_mis_data_error", params);
            handleFailed(callback, cityId, seqId);
        }
    }

    /**
     * True when the MD5 is missing at any level, which makes the version comparison the only test.
     */
    private boolean isHotTabIDEmpty(MisConfigInfo data) {
        boolean isEmpty = data == null || data.getData() == null ||
                data.getData().getHotInfo() == null ||
                TextUtils.isEmpty(data.getData().getHotInfo().MD5);
        return isEmpty;
    }

    /**
     * Counts a city as open when its first group lists at least one car. Unlike the public
     * overload, it ignores openStatus.
     */
    private boolean isCityOpen(MisConfigInfo.MisConfigConcreteInfo data) {
        if (data == null) {
            return false;
        }
        List<CarGrop> groupList = data.getBaseConf();
        if (groupList == null || groupList.size() == 0) {
            return false;
        }
        List<CarInfo> infoList = groupList.get(0).getCarInfo();
        if (infoList == null || infoList.size() == 0) {
            return false;
        }

        return true;
    }

    /**
     * Open means openStatus 1 on the first group of that type in the in-memory config; isPreHeat
     * treats 0 as pre-heat, and other values are neither. An empty type or no loaded config gives
     * false.
     */
    @Override
    public boolean isCityOpen(String groupType) {
        boolean isOpen = false;
        if (TextUtils.isEmpty(groupType)) {
            return isOpen;
        }

        if (getConfigInfo() == null || getConfigInfo().getBaseConf() == null ||
                getConfigInfo().getBaseConf().size() == 0) {
            return isOpen;
        }

        for (CarGrop group : getConfigInfo().getBaseConf()) {
            if (TextUtils.equals(group.getGroupType(), groupType)) {
                isOpen = (group.getOpenStatus() == 1);
                break;
            }

        }
        return isOpen;
    }

    /**
     * Null when the in-memory config has no group of that type.
     */
    public List<CarInfo> getCarInfo(String groupType) {
        List<CarInfo> carInfos = null;

        CarGrop group = getGroupByType(groupType);

        if (group != null) {
            carInfos = group.getCarInfo();
        }
        return carInfos;
    }

    /**
     * Records the latest city key, keeps the base conf and rebuilds countryInfo. When the base
     * conf is null it stops before the map environment, component registration and the ConfUtil
     * event, although countryInfo has already been replaced.
     */
    private void dispatchConfigEvent(int dataFrom, int seqId, MisConfigInfo misConfigInfo) {

        if (misConfigInfo != null && misConfigInfo.getData() != null) {
            saveLatestCityKey(PREFIX + misConfigInfo.getData().getCityId());
        }
        MisConfigInfo.MisConfigConcreteInfo data = misConfigInfo.getData();
        carGrops = data.getBaseConf();
        countryInfo = handleCountryInfo(data);

        if (carGrops == null) {
            return;
        }

        handleMapEnvironment(data);

        checkOrAddComponent();

        ConfUtil.dispatchMisFromUpdate(dataFrom, seqId, true);
    }

    /**
     * Registers a component for every car in each "ride" group: "brazil_common" in the Brazil app,
     * otherwise "mexico_common". It shares its monitor with cacheMisConfig.
     */
    private synchronized void checkOrAddComponent() {

        if (carGrops == null || carGrops.size() == 0) return;

        String componentName = "mexico_common";
        if (AppUtils.isBrazilApp(DIDIApplication.getAppContext())) {
            componentName = "brazil_common";
        }

        ComponentsConfig componentsConfig = ComponentsConfig.get();
        for (CarGrop grop : carGrops) {
            if ("ride".equals(grop.getGroupType())) {
                List<CarInfo> carInfos = grop.getCarInfo();
                if (carInfos != null && carInfos.size() > 0) {
                    for (CarInfo carInfo : carInfos) {
                        componentsConfig.checkOrAddComponent(carInfo.getBusinessNumId(),
                                componentName);
                    }
                }
            }
        }
    }

    /**
     * Duplicates are found with contains, so equal listeners are registered only once.
     */
    @Override
    public void registerCityChangeListener(ICityChangeListener cityChangeListener) {
        if (cityChangeListener == null) {
            logger.info("ICityChangeListener is null");
            return;
        }
        synchronized (mCityChangeListers) {
            if (mCityChangeListers.contains(cityChangeListener)) {
                logger.info("ICityChangeListener is already registered");
                return;
            }
            logger.info("registe ICityChangeListener");
            mCityChangeListers.add(cityChangeListener);
        }
    }

    @Override
    public void unRegisterCityChangeListener(ICityChangeListener cityChangeListener) {
        if (cityChangeListener == null) {
            logger.info("ICityChangeListener is null");
            return;
        }
        synchronized (mCityChangeListers) {
            mCityChangeListers.remove(cityChangeListener);
            logger.info("remove ICityChangeListener...");
        }
    }

    /**
     * Calls listeners in order while holding the list lock, on whichever thread saveConfig runs.
     * The loop bound is the size taken at the start.
     */
    private void dispatchCityChangeEvent(int oldCityId, int newCityId) {
        synchronized (mCityChangeListers) {
            List<ICityChangeListener> list = mCityChangeListers;
            if (list == null) {
                logger.info("dispatchCityChangeEvent mCityChangeListers is null");
                return;
            }

            int size = list.size();

            logger.info("dispatchCityChangeEvent size = " + size);
            for (int index = 0; index < size; index++) {
                list.get(index).onCityChange(oldCityId, newCityId);
            }
        }
    }

    /**
     * In-memory config only, with no cache or asset fallback, unlike getMisConfigData.
     */
    private MisConfigInfo.MisConfigConcreteInfo getConfigInfo() {
        MisConfigInfo data = mMisConfig;
        if (data != null) {
            return data.getData();
        }
        return null;
    }

    @Override
    public int getCityId() {
        return mCityId;
    }

    /**
     * Also sets defaultSelectedType as a side effect; the constructor relies on this.
     */
    private String getDefaultSelectedTypeFromSp() {
        defaultSelectedType = mSp.getString(SP_KEY_SELECTED_TYPE, null);
        if (defaultSelectedType == null) {
            defaultSelectedType = "ride";
        }
        return defaultSelectedType;
    }

    @Override
    public String getDefaultSelectedType() {
        return defaultSelectedType;
    }

    /**
     * Returns 0 until a config has built mTopBarData.
     */
    @Override
    public int getSelectedGroupId() {
        if (mTopBarData != null) {
            return mTopBarData.covertTypeToGroupId(currentSelectedType);
        }
        return 0;
    }

    @Override
    public TopBarData getTopBarData() {
        return mTopBarData;
    }

    /**
     * Updates the live selection and persists it. The persisted value becomes the default type
     * only when the store is next constructed.
     */
    @Override
    public void setSelectedType(String selectedType) {
        currentSelectedType = selectedType;
        if (mTopBarData != null) {
            mTopBarData.setSelectedGroup(selectedType);
        }
        mSp.edit().putString(SP_KEY_SELECTED_TYPE, selectedType).apply();
    }

    /**
     * Writes "ride" back into the field when it is empty, so later reads see it too.
     */
    @Override
    public String getSelectedType() {
        if (TextUtils.isEmpty(currentSelectedType)) {
            currentSelectedType = "ride";
        }
        return currentSelectedType;
    }

    /**
     * getDefaultSelectedType only returns the field, so the second check is what handles a stored
     * empty string. Example: persisted "" gives 0.
     */
    @Override
    public int getDefaultGroupId() {
        if (TextUtils.isEmpty(defaultSelectedType)){
            getDefaultSelectedType();
        }
        //if getDefaultSelectedType still be empty
        if (TextUtils.isEmpty(defaultSelectedType)){
            return 0;
        }
        if (mTopBarData != null) {
            return mTopBarData.covertTypeToGroupId(defaultSelectedType);
        }else {
            return 0;
        }
    }

    /**
     * Fires only when a countryInfo already exists and its country id differs from the fetched
     * one. Before the first dispatched config, nothing is sent.
     */
    private void dispatchLawFromUpdate(int dataFrom, int seqId, MisConfigInfo misConfigInfo) {
        int curCountryId = misConfigInfo.getData().getCountryId();
        if (countryInfo != null && curCountryId != countryInfo.getCountryId()) {
            ConfUtil.dispatchLawFromUpdate(dataFrom, seqId);
        }
    }

    /**
     * Returns "" when there is no config or no currency.
     */
    public String getCurrency() {
        MisConfigInfo.MisConfigConcreteInfo data = getConfigInfo();
        return data != null && data.getCurrency() != null ? data.getCurrency().getSymbol() : "";
    }

    /**
     * Debug builds throw so that any use is noticed; release builds record an analytics event with
     * the version tag (-1 if unset) and return "".
     */
    @Override
    public String getH5Link(String key) {
        if (DebugUtils.isDebug())
            throw new UnsupportedOperationException();
        else {
            Map<String, Object> params = new HashMap<>();
            Object tag = OmegaSDK.getGlobalAttr("pub_newversiontag");
            params.put("tag", tag == null ? -1 : tag);
            OmegaSDK.trackEvent("tech_pax_getsecconfig_error", params);
            return "";
        }
    }

    @Override
    public CountryInfo getCountryInfo() {
        return countryInfo;
    }

    /**
     * Creates a new object on every call, copying the country and city fields from the config.
     */
    private CountryInfo handleCountryInfo(MisConfigInfo.MisConfigConcreteInfo misData) {
        CountryInfo countryInfo = new CountryInfo();
        countryInfo.setSmooth(misData.getSmooth());
        countryInfo.setCountryIsoCode(misData.getCountryIsoCode());
        countryInfo.setCountryId(misData.getCountryId());
        countryInfo.setCityId(misData.getCityId());
        countryInfo.setUtcOffSet(misData.getUtcOffSet());
        return countryInfo;
    }

    /**
     * Pushes country, city, app version and login data into PaxEnvironment. The product id is set
     * only when the selected type is not "ride", and it is the selected group id, which is 0
     * without TopBarData.
     */
    private void handleMapEnvironment(MisConfigInfo.MisConfigConcreteInfo data) {
        PaxEnvironment paxEnv = PaxEnvironment.getInstance();
        paxEnv.setCountryId(data.getCountryId());
        if (!("ride".equals(getSelectedType())))
            paxEnv.setProductId(String.valueOf(getSelectedGroupId()));
        paxEnv.setCountryCode(data.getCountryIsoCode());
        paxEnv.setCityId(data.getCityId());
        paxEnv.setAppVersion(SystemUtil.getVersionName
                (DIDIApplicationDelegate.getAppContext()));
        //设置NationTypeUtil数据
        paxEnv.setPhoneNumber(
                NationTypeUtil.
                        getNationComponentData().getLoginInfo().getPhone());
        paxEnv.setUid(NationTypeUtil.
                getNationComponentData().getLoginInfo().getUid());
        paxEnv.setToken(NationTypeUtil.
                getNationComponentData().getLoginInfo().getToken());
    }

    /**
     * Searches every group and ignores groupType; it returns the name of the first car whose
     * business id matches. It uses the fallback chain, so it works before any network load.
     */
    public String getCarNameByBid(String groupType, int bid) {
        MisConfigInfo.MisConfigConcreteInfo data = getMisConfigData();
        if(data == null){
            return null;
        }

        List<CarGrop> carGrop = data.getBaseConf();
        if(carGrop == null || carGrop.size() <= 0){
            return null;
        }

        int groupSize = carGrop.size();
        CarGrop group = null;
        for(int i=0; i < groupSize; i++){
            group = carGrop.get(i);
            if(group == null || group.getCarInfo() == null){
                continue;
            }

            List<CarInfo> car = group.getCarInfo();
            for(int j=0; j < car.size(); j++){
                CarInfo carInfo = car.get(j);
                if(carInfo != null && bid == carInfo.getBusinessNumId()){
                    return carInfo.getName();
                }
            }
        }
        return null;
    }

    /**
     * Parameters are ignored: debug builds throw, release builds only record the analytics event.
     */
    @Override
    public void getSecConfigFromNet(double lat, double lng, final int cityId) {
        if (DebugUtils.isDebug())
            throw new UnsupportedOperationException();
        else {
            Map<String, Object> params = new HashMap<>();
            Object tag = OmegaSDK.getGlobalAttr("pub_newversiontag");
            params.put("tag", tag == null ? -1 : tag);
            OmegaSDK.trackEvent("tech_pax_getsecconfig_error", params);
        }
    }

    /**
     * Reads defaultCarIndex from the first group only, ignoring groupType. An index outside the
     * car list gives 0; for example, index 2 with two cars returns 0.
     */
    public int getDefaultBusinessId(String groupType) {
        int businessId = 0;
        MisConfigInfo.MisConfigConcreteInfo data = getMisConfigData();
        if(data == null){
            return businessId;
        }

        List<CarGrop> carGrop = data.getBaseConf();
        if(carGrop == null || carGrop.isEmpty()){
            return businessId;
        }

        CarGrop group = carGrop.get(0);
        if(group == null){
            return businessId;
        }
        int index = group.getDefaultCarIndex();
        List<CarInfo> carList = group.getCarInfo();
        if(carList == null || index >= carList.size() || index < 0){
            return businessId;
        }

        CarInfo carInfo = carList.get(index);
        if(carInfo != null){
            businessId = carInfo.getBusinessNumId();
        }

        return businessId;
    }

    /**
     * Uses the fallback chain, so hot info is available from the cache or the assets before any
     * network load.
     */
    @Override
    public HotInfo getHotInfo() {
        MisConfigInfo.MisConfigConcreteInfo data = getMisConfigData();
        return data != null ? data.getHotInfo() : null;
    }

    @Override
    public String getCountryIsoCode() {
        MisConfigInfo.MisConfigConcreteInfo data = getMisConfigData();
        return data != null ? data.getCountryIsoCode() : null;
    }

    /**
     * False until mTopBarData exists.
     */
    @Override
    public boolean isContainsGroupType(String carGroupType) {
        return mTopBarData != null && mTopBarData.containsType(carGroupType);
    }

    /**
     * Changes only TopBarData's selected group, not currentSelectedType or the persisted type.
     */
    @Override
    public void setSelectGroup(CarGrop carGrop) {
        if (mTopBarData != null) {
            mTopBarData.selectedGroup = carGrop;
        }
    }

    /**
     * Returns the first group of that type in the in-memory config, or null when no config is
     * held.
     */
    @Override
    public CarGrop getGroupByType(String groupType) {
        if (mMisConfig != null && mMisConfig.getData() != null
                && mMisConfig.getData().getBaseConf() != null) {
            for (CarGrop group : mMisConfig.getData().getBaseConf()) {
                if (TextUtils.equals(group.getGroupType(), groupType)) {
                    return group;
                }

            }
        }
        return null;
    }

    @Override
    public int getGroupIdByType(String groupType) {
        return mTopBarData != null ? mTopBarData.covertTypeToGroupId(groupType) : 0;
    }

    @Override
    public String getGroupIdArrayString() {
        return mTopBarData != null ? mTopBarData.getGroupIdArrayString() : null;
    }

    /**
     * Returns the dataList index and group id of the first selected entry; a third entry selected
     * with group id 7 gives (2, 7). When nothing is selected it returns (0, 0).
     */
    @Override
    public Pair<Integer, Integer> getSelectGroupId() {
        if (mTopBarData != null && mTopBarData.dataList != null) {
            for (int i = 0; i < mTopBarData.dataList.size(); i++) {
                if (mTopBarData.dataList.get(i) != null && mTopBarData.dataList.get(i).carGrop !=
                        null && mTopBarData.dataList.get(i).isSelected) {
                    Pair<Integer, Integer> pair = new Pair<>(i, mTopBarData.dataList.get(i)
                            .carGrop.getGroupId());
                    return pair;
                }
            }
        }
        return new Pair<>(0, 0);
    }
}
