// Stand-in for the location SDK's thread pool as the v3 strategies name it: the v1 dispatcher's
// threads, and a thread of its own for the fused provider's DiDi NLP requests.
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

class ThreadDispatcher extends com.didichuxing.bigdata.dp.locsdk.impl.v1.ThreadDispatcher {

    private static final DispatchThread FLP_REQUEST_DIDI_NLP = new DispatchThread("locsdk-flp-didinlp") {
    };

    static DispatchThread getFlpRequestDidiNlpThread() {
        return FLP_REQUEST_DIDI_NLP;
    }
}
