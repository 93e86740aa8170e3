/*
 * Serializable holder wrapping a single normal-template model in its public data field.
 */
package com.didiglobal.xengine.template;

import com.didiglobal.xengine.template.temp.mdel.normal.XENormalModel;

import java.io.Serializable;

public class XEBaseModelData implements Serializable {

    public XENormalModel data;

}
