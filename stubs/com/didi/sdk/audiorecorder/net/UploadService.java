// Stand-in for the maker's trip audio-recorder SDK: the uploader of recorded segments a business may supply (none does here).
package com.didi.sdk.audiorecorder.net;

import java.io.File;

public interface UploadService {
    boolean upload(String url, File file);
}
