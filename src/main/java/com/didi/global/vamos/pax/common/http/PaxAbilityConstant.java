package com.didi.global.vamos.pax.common.http;

/**
 * pax 提供的能力
 *
 */

public class PaxAbilityConstant {

    /** 首页数据 */
    public static final String ABILITY_HOME_INDEX = "oasis/pIndex";
}
