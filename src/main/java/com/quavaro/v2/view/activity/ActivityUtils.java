/*
 * Static helpers that set up an activity's title bar. The setup entry points all lead into
 * setupToolbar. It may install the layout's toolbar as the framework action bar, turns on the up
 * arrow through setUp, and applies an optional title resource from the intent. The
 * setActionBarTitle pair instead replaces the title of a Sherlock support action bar with a
 * clickable, styled TextView; the shorter form supplies a listener that navigates up or finishes
 * the activity.
 */
package com.quavaro.v2.view.activity;

import android.support.v4.app.NavUtils;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.quavaro.R;
import com.quavaro.v2.util.TypefaceSpan;

public class ActivityUtils {

  /**
   * Makes the layout's toolbar (R.id.toolbar) the action bar, with the up arrow and the title
   * given by the "titleResId" extra.
   */
  public static void setupToolbar(final android.app.Activity activity) {
    View toolbar = activity.findViewById(R.id.toolbar);
    // A framework Toolbar is installed only when the window has no action bar yet, because
    // setActionBar throws when the window decor already provides one.
    if (toolbar instanceof android.widget.Toolbar && activity.getActionBar() == null) {
      activity.setActionBar((android.widget.Toolbar) toolbar);
    }
    setUp(activity);
    // Zero is the default for a missing extra, so it means no title was passed and the activity
    // keeps its current title.
    int titleResId = activity.getIntent().getIntExtra("titleResId", 0);
    if (titleResId != 0) {
      activity.setTitle(titleResId);
    }
  }

  /** The newer screens' name for {@link #setupToolbar}. */
  public static void setupActionBar(final android.app.Activity activity) {
    setupToolbar(activity);
  }

  /** The ride setup's name for {@link #setupToolbar}. */
  public static void setup(final android.app.Activity activity) {
    setupToolbar(activity);
  }

  /** Shows the up arrow on the support action bar of the screen, when it has one. */
  public static void setUp(final android.app.Activity activity) {
    if (activity.getActionBar() != null) {
      activity.getActionBar().setDisplayHomeAsUpEnabled(true);
    }
  }

  public static void setActionBarTitle(final SherlockFragmentActivity activity, final String title,
      final int sizeInSp) {
    setActionBarTitle(activity, title, sizeInSp, new OnClickListener() {

      @Override
      public void onClick(View arg0) {
        // When this activity declares a parent, a tap on the title navigates up within the same
        // task; without a parent it simply closes the screen.
        String parentActivityName = NavUtils.getParentActivityName(activity);
        if (parentActivityName != null) {
          NavUtils.navigateUpFromSameTask(activity);
        } else {
          activity.finish();
        }
      }
    });
  }

  public static void setActionBarTitle(final SherlockFragmentActivity activity, final String title,
      final int sizeInSp, final OnClickListener onClickListener) {
    TextView titleView = new TextView(activity);

    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeInSp);
    titleView.setTextColor(activity.getResources().getColor(R.color.foregroundGray_backgroundSnow));

    titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

    titleView.setBackgroundResource(R.drawable.clickabe_transparent);

    SpannableString s = new SpannableString(title);
    s.setSpan(new TypefaceSpan(activity), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    titleView.setText(s);

    // The built-in title is hidden so that only the custom view shows the text.
    activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
    activity.getSupportActionBar().setDisplayShowCustomEnabled(true);
    // The view wraps its text in width and fills the bar's height, so the clickable background
    // covers the full bar height.
    activity.getSupportActionBar().setCustomView(titleView,
        new ActionBar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
    titleView.setOnClickListener(onClickListener);

  }
}
