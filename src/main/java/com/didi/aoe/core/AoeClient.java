/*
 * Loads a main model and any extra models through ModelLoader, decides readiness, binds to
 * AoeProcessService and sends inputs to it across the binder. internalInit rebuilds the option
 * list, marks the client ready unless some installed model is not contained, then binds when
 * autoStart is set. A finished download re-runs internalInit through DownloadListener, while a
 * failed one reaches the user's listener as false. Once connected, the service is set up with
 * clientId and the options, and process converts input through the Interceptor aliased by
 * clientId. release tells the service to drop the client, unbinds and stops the executor.
 */
package com.didi.aoe.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.didi.aoe.annotation.Source;
import com.didi.aoe.io.Paser;
import com.didi.aoe.model.Message;
import com.didi.aoe.model.ModelOption;
import com.didi.aoe.model.ProcessResult;
import com.didi.aoe.model.ProcessResultData;
import com.didi.aoe.modelmgr.ModelLoader;
import com.didi.aoe.sercive.AoeProcessService;
import com.didi.aoe.service.IAoeCallback;
import com.didi.aoe.service.IAoeProcessService;
import com.didi.aoe.stat.TrackUtils;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings({"WeakerAccess", "unused", "UnusedReturnValue"})
public class AoeClient<TInput, TOutput> {

	protected final Logger mLogger = LoggerFactory.getLogger("AoeClient");

	protected final String mainModelDir;
	protected final String[] modelDirs;
	// Rebuilt on each internalInit: the main model's option comes first, then one per modelDirs
	// entry in order.
	protected List<ModelOption> options = new ArrayList<>();

	protected Context context;
	protected String clientId; // tag of the main model
	protected boolean ready;
	// Stays false while onServiceConnected does its remote setup and becomes true afterwards, even
	// if that setup threw.
	protected boolean loadComplete;

	private IAoeProcessService processProxy;
	// Set only in onServiceConnected; release uses getAndSet so two release calls unbind at most
	// once.
	private AtomicBoolean bServiceBinded = new AtomicBoolean(false);
	// A single thread, so async init calls run one after another; after release shuts it down,
	// further submits are rejected by the executor.
	private final ExecutorService executorService;

	protected boolean autoStart = true;
	protected ReadyListener readyListener;
	// Given to ModelLoader so that download results come back into this client.
	protected ReadyListener downloadListener = new DownloadListener();

	public AoeClient(@NonNull Context context, @NonNull String mainModelDir, @NonNull String... modelDirs) {
		this.context = context.getApplicationContext();
		this.mainModelDir = mainModelDir;
		this.modelDirs = modelDirs;
		mLogger.debug("new client: " + mainModelDir + ", " + Arrays.toString(modelDirs));
		executorService = Executors.newSingleThreadExecutor();
	}

	/**
	 * 初始化接口
	 * @param autoStart 模型初始化好之后是否自启动模型,true表示自启动，false表示只下载加载模型
	 * @param readyListener 可以监听 模型是否可以处理数据,如果是true表示模型可以使用，
	 *                      模型如果初始化失败，将会通过readyListener.notify(false) 通知用户
	 */
	public void init(boolean autoStart, ReadyListener readyListener) {
		this.readyListener = readyListener;
		this.autoStart = autoStart;
		internalInit();
	}

	public void init() {
		init(true, null);
	}

	public void initAsync(final boolean autoStart, final ReadyListener readyListener) {
		this.readyListener = readyListener;
		this.autoStart = autoStart;
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				internalInit();
			}
		});
	}

	// init() calls init(true, null), so this overload resets autoStart to true and clears any
	// readyListener set before.
	public void initAsync() {
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				init();
			}
		});
	}

	// NOTE: The internalInit function can be run many times until this.ready is true
	protected synchronized void internalInit() {
		// Cleared first because this runs again after each download; without it the list would
		// gain duplicate options.
		options.clear();

		ModelOption mainOption = ModelLoader.getInstance().load(context, mainModelDir, downloadListener);
		// Ready unless the model is installed and not contained; for example an updated model that
		// is not contained still counts as ready.
		boolean ready1 = !(Source.INSTALLED.equals(mainOption.getSource()) && !mainOption.isContained());
		// Only the main model's tag becomes clientId, the key used for the service calls and the
		// Interceptor lookup.
		clientId = mainOption.getTag();
		options.add(mainOption);

		boolean ready2 = true;
		if (modelDirs != null) {
			for (String modelDir : modelDirs) {
				ModelOption option = ModelLoader.getInstance().load(context, modelDir, downloadListener);
				if (Source.INSTALLED.equals(option.getSource()) && !option.isContained()) {
					ready2 = false;
				}
				options.add(option);
			}
		}

		ready = ready1 && ready2;
		mLogger.debug(">>>>>>>>>isRunning: " + isRunning());
		// Binding is skipped when the binder is already alive, so a re-run after a download does
		// not bind over a live connection.
		if (ready && autoStart && !isRunning()) {
			bindService();
		}
		// Not-ready passes notify nothing here; false is only sent from DownloadListener when a
		// download fails.
		if (ready && readyListener != null) {
			mLogger.debug("readyListener notify: true");
			readyListener.notify(true);
		}
	}

	private class DownloadListener implements ReadyListener {

		@Override
		public void notify(boolean done) {
			mLogger.debug("DownloadListener notify: " + done);
			// A finished download re-runs internalInit, which reloads every model and may now find
			// them all ready.
			if (done) {
				internalInit();
			} else {
				if (readyListener != null) {
					readyListener.notify(false);
				}
			}
		}
	}

	private final ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Reset so that process returns null while the remote setup below is still running.
			loadComplete = false;
			bServiceBinded.set(true);
			processProxy = IAoeProcessService.Stub.asInterface(service);
			if (isRunning()) {
				try {
					// The service gets the options first, then the experiments from the local
					// Interceptor (if one exists), then the tracking callback.
					processProxy.init(clientId, options);
					Interceptor interpreter = InterpreterManager.getInstance().getInterpreter(context, clientId);
					if (interpreter != null) {
						processProxy.prepareExperiments(clientId, interpreter.getExperiments());
					}
					processProxy.setCallback(clientId, callback);
					TrackUtils.report("aoe_event_init", "key_module_tag", clientId);
				} catch (Exception e) {
					mLogger.error("onServiceConnected", e);
				}
			}
			loadComplete = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			bServiceBinded.set(false);
			processProxy = null;
		}
	};


	@Deprecated
	private IAoeCallback callback = new IAoeCallback.Stub() {
		@Override
		public void onTrackCallback(String aoeEventName, Map recordsData) throws RemoteException {
			mLogger.debug("onTrackCallback id: " + aoeEventName + ", " + recordsData);
			TrackUtils.report(aoeEventName, recordsData);
		}
	};

	public boolean isReady() {
		return ready;
	}

	public boolean isRunning() {
		// Running means a proxy exists and its binder is still alive, so a dead remote process
		// counts as not running.
		return processProxy != null && processProxy.asBinder() != null && processProxy.asBinder().isBinderAlive();
	}

	public void bindService() {
		Intent service = new Intent(context, AoeProcessService.class);
		context.bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	private void unbindService() {
		context.unbindService(serviceConnection);
	}

	public void release() {
		mLogger.debug("release " + clientId);
		if (isRunning()) {
			try {
				processProxy.release(clientId);
				TrackUtils.report("aoe_event_release", "key_module_tag", clientId);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		if (bServiceBinded.getAndSet(false)) {
			unbindService();
		}
		if (!executorService.isShutdown()) {
			executorService.shutdown();
		}
	}

	@WorkerThread
	public ProcessResult<TOutput> process(TInput input) {
		// Not ready: init is retried and null returned, so the caller has to call again later.
		if (!ready) {
			internalInit();
			return null;
		}

		// Binding is asynchronous, so this call goes on; since loadComplete starts false, the
		// first calls return null until onServiceConnected has run.
		if (!isRunning()) {
			bindService();
		}

		if (!loadComplete) {
			return null;
		}

		Interceptor interpreter = InterpreterManager.getInstance().getInterpreter(context, clientId);
		if (interpreter != null) {
			try {
				Object obj = interpreter.toModelInput(input);
				if (obj == null) {
					return null;
				}

				// The model input is serialized and split into messages sent in order; the first
				// reply that deserializes to a non-null object gives the result. For example, if
				// the second of three messages answers, the third is never sent.
				byte[] d = Paser.obj2Byte(obj);
				List<Message> messages = Paser.split(d);
				for (Message message : messages) {
					ProcessResultData processedData = process(message);
					if (processedData != null) {
						byte[] data = processedData.getData();
						if (data != null && data.length > 0) {
							obj = Paser.byte2Obj(data);
							if (obj != null) {
								ProcessResult<TOutput> result = new ProcessResult<>();
								result.setData((TOutput) interpreter.fromModelOutput(obj));
								result.setPerformanceData(processedData.getPerformanceData());
								return result;
							}
						}
					}
				}
			} catch (Exception e) {
				// Any failure in conversion or transport is logged and ends in a null result.
				mLogger.warn("AoeClient process error: ", e);
			}
		}
		return null;
	}

	@Nullable
	private ProcessResultData process(Message message) throws RemoteException {
		if (isRunning()) {
			// Returns null when the binder is not alive, so the loop above moves on to the next
			// message.
			return processProxy.process(clientId, message);
		}
		return null;
	}

	public interface ReadyListener {
		/**
		 * 如果模型初始化完成则会在此函数里面回调，为true，告诉client者模型ready，则可以调用process函数进行预测
		 * 如果模型没有初始化好则会在此函数中回调为false，Client需要重新调初始化函数去尝试初始化模型，
		 * 模型可能在等到下载，或者下载失败
		 * @param done
		 */
		void notify(boolean done);
	}
}
