// Stand-in for the maker's hybrid web container (OneHybrid): a web view that hands out the module instances exported to it.
package com.didi.onehybrid.container;

import android.content.Context;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class FusionWebView extends WebView {
    private final Map<Class<?>, Object> modules = new HashMap<>();

    public FusionWebView(Context context) {
        super(context);
    }

    public void addExportModuleInstance(Object module) {
        if (module != null) {
            modules.put(module.getClass(), module);
        }
    }

    /** The instance of the module class bound to this page; null when none. */
    public Object getExportModuleInstance(Class<?> moduleClass) {
        return modules.get(moduleClass);
    }
}
