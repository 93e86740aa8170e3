/*
 * Holds the module id, title and position index that a show-all item carries into its click event.
 * The constructor sets all three, and they remain public fields.
 */
package com.didi.soda.home.binder.model;

import com.didi.app.nova.support.view.recyclerview.binder.RecyclerModel;

public class HomeShowAllRvModel implements RecyclerModel {

    public String mModuleId;
    public String mModuleTitle;
    public int mModuleIndex;

    public HomeShowAllRvModel(String moduleId, String moduleTitle, int moduleIndex) {
        this.mModuleId = moduleId;
        this.mModuleTitle = moduleTitle;
        this.mModuleIndex = moduleIndex;
    }
}
