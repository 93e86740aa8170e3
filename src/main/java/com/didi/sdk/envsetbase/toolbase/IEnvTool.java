package com.didi.sdk.envsetbase.toolbase;

import android.content.Context;

/**
 * A debug tool offered in the environment tools list; tools are found through the service loader.
 */
public abstract class IEnvTool {

    public abstract EnvGroup getGroup();

    public abstract void openTool(Context context);

    public abstract String getName();
}
