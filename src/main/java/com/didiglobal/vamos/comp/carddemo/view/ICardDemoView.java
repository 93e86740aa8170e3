/*
 * Contract for the card demo view: switch between the normal and test-entrance layouts, and redraw
 * the card from a CardTestEvent.
 */
package com.didiglobal.vamos.comp.carddemo.view;

import com.didi.component.core.IView;
import com.didiglobal.oasis.business.event.CardTestEvent;
import com.didiglobal.vamos.comp.carddemo.presenter.AbsCardDemoPresenter;

public interface ICardDemoView extends IView<AbsCardDemoPresenter> {

    void showNormalView();
    void showTestEntrance();
    void refreshCard(CardTestEvent event);

}
