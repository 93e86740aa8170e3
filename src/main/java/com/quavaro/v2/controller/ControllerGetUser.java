package com.quavaro.v2.controller;

import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.User;

/**
 * Loads the saved user off the controller thread and posts it to the screens as 201 (null when
 * nobody has registered yet).
 */
public class ControllerGetUser {

    public static final int USER_LOADED = 201;

    private final Controller controller;

    public ControllerGetUser(Controller controller) {
        this.controller = controller;
    }

    public void getUser() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final User user = Model.getInstance().getUser();
                controller.execute(new Runnable() {
                    @Override
                    public void run() {
                        controller.notifyOutboxHandlers(USER_LOADED, user);
                    }
                });
            }
        }).start();
    }
}
