/*
 * Contract for the full red-packet card: the presenter pushes title, content, button text, image
 * and background color into it.
 */
package com.didi.component.redpacket.impl.view;

import com.didi.component.core.IView;
import com.didi.component.redpacket.AbsRedpacketPresenter;

public interface IRedpacketView extends IView<AbsRedpacketPresenter> {

    void setTitle(CharSequence title);

    void setContent(CharSequence content);

    void setButton(CharSequence button);

    void showImage(String icon);

    void setBackground(String background);
}
