// Stand-in for the v1 location manager's switch of mock locations (the manager itself is the v3 stand-in).
package com.didichuxing.bigdata.dp.locsdk.impl.v1;

class DIDILocationManagerImpl {
    /** When set, mocked fixes are taken like real ones. */
    static volatile boolean enableMockLocation;
}
