// Stand-in for the maker's card-panel SDK (xpanel): shows the business's service cards in a scrolling panel, followed by the cards the card server (the stub server's "xpanel/agentCards") answers for the scene; it tells the business the height it shows whenever that changes.
package com.didichuxing.xpanel.channel.global;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didichuxing.xpanel.agent.AgentRequestCallBack;
import com.didichuxing.xpanel.agent.IXPanelAgentClickListener;
import com.didichuxing.xpanel.agent.IXPanelAgentListener;
import com.didichuxing.xpanel.base.IStateChangeListener;
import com.didichuxing.xpanel.base.XPanelCardData;
import com.didichuxing.xpanel.channel.global.impl.IXPanelCallBack;
import com.didichuxing.xpanel.channel.global.impl.IXPanelOnPullListener;
import com.didichuxing.xpanel.channel.global.widget.XPanelRecyclerView;
import com.didichuxing.xpanel.message.XPanelMessageLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GlobalXPanel {
    private final GlobalXPanelView panelView;
    private final View root;
    private final XPanelRecyclerView list;
    private final XPanelMessageLayout messages;
    private final List<XPanelCardData> cards = new ArrayList<>();
    /** The cards of the card server's last answer, built by the business. */
    private final List<XPanelCardData> agentCards = new ArrayList<>();
    private final List<IStateChangeListener> stateListeners = new ArrayList<>();
    private IXPanelAgentListener agentListener;
    private IXPanelAgentClickListener clickListener;
    private IXPanelCallBack callBack;
    private IXPanelOnPullListener pullListener;
    private View loadingView;
    private String countryCode;
    private boolean downButtonEnabled = true;
    private int topOffset;
    private int shownHeight;

    public GlobalXPanel(Context context, GlobalXPanelView.XPanelConfig config) {
        this(context, config, null);
    }

    /** With a layout holding an XPanelRecyclerView, the cards are shown in that list. */
    public GlobalXPanel(Context context, GlobalXPanelView.XPanelConfig config, View layout) {
        panelView = new GlobalXPanelView(context, config);
        messages = new XPanelMessageLayout(context);
        panelView.getColumn().addView(messages.getView(), 0);
        root = layout != null ? layout : panelView;
        list = findList(layout);
        if (layout != null) {
            panelView.getColumn().addView(layout);
            if (list != null) {
                list.setLayoutManager(new LinearLayoutManager(context));
                list.setAdapter(new CardAdapter());
            }
        }
        // The height the panel shows (its column at the foot; 0 while hidden) after each layout
        // or visibility change that changes it.
        panelView.onShownHeightChange = () -> {
            int height = panelView.isShown() ? panelView.getColumn().getHeight() : 0;
            if (callBack != null && height != shownHeight) {
                shownHeight = height;
                callBack.doXPanelShowHeightChange(height);
                callBack.doXPanelMoveChange(height);
            }
        };
    }

    public View getView() {
        return panelView;
    }

    public GlobalXPanelView.XPanelConfig getConfig() {
        return panelView.getConfig();
    }

    public XPanelMessageLayout getMessageContainer() {
        return messages;
    }

    public void setNavigationText(CharSequence text) {
        panelView.setNavigationText(text);
    }

    public void setTopOffset(int offset) {
        topOffset = offset;
        panelView.setPadding(0, offset, 0, 0);
    }

    public int getTopOffset() {
        return topOffset;
    }

    /** The button that folds the panel down is not offered. */
    public void disableXPanelDownBtn() {
        downButtonEnabled = false;
    }

    public boolean isDownButtonEnabled() {
        return downButtonEnabled;
    }

    /** Back to the first card at the top. */
    public void moveToResetPosition() {
        panelView.getScroller().scrollTo(0, 0);
        notifyState(0);
    }

    /** Forgets the remembered default height of the style; the panel returns to its reset position. */
    public void clearDefaultScrollFlag(int style, int animationDuration) {
        moveToResetPosition();
    }

    /** Scrolls the cards by the length in pixels (negative is up). */
    public void scrollLength(int length) {
        panelView.getScroller().scrollBy(0, length);
        if (callBack != null) {
            callBack.doXPanelMoveChange(shownHeight);
        }
    }

    /** Shown instead of the cards while there are none. */
    public void setLoadingView(View view) {
        loadingView = view;
        refresh();
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setXPanelAgentListener(IXPanelAgentListener listener) {
        agentListener = listener;
    }

    public void bindAgentClickListener(IXPanelAgentClickListener listener) {
        clickListener = listener;
    }

    public void setXPanelCallBack(IXPanelCallBack callBack) {
        this.callBack = callBack;
    }

    public void setOnPullListener(IXPanelOnPullListener listener) {
        pullListener = listener;
    }

    public void addStateChangeListener(IStateChangeListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    /**
     * The business's own cards, in the order given; they replace the earlier ones. A card that
     * comes into the panel is shown (a card built hidden waits outside the panel until listed).
     */
    public void notifyServiceCards(List<XPanelCardData> serviceCards) {
        List<XPanelCardData> before = new ArrayList<>(cards);
        cards.clear();
        if (serviceCards != null) {
            for (XPanelCardData card : serviceCards) {
                if (card != null) {
                    cards.add(card);
                    if (!before.contains(card) && card.view != null) {
                        card.view.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        refresh();
    }

    public void removeAgentCard(XPanelCardData card) {
        if (cards.remove(card) | agentCards.remove(card)) {
            refresh();
        }
    }

    public void reloadAgent(String scene, Map<String, Object> params, boolean force) {
        reloadAgent(force, scene, params, false, null);
    }

    /** Reloads the panel for the scene: the listener gets the cards to show, then the callback is told. */
    public void reloadAgent(boolean force, String scene, Map<String, Object> params, boolean showLoading,
                            AgentRequestCallBack callBack) {
        loadAgentCards(scene, params);
        if (agentListener != null) {
            agentListener.toShow(shown());
        }
        refresh();
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    public boolean isListEmpty() {
        return shown().isEmpty();
    }

    public View findViewByXPanelCardData(XPanelCardData data) {
        return data != null && shown().contains(data) ? data.view : null;
    }

    /**
     * Asks the card server for the scene's cards: each answered card (id, template, data, meta)
     * is built by the business; a card it can't build is left out. Without an answer the earlier
     * cards go and the listener hears of the failure.
     */
    private void loadAgentCards(String scene, Map<String, Object> params) {
        agentCards.clear();
        if (agentListener == null) {
            return;
        }
        Map<String, Object> request = new java.util.HashMap<>();
        if (params != null) {
            request.putAll(params);
        }
        request.put("business_scene", scene);
        com.google.gson.JsonObject answer;
        try {
            answer = com.didi.stubserver.StubServer.call("xpanel/agentCards", request);
        } catch (java.io.IOException e) {
            agentListener.loadError(new com.didichuxing.xpanel.agent.net.BaseObject(-1, String.valueOf(e.getMessage())));
            return;
        }
        com.google.gson.JsonObject data = answer.getAsJsonObject("data");
        com.google.gson.JsonArray list = data == null ? null : data.getAsJsonArray("cards");
        for (int i = 0; list != null && i < list.size(); i++) {
            com.google.gson.JsonObject card = list.get(i).getAsJsonObject();
            try {
                XPanelCardData built = agentListener.getViewById(card.get("id").getAsString(), card.get("template").getAsString(),
                        new org.json.JSONObject(String.valueOf(card.get("data"))),
                        card.has("meta") ? new org.json.JSONObject(String.valueOf(card.get("meta"))) : null);
                if (built != null && built.view != null && !cards.contains(built)) {
                    built.view.setVisibility(View.VISIBLE);
                    agentCards.add(built);
                }
            } catch (org.json.JSONException e) {
                agentListener.loadError(new com.didichuxing.xpanel.agent.net.BaseObject(-1, e.getMessage()));
            }
        }
    }

    /** The business's own cards, then the card server's. */
    private List<XPanelCardData> shown() {
        List<XPanelCardData> all = new ArrayList<>(cards);
        all.addAll(agentCards);
        return all;
    }

    /** A card asks to open a link: the business gets it first, then the click listener. */
    public void clickUri(String uri, XPanelCardData data) {
        if (clickListener != null && !clickListener.dispatchClickUri(uri, data, data == null ? null : data.id)) {
            clickListener.clickUri(uri, data);
        }
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onBackHome() {
    }

    public void onLeaveHome() {
    }

    public void destroy() {
        cards.clear();
        agentCards.clear();
        stateListeners.clear();
        refresh();
    }

    private void notifyState(int state) {
        for (IStateChangeListener listener : new ArrayList<>(stateListeners)) {
            listener.onStateChanged(state);
        }
        if (callBack != null) {
            callBack.doXPanelScrollStatusChange(state);
        }
    }

    private void refresh() {
        if (list != null) {
            list.getAdapter().notifyDataSetChanged();
        } else {
            ViewGroup container = panelView.getCardContainer();
            container.removeAllViews();
            for (XPanelCardData card : shown()) {
                if (card.view != null) {
                    GlobalXPanelView.detach(card.view);
                    container.addView(card.view);
                }
            }
            if (shown().isEmpty() && loadingView != null) {
                GlobalXPanelView.detach(loadingView);
                container.addView(loadingView);
            }
        }
        if (callBack != null) {
            callBack.doXPanelContentChange();
        }
    }

    private static XPanelRecyclerView findList(View view) {
        if (view instanceof XPanelRecyclerView) {
            return (XPanelRecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                XPanelRecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Each card view is its own item type, so a holder never shows another card's view when the list changes. */
    private final class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<View> types = new ArrayList<>();

        @Override
        public int getItemViewType(int position) {
            View view = shown().get(position).view;
            int type = types.indexOf(view);
            if (type < 0) {
                types.add(view);
                type = types.size() - 1;
            }
            return type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = types.get(viewType);
            GlobalXPanelView.detach(view);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return shown().size();
        }
    }
}
