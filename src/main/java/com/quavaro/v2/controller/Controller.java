/*
 * Runs a controller whose commands are queued onto its own background looper thread and handled
 * there, one at a time, by the current ControllerState. Callers send commands with execute, states
 * move the controller between states with changeState, and results are broadcast to registered
 * outbox Handlers through notifyOutboxHandlers. The state field is guarded by stateLock; the
 * outbox list is guarded by its own monitor. Subclasses supply the starting state.
 */
package com.quavaro.v2.controller;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class Controller implements Handler.Callback {
	
	private static final String TAG = Controller.class.getSimpleName();
	
	private final List<Handler> outboxHandlers = new ArrayList<Handler>();
	private final Handler handler;
	private final HandlerThread handlerThread;

	private ControllerState state;
	private final Object stateLock = new Object();
	
	protected Controller() {
		// The inbox thread must be started before getLooper can return a looper for the handler.
		this.handlerThread = new HandlerThread("Controller Inbox");
		this.handlerThread.start();
		this.handler = new Handler(handlerThread.getLooper(), this);
		
		this.state = getInitialState();
	}
	
	public void dispose() {
		synchronized (outboxHandlers) {
			outboxHandlers.clear();
		}
		
		// Quitting the looper ends the inbox thread, so commands sent after dispose are not
		// handled.
		handlerThread.getLooper().quit();
	}
	
	public void execute(int command, Object data) {
		Log.d(TAG, "Received execute: " + command + ", data: " + data);
		
		Message msg = Message.obtain(handler, command, data);
		msg.sendToTarget();
	}
	
	public void execute(int command) {
		execute(command, null);
	}
	
	public void execute(Runnable runnable) {
		handler.post(runnable);
	}
	
	public void addOutboxHandler(Handler outboxHandler) {
		synchronized (outboxHandlers) {
			outboxHandlers.add(outboxHandler);	
		}
	}
	
	public void removeOutboxHandler(Handler outboxHandler) {
		synchronized (outboxHandlers) {
			outboxHandlers.remove(outboxHandler);
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		Log.d(TAG, "Received message: " + msg);
		
		synchronized (stateLock) {
			// Java monitors are reentrant, so a state may call changeState from inside this call
			// on the same thread.
			boolean result = state.handleMessage(msg);
			
			if(!result) Log.w(TAG, "Unknown message: " + msg + ", currentState: " + state);
			
			return result;
		}
	}
	
	public final void notifyOutboxHandlers(int what, int arg1, int arg2, Object obj) {
		Log.d(TAG, "Notifying handlers with code: " + what);
		
		synchronized (outboxHandlers) {
			if(outboxHandlers.isEmpty()) {
				Log.w(TAG, String.format("No outbox handler to handle outgoing message (%d)", what));
			} else {
				Iterator<Handler> iterator = outboxHandlers.iterator();
				while(iterator.hasNext()) {
					Handler outboxHandler = iterator.next();
					// A separate Message is obtained for each handler because one Message is
					// queued to a single target.
					Message msg = Message.obtain(outboxHandler, what, arg1, arg2, obj);
					msg.sendToTarget();		
				}
			}
		}
	}
	
	public final void notifyOutboxHandlers(int what) {
		notifyOutboxHandlers(what, 0, 0, null);
	}
	
	public final void notifyOutboxHandlers(int what, Object obj) {
		notifyOutboxHandlers(what, 0, 0, obj);
	}
	
	public final void changeState(ControllerState state) {
		Log.d(TAG, String.format("Changing state from %s to %s", this.state, state));
		
		synchronized (stateLock) {
			// The outgoing state is disposed before it is replaced.
			this.state.dispose();
			
			this.state = state;	
		}
	}
	
	protected abstract ControllerState getInitialState();
}
