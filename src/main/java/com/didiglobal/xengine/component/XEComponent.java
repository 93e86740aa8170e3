/*
 * Abstract base for a component that pairs an Android View with an org.json data object, both set
 * from outside; subclasses supply the id and template id, and toString reports the id and view.
 */
package com.didiglobal.xengine.component;

import android.view.View;

import org.json.JSONObject;

public abstract class XEComponent {

    protected View mView;

    public abstract String getId();

    public abstract String getTemplateId();

    public View getView() {
        return mView;
    }

    public void setView(View mView) {
        this.mView = mView;
    }

    private JSONObject data;

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "XEComponent{" +
                "getid=" + getId()
                + ",mView=" + mView +
                '}';
    }
}
