/*
 * Registers a chat plugin with id 1001 as an IMPluginService so the host can find it by that id.
 * The host learns from getMessageViewClazz that IMVamosMsgCardView renders this plugin's messages.
 * The plugin supplies no tab or extend action items and an empty message bracket.
 */
package com.didiglobal.vamos.comp.imentrance.spi;

import android.content.Context;
import android.view.View;

import com.didi.beatles.im.protocol.host.IMTabInvokeEnv;
import com.didi.beatles.im.protocol.model.IMExtendActionItem;
import com.didi.beatles.im.protocol.model.IMTabActionItem;
import com.didi.beatles.im.protocol.plugin.IMPluginService;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * Concatenating "" with the int constant makes the alias the string "1001", matching what
 * getPluginId returns.
 */
@ServiceProvider(value = IMPluginService.class, alias = "" + IMVamosPluginService.PluginIDVamos)
public class IMVamosPluginService implements IMPluginService {

    public static final int PluginIDVamos = 1001;

    @Override
    public int getPluginId() {
        return PluginIDVamos;
    }

    @Override
    public String getMessageBracket(Context context) {
        return "";
    }

    @Override
    public Class<? extends View> getMessageViewClazz() {
        return IMVamosMsgCardView.class;
    }

    @Override
    public IMTabActionItem getTabActionItem(Context context, IMTabInvokeEnv imTabInvokeEnv) {
        // Returning null gives the host no tab action from this plugin.
        return null;
    }

    @Override
    public IMExtendActionItem getExtendActionItem(Context context) {
        return null;
    }
}
