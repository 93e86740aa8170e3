/*
 * Marker interface that lets card view data types be serialized with Java serialization.
 */
package com.didiglobal.xengine.data;

import java.io.Serializable;

public interface XECardViewData extends Serializable  {
}
