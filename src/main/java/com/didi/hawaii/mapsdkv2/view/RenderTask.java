/*
 * Abstract runnable unit that carries a next reference for chaining tasks.
 */
package com.didi.hawaii.mapsdkv2.view;

public abstract class RenderTask implements Runnable {
    RenderTask next;
}
