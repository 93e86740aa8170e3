/*
 * Gives the trip-share action a fixed list of six share platforms and turns off two parent
 * behaviours. The share manager is created on the first share click, before the parent handles
 * that click, and reused on later clicks.
 */
package com.didiglobal.passenger.jpn.component;

import com.didi.component.business.sharetrip.CommonTripShareManager;
import com.didi.component.core.ComponentParams;
import com.didi.component.operationpanel.impl.presenter.GlobalOnServiceOperationPanelPresenter;
import com.didi.onekeyshare.entity.SharePlatform;

import java.util.ArrayList;

/**
 * 日本版operation presenter
 */
public class JpnOnServiceOperationPanelPresenter extends GlobalOnServiceOperationPanelPresenter {


    public JpnOnServiceOperationPanelPresenter(ComponentParams params) {
        super(params);
    }


    @Override
    protected void onShareItemClicked() {
        // Lazy creation means the platform list is built only once, when no manager exists yet.
        if (mShareManager == null) {
            mShareManager = new CommonTripShareManager(platforms());
        }

        super.onShareItemClicked();
    }

    /**
     * Builds a new list on each call, holding the platforms in the order they are added.
     */
    private ArrayList<SharePlatform> platforms() {
        ArrayList<SharePlatform> platforms = new ArrayList<>();
        platforms.add(SharePlatform.LINE_PLATFORM);
        platforms.add(SharePlatform.WHATSAPP_PLATFORM);
        platforms.add(SharePlatform.FACEBOOK_PLATFORM);
        platforms.add(SharePlatform.EMAIL_PLATFORM);
        platforms.add(SharePlatform.TWITTER_PLATFORM);
        platforms.add(SharePlatform.SYSTEM_MESSAGE);
        return platforms;
    }

    // 日本版关闭使用默认弹窗
    @Override
    protected boolean isOpenCancelInterceptNative() {
        // Always false, so the parent's native cancel interception is off here and the default
        // dialog is used, as the comment above says.
        return false;
    }

    @Override
    public boolean supportStandoutColor() {
        // Always false, turning off standout colour for this panel.
        return false;
    }
}
