package com.didi.global.vamos.pax.common.component;

/** VAS 对外组件Id */
public class VasPaxComponentType {

    /** 下单页面 */
    public static final String VAS_PAX_FORM = "vas_pax_form";

    /** 估价页 */
    public static final String VAS_PAX_ESTIMATE = "vas_pax_estimate";

}
