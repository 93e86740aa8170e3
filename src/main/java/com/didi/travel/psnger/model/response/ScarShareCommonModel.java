package com.didi.travel.psnger.model.response;

import java.io.Serializable;

/**
 * One channel of a trip's share: the channel code ("21" Facebook, "22" WhatsApp, ...) and what
 * is shared there.
 */
public class ScarShareCommonModel implements Serializable {
    public String shareChannel;
    public String shareUrl;
    public String shareLogoUrl;
    public String shareTitle;
    public String shareContent;
}
