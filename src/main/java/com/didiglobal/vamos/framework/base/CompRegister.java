/*
 * Fills the shared IPresenter.templateMapping table, which maps numeric template ids to fragment
 * classes, and does it once, when this class is initialized. FrameworkApplicationDelegate passes
 * this class's name to ComponentLoader.load, and the static block is the only code here that fills
 * the table. Passenger pages use ids 10001 to 10202 and driver pages use 10502 to 10606.
 */
package com.didiglobal.vamos.framework.base;

import com.didi.component.core.IPresenter;
import com.didiglobal.vamos.template.comroute.DrvComRouteListTemplateFragment;
import com.didiglobal.vamos.template.comroute.DrvSetComRouteTemplateFragment;
import com.didiglobal.vamos.template.confirm.DrvConfirmTemplateFragment;
import com.didiglobal.vamos.template.confirm.PaxConfirmTemplateFragment;
import com.didiglobal.vamos.template.endservice.DriverEndServiceTemplateFragment;
import com.didiglobal.vamos.template.endservice.PaxEndServiceTemplateFragment;
import com.didiglobal.vamos.template.home.VasHomeTemplateFragment;
import com.didiglobal.vamos.template.nearbyorder.DrvNearbyOrdersTemplateFragment;
import com.didiglobal.vamos.template.onservice.DriverOnServiceTemplateFragment;
import com.didiglobal.vamos.template.onservice.PaxOnServiceTemplateFragment;
import com.didiglobal.vamos.template.sugpage.SugPageTemplateFragment;
import com.didiglobal.vamos.template.tripinfo.DrvTripInfoTemplateFragment;
import com.didiglobal.vamos.template.tripinfo.PaxTripInfoTemplateFragment;
import com.didiglobal.vamos.template.triptimeout.DrvTripTimeoutTemplateFragment;
import com.didiglobal.vamos.template.triptimeout.PaxTripTimeoutTemplateFragment;
import com.didiglobal.vamos.template.verify.DrvVerifyPhoneTemplateFragment;
import com.didiglobal.vamos.template.waitrsp.DriverWaitRspTemplateFragment;
import com.didiglobal.vamos.template.waitrsp.PaxWaitRspTemplateFragment;

/**
 * Package-private and final, so code outside this package can reach it only by its class name.
 */
final class CompRegister {

    static {
        // A static initializer runs once per class loader, so repeated loads by name do not
        // re-register the entries.
        loadStatic();
    }

    @SuppressWarnings("unchecked")
    private static void loadStatic() {
        /**************** 乘客 ******************/
        // 首页
        IPresenter.templateMapping.put(10001, VasHomeTemplateFragment.class); // 下单页
        // Each put replaces any earlier value for the same key, so a reused id would silently
        // point to the later fragment.
        IPresenter.templateMapping.put(10002, SugPageTemplateFragment.class); // 推荐页
        // 订单页
        IPresenter.templateMapping.put(10102, PaxConfirmTemplateFragment.class); // 餐前确认页
        IPresenter.templateMapping.put(10103, PaxWaitRspTemplateFragment.class); // 等待中页面
        IPresenter.templateMapping.put(10104, PaxOnServiceTemplateFragment.class); // 行程中页面
        IPresenter.templateMapping.put(10105, PaxEndServiceTemplateFragment.class); // 行程结束页面
        // 弹窗
        IPresenter.templateMapping.put(10201, PaxTripInfoTemplateFragment.class); // 餐前行程详情
        // Passenger popups are in the 102xx range and passenger order pages in the 101xx range.
        IPresenter.templateMapping.put(10202, PaxTripTimeoutTemplateFragment.class); // 行程超时
        /**************** 司机 ******************/
        // 订单页
        IPresenter.templateMapping.put(10502, DrvConfirmTemplateFragment.class); // 餐前确认页
        // Each driver id is its matching passenger id plus 500. For example, the passenger waiting
        // page 10103 maps to the driver waiting page 10503, and the passenger trip-info popup
        // 10201 maps to 10601.
        IPresenter.templateMapping.put(10503, DriverWaitRspTemplateFragment.class); // 等待中页面
        IPresenter.templateMapping.put(10504, DriverOnServiceTemplateFragment.class); // 行程中页面
        IPresenter.templateMapping.put(10505, DriverEndServiceTemplateFragment.class); // 行程结束页面
        // 弹窗
        IPresenter.templateMapping.put(10601, DrvTripInfoTemplateFragment.class); // 餐前行程详情
        IPresenter.templateMapping.put(10602, DrvTripTimeoutTemplateFragment.class); // 行程超时
        // Ids 10603 to 10606 are driver-only popups and have no passenger counterpart in this
        // table.
        IPresenter.templateMapping.put(10603, DrvNearbyOrdersTemplateFragment.class); // 附近订单
        IPresenter.templateMapping.put(10604, DrvSetComRouteTemplateFragment.class); // 设置通勤路线
        IPresenter.templateMapping.put(10605, DrvComRouteListTemplateFragment.class); // 通勤路线列表
        IPresenter.templateMapping.put(10606, DrvVerifyPhoneTemplateFragment.class); // 验证手机号
    }
}
