/*
 * Parses the red-packet share response. parse steps into "data"; parseData reads the card texts
 * from "trip_info" and builds one ShareInfo per channel switched on under "share_info.channels".
 * Each switched-on channel takes its details from the sibling object of the same key. isValid
 * reports whether at least one channel made it into the list.
 */
package com.didi.component.redpacket;

import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.travel.psnger.common.net.base.BaseObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RedPacketModel extends BaseObject {

    public String shareTitle;
    public String shareSubTitle;
    public String shareIconUrl;
    public String shareBtnLabel;
    public String shareBgColor;
    public List<ShareInfo> shareInfoList;

    /**
     * Platform codes are stored in ShareInfo.platform, so consumers can tell channels apart.
     */
    public static final int PLATFORM_WHATSAPP = 3;
    public static final int PLATFORM_FACEBOOK = 4;
    public static final int PLATFORM_TWITTER = 5;
    public static final int PLATFORM_MESSENGER = 6;
    public static final int PLATFORM_EMAIL = 7;
    public static final int PLATFORM_LINE = 8;
    public static final int PLATFORM_WECHAT = 9;
    public static final int PLATFORM_SMS = 10;


    /**
     * Per-channel share payload; fields missing in the JSON end up as empty strings through
     * optString.
     */
    public static class ShareInfo {
        public int platform;
        public String title;
        public String msg;
        public String url;
        public String imageUrl;
    }

    @Override
    protected void parse(JSONObject obj) {
        // A null response or one without "data" leaves every field unchanged.
        if (obj == null) {
            return;
        }

        JSONObject data = obj.optJSONObject("data");
        if (data != null) {
            this.parseData(data);
        }

    }

    public void parseData(JSONObject data) {

        // Missing trip_info leaves the card texts as they were; missing keys inside it become
        // empty strings.
        JSONObject shareTrip = data.optJSONObject("trip_info");
        if (shareTrip != null) {
            shareTitle = shareTrip.optString("share_title");
            shareSubTitle = shareTrip.optString("share_text");
            shareIconUrl = shareTrip.optString("share_icon_url");
            shareBtnLabel = shareTrip.optString("share_button");
            shareBgColor = shareTrip.optString("share_bk_color");
        }

        JSONObject shareObj = data.optJSONObject("share_info");
        if (shareObj != null) {

            //解析channels
            shareInfoList = new ArrayList<>();


            JSONObject channels = shareObj.optJSONObject("channels");
            if (channels == null) {
                return;
            }
            // Whatsapp
            if ("1".equals(channels.optString("whatsapp", ""))) {
                // A flag of "1" without its matching object adds nothing. For example, channels
                // {"whatsapp":"1","sms":"1"} with only a "whatsapp" object gives one entry with
                // platform 3.
                ShareInfo whatsappShareInfo = createShareInfo(shareObj, "whatsapp", PLATFORM_WHATSAPP);
                if (whatsappShareInfo != null) {
                    shareInfoList.add(whatsappShareInfo);
                }
            }

            // Facebook
            if ("1".equals(channels.optString("facebook", ""))) {
                ShareInfo facebookShareInfo = createShareInfo(shareObj, "facebook", PLATFORM_FACEBOOK);
                if (facebookShareInfo != null) {
                    shareInfoList.add(facebookShareInfo);
                }
            }

            // Twitter
            if ("1".equals(channels.optString("twitter", ""))) {
                ShareInfo twitterShareInfo = createShareInfo(shareObj, "twitter", PLATFORM_TWITTER);
                if (twitterShareInfo != null) {
                    shareInfoList.add(twitterShareInfo);
                }
            }

            // Messenger
            if ("1".equals(channels.optString("messenger", ""))) {
                ShareInfo messengerShareInfo = createShareInfo(shareObj, "messenger", PLATFORM_MESSENGER);
                if (messengerShareInfo != null) {
                    shareInfoList.add(messengerShareInfo);
                }
            }

            // Email
            if ("1".equals(channels.optString("email", ""))) {
                ShareInfo emailShareInfo = createShareInfo(shareObj, "email", PLATFORM_EMAIL);
                if (emailShareInfo != null) {
                    shareInfoList.add(emailShareInfo);
                }
            }

            // Line
            if ("1".equals(channels.optString("line", ""))) {
                ShareInfo lineShareInfo = createShareInfo(shareObj, "line", PLATFORM_LINE);
                if (lineShareInfo != null) {
                    shareInfoList.add(lineShareInfo);
                }
            }

            // Wechat
            if ("1".equals(channels.optString("wechat", ""))) {
                // The wechat flag reads its details from the "weixin_friend" object, not from a
                // "wechat" one.
                ShareInfo wechatShareInfo = createShareInfo(shareObj, "weixin_friend", PLATFORM_WECHAT);
                if (wechatShareInfo != null) {
                    shareInfoList.add(wechatShareInfo);
                }
            }

            // Sms
            if ("1".equals(channels.optString("sms", ""))) {
                ShareInfo smsShareInfo = createShareInfo(shareObj, "sms", PLATFORM_SMS);
                if (smsShareInfo != null) {
                    shareInfoList.add(smsShareInfo);
                }
            }


        }
    }

    /**
     * Returns null when shareObj has no object under key, which the caller skips.
     */
    private ShareInfo createShareInfo(JSONObject shareObj, String key, int platform) {

        JSONObject obj = shareObj.optJSONObject(key);
        if (obj != null) {
            ShareInfo info = new ShareInfo();
            info.platform = platform;
            info.title = obj.optString("share_title");
            info.msg = obj.optString("share_msg");
            info.url = obj.optString("share_url");
            info.imageUrl = obj.optString("share_logo");
            return info;
        }
        return null;
    }

    public boolean isValid() {
        // False both when shareInfoList was never built and when no channel qualified.
        return !CollectionUtil.isEmpty(shareInfoList);
    }

}
