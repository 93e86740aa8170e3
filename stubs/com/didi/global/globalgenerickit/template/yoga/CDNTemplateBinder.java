// Stand-in for the maker's generic template kit: the binder of templates downloaded from a CDN (debug builds); there is no CDN here.
package com.didi.global.globalgenerickit.template.yoga;

public class CDNTemplateBinder {
}
