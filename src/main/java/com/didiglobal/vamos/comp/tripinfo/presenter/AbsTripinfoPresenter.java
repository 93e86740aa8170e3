package com.didiglobal.vamos.comp.tripinfo.presenter;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.beatles.im.access.IMEngine;
import com.didi.beatles.im.module.entity.IMBusinessParam;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;
import com.didiglobal.vamos.comp.tripinfo.view.ITripinfoView;

/**
 * Shared base of the trip-info card presenters. It reads the order, trip and tracking ids the
 * match list passes to the page, loads the trip once the card is added, keeps the IM session id
 * and its unread badge, and shows request errors.
 */
public abstract class AbsTripinfoPresenter extends IPresenter<ITripinfoView> {

    protected String mOid;
    protected String mTripId;
    protected String mRecId;
    protected String mRank;
    protected String mFromSource;
    /** IM session with the other side; 0 until the trip info gives both ids. */
    protected long mSessionId;

    public AbsTripinfoPresenter(ComponentParams componentParams) {
        super(componentParams);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        if (bundle != null) {
            mOid = bundle.getString("bundle_extra_order_id");
            mTripId = bundle.getString("bundle_extra_trip_id");
            mRecId = bundle.getString("rec_id");
            mRank = bundle.getString("rank");
            mFromSource = bundle.getString("from_source");
        }
        String uid = OasNationComponentDataUtil.getUid();
        loadData(mOid, mTripId, !TextUtils.isEmpty(uid) && TextUtils.isDigitsOnly(uid) ? Long.parseLong(uid) : 0L);
    }

    /** Loads the trip card; targetUid is the signed-in user's id. */
    public abstract void loadData(String orderId, String tripId, long targetUid);

    /** The card's main button: accept (driver) or invite (passenger). */
    public abstract void excuteNextAction();

    public abstract void onImEntranceClick();

    public abstract void onAvatarClick();

    /** The chat parameters for the other side, or null before the trip info has loaded. */
    protected abstract IMBusinessParam buildImBusinessParams();

    public String getFromSource() {
        return mFromSource;
    }

    public long getSessionId() {
        return mSessionId;
    }

    /** Fields every trip-info chat carries; a null param (trip not loaded) is left alone. */
    protected void addCommonImBusinessParams(IMBusinessParam param) {
        if (param != null && TextUtils.isEmpty(param.getsOrderId())) {
            param.setsOrderId(mOid);
        }
    }

    /** Reads the unread count of the current session into the badge. */
    protected void refreshMsgCnt() {
        if (mSessionId != 0) {
            onUnreadMsgCntChanged(IMEngine.getUnreadMessageCount(mSessionId));
        }
    }

    protected void onUnreadMsgCntChanged(int cnt) {
        if (mView != null) {
            mView.setImMsgUnreadCnt(cnt);
        }
    }

    protected void showErrorDialog(String msg) {
        showErrorDialog(null, msg);
    }

    /** Shows the server's message under the given title; the loading state is left. */
    protected void showErrorDialog(String title, String msg) {
        if (mView != null) {
            mView.hideLoading();
        }
        new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
