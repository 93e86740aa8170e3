/*
 * Supplies the passenger's chat button with its state and chat parameters, read from
 * PsngerOrderHelper's current order each time a method runs. detail() unwraps the order's detail
 * model, and each of the four overrides starts from it, so the button follows the order and this
 * class keeps no state. No order, or an order without a detail model, hides the button, disables
 * chat and gives a null toast.
 */
package com.didiglobal.vamos.comp.imentrance.presenter;

import com.didi.beatles.im.module.entity.IMBusinessParam;
import com.didi.component.core.ComponentParams;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;
import com.didiglobal.oasis.travel.core.model.PsngerOrder;
import com.didiglobal.oasis.travel.core.model.response.PsngerOrderDetailModel;
import com.didiglobal.oasis.travel.utils.PsngerOrderHelper;

/**
 * The passenger's chat button: the chat with the driver of the current passenger order.
 */
public class PaxIMEntrancePresenter extends AbsIMEntrancePresenter {

    public PaxIMEntrancePresenter(ComponentParams params) {
        super(params);
    }

    /**
     * Null both when there is no order and when the order has no detail model; every caller treats
     * the two cases alike.
     */
    private PsngerOrderDetailModel detail() {
        PsngerOrder order = PsngerOrderHelper.getOrder();
        return order == null ? null : order.orderDetailModel;
    }

    @Override
    protected boolean isViewVisible() {
        return detail() != null;
    }

    @Override
    protected boolean isIMEnable() {
        PsngerOrderDetailModel detail = detail();
        // Enabled only when detail, detail.imInfo and imInfo.enable all hold.
        return detail != null && detail.imInfo != null && detail.imInfo.enable;
    }

    @Override
    protected String getIMDisableToast() {
        PsngerOrderDetailModel detail = detail();
        // The toast is null when the detail or its imInfo is missing.
        return detail == null || detail.imInfo == null ? null : detail.imInfo.enableToast;
    }

    @Override
    protected IMBusinessParam buildIMBusinessParam() {
        IMBusinessParam param = new IMBusinessParam();
        PsngerOrderDetailModel detail = detail();
        // Returns an empty param rather than null when there is no detail.
        if (detail == null) {
            return param;
        }
        if (detail.imInfo != null) {
            param.setBusinessId(detail.imInfo.businessId);
            param.setSecret(detail.imInfo.newSrt);
        }
        param.setSelfUid(String.valueOf(OasNationComponentDataUtil.getUid()));
        param.setSelfUserName(OasNationComponentDataUtil.getUserFirstName());
        param.setSelfEngNickName(OasNationComponentDataUtil.getUserFirstName());
        param.setSelfUserAvatar(OasNationComponentDataUtil.getUserAvatarUrl(mContext));
        // The peer is the driver: driverId becomes the peer uid and orderId goes to setsOrderId. A
        // missing orderInfo or driverInfo leaves only its own fields unset.
        if (detail.orderInfo != null) {
            param.setPeerUid(detail.orderInfo.driverId);
            param.setsOrderId(detail.orderInfo.orderId);
        }
        if (detail.driverInfo != null) {
            param.setPeerUserName(detail.driverInfo.name);
            param.setPeerEngNickName(detail.driverInfo.name);
            param.setPeerUserAvatar(detail.driverInfo.avatar);
        }
        return param;
    }
}
