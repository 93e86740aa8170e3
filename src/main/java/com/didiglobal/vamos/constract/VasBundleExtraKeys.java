/*
 * Shared string keys for the module: Bundle extra names for passing values between components,
 * request parameter names, scene markers for where a flow started, and keys named for event
 * tracking. In the shown code, ROLE is the key under which the destination picker puts its int
 * role when it forwards.
 */
package com.didiglobal.vamos.constract;

public interface VasBundleExtraKeys {
    String ROLE = "bundle_extra_role";

    String SOURCE = "bundle_extra_source";

    String TRIP_ID = "bundle_extra_trip_id";

    String ORDER_ID = "bundle_extra_order_id";

    String DRIVER_ID = "bundle_extra_driver_id";

    String ORDER_SOURCE = "bundle_extra_order_source";

    String PARAM_TYPE = "type";

    /**
     * Driver-side variants of the type, level and order id parameters use other wire names: tags,
     * score and order_id.
     */
    String PARAM_TYPE_DRIVER = "tags";

    String PARAM_LEVEL = "level";

    String PARAM_LEVEL_DRIVER = "score";

    String PARAM_CONTENT = "content";

    String PARAM_ORDER_ID = "oid";

    String PARAM_ORDER_ID_DRIVER = "order_id";

    String PARAM_PRODUCT_ID = "product_id";

    String FROM_ON_SERVICE = "from_on_service";

    String FROM_ADD_ROUTE_SCENE = "from_add_route";

    String FROM_CANCEL_SCENE = "from_cancel";

    String OMEGA_PARAM_MATCH = "match";

    String OMEGA_PARAM_ETA = "eta";

    String OMEGA_PARAM_EDA = "eda";

    String OMEGA_PARAM_ORDER_ID = "order_id";

    String OMEGA_PARAM_PASSENGER_ID = "passenger_id";

    String OMEGA_PARAM_DRIVER_ID = "driver_id";

    String OMEGA_PARAM_TRIP_ID = "trip_id";

    String OMEGA_PARAM_RANK = "rank";

    String OMEGA_PARAM_REC_ID = "rec_id";

    String OMEGA_PARAM_FROM_SOURCE = "from_source";
}
