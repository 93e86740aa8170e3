/*
 * Collects the string event IDs, parameter keys and status values used when reporting tracking
 * events, grouped by feature in the sections below.
 */
package com.didi.sdk.numsecurity.track;

/**
 * 埋点事件ID统一管理类
 */

public class TrackConstant {

    /**
     * 号码保护
     */
    public final static String NUMPT_DIRECT_CK = "numpt_direct_ck";
    public final static String NUMPT_CANCEL_CK = "numpt_cancel_ck";
    public final static String NUMPT_ANONYMOUS_CK = "numpt_anonymous_ck";
    public final static String NUMPT_PPTAB_SW = "numpt_pptab_sw";

    /**
     * 虚拟号通
     */
    public final static String TONE_MODIFY_DIALOG_SHOW = "num_protection_modify_ck";  //弹修改对话框点击率
    /**
     * This ID and the one above contain neither _d_ nor _p_, so
     * TrackManager.switchEventIdByClientSource sends them unchanged for both driver and passenger
     * clients.
     */
    public final static String TONE_P_X_NEW_MCALL_MFIRST_SW = "num_protection_mfirst_sw";  //显示号码弹窗


    /**
     * TrackManager.switchEventIdByClientSource rewrites IDs that contain _d_ when the client is a
     * passenger. For example, tone_d_x_mmodify_mcall_ck is reported as tone_p_x_mmodify_mcall_ck,
     * which is the value of TONE_P_X_MMODIFY_MCALL_CK. Paired driver and passenger constants
     * therefore end up as the same reported ID on any one client.
     */
    public final static String TONE_D_X_MMODIFY_MCALL_CK = "tone_d_x_mmodify_mcall_ck";
    public final static String TONE_D_X_MMODIFY_REBIND_CK = "tone_d_x_mmodify_rebind_ck";
    public final static String TONE_D_X_MMODIFY_MEDIT_CK = "tone_d_x_mmodify_medit_ck";
    public final static String TONE_D_X_WFPU_MCALL_CK = "tone_d_x_wfpu_mcall_ck";
    public final static String TONG_D_X_SUCCESS_TOAST = "success_toast_sw";
    public final static String TONG_D_X_LIMIT_TOAST = "driver_exceeding_limit_err_toast_sw";

    public final static String TONE_P_X_MMODIFY_MCALL_CK = "tone_p_x_mmodify_mcall_ck";
    public final static String TONE_P_X_MMODIFY_MEDIT_CK = "tone_p_x_mmodify_medit_ck";
    public final static String TONE_P_X_CALL_CK = "tone_p_x_call_ck";
    public final static String TONE_P_X_WFPU_MCALL_CK = "tone_p_x_wfpu_mcall_ck";
    public final static String TONE_P_X_MCALL_MFIRST_SW = "tone_p_x_mcall_mfirst_sw";
    public final static String TONE_P_X_SDK_REQUEST_CK = "tone_p_x_sdk_request_ck";   // sdk 申请虚拟号


    public final static String TONE_P_X_ACTION_CONTACTS_WRITE = "tone_p_x_action_contacts_write";
    public final static String TONE_P_X_ACTION_CONTACTSNAME_CK = "tone_p_x_action_contactsname_ck";
    public final static String TONE_P_X_ACTION_CONTACTSCELL_CK = "tone_p_x_action_contactscell_ck";
    public final static String TONG_P_X_MBIND_ERROR = "tong_p_x_mbind_error";


    /**
     * 通用常量
     */
    public final static String STATUS_FOR_NET = "status";
    public final static String TIME = "time";
    public final static String SUCCESS = "success";
    public final static String FAIL = "failed";

    /**
     * 状态枚举值
     */
    public final static String ZERO = "0";
    public final static String ONE = "1";
    public final static String TWO = "2";
    public final static String THREE = "3";

}
