/*
 * Base for per-country locale handling: each subclass supplies a locale code, a replacement tag
 * and a display name, and this class uses them to edit a list of LocaleModel entries. transform()
 * sets a flag and returns the replacement tag, and onIntercepteLocaleData renames matching entries
 * only after that call. onIntercepteLocaleDataByLocation ignores the flag.
 */
package com.didi.sdk.sidebar.setup.mutilocale.country;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.sidebar.setup.mutilocale.LocaleModel;

import java.util.Iterator;
import java.util.List;

public abstract class LocaleInterceptor {
    /**
     * Set only by transform() and never cleared here, so renaming stays on for the rest of this
     * instance's life.
     */
    private boolean mIsTransformed = false;

    public abstract String getLocaleCode();

    public abstract String getTransformedLocale();

    public abstract String getName(Context context);

    /**
     * Edits names in place and never adds or removes entries; it does nothing on a null or empty
     * list.
     */
    public void onIntercepteLocaleData(Context context, List<LocaleModel> localeModelList) {
        if (localeModelList == null || localeModelList.size() <= 0) {
            return;
        }
        for (LocaleModel localeModel : localeModelList) {
            if (mIsTransformed) {
                if (TextUtils.equals(localeModel.localeTag, getTransformedLocale())) {
                    localeModel.name = getName(context);
                }
            }
        }
    }

    /**
     * Example: tags [en-US, es-419, es-419] become [en-US, es-419], where the last entry is new,
     * unselected and named by getName; null elements are skipped. The list must support removal
     * and add.
     */
    public void onIntercepteLocaleDataByLocation(Context context, List<LocaleModel> localeModelList) {
        if (localeModelList == null || localeModelList.size() <= 0) {
            return;
        }

        Iterator<LocaleModel> it = localeModelList.iterator();
        while (it.hasNext()) {
            LocaleModel localeModel = it.next();
            if (localeModel != null) {
                if (TextUtils.equals(localeModel.localeTag, getTransformedLocale())) {
                    it.remove();
                }
            }
        }

        LocaleModel localeModel = new LocaleModel();
        localeModel.isSelected = false;
        localeModel.localeTag = getTransformedLocale();
        localeModel.name = getName(context);
        localeModelList.add(localeModel);
    }

    public final String transform() {
        mIsTransformed = true;
        return getTransformedLocale();
    }

    public boolean isTransformed() {
        return mIsTransformed;
    }

}
