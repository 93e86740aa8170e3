/*
 * Contract for the travel group info view, which refreshes cancel text and adds cancel rows and
 * divider lines flagged for the free-cancel period.
 */
package com.didi.component.travelGroupInfo;

import android.view.View;

import com.didi.component.core.IView;

public interface ITravelGroupInfoView extends IView<AbsTravelGroupInfoPresenter> {

    void refreshCancelInfo(CharSequence cancelInfo);

    void addCancelInfoView(String desc, boolean isFreeCancelTime);

    View addLine(boolean isFreeCancelTime);

}
