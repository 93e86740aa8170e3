// The location SDK's NLP server answer (written from FLPManager): the positions found.
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import java.util.ArrayList;
import java.util.List;

class LocationServiceResponse {
    final List<location_info_t> locations = new ArrayList<>();
}
