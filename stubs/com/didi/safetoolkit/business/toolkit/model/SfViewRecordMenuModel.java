// Stand-in for the maker's safety-toolkit SDK: the trip-recording menu entry, with the page of its legal terms.
package com.didi.safetoolkit.business.toolkit.model;

public class SfViewRecordMenuModel extends SfViewMenuModel {
    public String detailLawUrl;
}
