/*
 * Immutable pair of an icon URL and a label that TravelGroupInfoView inflates into one tag row.
 */
package com.didiglobal.vamos.comp.travelgroupinfo.view;

public class ExtraTagModel {
    public final String iconUrl;
    public final String tag;

    public ExtraTagModel(final String iconUrl, final String tag) {
        this.iconUrl = iconUrl;
        this.tag = tag;
    }
}
