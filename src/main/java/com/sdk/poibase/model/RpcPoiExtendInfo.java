package com.sdk.poibase.model;

import java.io.Serializable;

/**
 * Extra place details used by the pick-up and confirm pages: texts, walking guide, ETA.
 */
public class RpcPoiExtendInfo implements Serializable {
    public String startParkingProperty;
    public String walkGuidePhoto;
    public String walk_guide_link;
    public String guide_back_img;
    public String poi_ui_tag;
    public String navigationText;
    public String distance;
    /** Minutes to the point, as the server writes them (a number in text). */
    public String eta;
    public String bubbleDesc;
    public String stationBubbleDesc;
    public String xpanelDesc;
    public String mainTitleDesc;
    public String subTitleDesc;
    public String oneKeySrcTag;
    public String pickIconUrl;
    public int recpoi_icon_type;
    public int pictureStyle;
    public int isSecondConfirm;
    public int maxDistanceGap;
    public String estimateTraceId;
}
