/*
 * Shared presenter logic for the home notification. It tracks whether the page is at home and
 * turns a fetched model into view text, click handling, a visibility event and analytics events.
 * Subclasses fetch the model, pass it to parseResponseModel, and supply the two event ids.
 */
package com.didiglobal.vamos.home.notification.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didiglobal.oasis.business.web.OasWebUrlManager;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;
import com.didiglobal.oasis.common.webpage.OasWebActivity;
import com.didiglobal.vamos.home.notification.model.VasHomeNotificationModel;
import com.didiglobal.vamos.home.notification.view.IVasHomeNotificationView;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsVasHomeNotificationPresenter extends IPresenter<IVasHomeNotificationView> {

    protected int mRole;

    /**
     * Set to true by onAdd and onBackHome and to false by onLeaveHome. Subclasses check it in
     * onPageResume so they fetch only while at home.
     */
    boolean mAtHome;

    AbsVasHomeNotificationPresenter(ComponentParams params) {
        super(params);
        mRole = params.role;
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        mAtHome = true;
    }

    @Override
    protected void onBackHome(Bundle bundle) {
        super.onBackHome(bundle);
        mAtHome = true;
    }

    @Override
    protected void onLeaveHome() {
        super.onLeaveHome();
        mAtHome = false;
    }

    void parseResponseModel(final VasHomeNotificationModel model) {
        // A null or empty msg hides the notification. The model itself must be non-null, because
        // it is dereferenced directly here.
        if (TextUtils.isEmpty(model.msg)) {
            doPublish(getNotificationVisibleKey(), false);
        } else {
            mView.setData(model.msg, model.backgroundColor, model.foregroundColor);
            if (TextUtils.isEmpty(model.link)) {
                // Clears any listener set by an earlier response, so an earlier link cannot be
                // opened from a notification that has no link.
                mView.setOnClickListener(null);
            } else {
                // A click dismisses the person-center guide bubble, hides the notification, opens
                // model.link in OasWebActivity, then records the click event.
                mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AutoTrackHelper.trackViewOnClick(v);
                        // 隐藏个人中心的 引导红包气泡
                        doPublish("vas_event_dismiss_person_center_new_user_guide");
                        // 关闭notification
                        doPublish(getNotificationVisibleKey(), false);
                        // 跳转链接
                        Intent intent = new Intent(mContext, OasWebActivity.class);
                        intent.putExtra("web_view_model", OasWebUrlManager.buildWebViewModel(model.link));
                        startActivity(intent);
                        // omega
                        trackNotifyClickEvent(model.msg);
                    }
                });
            }
            // Published only after the text and listener are set, so the notification becomes
            // visible already filled in.
            doPublish(getNotificationVisibleKey(), true);
            trackNotifyShowEvent(model.msg);
        }
    }

    /**
     * Role 1 gets the driver event key; every other role, including 0, gets the passenger key.
     */
    private String getNotificationVisibleKey() {
        return mRole == 1
                ? "vas_drv_event_home_notification_visible"
                : "vas_pax_event_home_notification_visible";
    }

    private void trackNotifyShowEvent(String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        // The user id is sent under the key "driver_id" for both roles.
        params.put("driver_id", OasNationComponentDataUtil.getUid());
        VasOmegaUtil.trackEvent(trackShowEventId(), params);
    }

    private void trackNotifyClickEvent(String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        params.put("driver_id", OasNationComponentDataUtil.getUid());
        VasOmegaUtil.trackEvent(trackClickEventId(), params);
    }

    /**
     * Package-private, so only subclasses in this package can provide the event ids.
     */
    abstract String trackShowEventId();

    abstract String trackClickEventId();

}
