package com.didi.payment.creditcard.open;

import java.io.Serializable;

/**
 * What a caller hands the add-credit-card page.
 */
public class DidiGlobalAddCardData {

    /** The add-card request: the kind of binding (1 online pay, 8 Japanese pay way) and how the page behaves. */
    public static class AddCardParam implements Serializable {
        public int bindType;
        /** Show a loading page while the card is being bound. */
        public boolean isShowLoading;
        /** Bind the card only after the order succeeds. */
        public boolean isSignAfterOrder;
    }
}
