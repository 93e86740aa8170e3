/*
 * Builds a vertical radio list of navigation apps for two modes, chosen by a type code, with 1px
 * dividers between rows. initListData clears the cached buttons, stores the preferences, then
 * creates, tags and styles one RadioButton per non-null MapSettingAppInfo. Enabled, colour and
 * checked state all come from changeItemStatus, which both initListData and rememberChange call.
 * rememberChange re-adds the cached buttons with state recomputed, reading mPreferences, so
 * initListData must run first. isFrontMap switches each row between a selection-drawable look and
 * an app-icon look.
 */
package com.didi.map.setting.global;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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

public class MapSettingListView extends RadioGroup {

    public final static int TYPE_SETTING = 1;
    public final static int TYPE_SELECTED = 2;

    /**
     * Buttons from the last build, in list order with null entries skipped; the index used by
     * checkedChange counts only these.
     */
    private List<RadioButton> radioList = new ArrayList<>();
    private IMapSettingPreferences mPreferences;
    /**
     * Next view id; reset to 0 by clearData, so ids match positions in radioList.
     */
    private int ID = 0;

    public MapSettingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapSettingListView(Context context) {
        this(context, null);
    }

    public void initListData(List<MapSettingAppInfo> appList, int type,
                             IMapSettingPreferences preferences, boolean isFrontMap) {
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

            // Full-width top divider, added only when element 0 is non-null.
            if (i == 0) {
                addLineView(true);
            }

            RadioButton rb = new RadioButton(getContext());
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    MapSettingViewUtils.dp2px(getContext(), 60));
            rb.setLayoutParams(params);
            rb.setTag(appInfo);
            rb.setId(ID++);
            rb.setTextSize(16);

            // TYPE_SETTING follows the stored remember flag, while TYPE_SELECTED always takes the
            // enabled branch; any other type leaves the button in its default state.
            if (type == TYPE_SETTING) {
                changeItemStatus(type, rb, mPreferences.getNavRemember());
            } else if (type == TYPE_SELECTED) {
                changeItemStatus(type, rb, true);
            }

            // Front-map rows show the selection drawable at 24dp on the left, with the label
            // prefixed by two spaces as spacing; other rows show the app icon at 38dp with 9dp
            // padding.
            if (isFrontMap) {
                rb.setPadding(MapSettingViewUtils.dp2px(getContext(), 16), 0, 0, 0);
                rb.setText("  " + appInfo.appLabel);
                Drawable drawable = getResources().getDrawable(R.drawable.map_setting_radio_selected);
                drawable.setBounds(0, 0, MapSettingViewUtils.dp2px(getContext(), 24),
                        MapSettingViewUtils.dp2px(getContext(), 24));
                rb.setCompoundDrawables(drawable, null, null, null);
            } else {
                rb.setPadding(MapSettingViewUtils.dp2px(getContext(), 16), 0, 0, 0);
                rb.setText(appInfo.appLabel);
                Drawable drawable = appInfo.appIcon;
                drawable.setBounds(0, 0, MapSettingViewUtils.dp2px(getContext(), 38),
                        MapSettingViewUtils.dp2px(getContext(), 38));
                rb.setCompoundDrawables(drawable, null, null, null);
                rb.setCompoundDrawablePadding(MapSettingViewUtils.dp2px(getContext(), 9));
            }

            rb.setBackgroundDrawable(getResources().getDrawable(R.drawable.map_setting_item_selected));
            rb.setGravity(Gravity.CENTER_VERTICAL);
            // A transparent button drawable hides the standard radio circle.
            rb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            radioList.add(rb);
            addView(rb);
            // Dividers between rows are indented 20dp; the one after the last index is full width.
            addLineView(i == (appList.size() - 1));
        }
    }

    /**
     * Re-lays out the cached buttons; the passed type should match the build so the same branch of
     * changeItemStatus applies.
     */
    public void rememberChange(int type, boolean isRemember) {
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

            changeItemStatus(type, rb, isRemember);

            addView(rb);
            addLineView(i == (radioList.size() - 1));
        }
    }

    /**
     * Returns null when no buttons have been built.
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
     * With isEnable false the row is greyed, unchecked and disabled for every type; with true it
     * is enabled before the type branch, so unknown types end up enabled.
     */
    private void changeItemStatus(int type, RadioButton rb, boolean isEnable) {
        if (isEnable) {
            rb.setEnabled(true);
            MapSettingAppInfo appInfo = (MapSettingAppInfo) rb.getTag();
            // TYPE_SETTING checks the row whose pkgName equals the stored selected path, or the
            // "local" row when that path is empty; e.g. path "" with rows local and another app
            // checks local. Rows that do not match keep their current checked state.
            if (type == TYPE_SETTING) {
                rb.setTextColor(getResources().getColor(R.color.map_setting_item_text));
                if (appInfo.pkgName.equals(mPreferences.getNavSelectedPath())) {
                    rb.setChecked(true);
                } else {
                    if (TextUtils.isEmpty(mPreferences.getNavSelectedPath())
                            && appInfo.pkgName.equals("local")) {
                        rb.setChecked(true);
                    }
                }
            } else if (type == TYPE_SELECTED) {
                // TYPE_SELECTED ignores the stored path: installed apps are enabled in normal
                // text, others greyed and disabled, and the "local" row is checked whatever its
                // installed flag.
                if (appInfo.isInstalled) {
                    rb.setTextColor(getResources().getColor(R.color.map_setting_item_text));
                    rb.setEnabled(true);
                } else {
                    rb.setTextColor(getResources().getColor(R.color.map_setting_item_gray));
                    rb.setEnabled(false);
                }
                if (appInfo.pkgName.equals("local")) {
                    rb.setChecked(true);
                }
            }
        } else {
            rb.setTextColor(getResources().getColor(R.color.map_setting_item_gray));
            rb.setChecked(false);
            rb.setEnabled(false);
        }
    }

    /**
     * Views already added stay until removeAllViews is called.
     */
    public void clearData() {
        if (radioList != null) {
            ID = 0;
            radioList.clear();
        }
    }
}
