/*
 * Base for scenes that need the user's role: it keeps the actor getter from the scene parameter
 * and answers role queries through it.
 */
package com.didi.map.global.flow.scene.vamos;

import com.didi.map.global.component.mapviewholder.MapViewHolder;
import com.didi.map.global.flow.scene.PageScene;

public abstract class BaseVamosPageScene<P extends BaseVamosPageSceneParam> extends PageScene<P> {

    private IActorGetter mActor;

    public BaseVamosPageScene(P pageSceneParam, MapViewHolder viewHolder) {
        super(pageSceneParam, viewHolder);
        if (pageSceneParam != null) {
            mActor = pageSceneParam.actor;
        }
    }

    /**
     * Asks the getter on each call and returns UNKNOWN (-1) when there is no getter, so isDriver
     * and isPassenger are then both false.
     */
    public int getActor() {
        if (mActor != null) {
            return mActor.getActor();
        }
        return IActorGetter.UNKNOWN;
    }

    public final boolean isDriver() {
        return getActor() == IActorGetter.DRIVER;
    }

    public final boolean isPassenger() {
        return getActor() == IActorGetter.PASSENGER;
    }
}
