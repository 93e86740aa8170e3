package com.didi.map.global.flow.scene;

import com.didi.map.global.model.Bundle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A business scene drawn on the map flow view. The presenter enters one scene at a time, hands it
 * the previous scene's transferParams and leaves it when the next one comes.
 */
public interface IScene {

    void enter(Bundle bundle);

    void leave();

    void onResume();

    void onPause();

    /** What the scene passes on to the next one; null for nothing. */
    Bundle transferParams();

    /** The scene's id in the map flow's scene registry. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @interface Scene {
        int id();
    }
}
