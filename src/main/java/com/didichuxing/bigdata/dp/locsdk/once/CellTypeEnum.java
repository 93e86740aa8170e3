/*
 * The radio cell kinds a reading can be tagged with, unknown first.
 */
package com.didichuxing.bigdata.dp.locsdk.once;

import java.io.Serializable;

enum CellTypeEnum implements Serializable {

    unknown, gsm, cdma, _3g, lte;

}
