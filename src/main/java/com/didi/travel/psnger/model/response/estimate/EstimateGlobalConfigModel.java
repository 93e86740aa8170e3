package com.didi.travel.psnger.model.response.estimate;

import java.io.Serializable;

/**
 * Settings of the whole estimate list as the server gives them.
 */
public class EstimateGlobalConfigModel implements Serializable {

    public UIConfig uiConfig;

    public static class UIConfig implements Serializable {
        /** 1: cards that are not chosen are dimmed. */
        public int cardsHasMask;
        /** How much larger the car pictures are drawn; 0 for the default size. */
        public float carScaleFactor;
    }
}
