/*
 * Keeps one current scene for a map view holder and moves between scenes. Each switch method with
 * a fixed id passes that id and its param to switchScene. switchScene looks the id up in a
 * class-wide registry built once from the scene index, picks a public constructor that takes the
 * param and a MapViewHolder, builds the scene by reflection and hands it to switch2Scene.
 * switch2Scene takes the outgoing scene's transferParams, leaves it, makes the new scene current
 * and enters it with that bundle. onResume and onPause set the resumed flag and are forwarded to
 * the current scene, so a scene entered while resumed is resumed at once.
 */
package com.didi.map.global.flow.presenter;

import android.util.Log;

import com.didi.map.global.component.mapviewholder.MapViewHolder;
import com.didi.map.global.flow.scene.IScene;
import com.didi.map.global.flow.scene.ISceneController;
import com.didi.map.global.flow.scene.order.confirm.normal.IOrderConfirmController;
import com.didi.map.global.flow.scene.order.confirm.normal.OrderConfirmSceneParam;
import com.didi.map.global.flow.scene.order.serving.param.ServiceOverParam;
import com.didi.map.global.flow.scene.simple.ISimpleMapSceneController;
import com.didi.map.global.flow.scene.simple.SimpleScene;
import com.didi.map.global.flow.scene.simple.params.SimpleSceneParams;
import com.didi.map.global.flow.scene.vamos.confirm.geton.IVamosConfirmGetOnController;
import com.didi.map.global.flow.scene.vamos.confirm.geton.VamosConfirmGetOnSceneParam;
import com.didi.map.global.flow.scene.vamos.confirm.order.IVamosConfirmOrderController;
import com.didi.map.global.flow.scene.vamos.confirm.order.VamosConfirmOrderSceneParam;
import com.didi.map.global.flow.scene.vamos.confirm.order.driver.IVamosDriverConfirmOrderController;
import com.didi.map.global.flow.scene.vamos.confirm.order.driver.VamosDriverConfirmOrderSceneParam;
import com.didi.map.global.flow.scene.vamos.homepage.VamosHomePageSceneParam;
import com.didi.map.global.flow.scene.vamos.orderpreview.IVamosOrderPreviewController;
import com.didi.map.global.flow.scene.vamos.orderpreview.param.VamosOrderPreviewParams;
import com.didi.map.global.flow.scene.vamos.orderwait.IVamosOrderWaitController;
import com.didi.map.global.flow.scene.vamos.orderwait.param.VamosOrderWaitParams;
import com.didi.map.global.flow.scene.vamos.sctx.passenger.IVamosPssengerSctxSceneController;
import com.didi.map.global.flow.scene.vamos.sctx.passenger.param.VamosSctxSceneParam;
import com.didi.map.global.flow.scene.PageSceneParam;
import com.didi.map.global.flow.scene.order.sug.ISugPageSceneController;
import com.didi.map.global.flow.scene.order.sug.SugPageSceneParam;
import com.didi.map.global.flow.scene.vamos.sug.IVamosSugPageSceneController;
import com.didi.map.global.flow.scene.vamos.sug.SugPageSceneConstants;
import com.didi.map.global.flow.scene.vamos.sug.VamosSugPageSceneParam;
import com.didi.map.global.flow.scene.vamos.sctx.driver.IVamosDriverSctxController;
import com.didi.map.global.flow.scene.vamos.sctx.driver.param.VamosDriverSctxParam;
import com.didi.map.global.model.Bundle;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * The map flow view's presenter: holds the current scene. A switch builds the scene registered
 * under the id (classes carrying {@link IScene.Scene}, listed in META-INF/scene-index), enters it
 * with what the previous scene passes on, and leaves the previous one.
 */
public class MapFlowPresenter implements IMapFlowPresenter {

    private static final String TAG = "MapFlowPresenter";
    static final String SCENE_INDEX = "META-INF/scene-index";

    /**
     * Static, so every presenter in the class loader shares it; null until the first registry()
     * call, after which it is never rebuilt, even if that first read failed and left it empty.
     */
    private static HashMap<Integer, Class<? extends IScene>> sRegistry;

    private final MapViewHolder mapViewHolder;
    /**
     * Null before the first switch and after clear(); the lifecycle methods then only update the
     * flag.
     */
    private IScene currentScene;
    /**
     * Remembered so that switch2Scene can resume a scene entered while the host is resumed; a
     * scene entered while paused gets its first onResume from the next onResume here.
     */
    private boolean resumed;

    public MapFlowPresenter(MapViewHolder mapViewHolder) {
        this.mapViewHolder = mapViewHolder;
    }

    public MapViewHolder getMapViewHolder() {
        return mapViewHolder;
    }

    @Override
    public IScene getCurrentScene() {
        return currentScene;
    }

    @Override
    public void clear() {
        // clear() leaves without asking for transferParams, so whatever the old scene would pass
        // on is dropped and the next scene enters with a null bundle.
        if (currentScene != null) {
            currentScene.leave();
        }
        currentScene = null;
    }

    @Override
    public void onResume() {
        resumed = true;
        if (currentScene != null) {
            currentScene.onResume();
        }
    }

    @Override
    public void onPause() {
        resumed = false;
        if (currentScene != null) {
            currentScene.onPause();
        }
    }

    @Override
    public ISugPageSceneController switch2SugPageScene(SugPageSceneParam param) {
        return switchScene(1012, param);
    }

    @Override
    public IVamosSugPageSceneController switch2VamosSugPageScene(VamosSugPageSceneParam param) {
        return switchScene(SugPageSceneConstants.VAMOS_SUG_SCENE, param);
    }

    @Override
    public IVamosDriverSctxController switch2VamosDriverPickupScene(VamosDriverSctxParam param) {
        return switchScene(2009, param);
    }

    @Override
    public IVamosDriverSctxController switch2VamosDriverWaitScene(VamosDriverSctxParam param) {
        return switchScene(2010, param);
    }

    @Override
    public IVamosDriverSctxController switch2VamosDriverSendoffScene(VamosDriverSctxParam param) {
        return switchScene(2011, param);
    }

    @Override
    public ISceneController switch2VamosHomePageScene(VamosHomePageSceneParam param) {
        return switchScene(2001, param);
    }

    @Override
    public IVamosOrderPreviewController switch2VamosDriverOrderPreviewScene(VamosOrderPreviewParams param) {
        return switchScene(2002, param);
    }

    @Override
    public IVamosOrderPreviewController switch2VamosPaxOrderPreviewScene(VamosOrderPreviewParams param) {
        return switchScene(2003, param);
    }

    @Override
    public IVamosConfirmOrderController switch2VamosConfirmOrderScene(VamosConfirmOrderSceneParam param) {
        return switchScene(2004, param);
    }

    @Override
    public IVamosConfirmGetOnController switch2VamosConfirmGetOnScene(VamosConfirmGetOnSceneParam param) {
        return switchScene(2005, param);
    }

    @Override
    public IVamosDriverConfirmOrderController switch2VamosDriverConfirmOrderScene(VamosDriverConfirmOrderSceneParam param) {
        return switchScene(2006, param);
    }

    @Override
    public IVamosOrderWaitController switch2VamosDriverOrderWaitScene(VamosOrderWaitParams param) {
        return switchScene(2007, param);
    }

    @Override
    public IVamosOrderWaitController switch2VamosPaxOrderWaitScene(VamosOrderWaitParams param) {
        return switchScene(2008, param);
    }

    @Override
    public IVamosPssengerSctxSceneController switchVamosPassengerPickupScene(VamosSctxSceneParam param) {
        return switchScene(2012, param);
    }

    @Override
    public IVamosPssengerSctxSceneController switchVamosPassengerWaitingScene(VamosSctxSceneParam param) {
        return switchScene(2013, param);
    }

    @Override
    public IVamosPssengerSctxSceneController switchVamosPassengerInServiceScene(VamosSctxSceneParam param) {
        return switchScene(2014, param);
    }

    @Override
    public ISceneController switch2ServiceOverScene(ServiceOverParam param) {
        return switchScene(1016, param);
    }

    @Override
    public IOrderConfirmController switch2OrderConfirmScene(OrderConfirmSceneParam param) {
        return switchScene(1004, param);
    }

    @Override
    public ISimpleMapSceneController openSimpleScene(SimpleSceneParams params) {
        // Built directly rather than through the registry, so SimpleScene needs no scene id or
        // index entry.
        return switch2Scene(new SimpleScene(params, mapViewHolder));
    }

    /**
     * Builds the scene registered under {@code sceneId} with {@code param} and makes it current;
     * answers the new scene, or null when no scene has that id.
     */
    @SuppressWarnings("unchecked")
    protected <T> T switchScene(int sceneId, PageSceneParam param) {
        // An unknown id is not an error here: the warning is logged and the caller's switch method
        // returns null, with the current scene left as it was.
        Class<? extends IScene> cls = registry().get(sceneId);
        if (cls == null) {
            Log.w(TAG, "no scene registered with id " + sceneId);
            return null;
        }
        IScene scene;
        try {
            Constructor<? extends IScene> c = findConstructor(cls, param);
            // newInstance receives the param as given; when it is null, any matching constructor
            // gets a null first argument.
            scene = c.newInstance(param, mapViewHolder);
        } catch (ReflectiveOperationException e) {
            // NoSuchMethodException from findConstructor and an exception thrown inside the
            // scene's constructor both end here; since switch2Scene is not reached, the current
            // scene stays current.
            throw new IllegalStateException("cannot build scene " + cls.getName(), e);
        }
        // The cast to T is unchecked here; the check happens where a switch method returns its
        // controller type, after the new scene has already become current.
        return (T) switch2Scene(scene);
    }

    @Override
    public <S extends IScene> S switch2Scene(S scene) {
        // Null for the first scene, or when a clear() came before this switch.
        Bundle passed = null;
        if (currentScene != null) {
            // The hand-over is read before leave() and the old scene leaves before the new one
            // enters, so the two scenes' enter and leave calls never overlap.
            passed = currentScene.transferParams();
            currentScene.leave();
        }
        // Set before enter(), so getCurrentScene() called during enter already returns the new
        // scene.
        currentScene = scene;
        scene.enter(passed);
        if (resumed) {
            scene.onResume();
        }
        return scene;
    }

    @SuppressWarnings("unchecked")
    private static Constructor<? extends IScene> findConstructor(Class<? extends IScene> cls, PageSceneParam param)
            throws NoSuchMethodException {
        // The first public constructor that matches is used, and getConstructors returns
        // constructors in no fixed order. A scene class with both (PageSceneParam, MapViewHolder)
        // and (SugPageSceneParam, MapViewHolder) matches a SugPageSceneParam either way, because
        // isInstance also accepts supertypes.
        for (Constructor<?> c : cls.getConstructors()) {
            Class<?>[] types = c.getParameterTypes();
            // The second parameter must be exactly MapViewHolder; a constructor declaring a
            // supertype of it is skipped.
            if (types.length == 2 && types[1] == MapViewHolder.class
                    && (param == null || types[0].isInstance(param))) {
                return (Constructor<? extends IScene>) c;
            }
        }
        // For example "…SimpleScene(null, MapViewHolder)" when param is null and no constructor
        // fits.
        throw new NoSuchMethodException(cls.getName() + "(" + (param == null ? "null" : param.getClass().getName())
                + ", MapViewHolder)");
    }

    /** The scene id → class registry, read once from the scene index. */
    static synchronized HashMap<Integer, Class<? extends IScene>> registry() {
        // Synchronized on the class, so concurrent first callers wait and all get the one map
        // built by the first.
        if (sRegistry != null) {
            return sRegistry;
        }
        HashMap<Integer, Class<? extends IScene>> map = new HashMap<>();
        ClassLoader loader = MapFlowPresenter.class.getClassLoader();
        try {
            for (String line : ServiceLoader.indexLines(SCENE_INDEX)) {
                // Loaded without initialization, so a scene class's static initializers do not run
                // until a scene is built.
                Class<?> cls = Class.forName(line, false, loader);
                IScene.Scene s = cls.getAnnotation(IScene.Scene.class);
                // Lines naming a class that lacks the annotation or does not implement IScene are
                // skipped, and for a duplicate id the line read first keeps it. A line whose class
                // cannot be loaded ends the loop through the catch, so later lines are not read.
                if (s != null && IScene.class.isAssignableFrom(cls) && !map.containsKey(s.id())) {
                    map.put(s.id(), cls.asSubclass(IScene.class));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "scene index unreadable", e);
        }
        // Stored even after a failure, so a partial or empty registry is kept for the life of the
        // class.
        sRegistry = map;
        return map;
    }
}
