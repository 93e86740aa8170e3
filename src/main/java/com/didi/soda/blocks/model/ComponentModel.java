package com.didi.soda.blocks.model;

import com.didi.app.nova.support.view.recyclerview.binder.RecyclerModel;

/**
 * A list item drawn by a server template: the template id, the bound widget tree and the native
 * model the template was bound from.
 */
public class ComponentModel implements RecyclerModel {
    private String mTemplateId;
    private WidgetNodeModel mWidgetNodeModel;
    private Object mDataModel;

    public String getTemplateId() {
        return mTemplateId;
    }

    public void setTemplateId(String templateId) {
        mTemplateId = templateId;
    }

    public WidgetNodeModel getWidgetNodeModel() {
        return mWidgetNodeModel;
    }

    public void setWidgetNodeModel(WidgetNodeModel widgetNodeModel) {
        mWidgetNodeModel = widgetNodeModel;
    }

    public Object getDataModel() {
        return mDataModel;
    }

    public void setDataModel(Object dataModel) {
        mDataModel = dataModel;
    }
}
