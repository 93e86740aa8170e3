/*
 * Builds a vertical radio list of navigation apps, one styled RadioButton per non-null
 * MapSettingAppInfo, with 1px divider views between rows. initListData clears the cached buttons,
 * stores the preferences, then creates, tags, styles and adds each button. rememberChange removes
 * all views and re-adds the same cached buttons with fresh dividers, recomputing enabled and
 * checked state. radioList and the ID counter are shared by these methods and reset by clearData;
 * rememberChange reads mPreferences, so initListData must run first.
 */
package com.didi.map.setting.global;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.didi.map.setting.common.IMapSettingPreferences;
import com.didi.map.setting.common.MapSettingAppInfo;
import com.didi.map.setting.common.utils.MapSettingViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MapSettingItemView extends RadioGroup {

    public final static int TYPE_SETTING = 1;
    public final static int TYPE_SELECTED = 2;

    /**
     * Buttons from the last initListData call, in list order with null entries skipped;
     * rememberChange re-adds these same instances instead of building new ones.
     */
    private List<RadioButton> radioList = new ArrayList<>();
    private IMapSettingPreferences mPreferences;
    /**
     * Next view id to assign; clearData resets it to 0, so each id equals the button's position in
     * radioList.
     */
    private int ID = 0;

    public MapSettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapSettingItemView(Context context) {
        this(context, null);
    }

    /**
     * Rebuilds every row from scratch; the preferences are kept because rememberChange later reads
     * the selected path from them.
     */
    public void initListData(List<MapSettingAppInfo> appList, IMapSettingPreferences preferences) {
        mPreferences = preferences;
        clearData();
        this.removeAllViews();
        if (appList == null || appList.isEmpty()) {
            return;
        }

        for (int i = 0; i < appList.size(); i++) {
            MapSettingAppInfo appInfo = appList.get(i);

            if (appInfo == null) {
                continue;
            }

            // Full-width divider above the first row; if element 0 is null, no top divider is
            // added.
            if (i == 0) {
                addLineView(true);
            }

            RadioButton rb = new RadioButton(getContext());
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    MapSettingViewUtils.dp2px(getContext(), 60));
            rb.setLayoutParams(params);
            rb.setTag(appInfo);
            // Only built buttons take ids, so for [a, null, b] the ids are 0 and 1.
            rb.setId(ID++);
            rb.setTextSize(16);

            // A row is selectable only when remembering is on and the app is installed; it starts
            // checked when its pkgName equals the stored selected path.
            if (mPreferences.getNavRemember() && appInfo.isInstalled) {
                rb.setTextColor(getResources().getColor(R.color.map_setting_item_text));
                rb.setEnabled(true);
                rb.setChecked(((MapSettingAppInfo)rb.getTag()).pkgName.equals(mPreferences.getNavSelectedPath()));
            } else {
                rb.setTextColor(getResources().getColor(R.color.map_setting_item_gray));
                rb.setChecked(false);
                rb.setEnabled(false);
            }

            rb.setPadding(MapSettingViewUtils.dp2px(getContext(), 18), 0, MapSettingViewUtils.dp2px(getContext(), 18), 0);
            rb.setText(appInfo.appLabel);

            Drawable rightTop = getResources().getDrawable(R.drawable.map_setting_radio_selected);
            rightTop.setBounds(0, 0, MapSettingViewUtils.dp2px(getContext(), 20),
                    MapSettingViewUtils.dp2px(getContext(), 20));

            // The app icon is drawn 38dp square on the left and the selection drawable 20dp square
            // on the right, with 10dp between drawables and text.
            Drawable leftTop = appInfo.appIcon;
            leftTop.setBounds(0, 0, MapSettingViewUtils.dp2px(getContext(), 38),
                    MapSettingViewUtils.dp2px(getContext(), 38));
            rb.setCompoundDrawables(leftTop, null, rightTop, null);
            rb.setCompoundDrawablePadding(MapSettingViewUtils.dp2px(getContext(), 10));
            rb.setBackgroundDrawable(getResources().getDrawable(R.drawable.map_setting_item_selected));
            rb.setGravity(Gravity.CENTER_VERTICAL);
            // A transparent button drawable hides the standard radio circle.
            rb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            radioList.add(rb);
            // setChecked runs before addView, so RadioGroup takes a button that is already checked
            // as its current selection when it is added.
            addView(rb);
            // Dividers between rows are indented 20dp; the one after the last index is full width.
            addLineView(i == (appList.size() - 1));
        }
    }

    /**
     * Uses the isRemember argument instead of the stored remember flag, while the selected path
     * still comes from mPreferences.
     */
    public void rememberChange(boolean isRemember) {
        this.removeAllViews();
        if (radioList == null || radioList.size() <= 0) {
            return;
        }
        for (int i = 0; i < radioList.size(); i++) {
            RadioButton rb = radioList.get(i);

            if (rb == null) {
                continue;
            }
            if (i == 0) {
                addLineView(true);
            }
            MapSettingAppInfo appInfo = (MapSettingAppInfo) rb.getTag();
            if (isRemember && appInfo.isInstalled) {
                rb.setTextColor(getResources().getColor(R.color.map_setting_item_text));
                rb.setEnabled(true);
                rb.setChecked(appInfo.pkgName.equals(mPreferences.getNavSelectedPath()));
            } else {
                rb.setTextColor(getResources().getColor(R.color.map_setting_item_gray));
                rb.setChecked(false);
                rb.setEnabled(false);
            }
            addView(rb);
            addLineView(i == (radioList.size() - 1));
        }
    }

    /**
     * The index refers to radioList, which skips null app entries; returns null when no buttons
     * have been built.
     */
    public RadioButton checkedChange(int index) {
        if (radioList != null && radioList.size() > 0) {
            return radioList.get(index);
        }
        return null;
    }

    private void addLineView(boolean isFull) {
        View view = new View(getContext());
        // Height is 1 raw pixel, not dp.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        if (!isFull) {
            params.leftMargin = MapSettingViewUtils.dp2px(getContext(), 20);
        }
        view.setLayoutParams(params);
        view.setBackgroundColor(getResources().getColor(R.color.map_setting_item_line_bg));
        addView(view);
    }

    /**
     * Views already added stay in the group until removeAllViews is called.
     */
    public void clearData() {
        if (radioList != null) {
            ID = 0;
            radioList.clear();
        }
    }
}
