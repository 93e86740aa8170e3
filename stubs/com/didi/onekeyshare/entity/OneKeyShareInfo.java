// Stand-in for the maker's one-key share SDK: what one platform shares (text, link, image, SMS text, extras).
package com.didi.onekeyshare.entity;

import java.io.Serializable;
import java.util.HashMap;

public class OneKeyShareInfo implements Serializable {
    public SharePlatform platform;
    public String title;
    public String content;
    public String url;
    public String imageUrl;
    public String smsMessage;
    public HashMap<String, String> extra;
}
