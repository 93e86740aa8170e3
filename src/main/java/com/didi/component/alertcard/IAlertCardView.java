/*
 * Contract for the alert card view: it shows an AlertCardModel, toggles a loading state, and
 * reports button ids to a click listener.
 */
package com.didi.component.alertcard;

import com.didi.component.alertcard.model.AlertCardModel;
import com.didi.component.core.IView;

public interface IAlertCardView extends IView<AbsAlertCardPresenter> {
    int BUTTON_POSITIVE = -1;
    int BUTTON_NEGATIVE = -2;
    interface OnClickListener {
        void onClick(AbsAlertCardPresenter absAlertCardPresenter, int id);
    }

    void update(AlertCardModel model);
    void loading(boolean loading);
}
