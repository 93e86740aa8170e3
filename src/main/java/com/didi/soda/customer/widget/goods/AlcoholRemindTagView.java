/*
 * Configures CustomerSkinTagView as a tag with a bold font, corner radius and stroke width of 0,
 * and a text size of 12. It also lifts the line limit so long text wraps over as many lines as it
 * needs. Each constructor calls init after super, so the limit is set however the view is created,
 * in code or from XML.
 */
package com.didi.soda.customer.widget.goods;

import android.content.Context;
import android.util.AttributeSet;

import com.didi.soda.customer.service.IToolsService;
import com.didi.soda.customer.widget.CustomerSkinTagView;

public class AlcoholRemindTagView extends CustomerSkinTagView {

    public AlcoholRemindTagView(Context context) {
        super(context);
        init();
    }

    public AlcoholRemindTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AlcoholRemindTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.setMaxLines(Integer.MAX_VALUE);
    }

    @Override
    protected IToolsService.FontType getFontType() {
        return IToolsService.FontType.BOLD;
    }

    @Override
    protected int getCornerRadius() {
        return 0;
    }

    @Override
    protected int getStrokeWidth() {
        return 0;
    }

    @Override
    public float getTagTextSize() {
        return 12.0f;
    }
}
