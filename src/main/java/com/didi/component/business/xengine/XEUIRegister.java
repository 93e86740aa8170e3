/*
 * Registers XEngine UI templates, given as component lists, with TemplateCompRegister, and keeps
 * UI callbacks for the same template name in XEngineCallbackRegister. Overloads without a strict
 * argument pass false. registerUI performs both steps, while registerTemplates and
 * registerUICallback perform one each, so templates and callbacks can be added or removed
 * separately.
 */
package com.didi.component.business.xengine;

import com.didi.component.business.xengine.callback.XEUICallback;
import com.didiglobal.xengine.TemplateCompRegister;
import com.didiglobal.xengine.template.temp.XETemplateComponent;

import java.util.ArrayList;
import java.util.Arrays;

public class XEUIRegister {

    public static void registerTemplates(String templateName,
                                         XETemplateComponent... templates) {
        registerTemplates(templateName, false, templates);
    }

    public static void registerTemplates(String templateName, boolean strict,
                                         XETemplateComponent... templates) {
        // An explicit null varargs array is turned into an empty list instead of being passed on
        // as null.
        TemplateCompRegister.registerUITemplateList(templateName, templates != null ? Arrays
                .asList(templates) : new ArrayList<>(), strict);
    }

    /**
     * Returns whatever TemplateCompRegister reports for the removal.
     */
    public static boolean unregisterTemplate(String templateName) {
        return TemplateCompRegister.unregisterUITemplate(templateName);
    }

    /**
     * Clears the templates only; the UI callbacks stored in XEngineCallbackRegister stay.
     */
    public static void unregisterAllTemplates() {
        TemplateCompRegister.unregisterAllTemplate();
    }

    public static void registerUI(String templateName, XEUICallback uiCallback,
                                  XETemplateComponent... templates) {
        registerUI(templateName, uiCallback, false, templates);
    }

    public static void registerUI(String templateName, XEUICallback uiCallback,
                                  boolean strict, XETemplateComponent... templates) {
        // Registers the templates before the callback. An empty name or a null callback is skipped
        // only in the callback step.
        registerTemplates(templateName, strict, templates);
        XEngineCallbackRegister.registerUiCallback(templateName, uiCallback);
    }

    public static void registerUICallback(String templateName,
                                          XEUICallback uiCallback) {
        XEngineCallbackRegister.registerUiCallback(templateName, uiCallback);
    }

    public static void unregisterUICallback(String templateName,
                                            XEUICallback uiCallback) {
        XEngineCallbackRegister.unregisterUiCallback(templateName, uiCallback);
    }

    public static void unregisterUI(String templateName,
                                    XEUICallback uiCallback) {
        // Removes the whole template but only the given callback, so any other callbacks stored
        // for this name remain in the map.
        unregisterTemplate(templateName);
        XEngineCallbackRegister.unregisterUiCallback(templateName, uiCallback);
    }
}
