// Stand-in for the location SDK's NLP request data kinds: what a prepared request carries.
package com.didichuxing.bigdata.dp.locsdk.impl.v1;

enum ValidFlagEnum {
    invalid, wifi, cell, mixed
}
