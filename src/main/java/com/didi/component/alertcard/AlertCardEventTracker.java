/*
 * Holds the seven analytics event id strings the alert card reports. Four belong to the pickrefuse
 * popup (show, two clicks and disappear) and three to the end-service complaint view (show, yes
 * and no). They are plain constants, and nothing here sends them.
 */
package com.didi.component.alertcard;

import com.didi.reactive.tracker.EventTracker;

public class AlertCardEventTracker extends EventTracker {

    public static final String EVENT_GP_PICKREFUSE_POPUP_SW = "gp_pickrefuse_popup_sw";

    /* < 司机拒绝应答者 > */
    public static final String EVENT_GP_PICKREFUSECT_POPUP_CK = "gp_pickrefusect_popup_ck";
    public static final String EVENT_GP_PICKREFUSECL_POPUP_CK = "gp_pickrefusecl_popup_ck";
    public static final String EVENT_GP_PICKREFUSE_POPUP_DISAPPER = "gp_pickrefuse_popup_disapper";


    public static final String EVENT_GP_ENDS_VIEW_SERVICE_CONTROL_COMPLAINT_SW = "gp_ends_view_service_control_complaint_sw";
    /**页面点击【是】**/
    public static final String EVENT_GP_ENDS_VIEW_SERVICE_CONTROL_COMPLAINT_YES_CK = "gp_ends_view_service_control_complaint_yes_ck";
    /**页面点击【否】**/
    public static final String EVENT_GP_ENDS_VIEW_SERVICE_CONTROL_COMPLAINT_NO_CK = "gp_ends_view_service_control_complaint_no_ck";

}
