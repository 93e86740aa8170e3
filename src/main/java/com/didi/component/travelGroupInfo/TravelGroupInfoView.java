/*
 * Inflates the group-info layout as a container that the presenter fills with child components.
 * The component creator is only forwarded to the presenter, so setPresenter must come first or the
 * creator is dropped. addLine appends divider rows to the same container.
 */
package com.didi.component.travelGroupInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didi.component.core.IViewContainer;
import com.didi.unifiedPay.util.UIUtils;

public class TravelGroupInfoView implements IViewContainer, ITravelGroupInfoView {

    private ViewGroup mView;
    protected AbsTravelGroupInfoPresenter mPresenter;

    public TravelGroupInfoView(Context context, ViewGroup parent) {
        // Inflated with attachToRoot false, so the container is not attached to the parent here.
        mView = (ViewGroup) LayoutInflater.from(context).inflate(com.quavaro.R.layout.layout_travel_group_info, parent, false);
    }

    @Override
    public void setPresenter(AbsTravelGroupInfoPresenter presenter) {
        mPresenter = presenter;

    }

    @Override
    public View getView() {
        return mView;
    }

    /**
     * Forwards the creator without keeping it. Without a presenter the call has no effect.
     */
    @Override
    public void setComponentCreator(IComponentCreator compCreator) {
        if (mPresenter != null) {
            mPresenter.setComponentCreator(compCreator);
        }
    }

    public void addCancelInfoView(final String cancelTipsLink, boolean isCancelFeeTrip){
    }

    /**
     * Appends a 1-pixel-high, full-width divider to the end of the container, with 18 dp side
     * margins and a 14 dp bottom margin when expand is true. The line is returned so callers can
     * adjust it.
     */
    public View addLine(boolean expand) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        lp.leftMargin = UIUtils.dip2px(mView.getContext(), 18);
        lp.rightMargin = UIUtils.dip2px(mView.getContext(), 18);
        if (expand) {
            lp.bottomMargin = UIUtils.dip2px(mView.getContext(), 14);
        }
        View line = new View(mView.getContext());
        line.setBackgroundColor(0xffe5e5e5);
        line.setLayoutParams(lp);
        mView.addView(line);
        return line;
    }

    public void refreshCancelInfo(CharSequence cancelInfo){
    }

}
