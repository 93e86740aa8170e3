package com.didi.global.loading;

/**
 * How a loading indicator draws itself.
 */
public enum LoadingRenderType {
    ANIMATION,
    LOTTIE
}
