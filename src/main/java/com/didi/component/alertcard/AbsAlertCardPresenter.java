/*
 * Base presenter for the alert card. It forwards button clicks to a single registered listener and
 * hides the card by publishing a show-control event with false.
 */
package com.didi.component.alertcard;

import com.didi.component.common.base.BaseExpressPresenter;
import com.didi.component.core.ComponentParams;

public abstract class AbsAlertCardPresenter extends BaseExpressPresenter<IAlertCardView> {

    private IAlertCardView.OnClickListener listener;


    public AbsAlertCardPresenter(ComponentParams params) {
        super(params);
    }

    public void dismiss() {
        doPublish("event_alert_card_show_control", false);
    }

    public void onCardBtnClicked(final int id) {
        if (listener != null) {
            listener.onClick(this, id);
        }
    }


    @Override
    protected void onRemove() {
        super.onRemove();
        // Dropping the listener on removal means any click arriving afterwards is ignored.
        listener = null;
    }

    /**
     * Returns this, so the call can be chained after construction.
     */
    public AbsAlertCardPresenter setOnCardClickedListener(IAlertCardView.OnClickListener listener) {
        this.listener = listener;
        return this;
    }
}
