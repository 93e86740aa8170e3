/*
 * Contract the intro presenter uses to close the intro screen with cancel or OK.
 */
package com.didi.component.openride.openrideintro;

import com.didi.component.core.IGroupView;

public interface IOpenRideIntroView extends IGroupView {

    void finishOpenRideIntroCancel();

    void finishOpenRideIntroOk();

}
