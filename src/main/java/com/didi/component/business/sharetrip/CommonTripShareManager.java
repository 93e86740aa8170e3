/*
 * Hands the requested trip's share text and link to the one-key share sheet. The answer arrives
 * asynchronously, so mActivity acts as a handshake: showShareDialog sets it, and the answer is
 * shown only if it still holds the same activity. A dismiss clears the field. An unusable answer,
 * a failure or an error all end in one failure toast.
 */
package com.didi.component.business.sharetrip;

import android.app.Activity;
import android.app.AlertDialog;

import androidx.fragment.app.FragmentActivity;

import com.didi.onekeyshare.ShareBuilder;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.sdk.util.ToastHelper;
import com.didiglobal.oasis.common.sharetrip.CommonTripShareInfo;
import com.didiglobal.oasis.common.sharetrip.CommonTripShareRequest;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shares the ride in progress: asks the server for the trip's share title and link, then offers
 * them on the share platforms of the country (in its order) through the one-key share sheet.
 */
public class CommonTripShareManager {

    private final List<SharePlatform> mPlatforms;
    private Activity mActivity;
    private AlertDialog mShareDialog;

    /**
     * Platforms in the default order: WhatsApp, Facebook, Twitter, email, then the system message
     * app.
     */
    public CommonTripShareManager() {
        this(new ArrayList<>(Arrays.asList(SharePlatform.WHATSAPP_PLATFORM, SharePlatform.FACEBOOK_PLATFORM,
                SharePlatform.TWITTER_PLATFORM, SharePlatform.EMAIL_PLATFORM, SharePlatform.SYSTEM_MESSAGE)));
    }

    public CommonTripShareManager(ArrayList<SharePlatform> platforms) {
        mPlatforms = platforms;
    }

    /**
     * Returns the held list itself, so a caller's changes alter the entries the next show builds.
     */
    public List<SharePlatform> getPlatforms() {
        return mPlatforms;
    }

    public void showShareDialog(final Activity activity, String orderId, int productId) {
        if (activity == null) {
            return;
        }
        mActivity = activity;
        CommonTripShareRequest.getInstance(activity).getTripShareInfo(orderId, productId,
                new OasResponseListener<CommonTripShareInfo>() {
                    @Override
                    public void onSuccess(CommonTripShareInfo info) {
                        // A later call with another activity, or a dismiss, has replaced
                        // mActivity; that answer then goes to onFail and toasts on the caller's
                        // activity if it is not finishing.
                        if (info != null && info.isAvailable() && activity == mActivity) {
                            show(info);
                        } else {
                            onFail(info);
                        }
                    }

                    @Override
                    public void onFail(CommonTripShareInfo info) {
                        // A finishing activity gets no toast.
                        if (!activity.isFinishing()) {
                            ToastHelper.showShortInfo(activity, R.string.oas_share_trip_failed);
                        }
                    }

                    @Override
                    public void onError(CommonTripShareInfo info) {
                        onFail(info);
                    }
                });
    }

    private void show(CommonTripShareInfo info) {
        // The share builder needs a FragmentActivity; any other activity, or one closing, shows
        // nothing.
        if (!(mActivity instanceof FragmentActivity) || mActivity.isFinishing()) {
            return;
        }
        List<OneKeyShareInfo> infos = new ArrayList<>();
        for (SharePlatform platform : mPlatforms) {
            OneKeyShareInfo share = new OneKeyShareInfo();
            share.platform = platform;
            share.title = info.shareTitle;
            share.content = info.shareTitle;
            share.url = info.shareUrl;
            // The text message joins title and link with a space: title "My ride" and link "u"
            // give "My ride u".
            share.smsMessage = info.shareTitle + " " + info.shareUrl;
            infos.add(share);
        }
        // Kept so that disMissOneKeyShareDialog can close the sheet.
        mShareDialog = ShareBuilder.buildShare((FragmentActivity) mActivity, infos, null);
    }

    /** Closes the share sheet; a share still asked for is not shown when its answer comes. */
    public void disMissOneKeyShareDialog() {
        mActivity = null;
        if (mShareDialog != null && mShareDialog.isShowing()) {
            mShareDialog.dismiss();
        }
        mShareDialog = null;
    }
}
