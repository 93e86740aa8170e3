// Stand-in for the maker's generic UI kit (globalgenerickit): one configured sheet (its texts, or a cdn page instead).
package com.didi.global.globalgenerickit.model.sheet;

public class ComponentSheetModel {
    public String trackId;
    public String title;
    public String subTitle;
    /** A page shown instead of a drawer. */
    public String cdn;
}
