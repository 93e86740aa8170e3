package com.didi.component.framework.base;

import com.didi.component.core.IPresenter;
import com.didi.component.framework.template.booking.BookingTemplateFragment;
import com.didi.component.framework.template.bottom.BottomSheetTemplateFragment;
import com.didi.component.framework.template.confirm.ConfirmTemplateFragment;
import com.didi.component.framework.template.endservice.EndServiceTemplateFragment;
import com.didi.component.framework.template.home.HomeTemplateFragment;
import com.didi.component.framework.template.onservice.OnServiceTemplateFragment;
import com.didi.component.framework.template.routeditor.RouteEditorTemplateFragment;
import com.didi.component.framework.template.sugpage.SugPageTemplateFragment;
import com.didi.component.framework.template.sugpage.newui.SugPageNewTemplateFragment;
import com.didi.component.framework.template.waitrsp.WaitRspTemplateFragment;

/**
 * The ride product's page table: page ids as the ride presenters forward to them. It has no
 * callable members; the static block runs when the class is first loaded by name from the ride
 * CommonTemplateFragment.
 */
final class CompRegister {

    static {
        loadStatic();
    }

    private CompRegister() {
    }

    private static void loadStatic() {
        IPresenter.templateMapping.put(1001, HomeTemplateFragment.class); // 首页
        IPresenter.templateMapping.put(1030, ConfirmTemplateFragment.class); // 确认页
        IPresenter.templateMapping.put(1005, WaitRspTemplateFragment.class); // 等待应答页
        IPresenter.templateMapping.put(1010, OnServiceTemplateFragment.class); // 行程中页面
        IPresenter.templateMapping.put(1015, EndServiceTemplateFragment.class); // 行程结束页面
        IPresenter.templateMapping.put(1025, BookingTemplateFragment.class); // 预约结果页
        IPresenter.templateMapping.put(2002, SugPageTemplateFragment.class); // 推荐页
        IPresenter.templateMapping.put(2003, RouteEditorTemplateFragment.class); // 途经点编辑页
        IPresenter.templateMapping.put(2004, SugPageNewTemplateFragment.class); // 新推荐页
        IPresenter.templateMapping.put(2006, BottomSheetTemplateFragment.class); // 底部弹层页
    }
}
