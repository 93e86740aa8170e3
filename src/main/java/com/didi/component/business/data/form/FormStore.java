package com.didi.component.business.data.form;

import com.didi.addressold.util.AddressTrack;
import com.didi.sdk.address.address.entity.Address;
import com.didi.travel.psnger.model.response.PinCodeInfoResult;

import java.util.HashMap;
import java.util.Map;

/**
 * The passenger's ride form while an order is being made: car level, combo type, seats, pay way,
 * departure time, and the page state that the form's components share. Values live until
 * {@link #clear()}.
 */
public class FormStore {

    private static final FormStore sInstance = new FormStore();

    private final Map<String, Object> mValues = new HashMap<>();

    /** The business id the form is for. */
    public int Bid;

    public static FormStore getInstance() {
        return sInstance;
    }

    protected FormStore() {
    }

    public synchronized void clear() {
        mValues.clear();
        startAddress = null;
        endAddress = null;
    }

    protected synchronized void put(String key, Object value) {
        if (value == null) {
            mValues.remove(key);
        } else {
            mValues.put(key, value);
        }
    }

    @SuppressWarnings("unchecked")
    protected synchronized <T> T get(String key, T defaultValue) {
        Object value = mValues.get(key);
        return value == null ? defaultValue : (T) value;
    }

    /* ====== car and price ====== */

    /* ====== airport pick-up ====== */

    /** The airport terminal the passenger chose for the pick-up. */
    public void setCurPudoTerminalItem(com.didi.map.global.model.AirPortPickUpModel.Result terminal) {
        put("cur_pudo_terminal_item", terminal);
    }

    public com.didi.map.global.model.AirPortPickUpModel.Result getCurPudoTerminalItem() {
        return get("cur_pudo_terminal_item", null);
    }

    /** The pick-up point chosen on the airport card. */
    public void setCurrentPudoPoint(com.sdk.poibase.model.RpcPoi poi) {
        put("current_pudo_point", poi);
    }

    public com.sdk.poibase.model.RpcPoi getCurrentPudoPoint() {
        return get("current_pudo_point", null);
    }

    /** The chosen point's hint shown on the bottom panel. */
    public void setXpanelDesc(String desc) {
        put("xpanel_desc", desc);
    }

    public String getXpanelDesc() {
        return get("xpanel_desc", null);
    }

    /** The picture of the walk to the chosen point. */
    public void setWalkGuidePhoto(String url) {
        put("walk_guide_photo", url);
    }

    /** The real picture of the chosen point. */
    public void setRealPicLink(String url) {
        put("real_pic_link", url);
    }

    /** The departure the passenger confirmed (the chosen pick-up point). */
    public void setDepartureAddress(Address address) {
        setStartAddress(address);
    }

    public Address getDepartureAddress() {
        return getStartAddress();
    }

    /** Both ends of the trip are set, so a price can be asked for. */
    public boolean isAddressValid() {
        return getStartAddress() != null && getEndAddress() != null;
    }

    /** The chosen car type (its level id); 0 when none was chosen. */
    public int getCarLevel() {
        String level = get("car_level", "");
        try {
            return Integer.parseInt(level);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setCarLevel(String carLevel) {
        put("car_level", carLevel);
    }

    public int getCurrentComboType() {
        return get("combo_type", 0);
    }

    public void setCurrentComboType(int comboType) {
        put("combo_type", comboType);
    }

    public int getCarpoolOrderScene() {
        return get("carpool_order_scene", 0);
    }

    public void setCarpoolOrderScene(int scene) {
        put("carpool_order_scene", scene);
    }

    /** The estimate of the current trip, with the fee list of every car type. */
    public com.didi.travel.psnger.model.response.EstimateModel getEstimateModel() {
        return get("estimate_model", null);
    }

    public void setEstimateModel(com.didi.travel.psnger.model.response.EstimateModel model) {
        put("estimate_model", model);
    }

    /** The car type's entry of the estimate the rider selected. */
    public com.didi.travel.psnger.model.response.EstimateItem getEstimateItem() {
        return get("estimate_item", null);
    }

    public void setEstimateItem(com.didi.travel.psnger.model.response.EstimateItem item) {
        put("estimate_item", item);
    }

    public String getEstimateModelTraceId() {
        return get("estimate_trace_id", "");
    }

    public void setEstimateModelTraceId(String traceId) {
        put("estimate_trace_id", traceId);
    }

    /** The selected estimate has a quota (fixed) price. */
    public boolean isQuotaInCurEstimateItem() {
        return get("quota_in_estimate", false);
    }

    public void setQuotaInCurEstimateItem(boolean quota) {
        put("quota_in_estimate", quota);
    }

    /** The start lies in a quota (fixed airport fare) fence of the map. */
    public boolean isInQuotaFence() {
        return get("in_quota_fence", false);
    }

    public void setInQuotaFence(boolean inFence) {
        put("in_quota_fence", inFence);
    }

    /** The carpool line was chosen before, with an order on it already. */
    public boolean isCarPoolLineBeforeHaveOrder() {
        return get("carpool_line_before_have_order", false);
    }

    public void setCarPoolLineBeforeHaveOrder(boolean haveOrder) {
        put("carpool_line_before_have_order", haveOrder);
    }

    /** The selected estimate shows two prices (carpool matched or not). */
    public boolean isTwoPriceBiz() {
        return get("two_price_biz", false);
    }

    public void setTwoPriceBiz(boolean twoPrice) {
        put("two_price_biz", twoPrice);
    }

    /** The seat count of the two-price estimate was confirmed for this order. */
    public boolean isTwoPriceSeatConfirm() {
        return get("two_price_seat_confirm", false);
    }

    public void setTwoPriceSeatConfirm(boolean confirm) {
        put("two_price_seat_confirm", confirm);
    }

    /** The seat count of the match-to-go estimate was confirmed for this order. */
    public boolean isMatchToGoSeatConfirm() {
        return get("match_to_go_seat_confirm", false);
    }

    public void setMatchToGoSeatConfirm(boolean confirm) {
        put("match_to_go_seat_confirm", confirm);
    }

    /** The seat count for the no-match price was confirmed for this order. */
    public boolean isNotMatchSeatConfirm() {
        return get("not_match_seat_confirm", false);
    }

    public void setNotMatchSeatConfirm(boolean confirm) {
        put("not_match_seat_confirm", confirm);
    }

    /** The next estimate request is skipped once (the user comes back from a page that needs none). */
    public boolean isSkipEstimateGet() {
        return get("skip_estimate_get", false);
    }

    public void setSkipEstimateGet(boolean skip) {
        put("skip_estimate_get", skip);
    }

    /** The carpool discount does not apply when no match is found. */
    public boolean isNotMatchDiscount() {
        return get("not_match_discount", false);
    }

    public void setNotMatchDiscount(boolean notMatchDiscount) {
        put("not_match_discount", notMatchDiscount);
    }

    /** The passenger chose match-to-go (a car already going their way). */
    public boolean isMatchToGo() {
        return get("match_to_go", false);
    }

    public void setMatchToGo(boolean matchToGo) {
        put("match_to_go", matchToGo);
    }

    /** The waiting page shows how many cars are near. */
    public boolean isShowNearCarMsg() {
        return get("show_near_car_msg", false);
    }

    public void setShowNearCarMsg(boolean show) {
        put("show_near_car_msg", show);
    }

    /** The passenger chose the number of seats themselves. */
    public boolean isSelectComboNumber() {
        return get("select_combo_number", false);
    }

    public void setSelectComboNumber(boolean selected) {
        put("select_combo_number", selected);
    }

    /** The seat counts a carpool estimate offers, and the fee of each. */
    public int[] getSeatCountArray() {
        return get("seat_count_array", null);
    }

    public void setSeatCountArray(int[] seats) {
        put("seat_count_array", seats);
    }

    public String[] getSeatFeeArray() {
        return get("seat_fee_array", null);
    }

    public void setSeatFeeArray(String[] fees) {
        put("seat_fee_array", fees);
    }

    public int getNearbyCarNum() {
        return get("nearby_car_num", 0);
    }

    public void setNearbyCarNum(int num) {
        put("nearby_car_num", num);
    }

    /**
     * The rows the confirm form added to its options popup, in order, as the popup's view-type
     * codes (pay way, options, seat count, dispatch fee, company).
     */
    public java.util.List<Integer> getFormViewAddedItems() {
        return get("form_view_added_items", null);
    }

    public void setFormViewAddedItems(java.util.List<Integer> items) {
        put("form_view_added_items", items);
    }

    /** The rider asked for a wheelchair-accessible car. */
    public boolean isAccessibleCar() {
        return get("accessible_car", false);
    }

    public void setAccessibleCar(boolean accessible) {
        put("accessible_car", accessible);
    }

    /** The dispatch fee the rider added; null when none was picked. */
    public com.didi.travel.psnger.model.response.DispatchFeeConfig.DispatchFee getDispatchFee() {
        return get("dispatch_fee", null);
    }

    public void setDispatchFee(com.didi.travel.psnger.model.response.DispatchFeeConfig.DispatchFee fee) {
        put("dispatch_fee", fee);
    }

    /** The pay ways chosen for the order: their tags OR-ed, as text ("" when none yet). */
    public String getPayWay() {
        return get("pay_way", "");
    }

    public void setPayWay(String payWay) {
        put("pay_way", payWay);
    }

    /** The card of the chosen card pay way; null when none. */
    public String getCardIndex() {
        return get("card_index", null);
    }

    public void setCardIndex(String cardIndex) {
        put("card_index", cardIndex);
    }

    /** The car type was picked on the pulled-up (extended) estimate list. */
    public boolean isEstimateClickFromExtend() {
        return get("estimate_click_from_extend", false);
    }

    public void setEstimateClickFromExtendFlag(boolean fromExtend) {
        put("estimate_click_from_extend", fromExtend);
    }

    /** Selects the car type: business, combo type, car level and carpool scene. */
    public void setCarTypeInfo(int bid, int comboType, int carLevel, int carpoolOrderScene) {
        Bid = bid;
        setCurrentComboType(comboType);
        setCarLevel(String.valueOf(carLevel));
        setCarpoolOrderScene(carpoolOrderScene);
    }

    /** The companies the last estimate offers, by car level (their passengers as JSON text). */
    public java.util.Map<String, String> getAvailableCompany() {
        return get("available_company", null);
    }

    public void setAvailableCompany(java.util.Map<String, String> companies) {
        put("available_company", companies);
    }

    /** 1 when the order is made for the rider's enterprise (business account), else 0. */
    public int getEnterpriseFlag() {
        return get("enterprise_flag", 0);
    }

    public void setEnterpriseFlag(int flag) {
        put("enterprise_flag", flag);
    }

    /** The trip's stops between start and end as a JSON array text; null when there are none. */
    public String getWayPointAddressListJsonArray() {
        return get("way_point_address_list", null);
    }

    public void setWayPointAddressListJsonArray(String wayPoints) {
        put("way_point_address_list", wayPoints);
    }

    /** The pay ways are to be shown once the next estimate has arrived. */
    public boolean isShowPayWayAfterEstimate() {
        return get("show_pay_way_after_estimate", false);
    }

    public void setShowPayWayAfterEstimate(boolean show) {
        put("show_pay_way_after_estimate", show);
    }

    /* ====== seats ====== */

    public int getSeatCount() {
        return get("seat_count", 1);
    }

    public void setSeatCount(int seatCount) {
        put("seat_count", seatCount);
    }

    public int getPassengerCount() {
        return get("passenger_count", 0);
    }

    public void setPassengerCount(int count) {
        put("passenger_count", count);
    }

    /* ====== time and payment ====== */

    /** Departure time of a booked ride (ms), 0 for now. */
    public long getTransportTime() {
        return get("transport_time", 0L);
    }

    /** Order type for tracking: 1 for a booking (a transport time is set), 0 for a ride now. */
    public int getOrderType() {
        return getTransportTime() > 0 ? 1 : 0;
    }

    public void setTransportTime(long time) {
        put("transport_time", time);
    }

    public boolean isAnytime() {
        return get("anytime", false);
    }

    public void setIsAnytime(boolean anytime) {
        put("anytime", anytime);
    }

    public int getPayType() {
        return get("pay_type", 0);
    }

    public void setPayType(int payType) {
        put("pay_type", payType);
    }

    /* ====== addresses ====== */

    /** The trip's start and end as the form holds them. */
    public Address startAddress;
    public Address endAddress;

    public Address getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(Address address) {
        startAddress = address;
    }

    public Address getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(Address address) {
        endAddress = address;
    }

    /* ====== way points (route editor) ====== */

    /**
     * The route as the route editor shows it: the start (type 1), the saved stops (type 2) and
     * the end (type 3); a missing start or end is left out. The list is a new one each time.
     */
    public java.util.List<com.didi.sdk.address.address.entity.WayPoint> getWayPoints() {
        java.util.List<com.didi.sdk.address.address.entity.WayPoint> points = new java.util.ArrayList<>();
        if (startAddress != null) {
            points.add(new com.didi.sdk.address.address.entity.WayPoint(1, startAddress));
        }
        points.addAll(get("stop_way_points", new java.util.ArrayList<com.didi.sdk.address.address.entity.WayPoint>()));
        if (endAddress != null) {
            points.add(new com.didi.sdk.address.address.entity.WayPoint(3, endAddress));
        }
        return points;
    }

    /** Keeps the edited route: type 1 and 3 points with an address become start and end, type 2 points the stops. */
    public void saveWayPoint(java.util.List<com.didi.sdk.address.address.entity.WayPoint> wayPoints) {
        java.util.List<com.didi.sdk.address.address.entity.WayPoint> stops = new java.util.ArrayList<>();
        for (com.didi.sdk.address.address.entity.WayPoint point : wayPoints) {
            if (point.getWayPointType() == 1 && point.getAddress() != null) {
                setStartAddress(point.getAddress());
            } else if (point.getWayPointType() == 3 && point.getAddress() != null) {
                setEndAddress(point.getAddress());
            } else if (point.getWayPointType() == 2 && point.getAddress() != null) {
                stops.add(point);
            }
        }
        put("stop_way_points", stops);
    }

    /** Forgets the saved stops; start and end stay. */
    public void clearStopPoints() {
        put("stop_way_points", null);
    }

    /** Who chose the address. */
    public enum AddressSrcType {
        BY_USER,
        /** A one-key order card on home. */
        QUICK_REQ,
        /** A place home recommended. */
        HOME_RECOMMEND,
        MAP_DRAG,
        SUG_SEARCH,
        SUG_RECOMMEND,
        HOME,
        COMPANY,
        FAVORITE
    }

    /** How the start address was chosen, from the last action the address page tracked (1 to 6). */
    public void updateStartAddressSrcTypeBySug() {
        AddressSrcType[] byAction = {null, AddressSrcType.MAP_DRAG, AddressSrcType.SUG_RECOMMEND, AddressSrcType.SUG_SEARCH,
                AddressSrcType.HOME, AddressSrcType.COMPANY, AddressSrcType.FAVORITE};
        int action = AddressTrack.getAddressSrcByType(1);
        if (action >= 1 && action <= 6) {
            put("start_address_src_type", byAction[action]);
        }
    }

    /** The trip's start; needNearRoad asks the confirm page to move it to the nearest road. */
    public void setStartAddress(Address address, boolean needNearRoad) {
        setStartAddress(address);
        put("start_need_near_road", needNearRoad);
    }

    /**
     * The trip's start and who chose it; needNearRoad asks the confirm page to move it to the
     * nearest road.
     */
    public void setStartAddress(Address address, AddressSrcType srcType, boolean needNearRoad) {
        setStartAddress(address);
        put("start_address_src_type", srcType);
        put("start_need_near_road", needNearRoad);
    }

    /** The taxi company the passenger picked; null for any company. */
    public com.didi.travel.psnger.model.response.TaxiCompanyListModel.CompanyModel getCurCompany() {
        return get("cur_company", null);
    }

    public void setCurCompany(com.didi.travel.psnger.model.response.TaxiCompanyListModel.CompanyModel company) {
        put("cur_company", company);
    }

    /** The home card the order is being sent from (a one-key order). */
    public void setHomeCardModel(com.didi.component.business.model.HomeCardModel card) {
        put("home_card_model", card);
    }

    public com.didi.component.business.model.HomeCardModel getHomeCardModel() {
        return get("home_card_model", null);
    }

    /** The confirm page stops the order when the passenger's location looks wrong (far from the start). */
    public void setNeedInterceptLocationAbnormal(boolean need) {
        put("need_intercept_location_abnormal", need);
    }

    public boolean isNeedInterceptLocationAbnormal() {
        return get("need_intercept_location_abnormal", false);
    }

    /** When the price shown was estimated (ms). */
    public void setEstimateTime(long time) {
        put("estimate_time", time);
    }

    public long getEstimateTime() {
        return get("estimate_time", 0L);
    }

    public void setEstimateTraceId(String traceId) {
        setEstimateModelTraceId(traceId);
    }

    public void setEndAddress(Address address, AddressSrcType srcType) {
        setEndAddress(address);
        put("end_address_src_type", srcType);
    }

    /** The start the passenger confirmed on the home map. */
    public Address getNewStartAddress() {
        return get("new_start_address", null);
    }

    public void setNewStartAddress(Address address) {
        put("new_start_address", address);
    }

    /** The start picked on the suggestion page, for the home map to show when it comes back. */
    public Address getSugToHomeAddress() {
        return get("sug_to_home_address", null);
    }

    public void setSugToHomeAddress(Address address) {
        put("sug_to_home_address", address);
    }

    /** The start picked on the fence (station/airport) page, for the home map. */
    public Address getFenceToHomeAddress() {
        return get("fence_to_home_address", null);
    }

    public void setFenceToHomeAddress(Address address) {
        put("fence_to_home_address", address);
    }

    /** The passenger confirmed the pick-up point inside a fence. */
    public boolean isFenceAlreadyConfirmAddress() {
        return get("fence_confirmed", false);
    }

    public void setFenceAlreadyConfirmAddress(boolean confirmed) {
        put("fence_confirmed", confirmed);
    }

    /** How the start was picked on the map last: chosen on the pin, or edited through the search. */
    public void setMapSelectOper(com.sdk.poibase.AddressParam.MapSelectOper oper) {
        put("map_select_oper", oper);
    }

    /** The start inside an airport's (or station's) fence, as the fence page's pin named it. */
    public void setAirPotAddress(com.didi.map.global.component.departure.model.DepartureAddress address) {
        put("airport_address", address);
    }

    /* ====== open ride ====== */

    /** The driver whose open-ride code the passenger entered or scanned; null when none. */
    public PinCodeInfoResult getDriverInfo() {
        return get("open_ride_driver", null);
    }

    public void setDriverInfo(PinCodeInfoResult driverInfo) {
        put("open_ride_driver", driverInfo);
    }

    /** The order is being made from an open-ride code (the passenger is in the driver's car). */
    public boolean isFromOpenRide() {
        return get("from_open_ride", false);
    }

    public void setIsFromOpenRide(boolean fromOpenRide) {
        put("from_open_ride", fromOpenRide);
    }

    /** The car type picked in the new estimate list. */
    public com.didi.travel.psnger.model.response.estimate.EstimateItemModel getNewEstimateItem() {
        return get("new_estimate_item", null);
    }

    public void setNewEstimateItem(com.didi.travel.psnger.model.response.estimate.EstimateItemModel item) {
        put("new_estimate_item", item);
    }

    /** The car type picked on the form (the older list). */
    public com.didi.sdk.misconfig.model.CarInfo getCurrentCarInfo() {
        return get("current_car_info", null);
    }

    /** The car type last picked on the form's older list: the current one. */
    public com.didi.sdk.misconfig.model.CarInfo getLastSelectCarInfo() {
        return getCurrentCarInfo();
    }

    public void setCurrentCarInfo(com.didi.sdk.misconfig.model.CarInfo carInfo) {
        put("current_car_info", carInfo);
    }

    /** Carpool: seconds an order is held to match co-riders, as the form knows it; -1 when unknown. */
    public int getCarpoolHoldTime() {
        return get("carpool_hold_time", -1);
    }

    /** Carpool: the longest wait for a driver in seconds, as the form knows it; 0 when unknown. */
    public int getCarpoolWaitTime() {
        return get("carpool_wait_time", 0);
    }

    /** The open-ride flow was started by a deep link that carried the driver's code. */
    public boolean isOpenRideFromDeepLink() {
        return get("open_ride_deep_link", false);
    }

    public void setIsOpenRideFromDeepLink(boolean fromDeepLink) {
        put("open_ride_deep_link", fromDeepLink);
    }

    /** In the deep-link flow, the passenger bound a card (and the scan page has been opened). */
    public boolean isOpenRideFromDeepLinkBindCardSuc() {
        return get("open_ride_deep_link_bind_card", false);
    }

    public void setIsOpenRideFromDeepLinkBindCardSuc(boolean bound) {
        put("open_ride_deep_link_bind_card", bound);
    }

    /** The driver's open-ride code that a deep link brought; 0 when none. */
    public int getDriverCode() {
        return get("open_ride_driver_code", 0);
    }

    public void setDriverCode(int driverCode) {
        put("open_ride_driver_code", driverCode);
    }

    /** The passenger can pay an open ride online (the pay-method check passed). */
    public boolean getOpenRideHasOnlinePayAbility() {
        return get("open_ride_online_pay", false);
    }

    public void setOpenRideHasOnlinePayAbility(boolean ability) {
        put("open_ride_online_pay", ability);
    }

    /** The open-ride brand the pay-method check names (shown in the entrance's tip). */
    public String getOpenRideBrand() {
        return get("open_ride_brand", null);
    }

    public void setOpenRideBrand(String brand) {
        put("open_ride_brand", brand);
    }

    /* ====== page state ====== */

    /** The business context the form was filled in. */
    public com.didi.sdk.app.BusinessContext getBusinessContext() {
        return get("business_context", null);
    }

    public void setBusinessContext(com.didi.sdk.app.BusinessContext businessContext) {
        put("business_context", businessContext);
    }

    /** A popup component is shown over the form. */
    public void setShowingPopupCompoent(boolean showing) {
        put("showing_popup", showing);
    }

    public boolean isShowingPopupCompoent() {
        return get("showing_popup", false);
    }
}
