/*
 * Hosts a common page that inflates a root layout, lets subclasses add components into a content
 * container, and can overlay a popup layer holding one component at a time. onCreate builds the
 * animator, runs one-time process-wide framework setup guarded by a static flag, and creates the
 * component creator. Popup components are inflated through a ComponentStub and cached in a
 * ComponentWrap by type; they slide in and out with an optional mask, and the stub is cleared only
 * after the hide animation ends. Components added through inflatePaxDrvComponent are recorded so
 * that reloadDrvPaxComponent can remove and re-inflate them. A counter of running back-button exit
 * animations blocks back key-up while it is nonzero.
 */
package com.didiglobal.vamos.template.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.didi.app.delegate.CompRegisterDelegate;
import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.ComponentStub;
import com.didi.component.core.IComponent;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IViewContainer;
import com.didi.global.globalgenerickit.dialog.GGKDialogFragmentManager;
import com.didi.global.globalgenerickit.drawer.GGKDrawerManager;
import com.didi.map.sdk.env.PaxEnvironment;
import com.didi.map.sdk.env.RoleType;
import com.didi.onehybrid.FusionEngine;
import com.didi.sdk.app.DIDIApplicationDelegate;
import com.didi.sdk.nation.NationComponentData;
import com.didi.sdk.nation.NationTypeUtil;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.util.DebugUtils;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
import com.didiglobal.oasis.common.component.ComponentWrap;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.push.VasPushComponent;
import com.didiglobal.oasis.common.track.VasTrackingClient;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;
import com.didiglobal.oasis.common.webpage.VamosModule;
import com.didiglobal.oasis.common.xpanel.animator.IOasXPanelAnimator;
import com.didiglobal.oasis.common.xpanel.animator.OasXPanelAnimatorImpl;
import com.didiglobal.oasis.common.xpanel.animator.VisibilityChangeListenerAdapter;
import com.didiglobal.oasis.travel.base.ITravelParam;
import com.didiglobal.oasis.travel.psnger.PsngerTravelSDK;
import com.didiglobal.vamos.framework.delegate.VasBffInitManager;
import com.didiglobal.vamos.template.utils.TemplateUtils;
import com.global.didi.elvish.Elvish;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * GG公用容器支持弹窗展示的Fragment
 */
public abstract class CommonTemplateFragment extends XPanelLoadingNormalFragment<CommonTemplatePresenter>
        implements View.OnClickListener, ICommonTemplateView {

    private static final String TAG = "CommonTemplateFragment";

    protected View mRootView;
    protected RelativeLayout mCompContainer;

    // popup view & data
    private ComponentWrap mPopupComponentWrap = new ComponentWrap();
    /**
     * Created lazily by initPopupView, so it stays null until the first popup is shown, and it is
     * reset to null when the view is destroyed.
     */
    private View mPopupView;
    private View mPopupContainer;
    private View mPopupContentContainer;
    /**
     * Touch-blocking overlay behind the popup content, faded in only when the current wrap asks
     * for a mask.
     */
    private View mMaskView;
    private ComponentStub mComponentStub;

    // back btn
    private View mTitleBackBtn;
    protected View mSugPageContainer;

    private IOasXPanelAnimator mGlobalXpanelAnimator;
    /**
     * Duration in milliseconds shared by the popup slide and the mask fade.
     */
    private long mAnimatorDuration = 400;
    /**
     * Number of back-button exit animations currently running; it is incremented on start and
     * decremented on end.
     */
    private AtomicInteger mAnimationSyncCount = new AtomicInteger();

    /**
     * Static, so the framework setup in initVasFrameWork runs once per process even when the
     * fragment is recreated.
     */
    private static boolean isInited = false;
    /**
     * Creator built in onCreate; reloadDrvPaxComponent uses it to remove recorded components.
     */
    private IViewContainer.IComponentCreator mComponentCreator;

    /**
     * Records where and how a component was inflated, so a reload can recreate it in the same
     * container with the same layout params.
     */
    public static class ReloadComponentInfo {
        public IComponent mComponent;
        public ViewGroup mContainer;
        public ViewGroup.LayoutParams mLayoutParams;

        public ReloadComponentInfo(IComponent component, ViewGroup container, ViewGroup.LayoutParams layoutParams) {
            mComponent = component;
            mContainer = container;
            mLayoutParams = layoutParams;
        }
    }
    /**
     * Keyed by component name, so inflating the same name twice keeps only the latest entry for
     * reloads.
     */
    private Map<String, ReloadComponentInfo> mReloadComponent = new HashMap<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three steps run in onCreate, before the fragment's views and popups are built, so
        // the animator and the creator already exist when those views need them.
        initAnimator();
        initVasFrameWork();
        mComponentCreator = generateComponentCreator();
    }

    @Override
    protected void onResumeImpl() {
        super.onResumeImpl();
        //设置当前PaxEnvironment 的身份
        PaxEnvironment.getInstance().setRoleType(
                currentRole() == 0 ? RoleType.PASSENGER : RoleType.DRIVER
        );
        if(getBusinessContext() != null) {
            getBusinessContext().hideTitleBar();
            getBusinessContext().hideBizBar();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the returned root is attached by the
        // fragment machinery.
        mRootView = inflater.inflate(R.layout.oas_fragment_common, container, false);

        // initViews must run first because it assigns mCompContainer, which initComponents
        // receives.
        initViews();
        initComponents(mCompContainer);
        return mRootView;
    }

    @Override
    public void onDestroyViewImpl() {
        super.onDestroyViewImpl();
        mRootView = null;
        mPopupView = null;
        // With the wrap set to null, showPopupComponent skips the cache lookup and
        // hidePopupComponent returns false until a new wrap is set.
        mPopupComponentWrap = null;
        mCompContainer = null;
        OasLog.fi("Common Page on Destroy");
    }


    protected abstract void initComponents(RelativeLayout container) ;

    @Override
    protected CommonTemplatePresenter onCreateTopPresenter() {
        return new CommonTemplatePresenter(getBusinessContext(), getArguments());
    }

    protected void initViews() {
        mTitleBackBtn = mRootView.findViewById(R.id.global_title_btn_back);
        mTitleBackBtn.setOnClickListener(this);
        // Posted so it runs after layout, when the measured height and window position are valid.
        // The padding is the button's bottom edge in window coordinates; e.g. y = 48 and height 96
        // give 144.
        mTitleBackBtn.post(new Runnable() {
            @Override
            public void run() {
                // The view may already be gone by the time the posted task runs.
                if (isDestroyed()) {
                    return;
                }
                int location[] = new int[2];
                mTitleBackBtn.getLocationInWindow(location);
                final int paddingTop = mTitleBackBtn.getMeasuredHeight() + location[1];
                if (null != mTopPresenter) {
                    OasLog.i("updatePaddingRunnable>>>mPaddingTop:" + paddingTop);
                    mTopPresenter.onPaddingTopChanged(paddingTop);
                }
            }
        });

        mCompContainer = mRootView.findViewById(R.id.rl_oas_common_content_container);
        mSugPageContainer = mRootView.findViewById(R.id.rl_oas_common_sug_container);
        // Removal happens only when a subclass overrides isRemoveSugContainer to return true. The
        // field keeps its reference to the detached view.
        if (isRemoveSugContainer() && mRootView instanceof ViewGroup) {
            ((ViewGroup)mRootView).removeView(mSugPageContainer);
        }
    }

    /**
     * 初始化展示Popup布局，创建跟随页面
     */
    private void initPopupView() {
        // The popup layer is inflated once and reused, and the root must be a ViewGroup for the
        // addView cast.
        if (null == mPopupView) {
            // 创建跟随页面
            mPopupView = LayoutInflater.from(getContext()).inflate(R.layout.oas_common_popup_root, null);
            ((ViewGroup)
                    mRootView).addView(mPopupView);

            mPopupContainer = mPopupView.findViewById(R.id.rl_oas_common_popup_root);
            mPopupContentContainer = mPopupView.findViewById(R.id.ll_oas_common_popup_container);
            mMaskView = mPopupView.findViewById(R.id.v_oas_common_popup_mask);
            // Returning true consumes every touch on the mask, so content beneath the popup cannot
            // be touched.
            mMaskView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // 不处理事件
                    return true;
                }
            });

            // Stub into which popup components are inflated by type.
            mComponentStub = mPopupView.findViewById(R.id.component_stub);
        }
    }

    private void initAnimator() {
        mGlobalXpanelAnimator = new OasXPanelAnimatorImpl();
    }

    @Override
    public void setBackVisible(boolean visible) {
        if (null != mTitleBackBtn) {
            mTitleBackBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Reports the click to auto-tracking before dispatching it.
        AutoTrackHelper.trackViewOnClick(v);
        int id = v.getId();
        // Only the title back button is handled; it forwards a top-left back press to the
        // presenter.
        if (id == R.id.global_title_btn_back) {
            if (mTopPresenter != null) {
                mTopPresenter.dispatchBackPressed(IPresenter.BackType.TopLeft);
            }
        }
    }

    /**
     * 外部调用入口
     */
    @Override
    public void showPopupComponent(ComponentWrap componentWrap) {
        // 数据校验
        if (null == componentWrap || TextUtils.isEmpty(componentWrap.getType()) || mTopPresenter == null) {
            // A null wrap, an empty type or a missing presenter is ignored without any effect.
            return;
        }

        // 初始化popup布局
        initPopupView();

        // 检查component是否存在缓存
        IComponent oldComponent = null;
        // The cache hit only works when the currently held wrap already has a component of the
        // same type; after a hide the wrap is empty, so the component is inflated again.
        if (mPopupComponentWrap != null) {
            oldComponent = mPopupComponentWrap.getComponent(componentWrap.getType());
        }
        if (oldComponent == null) {
            // The creator is attached to the stub lazily, on the first inflate.
            if (mComponentStub.getComponentCreator() == null) {
                mComponentStub.setComponentCreator(generateComponentCreator());
            }
            // Inflates the component through the stub, passing the incoming wrap's bundle as its
            // arguments.
            oldComponent = mComponentStub.inflate(componentWrap.getType(), componentWrap.getBundle());
        }

        // A failed inflate leaves the previous popup state untouched.
        if (oldComponent == null) {
            return;
        }

        // 更新componentWrap
        mPopupComponentWrap = componentWrap;
        // The incoming wrap now owns the component and becomes the popup state, so its isUseMask
        // decides whether the mask is shown.
        mPopupComponentWrap.setComponent(oldComponent);

        // 展示Panel
        showPopupView();
    }

    @Override
    public boolean hidePopupComponent(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }

        // Returns false when no popup has been built, the wrap was nulled, or a different type is
        // showing, so only the type currently held can hide the popup.
        if (mPopupView == null || mPopupComponentWrap == null || mPopupComponentWrap.getComponent(type) == null) {
            return false;
        }
        // 隐藏
        return hidePopupView();
    }

    @Override
    public void showSugPageContainer() {
        // Shows the suggestion page in place of the main content; hideSugPageContainer reverses
        // this.
        if (mCompContainer != null) {
            mCompContainer.setVisibility(View.GONE);
        }
        if (mSugPageContainer != null) {
            mSugPageContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideSugPageContainer() {
        if (mCompContainer != null) {
            mCompContainer.setVisibility(View.VISIBLE);
        }
        if (mSugPageContainer != null) {
            mSugPageContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 清空Component容器
     */
    private void clearPopupComponent() {
        // Without a presenter, neither the stub nor the wrap is reset.
        if (mTopPresenter == null) {
            return;
        }

        // 清空Container
        if (mComponentStub != null) {
            mComponentStub.clear();
        }
        // A fresh wrap ensures the next show inflates the component anew instead of reusing the
        // removed one.
        mPopupComponentWrap = new ComponentWrap();
    }


    /**
     * 展示PopupView
     */
    private void showPopupView() {
        // The container must be visible before the content slides in.
        mPopupContainer.setVisibility(View.VISIBLE);
        if (mPopupComponentWrap != null && mPopupComponentWrap.isUseMask()) {
            TemplateUtils.toggleMask(true, mMaskView, mAnimatorDuration);
        }

        // Slides the content in with no delay and no listener.
        mGlobalXpanelAnimator.show(mPopupContentContainer, mAnimatorDuration, 0, null);
    }


    /**
     * 隐藏PopupView
     */
    private boolean hidePopupView() {
        if (mPopupComponentWrap != null && mPopupComponentWrap.isUseMask()) {
            TemplateUtils.toggleMask(false, mMaskView, mAnimatorDuration);
        }
        // Cleanup is deferred to onHidden so the content stays in place while it slides out. The
        // method returns true immediately, before the animation has finished.
        mGlobalXpanelAnimator.hide(mPopupContentContainer, mAnimatorDuration, 0, new VisibilityChangeListenerAdapter() {
            @Override
            public void onHidden() {
                super.onHidden();
                // The view may be destroyed before the hide animation ends.
                if (mPopupContainer != null) {
                    mPopupContainer.setVisibility(View.GONE);
                }
                clearPopupComponent();
            }
        });
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consumes back key-up while the back-button exit animation is running.
        if (keyCode == KeyEvent.KEYCODE_BACK && (isInAnimation())) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected Animator offerExitAnimation() {
        // Slides the content container out through the shared animator. No Animator is returned,
        // so the caller gets nothing to run or wait on.
        if (mCompContainer != null) {
            TemplateUtils.toggleBottomInOut(mGlobalXpanelAnimator, false, mCompContainer, null, false);
        }
        return null;
    }

    @Override
    public void beforeOutAnimation() {
        // The button animation and the content exit start together.
        titleBackBtnOutAnimation();
        offerExitAnimation();
    }

    private void titleBackBtnOutAnimation() {
        if (mTitleBackBtn != null && mTitleBackBtn.getVisibility() == View.VISIBLE) {
            // Cancels any in-flight animation on the button before starting the exit.
            mTitleBackBtn.animate().cancel();
            // Fades the button and shrinks it to zero over 600 ms, after a 120 ms delay.
            mTitleBackBtn.animate()
                    .alpha(0f)
                    .scaleX(0f)
                    .scaleY(0f)
                    .setDuration(600)
                    .setStartDelay(120)
                    .setListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            mAnimationSyncCount.incrementAndGet();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mAnimationSyncCount.decrementAndGet();
                        }
                    }).start();
        }
    }

    private boolean isInAnimation() {
        // Nonzero means at least one exit animation has started and not yet ended.
        return mAnimationSyncCount.get() != 0;
    }

    /**
     * Hook for subclasses; returning true drops the suggestion container from the layout in
     * initViews.
     */
    protected boolean isRemoveSugContainer() {
        return false;
    }

    /**
     * 提供给子类Fragment 添加乘客和司机组件
     */
    protected void inflatePaxDrvViewlessComponent(String componentName) {
        // Adds a component with no container or layout params.
        inflatePaxDrvComponent(componentName, null, null);
    }

    protected void inflatePaxDrvComponent(String paxComponent, ViewGroup container, ViewGroup.LayoutParams layoutParams) {
        IComponent component = inflateComponent(paxComponent, container, layoutParams);
        // Records the component so that reloadDrvPaxComponent can recreate it.
        mReloadComponent.put(paxComponent, new ReloadComponentInfo(component, container, layoutParams));
    }

    /**
     * 重新加载Component, 移除现有 Component, 创建新的 Component
     */
    public void reloadDrvPaxComponent() {
        //移除已存在的Component
        for (Map.Entry<String, ReloadComponentInfo> entry : mReloadComponent.entrySet()) {
            // Every recorded component is removed in a first pass, before any is re-inflated.
            mComponentCreator.removeComponent(entry.getValue().mComponent);
        }
        // 重新加载 Component
        for (Map.Entry<String, ReloadComponentInfo> entry : mReloadComponent.entrySet()) {
            // Stores the new component, so the next reload removes this one.
            entry.getValue().mComponent = inflateComponent(entry.getKey(), entry.getValue().mContainer, entry.getValue().mLayoutParams);
        }
    }

    /**
     * 初始化框架
     */
    private void initVasFrameWork() {
        // Static guard: the setup below runs at most once per process.
        if (isInited) {
            return;
        }

        CompRegisterDelegate.registerByProduct("vamos");
        // Log output is enabled only in debug builds.
        if (DebugUtils.isDebug()) {
            OasLog.setOutput(true);
        }
        // 初始化bff
        VasBffInitManager.initBff();
        // Cast needed because the SDK takes an Application; it relies on the app context being the
        // Application instance.
        initPaxTravelSDK((Application) DIDIApplicationDelegate.getAppContext());
        initPush();
        VasTrackingClient.initTrackSDK(DIDIApplicationDelegate.getAppContext());

        FusionEngine.export("VamosModule", VamosModule.class);
        // Elvish
        NationComponentData nationData = NationTypeUtil.getNationComponentData();
        // Localization is initialized with the locale, country and city taken from the current
        // nation data.
        Elvish.Companion.init(DIDIApplicationDelegate.getAppContext(), nationData.getLocaleCode(), nationData.getLocCountry(), nationData.getCityId());

        // The static guard means this logout listener is added only once per process.
        OneLoginFacade.getFunction().addLoginOutListener(createLoginOutListener());
        isInited = true;
    }

    private static LoginListeners.LoginOutListener createLoginOutListener() {
        // After logout, all dialogs and the drawer are closed.
        return new LoginListeners.LoginOutListener() {
            @Override
            public void onSuccess() {
                //登出后关闭所有弹窗和drawer
                GGKDialogFragmentManager.getInstance().dismissAllGGKDialog();
                GGKDrawerManager.dismissGGKDrawer();
            }
        };
    }

    private void initPaxTravelSDK(Application app) {
        // The token is read from nation data on each call, while the city, country and business id
        // are fixed at 0, null and 0.
        PsngerTravelSDK.init(app, new ITravelParam() {
            @Override
            public String token() {
                return OasNationComponentDataUtil.getToken();
            }

            @Override
            public int locCity() {
                return 0;
            }

            @Override
            public String tripCountry() {
                return null;
            }

            @Override
            public int curBid() {
                return 0;
            }
        });
    }

    /**
     * 初始化 Push
     */
    private void initPush() {
        // 添加额外的Push组件
        DPushManager.getInstance().addExtraPushComponent(VasPushComponent.getInstance());
        // 初始化Push
        VasPushComponent.getInstance().initPush(
                getContext() != null ? getContext().getApplicationContext() : getContext());
        // 开启Push
        DPushManager.getInstance().startPush();
    }
}
