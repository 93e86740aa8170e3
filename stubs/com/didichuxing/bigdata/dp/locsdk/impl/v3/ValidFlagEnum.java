// The location SDK's kinds of NLP request data (v3): what a prepared request carries.
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

enum ValidFlagEnum {
    invalid, wifi, cell, mixed
}
