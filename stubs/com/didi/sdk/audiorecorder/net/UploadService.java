// The recorder SDK's uploader of audio slices, which a recording context may provide (the SDK's
// own uploads when null); no member of it is called in this tree.
package com.didi.sdk.audiorecorder.net;

public interface UploadService {
}
