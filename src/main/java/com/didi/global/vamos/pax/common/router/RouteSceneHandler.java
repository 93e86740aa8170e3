/*
 * Handles a router request by reading the scene from the request URI and publishing a
 * RouterToSceneEvent with that scene and URI under the switch-to-scene key. When independentPage
 * is "0", it first starts a product-switch route that VasPsngerRouter builds from the switchRole
 * and role query parameters.
 */
package com.didi.global.vamos.pax.common.router;

import android.net.Uri;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.drouter.api.DRouter;
import com.didi.drouter.router.IRouterHandler;
import com.didi.drouter.router.Request;
import com.didi.drouter.router.Result;
import com.didi.global.vamos.pax.common.event.data.RouterToSceneEvent;

public class RouteSceneHandler implements IRouterHandler {

    public static final String SCENE_PAGE_CONFIRM = "estimate";

    @Override
    public void handle(Request request, Result result) {
        // A request with no URI does nothing, so no event is published.
        if (request != null && request.getUri() != null) {
            Uri uri = request.getUri();
            String scene = uri.getQueryParameter("scene");

            String independentPage = uri.getQueryParameter("independentPage");
            String switchRole = null;
            String role = null;
            // Only an exact "0" starts the switch. A missing independentPage reads as null and
            // skips it, but the event below is still published.
            if ("0".equals(independentPage)) {
                switchRole = uri.getQueryParameter("switchRole");
                role = uri.getQueryParameter("role");

                // A switchRole of "1" maps to true, and any other value or none maps to false.
                DRouter.build(VasPsngerRouter.buildSwitchVamosUrl(request.getContext(), "1".equals(switchRole), role)).start();
            }

            RouterToSceneEvent data = new RouterToSceneEvent(scene, uri);
            BaseEventPublisher.getPublisher().publish("key_vamos_switch_vamos_router_to_scene", data);
        }
    }
}
