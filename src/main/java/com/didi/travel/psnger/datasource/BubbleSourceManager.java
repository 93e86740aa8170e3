package com.didi.travel.psnger.datasource;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.travel.psnger.model.response.newbubbleParams.BubbleItemModel;
import com.didi.travel.psnger.model.response.newbubbleParams.CarBubbleModule;

/**
 * Picks the tip bubble of a car for a place of the estimate and remembers, per bubble id, how
 * many times the rider has acted on it, so a bubble with a show count stops after that many.
 */
public class BubbleSourceManager {

    private static final String PREFS = "global_estimate_bubble";

    private final SharedPreferences mPrefs;

    public BubbleSourceManager(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The car's first bubble for the position; with checkCount, a bubble whose count is used up
     * is passed over. Null when there is none.
     */
    public BubbleItemModel getBubble(int position, CarBubbleModule module, boolean checkCount) {
        if (module == null || module.bubbleList == null) {
            return null;
        }
        for (BubbleItemModel item : module.bubbleList) {
            if (item == null || item.position != position) {
                continue;
            }
            if (!checkCount || isShowBubble(item.bubbleId, item.showCount)) {
                return item;
            }
        }
        return null;
    }

    /** False once the bubble was counted showCount times; a count of 0 or less has no limit. */
    public boolean isShowBubble(String bubbleId, int showCount) {
        if (showCount <= 0 || TextUtils.isEmpty(bubbleId)) {
            return true;
        }
        return mPrefs.getInt(bubbleId, 0) < showCount;
    }

    public void saveBubbleShowCount(String bubbleId) {
        if (TextUtils.isEmpty(bubbleId)) {
            return;
        }
        mPrefs.edit().putInt(bubbleId, mPrefs.getInt(bubbleId, 0) + 1).apply();
    }
}
