// Stand-in for the maker's toggle SDK (the toggle server is a host): the toggles in its short list ON are on, every other toggle is off, with no parameters, unless set with setToggle/setParam.
package com.didichuxing.apollo.sdk;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Apollo {
    private static final Map<String, Boolean> TOGGLES = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, Object>> PARAMS = new ConcurrentHashMap<>();

    /** The toggles the toggle server has on, each with the code that reads it. */
    private static final Set<String> ON = new HashSet<>(Arrays.asList(
            // GlobalOnServiceOperationPanelPresenter (isHitNewVersionPassengerPreCancel): the trip page's cancel asks what it costs first
            "global_passenger_pre_cancel",
            // CustomerServiceInflateController (isSupportServiceCardOnService): the help card of the trip and end pages
            "global_customer_service_card_on_service",
            // GlobalOnServiceOperationPanelPresenter (isRouteEditorEnable): "Edit route" on the trip page
            "global_route_editor_enable",
            // WaitRspRideStatusPresenter, CarPoolWaitRspRideStatusPresenter (openWaitRspOptimization): the wait page's status title, the carpool "Why wait?"
            "global_wait_rsp_optimization"));

    /** Where the toggles come from; a debug hook may put another source here. */
    private static IApollo mApollo = new ApolloImpl();

    private Apollo() {
    }

    public static IToggle getToggle(String name) {
        return mApollo.getToggle(name);
    }

    /** The toggle; one never set answers defaultValue. */
    public static IToggle getToggle(String name, boolean defaultValue) {
        return mApollo.getToggle(name, defaultValue);
    }

    /** The toggle as set with setToggle/setParam; one never set is on when listed in ON, else answers defaultValue. */
    static IToggle setToggleOf(String name, boolean defaultValue) {
        Boolean set = TOGGLES.get(name);
        final boolean allow = set == null ? ON.contains(name) || defaultValue : set;
        final Map<String, Object> params = PARAMS.get(name);
        final IExperiment experiment = new IExperiment() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T getParam(String key, T defaultValue) {
                Object value = params == null ? null : params.get(key);
                if (value == null || (defaultValue != null && !defaultValue.getClass().isInstance(value))) {
                    return defaultValue;
                }
                return (T) value;
            }
        };
        return new IToggle() {
            @Override
            public boolean allow() {
                return allow;
            }

            @Override
            public IExperiment getExperiment() {
                return experiment;
            }
        };
    }

    /** Turns a toggle on or off for later getToggle calls. */
    public static void setToggle(String name, boolean allow) {
        TOGGLES.put(name, allow);
    }

    /** Sets one experiment parameter of a toggle for later getToggle calls. */
    public static void setParam(String name, String key, Object value) {
        PARAMS.computeIfAbsent(name, k -> new ConcurrentHashMap<>()).put(key, value);
    }
}
