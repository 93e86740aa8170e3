/*
 * Adapts the inherited number view to the component framework: it builds the parent from the
 * params' activity and passes each card model straight to mView.setData.
 */
package com.didiglobal.passenger.rus.component.views;

import android.view.ViewGroup;

import com.didi.component.common.view.card.GlobalTemplateCardModel;
import com.didi.component.core.ComponentParams;
import com.didi.component.danumber.DaNumberView;

public class RusDANumberView extends DaNumberView {

    public RusDANumberView(ComponentParams componentParams, ViewGroup viewGroup) {
        super(componentParams.getActivity(), viewGroup);
    }

    @Override
    public void updateData(GlobalTemplateCardModel globalTemplateCardModel) {
        mView.setData(globalTemplateCardModel);
    }
}
