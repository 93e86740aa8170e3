/*
 * Base presenter for the home destination-picker entry. It keeps the role from the component
 * params and asks the view to redraw its quick-call area once it is added. On a tap it dismisses
 * the new-user guide, forwards to page 10002 with the role in the bundle, and then lets the
 * subclass log the click. By default the quick-call area is hidden, has an empty name and does
 * nothing on click.
 */
package com.didiglobal.vamos.destpicker.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didiglobal.vamos.constract.VasBundleExtraKeys;
import com.didiglobal.vamos.destpicker.view.IVasDestpickerView;

public abstract class AbsVasDestpickerPresenter extends IPresenter<IVasDestpickerView> {

    private int role;

    public AbsVasDestpickerPresenter(ComponentParams params) {
        super(params);
        role = params.role;
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);

        mView.updateDestRecUI();
    }


    public void gotoSug() {
        doPublish("vas_event_dismiss_person_center_new_user_guide");
        Bundle bundle = new Bundle();
        bundle.putInt(VasBundleExtraKeys.ROLE, role);
        forward(10002, bundle);
        trackClickEvent();
    }

    abstract void trackClickEvent();

    /**
     * 获取role
     */
    public int getRole() {
        return role;
    }

    /**
     * 快速呼叫框是否显示
     */
    public boolean isShowDestRecUI() {
        return false;
    }

    /**
     * 获取目的地名称
     */
    public String getDestName() {
        return "";
    }

    /**
     * 触发快速呼叫事件
     */
    public void onDestRecClick() {
    }

}
