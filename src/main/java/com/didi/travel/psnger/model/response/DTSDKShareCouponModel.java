/*
 * Reads the share channels a finished trip offers from the answer's "data.share_channels" array,
 * turning each object into a share model with its channel, link, icon, title and content.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The coupon share a finished trip offers: the channels it can be shared on.
 */
public class DTSDKShareCouponModel extends BaseObject {

    /**
     * Null when the answer has no share_channels array; empty when the array holds no objects.
     */
    public List<ScarShareCommonModel> mShareModelList;

    @Override
    protected void parse(JSONObject obj) {
        super.parse(obj);
        JSONObject data = obj == null ? null : obj.optJSONObject("data");
        JSONArray channels = data == null ? null : data.optJSONArray("share_channels");
        // A missing "data" leaves the list null rather than empty.
        if (channels == null) {
            return;
        }
        mShareModelList = new ArrayList<>();
        for (int i = 0; i < channels.length(); i++) {
            JSONObject channel = channels.optJSONObject(i);
            // Entries that are not JSON objects are skipped, so the list may be shorter than the
            // array.
            if (channel == null) {
                continue;
            }
            ScarShareCommonModel model = new ScarShareCommonModel();
            // Missing keys come through as empty strings, not null.
            model.shareChannel = channel.optString("channel");
            model.shareUrl = channel.optString("url");
            model.shareLogoUrl = channel.optString("icon");
            model.shareTitle = channel.optString("title");
            model.shareContent = channel.optString("content");
            mShareModelList.add(model);
        }
    }
}
