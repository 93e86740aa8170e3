/*
 * Joins the full and simple red-packet views behind one view, with calls to switch between them.
 */
package com.didi.component.redpacket;

import com.didi.component.redpacket.impl.view.IRedpacketView;
import com.didi.component.redpacket.impl.view.ISimpleRedpacketView;

public interface IRedpacketContainer extends IRedpacketView, ISimpleRedpacketView {
    void showNormalView();

    void showSimpleView();
}
