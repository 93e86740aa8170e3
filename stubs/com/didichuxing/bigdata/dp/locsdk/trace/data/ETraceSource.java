// Stand-in for the location SDK's trace data: where a fix came from; the name is the fix's source.
package com.didichuxing.bigdata.dp.locsdk.trace.data;

public enum ETraceSource {
    gps,
    nlp,
    googleflp,
    didinlp
}
