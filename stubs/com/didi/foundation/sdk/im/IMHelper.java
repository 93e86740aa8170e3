// Stand-in for the maker's foundation IM helper: the logger its IM pieces write to.
package com.didi.foundation.sdk.im;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public final class IMHelper {
    public static Logger sLogger = LoggerFactory.getLogger("FoundationIM");

    private IMHelper() {
    }
}
