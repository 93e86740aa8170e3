/*
 * Builds the three navigation settings screens as anonymous delegates that capture their activity.
 * Each onCreate sets the layout and passes the views found in it to the activity's deal* methods,
 * which do the wiring. The picker and the popup also keep the installed-app list from
 * MapSettingModel, so a checked row id can be mapped back to an app. listInfo turns that app list
 * into the rows MapSettingListView.initRadioButton draws.
 */
package com.didi.map.setting.common.delegate;

import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;

import androidx.core.content.ContextCompat;

import com.didi.map.setting.common.MapSettingAppInfo;
import com.didi.map.setting.common.MapSettingNavInfo;
import com.didi.map.setting.common.MapSettingSP;
import com.didi.map.setting.common.activity.MapSettingNavigationActivity;
import com.didi.map.setting.common.activity.MapSettingSelectedActivity;
import com.didi.map.setting.common.activity.MapSettingWindowActivity;
import com.didi.map.setting.common.data.MapSettingItemInfo;
import com.didi.map.setting.common.data.MapSettingListInfo;
import com.didi.map.setting.common.model.MapSettingModel;
import com.didi.map.setting.common.view.MapSettingListView;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's navigation settings screens: each builder lays out its screen and hands the views to
 * the activity's deal* methods, which wire them to the stored settings.
 */
public class MapSettingDelegate implements IMapSettingDelegate {

    /** The list's rows; each row's background marks it while it is the checked one. */
    static MapSettingListInfo listInfo(Context context, List<MapSettingAppInfo> apps, String selectedPkg, boolean enable) {
        // Rows keep the order of apps, the same list that getMapSettingInfo indexes.
        MapSettingListInfo info = new MapSettingListInfo();
        info.isItemEnable = enable;
        for (MapSettingAppInfo app : apps) {
            MapSettingItemInfo item = new MapSettingItemInfo();
            item.appInfo = app;
            item.bgDrawable = ContextCompat.getDrawable(context, R.drawable.map_setting_item_bg);
            // selectedPkg may be null or empty, and then equals is false for every app, so no row
            // is marked.
            item.isSelectedPath = app.pkgName.equals(selectedPkg);
            info.itemInfoList.add(item);
        }
        return info;
    }

    @Override
    public INavigationActivityDelegate createNavigationActivity(final MapSettingNavigationActivity activity) {
        return new INavigationActivityDelegate() {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                activity.setContentView(R.layout.map_setting_navigation_activity);
                // The item view is wired once at creation, while the selected-app view is
                // refreshed in each onResume.
                activity.dealSelectedItemView(activity.findViewById(R.id.map_setting_nav_item));
            }

            @Override
            public void onResume() {
                // Read again on each return: the picker may have changed the choice.
                activity.dealSelectedView(activity.findViewById(R.id.map_setting_nav_selected));
            }
        };
    }

    @Override
    public ISelectActivityDelegate createSelectActivity(final MapSettingSelectedActivity activity) {
        return new ISelectActivityDelegate() {
            private List<MapSettingAppInfo> apps = new ArrayList<>();
            private MapSettingListView listView;

            @Override
            public void onCreate(Bundle savedInstanceState, MapSettingModel model) {
                activity.setContentView(R.layout.map_setting_selected_activity);
                // Only installed apps are listed, and the list is fixed until onCreate runs again,
                // so an app installed meanwhile does not appear.
                apps = model.getInstalledAppInfoList();
                listView = activity.findViewById(R.id.map_setting_nav_list);
                activity.dealOpenImage(activity.findViewById(R.id.map_setting_remember_toggle));
                activity.dealListView(listView);
            }

            @Override
            public void updateListView(boolean remember) {
                // Reads the stored package on each call, so the marked row follows the latest
                // saved choice; remember becomes the rows' enabled flag.
                listView.initRadioButton(listInfo(activity, apps, MapSettingSP.getInstance(activity).getNavSelectedPath(), remember));
            }

            @Override
            public MapSettingAppInfo getMapSettingInfo(int checkedId) {
                // Out-of-range ids give null instead of an exception. Example: with two installed
                // apps, ids 0 and 1 map to apps, while 2 or -1 give null.
                return checkedId >= 0 && checkedId < apps.size() ? apps.get(checkedId) : null;
            }
        };
    }

    @Override
    public IWindowActivityDelegate createWindowActivity(final MapSettingWindowActivity activity) {
        return new IWindowActivityDelegate() {
            private List<MapSettingAppInfo> apps = new ArrayList<>();
            private MapSettingListView listView;
            // Kept only in memory for this popup; nothing in this delegate writes it to the stored
            // settings.
            private boolean needRemember;

            @Override
            public void onCreate(Bundle savedInstanceState, MapSettingModel model, MapSettingNavInfo navInfo) {
                activity.setContentView(R.layout.map_setting_window_activity);
                apps = model.getInstalledAppInfoList();
                listView = activity.findViewById(R.id.map_setting_nav_list);
                CheckBox remember = activity.findViewById(R.id.map_setting_remember_box);
                activity.dealCheckBox(remember);
                activity.dealListView(listView);
            }

            @Override
            public void updateListView() {
                // The popup passes a null package, so it never marks a stored choice, and its rows
                // are always enabled.
                listView.initRadioButton(listInfo(activity, apps, null, true));
            }

            @Override
            public void setNeedRemember(boolean remember) {
                needRemember = remember;
            }

            @Override
            public boolean isNeedRemember() {
                return needRemember;
            }

            @Override
            public MapSettingAppInfo getMapSettingInfo(int checkedId) {
                // Same bounds check as the picker: an id outside 0 to size-1 yields null.
                return checkedId >= 0 && checkedId < apps.size() ? apps.get(checkedId) : null;
            }
        };
    }
}
