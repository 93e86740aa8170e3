/*
 * Each implementation found by CardDemoView supplies the label and click handler for one test
 * button.
 */
package com.didiglobal.vamos.comp.carddemo;

import android.view.View;

public interface ICardDemoService {
    String getName();
    View.OnClickListener getEventListener();
}
