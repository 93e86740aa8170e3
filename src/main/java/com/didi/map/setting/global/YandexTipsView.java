/*
 * Shows a tip overlay that fills a parent view group, and removes it when its confirm button is
 * tapped. The parent is either set by the caller or, if the context is an Activity, taken from its
 * window's decor view on the first show. Each of the two Yandex package names has its own
 * shown-once flag in the map setting preferences. A non-null mView marks the overlay as attached,
 * so only one copy exists at a time.
 */
package com.didi.map.setting.global;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.map.setting.common.IMapSettingPreferences;
import com.didi.map.setting.common.MapSettingFactory;
import com.quavaro.R;

public class YandexTipsView {

    private Context mContext;
    private IMapSettingPreferences mPreferences;

    private View mView;
    private ViewGroup mParentView;
    private View.OnClickListener mListener;

    public YandexTipsView(Context context) {
        mContext = context;
        mPreferences = MapSettingFactory.createMapPreferences(context);
    }

    public void setParentView(ViewGroup parent) {
        mParentView = parent;
    }

    public void setOkClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    /**
     * Returns true when the overlay is added or already attached. Returns false when no parent is
     * found or the flag for that package is already set. Any other package name skips the flags
     * and shows whenever no overlay is attached.
     */
    public boolean show(String navPkgName) {
        if (mParentView == null) {
            if (mContext instanceof Activity) {
                mParentView = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
            }
        }

        if (mParentView == null) {
            return false;
        }

        if(mView != null) {
            return true;
        }

        if (mPreferences == null) {
            mPreferences = MapSettingFactory.createMapPreferences(mContext);
        }

        // Each Yandex tip is shown only once per app
        if ("ru.yandex.yandexnavi".equals(navPkgName)) {
            // The flag is set before inflating, so once this overlay is dismissed, later calls for
            // the same package return false.
            if (mPreferences.hasShowYandexNavTipsInOrder()) {
                return false;
            } else {
                mPreferences.setShowYandexNavTipsInOrder(true);
            }
        } else if ("ru.yandex.yandexmaps".equals(navPkgName)) {
            if (mPreferences.hasShowYandexMapTipsInOrder()) {
                return false;
            } else {
                mPreferences.setShowYandexMapTipsInOrder(true);
            }
        }

        if (mView == null) {
            mView = LayoutInflater.from(mParentView.getContext()).inflate(R.layout.map_setting_yandex_tip_view, null);
            mView.findViewById(R.id.yandex_tip_confirm_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackHelper.trackViewOnClick(v);
                    // Hide runs before the caller's listener, so the listener sees the overlay
                    // already removed.
                    hide();
                    if (mListener != null) {
                        mListener.onClick(v);
                    }
                }
            });
        }

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mParentView.addView(mView, params);

        return true;
    }

    private void hide() {
        if (mParentView != null && mView != null) {
            mParentView.removeView(mView);
            // Clearing mView lets a later show inflate and attach a new overlay.
            mView = null;
        }
    }
}
