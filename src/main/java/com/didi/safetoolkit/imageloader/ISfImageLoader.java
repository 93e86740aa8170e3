package com.didi.safetoolkit.imageloader;

import android.view.View;

/**
 * Loads an image source (URL, Uri, file or resource id) into a view of the safety toolkit.
 */
public interface ISfImageLoader {
    void loadInto(Object src, View target);

    void loadInto(Object src, View target, int defPlaceholderId);

    void cancel(Object tag);
}
