/*
 * Record pairing a template id with its IXEView class and IXEViewModel class; the constructor
 * stores all three, and only getters expose them afterwards.
 */
package com.didiglobal.xengine.template.temp;

public class XETemplateComponent {

    private String mTemplateId;
    private Class<? extends IXEView> mViewClass;
    private Class<? extends IXEViewModel> mModelClass;

    /**
     * Arguments are stored unchecked, so a null passed here is kept and later returned by the
     * matching getter.
     */
    public XETemplateComponent(String templateId, Class<? extends IXEView> viewClass, Class<? extends IXEViewModel> modelClass) {
        mViewClass = viewClass;
        mModelClass = modelClass;
        mTemplateId = templateId;
    }

    public Class<? extends IXEView> getViewClass() {
        return mViewClass;
    }

    public Class<? extends IXEViewModel> getModelClass() {
        return mModelClass;
    }

    public String getTemplateId() {
        return mTemplateId;
    }
}
