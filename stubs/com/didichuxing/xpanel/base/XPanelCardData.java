// Stand-in for the maker's card-panel SDK (xpanel): one card of the panel, its id, view and tracking hooks.
package com.didichuxing.xpanel.base;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class XPanelCardData {
    /** Told when the card has been fully on screen. */
    public interface ICardShow {
        void onCardAllShow(Map<String, Object> data);

        /** The card scrolled into the panel's visible part. */
        default void moveIn() {
        }

        default void moveOut() {
        }

        /** The card left the panel for good. */
        default void destroy() {
        }
    }

    /** Extra tracking attributes of the card, asked for each time they are sent. */
    public interface IOmegaMap {
        Map<String, Object> createCustomMap();
    }

    public String id;
    public View view;
    public boolean supportScroll;
    public boolean lazyBackground;
    /** A card of the business itself (service card) rather than one the panel loaded. */
    public boolean isMain;
    public IOmegaMap iOmegaMap;
    public ICardShow cardShow;
    /** The view the panel shows for an agent card, and the template it was built from. */
    public CommonXPanelChildView<?> content;
    public String mTemplate;

    public XPanelCardData() {
    }

    public XPanelCardData(XPanelCardData other) {
        id = other.id;
        view = other.view;
        supportScroll = other.supportScroll;
        lazyBackground = other.lazyBackground;
        isMain = other.isMain;
        iOmegaMap = other.iOmegaMap;
        cardShow = other.cardShow;
        content = other.content;
        mTemplate = other.mTemplate;
    }

    /** The card's tracking attributes: its id, the custom ones and the extra ones given. */
    public Map<String, Object> getOmegaParams(Map<String, Object> extra) {
        Map<String, Object> params = new HashMap<>();
        params.put("card_id", id);
        if (iOmegaMap != null && iOmegaMap.createCustomMap() != null) {
            params.putAll(iOmegaMap.createCustomMap());
        }
        if (extra != null) {
            params.putAll(extra);
        }
        return params;
    }

    public static class Builder<T extends XPanelCardData> {
        private final XPanelCardData data = new XPanelCardData();

        public Builder<T> id(String id) {
            data.id = id;
            return this;
        }

        public Builder<T> view(View view) {
            data.view = view;
            return this;
        }

        public Builder<T> view(View view, boolean supportScroll) {
            data.view = view;
            data.supportScroll = supportScroll;
            return this;
        }

        public Builder<T> view(View view, boolean supportScroll, boolean lazyBackground) {
            view(view, supportScroll);
            data.lazyBackground = lazyBackground;
            return this;
        }

        public XPanelCardData build() {
            return data;
        }
    }
}
