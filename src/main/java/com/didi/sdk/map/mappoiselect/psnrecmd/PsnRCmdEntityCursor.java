/*
 * Writes a PsnRCmdEntity into ObjectBox as one row, spread across several native collect calls,
 * and reports the entity's id to the store. The static __ID_ fields cache property ids from
 * PsnRCmdEntity_ so put does not look them up on every call. Factory lets the store create this
 * cursor for a given transaction.
 */
package com.didi.sdk.map.mappoiselect.psnrecmd;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class PsnRCmdEntityCursor extends Cursor<PsnRCmdEntity> {

    private final static PsnRCmdEntity_.PsnRCmdEntityIdGetter ID_GETTER = PsnRCmdEntity_.__ID_GETTER;

    private final static int __ID_userId = PsnRCmdEntity_.userId.id;
    private final static int __ID_orderId = PsnRCmdEntity_.orderId.id;
    private final static int __ID_locLat = PsnRCmdEntity_.locLat.id;
    private final static int __ID_locLng = PsnRCmdEntity_.locLng.id;
    private final static int __ID_startLat = PsnRCmdEntity_.startLat.id;
    private final static int __ID_startLng = PsnRCmdEntity_.startLng.id;
    private final static int __ID_billingLat = PsnRCmdEntity_.billingLat.id;
    private final static int __ID_billingLng = PsnRCmdEntity_.billingLng.id;
    private final static int __ID_showNum = PsnRCmdEntity_.showNum.id;
    private final static int __ID_useNum = PsnRCmdEntity_.useNum.id;
    private final static int __ID_orderStatus = PsnRCmdEntity_.orderStatus.id;
    private final static int __ID_accuracy = PsnRCmdEntity_.accuracy.id;
    private final static int __ID_poiId = PsnRCmdEntity_.poiId.id;
    private final static int __ID_isFilter = PsnRCmdEntity_.isFilter.id;


    public PsnRCmdEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PsnRCmdEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(PsnRCmdEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(PsnRCmdEntity entity) {
        String userId = entity.getUserId();
        // A null String is sent with property id 0, so that slot is skipped instead of storing a
        // value; the same applies to the other three strings.
        int __id1 = userId != null ? __ID_userId : 0;
        String orderId = entity.getOrderId();
        int __id2 = orderId != null ? __ID_orderId : 0;
        String orderStatus = entity.getOrderStatus();
        int __id12 = orderStatus != null ? __ID_orderStatus : 0;
        String poiId = entity.getPoiId();
        int __id13 = poiId != null ? __ID_poiId : 0;

        // PUT_FLAG_FIRST opens a pending row and fills its four string slots; the following calls
        // add the numeric properties to that same row.
        collect400000(cursor, 0, Cursor.PUT_FLAG_FIRST,
                __id1, userId, __id2, orderId, __id12, orderStatus, __id13, poiId);


        // Each call carries up to three doubles in its last slots, so the six coordinate
        // properties take two calls, and accuracy goes into the final call; unused slots get id 0.
        collect002033(cursor, 0, 0,
                __ID_showNum, entity.getShowNum(), __ID_useNum, entity.getUseNum(), 0, 0, 0, 0,
                0, 0, __ID_locLat, entity.getLocLat(), __ID_locLng, entity.getLocLng(), __ID_startLat, entity.getStartLat());
        collect002033(cursor, 0, 0,
                __ID_isFilter, entity.getIsFilter(), 0, 0, 0, 0, 0, 0,
                0, 0, __ID_startLng, entity.getStartLng(), __ID_billingLat, entity.getBillingLat(), __ID_billingLng, entity.getBillingLng());

        // PUT_FLAG_COMPLETE finishes the row under entity.getId(); when that id is 0 the store
        // assigns a new one, which is copied into the entity and returned.
        long __assignedId = collect313311(cursor, entity.getId(), Cursor.PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, __ID_accuracy, entity.getAccuracy());
        entity.setId(__assignedId);
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<PsnRCmdEntity> {
        @Override
        public Cursor<PsnRCmdEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new PsnRCmdEntityCursor(tx, cursor, boxStore);
        }
    }

}
