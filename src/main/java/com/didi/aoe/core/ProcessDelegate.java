/*
 * Wraps one Interceptor, parsing incoming Messages with its own Paser and forwarding run, release
 * and experiment calls to the interceptor. The callback given to setCallback is passed to every
 * later run; until it is set, run passes null.
 */
package com.didi.aoe.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.aoe.io.Paser;
import com.didi.aoe.model.Message;
import com.didi.aoe.model.ProcessResult;
import com.didi.aoe.service.IAoeCallback;

import java.util.Map;

public final class ProcessDelegate {

	private Paser paser;
	private Interceptor interceptor;
	private IAoeCallback callback;

	public ProcessDelegate(@NonNull Interceptor interceptor) {
		this.interceptor = interceptor;
		this.paser = new Paser();
	}

	@Nullable
	public byte[] parse(Message message) {
		return paser.parse(message);
	}

	public ProcessResult run(Object modelInput) throws AoeRemoteException {
		return interceptor.run(modelInput, callback);
	}

	public void release() throws AoeRemoteException {
		interceptor.close();
	}

	public void setExperiments(Map<String, Object> experiments) {
		interceptor.setExperiments(experiments);
	}

	public void setCallback(IAoeCallback callback) {
		this.callback = callback;
	}
}
