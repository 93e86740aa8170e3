package com.didichuxing.bigdata.dp.locsdk.once;

import java.io.Serializable;

/**
 * Four flag values in declared order: invalid, cell, wifi, mixed.
 */
enum ValidFlagEnum implements Serializable {

    invalid, cell, wifi, mixed

}
