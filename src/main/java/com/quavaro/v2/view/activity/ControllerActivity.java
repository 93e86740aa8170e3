package com.quavaro.v2.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.util.Log;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.quavaro.v2.controller.Controller;

/**
 * Any Activity that needs to access a controller must extend this class.
 */
public abstract class ControllerActivity extends SherlockFragmentActivity implements Callback {

  private static final String TAG = ControllerActivity.class.getSimpleName();

  protected Controller controller;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    controller = getController();

    // The controller must exist before this line, so getController() may not return null. Messages
    // posted to the outbox are delivered to handleMessage on this activity's thread.
    controller.addOutboxHandler(new Handler(this));
  }

  @Override
  protected void onDestroy() {
    if (controller != null) {
      try {
        // Failures are only logged, so super.onDestroy() below still runs.
        controller.dispose();
      } catch (Throwable t) {
        Log.e(TAG, "Could not dispose controller", t);
      }
    }
    super.onDestroy();
  }

  /**
   * Implement this method to return the controller that this Activity needs to access.
   * 
   * @return A controller that is already initialized.
   */
  protected abstract Controller getController();
}
