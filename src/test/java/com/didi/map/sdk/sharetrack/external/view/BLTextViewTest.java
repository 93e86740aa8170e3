/*
 * Checks that a BLTextView, once measured and laid out, asks for a new layout when its text size
 * changes.
 */
package com.didi.map.sdk.sharetrack.external.view;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BLTextViewTest {

    @Test
    public void setTextSizeAfterLayoutMeasuresAgain() {
        BLTextView view = new BLTextView(RuntimeEnvironment.getApplication());
        view.setText("12km");
        int spec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST);
        view.measure(spec, spec);
        // Laying out clears the view's pending layout request, so the final check can only pass if
        // setTextSize raises it again.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        view.setTextSize(60, 40);
        assertTrue(view.isLayoutRequested());
    }
}
