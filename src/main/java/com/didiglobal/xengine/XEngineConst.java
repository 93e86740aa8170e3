/*
 * Holds two string keys naming card template kinds, native-view and XML-layout, as shared
 * constants.
 */
package com.didiglobal.xengine;

public class XEngineConst {

    /**
     * 客户端通常解析成原生view的卡片编号
     */
    public static final String XE_NATIVE_TEMPLATE = "template_biz_card";
    /**
     * 客户端通常解析成DoraemonXmlLayout的卡片编号
     */

    public static final String XE_XML_TEMPLATE = "template_xml_card";
}
