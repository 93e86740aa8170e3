// Stand-in for the maker's generic UI kit (globalgenerickit): turns a configured sheet into a drawer model (title, sub-title, track id).
package com.didi.global.globalgenerickit.drawer.convert;

import com.didi.global.globalgenerickit.drawer.templatemodel.GGKBaseDrawerModel;
import com.didi.global.globalgenerickit.drawer.templatemodel.GGKDrawerModel2;
import com.didi.global.globalgenerickit.model.sheet.ComponentSheetModel;

public final class GGKDrawerModelConverter {

    private GGKDrawerModelConverter() {
    }

    public static GGKBaseDrawerModel convert2GGKDrawerModel(ComponentSheetModel sheet) {
        GGKBaseDrawerModel model = new GGKDrawerModel2(sheet.title, null, null).setSubTitle(sheet.subTitle);
        model.setTrackId(sheet.trackId);
        return model;
    }
}
