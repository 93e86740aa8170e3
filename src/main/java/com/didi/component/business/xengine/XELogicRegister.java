/*
 * Pairs registration of a logic template in the XEngine TemplateCompRegister with storage of its
 * logic callback in XEngineCallbackRegister under the same name.
 */
package com.didi.component.business.xengine;

import com.didi.component.business.xengine.callback.XELogicCallback;
import com.didiglobal.xengine.TemplateCompRegister;

public class XELogicRegister {


    /**
     * Registers with strict set to false.
     */
    public static void registerLogic(String templateName,
                                     XELogicCallback logicCallback) {
        registerLogic(templateName, logicCallback, false);
    }

    public static void registerLogic(String logicName,
                                     XELogicCallback logicCallback, boolean strict) {
        // The template is registered first, then the callback. The callback step silently skips an
        // empty name or a null callback, but the template call still runs.
        TemplateCompRegister.registerLogicTemplate(logicName, strict);
        XEngineCallbackRegister.registerLogicCallback(logicName, logicCallback);
    }

    /**
     * Removes only this callback and leaves the template and any other callbacks for the name in
     * place.
     */
    public static void unregisterLogic(String templateName, XELogicCallback logicCallback) {
        XEngineCallbackRegister.unregisterLogicCallback(templateName, logicCallback);
    }

    /**
     * Drops every logic callback for the name, then the template itself.
     */
    public static void unregisterLogic(String templateName) {
        XEngineCallbackRegister.unregisterLogicCallback(templateName);
        TemplateCompRegister.unregisterLogicTemplate(templateName);
    }
}
