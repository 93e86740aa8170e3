/*
 * Flattens an order entity into the fields shown in the order detail's delivery info row: address
 * parts, formatted order id, creation time, remark, receipt view model and delivery method. A null
 * entity leaves every field null.
 */
package com.didi.soda.order.model;

import android.text.TextUtils;

import com.didi.app.nova.support.view.recyclerview.binder.RecyclerModel;
import com.didi.localization.Localization;
import com.didi.soda.customer.foundation.log.RecordTracker;
import com.didi.soda.customer.foundation.rpc.entity.OrderInfoEntity;
import com.didi.soda.customer.foundation.rpc.entity.address.DeliveryMethodEntity;
import com.didi.soda.customer.foundation.util.SentenceUtil;
import com.didi.soda.customer.foundation.util.locale.LocalizationUtils;
import com.didi.soda.order.view.OrderReceiptFrameLayout;

/**
 * 订单详情 配送信息 视图对应的实体
 */
public class OrderDetailExtraInfoRvModel implements RecyclerModel {
    public String mOrderIdStr;
    public String mOrderCreateTime;
    public String mExtraInfo;
    public String mAddressAll;
    public String mBuildingName;
    public String mHouseNumber;
    public DeliveryMethodEntity mDeliveryMethod;
    public OrderReceiptFrameLayout.OrderReceiptViewModel receiptViewModel;

    public OrderDetailExtraInfoRvModel(OrderInfoEntity entity) {

        if (entity == null) {
            return;
        }
        // Without address info, the three address fields stay null.
        if (entity.addressInfo != null){
            mBuildingName = entity.addressInfo.buildingName;
            mHouseNumber = entity.addressInfo.houseNumber;
            mAddressAll = entity.addressInfo.poi.addressAll;
        }
        // 订单编号
        mOrderIdStr = SentenceUtil.getGapFormatStr(entity.orderId, 4);
        // 订单创建时间
        mOrderCreateTime = entity.createTimeDisplay;
        // When the entity has no display time, createTime is treated as seconds, multiplied by
        // 1000 to get milliseconds and formatted locally. The raw time and the time zone id are
        // then logged.
        if (TextUtils.isEmpty(mOrderCreateTime)) {
            mOrderCreateTime = LocalizationUtils.DateUtils.getCustomDate(entity.createTime * 1000L,
                    Localization.DATE_TEMPLATE_7);
            RecordTracker.Builder.create()
                    .setTag("OrderDetail")
                    .setMessage("setCreateTime")
                    .setLogCategory("c-data|")
                    .setLogModule("m-odr|")
                    .setOtherParam("createTime",entity.createTime)
                    .setOtherParam("timeZoneId",Localization.getTimeZoneID())
                    .build()
                    .info();
        }
        // 订单备注
        mExtraInfo = entity.remark;
        // 新的电子发票数据展示
        int mOrderReceiptStatus = 0;
        if (entity.receiptInfo != null) {
            mOrderReceiptStatus = entity.receiptInfo.receiptStatus;
        }
        // The third argument is 1 only when the order status is 600 and the receipt status is 2,
        // otherwise 0. For example, status 600 with receipt status 1 passes 0.
        receiptViewModel = OrderReceiptFrameLayout.OrderReceiptViewModel.newInstance(mOrderReceiptStatus,
                entity.orderId, entity.status == 600 && mOrderReceiptStatus == 2 ? 1 : 0);

        // 配送信息
        mDeliveryMethod = entity.deliveryMethod;
    }

    /**
     * Prints only the id, creation time and remark, leaving out the address, receipt and delivery
     * data.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{mOrderId:")
                .append(mOrderIdStr)
                .append(",")
                .append("mOrderCreateTime:")
                .append(mOrderCreateTime)
                .append(",")
                .append("mExtraInfo:" )
                .append(mExtraInfo)
                .append("}");
        return builder.toString();
    }
}
