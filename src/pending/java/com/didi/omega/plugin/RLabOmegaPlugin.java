/*
 * A Flutter plugin that forwards event-tracking and error-tracking calls from the
 * com.didi.rlab/omega_plugin method channel to OmegaSDK. Attaching to an engine registers this
 * object as the channel's handler. Each call is dispatched by its method name, and its arguments
 * are read with the key constants below. The Dart side gets a null success reply even for unknown
 * methods.
 */
package com.didi.omega.plugin;

import android.text.TextUtils;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class RLabOmegaPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    private static final String TRACK_EVENT_METHOD = "trackEvent";
    private static final String TRACK_ERROR_METHOD = "trackError";
    private static final String EVENT_NAME = "eventName";
    private static final String EVENT_PARAMS = "eventParams";
    private static final String ERROR_TYPE = "errorType";
    private static final String ERROR_MESSAGE = "errorMessage";
    private static final String ERROR_NAME = "errorName";
    private static final String MODULE_NAME = "moduleName";
    private static final String ERROR_PARAMS = "errorParams";

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        MethodChannel channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(),
                "com.didi.rlab/omega_plugin");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {

    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (TRACK_EVENT_METHOD.equals(call.method)) {
            onTrackEvent(call);
        } else if (TRACK_ERROR_METHOD.equals(call.method)) {
            onTrackError(call);
        }
        // Replies with success for unknown method names and for calls dropped because arguments
        // are missing, so Dart does not get notImplemented or an error for them.
        result.success(null);
    }

    private void onTrackError(MethodCall call) {
        // Without arguments nothing is reported, but a single missing key still reaches OmegaSDK
        // as null.
        if (call.arguments == null) return;

        Map eventParams = call.argument(ERROR_PARAMS);
        String errorType = call.argument(ERROR_TYPE);
        String errorMessage = call.argument(ERROR_MESSAGE);
        String errorName = call.argument(ERROR_NAME);
        String moduleName = call.argument(MODULE_NAME);
        OmegaSDK.trackError(moduleName, errorName, errorType, errorMessage, eventParams);
    }

    private void onTrackEvent(MethodCall call) {
        if (call.arguments == null) return;
        String name = call.argument(EVENT_NAME);
        // An event with a null or empty name is dropped, since there is nothing to track it under.
        if (TextUtils.isEmpty(name)) return;
        Map params = call.argument(EVENT_PARAMS);
        OmegaSDK.trackEvent(name, params);
        System.out.println(call.arguments);
    }
}
