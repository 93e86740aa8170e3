/*
 * Builds card components from a scene's JSON answer. parseFromNet checks the error number and
 * hands the "data" object, or the whole answer when it has none, to parseList. parseList walks the
 * "list" array and passes each object item to parseItem. parseItem finds the registered template
 * whose id equals the item's template string and wraps the item's id and data in a component. When
 * the template has a view class, it also creates the view, reads the item into the model class
 * with Gson and binds it. Items with no matching template, or whose view cannot be built, are
 * logged and left out.
 */
package com.didiglobal.xengine.data.parser;

import android.content.Context;
import android.util.Log;

import com.didiglobal.xengine.XECallback;
import com.didiglobal.xengine.component.XEComponent;
import com.didiglobal.xengine.data.exception.NoMatchException;
import com.didiglobal.xengine.template.temp.IXEView;
import com.didiglobal.xengine.template.temp.IXEViewModel;
import com.didiglobal.xengine.template.temp.XETemplateComponent;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the "list" of a scene's answer into card components: each item's "template" picks the
 * registered view and model classes; the item is read into the model and bound to a new view.
 * Items of an unregistered template are skipped.
 */
public class XEUIParser {

    private static final String TAG = "XEUIParser";

    public void parseFromNet(Context context, String sceneName, List<XETemplateComponent> components,
                             JsonObject jsonObject, XECallback callback) {
        // A null answer or a nonzero error number fails the scene, and the success callbacks are
        // not called. A missing error number counts as 0.
        if (jsonObject == null || XEParserUtil.getAsInt(XEParseConst.XE_ERRNO, jsonObject, 0) != 0) {
            if (callback != null) {
                callback.onFail(new NoMatchException("scene " + sceneName + " failed"));
            }
            return;
        }
        JsonObject sceneData = XEParserUtil.getAsObject(XEParseConst.XE_DATA, jsonObject);
        // An answer without a "data" object is read as if its list sat at the top level.
        List<XEComponent> list = parseList(context, components, sceneData == null ? jsonObject : sceneData);
        if (callback != null) {
            // Both callbacks get the same raw answer and list, success first and then render. An
            // empty list still counts as success.
            callback.onSuccessWithList(jsonObject, list);
            callback.onRenderSuccess(jsonObject, list);
        }
    }

    /** The components of the "list" of a scene's data. */
    public List<XEComponent> parseList(Context context, List<XETemplateComponent> components, JsonObject sceneData) {
        List<XEComponent> result = new ArrayList<>();
        // A missing sceneData or "list" gives an empty result rather than null.
        JsonArray items = sceneData == null ? null : XEParserUtil.getAsArray(XEParseConst.XE_LIST, sceneData);
        if (items == null) {
            return result;
        }
        for (JsonElement element : items) {
            // Entries that are not objects, such as numbers or nulls, are skipped without a log
            // line.
            if (!element.isJsonObject()) {
                continue;
            }
            try {
                result.add(parseItem(context, components, element.getAsJsonObject()));
            } catch (NoMatchException e) {
                Log.w(TAG, e.getMessage());
            }
        }
        return result;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private XEComponent parseItem(Context context, List<XETemplateComponent> components, final JsonObject item)
            throws NoMatchException {
        final String templateId = XEParserUtil.getAsString(XEParseConst.XE_TEMPLATE, item, "");
        // The id falls back to the template id, so two items of one template that have no ids
        // share an id.
        final String id = XEParserUtil.getAsString(XEParseConst.XE_ID, item, templateId);
        XETemplateComponent match = null;
        if (components != null) {
            for (XETemplateComponent component : components) {
                // The first registered component with this template id wins, and later duplicates
                // are never reached because of the break.
                if (templateId.equals(component.getTemplateId())) {
                    match = component;
                    break;
                }
            }
        }
        if (match == null) {
            throw new NoMatchException("no template " + templateId);
        }
        XEComponent component = new XEComponent() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getTemplateId() {
                return templateId;
            }
        };
        component.setData(XEParserUtil.parseJSONObject(item));
        // A template without a view class still yields a component, with data but no view.
        if (match.getViewClass() != null) {
            try {
                IXEView view = match.getViewClass().newInstance();
                view.initView(context);
                if (match.getModelClass() != null) {
                    IXEViewModel model = new Gson().fromJson(item, match.getModelClass());
                    view.bindData(model);
                }
                component.setView(view.getView());
            } catch (Exception e) {
                throw new NoMatchException("template " + templateId + " not renderable: " + e);
            }
        }
        return component;
    }
}
