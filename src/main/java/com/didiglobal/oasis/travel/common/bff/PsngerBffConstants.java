package com.didiglobal.oasis.travel.common.bff;

/**
 * Groups string constants for the passenger side. PaxTags holds tag keys, and AbilityID holds
 * request identifiers, with nested interfaces for home-page and evaluation entries. As interface
 * members, all fields are implicitly public static final compile-time constants that callers
 * reference directly.
 */
public interface PsngerBffConstants {
    /**
     * 乘客APP，TAG Key
     */
    interface PaxTags {
        // 预取消乘客接口标示
        String PRE_CANCEL_TAG = "pre_cancel_tag";
        // 下单前取消接口标示
        String CANCEL_BEFORE_ORDER_TAG = "cancel_before_order_tag";
        // 获取司机列表
        String GET_DRIVER_LIST_TAG = "get_driver_list_tag";
        // 司机接单后，查看司机详情拉新乘客接口
        String DRIVER_CARD_DETAIL_TAG = "driver_card_detail_tag";
        //  乘客指定司机
        String PAX_INVITE_DRIVER_TAG = "pax_invite_driver_tag";

    }

    /**
     * Most values are slash-separated identifiers whose first segment differs by group, such as
     * "oasis", "expo", "heimdallr" or "iapetos".
     */
    interface AbilityID {

        /**
         * 乘客首页接口
         */
        interface Home {
            /**
             * 乘客进行中订单
             */
            String ABILITY_HOME_PROCESSING_ORDER = "oasis/pOrderProcess";
            /**
             * 首页免打扰接口
             */
            String ABILITY_HOME_NOTIFICATION = "oasis/pNotify";

            /**
             * 首页运营内容流-顶部卡片
             */
            String ABILITY_HOME_TOP_CARD = "expo/oasis_home_topCardFeeds";
        }


        /**下单接口 */
        String ABILITY_NEW_ORDER = "oasis/pNewOrder";
        String ABILITY_ESTIMATE = "oasis/pEstimate";
        String ABILITY_PROVIDER = "oasis/pProvider";
        String ABILITY_ORDER_DETAIL = "oasis/pOrderDetail";

        /**乘客订单状态位*/
        String ABILITY_ORDER_STATUS = "oasis/pOrderStatus";

        String ABILITY_SAFETOOLKIT_STATUS = "heimdallr/pSafetoolkit";

        String ABILITY_EREBUS_POST_POPUP = "oasis/erebusPostPopup";
        String ABILITY_EREBUS_GET_POPUP = "oasis/erebusGetPopup";
        String ABILITY_VAMOS_ONE_CONF = "ibt-falcon-navigation/vamosHome2ndMenu";

        String ABILITY_CANCEL_TRIP = "";
        /**
         * Pre-cancel identifiers pair with a separate cancel identifier for the same object:
         * PRE_CANCEL_TRIP with CANCEL_TRIP, and PRE_CANCEL_ORDER with CANCEL_ORDER.
         */
        String PRE_CANCEL_TRIP = "oasis/pPreCancelTrip";

        String ABILITY_CANCEL_ORDER = "";
        String PRE_CANCEL_ORDER = "oasis/pPreCancelOrder";
        String CANCEL_ORDER = "oasis/pCancelOrder";
        String GET_NEW_MATCH_COUNT = "oasis/matchCountLoop";
        /**
         * PaxTags holds matching tags for several of these, such as GET_DRIVER_LIST_TAG and
         * DRIVER_CARD_DETAIL_TAG. Tags and identifiers are distinct strings.
         */
        String GET_DRIVER_LIST = "oasis/pPullTrips";
        /** 司机接单后，查看司机详情拉新乘客接口 */
        String DRIVER_CARD_DETAIL = "oasis/pTripCard";
        String CANCEL_TRIP = "oasis/pCancelTrip";
        String GET_QUESTION_LIST = "service/sGetQuestionList";

        /**
         * All evaluation identifiers share the "iapetos/" prefix. They cover questionnaire fetch
         * and submit, text comments, comment tags and a has-commented check.
         */
        interface Evaluate {
            /** 获取问卷 */
            String ABILITY_GET_QUESTIONAIRE = "iapetos/pGetQuestionaire";
            /** 提交问卷评价 */
            String ABILITY_SUBMIT_QUESTIONAIRE = "iapetos/pSubmitQuestionaire";
            /**
             * 文字评论
             */
            String ABILITY_COMMENT = "iapetos/pComment";

            /**
             * 评价标签
             */
            String ABILITY_GET_COMMENTTAG = "iapetos/pGetCommentTag";

            /**
             * 检测是否评价
             */
            String ABILITY_HAS_COMMENTED = "iapetos/pHasCommented";
        }

    }
}
