/*
 * Single-method callback interface whose onCanNotFusion takes no arguments.
 */
package com.didi.flp;

public interface NoFusionListener {

    public void onCanNotFusion();
}
