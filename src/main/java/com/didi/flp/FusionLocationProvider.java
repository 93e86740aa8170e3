/*
 * Fuses GPS fixes, VDR dead-reckoning results and network (WiFi) locations into one stream of
 * FLPLocation objects for an FLPLocationListener, through a lazily created singleton. Most public
 * calls only post work onto a private HandlerThread, so start, stop, setters and location updates
 * run in the order they were posted. While running, each output point, from GPS or VDR, passes
 * through locationOutPutStrategy, which feeds the NLP manager, the quality model and the fusion
 * controller before emitting. The quality and no-fusion listeners switch mNeedFusion and the
 * network query interval. A self-reposting watchdog turns continuous WiFi querying off when GPS
 * goes quiet.
 */
package com.didi.flp;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.didi.flp.data_structure.FLPLocation;
import com.didi.flp.data_structure.GPSInternalWrapper;
import com.didi.flp.data_structure.InternalLocation;
import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.fusion_strategy.FLPCoreController;
import com.didi.flp.utils.ApolloProxy;
import com.didi.flp.utils.CoordinateUtils;
import com.didi.flp.utils.FileUtils;
import com.didi.flp.utils.StringUtils;
import com.didi.vdr.entity.DidiVDRLocation;
import com.didi.vdr.entity.GeoPoint;
import com.didi.vdr.entity.VDRLinkInfo;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Location Provider Class
 *
 */
public class FusionLocationProvider {

    /**
     * NLP , GPS 的融合策略
     */
    private FLPCoreController mFLPCoreController;

    private volatile Handler mMainHandler;

    /**
     * Worker thread started in the constructor; destroyFLP quits it and drops it.
     */
    private HandlerThread mWorkThread;

    /**
     * Handler on mWorkThread that serializes nearly all internal work; it is null when the
     * constructor got a null context or after destroyFLP, which turns every posting method into a
     * no-op.
     */
    private volatile Handler mWorkHandler;

    private Context mContext;

    /**
     * Created by getInstance; the context from the first call is the one kept.
     */
    private static FusionLocationProvider mProvider;

    // 正常轨迹请求时间
    private volatile long mNormalInterval = Const.mNormalMinInterval;

    // 融合轨迹请求时间
    private volatile long mFusionInterval = Const.mFusionMinInterval;

    // 当前请求时间
    private volatile long mInterval = mNormalInterval;

    // 每 600s 请求一次 WIFI 数据
    private final long JUDGE_HAS_WIFI_INTERVAL = 10 * 60 * 1000;

    // 当没有 GPS 时停止 WIFI 数据回调
    private final long WITHOUT_GPS_STOP_WIFI = 8000;

    // FLP 是否在运行当中
    private volatile boolean mIsRunning = false;

    // 是否需要进行融合
    private volatile boolean mNeedFusion = false;

    // 定时任务的重复间隔
    private long mMinUpdateTime = 1000;

    /**
     * 是否是刚开始拿到第一个 GPS 点，用于开启 Wifi 连续请求
     */
    private volatile boolean isFirstGetGPS = true;

    // 是否是刚开始拿到第一个 VDR 点，用于拿到第一个 Point 时标记
    private volatile boolean isFirstGetVDR = true;

    /**
     * Wall-clock time of the last GPS fix handled while running; 0 means no fix yet, which keeps
     * the watchdog from stopping WiFi.
     */
    private long mLastGpsUpdateTs = 0;

    /**
     * Replaced on each start and cleared on stop; used to reject network locations judged to be
     * jumps.
     */
    private LocBufferManager mLocBuffer;

    /**
     * Counts NLP errors with code 0; any NLP result and stop set it back to 0.
     */
    private int mUserHasNoWifiCount = 0;

    private FLPNlpManager mDiDiNLPManager;

    private LocationQualityModel mLocQualityModel;

    // Tunnel Info
    private volatile int mTunnelFlag = 0;

    /**
     * Refreshed from ApolloProxy on every GPS point that needs fusion; otherwise it is only read
     * for the start log.
     */
    private volatile boolean mApplyFusion = false;

    /**
     * Read once in the constructor; decides whether start launches VDR.
     */
    private volatile boolean mApplyVDR = false;

    // 是否以 VDR 结果输出
    private volatile boolean mCanOutPutVDR = false;

    // Apollo 下控制是否打开网络请求
    private volatile boolean mAllowPostQuery = false;

    // VDR 管理
    private VDRManager mVDRManager;

    // 位置结果回调给调用方
    private FLPLocationListener mListener;

    // 最新的 GPS 位置
    private Location mNewestGPSLocation = null;

    // 收到最新 GPS 的本地时间
    private long mNewestGPSUpdateLocalTS = 0L;

    /*
     *Apollo
     */
    //手机型号
    private String mPhoneType = "";
    //手机型号和指纹
    private String mPhoneDescription = Build.MODEL + " " + Build.FINGERPRINT;

    // 质量模型路径
    private String modelBaseDirPath = "";

    //方向角变化
    private List<Float> mVdrAngleChangeList = new ArrayList<>();

    // VDR 输出的方向角变化更新时间，用于判断方向角变化是否没有更新
    private long mLastUpdateVdrAngleChangeTs = 0;

    // 坡度状态
    private volatile int mSlopeStatus = 0;

    // 直接调用 VDR 获得的的 VDR 结果
    private VDRManager.VDRListener mVDRListener = new VDRManager.VDRListener() {
        // Handles each VDR result: valid positions go to the output path with a rolling three-step
        // angle sum attached, and invalid ones may be replaced by the newest GPS fix.
        @Override
        public void onLocationChanged(DidiVDRLocation mLocation) {
            // Nothing is output from VDR unless start found VDR both requested and reporting a
            // working status.
            if (mCanOutPutVDR) {
                // Both coordinates must be positive for the VDR point to count as valid.
                if (mLocation.pos[0] > 0 && mLocation.pos[1] > 0) {
                    // Logs only the first valid VDR point since start; stopInternal sets the flag
                    // back.
                    if (isFirstGetVDR) {
                        StringUtils.toBamai("[FLP] --> first vdr location changed " + mLocation.getCSV());
                        isFirstGetVDR = false;
                    }

                    // Wraps the VDR result; the angle sum below is attached to this object before
                    // output.
                    InternalLocation nlpLocation = new InternalLocation(mLocation);

                    // 记录方向角变化
                    if (mVdrAngleChangeList != null) {
                        // 记录之前，先判断现在能否记录，或者清空
                        if ((mLocation.vdr_recall_state == 0
                                || mLocation.vdr_recall_state == 2
                                || mLocation.vdr_recall_state == 3)
                                && mLocation.vdr_angle_diff < 361) {
                            // 如果间隔时间过长，则清空数组
                            if (mLastUpdateVdrAngleChangeTs != 0
                                    && System.currentTimeMillis()
                                    - mLastUpdateVdrAngleChangeTs > 2000) {
                                // A gap of over 2000 ms since the previous entry empties the
                                // history before this entry is added.
                                mVdrAngleChangeList.clear();
                                mLastUpdateVdrAngleChangeTs = 0;
                            }
                            mVdrAngleChangeList.add(mLocation.vdr_angle_diff);
                            mLastUpdateVdrAngleChangeTs = System.currentTimeMillis();
                        } else {
                            mVdrAngleChangeList.clear();
                            mLastUpdateVdrAngleChangeTs = 0;
                        }

                        // 三次方向角累加
                        if (mVdrAngleChangeList.size() > 3) {
                            // Needs at least four entries and sums the latest three, truncated to
                            // two decimals: 1.234 + 2.5 + 3.1 = 6.834, times 100 is 683.4, cast to
                            // 683, giving 6.83.
                            int i = mVdrAngleChangeList.size() - 1;
                            nlpLocation.setVdrAngleDiffThree(
                                    (int) (100f * (mVdrAngleChangeList.get(i)
                                            + mVdrAngleChangeList.get(i - 1)
                                            + mVdrAngleChangeList.get(i - 2))) / 100f);
                        }

                        // 最多保存 10 个
                        if (mVdrAngleChangeList.size() > 10) {
                            // Trimmed after the sum, so the list briefly reaches 11 entries and
                            // holds at most 10 between callbacks.
                            mVdrAngleChangeList.remove(0);
                        }

                    } else {
                        // Recreated when null; this point adds no entry and gets no angle sum.
                        mVdrAngleChangeList = new ArrayList<>();
                    }

                    // Valid VDR points take the same output path as GPS fixes.
                    locationOutPutStrategy(nlpLocation);
                } else {
                    // The newest GPS fix stands in only if its time equals this VDR result's
                    // timestamp or it arrived under 1500 ms ago; a fix received 1600 ms ago with a
                    // different time is skipped, and nothing is output.
                    long curTime = System.currentTimeMillis();

                    // VDR 经纬度无效时，使用最新的 GPS 结果进行输出
                    if (mNewestGPSLocation != null &&
                            (mLocation.ts == mNewestGPSLocation.getTime() ||
                                    (mNewestGPSUpdateLocalTS > 0 &&
                                            curTime - mNewestGPSUpdateLocalTS < 1500))) {
                        InternalLocation nlpLocation = new InternalLocation(mNewestGPSLocation);
                        locationOutPutStrategy(nlpLocation);
                    }
                }
            }
        }

        // VDR errors only produce a tracking event with the code and the local receive time of the
        // newest GPS fix; output is not touched.
        @Override
        public void onLocationError(int errCode) {
            HashMap<String, Object> info = new HashMap<>();
            info.put("errCode", String.valueOf(errCode));
            info.put("newestTS", String.valueOf(mNewestGPSUpdateLocalTS));
            OmegaSDK.trackEvent("vdr_loc_error", info);
        }
    };

    // GPS 超过 8s 未更新时，停止 WIFI 拉取
    private Runnable mRegularUpdateLocTask = new Runnable() {
        // Posted 1200 ms after each GPS fix, then reposts itself every mMinUpdateTime (1000 ms)
        // until the next fix or stop removes it. With the last fix at t, runs at t+1200 through
        // t+8000 do nothing, and the run near t+8200 turns continuous WiFi querying and quality
        // judging off.
        @Override
        public void run() {
            long curTime = System.currentTimeMillis();

            // Setting isFirstGetGPS back to true makes the next output point restart continuous
            // WiFi querying.
            if (mLastGpsUpdateTs != 0 && curTime - mLastGpsUpdateTs > WITHOUT_GPS_STOP_WIFI) {
                // 通知 WIFI 模块不再拉取 WIFI 数据
                mDiDiNLPManager.stopContinuousLocation();

                // 通知质量模块重置 置信度
                mLocQualityModel.stopJudge();

                // 重置是否是第一个点为 true , isFirstGetGPS 主要标记的是是否是拿到第一个 GPS 点
                isFirstGetGPS = true;

                // 重置是否需要融合为 false
                mNeedFusion = false;
            }

            if (mWorkHandler != null)
                mWorkHandler.postDelayed(mRegularUpdateLocTask, mMinUpdateTime);
        }
    };

    // WiFi 返回回调接口
    private FLPNlpManager.NLPResultListener mNLRListener = new FLPNlpManager.NLPResultListener() {
        // Results are dropped when the config disabled queries or the work thread is gone;
        // otherwise they are handled on the work thread.
        @Override
        public void onNLPResult(final long ts, final List<NetLocation> nlList) {
            if (mWorkHandler != null && mAllowPostQuery) {
                mWorkHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A result shows WiFi is available, so the error count restarts and
                        // continuous querying and quality judging are started before the result is
                        // used.
                        mUserHasNoWifiCount = 0;

                        if (null != mDiDiNLPManager)
                            mDiDiNLPManager.startContinuousLocation();

                        if (null != mLocQualityModel)
                            mLocQualityModel.startJudge();

                        updateNetworkLocation_(ts, nlList);
                    }
                });
            }
        }

        // Runs on the caller's thread without posting, and counts only code 0. The first two
        // errors raise the count from 0 to 2; the third and each later one stops querying and
        // judging and schedules one query 10 minutes later through judgeIsOpenWifi.
        @Override
        public void onNLPErr(int errCode) {
            if (errCode == 0) {
                if (mUserHasNoWifiCount >= 2) {

                    if (null != mDiDiNLPManager)
                        mDiDiNLPManager.stopContinuousLocation();

                    if (null != mLocQualityModel)
                        mLocQualityModel.stopJudge();

                    StringUtils.toBamai("[FLP] --> Wifi Not Open " + mUserHasNoWifiCount);

                    if (mWorkHandler != null)
                        mWorkHandler.postDelayed(judgeIsOpenWifi, JUDGE_HAS_WIFI_INTERVAL);
                } else {
                    mUserHasNoWifiCount++;
                }
            }
        }
    };

    /**
     * One-shot query; a result that then arrives through mNLRListener restarts continuous
     * querying.
     */
    private Runnable judgeIsOpenWifi = new Runnable() {
        @Override
        public void run() {
            if (mDiDiNLPManager != null) {
                mDiDiNLPManager.postOneLocationQuery();
            }
        }
    };

    // 质量模型回调结果
    private LocationQualityListener mQualityListener = new LocationQualityListener() {
        // Only exactly 1 or 0 switch fusion on or off with the matching interval; any other value
        // keeps the mode but still pushes the current mInterval to the NLP manager.
        @Override
        public void onLocationQualityChanged(float quality) {
            if (quality == 1.f) {
                mNeedFusion = true;
                mInterval = mFusionInterval;
            } else if (quality == 0.f) {
                mNeedFusion = false;
                mInterval = mNormalInterval;
            }

            StringUtils.toBamai("[FLP] --> Quality changed : " + quality + " , " + mInterval);
            mDiDiNLPManager.setPostInterval(mInterval);
        }
    };

    // 融合策略不能融合回调
    private NoFusionListener mNoFusionListener = new NoFusionListener() {
        // Called by the fusion controller: returns to the normal interval and asks the quality
        // model to recompute its quality.
        @Override
        public void onCanNotFusion() {
            mNeedFusion = false;
            mInterval = mNormalInterval;
            StringUtils.toBamai("[FLP] --> can not fusion : " + mInterval);
            mDiDiNLPManager.setPostInterval(mInterval);

            if (mLocQualityModel != null) {
                // 强制质量模块重新计算质量
                mLocQualityModel.forceChangeQuality();
            }
        }
    };

    /**
     * Get the singleton instance
     *
     * @param context Context
     * @return FusionLocationProvider
     * */
    public static FusionLocationProvider getInstance(Context context) {
        // Double-checked creation; a context passed after the first creation is ignored.
        if (mProvider == null) {
            synchronized (FusionLocationProvider.class) {
                if (mProvider == null) {
                    mProvider = new FusionLocationProvider(context);
                }
            }
        }

        return mProvider;
    }

    /**
     * Constructor
     *
     * @param context Context
     */
    private FusionLocationProvider(Context context) {

        // With a null context no thread or handler is created, so every posting method of this
        // instance does nothing.
        if (context == null)
            return;

        mContext = context;
        mWorkThread = new HandlerThread("FLP_INTERNAL_THREAD");
        mWorkThread.start();
        mWorkHandler = new Handler(mWorkThread.getLooper());

        // 请求配置信息
        requestNLPApolloConfig();
        // The interval fields were already copied from Const by their initializers before this
        // body runs, so intervals read from the config take effect only once updateQueryInterval
        // recomputes them.
        requestFLPApollo();

        // An empty path here later makes startInternal stop before loading models.
        modelBaseDirPath = copyModel();

        StringUtils.toBamai("[FLP] --> Init and Create Thread");
    }

    /**
     * Stop The Provider And Release Resource
     *
     * @return void
     * */
    public void destroyFLP() {
        // Ignored while running; since stop() only posts stopInternal, a call right after stop()
        // can still see mIsRunning true and return. After destroy, getInstance keeps returning
        // this instance, whose posting calls then do nothing.
        if (mIsRunning) return;

        mWorkThread.quit();
        mWorkThread = null;
        mWorkHandler = null;
    }

    /**
     * Start The FLP
     *
     * @return void
     * */
    public void start() {
        // start, stop and the setters below are only queued, so they take effect in call order on
        // the work thread.
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    startInternal();
                }
            });
        }
    }

    /**
     * Stop The FLP
     *
     * @return void
     * */
    public void stop() {
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    stopInternal();
                }
            });
        }
    }

    /**
     * 设置监听回调接口
     *
     * @param listener FLPLocationListener
     * @return void
     * */
    public void setFLPLocationListener(FLPLocationListener listener) {
        // Set directly on the caller's thread, not queued; with no listener, updateGPSInternal
        // sends an error event instead of emitting.
        mListener = listener;
    }

    /**
     * 设置log接口
     *
     * @param mInterface IBamaiLogInterface
     * @return void
     * */
    public void setFLPLogInterface(IBamaiLogInterface mInterface) {
        // Static, so it is shared through StringUtils; startInternal also hands it to VDR if it
        // was set before start.
        StringUtils.mLogInterface = mInterface;
    }

    /**
     * 设置匹配结果给 VDR 模块, VDR 开启后，才调用
     *
     * @param mmInfo VDRLinkInfo
     * @return void
     * */
    public void setMMInfo(final VDRLinkInfo mmInfo) {
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    setMMInfoInternal(mmInfo);
                }
            });
        }
    }

    /**
     * 获取记录的上一个 VDRLinkInfo
     *
     * @return VDRLinkInfo
     * */
    public VDRLinkInfo getLastMMInfo() {
        // Returns the last info passed in, whether or not the provider was running when it
        // arrived.
        return mLastVDRLinkInfo;
    }

    /**
     * 多次调用更新最后一次的 VDRLinkInfo
     * */
    private volatile VDRLinkInfo mLastVDRLinkInfo;

    /**
     * SET VDRLinkInfo
     *
     * @param mmInfo VDRLinkInfo
     * @return void
     * */
    private void setMMInfoInternal(VDRLinkInfo mmInfo) {
        // The info reaches VDR only while running, but it is always remembered below.
        if (mIsRunning && mVDRManager != null) {
            mVDRManager.setMMInfo(mmInfo);
        }
        // Logs only while the tunnel flag is 1 or 2.
        if (mTunnelFlag == 1 || mTunnelFlag == 2) {

            StringUtils.toBamai("[FLP] --> set MM info " + mIsRunning + " , " + mmInfo.mPlanLinkID);
        }
        mLastVDRLinkInfo = mmInfo;
    }

    /**
     * 设置隧道出入口的标志位
     *
     * @param tunnelFlag 0:正常 ; 1:进入隧道 ; 2:在隧道内
     * @return void
     * */
    public void setTunnelFlag(final int tunnelFlag) {
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    setTunnelFlagInternal(tunnelFlag);
                }
            });
        }
    }

    /**
     * 设置隧道出入口的标志位
     *
     * @param tunnelFlag 0:正常 ; 1:进入隧道 ; 2:在隧道内
     * @return void
     * */
    private void setTunnelFlagInternal(int tunnelFlag) {
        // The flag is stored only while running with VDR, so a flag sent before start has no
        // effect; stop sets it back to 0.
        if (mIsRunning && mVDRManager != null) {
            mTunnelFlag = tunnelFlag;
            mVDRManager.setTunnelFlag(tunnelFlag);
        }

        if (mTunnelFlag == 1 || mTunnelFlag == 2) {
            StringUtils.toBamai("[FLP] --> set tunnel flag " + mIsRunning + " , " + tunnelFlag + " , " + mTunnelFlag);
        }
    }

    /**
     * 设置是否在坡道的状态标志位
     *
     * @param status 坡度状态
     * @return void
     * */
    public void setSlopeStatus(final int status) {
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    setSlopeStatusInternal(status);
                }
            });
        }
    }

    /**
     * 设置坡度状态
     *
     * @param status 坡度状态
     * @return void
     * */
    private void setSlopeStatusInternal(int status) {
        if (mIsRunning && mVDRManager != null) {
            // 判断 Apollo 是否打开要要求获取高架
            boolean canUseSlope = ApolloProxy.getInstance().requestAllowVDRElevatedRoadDetaction();
            if (canUseSlope) {
                mSlopeStatus = status;
                mVDRManager.setSlopeStatus(status);
            } else {
                mSlopeStatus = 0;
            }
        }
    }

    /**
     * 设置特殊地点参考点
     *
     * @param points GeoPoint[]
     * @return void
     * */
    public void setTunnelGeoPoints(final GeoPoint[] points) {
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    setTunnelGeoPointsInternal(points);
                }
            });
        }
    }

    /**
     * 设置特殊地点参考点
     *
     * @param points GeoPoint[]
     * @return void
     * */
    private void setTunnelGeoPointsInternal(GeoPoint[] points) {
        // Points sent while not running are dropped.
        if (mIsRunning && mVDRManager != null) {
            mVDRManager.setTunnelGeoPoints(points);
        }
    }

    /**
     * 高架刷新判断参数配置
     */
    public void setVDRInertialConfig(final boolean isUseFile, final Map<String, String> configs) {
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    setVDRInertialConfigInternal(isUseFile, configs);
                }
            });
        }
    }

    /**
     * 高架刷新判断参数配置（内部）
     */
    private void setVDRInertialConfigInternal(boolean isUseFile, Map<String, String> configs) {
        if (mIsRunning && mVDRManager != null) {
            mVDRManager.setVDRInertialConfig(isUseFile, configs);
        }
    }

    /**
     * 给 FLP 里的 VDR 提供 GPS 位置
     *
     * @param location Location
     * @return void
     * */
    public void updateGPS(final Location location) {
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateGPSInternal(location);
                }
            });
        }
    }

    /**
     * 给 FLP 里的 VDR 提供 GPS Status
     *
     * @param gpsStatus GpsStatus
     * @return void
     * */
    public void updateGpsStatus(final GpsStatus gpsStatus) {
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateGpsStatusInternal(gpsStatus);
                }
            });
        }
    }

    /**
     * 给 FLP 里的 VDR 提供 Nmea 信息
     *
     * @param timestamp long
     * @param nmea String
     * @return void
     * */
    public void updateNmeaInfo(final long timestamp, final String nmea){
            if (mWorkHandler != null) {
                mWorkHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateNmeaInfoInternal(timestamp, nmea);
                    }
                });
            }
    }

    /**
     * gps status 内部信息
     *
     * @param gpsStatus GpsStatus
     * */
    private void updateGpsStatusInternal(GpsStatus gpsStatus) {
        // A null status is ignored; before start and after stop mVDRManager is null, so statuses
        // are dropped then.
        if (null != mVDRManager && null != gpsStatus)
           mVDRManager.updateGpsStatus(gpsStatus);
    }

    /**
     * nmea 内部信息
     *
     * @param timestamp long
     * @param nmea String
     * */
    private void updateNmeaInfoInternal(long timestamp, String nmea){
        if (null != mVDRManager)
          mVDRManager.updateNmeaInfo(timestamp, nmea);
    }

    /**
     * start flp
     *
     * @return void
     * */
    private void startInternal() {
        // Fetches the shared managers, wires listeners and the work handler, loads the quality
        // models, starts VDR if requested and sets mIsRunning last. The two early returns leave
        // mIsRunning false, so a later start repeats the whole setup.
        if (!mIsRunning) {
            mDiDiNLPManager = FLPNlpManager.getInstance(mContext);
            mLocQualityModel = LocationQualityModel.getInstance(mContext);
            mVDRManager = VDRManager.getInstance();
            mFLPCoreController = FLPCoreController.getInstance(mContext);
            // A fresh buffer each run, so jump detection starts without history.
            mLocBuffer = new LocBufferManager();

            // set vdr manager
            mVDRManager.init(mContext, mWorkHandler);
            mVDRManager.setVDRListener(mVDRListener);
            mVDRManager.setPhoneType(mPhoneType);

            if (StringUtils.mLogInterface != null) {
                mVDRManager.setBaMaiLogInterface(StringUtils.mLogInterface);
            }

            // set wifi manager
            mDiDiNLPManager.setPostInterval(mInterval);
            mDiDiNLPManager.setWorkHandler(mWorkHandler);

            FLPNlpManager.INLPModel model = mDiDiNLPManager.getNLPModel();

            if (model == null) {
                StringUtils.toBamai("[FLP] --> Start error : NLP model is null");
                return;
            }

            model.setNLPResultListener(mNLRListener);

            if (modelBaseDirPath.equals("")) {
                StringUtils.toBamai("[FLP] --> Start error : Model Base Dir Path Get Error!!");
                return;
            }

            // 模型初始化
            try {
                // Load failures and exceptions are only logged; start goes on either way.
                boolean loadGPS = JniUtils.initModel(modelBaseDirPath + "gps_quality_flp4.model");
                boolean loadOBS = JniUtils.initObsModel(modelBaseDirPath + "obs_flp4.model");
                StringUtils.toBamai("quality model" + modelBaseDirPath + " , " + loadGPS + " , " + loadOBS);
            } catch (Throwable e) {
                StringUtils.toBamai("quality model" + modelBaseDirPath + " , " + e.toString());
            }

            // Quality and no-fusion callbacks are wired only past both early returns, so a start
            // that returned early has none of them.
            mLocQualityModel.setWorkHandler(mWorkHandler);
            mLocQualityModel.setQualityListener(mQualityListener);
            mFLPCoreController.setNoFusionListener(mNoFusionListener);

            if (mApplyVDR) {
                mVDRManager.startVDR();
            }

            // VDR drives output only if requested and VDR reports a working status right after
            // starting; otherwise updateGPSInternal outputs each GPS fix itself.
            mCanOutPutVDR = mApplyVDR && mVDRManager.getVDRStatus();
            mIsRunning = true;

            StringUtils.toBamai("[FLP] --> Start status : flp " + mApplyFusion
                    + ", vdr " + mApplyVDR + ", run " + mIsRunning);
        }
    }

    /**
     * stop flp
     *
     * @return void
     * */
    private void stopInternal() {
        if (mIsRunning) {

            // Order: stop the inputs, clear buffers and angle history, drop pending tasks, release
            // the managers and native models, then reset the per-run flags so a later start begins
            // like the first.
            mVDRManager.stopVDR();

            mDiDiNLPManager.stopContinuousLocation();

            mLocQualityModel.stopJudge();

            mLocBuffer.clear();

            mVdrAngleChangeList.clear();

            mLastUpdateVdrAngleChangeTs = 0;

            if (mWorkHandler != null) {
                // This drops the pending watchdog and WiFi probe; start or setter calls queued
                // behind this stop still run.
                mWorkHandler.removeCallbacks(mRegularUpdateLocTask);
                mWorkHandler.removeCallbacks(judgeIsOpenWifi);
            }

            // mFLPCoreController and mLocBuffer are kept; the next start replaces both.
            mVDRManager = null;
            mDiDiNLPManager = null;
            mLocQualityModel = null;

            try {
                JniUtils.freeModel();
            } catch (Throwable e) {
                StringUtils.toBamai("[FLP] --> model free exception : " + e.toString());
            }

            isFirstGetGPS = true;

            isFirstGetVDR = true;

            mUserHasNoWifiCount = 0;

            mLastGpsUpdateTs = 0;

            mTunnelFlag = 0;

            mNeedFusion = false;

            mCanOutPutVDR = false;

            mSlopeStatus = 0;

            mIsRunning = false;

            StringUtils.toBamai("[FLP] --> Stop status : run" + mIsRunning);
        }
    }

    /**
     * gps 内部信息处理
     *
     * @param location Location
     *
     * @return void
     * */
    private void updateGPSInternal(Location location) {
        // When not running, a raw GPS fix goes straight to the listener, without VDR, quality or
        // fusion.
        if (!mIsRunning && mListener != null) {
            mListener.onLocationChanged(FLPLocation.transOriginGPS2FLP(location));
            return;
        }

        if (mIsRunning && location != null && mListener != null) {
            if (mWorkHandler != null) {
                // Cancels the pending watchdog so only one chain runs; it is reposted 1200 ms
                // after this fix below.
                mWorkHandler.removeCallbacks(mRegularUpdateLocTask);
            }

            mVDRManager.updateGPS(location);

            // Kept for the VDR callback, which may output this fix when VDR has no valid position.
            mNewestGPSLocation = location;

            mNewestGPSUpdateLocalTS = System.currentTimeMillis();

            // 判断当前是否以 VDR 的结果输出，如果没有，那么以 GPS 的结果进行输出
            if (mCanOutPutVDR == false) {
                InternalLocation nflp = new InternalLocation(location);
                locationOutPutStrategy(nflp);
            }

            // 更新 当前最新 GPS 结果的时间戳
            mLastGpsUpdateTs = System.currentTimeMillis();

            // 更新发送间隔
            updateQueryInterval(location);

            if (mWorkHandler != null) {
                mWorkHandler.postDelayed(mRegularUpdateLocTask, 1200);
            }
        } else {
            // Reached while running with a null fix or no listener; only a tracking event is sent
            // and the watchdog is left as it was.
            HashMap<String, Object> info = new HashMap<>();
            info.put("running", String.valueOf(mIsRunning));
            info.put("loc_null", String.valueOf(location == null));
            info.put("listener", String.valueOf(mListener == null));
            OmegaSDK.trackEvent("flp_update_gps_error", info);
        }
    }

    /**
     * 位置输出策略
     * */
    private void locationOutPutStrategy(InternalLocation nlpLocation) {
        // Each point first updates the NLP manager, the quality model and the controller's
        // no-fusion path, then becomes an FLPLocation either by fusion or directly.
        Location loc = nlpLocation.toLocation();

        //设置NLP最新位置
        mDiDiNLPManager.setNewestLocation(loc);

        // 每次都计算并更新当前的置信度
        mLocQualityModel.updateGPS(nlpLocation);

        long currentTime = System.currentTimeMillis();

        // 将每个点放入不融合策略中
        mFLPCoreController.updateGPS4NoFusion(nlpLocation, currentTime);
        // The transformed coordinates go to the controller; the transform itself is in
        // CoordinateUtils.
        double[] lonAndLat = CoordinateUtils.transform(nlpLocation.getLongitude(), nlpLocation.getLatitude());
        mFLPCoreController.updateLastLonLat(lonAndLat[0], lonAndLat[1]);

        FLPLocation flp;
        // Fusion applies only to points whose provider string is "gps" while fusion is needed; any
        // other point clears the controller's fusion history.
        if (mNeedFusion && loc.getProvider().equals("gps")) {
            // 每个点通过 Apollo 判断是否允许融合
            mApplyFusion = ApolloProxy.getInstance().requestAllowFusion();

            if (mApplyFusion) {
                GPSInternalWrapper result = mFLPCoreController.updateGPS(nlpLocation, currentTime);

                flp = FLPLocation.transFusedLocation2FLP(result, nlpLocation,
                        result.fused_, mSlopeStatus);
            } else {
                // 直接使用 原始 GPS 数据
                flp = FLPLocation.transVDRAndGPS2FLP(nlpLocation, mNeedFusion, mSlopeStatus);
            }

            StringUtils.toBamai("[FLP] --> needFusion at " + loc.getTime() + "||" + mNeedFusion + "||"
                   + mApplyFusion + "||" + flp.toString());
        } else {
            flp = FLPLocation.transVDRAndGPS2FLP(nlpLocation, mNeedFusion, mSlopeStatus);
            mFLPCoreController.clearHistory();
        }

        // VDR 方向角信息加入输出
        if (nlpLocation.getVdrBearing() >= 0 || nlpLocation.getStaticStatus() >= 0) {
            float vdrBearing = nlpLocation.getVdrBearing();
            // A VDR bearing of exactly 0 is emitted as 360, while 45 stays 45; the block runs when
            // either the bearing or the static status is non-negative.
            flp.setVdrBearing(vdrBearing == 0 ? 360 : vdrBearing);
            flp.setVdrBearingConfidence(nlpLocation.getVdrBearingConfidence());
            flp.setStaticStatus(nlpLocation.getStaticStatus());
        }

        // Scene confidence is copied only when the point's provider code is 2.
        if (nlpLocation.getProvider() == 2) {
            flp.setVdrAllSceneConfidence4Use(nlpLocation.getVdrAllSceneConfidence4Use());
        }

        // Without a listener the point still feeds the models but is not emitted.
        if (mListener != null) {
            if (flp != null) {
                mListener.onLocationChanged(flp);
            } else {
                mListener.onLocationError(LOC_ERROR_NO_RESULT);
            }
        }

        //拿到第一个 FLPLocation 的数据时，需要开启 Wifi 连续请求
        if (isFirstGetGPS) {
            // Only the first point after start, or after the watchdog reset, turns on continuous
            // WiFi querying, and only if the config allows queries; the flag is cleared either
            // way.
            if (mAllowPostQuery) {
                mDiDiNLPManager.startContinuousLocation();
            }

            isFirstGetGPS = false;
            StringUtils.toBamai("[FLP] --> first get GPS and start NL "
                    + loc.getTime() + " , " + loc.getLongitude() + " , " + loc.getLatitude() + " , " + mAllowPostQuery);
        }
    }

    /**
     * 更新网络定位的查询间隔
     * */
    private void updateQueryInterval(Location gpsLocation) {
        // 计算下一个定位点请求时间
        if (null != gpsLocation) {
            // 需要进行融合时，使用快速请求时间间隔
            if (mNeedFusion) {
                // Fusion mode takes 30 / speed seconds, where speed is in m/s, and clamps to the
                // Const fusion range, with speed 0 giving the max. For example, 2 m/s gives 15, so
                // 15000 ms; 5 m/s gives 6, below 10, so the min; 0.5 m/s gives 60, above 30, so
                // the max.
                if (gpsLocation.getSpeed() == 0) {
                    this.mFusionInterval = Const.mFusionMaxInterval;
                } else {
                    int timeInterval = (int) (30.0f / gpsLocation.getSpeed());
                    if (timeInterval < 10) {
                        this.mFusionInterval = Const.mFusionMinInterval;
                    } else if (timeInterval > 30) {
                        this.mFusionInterval = Const.mFusionMaxInterval;
                    } else {
                        this.mFusionInterval = timeInterval * 1000;
                    }
                }
                mDiDiNLPManager.setPostInterval(mFusionInterval);
            } else {
                // Normal mode takes 60 / speed with bounds 20 and 60 s: 2 m/s gives 30, so 30000
                // ms; 4 m/s gives 15, so the min; 0.8 m/s gives 75, so the max. The cast
                // truncates, so 2.5 m/s gives 24, or 24000 ms.
                if (gpsLocation.getSpeed() == 0) {
                    this.mNormalInterval = Const.mNormalMaxInterval;
                } else {
                    int timeInterval = (int) (60.0f / gpsLocation.getSpeed());
                    if (timeInterval < 20) {
                        this.mNormalInterval = Const.mNormalMinInterval;
                    } else if (timeInterval > 60) {
                        this.mNormalInterval = Const.mNormalMaxInterval;
                    } else {
                        this.mNormalInterval = timeInterval * 1000;
                    }
                }
                mDiDiNLPManager.setPostInterval(mNormalInterval);
            }
        }
    }

    /**
     * 更新网络定位信息
     *
     * @param NLPResultTS  请求时间
     * @param nlList    当前定位集合信息
     * @return void
     * */
    private void updateNetworkLocation_(long NLPResultTS, List<NetLocation> nlList) {
        // An empty list is ignored; a chosen point takes the NLP result time as its timestamp and
        // reaches the quality model and controller only while running.
        if (nlList.size() > 0) {
            NetLocation nl = getCredibleNetLocation(nlList);
            if (nl != null) {
                nl.setTimeStamp(NLPResultTS);
                if (this.mIsRunning) {
                    if (mLocQualityModel != null) {
                        mLocQualityModel.updateNetworkLocation(nl);
                    }
                    if (mFLPCoreController != null) {
                        mFLPCoreController.updateNetLocation(nl);
                    }
                }
            }
        }
    }

    /**
     * 获取可信的网络定位信息
     *
     * @param nlList 原始网络定位信息集合
     * @return 计算出的可行网络定位信息
     * */
    private NetLocation getCredibleNetLocation(List<NetLocation> nlList) {
        // Returns null when the highest-confidence point is judged a jump by mLocBuffer.
        NetLocation result;

        // 对于网络定位信息集合，选择其置信度最高的点
        result = CoordinateUtils.getMaxConfidencePoint(nlList);

        // 不管返回结果是什么，都需要判断跳点
        if (mLocBuffer.isJumpPoint(result)) {
            result = null;
        }

        return result;
    }

    // 以下为对外接口

    /**
     * 司机状态变化接口, 记录 VDR 结果的 TraceID,
     * 并根据状态开启或停止传感器轨迹记录
     *
     * @param status 订单状态
     * @param traceUid TraceID
     */
    public void onDriverStateChanged(final int status, final String traceUid, String traceId_) {
        // Queued like the other setters; the status acts only once the provider is running with
        // VDR.
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    onDriverStateChangedInternal(status, traceUid);
                }
            });
        }
    }

    private void onDriverStateChangedInternal(int status, String traceUid) {
        // Before start or after stop, both the trace UID and the status are dropped.
        if (!mIsRunning || mVDRManager == null) return;

        mVDRManager.setTraceUID(traceUid);

        // Only offline stops the sensor trace and getting an order starts it; every other status
        // only updates the trace UID and logs.
        switch (status) {
            case ORDER_STATE_DRIVER_OFFLINE:
                mVDRManager.stopSensorTrace();
                break;

            case ORDER_STATE_GET_ORDER:
                mVDRManager.startSensorTrace();
                break;

            default:
                break;
        }
        StringUtils.toBamai("[FLP] --> on Driver state changed " + status);
    }

    //-----------------------------  Apollo -------------------------------

    /**
     * Apollo 配置参数
     *
     * @return void
     * */
    private void requestNLPApolloConfig() {
        // 是否打开 WIFI 数据请求，打开时会拿到
        // 私有化参数配置，当无或者拿参失败时，即为不请求 WIFI 数据
        long[] configs = ApolloProxy.getInstance().requestNLPConfigure();
        // A null config disables WiFi queries for this instance; otherwise the four values set the
        // normal min, normal max, fusion min and fusion max intervals, in that order, in the
        // static Const fields.
        if (configs != null) {
            mAllowPostQuery = true;
            Const.mNormalMinInterval = configs[0];
            Const.mNormalMaxInterval = configs[1];
            Const.mFusionMinInterval = configs[2];
            Const.mFusionMaxInterval = configs[3];
        } else {
            mAllowPostQuery = false;
        }
    }

    /**
     * 请求 Apollo 参数
     *
     * @return void
     * */
    private void requestFLPApollo() {
        // VDR开关
        mApplyVDR = ApolloProxy.getInstance().requestAllowVDR();
        // Both values are read once at construction and are not read again.
        mPhoneType = ApolloProxy.getInstance().getPhoneType(mPhoneDescription);
    }


    //----------------------------- Model -------------------------------

    /**
     * Copy model from assets to destDir
     *
     * @return model directory path, or empty string on failure
     * */
    private String copyModel() {
        String dirPath = "";
        // Models go to an FLPSDK folder beside the external files dir, so <base>/files gives
        // <base>/FLPSDK/; when getExternalFilesDir returns null, the result is "" and nothing is
        // copied.
        File extFilesDir = mContext.getExternalFilesDir(null);
        if (extFilesDir != null) {
            String baseDirPath = extFilesDir.getParent() + File.separator;
            dirPath = baseDirPath + "FLPSDK" + "/";
            FileUtils.copyAssetsToDst(mContext, "quality_models", dirPath);
        }
        return dirPath;
    }

    // ---------------------- 以下为常量定义 -------------------------------

    /**
     * LOC_ERROR_NO_RESULT : 无返回结果
     * */
    public static final int LOC_ERROR_NO_RESULT = 0;

    /**
     * 质量融合阈值
     * */
    private static final float QUALITY_THRESHOLD = 0.5f;

    // 订单状态
    public static final int ORDER_STATE_DRIVER_ONLINE = 0;
    /**
     * Of these states, only OFFLINE and GET_ORDER change sensor tracing in
     * onDriverStateChangedInternal.
     */
    public static final int ORDER_STATE_DRIVER_OFFLINE = 1;
    public static final int ORDER_STATE_GET_ORDER = 2;
    public static final int ORDER_STATE_ARRIVE_PICKUP = 3;
    public static final int ORDER_STATE_PICKUP_PASSENGERS = 4;
    public static final int ORDER_STATE_ARRIVE_DESTINATION = 5;
    public static final int ORDER_STATE_CANCEL = 6;

    /**
     * These values match the flags setTunnelFlag accepts; 1 and 2 are the ones that turn on tunnel
     * logging.
     */
    public static final int TUNNEL_STATUS_EXIT = 0;
    public static final int TUNNEL_STATUS_READY = 1;
    public static final int TUNNEL_STATUS_IN = 2;
}
