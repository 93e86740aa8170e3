/*
 * Groups a titled list of WalletOperationItem entries into one serializable section.
 */
package com.didi.payment.wallet.global.model.resp.model;

import java.io.Serializable;
import java.util.List;

public class WalletOperationSection implements Serializable {

    public String title;
    public List<WalletOperationItem> panelList;
}
