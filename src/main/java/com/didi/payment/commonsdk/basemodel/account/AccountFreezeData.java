package com.didi.payment.commonsdk.basemodel.account;

import java.io.Serializable;

/**
 * The notice of a frozen wallet account that a pay-method page shows above its list.
 */
public class AccountFreezeData implements Serializable {
    public String title;
    public String content;
}
