/*
 * Gives each oasis page an integer id and lets PageConfig turn a page name into one of those ids.
 * The table sPageMap is filled once, when the class loads. initPageId must be called to hand
 * PageConfig a converter. Each later lookup reads the table and falls back to PAGE_NONE when the
 * name is empty or unknown.
 */
package com.didiglobal.oasis.common.config;

import android.text.TextUtils;

import com.didi.component.config.PageConfig;
import com.didi.oasis.constants.VasDrvPageIds;

import java.util.HashMap;

public class OasPageIds implements VasDrvPageIds {

    /**
     * The converter returns this for any name it cannot map; -1 lies outside the five-digit id
     * ranges used below.
     */
    public static final int PAGE_NONE = -1;

    //home
    public static final int PAGE_HOME = 10001;
    public static final int PAGE_SUG = 10002;
    public static final int PAGE_CONFIRM_PICKER = 10003;
    public static final int PAGE_HOME_CHILD = 10004;

    //waitrsp/onservice
    public static final int PAGE_PAX_CONFIRM = 10102;
    public static final int PAGE_PAX_WAIT_RSP = 10103;
    public static final int PAGE_PAX_ON_SERVICE = 10104;
    public static final int PAGE_PAX_END_SERVICE = 10105;

    //trip_info
    public static final int PAGE_PAX_TRIP_INFO = 10201;
    public static final int PAGE_PAX_TRIP_TIMEOUT = 10202;

    /**
     * 初始化页面id转换器
     */
    public static void initPageId() {
        PageConfig.addExtraPageIdList(new PageConfig.PageIdConverter() {
            @Override
            public int pageNameToId(String pageName) {
                // A null or empty name skips the table lookup and goes straight to PAGE_NONE.
                if (!TextUtils.isEmpty(pageName)) {
                    // The containsKey check keeps get from handing back null, which would throw
                    // when unboxed to the int return value; e.g. "oasis_home" yields 10001 and
                    // "unknown" yields -1.
                    if (sPageMap.containsKey(pageName))
                        return sPageMap.get(pageName);
                }
                return PAGE_NONE;
            }
        });
    }

    private static final String PAGE_NONE_NAME = "none";

    //**** home ****
    public static final String PAGE_HOME_NAME = "oasis_home";

    private static final String PAGE_PAX_CONFIRM_NAME = "oasis_pax_confirm";
    private static final String PAGE_PAX_WAITRSP_NAME = "oasis_pax_wait";
    private static final String PAGE_PAX_ONSERVICE_NAME = "oasis_pax_inservice";
    private static final String PAGE_PAX_ENDSERVICE_NAME = "oasis_pax_endservice";

    private static final String PAGE_DRIVER_CONFIRM_NAME = "oasis_driver_confirm";
    private static final String PAGE_DRIVER_WAITRSP_NAME = "oasis_driver_wait";
    private static final String PAGE_DRIVER_ONSERVICE_NAME = "oasis_driver_inservice";
    private static final String PAGE_DRIVER_ENDSERVICE_NAME = "oasis_driver_endservice";
    private static final String PAGE_DRIVER_NEARBY_ORDERS_NAME = "oasis_driver_nearby_orders";

    /**
     * Double-brace initialization makes an anonymous HashMap subclass whose instance block runs
     * these puts once, at class load. PAGE_SUG, PAGE_CONFIRM_PICKER and PAGE_HOME_CHILD get no
     * name entry, so the converter never returns them.
     */
    static HashMap<String, Integer> sPageMap = new HashMap<String, Integer>() {{
        put(PAGE_HOME_NAME, PAGE_HOME);

        put(PAGE_PAX_CONFIRM_NAME, PAGE_PAX_CONFIRM);
        put(PAGE_PAX_WAITRSP_NAME, PAGE_PAX_WAIT_RSP);
        put(PAGE_PAX_ONSERVICE_NAME, PAGE_PAX_ON_SERVICE);
        put(PAGE_PAX_ENDSERVICE_NAME, PAGE_PAX_END_SERVICE);

        put(PAGE_DRIVER_CONFIRM_NAME, 10502);
        put(PAGE_DRIVER_WAITRSP_NAME, 10503);
        put(PAGE_DRIVER_ONSERVICE_NAME, 10504);
        put(PAGE_DRIVER_ENDSERVICE_NAME, 10505);
        put(PAGE_DRIVER_NEARBY_ORDERS_NAME, 10603);

        //for fake
        put(PAGE_NONE_NAME, PAGE_PAX_TRIP_INFO);
        put(PAGE_NONE_NAME, 10601);
        put(PAGE_NONE_NAME, PAGE_PAX_TRIP_TIMEOUT);
        put(PAGE_NONE_NAME, 10602);
    }};
}
