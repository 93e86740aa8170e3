/*
 * On-trip operation panel presenter that builds the share manager with six share platforms on the
 * first share click, before the base class handles the click.
 */
package com.didiglobal.passenger.aus.component;

import com.didi.component.business.sharetrip.CommonTripShareManager;
import com.didi.component.core.ComponentParams;
import com.didi.component.operationpanel.impl.presenter.GlobalOnServiceOperationPanelPresenter;
import com.didi.onekeyshare.entity.SharePlatform;

import java.util.ArrayList;

public class AusOnServiceOperationPanelPresenter extends GlobalOnServiceOperationPanelPresenter {
    public AusOnServiceOperationPanelPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onShareItemClicked() {
        // The manager is created once and lazily; a manager already set, by the base class or by
        // an earlier click, is kept together with its own platforms.
        if (mShareManager == null) {
            mShareManager = new CommonTripShareManager(platforms());
        }
        super.onShareItemClicked();
    }

    private ArrayList<SharePlatform> platforms(){
        // A new list is built on each call, and its order is the order passed to
        // CommonTripShareManager.
        ArrayList<SharePlatform> platformList = new ArrayList<>();
        platformList.add(SharePlatform.FACEBOOK_PLATFORM);
        platformList.add(SharePlatform.EMAIL_PLATFORM);
        platformList.add(SharePlatform.SYSTEM_MESSAGE);
        platformList.add(SharePlatform.TWITTER_PLATFORM);
        platformList.add(SharePlatform.WHATSAPP_PLATFORM);
        platformList.add(SharePlatform.LINE_PLATFORM);
        return platformList;
    }
}
