/*
 * Declares a source-only string annotation that limits annotated values to the two runtime names
 * defined inside it.
 */
package com.didi.aoe.annotation;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef(value = { Runtime.TENSORFLOW, Runtime.DNCNN})
@Retention(RetentionPolicy.SOURCE)
public @interface Runtime {
	String TENSORFLOW = "TensorFlow";
	String DNCNN = "DNCNN";
}
