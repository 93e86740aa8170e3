/*
 * Logs an uncaught exception, sends its stack trace text through Server.crashReport, and then
 * passes it on to the handler that was the default when this object was built.
 */
package com.quavaro.v2.util;

import android.util.Log;

import com.quavaro.v2.controller.Server;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class UserAppExceptionHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = UserAppExceptionHandler.class.getSimpleName();

	/**
	 * Captured at construction, so an instance must be built before it is installed as the default
	 * handler.
	 */
	private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

	@Override
	public void uncaughtException(final Thread thread, final Throwable throwable) {
		Log.e(TAG, "Uncaught Exception", throwable);
		final StringWriter writer = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(writer);
		throwable.printStackTrace(printWriter);
		try {
			// An IOException here is dropped, and the finally block still passes the throwable on.
			Server.crashReport(writer.toString());
		} catch (final IOException e) {
		} finally {
			if (previousHandler != null && previousHandler != this) {
				previousHandler.uncaughtException(thread, throwable);
			}
		}
	}

}
