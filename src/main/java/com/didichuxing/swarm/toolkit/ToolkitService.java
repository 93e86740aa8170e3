/*
 * Declares access to an Activity and a ViewManager, plus show and hide operations.
 */
package com.didichuxing.swarm.toolkit;

import android.app.Activity;
import android.view.ViewManager;

public interface ToolkitService {

    Activity getActivity();

    ViewManager getViewManager();

    void show();

    void hide();
}
