/*
 * Fixed web page addresses for the help, welcome and personal pages opened from the passenger and
 * driver sides.
 */
package com.didiglobal.oasis.business.constant;

public class VasUrlConstants {
    public static final String SERVICE_HELP = "https://help.vendor.example/processing-passenger-new.html";//服务可享权益
    public static final String OTHER_PAGE_HELP = "https://help.vendor.example/passenger-index-new.html";//other help page
    public static final String WELCOME_PAGE = "https://page.vendor.example/passenger-page/vamos-welcome/index.html";//welcome page
    public static final String PERSON_URL = "https://page.vendor.example/driver-page/vamos-personal/index.html";//跳转乘客个人页
    /**
     * Differs from PERSON_URL only in the page path, naming the personal page reached from the
     * visited list.
     */
    public static final String PERSON_VISITED_URL = "https://page.vendor.example/driver-page/vamos-visited-personal/index.html";//我访问的乘客个人页
}
