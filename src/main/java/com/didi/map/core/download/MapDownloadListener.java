/*
 * Per-key download outcome callbacks, one each for received data, failure and cancellation.
 */
package com.didi.map.core.download;

public interface MapDownloadListener {
	void onData(String key, byte[] data);
	void onFail(String key);
	void onCancel(String key);
}
