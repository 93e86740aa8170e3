// Stand-in for the maker's RPC library: threads a callback can be answered on.
package com.didichuxing.foundation.rpc.annotation;

public enum ThreadType {
    MAIN,
    WORKER
}
