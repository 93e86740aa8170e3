// Stand-in for the maker's generic UI kit (globalgenerickit): the server-configured sheets of a page (the passenger's drawers).
package com.didi.global.globalgenerickit.model.sheet;

import com.android.didi.bfflib.business.BffBaseObject;

import java.util.List;

public class ComponentSheet extends BffBaseObject {
    public List<ComponentSheetModel> passenger_sheet;
}
