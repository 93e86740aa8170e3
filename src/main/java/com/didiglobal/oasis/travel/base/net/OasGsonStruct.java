package com.didiglobal.oasis.travel.base.net;

import java.io.Serializable;

/**
 * OAS Gson省略书写接口
 */
public interface OasGsonStruct extends Serializable, Cloneable {
}
