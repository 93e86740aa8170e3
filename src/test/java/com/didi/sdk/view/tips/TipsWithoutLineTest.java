/*
 * Checks that a tip placed below a 200×100 anchor sits under it with a top-left pointer, and that
 * its close button removes it from the container.
 */
package com.didi.sdk.view.tips;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.quavaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TipsWithoutLineTest {

    @Test
    public void tipBelowAnchorPointsUpAtItAndCloseTakesItAway() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View anchor = new View(activity);
        root.addView(anchor, new FrameLayout.LayoutParams(200, 100));
        activity.setContentView(root);
        // Lays out the views by hand so the anchor's bottom edge is known to be at 100.
        root.layout(0, 0, 1080, 1920);
        anchor.layout(0, 0, 200, 100);
        TipsContainer container = new TipsContainer(activity);
        TipsView tips = new TipsView(activity);
        tips.setMoreLineTips("Pick-up here");
        TipsWithoutLine tip = new TipsWithoutLine(activity, container);
        tip.bindView(anchor, tips);
        tip.show(Position.VerticalPosition.BELOW, Position.HorizontalPosition.ALIGN_LEFT, 0, 0, 10, false);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tips.getLayoutParams();
        // The expected top margin adds the anchor bottom (100), the gap of 10 passed to show, and
        // the tip view's own top margin, so a margin of 8 would give 118.
        assertEquals(100 + 10 + tips.getTopMargin(), lp.topMargin);
        // When the tip is below the anchor, the top-left triangle shows and the bottom-centre one
        // stays hidden.
        assertEquals(View.VISIBLE, tips.findViewById(R.id.iv_triangle_tl).getVisibility());
        assertEquals(View.GONE, tips.findViewById(R.id.iv_triangle_bc).getVisibility());
        // The close button must remove the tip, leaving the container with no children.
        tips.findViewById(R.id.iv_close).performClick();
        assertEquals(0, container.getChildCount());
    }
}
