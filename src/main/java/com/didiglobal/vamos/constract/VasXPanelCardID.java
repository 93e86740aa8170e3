/*
 * String ids for the XPanel cards, in a passenger set and a driver set. Each passenger card has a
 * driver counterpart under a matching constant name, but the string values do not always match;
 * for example, ID_PAX_STAR_EVALUATE is paxStarEvaluationCard while ID_DRV_STAR_EVALUATE is
 * drvEvaluationCard. Only the driver side has nearby, common-route and intercity cards.
 */
package com.didiglobal.vamos.constract;

public interface VasXPanelCardID {
    /**
     * 乘客端
     */

    String ID_PAX_INVITE_DRV_INFO = "paxInviteDrvCard";

    String ID_PAX_ONTRIP_DRV_INFO = "paxDrvInfoCard";

    String ID_PAX_ORDERS = "paxOrdersCard";

    String ID_PAX_ORDER_INFO = "paxOrderInfoCard";

    String ID_PAX_SELF_HELP = "paxSelfHelpCard";

    String ID_PAX_STAR_EVALUATE = "paxStarEvaluationCard";

    String ID_PAX_NOTIFY = "paxNotifyCard";

    String ID_PAX_WHERE_TO_GO = "paxWhereToGoCard";

    String ID_PAX_CANCEL_INFO = "paxCancelInfoCard";

    /**
     * 司机端
     */
    String ID_DRV_INVITE_PAX_INFO = "drvAcceptOrderCard";

    String ID_DRV_ONTRIP_PAX_INFO = "drvPaxInfoCard";

    String ID_DRV_ORDERS = "drvOrdersCard";

    String ID_DRV_NEARBY = "drvNearbyIndexCard";

    String ID_DRV_ORDER_INFO = "drvOrderInfoCard";

    String ID_DRV_SELF_HELP = "drvSelfHelpCard";

    String ID_DRV_STAR_EVALUATE = "drvEvaluationCard";

    String ID_DRV_NOTIFY = "drvNotifyCard";

    String ID_DRV_WHERE_TO_GO = "drvWhereToGoCard";

    String ID_DRV_COMMON_ROUTE = "drvCommRouteCard";

    String ID_DRV_CANCEL_INFO = "drvCancelTripCard";

    String ID_DRV_INTERCITY = "drvIntercityCard";
}
