// Stand-in for the maker's generic UI kit (globalgenerickit): the data of an operation card (server-driven).
package com.didi.global.globalgenerickit.template.misoperation;

/**
 * An operation card: title, text, picture and link, and up to three bottom bars (text, link and
 * icon at the same index).
 */
class MisOperationData {
    String type;
    String activityId;
    String title;
    String content;
    String imageUrl;
    String link;
    String[] bottombarTxts;
    String[] bottombarLinks;
    String[] bottombarImages;
}
