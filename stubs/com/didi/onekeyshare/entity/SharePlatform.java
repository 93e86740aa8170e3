// Stand-in for the maker's one-key share SDK: the places a share can go.
package com.didi.onekeyshare.entity;

public enum SharePlatform {
    WXCHAT_PLATFORM, WXMOMENTS_PLATFORM, QQ_PLATFORM, QZONE_PLATFORM, ALIPAY_FRIEND_PLAFORM, ALIPAY_CIRCLE_PLAFORM,
    WHATSAPP_PLATFORM, FACEBOOK_PLATFORM, TWITTER_PLATFORM, LINE_PLATFORM, MESSENGER_PLATFORM, VK_PLATFORM,
    EMAIL_PLATFORM, SYSTEM_MESSAGE, COPY_LINK_PLATFORM;

    /** The platform's name in tracking ("whatsapp", "copy_link", ...). */
    public String platformName() {
        return name().replace("_PLATFORM", "").replace("_PLAFORM", "").toLowerCase(java.util.Locale.US);
    }
}
