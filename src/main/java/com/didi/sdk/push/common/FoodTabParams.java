/*
 * A plain holder of three public food-agreement fields, defaulting to zero, -1 and empty.
 */
package com.didi.sdk.push.common;

public class FoodTabParams {
     public long foodLegalAgreementTime = 0;          /** 外卖合法性声明时间戳 */
     public int isFoodLegalAgreement = -1;           /** 是否已在外卖点击同意按钮了 */
     public String foodDeliveryCity = "";      /** 外卖点击同意按钮时的城市 */
}
