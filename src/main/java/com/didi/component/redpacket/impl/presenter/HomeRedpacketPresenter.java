/*
 * Fills the home share card from data pushed through the panel adapter and keeps the parsed model
 * for later taps. A valid payload sets the title, text, image, button and background, and returns
 * the presenter's view. A tap builds share entries from the stored model by mapping numeric
 * platform codes, then opens the share dialog. A completed share asks the agent controller to
 * reload its data.
 */
package com.didi.component.redpacket.impl.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.business.xpanel.sdk.IGlobalXPanelAdapter;
import com.didi.component.business.xpanel.sdk.IGlobalXPanelControllerInflater;
import com.didi.component.business.xpanel.sdk.controllers.IXPanelAgentController;
import com.didi.component.common.util.GLog;
import com.didi.component.core.ComponentParams;
import com.didi.component.redpacket.AbsRedpacketPresenter;
import com.didi.component.redpacket.RedPacketModel;
import com.didi.onekeyshare.ShareBuilder;
import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.onekeyshare.view.fragment.PlatformClickListener;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.Utils;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HomeRedpacketPresenter extends AbsRedpacketPresenter implements IGlobalXPanelAdapter, IGlobalXPanelControllerInflater<IXPanelAgentController>{

    private BusinessContext mBizContext;

    private Activity mActivity;

    /**
     * The last valid model; it stays null until one arrives, and until then a tap builds no
     * entries and opens nothing.
     */
    private RedPacketModel mModel;

    private IXPanelAgentController mXpanelController;

    public HomeRedpacketPresenter(ComponentParams params) {
        super(params);
        mBizContext = params.bizCtx;
        mActivity = params.getActivity();
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);

        showNormal();
    }

    @Override
    protected void onBackHome(Bundle bundle) {
        super.onBackHome(bundle);
    }

    @Override
    protected void onLeaveHome() {
        super.onLeaveHome();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
    }
    
    /**
     * Only notifyData is parsed. An invalid payload returns null and keeps the earlier model, so
     * taps still share the earlier data.
     */
    @Override
    public View getCustomViewWithData(JSONObject notifyData, JSONObject oldData) {

        RedPacketModel model = new RedPacketModel();
        model.parseData(notifyData);
        if (model.isValid()) {
            onShareModelGot(model);
            return mView.getView();
        } else {
            return null;
        }
    }

    private void onShareModelGot(RedPacketModel model) {
        // The view is filled first and the model stored last, so obtainShareInfo always reads the
        // model behind the current view.
        setTitle(model.shareTitle);
        setContent(model.shareSubTitle);
        showImage(model.shareIconUrl);
        setButton(model.shareBtnLabel);
        setBackgroundColor(model.shareBgColor);
        mModel = model;
    }

    @Override
    public void onShareClicked() {
        // Drops rapid repeat taps so that a single gesture opens only one dialog.
        if (Utils.isFastDoubleClick()) return;
        showOnekeyShareDialog();
    }

    private void showOnekeyShareDialog() {
        // The list is rebuilt from mModel on every tap, so it reflects the latest valid payload.
        ArrayList<OneKeyShareInfo> infos = obtainShareInfo();
        if (CollectionUtil.isEmpty(infos)) return;

        // Fails with ClassCastException unless the activity from the params is a FragmentActivity.
        ShareBuilder.buildShare((FragmentActivity) mActivity, infos, new ICallback.IPlatformShareCallback() {
            @Override
            public void onComplete(SharePlatform sharePlatform) {
                // A completed share reloads the agent data; cancel and error change nothing. The
                // null check covers a controller that was never inflated.
                if (mXpanelController != null) {
                    mXpanelController.reloadAgentData();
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
                Map<String, Object> map = new HashMap<>();
                map.put("source", 2);
                map.put("channel", sharePlatform.platformName());
                GlobalOmegaUtils.trackEvent("pas_sharepannel_ck", map);
            }
        });
    }

    /**
     * Returns null when there is no model or no share entries. Codes 3 to 10 map to platforms, and
     * any other code is logged and skipped, so entries with codes 4 and 2 give one Facebook entry.
     * The result may therefore be empty, which the caller also rejects.
     */
    private ArrayList<OneKeyShareInfo> obtainShareInfo() {
        if (mModel == null || CollectionUtil.isEmpty(mModel.shareInfoList)) return null;
        ArrayList<OneKeyShareInfo> shareInfos = new ArrayList<>();
        for (RedPacketModel.ShareInfo rawData: mModel.shareInfoList) {
            SharePlatform platform = null;
            switch (rawData.platform) {
                case 3:
                    platform = SharePlatform.WHATSAPP_PLATFORM;
                    break;
                case 4:
                    platform = SharePlatform.FACEBOOK_PLATFORM;
                    break;
                case 5:
                    platform = SharePlatform.TWITTER_PLATFORM;
                    break;
                case 6:
                    platform = SharePlatform.MESSENGER_PLATFORM;
                    break;
                case 7:
                    platform = SharePlatform.EMAIL_PLATFORM;
                    break;
                case 8:
                    platform = SharePlatform.LINE_PLATFORM;
                    break;
                case 9:
                    platform = SharePlatform.WXCHAT_PLATFORM;
                    break;
                case 10:
                    platform = SharePlatform.SYSTEM_MESSAGE;
                    break;
            }

            if (platform == null) {
                GLog.e("redpacket", "platform == null");
                continue;
            }
            OneKeyShareInfo info = new OneKeyShareInfo();
            info.platform = platform;
            info.title = rawData.title;
            info.content = rawData.msg;
            info.imageUrl = rawData.imageUrl;
            info.url = rawData.url;
            shareInfos.add(info);
        }

        return shareInfos;
    }

    @Override
    public void inflateController(IXPanelAgentController controller) {
        // Only stores the controller, leaving the card's visibility alone, unlike the end-service
        // presenter.
        mXpanelController = controller;
    }
}
