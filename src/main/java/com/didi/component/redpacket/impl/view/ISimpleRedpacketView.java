/*
 * Contract for the compact red-packet entrance, which only shows a share text.
 */
package com.didi.component.redpacket.impl.view;

import com.didi.component.core.IView;
import com.didi.component.redpacket.AbsRedpacketPresenter;

public interface ISimpleRedpacketView extends IView<AbsRedpacketPresenter> {
    void setShareText(CharSequence tips);
}
