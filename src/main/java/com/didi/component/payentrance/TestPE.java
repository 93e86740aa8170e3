/*
 * Builds ready-made BasicPayInfo objects for four pay-entrance states and holds the static
 * curState counter that picks among them. Each builder creates a new object on every call, so a
 * caller can change the result without affecting later calls. ExamplePayEntraPresenter.update
 * reads curState to choose a builder and then moves it through 0 to 3.
 */
package com.didi.component.payentrance;

import com.didi.unifiedPay.sdk.model.ActionType;
import com.didi.unifiedPay.sdk.model.BasicBill;
import com.didi.unifiedPay.sdk.model.BasicPayInfo;
import com.didi.unifiedPay.sdk.model.DeductionInfo;

public class TestPE {
    /**
     * Public, static and mutable, so every reader in the process shares one value. update keeps it
     * cycling through the four STATE_ constants below by resetting it to 0 after 3.
     */
    public static int curState = 0;
    public static final int STATE_OFFLINE = 0;
    public static final int STATE_OFFLINE_2 = 1;
    public static final int STATE_FAIL= 2;
    public static final int STATE_NORMALUNPAY = 3;

    /**
     * Sets payStatus 5, a total fee and bill text, with no actions or deductions. It differs from
     * getCacheshow only in having the bill text.
     */
    public static BasicPayInfo getEnter() {
        BasicPayInfo basicPayInfo = new BasicPayInfo();
        basicPayInfo.payStatus = 5;
        basicPayInfo.billBasic = new BasicBill();
        basicPayInfo.billBasic.totalFee = 11226;
        basicPayInfo.billBasic.billText = "请带好随身物品，感谢使用示例出行";
        return basicPayInfo;
    }

    public static BasicPayInfo getCacheshow() {
        BasicPayInfo basicPayInfo = new BasicPayInfo();
        basicPayInfo.payStatus = 5;
        basicPayInfo.billBasic = new BasicBill();
        basicPayInfo.billBasic.totalFee = 11226;
        return basicPayInfo;
    }

    /**
     * Fills one action entry and two deductions. The first deduction sets only type and status,
     * and the second sets only name and deduction text, so consumers must handle fields left at
     * their defaults.
     */
    public static BasicPayInfo nomalUnpay() {
        BasicPayInfo basicPayInfo = new BasicPayInfo();
        basicPayInfo.payStatus = 1;
        basicPayInfo.billBasic = new BasicBill();
        basicPayInfo.billBasic.totalFee = 2201;
        basicPayInfo.billBasic.billText = "bill Text ";
        basicPayInfo.billBasic.actionTypes = new ActionType[1];
        basicPayInfo.billBasic.actionTypes[0] = new ActionType();
        basicPayInfo.billBasic.actionTypes[0].type = 3;
        basicPayInfo.billBasic.actionTypes[0].name = "cancel rule";
        basicPayInfo.billBasic.actionTypes[0].url = "http://www.baidu.com";

        basicPayInfo.deductions = new DeductionInfo[2];
        basicPayInfo.deductions[0] = new DeductionInfo();
        basicPayInfo.deductions[0].type = 1;
        basicPayInfo.deductions[0].status = 2;

        basicPayInfo.deductions[1] = new DeductionInfo();
        basicPayInfo.deductions[1].name = "name";
        basicPayInfo.deductions[1].deduction = "deduction";

        return basicPayInfo;
    }

    /**
     * Matches nomalUnpay in every field except payStatus, which is 6 here instead of 1.
     */
    public static BasicPayInfo failFengkong() {
        BasicPayInfo basicPayInfo = new BasicPayInfo();
        basicPayInfo.payStatus = 6;
        basicPayInfo.billBasic = new BasicBill();
        basicPayInfo.billBasic.totalFee = 2201;
        basicPayInfo.billBasic.billText = "bill Text ";
        basicPayInfo.billBasic.actionTypes = new ActionType[1];
        basicPayInfo.billBasic.actionTypes[0] = new ActionType();
        basicPayInfo.billBasic.actionTypes[0].type = 3;
        basicPayInfo.billBasic.actionTypes[0].name = "cancel rule";
        basicPayInfo.billBasic.actionTypes[0].url = "http://www.baidu.com";

        basicPayInfo.deductions = new DeductionInfo[2];
        basicPayInfo.deductions[0] = new DeductionInfo();
        basicPayInfo.deductions[0].type = 1;
        basicPayInfo.deductions[0].status = 2;

        basicPayInfo.deductions[1] = new DeductionInfo();
        basicPayInfo.deductions[1].name = "name";
        basicPayInfo.deductions[1].deduction = "deduction";

        return basicPayInfo;
    }
}
