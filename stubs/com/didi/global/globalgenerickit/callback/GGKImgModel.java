// Stand-in for the maker's generic UI kit (globalgenerickit): the picture at the top of a drawer (none here).
package com.didi.global.globalgenerickit.callback;

public class GGKImgModel {
    public String url;
    public int resId;
}
