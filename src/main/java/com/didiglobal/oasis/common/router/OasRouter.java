/*
 * Shared route constants: host names, accepted URL schemes, a web page path and query parameter
 * keys for building or reading router URLs.
 */
package com.didiglobal.oasis.common.router;

public interface OasRouter {
    // 域名
    String HOST_RIDE = "ride";
    String HOST_PUBLIC = "one";

    // 协议头部
    String SCHEME = "GuaranaOneTravel|GlobalOneTravel|globalOneTravel|taxis99OneTravel";
    // deeplink
    String SCHEME_DEEPLINK = "globalOneTravel|taxis99OneTravel";
    /**
     * OasRouterUtil.navigation uses one of these two as the scheme, taking the second when
     * OasUtils.isBrazilPackage returns true.
     */
    String SCHEME_GLOBAL = "globalOneTravel";
    String SCHEME_BRAZIL = "taxis99OneTravel";

    String PAGE_WEBPAGE = "/webpage";

    String PARAM_TITLE = "title";
    String PARAM_ICON = "icon";
    String PARAM_MESSAGE = "message";
    String PARAM_REQUEST_CODE = "requestCode";
    String PARAM_ORDER_ID = "orderId";
    String PARAM_FROM = "from";
}
