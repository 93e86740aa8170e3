/*
 * Hosts a bottom card panel for either a passenger (role 0) or driver (role 1) screen. It creates
 * card components, caches them as CardProperties in one ordered list, and pushes the visible
 * service cards to a GlobalXPanel agent. The agent loads remote cards, and it calls back into
 * getViewById to have local adapters render them. Panel show, hide, height and scroll callbacks
 * are re-broadcast as bus events, and bus events can ask the panel to show, hide, refresh or
 * republish its heights. The expected order is setComponentCreator, then bind, then onAdd; after
 * that come inflateComponent or loadDefaultCards, and then commit.
 */
package com.didiglobal.vamos.comp.xpanel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IComponent;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IViewContainer;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.selfcontrol.SelfControlComponent;
import com.didi.drouter.api.DRouter;
import com.didi.oasis.utils.TextUtil;
import com.didi.sdk.app.DIDIBaseApplication;
import com.didi.sdk.misconfig.model.CountryInfo;
import com.didi.sdk.util.CommonParamsUtil;
import com.didi.sdk.view.LazyInflateView;
import com.didi.sdk.view.OnInflateListener;
import com.didichuxing.xpanel.agent.IXPanelAgentClickListener;
import com.didichuxing.xpanel.agent.IXPanelAgentListener;
import com.didichuxing.xpanel.agent.net.BaseObject;
import com.didichuxing.xpanel.base.CommonXPanelChildView;
import com.didichuxing.xpanel.base.IStateChangeListener;
import com.didichuxing.xpanel.base.XPanelCardData;
import com.didichuxing.xpanel.channel.global.GlobalXPanel;
import com.didichuxing.xpanel.channel.global.impl.IXPanelCallBack;
import com.didichuxing.xpanel.channel.global.impl.IXPanelOnPullListener;
import com.didiglobal.oasis.common.apollo.OasApolloUtil;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;
import com.didiglobal.oasis.common.utils.VasBusinessUtils;
import com.didiglobal.oasis.common.xpanel.IGlobalXPanelAdapter;
import com.didiglobal.oasis.common.xpanel.IGlobalXPanelControllerInflater;
import com.didiglobal.oasis.common.xpanel.IGlobalXPanelOmega;
import com.didiglobal.oasis.common.xpanel.animator.IOasXPanelAnimator;
import com.didiglobal.oasis.common.xpanel.controllers.IXPanelAgentController;
import com.didiglobal.oasis.common.xpanel.controllers.IXPanelBaseController;
import com.didiglobal.oasis.common.xpanel.controllers.IXPanelServiceCardController;
import com.didiglobal.vamos.comp.xpanel.model.CardProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Base presenter that subclasses specialise through getDefaultCards, convertToComponentId,
 * getBusinessScene, getDimension and getCustomRequestParams; the view type T must supply the
 * panel, its show/hide state and its root view.
 */
public abstract class AbsVasXPanelPresenter<T extends AbsVasXPanelView> extends IPresenter<T> implements IViewContainer, IXPanelAgentClickListener, IXPanelAgentListener, IXPanelCallBack, IXPanelOnPullListener, IOasXPanelAnimator.VisibilityChangedListener {

    private final String TAG = getClass().getSimpleName();

    /**
     * Copied from the component params; 0 selects the passenger card ids and safety event names, 1
     * selects the driver ones, and any other value leaves card types unmapped.
     */
    protected int mRole;
    /**
     * 是否在当前页面被销毁
     */
    private boolean isRemove = false;
    /**
     * Set through setComponentCreator; inflateComponent dereferences it with no null check, so it
     * must be assigned before any card is inflated.
     */
    private IComponentCreator mComponentCreator;
    /**
     * Assigned only in bind; commit, loadAgentData, refreshAgentData, refreshAgentDataOnPageResume
     * and hideAgentCardView use it unchecked, so they require bind to have run first.
     */
    private GlobalXPanel mIXPanelAgent;
    /*视图集合*/
    private List<CardProperties> mCategory = new LinkedList<>();
    /*当前正在展示的分类卡片 xpanel data*/
    private List<XPanelCardData> mServiceCardDataList = new ArrayList<>();
    /*xpanel 卡片正常高度*/
    protected int mXPanelDefaultDisplayHeight = 0;
    /*xpanel 移动的高度，从低到高，如果是0，代表完全隐藏*/
    private int mXPanelMoveHeight = 0;
    /*是否已抛出过高度消息，之后才转发移动高度*/
    private boolean isSupportScroll = false;
    /**
     * Kept so the business context can be queried again for country info, and so the role can be
     * read for event tracking.
     */
    protected ComponentParams mComponentParams;
    /**
     * Last country ISO code pushed to the agent, used to skip reloads when the country info event
     * repeats the same country.
     */
    private String countryCode = "";

    protected BaseEventPublisher.OnEventListener mRequestShowEventListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {

        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent message) {
            // The subscription is already per key, so this check only guards against the listener
            // being registered under another key.
            if (key.equals("vas_event_xpanel_request_show")) {
                ((AbsVasXPanelView) mView).show();
            }
        }
    };

    protected BaseEventPublisher.OnEventListener mRequestHideEventListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {

        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent message) {
            if (key.equals("vas_event_xpanel_request_hide")) {
                ((AbsVasXPanelView) mView).hide();
            }
        }
    };

    protected BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mMisEventListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {

        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent message) {
            // Re-reads country info whenever the network config event fires; no info means nothing
            // changes.
            CountryInfo countryinfo = VasBusinessUtils.getCountryInfo(mComponentParams.bizCtx);
            if (countryinfo == null){
                return;
            }
            // Example: stored "BR" and a fresh "BR" return here with no reload, while a fresh "MX"
            // is stored, sent to the agent and triggers a remote-card reload.
            if (TextUtils.equals(countryCode, countryinfo.getCountryIsoCode())){
                return;
            }
            AbsVasXPanelPresenter.this.countryCode = countryinfo.getCountryIsoCode();
            // Before bind the agent is null, so only the code is stored; bind later pushes it to
            // the agent.
            if (mIXPanelAgent != null) {
                mIXPanelAgent.setCountryCode(countryinfo.getCountryIsoCode());
                refreshAgentData();
            }
        }
    };

    protected BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mRequestDefaultHeight = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent message) {
            if (key.equals("vas_event_request_fetch_default_height")) {
                // Replays the last known default height so a listener that subscribed late can
                // learn the panel height on request.
                doPublish("vas_event_xpanel_height_changed", new Integer(mXPanelDefaultDisplayHeight));
            }
        }
    };

    protected BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mRequestDefaultScrollHeight = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent message) {
            if (key.equals("vas_event_request_fetch_default_scroll_height")) {
                // Replays the last moved height; 0 means the panel is fully hidden or has not
                // moved.
                doPublish("vas_event_xpanel_height_changed_scroll_listener", new Integer(mXPanelMoveHeight));
            }
        }
    };

    /**
     * 刷新业务数据
     */
    protected BaseEventPublisher.OnEventListener mRefreshDataListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent message) {
            // Lets other components force a non-forced reload of remote cards through the event
            // bus.
            if (key.equals("vas_event_refresh_xpanel_data")) {
                refreshAgentData();
            }
        }
    };

    public AbsVasXPanelPresenter(ComponentParams params) {
        // The base presenter gets the context from the business context.
        super(params.bizCtx.getContext());
        mComponentParams = params;
        mRole = params.role;
    }

    /**
     * 判断是否为司机端
     */
    public boolean isDriverRole() {
        // Role 1 is treated as the driver side; role 0 gets the passenger card ids elsewhere in
        // this class.
        return mRole == 1;
    }

    /**
     * Wires the presenter to both the agent and the view's panel: agent data and clicks come back
     * through this object, and so do panel height, pull, drag state and visibility callbacks.
     */
    public final void bind(Context context, GlobalXPanel agent) {
        CountryInfo countryinfo = VasBusinessUtils.getCountryInfo(mComponentParams.bizCtx);
        if (countryinfo != null) {
            countryCode = countryinfo.getCountryIsoCode();
        }
        mIXPanelAgent = agent;
        // If no country info was available the code stays at its initial value; the network config
        // listener later updates it.
        mIXPanelAgent.setCountryCode(countryCode);
        mIXPanelAgent.setXPanelAgentListener(this);

        ((AbsVasXPanelView) mView).getXPanel().setXPanelCallBack(this);
        ((AbsVasXPanelView) mView).getXPanel().setOnPullListener(this);
        ((AbsVasXPanelView) mView).getXPanel().addStateChangeListener(new IStateChangeListener() {
            @Override
            public void onStateChanged(int newState) {
                OasLog.d("zl-xpanel", "event_touch_scroll_state = " + newState);
                // Each drag state change of the panel is rebroadcast unchanged as an integer
                // event.
                doPublish("vas_event_touch_scroll_state", new Integer(newState));
            }
        });

        ((AbsVasXPanelView) mView).setVisibilityChangedListener(this);

        //bind agent
        mIXPanelAgent.bindAgentClickListener(this);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        OasLog.i(TAG, "onAdd");
        subscribe("vas_event_xpanel_request_show", mRequestShowEventListener);
        subscribe("vas_event_xpanel_request_hide", mRequestHideEventListener);
        subscribe("vas_event_key_mis_changed_from_net", mMisEventListener);
        subscribe("vas_event_request_fetch_default_height", mRequestDefaultHeight);
        subscribe("vas_event_request_fetch_default_scroll_height", mRequestDefaultScrollHeight);
        subscribe("vas_event_refresh_xpanel_data", mRefreshDataListener);
        isRemove = false;
        if (mIXPanelAgent != null) {
            mIXPanelAgent.onCreate();
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        OasLog.i(TAG, "onRemove");
        unsubscribe("vas_event_xpanel_request_show", mRequestShowEventListener);
        unsubscribe("vas_event_xpanel_request_hide", mRequestHideEventListener);
        unsubscribe("vas_event_key_mis_changed_from_net", mMisEventListener);
        unsubscribe("vas_event_request_fetch_default_height", mRequestDefaultHeight);
        unsubscribe("vas_event_request_fetch_default_scroll_height", mRequestDefaultScrollHeight);
        unsubscribe("vas_event_refresh_xpanel_data", mRefreshDataListener);
        if (mIXPanelAgent != null) {
            mIXPanelAgent.destroy();
        }
        isRemove = true;
    }

    public boolean isRemoved() {
        return isRemove;
    }

    /**
     * 本地默认卡片集合
     */
    protected abstract String[] getDefaultCards();

    /**
     * The overloads default to appending (-1), an empty Bundle, and scrolling enabled, and all
     * funnel into the five-argument version.
     */
    public final IComponent inflateComponent(String componentId, boolean isServiceCard) {
        return inflateComponent(componentId, isServiceCard, null);
    }

    public final IComponent inflateComponent(String componentId, boolean isServiceCard, Bundle saveInstanceState) {
        return inflateComponent(componentId, -1, isServiceCard, saveInstanceState);
    }

    public final IComponent inflateComponent(String componentId, int index, boolean isServiceCard, Bundle saveInstanceState) {
        return inflateComponent(componentId, index, isServiceCard, true, saveInstanceState);
    }

    /**
     * @param supportScroll 是否支持滚动
     */
    public final IComponent inflateComponent(String componentId, int index, boolean isServiceCard, boolean supportScroll, Bundle saveInstanceState) {
        // The converted id is only used to create the component; the original id is what gets
        // stored as mType and mapped to the card id, so lookups by type use the unconverted name.
        String tmpComponentId = componentId;
        tmpComponentId = convertToComponentId(componentId);

        // A fresh Bundle ensures the creator never receives null state.
        if (saveInstanceState == null) {
            saveInstanceState = new Bundle();
        }

        IComponent component = mComponentCreator.newComponent(tmpComponentId, (ViewGroup) ((AbsVasXPanelView) mView).getView(), saveInstanceState);
        // Creation failure or a component without a view yields null and nothing is cached, so
        // callers must null-check.
        if (component == null || component.getView() == null) {
            return null;
        }
        //自管理的component使用其默认可见性
        boolean isVisible = true;
        // Self-managed components keep their own default visibility; every other component starts
        // visible and so reaches the next commit.
        if (component instanceof SelfControlComponent) {
            isVisible = ((SelfControlComponent) component).mIsDefaultVisible;
        }
        View componentView = component.getView().getView();

        //缓存component
        final CardProperties p = new CardProperties();
        p.mType = componentId;
        p.mComponent = component;
        p.isServiceCard = isServiceCard;

        //如果是服务卡片，则可以制定位置插入，如果是信息卡片，则默认放到最后
        if (isServiceCard) {
            // Service cards may be positioned: with 3 cached cards an index of -1 or 5 becomes 3
            // (append), while 1 inserts before the current second card.
            if (index < 0 || index > mCategory.size()) {
                index = mCategory.size();
            }
        } else {
            // Non-service (agent) cards ignore the index and always go to the end.
            index = mCategory.size();
        }

        p.mView = componentView;
        // The panel-facing id comes from the role-specific mapping, so it can differ from the type
        // used by the ByType lookups.
        p.mId = getComponentIdByType(componentId);
        // The controller captures the type, so the card's later visibility or removal requests act
        // on this card by type.
        p.mController = getController(componentId, isServiceCard);
        // The remote flag only chooses which builder overload wraps the view; both use the same id
        // and scroll setting.
        if (OasApolloUtil.isXpanelBgLazySet()) {
            p.mXPanelData = new XPanelCardData.Builder<>().id(p.mId)
                    .view(componentView, supportScroll, true)
                    .build();
        } else {
            p.mXPanelData = new XPanelCardData.Builder<>().id(p.mId)
                    .view(componentView, supportScroll)
                    .build();
        }
        // Service cards are marked as main panel data; agent cards are not.
        p.mXPanelData.isMain = p.isServiceCard;
        p.isVisible = isVisible;
        IPresenter presenter = component.getPresenter();

        if (presenter instanceof IGlobalXPanelAdapter) {
            // Only presenters implementing the adapter can later render remote card data in
            // getViewById or be removed with hideAgentCardView.
            p.mAdapter = (IGlobalXPanelAdapter) presenter;
        }

        if (presenter instanceof IGlobalXPanelOmega) {
            p.mXPanelData.iOmegaMap = new XPanelCardData.IOmegaMap() {
                @Override
                public Map<String, Object> createCustomMap() {
                    // The map is built lazily from the presenter each time the panel asks for
                    // tracking parameters, so it reflects current presenter state.
                    return ((IGlobalXPanelOmega) presenter).getCustomOmegaParams();
                }
            };
        }

        // The card is cached before the controller is handed over, so a presenter that calls
        // setVisibilityChanged or removeSelfComponent right away finds its own entry.
        mCategory.add(index, p);

        if (presenter instanceof IGlobalXPanelControllerInflater) {
            ((IGlobalXPanelControllerInflater) presenter).inflateController(p.mController);
        }

        //view延迟加载时，更新保存的view
        if (component.getView() instanceof LazyInflateView) {
            ((LazyInflateView) component.getView()).setOnInflateListener(new OnInflateListener() {
                // For lazily inflated views the cached view reference is swapped for the real view
                // once it exists.
                @Override
                public void onInflate(View view) {
                    //修改保存的卡片view
                    p.mView = view;
                }
            });
        }

        return component;
    }

    /**
     * 加载本地组件
     */
    protected final void loadDefaultCards(Bundle saveInstanceState) {
        // Local cards are defined by the subclass; null or empty arrays only log an error.
        String[] cardIds = getDefaultCards();
        if (cardIds == null || cardIds.length == 0) {
            OasLog.e(TAG, "No card was defined in local.");
            return;
        }
        for (String cardId : cardIds) {
            // Blank entries are skipped rather than inflated.
            if (TextUtils.isEmpty(cardId)) {
                continue;
            }
            OasLog.i(TAG, "start load service card--------" + cardId);
            // Each default card is a service card appended in array order, so the array order
            // becomes the panel order on commit.
            inflateComponent(cardId, -1, true, saveInstanceState);
        }
    }

    @Deprecated
    public final void addViewByHand(String type, String id, View view) {
        //缓存
        final CardProperties p = new CardProperties();
        p.mType = type;
        p.mView = view;
        p.mId = id;
        p.isServiceCard = true;
        p.mController = getController(type, true);
        p.mXPanelData = new XPanelCardData.Builder<>().id(p.mId).view(view).build();
        p.mXPanelData.isMain = p.isServiceCard;
        mCategory.add(p);
    }

    private IXPanelBaseController getController(final String type, boolean isServiceCard) {
        // Builds the callback object a card's presenter uses to act on itself; both variants
        // resolve the card by the captured type.
        IXPanelBaseController controller;
        if (isServiceCard) {
            controller = new IXPanelServiceCardController() {
                @Override
                public void setVisibilityChanged(boolean visible) {
                    // Visibility and removal commit immediately, so each call republishes the
                    // service card list to the agent.
                    setVisibilityByType(type, visible);
                    commit();
                }

                @Override
                public void removeSelfComponent() {
                    removeComponentByType(type);
                    commit();
                }
            };
        } else {
            controller = new IXPanelAgentController() {
                @Override
                public void reloadAgentData() {
                    // Agent cards can ask for a non-forced reload of remote data instead of
                    // changing visibility.
                    refreshAgentData();
                }

                @Override
                public void removeSelfComponent() {
                    removeComponentByType(type);
                    commit();
                }

            };
        }

        return controller;

    }

    protected String convertToComponentId(String componentId) {
        // Hook for subclasses to map a card type to the id the component creator understands; the
        // default keeps it unchanged.
        return componentId;
    }

    /**
     * Translates an internal card type to the role-specific panel id; for example "vas_info_card"
     * becomes "paxDrvInfoCard" for role 0 and "drvPaxInfoCard" for role 1, while unmapped types or
     * other roles keep the type itself.
     */
    protected String getComponentIdByType(String type) {
        String id = type;
        if (mRole == 0) {
            switch (type) {
                case "vas_destpicker":
                    id = "paxWhereToGoCard";
                    break;
                case "vas_home_processing_order":
                    id = "paxOrdersCard";
                    break;
                case "vas_info_card":
                    id = "paxDrvInfoCard";
                    break;
                case "vas_trip_info":
                    id = "paxInviteDrvCard";
                    break;
                case "vas_home_notification":
                    id = "paxNotifyCard";
                    break;
                case "vas_travel_group_info":
                    id = "paxOrderInfoCard";
                    break;
                case "vas_cancel_card":
                    id = "paxCancelInfoCard";
                    break;
                case "vas_customer_service":
                    id = "paxSelfHelpCard";
                    break;
                case "vas_evaluate_entrance":
                    id = "paxStarEvaluationCard";
                    break;

                default:
                    break;
            }
        } else if (mRole == 1) {
            switch (type) {
                case "vas_home_processing_order":
                    id = "drvOrdersCard";
                    break;

                case "vas_destpicker":
                    id = "drvWhereToGoCard";
                    break;
                case "vas_info_card":
                    id = "drvPaxInfoCard";
                    break;
                case "vas_trip_info":
                    id = "drvAcceptOrderCard";
                    break;
                case "vas_home_notification":
                    id = "drvNotifyCard";
                    break;
                case "vas_home_nearby":
                    id = "drvNearbyIndexCard";
                    break;
                case "vas_travel_group_info":
                    id = "drvOrderInfoCard";
                    break;
                case "vas_home_common_route":
                    id = "drvCommRouteCard";
                    break;
                case "vas_home_intercity":
                    id = "drvIntercityCard";
                    break;
                case "vas_cancel_card":
                    id = "drvCancelTripCard";
                    break;
                case "vas_customer_service":
                    id = "drvSelfHelpCard";
                    break;
                case "vas_evaluate_entrance":
                    id = "drvEvaluationCard";
                    break;
                default:
                    break;
            }
        }
        return id;
    }

    /**
     * Only flips the cached flag; nothing changes on screen until commit is called.
     */
    public final void setVisibilityByType(String type, final boolean visibility) {
        CardProperties p = getPropertiesByType(type);
        if (p != null) {
            p.isVisible = visibility;
        }
    }

    public final void hideAgentCardView(String id) {
        // The argument is matched against card types, not panel ids.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        CardProperties p = getPropertiesByType(id);
        // Only cards whose presenter is an adapter are removed from the agent's list; the cached
        // entry stays in mCategory.
        if (p == null || !(p.mAdapter instanceof IGlobalXPanelAdapter)) {
            return;
        }
        mIXPanelAgent.removeAgentCard(p.mXPanelData);
    }

    public final boolean isVisibileByType(String type) {
        // Unknown types report false rather than failing.
        CardProperties p = getPropertiesByType(type);
        if (p != null) {
            return p.isVisible;
        }
        return false;
    }

    public final void setComponentExposedCallback(String type, final XPanelCardData.ICardShow callback) {
        // Stores the exposure callback on the cached card; an unknown type is silently ignored.
        CardProperties p = getPropertiesByType(type);
        if (p != null) {
            p.mCardShowCallback = callback;
        }
    }

    public final boolean removeComponentByType(String type) {
        // Drops the first matching card from the cache and from the creator, but the panel keeps
        // showing it until commit runs.
        CardProperties p = getPropertiesByType(type);
        if (p != null) {
            mCategory.remove(p);
            if (mComponentCreator != null) {
                mComponentCreator.removeComponent(p.mComponent);
            }
            return true;
        }
        return false;
    }

    public final void commit() {
        // Rebuilds the pushed list from scratch in cache order: with cards A (service, visible), B
        // (agent) and C (service, hidden), only A is sent.
        mServiceCardDataList.clear();
        for (CardProperties card : mCategory) {
            if (card.isServiceCard && card.isVisible) {
                mServiceCardDataList.add(card.mXPanelData);
            }
        }
        mIXPanelAgent.notifyServiceCards(mServiceCardDataList);
    }

    /**
     * 加载动态卡片
     */
    public final void loadAgentData() {
        // Both loaders send the current scene and freshly built params; they differ only in the
        // final flag passed to the agent.
        OasLog.i("xpanel loadAgentData true");
        mIXPanelAgent.reloadAgent(getBusinessScene(), getRequestParams(), true);
    }

    public final void refreshAgentData() {
        OasLog.i("xpanel loadAgentData false");
        mIXPanelAgent.reloadAgent(getBusinessScene(), getRequestParams(), false);
    }

    /**
     * onPageResume强制刷新
     **/
    public final void refreshAgentDataOnPageResume() {
        // Uses the agent's fuller overload, with its first flag set and no extra argument.
        mIXPanelAgent.reloadAgent(true, getBusinessScene(), getRequestParams(), true, null);
    }

    @Override
    public final void setComponentCreator(IComponentCreator creator) {
        mComponentCreator = creator;
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        OasLog.i(TAG, "onPagePause");
        // Agent pause and resume follow the page lifecycle only after bind.
        if (mIXPanelAgent != null) {
            mIXPanelAgent.onPause();
        }
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        OasLog.i(TAG, "onPageResume");
        if (mIXPanelAgent != null) {
            mIXPanelAgent.onResume();
        }
    }

    @Override
    public void toShow(List<XPanelCardData> datas) {
    }

    @Override
    public final XPanelCardData getViewById(String id, String template, JSONObject data, JSONObject metaData) {

        CardProperties p = getPropertiesById(id);
        if (p == null) {
            inflateComponent(template, false);
            p = getPropertiesById(id);
        }

        if (p == null || p.mAdapter == null) {
            return null;
        }

        // The adapter renders a view from the card data on every call; a null view makes the whole
        // card unavailable.
        View view = p.mAdapter.getCustomViewWithData(data, metaData);
        if (view == null) {
            return null;
        }
        p.mView = view;

        // The content wrapper is created once with the first rendered view and then reused, while
        // template and id are overwritten each time.
        if (p.mXPanelData.content == null) {
            CommonXPanelChildView<View> commonXPanelChildView = new CommonXPanelChildView<>(view);
            p.mXPanelData.content = commonXPanelChildView;
        }
        p.mXPanelData.mTemplate = template;
        p.mXPanelData.id = id;
        return p.mXPanelData;
    }

    @Override
    public void loadError(BaseObject error) {

    }

    /**
     * Builds params in layers: subclass params first, then business_scene, common params,
     * dimensions and uid are put on top, so a custom key with one of those names is replaced.
     */
    public final HashMap<String, Object> getRequestParams() {
        HashMap<String, Object> requestParams = new HashMap<>();
        HashMap<String, Object> customParams = getCustomRequestParams();
        if (customParams != null) {
            requestParams.putAll(customParams);
        }
        requestParams.put("business_scene", getBusinessScene());
        CommonParamsUtil.addCommonParam(requestParams, DIDIBaseApplication.getAppContext());
        requestParams.put("dimensions", getDimension());
        requestParams.put("uid", OasNationComponentDataUtil.getUid());

        return requestParams;
    }

    /**
     * 获得业务场景的标识
     */
    public String getBusinessScene() {
        return "";
    }

    /**
     * 获取维度数据
     */
    public String getDimension() {
        return "";
    }

    /**
     * 获取自定义的一些参数
     */
    public HashMap<String, Object> getCustomRequestParams() {
        return null;
    }

    /**
     * 获取卡片分类
     */
    public CardProperties getPropertiesById(String id) {
        // Matches ids case-insensitively and returns the first in list order, so a duplicate id
        // shadows later cards.
        for (CardProperties card : mCategory) {
            if (card.mId.equalsIgnoreCase(id)) {
                return card;
            }

        }
        return null;
    }

    /**
     * 获取卡片分类
     */
    public CardProperties getPropertiesByType(String type) {
        // Same first-match, case-insensitive rule, applied to the unconverted card type.
        for (CardProperties card : mCategory) {
            if (card.mType.equalsIgnoreCase(type)) {
                return card;
            }
        }

        return null;
    }

    protected int getCardIndex(CardProperties card) {
        // Returns -1 when the card is not cached.
        return mCategory.indexOf(card);
    }

    @Override
    public void onHiddenStart() {
        // When hiding starts the panel reports height 0 and forgets the moved height, so a later
        // move to the same height is still published.
        doPublish("vas_event_xpanel_height_changed", new Integer(0));
        isSupportScroll = true;
        mXPanelMoveHeight = 0;
    }

    @Override
    public void onHidden() {
        ((AbsVasXPanelView) mView).hideLoading();
    }

    @Override
    public void doXPanelShowHeightChange(int newHeight) {
        OasLog.i("XPanel_Height_change", "" + newHeight);
        mXPanelDefaultDisplayHeight = newHeight;
        //仅在显示时抛出高度变化
        if (((AbsVasXPanelView) mView).isShown()) {
            doPublish("vas_event_xpanel_height_changed", new Integer(newHeight));
            isSupportScroll = true;
        }
    }

    @Override
    public void doXPanelMoveChange(int newHeight) {
        OasLog.i("XPanel_Height_change", "doXPanelMoveChange>>>>" + newHeight + " cls = " + this.getClass().getSimpleName());
        // Move heights are forwarded only after a height has been published, only while shown, and
        // only when changed; for example repeated 240 values publish once.
        if (isSupportScroll && ((AbsVasXPanelView) mView).isShown() && mXPanelMoveHeight != newHeight) {
            mXPanelMoveHeight = newHeight;
            doPublish("vas_event_xpanel_height_changed_scroll_listener", new Integer(newHeight));
        }
    }

    @Override
    public void doXPanelPullStateChange(boolean isPulling) {
    }

    @Override
    public void doXPanelScrollStatusChange(int newStatus) {
        OasLog.i("doXPanelScrollStatusChange", "newStatus=" + newStatus);
        // Scroll status is forwarded as-is under a separate key from the drag state event.
        doPublish("vas_event_xpanel_scroll_state", newStatus);
    }

    @Override
    protected void onBackHome(Bundle data) {
        super.onBackHome(data);
        if (mIXPanelAgent != null) {
            mIXPanelAgent.onBackHome();
        }

        ((AbsVasXPanelView) mView).getView().post(new Runnable() {
            @Override
            public void run() {
                //显示中且已有高度时，重新抛出高度消息
                if (mXPanelDefaultDisplayHeight > 0 && ((AbsVasXPanelView) mView).isShown()) {
                    doPublish("vas_event_xpanel_height_changed", new Integer(mXPanelDefaultDisplayHeight));
                    isSupportScroll = true;
                }
                //补发移动高度
                if (mXPanelMoveHeight > 0 && ((AbsVasXPanelView) mView).isShown() && isSupportScroll) {
                    doPublish("vas_event_xpanel_height_changed_scroll_listener", new Integer(mXPanelMoveHeight));
                }
            }
        });
    }

    @Override
    protected void onLeaveHome() {
        super.onLeaveHome();
        if (mIXPanelAgent != null) {
            mIXPanelAgent.onLeaveHome();
        }
    }

    @Override
    public void doXPanelContentChange() {
        // Any panel content change asks the map to recompute its best view.
        doPublish("vas_event_location_best_view");
    }

    @Override
    public void clickUri(String uri, XPanelCardData data) {
        // Empty URIs are ignored; any other URI is opened through DRouter with this presenter's
        // context.
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        OasLog.d("@clickUri, url=" + uri);

        DRouter.build(uri).start(mContext);
    }

    @Override
    public void onShown() {
        // Showing republishes the stored default height and enables forwarding of move heights.
        doPublish("vas_event_xpanel_height_changed", new Integer(mXPanelDefaultDisplayHeight));
        isSupportScroll = true;
    }

    @Override
    public boolean dispatchClickUri(String uri, XPanelCardData data, String id) {
        // Only records the safety card click event for matching ids, and returns false in every
        // case.
        trackSafetyCardEvent(id);//安心守护卡片点击埋点
        return false;
    }

    @Override
    public void onShownStart() {

    }

    public IVasXPanelView getComponentView() {
        return (IVasXPanelView) mView;
    }

    protected final boolean isEmpty() {
        // Reflects the last commit, not the current cache contents.
        return mServiceCardDataList.isEmpty();
    }

    public boolean hasCardInXpanel() {
        // Any cached card counts, even hidden or uncommitted ones; otherwise the answer falls back
        // to the agent's list.
        if (mCategory.size() > 0) {
            return true;
        }

        if (mIXPanelAgent == null) {
            return false;
        }

        return !mIXPanelAgent.isListEmpty();
    }

    private void trackSafetyCardEvent(String id) {
        // Picks the event name from the clicked id and the role; other ids or roles leave cmd null
        // so nothing is tracked, and every tracked event carries the same card_id.
        String cmd = null;
        if (TextUtil.equals(id, "vap_safe_banner")) {
            if (mComponentParams.role == 0) {
                cmd = "ibt_gp_vamossafecard_ck";
            } else if (1 == mComponentParams.role) {
                cmd = "ibt_gd_vamossafecard_ck";
            }
        } else if (TextUtil.equals(id, "vap_safe_more")) {
            if (mComponentParams.role == 0) {
                cmd = "ibt_gp_vamossafecard_more_ck";
            } else if (1 == mComponentParams.role) {
                cmd = "ibt_gd_vamossafecard_more_ck";
            }
        }
        if (!TextUtil.isEmpty(cmd)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("card_id", "vamos_gd_safe");
            VasOmegaUtil.trackEvent(cmd, params);
        }
    }
}
