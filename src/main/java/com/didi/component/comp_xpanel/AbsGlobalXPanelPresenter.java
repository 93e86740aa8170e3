/*
 * Runs a ride page's card panel. Component types are built into cards kept in one ordered list.
 * Local (service) cards are pushed to the panel by commit. Server (agent) cards are requested
 * through reloadAgent, and getViewById resolves them back to the card presenters that draw them.
 * bind must run before onAdd so that the panel's lifecycle calls reach it; after that, page
 * lifecycle calls are passed on, and card controllers let each card hide itself, remove itself or
 * reload the server cards. The panel's resting and dragged heights are kept and republished as
 * events, depending on whether the panel is shown.
 */
package com.didi.component.comp_xpanel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.didi.component.business.util.NationComponentDataUtil;
import com.didi.component.business.xpanel.sdk.IGlobalXPanelAdapter;
import com.didi.component.business.xpanel.sdk.IGlobalXPanelControllerInflater;
import com.didi.component.business.xpanel.sdk.IGlobalXPanelOmega;
import com.didi.component.business.xpanel.sdk.controllers.IXPanelAgentController;
import com.didi.component.business.xpanel.sdk.controllers.IXPanelBaseController;
import com.didi.component.business.xpanel.sdk.controllers.IXPanelServiceCardController;
import com.didi.component.common.animator.IGlobalXPanelAnimator;
import com.didi.component.comp_xpanel.model.CardProperties;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IComponent;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IViewContainer;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.selfcontrol.SelfControlComponent;
import com.didi.drouter.api.DRouter;
import com.didi.sdk.view.LazyInflateView;
import com.didi.sdk.view.OnInflateListener;
import com.didichuxing.xpanel.agent.AgentRequestCallBack;
import com.didichuxing.xpanel.agent.IXPanelAgentClickListener;
import com.didichuxing.xpanel.agent.IXPanelAgentListener;
import com.didichuxing.xpanel.agent.net.BaseObject;
import com.didichuxing.xpanel.base.CommonXPanelChildView;
import com.didichuxing.xpanel.base.IStateChangeListener;
import com.didichuxing.xpanel.base.XPanelCardData;
import com.didichuxing.xpanel.channel.global.GlobalXPanel;
import com.didichuxing.xpanel.channel.global.impl.IXPanelCallBack;
import com.didichuxing.xpanel.channel.global.impl.IXPanelOnPullListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The bottom card panel of a ride page. It holds the page's local (service) cards, built from
 * component types, in order, and hands the visible ones to the panel on {@link #commit()}; server
 * (agent) cards come from the panel's reload and are drawn by the card presenters that are
 * {@link IGlobalXPanelAdapter}s. It publishes the panel's height for the map and the page.
 */
public abstract class AbsGlobalXPanelPresenter<T extends AbsGlobalXPanelView> extends IPresenter<T>
        implements IViewContainer, IXPanelAgentClickListener, IXPanelAgentListener, IXPanelCallBack,
        IXPanelOnPullListener, IGlobalXPanelAnimator.VisibilityChangedListener {

    protected ComponentParams mComponentParams;
    private IComponentCreator mComponentCreator;
    private GlobalXPanel mIXPanelAgent;
    /**
     * Every card, service or server, in panel order. Service cards reach the panel in this order
     * on commit, and lookups by type or id return the first match in it.
     */
    private final List<CardProperties> mCategory = new LinkedList<>();
    /**
     * The cards sent by the last commit. The list is rebuilt from scratch on each commit and is
     * read by isEmpty.
     */
    private final List<XPanelCardData> mServiceCardDataList = new ArrayList<>();
    /** The panel's resting height; 0 before the panel reports one. */
    protected int mXPanelDefaultDisplayHeight = 0;
    /** The panel's moved height, 0 when hidden. */
    private int mXPanelMoveHeight = 0;
    /**
     * Controls whether move heights are published. It is set once the panel is shown, or once it
     * reports a height while shown, and cleared when the panel starts hiding.
     */
    private boolean isSupportScroll = false;

    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mShowHideListener =
            new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
                @Override
                public void onEvent(String key, BaseEventPublisher.NullEvent event) {
                    // This listener is subscribed for both the show key and the hide key, so any
                    // key other than show hides the panel.
                    if ("event_xpanel_request_show".equals(key)) {
                        mView.show();
                    } else {
                        mView.hide();
                    }
                }
            };

    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mHeightRequestListener =
            new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
                @Override
                public void onEvent(String key, BaseEventPublisher.NullEvent event) {
                    // Lets a subscriber ask for the current height instead of waiting for the next
                    // change: the default key answers with the resting height, the scroll key with
                    // the moved height.
                    if ("event_request_fetch_default_height".equals(key)) {
                        doPublish("event_xpanel_height_changed", mXPanelDefaultDisplayHeight);
                    } else {
                        doPublish("event_xpanel_height_changed_scroll_listener", mXPanelMoveHeight);
                    }
                }
            };

    public AbsGlobalXPanelPresenter(ComponentParams params) {
        super(params);
        mComponentParams = params;
    }

    /** Binds the panel of the view; must run before cards are committed or loaded. */
    public final void bind(GlobalXPanel agent) {
        // This must run before onAdd so that onCreate reaches the panel; onAdd skips the panel
        // while it is still unbound.
        mIXPanelAgent = agent;
        mIXPanelAgent.setCountryCode(NationComponentDataUtil.getLocCountry());
        mIXPanelAgent.setXPanelAgentListener(this);
        mIXPanelAgent.setXPanelCallBack(this);
        mIXPanelAgent.setOnPullListener(this);
        mIXPanelAgent.addStateChangeListener(new IStateChangeListener() {
            @Override
            public void onStateChanged(int newState) {
                // Each drag state of the panel is republished as a page event.
                doPublish("event_touch_scroll_state", newState);
            }
        });
        mIXPanelAgent.bindAgentClickListener(this);
        mView.setVisibilityChangedListener(this);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // The same listener instances are unsubscribed in onRemove, so a second subscription needs
        // a matching removal.
        subscribe("event_xpanel_request_show", mShowHideListener);
        subscribe("event_xpanel_request_hide", mShowHideListener);
        subscribe("event_request_fetch_default_height", mHeightRequestListener);
        subscribe("event_request_fetch_default_scroll_height", mHeightRequestListener);
        // If bind has not run yet, the panel never gets onCreate from here.
        if (mIXPanelAgent != null) {
            mIXPanelAgent.onCreate();
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_xpanel_request_show", mShowHideListener);
        unsubscribe("event_xpanel_request_hide", mShowHideListener);
        unsubscribe("event_request_fetch_default_height", mHeightRequestListener);
        unsubscribe("event_request_fetch_default_scroll_height", mHeightRequestListener);
        if (mIXPanelAgent != null) {
            mIXPanelAgent.destroy();
        }
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        if (mIXPanelAgent != null) {
            mIXPanelAgent.onResume();
        }
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        if (mIXPanelAgent != null) {
            mIXPanelAgent.onPause();
        }
    }

    @Override
    protected void onBackHome(Bundle bundle) {
        super.onBackHome(bundle);
        if (mIXPanelAgent != null) {
            mIXPanelAgent.onBackHome();
        }
    }

    @Override
    protected void onLeaveHome() {
        super.onLeaveHome();
        if (mIXPanelAgent != null) {
            mIXPanelAgent.onLeaveHome();
        }
    }

    /** Whether the page's cards include the route detail card. */
    protected boolean shouldLoadTravelDetailComponent() {
        return true;
    }

    /** The card id the panel knows the type's card by; the type itself unless a page maps it. */
    protected String getComponentIdByType(String type) {
        return type;
    }

    /** The component type that builds the card of this card type; the card type itself unless a page maps it. */
    protected String convertToComponentId(String cardId) {
        return cardId;
    }

    /** The card id of the rating card on this page. */
    protected String getEvaluateEntranceID() {
        return getComponentIdByType("evaluate_entrance");
    }

    /** Adds a view as a service card that no component stands behind. */
    protected final void addViewByHand(String type, String id, View view) {
        // No component stands behind this card: only the view, the ids and a service controller
        // describe it, and mComponent and mAdapter are not set here.
        CardProperties p = new CardProperties();
        p.mType = type;
        p.mId = id;
        p.mView = view;
        p.isServiceCard = true;
        p.mController = getController(type, true);
        p.mXPanelData = new XPanelCardData.Builder<>().id(id).view(view).build();
        p.mXPanelData.isMain = true;
        // Always appended after the cards already kept, whatever the type.
        mCategory.add(p);
    }

    /** The page's local cards, loaded by {@link #loadDefaultCards}; null for none. */
    protected abstract String[] getDefaultCards();

    /** Adds the page's default cards as service cards, in order. */
    protected final void loadDefaultCards(Bundle savedInstanceState) {
        String[] cards = getDefaultCards();
        if (cards == null) {
            return;
        }
        for (String card : cards) {
            // Empty entries are skipped. Index -1 appends, so the cards keep the array's order.
            if (!TextUtils.isEmpty(card)) {
                inflateComponent(card, -1, true, savedInstanceState);
            }
        }
    }

    public final IComponent inflateComponent(String type, boolean isServiceCard) {
        return inflateComponent(type, -1, isServiceCard, null);
    }

    /**
     * Builds the card's component and keeps it at the index (service cards; out of range or -1
     * appends; other cards always go last). Null when no component of the type is built.
     */
    public final IComponent inflateComponent(String type, int index, boolean isServiceCard, Bundle savedInstanceState) {
        if (mComponentCreator == null) {
            // Nothing is built until setComponentCreator has run.
            return null;
        }
        // The creator gets the mapped component type; a missing saved state is replaced by a fresh
        // Bundle.
        IComponent component = mComponentCreator.newComponent(convertToComponentId(type), (ViewGroup) mView.getView(),
                savedInstanceState == null ? new Bundle() : savedInstanceState);
        // A component without a view cannot become a card, so it is not kept either.
        if (component == null || component.getView() == null) {
            return null;
        }
        final CardProperties p = new CardProperties();
        p.mType = type;
        // The type maps two ways: mId is the id the panel uses, while the creator got the key from
        // convertToComponentId.
        p.mId = getComponentIdByType(type);
        p.mComponent = component;
        p.isServiceCard = isServiceCard;
        // A SelfControlComponent starts at its own default visibility; any other component starts
        // visible.
        p.isVisible = !(component instanceof SelfControlComponent) || ((SelfControlComponent) component).mIsDefaultVisible;
        p.mView = component.getView().getView();
        p.mController = getController(type, isServiceCard);
        p.mXPanelData = new XPanelCardData.Builder<>().id(p.mId).view(p.mView, true).build();
        p.mXPanelData.isMain = isServiceCard;
        final IPresenter presenter = component.getPresenter();
        if (presenter instanceof IGlobalXPanelAdapter) {
            // Only cards whose presenter is an adapter can draw server content in getViewById or
            // be removed by hideAgentCardView.
            p.mAdapter = (IGlobalXPanelAdapter) presenter;
        }
        if (presenter instanceof IGlobalXPanelOmega) {
            p.mXPanelData.iOmegaMap = new XPanelCardData.IOmegaMap() {
                @Override
                public Map<String, Object> createCustomMap() {
                    return ((IGlobalXPanelOmega) presenter).getCustomOmegaParams();
                }
            };
        }
        // With three cards kept: a service card at index 1 becomes second; index -1 or 5 puts it
        // last, at 3; a server card always goes to 3, whatever index is given.
        if (!isServiceCard || index < 0 || index > mCategory.size()) {
            index = mCategory.size();
        }
        // Kept before the controller is handed over, so its calls already find the card.
        mCategory.add(index, p);
        if (presenter instanceof IGlobalXPanelControllerInflater) {
            ((IGlobalXPanelControllerInflater) presenter).inflateController(p.mController);
        }
        // For a lazily inflated view, the card's view is replaced once the real view exists.
        if (component.getView() instanceof LazyInflateView) {
            ((LazyInflateView) component.getView()).setOnInflateListener(new OnInflateListener() {
                @Override
                public void onInflate(View view) {
                    p.mView = view;
                }
            });
        }
        return component;
    }

    private IXPanelBaseController getController(final String type, boolean isServiceCard) {
        // A service controller commits right after each change, so the panel updates at once. A
        // server controller's reload asks again for all server cards rather than just its own.
        if (isServiceCard) {
            return new IXPanelServiceCardController() {
                @Override
                public void setVisibilityChanged(boolean visible) {
                    setVisibilityByType(type, visible);
                    commit();
                }

                @Override
                public void removeSelfComponent() {
                    removeComponentByType(type);
                    commit();
                }
            };
        }
        return new IXPanelAgentController() {
            @Override
            public void reloadAgentData() {
                refreshAgentData();
            }

            @Override
            public void removeSelfComponent() {
                removeComponentByType(type);
                commit();
            }
        };
    }

    public final void setVisibilityByType(String type, boolean visible) {
        CardProperties p = getPropertiesByType(type);
        if (p != null) {
            // Only the first card of the type changes, and the panel sees the change only on the
            // next commit.
            p.isVisible = visible;
        }
    }

    public final void setVisibilityByType(String type, Boolean visible) {
        // A null Boolean counts as false.
        setVisibilityByType(type, visible != null && visible);
    }

    public final boolean isVisibileByType(String type) {
        CardProperties p = getPropertiesByType(type);
        return p != null && p.isVisible;
    }

    public final void setComponentExposedCallback(String type, XPanelCardData.ICardShow callback) {
        CardProperties p = getPropertiesByType(type);
        if (p != null) {
            p.mCardShowCallback = callback;
            p.mXPanelData.cardShow = callback;
        }
    }

    /** Removes a server card that a card presenter draws, by its type. */
    public final void hideAgentCardView(String type) {
        // Only cards with a presenter adapter, that is server cards drawn here, are taken off the
        // panel; an empty type does nothing. The card stays in mCategory.
        CardProperties p = TextUtils.isEmpty(type) ? null : getPropertiesByType(type);
        if (p != null && p.mAdapter != null && mIXPanelAgent != null) {
            mIXPanelAgent.removeAgentCard(p.mXPanelData);
        }
    }

    /** Removes the first card of the type; the panel changes on the next commit. */
    public final boolean removeComponentByType(String type) {
        CardProperties p = getPropertiesByType(type);
        if (p == null) {
            // False when no card of the type is kept. When a card is removed, the panel still
            // shows it until the next commit.
            return false;
        }
        mCategory.remove(p);
        if (mComponentCreator != null) {
            mComponentCreator.removeComponent(p.mComponent);
        }
        return true;
    }

    /** Hands the visible service cards, in order, to the panel. */
    public final void commit() {
        // Rebuilt every time, so hidden cards and server cards drop out and the order follows
        // mCategory. The list is refilled even without a bound panel, so isEmpty still reflects
        // the cards.
        mServiceCardDataList.clear();
        for (CardProperties card : mCategory) {
            if (card.isServiceCard && card.isVisible) {
                mServiceCardDataList.add(card.mXPanelData);
            }
        }
        if (mIXPanelAgent != null) {
            mIXPanelAgent.notifyServiceCards(mServiceCardDataList);
        }
    }

    /** True when the last commit gave the panel no card. */
    protected final boolean isEmpty() {
        return mServiceCardDataList.isEmpty();
    }

    public CardProperties getPropertiesByType(String type) {
        for (CardProperties card : mCategory) {
            // Case-insensitive; a null type matches nothing.
            if (card.mType.equalsIgnoreCase(type)) {
                return card;
            }
        }
        return null;
    }

    public CardProperties getPropertiesById(String id) {
        for (CardProperties card : mCategory) {
            if (card.mId.equalsIgnoreCase(id)) {
                return card;
            }
        }
        return null;
    }

    protected int getCardIndex(CardProperties card) {
        return mCategory.indexOf(card);
    }

    public final void loadAgentData() {
        if (mIXPanelAgent != null) {
            // loadAgentData passes true where refreshAgentData passes false. Both send the same
            // tag and the parameters built by getRequestParams.
            mIXPanelAgent.reloadAgent(getRequestTag(), getRequestParams(), true);
        }
    }

    public final void refreshAgentData() {
        if (mIXPanelAgent != null) {
            mIXPanelAgent.reloadAgent(getRequestTag(), getRequestParams(), false);
        }
    }

    public final void refreshAgentData(AgentRequestCallBack callBack) {
        if (mIXPanelAgent != null) {
            mIXPanelAgent.reloadAgent(false, getRequestTag(), getRequestParams(), false, callBack);
        }
    }

    /** The page came back: the server cards are loaded again at once. */
    public final void refreshAgentDataOnPageResume() {
        // Unlike the other reloads, this one passes true for both flags and no callback.
        if (mIXPanelAgent != null) {
            mIXPanelAgent.reloadAgent(true, getRequestTag(), getRequestParams(), true, null);
        }
    }

    /** Turns dragging the panel on or off. */
    protected final void doXPanelDrag(boolean enable) {
        if (mIXPanelAgent != null) {
            // Only the config flag is written; nothing else is told of the change here.
            mIXPanelAgent.getConfig().support_scroll = enable;
        }
    }

    public HashMap<String, Object> getRequestParams() {
        HashMap<String, Object> params = new HashMap<>();
        HashMap<String, Object> custom = getCustomRequestParams();
        if (custom != null) {
            params.putAll(custom);
        }
        // The fixed keys are put after the custom ones, so a custom uid, business_scene or
        // dimensions entry is overwritten: custom {uid: 1} ends up with the current uid.
        params.put("business_scene", getRequestTag());
        params.put("dimensions", getDimension());
        params.put("uid", NationComponentDataUtil.getUid());
        return params;
    }

    /** The scene of the page's server cards. */
    public String getRequestTag() {
        // Empty unless a page overrides it. The value is sent both as the reload tag and as
        // business_scene.
        return "";
    }

    public String getDimension() {
        return "";
    }

    public HashMap<String, Object> getCustomRequestParams() {
        return null;
    }

    @Override
    public final void setComponentCreator(IComponentCreator creator) {
        mComponentCreator = creator;
    }

    @Override
    public void toShow(List<XPanelCardData> cards) {
    }

    @Override
    public XPanelCardData getViewById(String id, String template, JSONObject data, JSONObject metaData) {
        // Server cards are looked up by card id first. An unknown id builds a non-service card
        // from the template, then takes the first card of that type.
        CardProperties p = getPropertiesById(id);
        if (p == null) {
            inflateComponent(template, false);
            p = getPropertiesByType(template);
        }
        // Null means no view for this server card: no card could be built, the card has no
        // adapter, or the adapter drew nothing.
        if (p == null || p.mAdapter == null) {
            return null;
        }
        View view = p.mAdapter.getCustomViewWithData(data, metaData);
        if (view == null) {
            return null;
        }
        p.mView = view;
        // The content wrapper is made only the first time and kept afterwards; each call sets the
        // template and the server id on the card data again.
        if (p.mXPanelData.content == null) {
            p.mXPanelData.content = new CommonXPanelChildView<>(view);
        }
        p.mXPanelData.mTemplate = template;
        p.mXPanelData.id = id;
        return p.mXPanelData;
    }

    @Override
    public void loadError(BaseObject error) {
    }

    @Override
    public void clickUri(String uri, XPanelCardData data) {
        if (!TextUtils.isEmpty(uri)) {
            // Empty links are ignored; any other link is opened through DRouter from the page's
            // context.
            DRouter.build(uri).start(mContext);
        }
    }

    @Override
    public boolean dispatchClickUri(String uri, XPanelCardData data, String id) {
        return false;
    }

    @Override
    public void doXPanelShowHeightChange(int newHeight) {
        // Kept even while the panel is hidden, so onShown can publish it later.
        mXPanelDefaultDisplayHeight = newHeight;
        if (mView.isShown()) {
            doPublish("event_xpanel_height_changed", newHeight);
            // The first height reported while the panel is shown also turns on move-height
            // reports.
            isSupportScroll = true;
        }
    }

    @Override
    public void doXPanelMoveChange(int newHeight) {
        // Moves are dropped before the panel has shown, while it is hidden, and when they repeat:
        // 300 followed by 300 publishes once.
        if (isSupportScroll && mView.isShown() && mXPanelMoveHeight != newHeight) {
            mXPanelMoveHeight = newHeight;
            doPublish("event_xpanel_height_changed_scroll_listener", newHeight);
        }
    }

    @Override
    public void doXPanelScrollStatusChange(int newStatus) {
        // Drag states reported through the callback go out under a different key from those of the
        // state listener set in bind.
        doPublish("event_xpanel_scroll_state", newStatus);
    }

    @Override
    public void doXPanelContentChange() {
        // Any change of content publishes the best-view event with no value, whatever changed.
        doPublish("event_location_best_view");
    }

    @Override
    public void doXPanelPullStateChange(boolean isPulling) {
    }

    @Override
    public void onShownStart() {
    }

    @Override
    public void onShown() {
        // Republishes the resting height, which may have been recorded while the panel was hidden.
        doPublish("event_xpanel_height_changed", mXPanelDefaultDisplayHeight);
        isSupportScroll = true;
    }

    @Override
    public void onHiddenStart() {
        // Publishing 0 tells listeners the panel now takes no height. Resetting the moved height
        // makes the first move after the next show publish, even if it equals the old value.
        doPublish("event_xpanel_height_changed", 0);
        isSupportScroll = false;
        mXPanelMoveHeight = 0;
    }

    @Override
    public void onHidden() {
    }
}
