package com.didi.oasis.constants;

/**
 * bff常量字段
 *
 */

public interface DrvBffConstants {

    /**
     * 接口Id定义
     */
    interface AbilityID{
        /**
         * 首页相关接口ID
         */
        interface Home{
            /**
             * 获取首页多卡片流
             */
            String ABILITY_HOME_INDEX = "oasis/dIndex";
            /**
             *  获取竞争力弹框
             */
            String ABILITY_HOME_POPUP = "oasis/erebusGetPopup";

            /**
             *  提交竞争力分析结果
             */
            String ABILITY_HOME_SUBMIT_POPUP = "oasis/erebusPostPopup";
            /**
             * 获取未处理的行程
             */
            String ABILITY_HOME_PROCESSING_TRIP = "oasis/dTripProcess";
            /**
             * 司机离线,拉取唤醒通知消息
             */
            String ABILITY_HOME_NOTIFICATION = "oasis/dNotify";
            /**
             * 首页顶部卡片入口接口 TopCard
             */
            String ABILITY_HOME_TOP_CARD = "expo/oasis_home_topCardFeeds";
            /**
             * 司机端首页子页面，有单页面的底部栏信息
             */
            String ABILITY_HOME_AWARD = "driver/dGetEntranceUrl";
            /**
             * 司机端 - 拉取“推荐路单”卡片数据
             */
            String ABILITY_HOME_RECOMMEND_ROUTE = "oasisDemeter/recommendRoute";
            /**
             * 司机端 - 拉取“常用路单”列表数据
             */
            String ABILITY_HOME_NEARBY = "oasisElpis/nearby-orders";

            /**
             * 司机端首页展示服务项目（驼背）
             */
            String ABILITY_GET_CONFIG = "oasis/getConfig";
        }

        /**
         * 常用路单接口Id
         */
        interface Route{
            /**
             * 删除常用路单
             */
            String ABILITY_DELETE_COMMON_ROUTE = "oasisDemeter/delRoute";

            /**
             * 新增常用路单
             */
            String ABILITY_ADD_COMMON_ROUTE = "oasisDemeter/addRoute";

            /**
             * 查询常用路单列表
             */
            String ABILITY_ROUTE_LIST = "oasisDemeter/listRoute";
        }

        /**
         * 新接单接口Id
         */
        interface NewTrip{
            /**
             * 司机端新接客卡片
             */
            String NEW_TRIP = "oasis/dNewTrip";

            /**
             * 新接单获取司机的accessKey和accessToken
             */
            String DRIVER_TRIP_PROVIDER = "oasis/dProvider";
        }

        /**
         * 订单信息接口ID
         */
        interface TripInfo{
            /**
             * 拉取订单列表接口Id
             */
            String GET_TRIP_LIST_ABILITY_ID = "oasis/dPullOrders";

            /**
             * 取消订单接口
             */
            String PRE_CANCEL_TRIP = "oasis/dPreCancelTrip";

            /**
             * 取消订单接口
             */
            String CANCEL_TRIP = "oasis/dCancelTrip";

            /**
             * 查询新订单提醒的接口 oasis/matchCountLoop
             */
            String GET_NEW_MATCH_COUNT = "oasis/matchCountLoop";

            /**
             * 司机端主信息流页面查询订单信息接口
             */
            String GET_TRIP_INFO_ABILITY_ID = "oasis/dOrderCard";

            /**
             * 催单接口
             */
            String INVITE_PAX = "oasis/dContactByIm";

        }

        /**
         *接单接口集合
         */
        interface AcceptTrip{
            /**
             * 点击"接单"接口
             */
            String GET_ACCEPT_TRIP_RESULT_ABILITY_ID = "oasis/dAccept";

        }

        /**
         * 行程中相关接口ID
         */
        interface InTrip {
            /**
             * 上车
             */
            String PICK_UP = "oasis/dPickUp";
            /**
             * 到达终点
             */
            String ARRIVE = "oasis/dArrive";
            /**
             * 开始计费
             */
            String BEGIN_CHARGE = "oasis/dBeginCharge";

            /**
             * 轮训获取订单最新状态
             */
            String TRIP_STATUS = "oasis/dTripStatus";

            /**
             * 网络恢复后，刷新行程详情
             */
            String TRIP_DETAIL = "oasis/dTripDetail";

            /**
             * 撤销订单接口 oasis/dPreCancelOrder
             */
            String PRE_CANCEL_ORDER = "oasis/dPreCancelOrder";
            /**
             * 撤销订单接口  oasis/dCancelOrder
             */
            String CANCEL_ORDER = "oasis/dCancelOrder";

            /**
             * 司机结束行程  oasis/dPreFinishOrder
             */
            String PRE_FINISH_ORDER = "oasis/dPreFinishOrder";

            /**
             * 司机结束行程  oasis/dFinishOrder
             */
            String FINISH_ORDER = "oasis/dFinishOrder";

            /** 撤销订单，获取取消原因列表  以下两个接口用于司机端主动发起的通用取消订单流程
             * themis/getCancelReasonList
             */
            String CANCEL_ORDER_GET_REASON = "themis/getCancelReasonList";
            /** 撤销订单，保存取消原因  themis/saveCancelReason */
            String CANCEL_ORDER_SAVE_REASON = "themis/saveCancelReason";
        }

        /**
         * 订单评价相关ID
         */
        interface Evaluate {
            /**
             * 问卷调查接口
             */
            String ABILITY_GET_QUESTIONAIRE = "iapetos/dGetQuestionaire";
            /**
             * 判断当前订单是否已经评论
             */
            String ABILITY_HAS_COMMENTED = "iapetos/dHasCommentedBff";

            /**
             * 获取司机评论标签集合
             */
            String ABILITY_GET_COMMENTTAG = "iapetos/dGetCommentTagBff";
            /**
             * 评论接口
             */
            String ABILITY_COMMENT = "iapetos/dCommentBff";

            /**
             * 提交问卷调查接口
             */
            String ABILITY_SUBMIT_QUESTIONAIRE = "iapetos/dSubmitQuestionaire";

        }
    }

}
