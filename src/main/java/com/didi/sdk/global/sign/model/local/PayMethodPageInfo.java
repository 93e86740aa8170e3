/*
 * Plain data holder for a payment method page: page and section titles, a rule URL, account freeze
 * data, and separate lists for promotion items, payment method items and method groups.
 */
package com.didi.sdk.global.sign.model.local;

import com.didi.payment.commonsdk.basemodel.account.AccountFreezeData;

import java.util.List;

public class PayMethodPageInfo {

    public String ruleUrl;

    public String pageTitle;

    public AccountFreezeData accountFreezeData;

    public String promotionTitle;
    public List<PayMethodItemInfo> promotionList;

    public List<PayMethodItemInfo> payMethodList;

    public String payMethodTitle;
    public List<PayMethodGroupInfo> groupList;
}
