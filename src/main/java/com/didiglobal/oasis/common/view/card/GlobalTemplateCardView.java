package com.didiglobal.oasis.common.view.card;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The oasis layer's template card: the ride components' card view
 * ({@link com.didi.component.common.view.card.GlobalTemplateCardView}) under the name the vamos
 * pages import.
 */
public class GlobalTemplateCardView extends com.didi.component.common.view.card.GlobalTemplateCardView {

    public GlobalTemplateCardView(Context context) {
        super(context);
    }

    public GlobalTemplateCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
