package com.didi.sdk.map.mappoiselect.util;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * The departure pin's remote switches and limits, read from the toggle service; each falls back
 * to its default when the toggle is off or lacks the parameter.
 */
public class ApolloUtils {

    private static <T> T param(String toggleName, String key, T defaultValue) {
        try {
            IToggle toggle = Apollo.getToggle(toggleName);
            if (toggle != null && toggle.allow()) {
                IExperiment experiment = toggle.getExperiment();
                if (experiment != null) {
                    return experiment.getParam(key, defaultValue);
                }
            }
        } catch (Exception e) {
            // A bad toggle keeps the default.
        }
        return defaultValue;
    }

    private static boolean allow(String toggleName) {
        IToggle toggle = Apollo.getToggle(toggleName);
        return toggle != null && toggle.allow();
    }

    /** The airport second-confirmation limits. */
    public static AirportShowTwiceTool.AirportTwiceParam getAirportTwiceParam() {
        AirportShowTwiceTool.AirportTwiceParam result = new AirportShowTwiceTool().new AirportTwiceParam();
        String name = "global_map_airport_twice_confirm";
        result.twice_confirm_accuracy = param(name, "twice_confirm_accuracy", result.twice_confirm_accuracy);
        result.twice_confirm_min_distance = param(name, "twice_confirm_min_distance", result.twice_confirm_min_distance);
        result.twice_confirm_max_distance = param(name, "twice_confirm_max_distance", result.twice_confirm_max_distance);
        return result;
    }

    /** Whether the passenger's own past pick-up points are recommended. */
    public static boolean isPsnlzdRecmdOpen() {
        return allow("global_map_psnlzd_recmd");
    }

    /** Metres within which a stored billing point is shown as a recommendation. */
    public static double getDisplayStartBillingDis() {
        return param("global_map_psnlzd_recmd", "display_start_billing_dis", 50.0);
    }

    /** Metres within which a stored location is shown as a recommendation. */
    public static double getDisplayLocStartDis() {
        return param("global_map_psnlzd_recmd", "display_loc_start_dis", 50.0);
    }

    /** Metres between the last location and the pick-up point within which it is stored. */
    public static double getSaveLocStartDis() {
        return param("global_map_psnlzd_recmd", "save_loc_start_dis", 50.0);
    }

    /** Metres between the pick-up and the billing point within which the billing point is stored. */
    public static double getSaveStartBillingDis() {
        return param("global_map_psnlzd_recmd", "save_start_billing_dis", 50.0);
    }

    public static boolean isNeedAdsorbControlEnabled() {
        return allow("global_map_adsorb_control");
    }

    /** Metres beyond which the pin is not drawn to a recommended point. */
    public static int getNeedAdsorbControlMaxDistance() {
        return param("global_map_adsorb_control", "max_distance", 200);
    }

    /** Largest share of the screen width the pin may be drawn across. */
    public static float getNeedAdsorbControlPercentage() {
        return param("global_map_adsorb_control", "percentage", 0.3f);
    }

    /** Whether recommended points' names are broken over lines (else cut by rule). */
    public static boolean getRecommendNameDisStrategy() {
        return allow("global_map_recommend_name_break_line");
    }
}
