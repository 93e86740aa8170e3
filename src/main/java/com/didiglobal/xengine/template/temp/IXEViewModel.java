package com.didiglobal.xengine.template.temp;

import java.io.Serializable;

/**
 * Base of the models that a card view binds; a card's JSON is read into its model class.
 */
public abstract class IXEViewModel implements Serializable {
}
