// Stand-in for the download/upload SDK's helpers: the random source for retry fuzz.
package com.torlaren.downup.downloads;

import java.util.Random;

public final class DownloadHelpers {
    public static final Random sRandom = new Random();

    private DownloadHelpers() {
    }
}
