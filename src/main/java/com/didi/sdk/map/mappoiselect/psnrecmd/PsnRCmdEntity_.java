/*
 * Describes PsnRCmdEntity to ObjectBox: names, entity id, Java class, the Property objects used
 * for queries and by the cursor, the id property and getter, and the cursor factory. MyObjectBox
 * registers __INSTANCE with the store builder, and PsnRCmdEntityCursor reads property ids and the
 * id getter from here. Static initialisation order matters, because the Property fields pass
 * __INSTANCE and so must come after it.
 */
package com.didi.sdk.map.mappoiselect.psnrecmd;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class PsnRCmdEntity_ implements EntityInfo<PsnRCmdEntity> {

    public static final String __DB_NAME = "PsnRCmdEntity";

    public final static String __ENTITY_NAME = "PsnRCmdEntity";
    /**
     * Must equal the entity number 1 given to lastEntityId and id in MyObjectBox.
     */
    public final static int __ENTITY_ID = 1;
    public final static Class<PsnRCmdEntity> __ENTITY_CLASS = PsnRCmdEntity.class;

    /**
     * The store calls this factory with a transaction to obtain a PsnRCmdEntityCursor.
     */
    public final static CursorFactory<PsnRCmdEntity> __CURSOR_FACTORY = new PsnRCmdEntityCursor.Factory();

    @Internal
    final static PsnRCmdEntityIdGetter __ID_GETTER = new PsnRCmdEntityIdGetter();

    public static final PsnRCmdEntity_ __INSTANCE = new PsnRCmdEntity_();


    /**
     * The second argument is the position in __ALL_PROPERTIES and the third the schema number from
     * MyObjectBox; id also passes true to mark it as the primary key, plus its database name.
     */
    public final static Property<PsnRCmdEntity> id = new Property<PsnRCmdEntity>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static Property<PsnRCmdEntity> userId = new Property<PsnRCmdEntity>(__INSTANCE, 1, 2, String.class, "userId");
    public final static Property<PsnRCmdEntity> orderId = new Property<PsnRCmdEntity>(__INSTANCE, 2, 3, String.class, "orderId");
    public final static Property<PsnRCmdEntity> locLat = new Property<PsnRCmdEntity>(__INSTANCE, 3, 4, double.class, "locLat");
    public final static Property<PsnRCmdEntity> locLng = new Property<PsnRCmdEntity>(__INSTANCE, 4, 5, double.class, "locLng");
    public final static Property<PsnRCmdEntity> startLat = new Property<PsnRCmdEntity>(__INSTANCE, 5, 6, double.class, "startLat");
    public final static Property<PsnRCmdEntity> startLng = new Property<PsnRCmdEntity>(__INSTANCE, 6, 7, double.class, "startLng");
    public final static Property<PsnRCmdEntity> billingLat = new Property<PsnRCmdEntity>(__INSTANCE, 7, 8, double.class, "billingLat");
    public final static Property<PsnRCmdEntity> billingLng = new Property<PsnRCmdEntity>(__INSTANCE, 8, 9, double.class, "billingLng");
    public final static Property<PsnRCmdEntity> showNum = new Property<PsnRCmdEntity>(__INSTANCE, 9, 10, int.class, "showNum");
    public final static Property<PsnRCmdEntity> useNum = new Property<PsnRCmdEntity>(__INSTANCE, 10, 11, int.class, "useNum");
    public final static Property<PsnRCmdEntity> orderStatus = new Property<PsnRCmdEntity>(__INSTANCE, 11, 12, String.class, "orderStatus");
    public final static Property<PsnRCmdEntity> accuracy = new Property<PsnRCmdEntity>(__INSTANCE, 12, 13, double.class, "accuracy");
    /**
     * Position and schema number diverge here: poiId sits at position 13 with number 15, and
     * isFilter at 14 with number 14.
     */
    public final static Property<PsnRCmdEntity> poiId = new Property<PsnRCmdEntity>(__INSTANCE, 13, 15, String.class, "poiId");
    public final static Property<PsnRCmdEntity> isFilter = new Property<PsnRCmdEntity>(__INSTANCE, 14, 14, int.class, "isFilter");


    @SuppressWarnings("unchecked")
    public final static Property<PsnRCmdEntity>[] __ALL_PROPERTIES = new Property[] {
        id,
        userId,
        orderId,
        locLat,
        locLng,
        startLat,
        startLng,
        billingLat,
        billingLng,
        showNum,
        useNum,
        orderStatus,
        accuracy,
        poiId,
        isFilter
    };

    public final static Property<PsnRCmdEntity> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<PsnRCmdEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<PsnRCmdEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<PsnRCmdEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<PsnRCmdEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<PsnRCmdEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }
    @Internal
    static final class PsnRCmdEntityIdGetter implements IdGetter<PsnRCmdEntity> {
        @Override
        public long getId(PsnRCmdEntity object) {
            return object.id;
        }
    }

}
