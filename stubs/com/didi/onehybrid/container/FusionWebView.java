// Stand-in for the maker's hybrid web container (OneHybrid): a web view whose pages call the JS-bridge modules exported with FusionEngine.export (window.Fusion.invoke(module, function, paramsJson, callbackId)); it hands out the module instances bound to it.
package com.didi.onehybrid.container;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.didi.onehybrid.FusionEngine;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class FusionWebView extends WebView {
    private final Map<Class<?>, Object> modules = new HashMap<>();
    private HybridableContainer container;

    public FusionWebView(Context context) {
        super(context);
    }

    /** Binds the page that hosts this view: from then on its pages can call the exported modules. */
    public void attachContainer(HybridableContainer container) {
        this.container = container;
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void invoke(final String module, final String function, final String params, final String callbackId) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject args;
                        try {
                            args = params == null || params.isEmpty() ? new JSONObject() : new JSONObject(params);
                        } catch (JSONException e) {
                            args = new JSONObject();
                        }
                        callModule(module, function, args, new CallbackFunction() {
                            @Override
                            public void onCallBack(Object... result) {
                                evaluateJavascript("window.Fusion && Fusion.callback && Fusion.callback(" + JSONObject.quote(callbackId)
                                        + "," + new JSONArray(Arrays.asList(result)) + ")", null);
                            }
                        });
                    }
                });
            }
        }, "Fusion");
    }

    /**
     * A page's call of the function (the @JsInterface name) of the module exported under the name;
     * false when no such module or function exists or no page is attached.
     */
    public boolean callModule(String moduleName, String function, JSONObject params, CallbackFunction callback) {
        Class<?> moduleClass = FusionEngine.getExportModule(moduleName);
        if (moduleClass == null || container == null) {
            return false;
        }
        try {
            Object module = modules.get(moduleClass);
            if (module == null) {
                module = moduleClass.getConstructor(HybridableContainer.class).newInstance(container);
                modules.put(moduleClass, module);
            }
            for (Method method : moduleClass.getMethods()) {
                JsInterface js = method.getAnnotation(JsInterface.class);
                if (js != null && Arrays.asList(js.value()).contains(function)) {
                    method.invoke(module, params, callback);
                    return true;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Bridge call " + moduleName + "." + function + " failed", e);
        }
        return false;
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
