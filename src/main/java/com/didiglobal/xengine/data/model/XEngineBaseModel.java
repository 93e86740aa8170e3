/*
 * Empty serializable base type for models that declares no members.
 */
package com.didiglobal.xengine.data.model;

import java.io.Serializable;

public class XEngineBaseModel implements Serializable {
}
