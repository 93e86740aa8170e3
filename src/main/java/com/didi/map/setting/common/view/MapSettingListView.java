/*
 * A RadioGroup that draws a list of navigation apps from a MapSettingListInfo, with one
 * RadioButton per item and a one-pixel divider after each. initRadioButton rebuilds the whole
 * list. It clears the old views, resets the id counter, styles each button through initData and
 * appends the dividers. Each button's id is its index in itemInfoList, so a checked id maps
 * straight back to an item.
 */
package com.didi.map.setting.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.didi.map.setting.common.MapSettingAppInfo;
import com.didi.map.setting.common.data.MapSettingItemInfo;
import com.didi.map.setting.common.data.MapSettingListInfo;
import com.didi.map.setting.common.utils.MapSettingViewUtils;

/**
 * 导航应用列表View
 * <p>
 * 可配置图标，文本颜色
 */
public class MapSettingListView extends RadioGroup {
    private MapSettingListInfo mListInfo;
    /**
     * Counts the buttons added so far. initData also uses it as the id of the button being built.
     */
    private int ID = 0;

    public MapSettingListView(Context context) {
        super(context);

    }

    public MapSettingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void initRadioButton(MapSettingListInfo info) {

        // A null info keeps the current views unchanged.
        if (info == null) {
            return;
        }
        // Removes the old rows and resets the counter so ids start again at 0 on each rebuild.
        removeAllViews();
        ID = 0;
        if (ID == 0) {
            addLineView(true);
        }
        mListInfo = info;
        for (MapSettingItemInfo item : mListInfo.itemInfoList) {
            RadioButton radioButton = new RadioButton(getContext());
            initData(item, radioButton);

            addView(radioButton);
            ID++;
            // ID is incremented before the check, so only the divider after the last item is full
            // width. For example, with 3 items the dividers after items 1 and 2 are indented, and
            // the one after item 3 (ID=3) is not.
            addLineView(ID == mListInfo.itemInfoList.size());

        }
    }

    public void initData(MapSettingItemInfo item, RadioButton radioButton) {
        MapSettingAppInfo appInfo = item != null ? item.appInfo : null;
        // If any of these is null, initData returns early and the caller still adds the unstyled
        // button.
        if (item == null || appInfo == null || mListInfo == null) {
            return;
        }
        radioButton.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, MapSettingViewUtils.dp2px(getContext(), 63)));
        radioButton.setTextSize(16);
        // A disabled list uses the gray text color, and its buttons are neither enabled nor
        // checked.
        radioButton.setTextColor(mListInfo.isItemEnable ? mListInfo.textNormalColor : mListInfo.textGrayColor);
        radioButton.setBackgroundDrawable(item.bgDrawable);
        radioButton.setGravity(Gravity.CENTER_VERTICAL);
        // A transparent button drawable hides the standard radio circle, so only the text and icon
        // show.
        radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        radioButton.setEnabled(mListInfo.isItemEnable);
        radioButton.setChecked(mListInfo.isItemEnable && item.isSelectedPath);
        radioButton.setText("  " + appInfo.appLabel);
        // Uses the item's index as the view id, which the activities pass to their delegate to
        // look up the app.
        radioButton.setId(ID);

        // Only values 1 and 3 are handled; any other value leaves the default padding and sets no
        // compound drawable.
        switch (mListInfo.iconPosition) {
            case 1:
                // 图标在左侧
                radioButton.setPadding(MapSettingViewUtils.dp2px(getContext(), 16), 0, 0, 0);
                Drawable drawable = item.iconDrawable;
                drawable.setBounds(0, 0, MapSettingViewUtils.dp2px(getContext(), 24), MapSettingViewUtils.dp2px(getContext(), 24));
                radioButton.setCompoundDrawables(drawable, null, null, null);
                break;
            case 3:
                // 不显示图标
                radioButton.setPadding(MapSettingViewUtils.dp2px(getContext(), 20), 0, 0, 0);
                radioButton.setCompoundDrawables(null, null, null, null);
                break;
        }

    }

    private void addLineView(boolean isLast) {
        if (mListInfo == null) {
            return;
        }
        View view = new View(getContext());
        // The height is 1 raw pixel, not dp.
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        if (!isLast) {
            // Dividers other than the last start 20dp in from the left edge.
            params.leftMargin = MapSettingViewUtils.dp2px(getContext(), 20);
        }
        view.setLayoutParams(params);
        view.setBackgroundColor(mListInfo.lineColor);
        addView(view);
    }
}
