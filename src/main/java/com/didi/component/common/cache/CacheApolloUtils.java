package com.didi.component.common.cache;

import com.didichuxing.apollo.sdk.Apollo;

/**
 * Toggles of the cached-order optimisations.
 */
public final class CacheApolloUtils {

    private CacheApolloUtils() {
    }

    /** The wait-for-response page fades its panel in and out instead of sliding only. */
    public static boolean openWaitRspOptimization() {
        return Apollo.getToggle("global_wait_rsp_optimization").allow();
    }

    public static boolean isRouteEditorEnable() {
        return Apollo.getToggle("global_route_editor_enable").allow();
    }

    /** Home puts the card-payment (CPF) reminder first, before the location guide and the places. */
    public static boolean isCPFBlockingTypeV2OpenOnHome() {
        return Apollo.getToggle("global_cpf_blocking_v2_home").allow();
    }
}
