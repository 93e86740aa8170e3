/*
 * Registers tag-to-ability-id pairs in the global Bff config. initBff is the only public entry
 * point, and it simply delegates to the private registration method.
 */
package com.didiglobal.vamos.framework.delegate;

import com.android.didi.bfflib.Bff;

/**
 * BFF 初始化
 */
public class VasBffInitManager {


    /**
     * Adds five tags, each mapped to a one-element array holding a single oasis ability id.
     */
    public static void initBff() {
        initConcurrenceMap();
    }

    /**
     * 注册 tag 与 ability id 的对应关系
     */
    private static void initConcurrenceMap() {
        // 拼车获取司机列表
        Bff.getBffConfig().addTagAndAbilityIds("get_driver_list_tag", new String[]{"oasis/pPullTrips"});
        //卡片详情数据
        Bff.getBffConfig().addTagAndAbilityIds("driver_card_detail_tag", new String[]{"oasis/pTripCard"});
        // px预取消
        Bff.getBffConfig().addTagAndAbilityIds("pre_cancel_tag", new String[]{"oasis/pPreCancelTrip"});
        //等待接驾阶段取消订单
        Bff.getBffConfig().addTagAndAbilityIds("cancel_before_order_tag", new String[]{"oasis/pCancelTrip"});
        //邀请司机
        Bff.getBffConfig().addTagAndAbilityIds("pax_invite_driver_tag", new String[]{"oasis/pInvite"});
    }

}
