package com.didi.soda.customer.component.feed.base;

/**
 * The footer at the end of a food-delivery list ("loading more", "no more").
 */
public interface FooterViewIView {

    /** How the footer is drawn: plain, or in the colours of the page it ends. */
    enum Mode {
        NORMAL,
        MULTI_COLOR
    }
}
