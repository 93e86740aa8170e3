// Stand-in for the maker's safety-toolkit SDK: the business's "send my location now" service that the toolkit loads by alias.
package com.didi.safetoolkit.api;

public interface ISfUploadLocationService {
    void sendLocation();
}
