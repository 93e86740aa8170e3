/*
 * One test of HighlightUtil.highlight on text with two braced amounts, checking where the colour
 * spans land in the output.
 */
package com.didi.unifiedPay.util;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HighlightUtilTest {

    /** Braced parts lose their braces and get the colour; the rest of the text stays plain. */
    @Test
    public void bracedPartsAreColoured() {
        // Removing four braces shortens the text from 28 to 24 characters. The spans follow the
        // shift: R$ 12 covers 4 to 9 in the output against 5 to 10 in the input, and R$ 3 starts
        // at 20 instead of 23.
        SpannableStringBuilder text = HighlightUtil.highlight("Pay {R$ 12} now, save {R$ 3}", 0xFF000000, true);
        assertEquals("Pay R$ 12 now, save R$ 3", text.toString());
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        assertEquals("R$ 12", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        assertEquals("R$ 3", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());
    }
}
