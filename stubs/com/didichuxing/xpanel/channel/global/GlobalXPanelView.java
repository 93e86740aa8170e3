// Stand-in for the maker's card-panel SDK (xpanel): the panel's view (message strip, navigation text and a column of cards at its foot) and its configuration.
package com.didichuxing.xpanel.channel.global;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class GlobalXPanelView extends FrameLayout {
    public static final int STYLE_DEFAULT_SHOW_HEIGHT = 1;
    public static final int STYLE_DEFAULT_HALF_HEIGHT = 2;

    /** How the panel is laid out; heights in pixels, max_show_height as a share of the screen. */
    public static class XPanelConfig {
        public float cardRoundedCorner;
        public boolean change_last_default_show;
        public int default_navigation_height;
        public boolean default_show_bottom_shader;
        public int default_show_height;
        public int divider_color;
        public boolean enable_divider = true;
        public boolean enable_min_height = true;
        public int fix_space_view_Height;
        public boolean hide_navigation_text;
        public float max_show_height = 1.0f;
        public int min_down_show_height;
        public float move_show_bg_length = 1.0f;
        public int second_default_height;
        public boolean support_scroll = true;

        public static XPanelConfig getDefault() {
            return new XPanelConfig();
        }
    }

    private final XPanelConfig config;
    private final LinearLayout column;
    private final TextView navigationText;
    private final ScrollView scroller;
    private final LinearLayout cards;
    /** Told after a layout or a visibility change of the panel. */
    Runnable onShownHeightChange;

    public GlobalXPanelView(Context context, XPanelConfig config) {
        super(context);
        this.config = config == null ? XPanelConfig.getDefault() : config;
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        navigationText = new TextView(context);
        navigationText.setVisibility(this.config.hide_navigation_text ? GONE : VISIBLE);
        column.addView(navigationText);
        scroller = new ScrollView(context) {
            /** The cards are measured at their own height, not at what is left under the cap. */
            @Override
            protected void measureChildWithMargins(View child, int widthSpec, int widthUsed, int heightSpec, int heightUsed) {
                super.measureChildWithMargins(child, widthSpec, widthUsed, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            }
        };
        cards = new LinearLayout(context);
        cards.setOrientation(LinearLayout.VERTICAL);
        scroller.addView(cards, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        column.addView(scroller, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.Gravity.BOTTOM));
    }

    /** The column at the foot shows at most max_show_height of the screen; its cards scroll within. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int most = (int) (getResources().getDisplayMetrics().heightPixels * config.max_show_height);
        if (column.getMeasuredHeight() > most) {
            column.measure(MeasureSpec.makeMeasureSpec(column.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(most, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (onShownHeightChange != null) {
            onShownHeightChange.run();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (onShownHeightChange != null) {
            onShownHeightChange.run();
        }
    }

    public XPanelConfig getConfig() {
        return config;
    }

    LinearLayout getColumn() {
        return column;
    }

    ViewGroup getCardContainer() {
        return cards;
    }

    ScrollView getScroller() {
        return scroller;
    }

    void setNavigationText(CharSequence text) {
        navigationText.setText(text);
    }

    public CharSequence getNavigationText() {
        return navigationText.getText();
    }

    /** Drops a view from its old parent before it is put in the panel. */
    static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
