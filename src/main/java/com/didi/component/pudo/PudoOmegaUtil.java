/*
 * Sends PUDO analytics events through GlobalOmegaUtils.trackEvent. Each public method builds a
 * fresh HashMap and lets commonParam fill in the user id and the trip's country and city. It then
 * adds its own event keys and fires the event with one of the fixed event ids. The class keeps no
 * state, and every value is read again at each call.
 */
package com.didi.component.pudo;

import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.business.util.NationComponentDataUtil;
import com.didi.component.common.util.AddressUtil;
import com.didi.sdk.nation.NationComponentData;
import com.didi.sdk.nation.NationTypeUtil;

import java.util.HashMap;
import java.util.Map;

public class PudoOmegaUtil {

    /**
     * Event ids passed as the first argument of trackEvent; each public method uses exactly one of
     * them.
     */
    private static final String ID_PUDO_SEND_BUTTON_CLICK = "pas_p_sendOrder_ck";
    private static final String ID_PUDO_CONFIRM_BANNER_SHOW = "pas_p_pudoPtETATopPanel_sw";
    private static final String ID_PUDO_TERMINAL_SELECT_SHOW = "pas_p_pudoSubdivisionPanel_sw";
    private static final String ID_PUDO_POINT_SELECT_SHOW = "pas_p_pudoPtPanel_sw";
    private static final String ID_PUDO_WAIT_RSP_BANNER_SHOW = "pasl_p_pudoPtNavTopPanel_sw";
    private static final String ID_PUDO_TERMINAL_CHANGE_SHOW = "ibt_gp_map_pudo_zone_change_ck";
    private static final String ID_PUDO_TERMINAL_SELECT_CLICK = "pas_p_pudoSubdivisionChange_ck";

    /**
     * Parameter keys. KEY_PID is written by commonParam and written again by some event methods.
     */
    private static final String KEY_ZONE_ID = "pudoZoneID";
    private static final String KEY_TERMINAL_ID = "pudoSubdivisionID";
    private static final String KEY_AFTER_TERMINAL_ID = "pudoAfterSubdivisionID";
    private static final String KEY_ORDER_ID = "orderID";
    private static final String KEY_POINT_ID = "pudoPtID";
    private static final String KEY_PID = "pid";
    private static final String KEY_COUNTRY_CODE = "country_code";
    private static final String KEY_CITY_CODE = "city_code";
    private static final String KEY_TYPE = "type";
    private static final String KEY_ACCURACY = "accuracy";
    private static final String KEY_ORDER_TYPE = "orderType";

    /**
     * 展示地址选择页面
     */
    public static void sendPointSelectShow(String zoneId, String terminalId, double accuracy, String pointId) {
        // commonParam must come first, because later puts win on any shared key. Here that key is
        // pid, which is set again to the same getUid value.
        Map<String, Object> params = new HashMap<>();
        commonParam(params);
        params.put(KEY_ZONE_ID, zoneId);
        params.put(KEY_TERMINAL_ID, terminalId);
        // The double is boxed into the map as a Double.
        params.put(KEY_ACCURACY, accuracy);
        params.put(KEY_POINT_ID, pointId);
        params.put(KEY_PID, getUid());
        GlobalOmegaUtils.trackEvent(ID_PUDO_POINT_SELECT_SHOW, params);
    }

    /**
     * 展示乘客停车最后一公里页面
     */
    public static void sendTerminalSelectShow(String zoneId, String terminalId, double accuracy, int type) {
        // Builds the same fields as the point-select event, except that a type replaces the point
        // id.
        Map<String, Object> params = new HashMap<>();
        commonParam(params);
        params.put(KEY_ZONE_ID, zoneId);
        params.put(KEY_TERMINAL_ID, terminalId);
        params.put(KEY_ACCURACY, accuracy);
        // The type is passed through as given; no value is checked.
        params.put(KEY_TYPE, type);
        params.put(KEY_PID, getUid());
        GlobalOmegaUtils.trackEvent(ID_PUDO_TERMINAL_SELECT_SHOW, params);
    }

    /**
     * 航站楼切换按钮点击
     */
    public static void sendTerminalSelectClick(String zoneId, String terminalId, double accuracy) {
        Map<String, Object> params = new HashMap<>();
        commonParam(params);
        params.put(KEY_ZONE_ID, zoneId);
        params.put(KEY_TERMINAL_ID, terminalId);
        params.put(KEY_PID, getUid());
        params.put(KEY_ACCURACY, accuracy);
        GlobalOmegaUtils.trackEvent(ID_PUDO_TERMINAL_SELECT_CLICK, params);
    }

    /**
     * 展示已选乘客停车城市航站楼和地址的ETA横幅
     */
    public static void sendConfirmBannerShow(String zoneId, String terminalId) {
        // Sends only zone and terminal beyond the common fields; this event carries no point id or
        // accuracy.
        Map<String, Object> params = new HashMap<>();
        commonParam(params);
        params.put(KEY_ZONE_ID, zoneId);
        params.put(KEY_TERMINAL_ID, terminalId);
        GlobalOmegaUtils.trackEvent(ID_PUDO_CONFIRM_BANNER_SHOW, params);
    }

    /**
     * 展示已选乘客停车城市航站楼和地址的横幅通知(PUDO专用)
     */
    public static void sendWaitRspBannerShow(String zoneId, String terminalId, String pointId, String orderId) {
        // The only event here that carries an order id.
        Map<String, Object> params = new HashMap<>();
        commonParam(params);
        params.put(KEY_ZONE_ID, zoneId);
        params.put(KEY_TERMINAL_ID, terminalId);
        params.put(KEY_POINT_ID, pointId);
        params.put(KEY_ORDER_ID, orderId);
        GlobalOmegaUtils.trackEvent(ID_PUDO_WAIT_RSP_BANNER_SHOW, params);
    }

    /**
     * 发单按钮点击
     */
    public static void sendSendButtonClick(String zoneId, String terminalId, String pointId) {
        Map<String, Object> params = new HashMap<>();
        commonParam(params);
        params.put(KEY_ZONE_ID, zoneId);
        params.put(KEY_TERMINAL_ID, terminalId);
        params.put(KEY_POINT_ID, pointId);
        // A fixed order type string marks the send as a pudo order.
        params.put(KEY_ORDER_TYPE, "pudo");
        GlobalOmegaUtils.trackEvent(ID_PUDO_SEND_BUTTON_CLICK, params);
    }

    /**
     * 展示航站楼切换引导提示
     */
    public static void sendTerminalChangeShow(String zoneId, String terminalId, String afterTerminalId, double accuracy) {
        Map<String, Object> params = new HashMap<>();
        commonParam(params);
        params.put(KEY_ZONE_ID, zoneId);
        params.put(KEY_TERMINAL_ID, terminalId);
        // Sends the terminal before and after the change under separate keys.
        params.put(KEY_AFTER_TERMINAL_ID, afterTerminalId);
        params.put(KEY_ACCURACY, accuracy);
        GlobalOmegaUtils.trackEvent(ID_PUDO_TERMINAL_CHANGE_SHOW, params);
    }

    /**
     * Reads the uid from the login info on every call; nothing is cached.
     */
    private static String getUid() {
        return NationComponentDataUtil.getLoginInfo().getUid();
    }

    /**
     * Fills the caller's map in place and returns that same map. A null argument gets a new map,
     * which only the return value carries.
     */
    private static Map commonParam(Map<String, Object> map) {
        if (map == null) map = new HashMap<String, Object>();
        map.put(KEY_PID, getUid());
        NationComponentData nationComponentData = NationTypeUtil.getNationComponentData();
        // Country and city both come from the same nation data object, fetched once per call.
        map.put(KEY_COUNTRY_CODE, AddressUtil.getTripCountry(nationComponentData));
        map.put(KEY_CITY_CODE, AddressUtil.getTripCityId(nationComponentData));
        return map;
    }
}
