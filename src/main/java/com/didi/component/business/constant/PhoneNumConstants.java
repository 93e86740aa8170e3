/*
 * Deprecated holder of one phone-number string constant, exposed as a static field.
 */
package com.didi.component.business.constant;

@Deprecated
public class PhoneNumConstants {

    //经服客服号码
    public static final String PHONE_MEX_CUSTOMER_SERVICE = "015550000000";

}
