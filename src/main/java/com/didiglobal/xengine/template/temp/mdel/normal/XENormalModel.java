package com.didiglobal.xengine.template.temp.mdel.normal;

import com.didiglobal.xengine.template.temp.mdel.XEArrowModel;
import com.didiglobal.xengine.template.temp.mdel.XECardClick;
import com.didiglobal.xengine.template.temp.mdel.XEModelContent;
import com.didiglobal.xengine.template.temp.mdel.XEUIConfig;
import com.didiglobal.xengine.template.temp.mdel.expand.XEExpandBtn;

import java.io.Serializable;

/**
 * The data of a normal ("template_biz_card") card: texts, icon, tap target, expand button, arrow
 * and size limits.
 */
public class XENormalModel implements Serializable {
    public XEModelContent title;
    public XEModelContent sub_title;
    public String icon;
    public String bg_color;
    public XECardClick card_click;
    public XEExpandBtn expand_btn;
    public XEArrowModel arrow;
    public XEUIConfig ui_config;
}
