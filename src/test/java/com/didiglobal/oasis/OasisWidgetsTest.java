/*
 * Exercises shared widgets under Robolectric. These are the brace highlighter, the day-hour-minute
 * picker's rounding and clamping under a time strategy, and the list dialog's checked row and
 * click callback. The refreshable recycler list is checked for its state view, header and
 * load-more footer, and the banner for page filling and click reporting. Each case builds its
 * widget, often inside a set-up Activity, and drives it through layout or the main looper. It then
 * checks visible text, child counts or what its listeners recorded.
 */
package com.didiglobal.oasis;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.didiglobal.oasis.common.dialog.CommonListDialog;
import com.didiglobal.oasis.common.utils.OasHighlightUtil;
import com.didiglobal.oasis.common.widget.banner.BannerView;
import com.didiglobal.oasis.common.widget.recyclerview.BaseAdapter;
import com.didiglobal.oasis.common.widget.recyclerview.BaseViewHolder;
import com.didiglobal.oasis.common.widget.recyclerview.RefreshRecyclerView;
import com.quavaro.R;
import com.didiglobal.oasis.common.widget.datepicker.time.DayHourMinutePicker;
import com.didiglobal.oasis.common.widget.datepicker.util.TimeStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Rules of the oasis widgets the vamos pages use. */
@RunWith(RobolectricTestRunner.class)
public class OasisWidgetsTest {

    @Test
    public void bracedPartsAreHighlightedWithoutTheirBraces() {
        // The braces mark the span and are dropped from the text. "Pay {R$ 12,50} now" becomes
        // "Pay R$ 12,50 now", with the span over positions 4 to 12.
        SpannableStringBuilder text = OasHighlightUtil.highlight(Color.RED, "Pay {R$ 12,50} now");
        assertEquals("Pay R$ 12,50 now", text.toString());
        // Only the first colour span is read, since the text has a single braced part.
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals("R$ 12,50", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
    }

    @Test
    public void pickerOffersOnlyTimesOnTheMinuteStepInsideTheRange() {
        Calendar c = Calendar.getInstance();
        // 10:03 lies off the 15-minute step, so the picker has to round it.
        c.set(2026, Calendar.MARCH, 2, 10, 3, 0);
        c.set(Calendar.MILLISECOND, 0);
        long earliest = c.getTimeInMillis();
        TimeStrategy strategy = new TimeStrategy();
        strategy.setEarliestTime(earliest);
        // The range is two hours wide, so the latest allowed time is 12:03.
        strategy.setLatestTime(earliest + 2 * 3600_000L);
        strategy.setMinuteDelta(15);
        DayHourMinutePicker picker = new DayHourMinutePicker(RuntimeEnvironment.getApplication());
        picker.setTimeStategy(strategy);
        // c still holds 10:03; changing only the minute gives the expected 10:15, the first step
        // after the earliest time.
        c.set(Calendar.MINUTE, 15);
        assertEquals(c.getTimeInMillis(), picker.getTimeInMillis()); // 10:03 rounds up to 10:15

        // Five hours past 10:03 is 15:03, beyond the 12:03 limit. The last step inside the range
        // is 12:00, because 12:15 would pass the limit.
        picker.setTime(earliest + 5 * 3600_000L); // past the latest: the latest offered time
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        assertEquals(c.getTimeInMillis(), picker.getTimeInMillis());
    }

    /**
     * Minimal list entry: its display string is the row text, and its chosen flag decides which
     * row starts checked.
     */
    static class Entry implements CommonListDialog.ItemEntity {
        final String name;
        final boolean chosen;

        Entry(String name, boolean chosen) {
            this.name = name;
            this.chosen = chosen;
        }

        public String getDisplayStr() { return name; }

        public boolean isChoose() { return chosen; }
    }

    @Test
    public void listDialogShowsTheChoiceCheckedAndReportsTheTappedEntry() {
        // Dialogs need an Activity context to show, so the dialog is built on a fully set-up
        // Activity rather than the application.
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        final List<String> tapped = new ArrayList<>();
        CommonListDialog dialog = new CommonListDialog.Builder(activity,
                Arrays.asList(new Entry("Nearest", true), new Entry("Earliest", false)))
                .setTitle("Sort by")
                .setItemClickListener((d, item, view) -> tapped.add(item.getDisplayStr()))
                .create();
        dialog.show();
        // The list is taken as the first child of the dialog's container.
        ListView list = (ListView) ((ViewGroup) dialog.findViewById(R.id.dialogContainer)).getChildAt(0);
        // Measuring and laying out the list makes it create its row views; without this,
        // getChildAt would find no rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertTrue(((CheckedTextView) list.getChildAt(0)).isChecked());
        // Simulates a tap on the second row (position 1, id 1). The listener records that entry's
        // display string, so the list reads [Earliest].
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("[Earliest]", tapped.toString());
    }

    /**
     * Holder that writes its string into the TextView the adapter creates as the item view.
     */
    static class Row extends BaseViewHolder<String> {
        Row(android.view.View view) {
            super(view);
        }

        @Override
        protected void onBindView(String text, int position) {
            ((android.widget.TextView) itemView).setText(text);
        }
    }

    @Test
    public void refreshListShowsTheStateViewThenItsRowsAndAsksForMoreAtTheEnd() {
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        RefreshRecyclerView list = new RefreshRecyclerView(activity);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
        BaseAdapter<String, Row> adapter = new BaseAdapter<String, Row>() {
            public Row onCreateViewHolder(ViewGroup parent, int type) {
                return new Row(new android.widget.TextView(parent.getContext()));
            }
        };
        list.setAdapter(adapter);
        list.addHeaderView(new android.view.View(activity));
        android.view.View skeleton = new android.view.View(activity);
        list.setStateView(skeleton);
        // The three rows are loaded while the state view is on, so only the header and the
        // skeleton are laid out until it is disabled.
        adapter.setNewData(Arrays.asList("a", "b", "c"));
        final List<String> asked = new ArrayList<>();
        // The listener only appends "more", so the test can count how often the list asks for
        // more.
        list.setOnLoadMoreListener(() -> asked.add("more"), 0);
        activity.setContentView(list);
        // Runs pending main-thread work, including layout, before the children are counted.
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getChildCount()); // header and skeleton

        list.setStateViewEnabled(false);
        list.setLoadMoreEnabled(true);
        ShadowLooper.idleMainLooper();
        assertEquals(5, list.getChildCount()); // header, three rows and the loading footer:
        assertEquals("[more]", asked.toString()); // the end is in sight, so more is asked for
        // After loadMoreEnd, a further scroll must not ask again, so the record still holds a
        // single request.
        list.loadMoreEnd();
        list.scrollBy(0, 10);
        ShadowLooper.idleMainLooper();
        assertEquals("[more]", asked.toString());
    }

    @Test
    public void bannerFillsEachPageAndReportsTheTappedItem() {
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        BannerView banner = new BannerView(activity);
        // The dialog list item layout serves as each page, so the test treats every page view as a
        // TextView.
        banner.setBannerData(R.layout.vas_common_dialog_list_item, Arrays.asList("Ride share", "Invite"));
        // The loader gets the data item and the page view, and writes the item's string into the
        // page.
        banner.loadImage((view, item, page, position) -> ((android.widget.TextView) page).setText((String) item));
        final List<Object> tapped = new ArrayList<>();
        banner.setOnItemClickListener((view, item, page, position) -> tapped.add(item));
        activity.setContentView(banner);
        ShadowLooper.idleMainLooper();
        // The ViewPager is read as the banner's first child, and the pager's first child as the
        // page for "Ride share".
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) banner.getChildAt(0);
        android.widget.TextView first = (android.widget.TextView) pager.getChildAt(0);
        assertEquals("Ride share", first.getText().toString());
        first.performClick();
        assertEquals("[Ride share]", tapped.toString());
    }
}
