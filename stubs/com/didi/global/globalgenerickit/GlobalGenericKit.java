// Stand-in for the maker's generic template kit: renders a template's data as a plain panel (title, text, buttons); a tapped button sends "xpanel_button_ck" with its "button_id" to the template's listener.
package com.didi.global.globalgenerickit;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class GlobalGenericKit {

    public static final String EVENT_BUTTON_CLICK = "xpanel_button_ck";
    public static final String KEY_BUTTON_ID = "button_id";

    private static final java.util.Map<String, Object> BINDERS = new java.util.HashMap<>();

    private GlobalGenericKit() {
    }

    /** Registers a template binder under the template id; an existing one is kept unless override. */
    public static synchronized void register(String templateId, Object binder, boolean override) {
        if (templateId == null || binder == null || (!override && BINDERS.containsKey(templateId))) {
            return;
        }
        BINDERS.put(templateId, binder);
    }

    public static synchronized Object getBinder(String templateId) {
        return BINDERS.get(templateId);
    }

    /** Null when the template has no data to show. */
    public static GGKView createTemplateView(Context context, final GGKData data) {
        if (context == null || data == null || data.getData() == null) {
            return null;
        }
        JSONObject json = data.getData();
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        addText(panel, json.optString("title", null));
        addText(panel, json.optString("content", json.optString("subtitle", null)));
        JSONArray buttons = json.optJSONArray("buttons");
        for (int i = 0; buttons != null && i < buttons.length(); i++) {
            JSONObject item = buttons.optJSONObject(i);
            if (item == null) {
                continue;
            }
            final String id = item.optString("id");
            Button button = new Button(context);
            button.setText(item.optString("text"));
            button.setTag(id);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonEventListener listener = data.getEventListener();
                    if (listener != null) {
                        Map<String, Object> params = new HashMap<>();
                        params.put(KEY_BUTTON_ID, id);
                        listener.handleEvent(EVENT_BUTTON_CLICK, id, params);
                    }
                }
            });
            panel.addView(button);
        }
        return new GGKView(panel);
    }

    private static void addText(LinearLayout panel, String text) {
        if (text != null && !text.isEmpty()) {
            TextView view = new TextView(panel.getContext());
            view.setText(text);
            panel.addView(view);
        }
    }
}
