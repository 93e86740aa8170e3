/*
 * Offers a post-trip share card for the current order, built from share channels the server
 * returns. When added, it subscribes to payment events, shows the simple layout and asks for share
 * info. A usable response is turned into share entries, makes the card visible when there is at
 * least one entry, and moves WhatsApp ahead of Facebook. A tap opens the share dialog, and a
 * completed share hides the card again. A payment-success event repeats the request, and
 * inflateController must have run before a non-empty response arrives, since the controller is
 * used there without a null check.
 */
package com.didi.component.redpacket.impl.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.business.xpanel.sdk.IGlobalXPanelControllerInflater;
import com.didi.component.business.xpanel.sdk.controllers.IXPanelServiceCardController;
import com.didi.component.common.net.CarRequest;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.redpacket.AbsRedpacketPresenter;
import com.didi.onekeyshare.ShareBuilder;
import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.onekeyshare.view.fragment.PlatformClickListener;
import com.didi.sdk.util.Utils;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.travel.psnger.common.net.base.ResponseListener;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.model.response.DTSDKShareCouponModel;
import com.didi.travel.psnger.model.response.ScarShareCommonModel;
import com.didi.travel.psnger.utils.TextUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Share card shown on the service card once the trip has ended.
 */
public class EndServiceRedpacketPresenter extends AbsRedpacketPresenter implements IGlobalXPanelControllerInflater<IXPanelServiceCardController> {

    /**
     * Set by inflateController, which hides the card; it is shown once channels arrive and hidden
     * after a completed share.
     */
    private IXPanelServiceCardController mXpanelController;

    private Activity mActivity;

    /**
     * Entries from the latest usable response, or null when that response listed no channels; a
     * later usable response replaces it, and onShareClicked reads it.
     */
    private ArrayList<OneKeyShareInfo> mShareInfos;

    public EndServiceRedpacketPresenter(ComponentParams params) {
        super(params);
        mActivity = params.getActivity();
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);

        // Registered before the first request so that a later payment success re-runs the request;
        // onRemove removes the same listener.
        subscribe("category_pay", payEventListener);
        showSimple();
        init();
    }

    private void init() {
        getRedPacketShareInfo();
    }

    /**
     * Sends the request only for a current order with a non-empty oid, status 3 and a substatus
     * other than 2001; in every other case nothing is sent and the card keeps its state.
     */
    private void getRedPacketShareInfo() {
        CarOrder carOrder = CarOrderHelper.getOrder();
        if (carOrder != null && !TextUtil.isEmpty(carOrder.oid) && carOrder.status == 3 && carOrder.substatus != 2001) {
            // Whatever model reaches onFinish goes to onShareInfoGot, which returns early on null.
            CarRequest.getEndServiceShareInfo(mContext, carOrder.oid, new ResponseListener<DTSDKShareCouponModel>() {
                @Override
                public void onFinish(DTSDKShareCouponModel model) {
                    super.onFinish(model);
                    onShareInfoGot(model);
                }
            });
        }
    }

    private void onShareInfoGot(DTSDKShareCouponModel model) {
        // A null or unavailable response keeps the earlier entries and the card's visibility
        // unchanged.
        if (model == null || !model.isAvailable()) return;

        mShareInfos = obtainShareInfo(model.mShareModelList);
        // The card is only ever shown here, never hidden, so an empty result leaves the visibility
        // set earlier.
        if (!CollectionUtil.isEmpty(mShareInfos)) {
            mXpanelController.setVisibilityChanged(true);
        }

        // Reorders the same list object that onShareClicked later reads, so the dialog sees the
        // new order.
        hookShareChannelSortOrder();
    }

    /**
     * Swaps only the WhatsApp and Facebook entries, and only when WhatsApp comes later; with
     * duplicates the last of each is used. Example: [Facebook, Twitter, WhatsApp] becomes
     * [WhatsApp, Twitter, Facebook], and Twitter stays at index 1.
     */
    private void hookShareChannelSortOrder() {
        if (CollectionUtil.isEmpty(mShareInfos)) return;

        int whatsappIndex = -1;
        int facebookIndex = -1;

        for (int i = 0; i < mShareInfos.size(); i++) {
            OneKeyShareInfo shareInfo = mShareInfos.get(i);
            if (shareInfo == null) continue;
            if (SharePlatform.WHATSAPP_PLATFORM.equals(shareInfo.platform)) {
                whatsappIndex = i;
            } else if (SharePlatform.FACEBOOK_PLATFORM.equals(shareInfo.platform)) {
                facebookIndex = i;
            }
        }

        if (whatsappIndex > -1 && facebookIndex > -1 && whatsappIndex > facebookIndex) {
            Collections.swap(mShareInfos, whatsappIndex, facebookIndex);
        }
    }

    @Override
    public void onShareClicked() {
        // Rapid repeat taps are dropped before tracking, so each accepted tap is counted once.
        if (Utils.isFastDoubleClick())
            return;
        GlobalOmegaUtils.trackEvent("pas_sidebar_tripdetail_vouchershare_ck");

        // The click is tracked even when there is nothing to share; the dialog opens only when
        // there are entries.
        if (!CollectionUtil.isEmpty(mShareInfos)) {
            showOnekeyShareDialog(mShareInfos);
        }
    }

    private void showOnekeyShareDialog(ArrayList<OneKeyShareInfo> infos) {
        if (CollectionUtil.isEmpty(infos))
            return;

        // The activity taken from the params must be a FragmentActivity, or this cast throws
        // ClassCastException.
        ShareBuilder.buildShare((FragmentActivity) mActivity, infos, new ICallback.IPlatformShareCallback() {
            @Override
            public void onComplete(SharePlatform sharePlatform) {
                // Only a completed share hides the card; cancel and error leave it showing so the
                // user can try again.
                if (mXpanelController != null) {
                    mXpanelController.setVisibilityChanged(false);
                }
            }

            @Override
            public void onCancel(SharePlatform sharePlatform) {

            }

            @Override
            public void onError(SharePlatform sharePlatform) {

            }
        }, new PlatformClickListener() {
            @Override
            public void onClick(SharePlatform sharePlatform) {
                // Records source 2 and the tapped platform's name, the same payload the home
                // presenter sends.
                Map<String, Object> map = new HashMap<>();
                map.put("source", 2);
                map.put("channel", sharePlatform.platformName());
                GlobalOmegaUtils.trackEvent("pas_sharepannel_ck", map);
            }
        });
    }

    /**
     * Returns null for a null or empty input, but an empty list when no entry has a known code;
     * callers test both cases with CollectionUtil.isEmpty. Null entries and unknown codes are
     * skipped, and input order is kept, so codes "22" then "21" give WhatsApp then Facebook.
     */
    private ArrayList<OneKeyShareInfo> obtainShareInfo(List<ScarShareCommonModel> shareChannels) {
        if (CollectionUtil.isEmpty(shareChannels)) return null;
        ArrayList<OneKeyShareInfo> shareInfos = new ArrayList<>();
        for (ScarShareCommonModel rawData: shareChannels) {
            if (rawData == null) continue;
            OneKeyShareInfo info = null;
            if ("1".equals(rawData.shareChannel)) {
                info = new OneKeyShareInfo();
                info.platform = SharePlatform.WXMOMENTS_PLATFORM;
            } else if ("2".equals(rawData.shareChannel)) {
                info = new OneKeyShareInfo();
                info.platform = SharePlatform.WXCHAT_PLATFORM;
            } else if ("4".equals(rawData.shareChannel)) {
                info = new OneKeyShareInfo();
                info.platform = SharePlatform.QZONE_PLATFORM;
            } else if ("5".equals(rawData.shareChannel)) {
                info = new OneKeyShareInfo();
                info.platform = SharePlatform.QQ_PLATFORM;
            } else if ("11".equals(rawData.shareChannel)) {
                info = new OneKeyShareInfo();
                info.platform = SharePlatform.ALIPAY_FRIEND_PLAFORM;
            } else if ("12".equals(rawData.shareChannel)) {
                info = new OneKeyShareInfo();
                info.platform = SharePlatform.ALIPAY_CIRCLE_PLAFORM;
            } else if ("21".equals(rawData.shareChannel)) {// facebook
                info = new OneKeyShareInfo();
                info.platform = SharePlatform.FACEBOOK_PLATFORM;
            } else if ("23".equals(rawData.shareChannel)) {// twitter
                info = new OneKeyShareInfo();
                info.platform = SharePlatform.TWITTER_PLATFORM;
            } else if ("24".equals(rawData.shareChannel)) {// messenger
                info = new OneKeyShareInfo();
                info.platform = SharePlatform.MESSENGER_PLATFORM;
            } else if ("25".equals(rawData.shareChannel)) {// email
                info = new OneKeyShareInfo();
                info.platform = SharePlatform.EMAIL_PLATFORM;
            } else if ("26".equals(rawData.shareChannel)) {// line
                info = new OneKeyShareInfo();
                info.platform = SharePlatform.LINE_PLATFORM;
            } else if ("22".equals(rawData.shareChannel)) {// whatsapp
                info = new OneKeyShareInfo();
                info.platform = SharePlatform.WHATSAPP_PLATFORM;
            }

            // Each matched channel copies its URL, logo, title and content unchanged.
            if (info != null) {
                info.url = rawData.shareUrl;
                info.imageUrl = rawData.shareLogoUrl;
                info.title = rawData.shareTitle;
                info.content = rawData.shareContent;
                shareInfos.add(info);
            }
        }

        return shareInfos;
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Without this, a payment event after removal would still start requests for this
        // presenter.
        unsubscribe("category_pay", payEventListener);
    }

    @Override
    public void inflateController(IXPanelServiceCardController controller) {
        mXpanelController = controller;
        // Starts hidden, so the card stays invisible until a response lists at least one channel.
        mXpanelController.setVisibilityChanged(false);
    }

    private BaseEventPublisher.OnEventListener<String> payEventListener = new BaseEventPublisher.OnEventListener<String>() {
        @Override
        public void onEvent(String key, String event) {
            // Ignores events published under other keys, and any pay event except payment success.
            if (!TextUtils.equals(key, "category_pay")) {
                return;
            }
            if (TextUtils.equals(event, "event_payment_pay_success")) {
                getRedPacketShareInfo();
            }
        }
    };
}
