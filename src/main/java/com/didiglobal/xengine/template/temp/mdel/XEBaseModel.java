package com.didiglobal.xengine.template.temp.mdel;

import com.didiglobal.xengine.template.XEBaseModelData;
import com.didiglobal.xengine.template.temp.IXEViewModel;

/**
 * describe：业务实体对象
 */
public class XEBaseModel extends IXEViewModel {

    //id
    public String id;
    //模版
    public String template;

    //普通模版数据
    public XEBaseModelData normal;

}
