package com.didi.travel.psnger.model.response;

import com.didi.sdk.address.address.entity.Address;
import com.didi.travel.psnger.core.model.response.DTSDKCarModel;
import com.didi.travel.psnger.core.model.response.DTSDKDriverModel;
import com.didi.travel.psnger.core.model.response.ICarOrder;

import com.didi.sdk.address.address.entity.WayPoint;

import java.io.Serializable;
import java.util.List;

/**
 * A passenger's ride order as the order service returns it. Status 1 waits for a driver, 4 is
 * the trip (sub-status 4001/4002 driver on the way, 4003/4004 driver at the pick-up point, 4006
 * passenger on board), 3 and 5 are ended trips (paid, unpaid), 2 and 6 cancelled ones (6001
 * without fee, 6002 with a fee), 7 booked rides (7005 booking failed).
 */
public class CarOrder implements Serializable, ICarOrder {

    public String oid;
    public int status;
    public int substatus;
    /** The booking result of a booked ride; null for other orders. */
    public BookingAssignInfo bookingAssignInfo;
    public int productid;
    public int comboType;
    public String carLevel;
    public long createTime;
    public long transportTime;
    public int payType;
    public int isPay;
    public int orderSource;
    public String tripCountry;
    public String countryCode;
    public String carPoolOrderScene;
    public boolean showWalletFloat;
    public String stationGuideName;
    public String stationWalkGuideLink;
    /** The passenger joined someone else's order to share its fare. */
    public boolean splitFareUser;
    /** The trip offers to split the fare with others. */
    public boolean showSplitFare;
    /** Guide text shown over the trip page ("{{product_name}}" stands for the brand). */
    public String toastData;
    public DTSDKDriverModel carDriver;
    public DTSDKCarModel carInfo;
    public Address startAddress;
    public Address endAddress;
    /** The answer of this order's cancel request, once it was cancelled. */
    public CarCancelTrip carCancelTrip;
    /** The car was upgraded to a better class: the banner the driver bar shows. */
    public UpgradeInfo upgradeInfo;
    /** The taxi company's statement and tags (Japan). */
    public CompanyTags companyTags;
    /** Stops between start and end. */
    public List<WayPoint> wayPointList;
    /** Version of the order's way points; sent with a change so the server can refuse a stale edit. */
    public int wayPointsVersion;
    /** The order is shown with the new trip cards. */
    public boolean useNewCard;
    /** 1 when the trip's price is capped (fixed upper price). */
    public int isCapPrice;
    /** Match-to-go: the passenger is matched to a car already going their way. */
    public boolean matchToGo;
    /** A carpool order for which no fellow passenger was found. */
    public boolean carpoolNotMatch;
    /** Flags of the trip's buttons (bit 6: no phone call to the driver). */
    public int buttonControl;
    /** The coupon the trip's price uses (the price card's coupon line). */
    public CouponInfo couponInfo;
    /** The passenger's star rating of the trip, once given. */
    public com.didi.travel.psnger.core.model.response.DTSDKEvaluateModel evaluateModel;
    /** The rating card the finished trip shows until it is rated. */
    public com.didi.travel.psnger.model.UnevaluatedViewModel unevaluatedViewModel;
    /** The order's receipt page; null when the order has none. */
    public InvoiceInfo invoiceInfo;
    /** The price-match claim of a finished trip; null when the trip has none. */
    public ExpensiveCompensationInfo expensiveCompensationInfo;
    /** What the order says about splitting its fare. */
    public SplitFareInfo splitFareInfo;
    /** Whether stops may be changed during the trip. */
    public UpdateWayPoint updateWayPoint;
    /** Whether the destination may be changed during the trip. */
    public UpdateDest updateDest;
    /** The order's state as the status push gives it; when present it wins over status/substatus. */
    public OrderState orderState;
    /** What the map shows of the order (the pick-up point's guide). */
    public MapData mapData;
    /** Texts of the order's operations (the cancel confirmation). */
    public OperationModel mOperationModel;
    /** The carpool side of the order; null for other orders. */
    public FlierFeature flierFeature;
    /** What the waiting page's cancel popup says; null for the default text. */
    public CancelInfo cancelInfo;
    /** The cancel popup offers to change the pick-up point instead. */
    public boolean showUpdatePickUpPop;
    /** The district (area code) the order was placed in. */
    public String disTrict;
    /** The operation activity the car was ordered under: the waiting card shows its title and icon. */
    public EstimateOpActivityInfo opActivityInfo;
    /** Set when the order was dispatched again; its message replaces the waiting card's text. */
    public AssignResult assignResult;
    /** The car type's label (title, title while requesting, tag colours). */
    public com.didi.travel.psnger.core.model.response.DTSDKLabelInfo labelInfo;
    /** Carpool: how long (ms) the order is held to match co-riders before a driver is sought. */
    public long holdTime;
    /** Carpool: the longest wait (ms) for a driver. */
    public long waitTime;
    /** Carpool: when (ms since the epoch) the driver leaves the pick-up point; 0 when not counting. */
    public long departureTime;
    /** Carpool: the texts pushed while the riders gather at the pick-up point. */
    public PrepareSCModel prepareSCModel;

    public String getOid() {
        return oid;
    }

    public int getStatus() {
        return status;
    }

    public int getSubStatus() {
        return substatus;
    }

    public Address getStartAddress() {
        return startAddress;
    }

    public Address getEndAddress() {
        return endAddress;
    }

    /** A carpool order priced twice (matched or not): carpool order scene 1. */
    public boolean isTwoPriceScene() {
        return "1".equals(carPoolOrderScene);
    }

    public boolean isMatchToGo() {
        return matchToGo;
    }

    public boolean isCarpoolNotMatch() {
        return carpoolNotMatch;
    }

    /** The trip card offers to split the fare. */
    public boolean isShowSplitFare() {
        return showSplitFare;
    }

    /** The fare of this trip is being split (someone has been invited). */
    public boolean isSplitFareOrder() {
        return splitFareInfo != null && splitFareInfo.isSplitFare == 1;
    }

    /** A split can be started now; otherwise the info's message says why not. */
    public boolean isCanSplitFare() {
        return splitFareInfo != null && splitFareInfo.canSplit == 1;
    }

    public boolean isSplitFareUser() {
        return splitFareUser;
    }

    /** Carpool: seconds left before the driver leaves the pick-up point; 0 or less once over. */
    public long getDepartureCountDownLeftTime() {
        return departureTime <= 0 ? 0 : (departureTime - System.currentTimeMillis()) / 1000;
    }

    /** An order booked for later: it has a departure time. */
    public boolean isBooking() {
        return transportTime > 0;
    }

    public static class UpgradeInfo implements Serializable {
        public String icon;
        public String text;
        public String bgColorFrom;
        public String bgColorTo;
    }

    public static class CompanyTags implements Serializable {
        public String companyStatement;
        public CompanyTag[] tags;
    }

    public static class CouponInfo implements Serializable {
        public String couponText;
    }

    public static class CompanyTag implements Serializable {
        public String tagIcon;
        public String tagLabel;
    }

    public static class InvoiceInfo implements Serializable {
        /** 1: the panel shows the receipt button. */
        public int showButton;
        public String invoicePageUrl;
    }

    public static class ExpensiveCompensationInfo implements Serializable {
        /** 0: the claim can be opened; 1: shown greyed out. */
        public int isShadow;
        /** The claim's state, shown under the button. */
        public String expensiveCompensationStatus;
        public String h5Url;
    }

    public static class SplitFareInfo implements Serializable {
        /** 1: the fare is being split. */
        public int isSplitFare;
        /** 1: a split can be started. */
        public int canSplit;
        /** Why no split can be started (title and text). */
        public String fee_msg_title;
        public String fee_msg_content;
    }

    public static class UpdateWayPoint implements Serializable {
        /** 0: stops may be changed; 1: not (updateText says why). */
        public int updateIsOk;
        public String updateText;
    }

    public static class UpdateDest implements Serializable {
        /** 0: the destination may be changed; otherwise the title and text say why not. */
        public int updateDestIsOk;
        public String updateDestTitle;
        public String updateDestText;
    }

    public static class OperationModel implements Serializable {
        public OperationCancelModel operationCancelModel;
    }

    public static class OrderState implements Serializable {
        public int status;
        public int subStatus;
        /** Carpool sub-state (see OrderStatus.CARPOOL_STATUS_*). */
        public int carpoolStatus;
    }

    public static class AssignResult implements Serializable {
        public String assignMsg;
    }

    public static class PrepareSCModel implements Serializable {
        /** Shown while the driver waits at the pick-up point. */
        public String pushTips;
        /** Shown once the passenger is late. */
        public String pushTipsPassengerLate;
        /** Shown when the driver is about to arrive. */
        public String pushArrivedImmediately;
    }

    public static class MapData implements Serializable {
        public RequestData requestData;
    }

    /** The pick-up point's guide: its name, the walking guide's link and picture. */
    public static class RequestData implements Serializable {
        /** The real picture of the point goes on the bottom panel. */
        public boolean isShowRealPicInXpanel;
        public String stationGuideName;
        public String stationWalkGuideLink;
        public String walkGuidePhoto;
    }

    public static class CancelInfo implements Serializable {
        public String cancelTitle;
    }
}
