/*
 * Supplies the driver's chat button with its state and chat parameters, all read from the current
 * order in DrvOrderCache. Each of the four overrides fetches the order again through order(), so
 * the button follows the cache and this class keeps no state of its own. A null order hides the
 * button, disables chat and gives a null toast.
 */
package com.didiglobal.vamos.comp.imentrance.presenter;

import com.didi.beatles.im.module.entity.IMBusinessParam;
import com.didi.component.core.ComponentParams;
import com.didi.oasis.orderflow.DrvOrderCache;
import com.didi.oasis.orderflow.model.DrvOrderDetail;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;

/**
 * The driver's chat button: the chat with the passenger of the driver's current order.
 */
public class DrvIMEntrancePresenter extends AbsIMEntrancePresenter {

    public DrvIMEntrancePresenter(ComponentParams params) {
        super(params);
    }

    /**
     * Read on every call rather than stored, so a change of current order shows up at once.
     */
    private DrvOrderDetail order() {
        return DrvOrderCache.getInstance().getCurrentOrder();
    }

    @Override
    protected boolean isViewVisible() {
        return order() != null;
    }

    @Override
    protected boolean isIMEnable() {
        DrvOrderDetail order = order();
        // Chat counts as enabled only when the order exists, its im_info exists and im_info.enable
        // is true; any missing part means disabled.
        return order != null && order.im_info != null && order.im_info.enable;
    }

    @Override
    protected String getIMDisableToast() {
        DrvOrderDetail order = order();
        return order == null || order.im_info == null ? null : order.im_info.enable_toast;
    }

    @Override
    protected IMBusinessParam buildIMBusinessParam() {
        IMBusinessParam param = new IMBusinessParam();
        DrvOrderDetail order = order();
        // With no current order an empty param is returned, not null, with no ids set.
        if (order == null) {
            return param;
        }
        if (order.im_info != null) {
            param.setBusinessId(order.im_info.business_id);
            param.setSecret(order.im_info.new_srt);
        }
        // The driver's own uid is turned into a string, and the first name fills both the user
        // name and the English nickname.
        param.setSelfUid(String.valueOf(OasNationComponentDataUtil.getUid()));
        param.setSelfUserName(OasNationComponentDataUtil.getUserFirstName());
        param.setSelfEngNickName(OasNationComponentDataUtil.getUserFirstName());
        param.setSelfUserAvatar(OasNationComponentDataUtil.getUserAvatarUrl(mContext));
        // Each block is guarded on its own, so a missing order_info or passenger_info leaves only
        // that block's fields unset.
        if (order.order_info != null) {
            param.setPeerUid(order.order_info.passengerUid);
            param.setsOrderId(order.order_info.order_id);
        }
        if (order.passenger_info != null) {
            param.setPeerUserName(order.passenger_info.name);
            param.setPeerEngNickName(order.passenger_info.name);
            param.setPeerUserAvatar(order.passenger_info.avatar);
        }
        return param;
    }
}
