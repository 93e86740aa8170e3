/*
 * State for a passenger job in progress; constructing it starts JobRunningService with the job id
 * on a background thread. Its actions end or cancel the running job, expose the driver's phone for
 * a call or SMS, and send a message through the server, each on a new thread. Ending and
 * cancelling update the stored job status, clear the running job and driver, and stop the service.
 * They then, through the controller, return to UserMainReadyState and post a success or failure
 * notification.
 */
package com.quavaro.v2.controller.usermain;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import com.quavaro.v2.UserApp;
import com.quavaro.v2.controller.AbstractControllerState;
import com.quavaro.v2.controller.Controller;
import com.quavaro.v2.controller.Server;
import com.quavaro.v2.model.Driver;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.TaxiJob;
import com.quavaro.v2.service.JobRunningService;

public class UserMainJobState extends AbstractControllerState {

	private static final String TAG = UserMainJobState.class.getSimpleName();

	public UserMainJobState(Controller controller, Long taxiJobId) {
		super(controller);
		start(taxiJobId);
	}

	@Override
	public void dispose() {

	}

	@Override
	public boolean execute(int action, Object data) {
		// Returns true for the five listed actions and false for any other.
		switch (action) {
		case 114:
			cancelJob();
			break;
		case 116:
			callDriverPhone();
			break;
		case 119:
			sendSms();
			break;

		case 118:
			sendMessage((String) data);
			break;
		case 115:
			endJob();
			break;
		default:
			return false;
		}
		return true;
	}

	private void start(final Long jobId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Intent i = new Intent(UserApp.getContext(),
						JobRunningService.class);
				i.putExtra("jobId", jobId);
				UserApp.getContext().startService(i);
			}
		}).start();
	}

	private void endJob() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// With no running job there is nothing to tell the server, so ending is reported
				// as success; a failure of either server call reports failure.
				TaxiJob runningJob = Model.getRunningJob();
				if (runningJob != null) {
					try {
						Server.endCurrentJob();
						Server.milestone(runningJob.getJobId(),
								"PASSENGER_TAXI_ARRIVED");					
						onEndJob(true);
					} catch (Exception ex) {
						Log.e(TAG, "Could not end job", ex);
						onEndJob(false);
					}
				} else {
					onEndJob(true);
				}
			}
		}).start();
	}

	/**
	 * The job is saved with status 4 and the model cleared whatever the server result, so only the
	 * notification, 221 or 222, reflects success.
	 */
	private void onEndJob(final boolean success) {
		final TaxiJob runningJob = Model.getRunningJob();
		if (runningJob != null) {
			runningJob.setJobStatus(4);
			Model.saveJob(runningJob);
		}
		Model.setRunningJob(null);
		Model.setRunningDriver(null);
		Intent intent = new Intent(UserApp.getContext(), JobRunningService.class);
		UserApp.getContext().stopService(intent);
		
		controller.execute(new Runnable() {
			@Override
			public void run() {					
				controller.changeState(new UserMainReadyState(controller));
				if (success) {
					controller.notifyOutboxHandlers(
							221, runningJob);
				} else {
					controller.notifyOutboxHandlers(
							222, runningJob);
				}
			}
		});
	}

	private void cancelJob() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				TaxiJob runningJob = Model.getRunningJob();
				try {
					if (runningJob != null) {
						Server.cancelJob(runningJob.getJobId());
						Server.milestone(runningJob.getJobId(),
								"PASSENGER_TAXI_ARRIVED");					
					}
					// A null running job skips the server and is reported as success, with null
					// passed on to listeners.
					onCancelJob(true, runningJob);
				} catch (Exception ex) {
					Log.e(TAG, "Could not end job", ex);
					onCancelJob(false, runningJob);
				}
			}
		}).start();
	}

	/**
	 * Mirrors onEndJob with status 2 and notifications 223 or 224, using the job read before the
	 * server calls.
	 */
	private void onCancelJob(final boolean success, final TaxiJob taxiJob) {
		if (taxiJob != null) {
			taxiJob.setJobStatus(2);
			Model.saveJob(taxiJob);
		}
		Model.setRunningJob(null);
		Model.setRunningDriver(null);
		Intent intent = new Intent(UserApp.getContext(), JobRunningService.class);
		UserApp.getContext().stopService(intent);
		
		controller.execute(new Runnable() {
			@Override
			public void run() {					
				controller.changeState(new UserMainReadyState(controller));
				if (success) {
					controller.notifyOutboxHandlers(
							223, taxiJob);
				} else {
					controller.notifyOutboxHandlers(
							224, taxiJob);
				}
			}
		});
	}

	private void callDriverPhone() {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Driver driver = Model.getRunningDriver();
					if (driver != null) {
						String phone = driver.getPhone();
						if (phone != null) {
							// drops the first two characters of the stored number
							final String numberToCall = phone.substring(2);
							// The trimmed number is posted as notification 225, then the call
							// milestone is sent from this same worker thread.
							controller.execute(new Runnable() {
								@Override
								public void run() {
									controller.notifyOutboxHandlers(
											225,
											numberToCall);
								}
							});
							callMilestone();
						}
					}
				} catch (ActivityNotFoundException e) {
					Log.e(TAG, "Telephone unavailable", e);
				}
			}
		});
		t.start();
	}

	private void sendSms() {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Driver driver = Model.getRunningDriver();
					if (driver != null) {
						// Unlike the call path, the full stored number is posted as 226 and no
						// milestone is sent.
						final String phone = driver.getPhone();
						if (phone != null) {
							controller.execute(new Runnable() {
								@Override
								public void run() {
									controller.notifyOutboxHandlers(
											226,
											phone);
								}
							});
						}
					}
				} catch (ActivityNotFoundException e) {
					Log.e(TAG, "Telephone unavailable", e);
				}
			}
		});
		t.start();
	}

	/**
	 * Swallows every exception, so a failed milestone is only logged and does not affect the call
	 * notification already posted.
	 */
	private void callMilestone() {
		try {
			TaxiJob runningJob = Model.getRunningJob();
			if (runningJob != null) {
				Server.milestone(runningJob.getJobId(),
						"PASSENGER_CALLED_DRIVER");
			}
		} catch (Exception ex) {
			Log.e(TAG, "Could not send milestone", ex);
		}
	}

	private void sendMessage(final String messageId) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				TaxiJob taxiJob = Model.getRunningJob();
				// Without a running job nothing is sent; only ServerException is caught here.
				if (taxiJob != null) {
					try {
						Server.sendMessage(taxiJob.getJobId(), messageId);
					} catch (Server.ServerException e) {
						Log.e(TAG, "Could not send message", e);
					}
				}
			}
		});
		t.start();
	}
}
