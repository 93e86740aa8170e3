/*
 * Clips an image view to an oval taken from its outline, which is a circle when the view is
 * square.
 */
package com.didi.soda.customer.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image clipped to a circle (user avatars).
 */
public class CircleImageView extends AppCompatImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The oval is taken from the current size each time the outline is asked for, so
                // an 80 by 40 px view is clipped to an 80×40 ellipse.
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        // Without this, the outline would only shape the shadow; clipping makes the drawn image
        // follow the oval.
        setClipToOutline(true);
    }
}
