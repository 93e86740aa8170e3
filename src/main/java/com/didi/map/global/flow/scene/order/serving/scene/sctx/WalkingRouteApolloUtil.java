/*
 * Reads the walking-route guide settings from a remote feature toggle into a plain params object.
 * getWalkingRouteApolloParams always returns a non-null object. It holds defaults when the toggle
 * is not allowed; otherwise each value comes from the toggle's experiment, falling back to the
 * same default as its field.
 */
package com.didi.map.global.flow.scene.order.serving.scene.sctx;

import androidx.annotation.NonNull;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.util.Locale;

public class WalkingRouteApolloUtil {

    /**
     * Field defaults match the fallbacks passed to getParam, so a missing experiment key and a
     * disallowed toggle give the same numbers.
     */
    public static class WalkingRouteApolloParams {
        public boolean isEnable = false;
        public int max_show_distance = 1000;
        public int min_show_distance = 100;
        public int point_accuracy = 60;
        public int show_ratio = 5;

        @NonNull
        @Override
        public String toString() {
            // Only enabled settings print their numbers; disabled ones print just the word.
            if (isEnable) {
                return String.format(Locale.getDefault(),
                        "enabled, max_show_distance:%d,"
                        + " min_show_distance:%d, point_accuracy:%d, show_ratio:%d",
                        max_show_distance,
                        min_show_distance,
                        point_accuracy,
                        show_ratio);
            } else {
                return String.format(Locale.getDefault(), "disabled");
            }
        }
    }

    @NonNull
    public static WalkingRouteApolloParams getWalkingRouteApolloParams() {
        WalkingRouteApolloParams walkingRouteApolloParams = new WalkingRouteApolloParams();
        IToggle walkingRouteApolloToggle = Apollo.getToggle("global_passenger_walk_guide");
        // When the toggle is not allowed, isEnable stays false and every field keeps its default.
        if (walkingRouteApolloToggle.allow()) {
            // isEnable is true only for an experiment value of exactly 1; a value of 0, 2 or a
            // missing key gives false.
            walkingRouteApolloParams.isEnable = walkingRouteApolloToggle.getExperiment().getParam("isEnable", 0) == 1;

            walkingRouteApolloParams.max_show_distance =
                    walkingRouteApolloToggle.getExperiment().getParam("max_show_distance", 1000);
            walkingRouteApolloParams.min_show_distance =
                    walkingRouteApolloToggle.getExperiment().getParam("min_show_distance", 100);
            walkingRouteApolloParams.point_accuracy =
                    walkingRouteApolloToggle.getExperiment().getParam("point_accuracy", 60);
            walkingRouteApolloParams.show_ratio =
                    walkingRouteApolloToggle.getExperiment().getParam("show_ratio", 5);
        }
        return walkingRouteApolloParams;
    }
}
