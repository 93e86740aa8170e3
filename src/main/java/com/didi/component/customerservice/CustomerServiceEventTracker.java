/*
 * Defines the event names and attribute keys used to track the FAQ list. An Attrs object fills in
 * fault_type and order_status from the current order.
 */
package com.didi.component.customerservice;

import com.didi.component.business.util.BusinessDataUtil;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.reactive.tracker.EventTracker;

public class CustomerServiceEventTracker extends EventTracker {

    /**
     * 常见问题列表-曝光
     */
    public static final String EVENT_GP_ODENDQA_XPANEL_SW = "gp_odEndQA_xpanel_sw";
    /**
     * 常见问题列表-点击
     */
    public static final String EVENT_GP_ODENDQA_LIST_CK = "gp_odEndQA_list_ck";
    /**
     * 常见问题列表-查看更多
     */
    public static final String EVENT_GP_ODENDQALIST_SEEMORE_CK = "gp_odEndQAList_seeMore_ck";

    public static final String ATTR_FAULT_TYPE = "fault_type";

    public static final String ATTR_ORDER_STATUS = "order_status";

    public static final String ATTR_QUESTION_ID = "question_id";

    public static class Attrs extends com.didi.reactive.tracker.Attrs {
        public Attrs() {
            // The order is read when the Attrs object is built, so each event carries the order
            // state of that moment. A cancellation with a fee gives fault_type 2 and order_status
            // 2, a fee-free cancellation gives 1 and 2, and an order that is not cancelled gives 1
            // and 1.
            boolean isCanceledOrder = BusinessDataUtil.isCancelOrder(CarOrderHelper.getOrder());
            attr(ATTR_FAULT_TYPE, isCanceledOrder && !BusinessDataUtil.isTripCanceledWithoutFee(CarOrderHelper.getOrder()) ? 2 : 1) //仅取消且产生费用时记为2
                    .attr(ATTR_ORDER_STATUS, !isCanceledOrder ? 1 : 2);
        }
    }
}
