// Stand-in for the maker's IM SDK: the view that draws a plugin's message card in a chat.
package com.didi.beatles.im.protocol.plugin;

import android.view.View;

import com.didi.beatles.im.protocol.host.IMMessageViewStatusCallback;
import com.didi.beatles.im.protocol.model.IMRenderCardEnv;

public interface IIMPluginCardView {
    void onBind(int position, IMRenderCardEnv env, String content, IMMessageViewStatusCallback callback);

    boolean isShowInMiddle();

    void onCardClick(View view);
}
