package com.didi.component.pudo;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;

/**
 * Presenter of the airport pick-up card: it hears the card's choices (terminal, point) and the
 * confirm button.
 */
public abstract class AbsPudoPresenter extends IPresenter<IPudoView> implements IPudoView.PudoViewListListener {

    public AbsPudoPresenter(ComponentParams params) {
        super(params);
    }

    /** The passenger confirmed the chosen pick-up point; subclasses take it on from here. */
    public void onSendButtonClick() {
    }
}
