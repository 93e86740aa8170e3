package com.didi.component.business.xpanelnew;

/**
 * Told by a panel card once it has bound the data the panel gave it (false: the card stays hidden).
 */
public interface IXpCardBindDataReadyCallback {
    void ready(boolean ready);
}
