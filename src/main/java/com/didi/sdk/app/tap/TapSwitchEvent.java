/*
 * Plain event object that carries two group-type strings, one for the previous type and one for
 * the current type, when the business-type page switches.
 */
package com.didi.sdk.app.tap;

/*****************************************************
 * 发生业务类型页的切换的消息
 *
 ******************************************************/
@Deprecated
public class TapSwitchEvent {
    public String beforeGroupType;
    public String currentGroupType;

    public TapSwitchEvent(String beforeGroupType,
            String currentGroupType) {
        this.beforeGroupType = beforeGroupType;
        this.currentGroupType = currentGroupType;
    }
}
