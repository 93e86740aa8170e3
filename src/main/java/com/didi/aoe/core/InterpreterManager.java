/*
 * Process-wide singleton that finds, through the SPI ServiceLoader, the Interceptor whose
 * ServiceProvider alias equals a client id, and caches it per id. getInterpreter first checks the
 * cache, then scans the providers and stores the first match; clear drops every cached entry.
 * Lookups and clears both lock on the instance.
 */
package com.didi.aoe.core;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.HashMap;
import java.util.Map;

public final class InterpreterManager {
	/**
	 * volatile so the double-checked locking in getInstance publishes a fully built instance.
	 */
	private static volatile InterpreterManager sInstance = null;

	private final Logger mLogger = LoggerFactory.getLogger("InterpreterManager");
	private final Map<String, Interceptor> mServiceCache = new HashMap<>();

	private InterpreterManager() {
	}

	public static InterpreterManager getInstance() {
		if (sInstance == null) {
			synchronized (InterpreterManager.class) {
				if (sInstance == null) {
					sInstance = new InterpreterManager();
				}
			}
		}
		return sInstance;
	}

	/**
	 * Finds the interceptor whose ServiceProvider alias equals clientId and caches it.
	 * @param context
	 * @param clientId
	 * @param <T>
	 * @return interceptor object
	 */
	@SuppressWarnings("unchecked")
	@Nullable
	public <T extends Interceptor> T getInterpreter(@NonNull Context context, @NonNull String clientId) {
		synchronized (this) {
			if (mServiceCache.containsKey(clientId)) {
				// Every caller with the same id gets the same cached Interceptor instance.
				return (T) mServiceCache.get(clientId);
			}

			ServiceLoader<Interceptor> loader = ServiceLoader.load(Interceptor.class);
			if (loader == null) {
				return null;
			}

			for (Interceptor service : loader) {
				ServiceProvider sp = service.getClass().getAnnotation(ServiceProvider.class);
				// A provider without the annotation is skipped, so a later provider can still
				// match.
				if (sp == null) {
					mLogger.info("ServiceProvider not found, alias: " + clientId);
					continue;
				}

				String name = sp.alias();
				if (!TextUtils.isEmpty(name) && name.equals(clientId)) {
					mLogger.info("ServiceProvider created, alias: " + clientId);
					return (T) createLoader(context, clientId, service);
				}
			}
			// A miss is not cached, so later calls with the same id scan the providers again.
			return null;
		}
	}

	@NonNull
	private <T extends Interceptor> T createLoader(Context context, String clientId, T service) {
		mServiceCache.put(clientId, service);
		return service;
	}

	public synchronized void clear() {
		mServiceCache.clear();
	}
}
