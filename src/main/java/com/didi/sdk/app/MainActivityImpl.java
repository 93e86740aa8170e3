/*
 * Runs the home screen: it hosts the map, a title bar, a navigation drawer and an entrance area
 * that shows the page of the selected business group ("ride" or a group listed by ConfProxy).
 * onCreate sets up locale, config, views and a BusinessContextHelper. When the map reports ready
 * through mapCallBack, listeners and the config receiver are registered and updateTopBarData picks
 * the first group. Later switches come from the top bar, CarInfoUpdateEvent and SwitchTypeEvent.
 * All of them go through loadBiz, which initializes a group once per process and then, on the main
 * thread, rebuilds its BusinessContext and swaps the entrance fragment. The leavedHome flag, set
 * by onLeaveHome and cleared by onBackToHome, gates top-bar updates, config refreshes,
 * location-driven config requests and status bar colouring.
 */
package com.didi.sdk.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.app.router.PageRouter;
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.component.core.IPresenter;
import com.didi.drouter.api.DRouter;
import com.didi.map.sdk.env.PaxEnvironment;
import com.didi.safetoolkit.business.sdk.SafeToolKit;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.app.business.BusinessInitCallback;
import com.didi.sdk.app.prehot.PreHotStore;
import com.didi.sdk.common.TaskScheduler;
import com.didi.sdk.config.GlobalConfigCenter;
import com.didi.sdk.events.OpenSideBarPageEvent;
import com.didi.sdk.events.SwitchTypeEvent;
import com.didi.sdk.fusionbridge.FusionUtil;
import com.didi.sdk.home.model.TopBarData;
import com.didi.sdk.home.view.HomeTitleBarFragment;
import com.didi.sdk.home.view.TopEntranceLayout;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.logtime.DiDiLaunchingLogTimer;
import com.didi.sdk.map.ILocation;
import com.didi.sdk.map.LocationPerformer;
import com.didi.sdk.map.MapFragment;
import com.didi.sdk.misconfig.IMisDataReceiver;
import com.didi.sdk.misconfig.MisDataReceiver;
import com.didi.sdk.misconfig.event.CarInfoUpdateEvent;
import com.didi.sdk.misconfig.model.CarGrop;
import com.didi.sdk.misconfig.store.MisConfigStore;
import com.didi.sdk.misconfig.v2.ConfProxy;
import com.didi.sdk.misconfig.v2.SecondConfProxy;
import com.didi.sdk.nation.NationTypeUtil;
import com.didi.sdk.oneconf.OneConfStore;
import com.didi.sdk.publicservice.PublicServiceUtil;
import com.didi.sdk.sidebar.SideBarInitialization;
import com.didi.sdk.sidebar.data.DataContainer;
import com.didi.sdk.sidebar.fragment.HomeNavDrawerFragment;
import com.didi.sdk.sidebar.setup.mutilocale.MultiLocaleHelper;
import com.didi.sdk.sidebar.setup.mutilocale.MultiLocaleStore;
import com.didi.sdk.sidebar.templet.AutoLinker;
import com.didi.sdk.util.AppUtils;
import com.didi.sdk.util.ApplicationLifeUtils;
import com.didi.sdk.util.ExitUtil;
import com.didi.sdk.util.GuideUtil;
import com.didi.sdk.util.LogTimer;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.view.NetWorkTitleBar;
import com.didi.usercenter.api.UserCenterFacade;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.publicservice.general.ConstantUtils;
import com.didichuxing.publicservice.resourcecontrol.utils.DensityUtil;
import com.didiglobal.verify.HotPatchVerify;
import com.quavaro.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivityImpl extends BaseMainActivity implements ActivityCompat.OnRequestPermissionsResultCallback,
        IBusinessContextChangedListener, INavigationListener,
        IStatusBarDelegate, OnBackResultListener,
        NetWorkTitleBar.OnViewVisibilityChangeListener {

    /**
     * Message codes read by mHandlerStatusBar: HIDE sets viewVirtualStatus to GONE and SHOW sets
     * it to VISIBLE.
     */
    private static final int MESSAGE_WHAT_STATUSBAR_HIDE = 0;
    private static final int MESSAGE_WHAT_STATUSBAR_SHOW = 1;

    private static Logger log = LoggerFactory.getLogger("MainActivity");

    /**
     * Static, so it is shared by every instance of this activity in the process and accessed only
     * under synchronized(initMap). A group is stored only after its BusinessInitCallback has run,
     * so a group with no callback is looked up again on every load.
     */
    private static final HashMap<String,Boolean> initMap = new HashMap<>();

    private FrameLayout viewContainer;
    private HomeNavDrawerFragment drawerFragment;
    private HomeTitleBarFragment mHomeTitleBarFragment;
    private MapFragment mMapFragment;

    /**
     * Created in onCreate by initBusinessContext. Lifecycle callbacks, key handling and permission
     * results use it without a null check, so they rely on onCreate having completed.
     */
    private BusinessContextHelper businessContextHelper = null;

    /**
     * Sized to the status bar height in initViews; only mHandlerStatusBar changes its visibility.
     */
    private View viewVirtualStatus;

    private MultiLocaleHelper localeHelper;
    /**
     * Entrance page placed by the last loadBizReal. It is an empty Fragment when no page matched,
     * so it is non-null after the first load. Key, navigation and back-to-home callbacks are
     * forwarded to it.
     */
    private Fragment currentBizEntranceFragment;

    /**
     * Group type last loaded by loadBizReal. While it is still null, refreshMis and
     * onSideBarPageRequested fall back to "ride". loadBiz skips a request for this same type
     * unless fromCarInfo is true.
     */
    private String currentGroupType;

    private IMisDataReceiver misReceiverComponent;

    /**
     * True between onLeaveHome and onBackToHome. While true, top-bar updates, refreshMis and
     * OneConf location requests are skipped, and status bar lighting is forced on.
     */
    private boolean leavedHome;

    /**
     * Filled lazily on the first onNewIntent. Being a HashSet, it is iterated in hash order on
     * later intents, not in the order the filters were loaded.
     */
    private Set<MainActivityIntentFilter> mainIntentSet = new HashSet<>();

    /**
     * Records the new group in ConfProxy, then calls loadBiz with fromCarInfo false, so selecting
     * the group that is already current does not reload it. The click is then reported with 1 for
     * the new version and 0 otherwise.
     */
    private TopEntranceLayout.TopSelectListener topSelectListener = new TopEntranceLayout.TopSelectListener() {
        @Override
        public void onSelect(CarGrop lastCarGroup, CarGrop selectedCarGroup, boolean isNewVersion) {
            ConfProxy.getInstance().setSelectGroup(selectedCarGroup);
            loadBiz(selectedCarGroup.getGroupType(), false);
            reportClick(lastCarGroup, selectedCarGroup,
                    isNewVersion ? 1 : 0, null);
        }
    };

    /**
     * Read from the "no_res" extra in onCreate. onWindowFocusChanged passes its negation to the
     * launch timer dump.
     */
    private boolean noRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SystemUtils.hookOnlyFullscreenOpaque(this);
        // Launch timing starts before super.onCreate so that the work below is counted; the
        // hot-launch flag is set only when the Application is a DIDIBaseApplication.
        DiDiLaunchingLogTimer.get().methodStart("main_launching");
        DiDiLaunchingLogTimer.get().stampCreate();
        Application app = getApplication();
        if (app instanceof DIDIBaseApplication) {
            boolean isHot = ((DIDIBaseApplication) app).isHotLaunch();
            DiDiLaunchingLogTimer.get().setHotLaunch(isHot);
        }

        // Registered before any view exists and unregistered as the last step of onDestroy.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        // initLocale runs first: it refreshes the app locale and starts LocationPerformer before
        // country and language are read for the config center and sidebar data.
        initLocale();
        String country = NationTypeUtil.getNationComponentData().getLocCountry();
        String lang = NationTypeUtil.getNationComponentData().getGLang();
        GlobalConfigCenter.getConfigCenter().loadConfig(this.getApplicationContext(), country);
        DataContainer.getInstance().initData(this.getApplicationContext(), lang);
        SideBarInitialization.init();
        fetchUserInfo();
        // setContentView must come before initViews, which looks up fragments and views by id, and
        // initViews must come before initBusinessContext, which receives mHomeTitleBarFragment.
        setContentView(R.layout.a_home);
        initViews();
        initBusinessContext();
        initPush();
        initNetDetect();
        // Passing false sends the SHOW message with no delay, so the virtual status view is
        // visible on first layout.
        calContainerMarginStatusBar(false);
        PublicServiceUtil.initSDK(this);
        refreshStatusBar();

        // Any failure while reading the extras is caught, and noRes then stays false, which makes
        // the launch dump receive true.
        try {
            noRes = getIntent().getBooleanExtra("no_res", false);
        } catch (Throwable e) {
            noRes = false;
        }

        startAppUpdateCheck();

        HotPatchVerify.init(app);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // The bottom of the title bar is read when the posted task runs. A view that is null or
        // not yet laid out gives 0. The pixel value is converted to dp before FusionUtil stores
        // it.
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                FusionUtil.setTopBarHeight(DensityUtil.px2dip(MainActivityImpl.this, mHomeTitleBarFragment.getView() != null ? mHomeTitleBarFragment.getView().getBottom() : 0.0F));
            }
        });
        return super.onCreateView(name,context,attrs);
    }

    /**
     * Called at the end of loadBizReal, so a "drouter_url" extra is opened only once a business
     * page is in place. An unreadable extra leaves url null and nothing happens.
     */
    private void checkDrouterUrl(){
        Intent intent = getIntent();
        if (intent == null ){
            return;
        }

        String url = null;
        try {
            url = intent.getStringExtra("drouter_url");
        } catch (Throwable e) {
        }
        if (!TextUtils.isEmpty(url)){
            com.didi.sdk.log.Logger.d(" checkDrouterUrl,start with drouter url = " + url);
            //为了防止退出到后台，再切前台重复跳转
            intent.putExtra("drouter_url","");

            DRouter.build(url)
                    .start(this);
        }
    }

    private void initViews() {
        // The casts assume that layout a_home hosts these fragments under these ids; a mismatch
        // fails here with a ClassCastException or a null.
        viewContainer = findViewById(R.id.fragment_container);
        FragmentManager fm = getSupportFragmentManager();
        mMapFragment = (MapFragment) fm.findFragmentById(R.id.home_map_fragment);

        mHomeTitleBarFragment = (HomeTitleBarFragment) fm.findFragmentById(R.id.title_bar_container);
        mHomeTitleBarFragment.setOnViewVisibilityChangeListener(this);
        mHomeTitleBarFragment.setTopSelectListener(topSelectListener);

        drawerFragment = (HomeNavDrawerFragment) fm.findFragmentById(R.id.navigation_drawer);
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.addDrawerListener(drawerListener);
        drawerFragment.setDrawerLayout(drawerLayout);
        // LOCK_MODE_LOCKED_CLOSED keeps the drawer closed and stops the user from opening it by
        // swipe.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        viewVirtualStatus = findViewById(R.id.viewVirtualStatus);
        ViewGroup.LayoutParams params = viewVirtualStatus.getLayoutParams();
        params.height = getStatusBarHeight();
        viewVirtualStatus.setLayoutParams(params);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Called after super, so the business pages managed by the helper also receive the
        // permission result.
        businessContextHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public int getStatusBarHeight() {
        return AppUtils.getStatusBarHeight(this);
    }

    /**
     * 适配状态栏高度
     */
    private void calContainerMarginStatusBar(boolean showDelay) {
        // The title bar is pushed down by statusBarHeight through topMargin, which assumes its
        // parent is a FrameLayout. With showDelay true, HIDE is sent after 500 ms; with false,
        // SHOW is sent at once. For example, changedStatusBar(true) hides the virtual status view
        // half a second later.
        int statusBarHeight = getStatusBarHeight();
        if (mHomeTitleBarFragment != null && mHomeTitleBarFragment.getView() != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mHomeTitleBarFragment.getView().getLayoutParams();
            params.topMargin = statusBarHeight;
            mHomeTitleBarFragment.getView().setLayoutParams(params);
        }
        if (viewContainer != null) {
            mHandlerStatusBar.sendEmptyMessageDelayed(showDelay ? MESSAGE_WHAT_STATUSBAR_HIDE : MESSAGE_WHAT_STATUSBAR_SHOW, showDelay ? 500 : 0);
        }
    }

    private boolean getStatusBarLighting() {
        // Here & binds tighter than ||, so the result is (network bar hidden and drawer closed) or
        // away from home. Example: on home with the bar hidden and the drawer open gives false;
        // away from home it is always true.
        return mHomeTitleBarFragment.isHideNetworkTitlteBar() & !drawerFragment.isDrawerOpen() || isLeaveHome();
    }

    private void refreshStatusBar() {
        // On home with the network warning bar visible, getStatusBarLighting is false and the bar
        // gets the common_disabled_network colour. In every other case the colour argument is 0.
        if (!isLeaveHome() && !mHomeTitleBarFragment.isHideNetworkTitlteBar()) {
            StatusBarLightingCompat.setStatusBarBgLightning(this,
                    getStatusBarLighting(), getResources().getColor(R.color.common_disabled_network));
        } else {
            StatusBarLightingCompat.setStatusBarBgLightning(this, getStatusBarLighting(), 0);
        }
    }

    @Override
    public void onNetWorkStateChanged(View v) {
        // The title bar calls this when the visibility of its network bar changes, and the status
        // bar colour follows that change.
        refreshStatusBar();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // On the first intent, every loaded filter is stored and run, and their return values are
        // ignored. On later intents the stored filters are tried in turn, stopping at the first
        // one that returns true.
        if (mainIntentSet.isEmpty()) {
            Iterator<MainActivityIntentFilter> itor = ServiceLoader.load(MainActivityIntentFilter.class).iterator();

            while (itor.hasNext()) {
                MainActivityIntentFilter filter = itor.next();
                mainIntentSet.add(filter);
                filter.doFilter(intent, MainActivityImpl.this, businessContextHelper);
            }
            return;
        }
        Iterator<MainActivityIntentFilter> itor = mainIntentSet.iterator();

        while (itor.hasNext()) {
            MainActivityIntentFilter filter = itor.next();
            if (filter.doFilter(intent, MainActivityImpl.this, businessContextHelper)) {
                break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        DiDiLaunchingLogTimer.get().stampStart();

        // Asks the map to start initializing on every onStart, not only the first.
        preInitMap();
    }

    private void preInitMap() {
        if (mMapFragment != null) {
            // 预启动map
            mMapFragment.startInitMap();
        }
    }

    private void setCurrentFragment() {
        // safePost drops the task when the map is not ready. The 2 is the result code that
        // updateTopBarData hands on to reportTabShow, and false means the current group is not
        // forced to reload.
        safePost(new Runnable() {
            @Override
            public void run() {
                updateTopBarData(2, false);
            }
        });
    }

    private void safePost(Runnable runnable) {
        // The runnable is discarded, not queued, when the map fragment is missing or not ready.
        if (!isMapReady()) {
            return;
        }
        businessContextHelper.safePost(runnable);
    }

    private boolean isMapReady() {
        return mMapFragment != null ? mMapFragment.isReadyMap() : false;
    }

    @Override
    public void mapCallBack() {
        // Runs on the map-ready callback. It registers listeners and static receivers, creates the
        // config receiver, resumes the broadcast sender thread, and then performs the first
        // top-bar load.
        registBusinessListeners();
        loadMisComponent();

        final BroadcastSender broadcastSender = BroadcastSender.getInstance(this);
        broadcastSender.resumeThread();

        setCurrentFragment();
    }

    private void loadMisComponent() {
        // Created at most once. addMisComponentContext also calls this, so the receiver exists
        // even if mapCallBack has not run.
        if (misReceiverComponent == null) {
            misReceiverComponent = new MisDataReceiver();
            misReceiverComponent.init();
        }
    }

    private void unLoadMisComponent() {
        if (misReceiverComponent == null) {
            return;
        }
        // Destroys the receiver but keeps the reference.
        misReceiverComponent.destory();
    }

    private void addMisComponentContext(String businessGroupType, BusinessContext context) {
        loadMisComponent();
        misReceiverComponent.addContext(businessGroupType, context);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // The helper resumes after the fragments do. It is paused in onStop, onSaveInstanceState
        // and onDestroy, so it can be paused more than once per cycle.
        businessContextHelper.onResume();
    }

    @Override
    protected void onResume() {
        // Read before super.onResume. When it reports false, the config refresh is deferred to the
        // first idle moment of the main message queue.
        boolean appInit = ApplicationLifeUtils.isApplicationInit(this);
        super.onResume();
        // Refreshes the app locale on every resume and on every API level, unlike initLocale,
        // which refreshes only on N and above.
        MultiLocaleStore.getInstance().getLocaleHelper().refreshAppLocale(this);

        addLaunchingSliceTimeStatistics();

        if (!appInit) {
            refreshMisWhenMessageQueueIdle();
        }
        DiDiLaunchingLogTimer.get().stampResume();
        DiDiLaunchingLogTimer.get().methodStart("main_render_time");
    }

    @Override
    protected void onStop() {
        // The helper is paused before super.onStop.
        businessContextHelper.onPause();
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            // Flushes pending fragment transactions before state is saved. An
            // IllegalStateException is only printed, and the helper is paused either way.
            getSupportFragmentManager().executePendingTransactions();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        businessContextHelper.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs after super.onDestroy: guide state, config receiver, static receivers,
        // helper pause and timer data, then killAppOnDestory, with EventBus unregistration last.
        super.onDestroy();
        GuideUtil.cleanFirstLaunchApp(this);
        unLoadMisComponent();
        businessContextHelper.removeStaticReceivers();
        businessContextHelper.onPause();
        DiDiLaunchingLogTimer.get().clearData();
        killAppOnDestory();
        EventBus.getDefault().unregister(this);
    }

    private void initBusinessContext() {
        // Built after initViews because it receives mHomeTitleBarFragment. fragment_container is
        // the container id passed to it.
        businessContextHelper = new BusinessContextHelper(this,
                mHomeTitleBarFragment, this, null,
                BusinessContext.class, R.id.fragment_container, IPresenter.templateMapping);
    }

    private void registBusinessListeners() {
        // Runs from mapCallBack, so the listeners, back handling and static receivers are active
        // only once the map is ready. The receivers are removed in onDestroy.
        businessContextHelper.addListeners(this);
        businessContextHelper.setNavigationListener(this);
        businessContextHelper.setOnBackResultListener(this);
        businessContextHelper.registerStaticReceivers(DidiBroadcastReceiverImpl.class);
    }


    public BusinessContext getBusinessContext(String groupType) {
        return  businessContextHelper.getBusinessContext(groupType, BusinessContext.class);
    }


    @Override
    public void preLeaveHome() {

    }

    private void initLocale() {
        // The locale helper may be null; in that case both setMainActivity and the locale refresh
        // are skipped.
        localeHelper = MultiLocaleStore.getInstance().getLocaleHelper();
        if (localeHelper != null) {
            localeHelper.setMainActivity(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                localeHelper.refreshAppLocale(this);
            }
        }

        LocationPerformer.getInstance().start(getApplicationContext());

        Intent intent = getIntent();
        if (intent != null) {
            boolean isSwithLocale = false;
            try {
                // A true "switch_locale" extra marks the home page as active in
                // BusinessContextManager. Failures while reading the extra are ignored.
                isSwithLocale = intent.getBooleanExtra("switch_locale", false);
                if (isSwithLocale) {
                    BusinessContextManager.getInstance().setInHomePage(true);
                }
            } catch (Throwable tr) {
            }
        }
    }

    private void fetchUserInfo() {
        // Deferred through TaskScheduler. The login state is checked when the task runs, and user
        // info is fetched only for a logged-in user, with their token and language and no
        // callback.
        TaskScheduler.getDefault().scheduleUiTask(new Runnable() {
            @Override
            public void run() {
                if(NationTypeUtil.getNationComponentData().getLoginInfo().isLoginNow()) {
                    UserCenterFacade.getIns().fetchUserInfo(
                            getApplicationContext(),
                            NationTypeUtil.getNationComponentData().getLoginInfo().getToken(),
                            NationTypeUtil.getNationComponentData().getGLang(),
                            null);
                }
            }
        }, 2);
    }

    private void syncInitBusiness(String busienssType){
        // The check and the initialization happen under one lock, so two threads cannot both
        // initialize the same group. Example: the first "ride" load runs onSyncInit, tracks
        // "product_group_loaded" and stores "ride"; a second load returns at the containsKey
        // check.
        synchronized (initMap) {
            if (initMap.containsKey(busienssType)){
                log.debug("syncInitBusiness","has init " + busienssType + ", just return");
                return;
            }
            BusinessInitCallback businessInitCallback =
                    ServiceLoader.load(BusinessInitCallback.class,busienssType).get();
            if (businessInitCallback != null){
                log.debug("syncInitBusiness","init " + busienssType );
                businessInitCallback.onSyncInit(getApplicationContext());

                Map<String,Object> params = new HashMap<>();
                params.put("group_type",busienssType);
                OmegaSDK.trackEvent("product_group_loaded",params);
                initMap.put(busienssType,true);
            }
        }

    }

    private void loadBiz(final String businessGroupType, final String jsonParam, final boolean fromCarInfo) {
        // A group loads when it differs from the current one, or always when fromCarInfo is true.
        // Any type other than "ride" must be present in ConfProxy, or the request is logged and
        // dropped.
        if (fromCarInfo || !businessGroupType.equals(currentGroupType)) {

            if ( (!"ride".equals(businessGroupType)) && (!ConfProxy.getInstance().isContainsGroupType(businessGroupType)) ){
                log.error("loadbiz failed, while topbar not contains " + businessGroupType);
                return;
            }

            // Group initialization runs on the calling thread. The view work that follows always
            // runs on the main thread: onSwitchType, for example, may arrive on a background
            // poster thread, and then the work is posted with runOnUiThread.
            syncInitBusiness(businessGroupType);

            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadBizReal(businessGroupType, jsonParam);
                    }
                });
            } else {
                loadBizReal(businessGroupType, jsonParam);
            }
        }
    }

    private void loadBiz(final String businessGroupType, final boolean fromCarInfo) {
        // No JSON parameter, so a full-screen web page built for this load gets null.
        loadBiz(businessGroupType, null, fromCarInfo);
    }

    private void loadBizReal(String businessGroupType, String jsonParam) {
        // Order matters here: currentGroupType and the selected type are stored before the
        // BusinessContext is fetched and filled, and the map flow presenter is cleared before the
        // context is registered with the config receiver.
        SecondConfProxy.getInstance().addSecondConf(businessGroupType, MisConfigStore.getInstance());
        mHomeTitleBarFragment.switchToPage(businessGroupType);
        currentGroupType = businessGroupType;
        ConfProxy.getInstance().setSelectedType(currentGroupType);
        BusinessContext newBusinessContext = businessContextHelper.getBusinessContext(businessGroupType, BusinessContext.class);
        newBusinessContext.setBusinessGroupType(businessGroupType);
        newBusinessContext.setCountryInfo(ConfProxy.getInstance().getCountryInfo());
        newBusinessContext.setMapFlowView(mMapFragment.getmMapFlowView());
        mMapFragment.getmMapFlowView().getPresenter().clear();

        addMisComponentContext(businessGroupType, newBusinessContext);

        // The product id from ConfProxy's selected group is pushed to both the map environment and
        // SafeToolKit, along with the group type.
        PaxEnvironment.getInstance().setProductId(String.valueOf(ConfProxy.getInstance().getSelectedGroupId()));
        SafeToolKit.getIns().setProductId(ConfProxy.getInstance().getSelectedGroupId());
        SafeToolKit.getIns().setBusinessType(businessGroupType);
        Fragment biz = null;

        Intent intent = new Intent();
        // The group type is substituted into ENTRANCE_URI, and matchPage looks up the entrance
        // page for that data uri.
        Uri uri = Uri.parse(String.format(ENTRANCE_URI, businessGroupType));
        log.info("match extend uri: %s", uri);
        intent.setData(uri);

        boolean matchExtend = false;
        biz = businessContextHelper.matchPage(newBusinessContext, intent);

        if(biz != null) {
            // Records whether matchPage found a page, before PreHotStore can replace it.
            // replaceFragment uses this flag to choose the container.
            matchExtend = true;
        }

        //将带topbar的H5的逻辑统一处理，biz==null也在下个if判断中
        if (biz != null && !(("vamos".equals(businessGroupType) && !SecondConfProxy.getInstance().isCityOpen(businessGroupType)))) {
        }
        else if (PreHotStore.shouldPreHotFullScreen(businessGroupType)){
            // Reached when nothing matched, or when a "vamos" page matched while its city is
            // closed, and PreHotStore asks for a full-screen page. The web fragment then replaces
            // any matched page, and matchExtend keeps its earlier value.
            biz = PreHotStore.buildWebFragment(businessGroupType,jsonParam);
        }

        if(biz == null) {
            log.info("match extend fail...");
        }

        Fragment oldFragment = currentBizEntranceFragment;
        // When nothing matched, an empty Fragment is used, so replaceFragment always gets a
        // non-null fragment. The old page's visible hint is cleared before it is replaced.
        currentBizEntranceFragment = (biz == null ? new Fragment() : biz);
        if(oldFragment != null) {
            oldFragment.setUserVisibleHint(false);
        }
        replaceFragment(businessGroupType, currentBizEntranceFragment, matchExtend);
        // The new context is published to BusinessContextManager, PageRouter and the drawer only
        // after the fragment swap.
        BusinessContextManager.getInstance().setCurBusinessContext(newBusinessContext);
        PageRouter.getInstance().setBusinessContext(newBusinessContext);
        drawerFragment.setBusinessContext(newBusinessContext);
        showPopView(businessGroupType);

        checkDrouterUrl();

    }

    private void replaceFragment(String businessGroup, Fragment fragment, boolean isMatchExtend) {
        int aboveContainerIndex = R.id.home_entrance_view_above;
        int belowContainerIndex = R.id.home_entrance_view_below;

        // ride, or vamos with an open city and a matched entrance, shows the entrance above; others below
        if (!"ride".equals(businessGroup) && !("vamos".equals(businessGroup) && SecondConfProxy.getInstance().isCityOpen(businessGroup) &&isMatchExtend)) {
            aboveContainerIndex = R.id.home_entrance_view_below;
            belowContainerIndex = R.id.home_entrance_view_above;
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Both containers change in one transaction: the page goes into the "above" container and
        // an empty Fragment clears the other one. Example: "ride" puts the page in
        // home_entrance_view_above; "vamos" with a closed city puts it in
        // home_entrance_view_below.
        ft.replace(belowContainerIndex, new Fragment());
        ft.replace(aboveContainerIndex, fragment);
        // commitAllowingStateLoss lets the swap commit even after state has been saved.
        // executePendingTransactions then applies it at once so that setUserVisibleHint reaches
        // the new page. Failures are logged and tracked, not rethrown.
        ft.commitAllowingStateLoss();
        try {
            fm.executePendingTransactions();
            fragment.setUserVisibleHint(true);
        } catch (Exception e) {
            log.error("executePendingTransactions exception", e);
            e.printStackTrace();
            trackFragmentError(e);
        }
    }

    private void showPopView(String businessGroup){
        // The notice popup is shown only for "ride", and only when ConfProxy returns a non-zero
        // group id for it.
        if ("ride".equals(businessGroup)){
            int groupId = ConfProxy.getInstance().getGroupIdByType(businessGroup);
            if (groupId != 0){
                PublicServiceUtil.showPopView(this, ConstantUtils.ResourceId.NOTICE_ZHUANCHE, groupId);
            }
        }
    }

    public Fragment getCurrentFragment() {
        return currentBizEntranceFragment;
    }

    @Override
    public Fragment getTitleBarFragment() {
        return mHomeTitleBarFragment;
    }

    @Override
    public HomeNavDrawerFragment getDrawerFragment() {
        return drawerFragment;
    }

    @Override
    public void onEntranceVisible(boolean show) {
        // Both entrance containers are shown or hidden together, whichever one currently holds the
        // page.
        ViewGroup viewAbove = (ViewGroup) findViewById(R.id.home_entrance_view_above);
        viewAbove.setVisibility(show ? View.VISIBLE : View.GONE);
        ViewGroup viewBelow = (ViewGroup) findViewById(R.id.home_entrance_view_below);
        viewBelow.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onBackToHome() {
        // Acts only after onLeaveHome, so repeated calls do nothing. The flag is cleared first
        // because refreshStatusBar and refreshMis both read it; refreshMis would return early
        // otherwise.
        if (leavedHome) {
            log.debug("onBackToHome()");
            leavedHome = false;
            if (mHomeTitleBarFragment != null) {
                mHomeTitleBarFragment.restoreTitleBar();
            }

            Fragment f = getCurrentFragment();
            if (f != null && f instanceof INavigationListener) {
                ((INavigationListener) f).onBackToHome();
            }

            log.debug("MainActivity onBackToHome refreshOrderStatus");
            refreshStatusBar();

            refreshMis();
            refreshIM();
            onMapLowMemory();
        }
    }

    /**
     * 当{@link Looper#myQueue()}空闲时刷新mis配置
     */
    private void refreshMisWhenMessageQueueIdle() {
        // Returning false removes the idle handler after one run. The refresh happens only if the
        // app is active at that moment, and the tab-show flag is reset only while on home.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (ActivityLifecycleManager.getInstance().isAppActive()) {
                    if (!leavedHome) {
                        mIsReportTabShow = false;
                    }
                    refreshMis();
                }
                return false;
            }
        });
    }

    /**
     * 刷新
     */
    private void refreshMis() {
        // Does nothing away from home. The city id is only logged; the refresh itself is the
        // EventBus post of the pair ("refresh_mis", 0).
        if (leavedHome) {
            return;
        }
        BusinessContext context = getBusinessContext(currentGroupType == null ? "ride" : currentGroupType);
        if(context != null && context.getCountryInfo() != null){
            int cityID = context.getCountryInfo().getCityId();
            log.debug("MainActivity refreshMis cityId = " + cityID);
        }

        EventBus.getDefault().post(new Pair<>("refresh_mis", 0));
    }

    // 刷新IM
    private void refreshIM() {
        mHomeTitleBarFragment.refreshIMEnterView();
    }

    @Override
    public void changedStatusBar(boolean b) {
        // true hides the virtual status view after 500 ms, and false shows it at once.
        calContainerMarginStatusBar(b);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // With an empty back stack, the key goes first to the current entrance page if it
        // implements KeyEvent.Callback, then closes an open drawer. With back stack entries, the
        // helper gets the key first.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            Fragment cur = getCurrentFragment();
            if (cur instanceof KeyEvent.Callback && ((KeyEvent.Callback) cur).onKeyUp(keyCode, event)) {
                return true;
            }
            if (drawerFragment.isDrawerOpen()) {
                drawerFragment.close();
                return true;
            }
            // Only the back key exits, and only when ExitUtil allows it. Other keys go to super.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (!ExitUtil.isValidExit(this)) {
                    return true;
                }
                Omega.trackEvent("gp_home_common_exit");

                killApp = true;
                ExitUtil.doExit();
            }

        } else {
            if (businessContextHelper.onKeyUp(keyCode, event)) {
                return true;
            }
        }

        boolean ret = false;
        // An exception thrown by super.onKeyUp is swallowed, and the key is then reported as not
        // handled.
        try {
            ret = super.onKeyUp(keyCode, event);
        } catch (Exception e) {
            return ret;
        }
        return ret;
    }

    @Override
    public void onLeaveHome() {
        // Acts only on the first call until onBackToHome. The flag is set before refreshStatusBar
        // so that lighting is forced on while away from home.
        if (!leavedHome) {
            log.debug("onLeaveHome()");
            leavedHome = true;
            mHomeTitleBarFragment.onLeaveHome();
            mHomeTitleBarFragment.hideTitleBar();

            Fragment f = getCurrentFragment();
            if (f != null && f instanceof INavigationListener) {
                ((INavigationListener) f).onLeaveHome();
            }

            if (drawerFragment.isDrawerOpen()) {
                drawerFragment.close();
            }

            refreshStatusBar();
        }
    }

    private boolean isLeaveHome() {
        return leavedHome;
    }

    @Override
    public void onPopBackToHome(Bundle bundle) {

        Fragment f = getCurrentFragment();
        // Merges the bundle into the current page's existing arguments. Nothing happens if the
        // page has no arguments or bundle is null.
        if (f != null) {
            Bundle mBundle = f.getArguments();
            if (mBundle != null && bundle != null) {
                mBundle.putAll(bundle);
            }
        }

    }

    @Override
    public void onBusinessContextChanged(BaseBusinessContext oldContext, BaseBusinessContext newContext) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The location listener is attached while the window has focus and detached when it loses
        // focus, so OneConf requests happen only while the window is focused.
        if (hasFocus) {
            addOneConfLocationChangedListener();
        } else {
            LocationPerformer.getInstance().removeLocationListener(locationChangedListener);
        }

        if (hasFocus) {
            // On every gain of focus, the render and launch timings are ended, dumped (skipping
            // resources when noRes is true) and their stamps cleared. The launch_time toggle is
            // only logged.
            DiDiLaunchingLogTimer.get().methodEnd("main_render_time");

            IToggle toggle = Apollo.getToggle("launch_time");
            log.info("launcher toggle = " + toggle.allow() + " , noRes = " + noRes);
            DiDiLaunchingLogTimer.get().methodEnd("main_launching");

            DiDiLaunchingLogTimer.get().dump(!noRes, getApplicationContext());
            DiDiLaunchingLogTimer.get().cleanStamp();

            LogTimer.get().dump();
        }
    }

    /**
     * 注册OneConf的位置变化监听
     */
    private void addOneConfLocationChangedListener() {
        LocationPerformer.getInstance().addLocationListener(locationChangedListener);
    }

    private DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        // Only opening and closing matter, because status bar lighting depends on isDrawerOpen.
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            refreshStatusBar();
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            refreshStatusBar();
        }

        @Override
        public void onDrawerStateChanged(int newState) {
        }
    };

    /**
     * Created when the activity object is created, so it is bound to that thread's Looper, which
     * lets the delayed messages touch viewVirtualStatus.
     */
    private Handler mHandlerStatusBar = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MESSAGE_WHAT_STATUSBAR_SHOW) {
                viewVirtualStatus.setVisibility(View.VISIBLE);
            } else if (msg.what == MESSAGE_WHAT_STATUSBAR_HIDE) {
                viewVirtualStatus.setVisibility(View.GONE);
            }
            return false;
        }
    });

    private ILocation.ILocationChangedListener locationChangedListener = new ILocation.ILocationChangedListener() {
        private static final float THRESHOLD_LAST_LOCATION_VALID_REQUEST_ONECONF = 200.0f;
        private DIDILocation mLastDiDiLocation;

        @Override
        public void onLocationChanged(final DIDILocation diDiLocation) {
            // Null fixes, and fixes within 200 m of the last accepted one, are ignored. Example:
            // the first fix is accepted; one 150 m away is skipped; one 250 m away is accepted and
            // becomes the new reference.
            if (diDiLocation != null && (mLastDiDiLocation == null || diDiLocation.distanceTo(mLastDiDiLocation) > THRESHOLD_LAST_LOCATION_VALID_REQUEST_ONECONF)) {
                // The reference moves even when the request below is skipped, because the app is
                // away from home or inactive.
                mLastDiDiLocation = diDiLocation;
                if (!isLeaveHome() && ActivityLifecycleManager.getInstance().isAppActive()) {
                    OneConfStore.getInstance().getOneConf(MainActivityImpl.this.getApplicationContext(),
                            diDiLocation.getLatitude(), diDiLocation.getLongitude());
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMisDataUpdate(CarInfoUpdateEvent event) {
        if (event == null){
            return;
        }
        if("car_info_update".equalsIgnoreCase(event.tag)) {
            updateTopBarData(event.result, event.versionChanged);
        }
    }

    private void updateTopBarData(int result, boolean switchFragment) {
        //离开首页时不更新topBar的数据
        if (leavedHome) {
            return;
        }

        // When the top bar is shown with a selected group, its list goes to the title bar and that
        // group is loaded. Otherwise the title bar is cleared and "ride" is loaded without forcing
        // a reload. Dynamic link and ad handling are retried after either branch.
        TopBarData topData = ConfProxy.getInstance().getTopBarData();

        if (topData != null && topData.isShowTopBar() && topData.selectedGroup != null) {
            mHomeTitleBarFragment.setConfigInfo(topData.dataList);
            loadBiz(topData.selectedGroup.getGroupType(), switchFragment);
            reportTabShow(result);
        } else {
            mHomeTitleBarFragment.setConfigInfo(null);
            loadBiz("ride", false);
        }

        tryHandleDynamicLinkAgain();

        tryHandleAd();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onSwitchType(SwitchTypeEvent event) {
        if (TextUtils.isEmpty(event.type)) {
            return;
        }
        loadBiz(event.type, event.urlGetParams, false);
    }

    /**
     * 仅当IToggle开关为true时，相关资源才能被回收掉
     */
    @Override
    public void onMapLowMemory() {
        IToggle iToggle = Apollo.getToggle("global_passenger_map_low_memory");
        if (iToggle.allow()) {
            if (mMapFragment != null) {
                mMapFragment.onLowMemory();
            }
        }
    }

    @Override
    public void onLowMemory() {
        // Unlike onMapLowMemory, this forwards to the map unconditionally whenever the system
        // reports low memory.
        super.onLowMemory();
        if (mMapFragment != null) {
            mMapFragment.onLowMemory();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSideBarPageRequested(OpenSideBarPageEvent event) {
        // Uses the current group's context, falling back to "ride" before any group has loaded.
        AutoLinker.getLinker().linkToTarget(event.item, businessContextHelper.getBusinessContext(currentGroupType == null ? "ride" : currentGroupType,
                BusinessContext.class), event.subLevel);
    }
}
