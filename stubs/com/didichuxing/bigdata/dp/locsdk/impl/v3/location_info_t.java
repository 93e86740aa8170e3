// The location SDK's NLP server answer for one position (written from FLPManager): GCJ-02
// coordinates, accuracy in metres and the server's confidence.
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

class location_info_t {
    double lon_gcj;
    double lat_gcj;
    float accuracy;
    float confidence;
}
