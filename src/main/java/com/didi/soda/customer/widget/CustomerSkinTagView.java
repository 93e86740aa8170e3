/*
 * Styles a text view as a single-line, centred tag whose text and outline both take the skin's
 * brand primary colour. The font, corner radius, stroke width and text size come from overridable
 * methods that are read once, at construction.
 */
package com.didi.soda.customer.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.didi.soda.customer.foundation.skin.SkinUtil;
import com.didi.soda.customer.service.CustomerServiceManager;
import com.didi.soda.customer.service.IToolsService;
import com.didi.soda.customer.widget.support.CustomerAppCompatTextView;

/**
 * A tag in the business skin colour: one line of text in a rounded, outlined box. Subclasses
 * give the font, corner, outline and text size.
 */
public class CustomerSkinTagView extends CustomerAppCompatTextView {
    public CustomerSkinTagView(Context context) {
        this(context, null);
    }

    public CustomerSkinTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomerSkinTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Each constructor ends in the two-argument one, so init runs once; the defStyleAttr given
        // here is not passed on.
        this(context, attrs);
    }

    /**
     * init runs from the constructor, so a subclass's overrides of the getters are called before
     * the subclass's own fields are set and must not depend on them.
     */
    private void init() {
        setMaxLines(1);
        setGravity(Gravity.CENTER);
        // The size is in dp, so the default 10 becomes 20 px on a density-2 screen.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTagTextSize());
        setTextColor(SkinUtil.getBrandPrimaryColor());
        // This replaces the NORMAL font that the parent constructor set.
        CustomerServiceManager.getService(IToolsService.class).setTypeface(this, getFontType());
        GradientDrawable background = new GradientDrawable();
        // Radius and stroke width are raw pixels, so the defaults of 4 and 1 are not scaled by
        // density.
        background.setCornerRadius(getCornerRadius());
        background.setStroke(getStrokeWidth(), SkinUtil.getBrandPrimaryColor());
        setBackground(background);
    }

    protected IToolsService.FontType getFontType() {
        return IToolsService.FontType.MEDIUM;
    }

    protected int getCornerRadius() {
        return 4;
    }

    protected int getStrokeWidth() {
        return 1;
    }

    public float getTagTextSize() {
        return 10.0f;
    }
}
