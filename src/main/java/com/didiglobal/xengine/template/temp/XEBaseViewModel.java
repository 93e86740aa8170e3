/*
 * Concrete IXEViewModel subclass that declares no fields, only a public no-argument constructor.
 */
package com.didiglobal.xengine.template.temp;

/**
 * describe：业务实体对象
 */
public class XEBaseViewModel extends IXEViewModel {

    public XEBaseViewModel() {
    }
}
