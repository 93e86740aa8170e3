/*
 * Plain data holder for one group of payment methods: a display name, an icon URL, the channel IDs
 * in the group and its account freeze data.
 */
package com.didi.sdk.global.sign.model.local;

import com.didi.payment.commonsdk.basemodel.account.AccountFreezeData;

public class PayMethodGroupInfo {
    public String name;
    public String iconUrl;
    public int[] channelIds;
    public AccountFreezeData accountFreezeData;
}
