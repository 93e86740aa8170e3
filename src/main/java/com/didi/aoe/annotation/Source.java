/*
 * Declares a source-only string annotation for a model's source; AoeClient treats an installed
 * model that is not contained as not ready.
 */
package com.didi.aoe.annotation;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef(value = { Source.INSTALLED, Source.UPDATED})
@Retention(RetentionPolicy.SOURCE)
public @interface Source {
	String INSTALLED = "installed";
	String UPDATED = "updated";
}
