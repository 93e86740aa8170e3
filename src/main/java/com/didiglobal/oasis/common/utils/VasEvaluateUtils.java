/*
 * Reads or writes an order's evaluation. Role 1 uses the driver's cached current order, and any
 * other role uses the passenger order from PsngerOrderHelper.
 */
package com.didiglobal.oasis.common.utils;

import com.didi.oasis.orderflow.DrvOrderCache;
import com.didiglobal.oasis.travel.utils.PsngerOrderHelper;
import com.didiglobal.vamos.constract.model.EvaluateModel;
import com.didiglobal.vamos.constract.model.IEvaluate;

public class VasEvaluateUtils {

    // role 1 is the driver, any other role the passenger
    public static IEvaluate getEvaluateInOrder(int role) {
        if (role == 1) {
            return DrvOrderCache.getInstance().getCurrentOrder();
        } else {
            return PsngerOrderHelper.getOrder();
        }
    }

    public static void saveEvaluate2Order(int role, EvaluateModel evaluateModel) {
        if (role == 1) {
            // Writes into the same order object the getter returns. The lookup result is used
            // directly, so a current order must exist for that role.
            DrvOrderCache.getInstance().getCurrentOrder().setEvaluate(evaluateModel);
        } else {
            PsngerOrderHelper.getOrder().setEvaluate(evaluateModel);
        }
    }

}
