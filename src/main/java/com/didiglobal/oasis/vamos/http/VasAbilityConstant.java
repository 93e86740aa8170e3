/*
 * Holds the BFF ability path that is used to fetch the home static config.
 */
package com.didiglobal.oasis.vamos.http;

public class VasAbilityConstant {

    public static final String ABILITY_HOME_STATIC_CONFIG = "oasis/get-common-config";

}
