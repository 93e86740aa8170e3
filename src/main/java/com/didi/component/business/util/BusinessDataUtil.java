package com.didi.component.business.util;

import com.didi.sdk.misconfig.v2.ConfProxy;
import com.didi.travel.psnger.model.response.CarOrder;

/**
 * Order-state questions of the ride components (see {@link CarOrder} for the status values).
 */
public final class BusinessDataUtil {

    private BusinessDataUtil() {
    }

    /**
     * The trip is paid through the app: any pay way but none (0) and 1024, the one pay way that is
     * not a card (the pay way lists leave it out when they look for a signed card).
     */
    public static boolean isPayOnline(int payType) {
        return payType != 0 && payType != 1024;
    }

    /** A regular (metered) taxi, car type 1800, that is paid through the app. */
    public static boolean isRegularTaxiPayOnline(int productId, int carLevel, int payType) {
        return carLevel == 1800 && isPayOnline(payType);
    }

    /** The order was cancelled (status 6), or closed before a driver served it (status 2). */
    public static boolean isCancelOrder(CarOrder order) {
        return order != null && (order.status == 6 || order.status == 2);
    }

    /** The passenger cancelled the trip (status 6). */
    public static boolean isTripCanceled(CarOrder order) {
        return order != null && order.status == 6;
    }

    /** Cancelled without a cancellation fee (6001). */
    public static boolean isTripCanceledWithoutFee(CarOrder order) {
        return isTripCanceled(order) && order.substatus == 6001;
    }

    /** Cancelled with a cancellation fee to pay (6002). */
    public static boolean isOrderHasCancelFee(CarOrder order) {
        return isTripCanceled(order) && order.substatus == 6002;
    }

    /** Closed before any driver served it (status 2). */
    public static boolean isOrderClosedWithoutDriverService(CarOrder order) {
        return order != null && order.status == 2;
    }

    /** The business id of the selected car group, as text. */
    public static String getProductId() {
        return String.valueOf(getProductIdInt());
    }

    public static int getProductIdInt() {
        CarOrder order = CarOrderHelper.getOrder();
        if (order != null && order.productid > 0) {
            return order.productid;
        }
        return ConfProxy.getInstance().getSelectedGroupId();
    }

    /** The estimate item has a price the passenger can order at. */
    public static boolean isPriceValid(com.didi.travel.psnger.model.response.EstimateItem item) {
        return item != null && item.isAvailable && (item.feeNumber > 0 || !android.text.TextUtils.isEmpty(item.feeDisplay));
    }

    /** The order is a carpool-line order (combo type 4). */
    public static boolean isCarPoolLine(CarOrder order) {
        return order != null && order.comboType == CarOrderHelper.COMBO_TYPE_CARPOOL;
    }

    /**
     * The car sought is a promoted one: the picked estimate item comes with an operation activity,
     * whose name the waiting card shows.
     */
    public static boolean isBetterServiceCar() {
        com.didi.travel.psnger.model.response.EstimateItem item = com.didi.component.business.data.form.FormStore.getInstance().getEstimateItem();
        return item != null && item.opActivityInfo != null;
    }

    /**
     * A trip card must not handle this status: there is no order, or the order has moved on from
     * the sub-status the card was asked for.
     */
    public static boolean onInterceptOrderStatus(CarOrder order, int subStatus) {
        return order == null || order.substatus != subStatus;
    }

    /** The estimate answered for the car but without a price (nothing to show or pay). */
    public static boolean isEstimateSuccessWithNoPrice(com.didi.travel.psnger.model.response.EstimateItem item) {
        return item != null && item.isAvailable && item.feeNumber <= 0 && android.text.TextUtils.isEmpty(item.feeDisplay);
    }
}
