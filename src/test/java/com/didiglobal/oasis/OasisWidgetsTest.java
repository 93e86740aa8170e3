package com.didiglobal.oasis;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.didiglobal.oasis.common.utils.OasHighlightUtil;
import com.didiglobal.oasis.common.widget.datepicker.time.DayHourMinutePicker;
import com.didiglobal.oasis.common.widget.datepicker.util.TimeStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/** Rules of the oasis widgets the vamos pages use. */
@RunWith(RobolectricTestRunner.class)
public class OasisWidgetsTest {

    @Test
    public void bracedPartsAreHighlightedWithoutTheirBraces() {
        SpannableStringBuilder text = OasHighlightUtil.highlight(Color.RED, "Pay {R$ 12,50} now");
        assertEquals("Pay R$ 12,50 now", text.toString());
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals("R$ 12,50", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
    }

    @Test
    public void pickerOffersOnlyTimesOnTheMinuteStepInsideTheRange() {
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.MARCH, 2, 10, 3, 0);
        c.set(Calendar.MILLISECOND, 0);
        long earliest = c.getTimeInMillis();
        TimeStrategy strategy = new TimeStrategy();
        strategy.setEarliestTime(earliest);
        strategy.setLatestTime(earliest + 2 * 3600_000L);
        strategy.setMinuteDelta(15);
        DayHourMinutePicker picker = new DayHourMinutePicker(RuntimeEnvironment.getApplication());
        picker.setTimeStategy(strategy);
        c.set(Calendar.MINUTE, 15);
        assertEquals(c.getTimeInMillis(), picker.getTimeInMillis()); // 10:03 rounds up to 10:15

        picker.setTime(earliest + 5 * 3600_000L); // past the latest: the latest offered time
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        assertEquals(c.getTimeInMillis(), picker.getTimeInMillis());
    }
}
