/*
 * Wraps a parsed order detail response as an IPsngerOrderDetail and IEvaluate, copying id, status,
 * sub-status, product id, create time and both endpoints out of orderInfo at construction.
 * setOrderStatus later replaces orderState but never touches the status and substatus snapshot
 * fields, so isDirty compares the newest status against that snapshot and against the previous
 * md5. Evaluation data is read and written directly on the wrapped detail model.
 */
package com.didiglobal.oasis.travel.core.model;

import android.text.TextUtils;

import com.didi.sdk.address.address.entity.Address;
import com.didiglobal.oasis.travel.core.model.response.PsngerOrderDetailModel;
import com.didiglobal.oasis.travel.psnger.core.model.response.IPsngerOrderDetail;
import com.didiglobal.oasis.travel.psnger.core.model.response.IPsngerOrderStatus;
import com.didiglobal.oasis.travel.psnger.core.model.response.PsngerOrderStatusModel;
import com.didiglobal.vamos.constract.model.EvaluateModel;
import com.didiglobal.vamos.constract.model.IEvaluate;

public class PsngerOrder implements IPsngerOrderDetail, IEvaluate {

    public String oid;
    public PsngerOrderDetailModel orderDetailModel;
    public int status;
    /**
     * These defaults survive when the constructor returns early.
     */
    public int substatus = 0;
    public int productid = 1;
    public String createTime;
    public PsngerOrderStatusModel orderState;
    public Address startAddress;
    public Address endAddress;
    /**
     * Recomputed on every setOrderStatus call, so it reflects only the most recent update.
     */
    private boolean statusMD5Changed;

    public PsngerOrder(PsngerOrderDetailModel orderStruct) {
        // With a null detail or orderInfo, orderDetailModel, orderState and both addresses stay
        // null and productid stays 1.
        if (orderStruct == null || orderStruct.orderInfo == null) {
            return;
        }
        orderDetailModel = orderStruct;
        oid = orderDetailModel.orderInfo.orderId;
        status = orderStruct.orderInfo.status;
        substatus = orderStruct.orderInfo.subStatus;
        productid = orderStruct.orderInfo.productId;
        createTime = orderStruct.orderInfo.createTime;

        // Seeds orderState with the snapshot values so isDirty has a baseline before any update
        // arrives.
        orderState = new PsngerOrderStatusModel();
        orderState.status = status;
        orderState.subStatus = substatus;

        startAddress = new Address();
        startAddress.setLatitude(orderStruct.orderInfo.startLat);
        startAddress.setLongitude(orderStruct.orderInfo.startLng);
        startAddress.setDisplayName(orderStruct.orderInfo.startName);
        // One start name fills display name, address and name alike; the destination follows the
        // same pattern.
        startAddress.setAddress(orderStruct.orderInfo.startName);
        startAddress.setName(orderStruct.orderInfo.startName);

        endAddress = new Address();
        endAddress.setLatitude(orderStruct.orderInfo.destLat);
        endAddress.setLongitude(orderStruct.orderInfo.destLng);
        endAddress.setDisplayName(orderStruct.orderInfo.destName);
        endAddress.setAddress(orderStruct.orderInfo.destName);
        endAddress.setName(orderStruct.orderInfo.destName);
    }

    @Override
    public long getCreateTime() {
        return 0L;
    }

    @Override
    public String getOid() {
        return oid;
    }

    @Override
    public int getProductId() {
        return productid;
    }

    @Override
    public Address getStartAddress() {
        return startAddress;
    }

    @Override
    public IPsngerOrderStatus getOrderStatus() {
        return orderState;
    }

    @Override
    public void setOrderStatus(IPsngerOrderStatus orderStatus) {
        // Callers must pass a PsngerOrderStatusModel or null; any other implementation throws
        // ClassCastException here.
        PsngerOrderStatusModel tmpStatus = (PsngerOrderStatusModel) orderStatus;
        // A change is detected only when both old and new md5 are non-empty; otherwise the flag is
        // cleared, so an update without md5 hides a change flagged by the previous call.
        if (orderState != null && tmpStatus != null &&
                !TextUtils.isEmpty(orderState.md5) &&
                !TextUtils.isEmpty(tmpStatus.md5)) {
            statusMD5Changed = !orderState.md5.equals(tmpStatus.md5);
        } else {
            statusMD5Changed = false;
        }

        orderState = tmpStatus;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public int getSubStatus() {
        return substatus;
    }

    @Override
    public boolean isDirty() {
        if (statusMD5Changed) {
            return true;
        }
        boolean dirty = false;
        // A reported status of 0 or less is ignored. Example: snapshot status 4, sub-status 7; an
        // update with status 0, sub-status 7 is clean, status 5, sub-status 7 is dirty.
        boolean topDirty = (orderState != null && orderState.subStatus() != substatus);
        boolean statusDirty = (orderState != null && orderState.status() > 0 && orderState.status() != status);
        if (!topDirty && !statusDirty) {
            dirty = false;
        } else {
            dirty = true;
        }
        return dirty;
    }

    @Override
    public void setEvaluate(EvaluateModel model) {
        // Writes through to the wrapped model, which must have been set by the constructor.
        orderDetailModel.comment = model;
    }

    @Override
    public EvaluateModel getEvaluateModel() {
        return orderDetailModel.comment;
    }

    @Override
    public String getErrmsg() {
        if (orderDetailModel != null) {
            return orderDetailModel.errmsg;
        }
        return null;
    }
}
