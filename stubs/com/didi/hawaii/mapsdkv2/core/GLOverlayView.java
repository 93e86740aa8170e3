// Stand-in for the GL map engine (a host that can't be had): a view drawn over the map.
package com.didi.hawaii.mapsdkv2.core;

public class GLOverlayView {
}
