// Stand-in for the maker's IM SDK: a business's chat plugin, which the IM SDK loads through the service loader by its plugin id as alias.
package com.didi.beatles.im.protocol.plugin;

import android.content.Context;
import android.view.View;

import com.didi.beatles.im.protocol.host.IMTabInvokeEnv;
import com.didi.beatles.im.protocol.model.IMExtendActionItem;
import com.didi.beatles.im.protocol.model.IMTabActionItem;

public interface IMPluginService {
    int getPluginId();

    /** The short text that stands for a plugin message in the chat list. */
    String getMessageBracket(Context context);

    Class<? extends View> getMessageViewClazz();

    IMTabActionItem getTabActionItem(Context context, IMTabInvokeEnv env);

    IMExtendActionItem getExtendActionItem(Context context);
}
