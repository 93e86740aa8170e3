/*
 * Assembles the ObjectBox schema for the single PsnRCmdEntity entity and hands it to a
 * BoxStoreBuilder, which callers finish and build into a store. getModel encodes the entity, its
 * fifteen properties and their ids and flags into a byte array, and builder pairs that model with
 * PsnRCmdEntity_.__INSTANCE so the store can map rows to objects through the entity info and its
 * cursor factory. Every id and uid here must stay consistent with those declared in
 * PsnRCmdEntity_.
 */
package com.didi.sdk.map.mappoiselect.psnrecmd;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(PsnRCmdEntity_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Each id is a pair of a local number and a long uid; the entity counter is 1, and the
        // index and relation counters stay at zero because this model declares no index or
        // relation.
        modelBuilder.lastEntityId(1, 201723743068028821L);
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);

        // PsnRCmdEntity
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("PsnRCmdEntity");
        // lastPropertyId must name the highest property number in use, which is 15 (poiId), not
        // the property listed last.
        entityBuilder.id(1, 201723743068028821L).lastPropertyId(15, 1891230370003929151L);
        // Lets the store create instances through the no-argument constructor before filling their
        // fields.
        entityBuilder.flags(io.objectbox.model.EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        // id is the primary key; numeric properties carry NOT_NULL, while the String properties
        // carry no flags and may be null.
        entityBuilder.property("id", io.objectbox.model.PropertyType.Long)
            .id(1, 2609370620710279897L).flags(
                io.objectbox.model.PropertyFlags.ID | io.objectbox.model.PropertyFlags.NOT_NULL);
        entityBuilder.property("userId", io.objectbox.model.PropertyType.String).id(2, 6846387991468521341L);
        entityBuilder.property("orderId", io.objectbox.model.PropertyType.String)
                .id(3, 8760022406084491843L);
        entityBuilder.property("locLat", io.objectbox.model.PropertyType.Double).id(4, 1716955618168301526L)
            .flags(io.objectbox.model.PropertyFlags.NOT_NULL);
        entityBuilder.property("locLng", io.objectbox.model.PropertyType.Double).id(5, 5117721064316453682L)
            .flags(io.objectbox.model.PropertyFlags.NOT_NULL);
        entityBuilder.property("startLat", io.objectbox.model.PropertyType.Double).id(6, 2395427504723482834L)
            .flags(io.objectbox.model.PropertyFlags.NOT_NULL);
        entityBuilder.property("startLng", io.objectbox.model.PropertyType.Double).id(7, 5283279780391806399L)
            .flags(io.objectbox.model.PropertyFlags.NOT_NULL);
        entityBuilder.property("billingLat", io.objectbox.model.PropertyType.Double).id(8, 7580049045311825656L)
            .flags(io.objectbox.model.PropertyFlags.NOT_NULL);
        entityBuilder.property("billingLng", io.objectbox.model.PropertyType.Double).id(9, 2911114699276921426L)
            .flags(io.objectbox.model.PropertyFlags.NOT_NULL);
        entityBuilder.property("showNum", io.objectbox.model.PropertyType.Int).id(10, 7360820660920175187L)
            .flags(io.objectbox.model.PropertyFlags.NOT_NULL);
        entityBuilder.property("useNum", io.objectbox.model.PropertyType.Int).id(11, 4152275838669877489L)
            .flags(io.objectbox.model.PropertyFlags.NOT_NULL);
        entityBuilder.property("orderStatus", io.objectbox.model.PropertyType.String).id(12, 5124403550508727365L);
        entityBuilder.property("accuracy", io.objectbox.model.PropertyType.Double).id(13, 3585923373136413428L)
            .flags(io.objectbox.model.PropertyFlags.NOT_NULL);
        // Property numbers do not follow listing order here: poiId is 15 and isFilter is 14, and
        // each must keep its number and uid to match PsnRCmdEntity_.
        entityBuilder.property("poiId", io.objectbox.model.PropertyType.String).id(15, 1891230370003929151L);
        entityBuilder.property("isFilter", io.objectbox.model.PropertyType.Int).id(14, 8239745685401113374L)
            .flags(io.objectbox.model.PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();

        // build serializes everything above into the byte array that BoxStoreBuilder takes.
        return modelBuilder.build();
    }
}
