/*
 * Foreground service that follows one taxi job while the passenger waits. The first start posts a
 * notification, then loads the job on a 3-thread scheduled pool, first from local storage and
 * otherwise from the server. It publishes the job and driver to Model, saves a history entry, and
 * then polls the server every 3 seconds for job status and driver position. A job with status 3
 * raises a cancellation alert and stops the service. Directions events from Model refresh the
 * notification with an arrival estimate that only ever decreases.
 */
package com.quavaro.v2.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.quavaro.R;
import com.quavaro.v2.controller.Server;
import com.quavaro.v2.controller.usermain.RouteUpdater;
import com.quavaro.v2.model.Directions;
import com.quavaro.v2.model.Driver;
import com.quavaro.v2.model.DriverPosition;
import com.quavaro.v2.model.JobHistory;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.PickUpInfo;
import com.quavaro.passenger.v3.model.TaxiCall;
import com.quavaro.v2.model.TaxiJob;
import com.quavaro.v2.model.dao.JobHistoryDao;
import com.quavaro.v2.model.dao.TaxiCallDao;
import com.quavaro.v2.util.ConnectionTester;
import com.quavaro.v2.view.activity.UserMainActivity;

import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class JobRunningService extends Service implements Runnable, Model.ModelListener {

	private static final String TAG = JobRunningService.class.getSimpleName();

	/**
	 * Read from the start intent; 0 when the "jobId" extra is absent.
	 */
	private Long taxiJobId;

	/**
	 * Written by loadDriver on executor threads and read by the driver-position task.
	 */
	private Driver driver;

	private TaxiJob taxiJob;

	private ScheduledExecutorService executor;

	private RouteUpdater routeUpdater;

	/**
	 * Distinguishes the first start command from later ones; reset only in onDestroy.
	 */
	private boolean isRunning = false;

	/**
	 * Pre-incremented once on the first start, making the foreground id 2; later startForeground
	 * calls reuse it to replace the text in place.
	 */
	private int notificationId = 1;

	/**
	 * Smallest arrival estimate shown so far.
	 */
	private int currentMinutes;

	@Override
	public void onCreate() {
		super.onCreate();
		// Three threads are shared by job polling, driver polling and the RouteUpdater.
		executor = Executors.newScheduledThreadPool(3);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);

		// All start handling lives in onStart, so both entry points behave alike.
		onStart(intent, startId);

		// Sticky restart means the system may call again with a null intent, which onStart only
		// logs.
		return START_STICKY;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		// Registration runs on every start command, not only the first.
		Model.getInstance().addListener(this);

		if (intent != null) {
			taxiJobId = intent.getLongExtra("jobId", 0);

			if (!isRunning) {
				startForeground(++notificationId, getNotification(getString(R.string.loadingTaxiInformation)));

                startJob();

                // The updater shares the service executor, so shutdownNow in onDestroy also
                // cancels its scheduled work.
                routeUpdater = new RouteUpdater(executor);
                routeUpdater.start();
                // MAX_VALUE guarantees that the first directions event updates the notification.
                currentMinutes = Integer.MAX_VALUE;
            }
            else {
                // On a repeat start nothing is reloaded; the current driver, job and directions
                // are set back into Model with their present values.
                Model.setRunningDriver(Model.getRunningDriver());
                Model.setRunningJob(Model.getRunningJob());
                Model.setRunningDirections(Model.getRunningDirections());
			}
			isRunning = true;
		} else {
			Log.e(TAG, "Trying to start job running service with null intent");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Model.getInstance().removeListener(this);
		isRunning = false;
		if (executor != null) {
			// shutdownNow cancels the periodic job and driver polling and interrupts any running
			// server call.
			executor.shutdownNow();
		}
		if (routeUpdater != null) {
			routeUpdater.stop();
		}
	}

	private Notification getNotification(String message) {
		Intent notificationIntent = new Intent(this, UserMainActivity.class);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
		builder.setSmallIcon(R.drawable.ic_stat_notify)
               .setTicker(message)
               .setContentTitle(getString(R.string.app_name))
               .setContentText(message)
               .setContentIntent(PendingIntent.getActivity(this, 0, notificationIntent, 0));
		return builder.build();
	}

	/**
	 * The submitted task catches all exceptions itself, so a failure is only logged.
	 */
	private void startJob() {
		// Perform all contact to the server in a different thread
		executor.submit(new Runnable() {
			@Override
			public void run() {
				try {
					Log.d(TAG, "Updating job " + taxiJobId);

					// Load taxi job from local storage. If not found, load from server
					taxiJob = Model.getTaxiJob(taxiJobId);
					if (taxiJob == null) {
						try {
							// Fallback when the job is not stored locally; status is set to 1
							// before saving, the same value updateTaxiJob applies.
							String response = Server.getTaxiJob(taxiJobId);
							taxiJob = TaxiJob.fromJSON(response);
							taxiJob.setJobStatus(1);
							Model.saveJob(taxiJob);
						} catch (Exception e) {
							Log.d(TAG, "Could not load taxiJob", e);
						}
					}

					if (taxiJob != null) {
						Model.setRunningJob(taxiJob);
						loadDriver();
						saveCurrentJobHistory();
					}

					// Scheduled even when the job could not be loaded, so updateTaxiJob retries
					// the fetch every 3 seconds, starting immediately.
					executor.scheduleWithFixedDelay(JobRunningService.this, 0, 3L, TimeUnit.SECONDS);
				} catch (Exception ex) {
					Log.e(TAG, "Error on JobRunning service", ex);
				}
			}
		});
	}

	/**
	 * Uses Model's running job and driver rather than the fields. It is called only from startJob
	 * after setRunningJob, so a driver loaded later by updateTaxiJob produces no history entry.
	 */
	private void saveCurrentJobHistory() {
		TaxiJob taxiJob = Model.getRunningJob();
		Driver driver = Model.getRunningDriver();
		TaxiCall taxiCall = new TaxiCallDao().getCallByJobId(taxiJob.getJobId());
		// Without both a driver and the matching taxi call, no history row is written.
		if (driver == null || taxiCall == null) {
			Log.d(TAG, "Driver or taxi call unavailable, job history not saved");
			return;
		}

		JobHistory history = new JobHistory();
		history.setJobId(taxiJob.getJobId());
		history.setJobDate(new Date());
		history.setAddress(taxiCall.getVenue());
		history.setNumber(taxiCall.getNumber());
		history.setPostalCode(taxiCall.getPostalCode());
		history.setCity(taxiCall.getCity());
		history.setAdditionalInfo(taxiCall.getAdditionalInfo());
		// The original pin coordinates are filled only when pick-up info exists; otherwise only
		// the adjusted ones from the call are set.
		PickUpInfo pickUpInfo = Model.getPickUpInfo();
		if (pickUpInfo != null) {
			history.setOriginalLat(pickUpInfo.getOriginalPinPoint().latitude);
			history.setOriginalLng(pickUpInfo.getOriginalPinPoint().longitude);
		}
		history.setAdjustedLat(taxiCall.getLatitude());
		history.setAdjustedLng(taxiCall.getLongitude());
		history.setDriverAvatarUrl(driver.getImg());
		history.setDriverName(driver.getName());
		history.setDriverPhoneNumber(driver.getPhone());
		history.setDriverCarModel(driver.getCarModel());
		history.setDriverCarPlate(driver.getCarPlate());
		history.setDriverCountry(driver.getCountry());

		new JobHistoryDao().save(history);
	}

	/**
	 * Runs on an executor thread from updateTaxiJob, which keeps going to updateJobIfNotEnded
	 * after this returns.
	 */
	private void onJobCancelled() {
		Notification notification = getNotification(getString(R.string.driverCancelledJob));
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(0, notification);
		stopSelf(); // stops service
	}

	private void loadDriver() {
		// Relies on taxiJob being set; both callers reach this only after a job was loaded.
		final Long driverId = taxiJob.getDriverId();
		driver = Model.getDriver(driverId);
		if (driver == null) {
			Log.d(TAG, "Could not recover driver from local database. Getting from server");
			try {
				final String response = Server.getDriver(driverId);
				driver = Driver.fromJson(response);
				// The id comes from the job rather than from the server response.
				driver.setDriverId(driverId);
				Model.saveDriver(driver);
				// The "driver on the way" text is posted only when the driver was fetched from the
				// server, not when found locally.
				startForeground(notificationId, getNotification(getString(R.string.driverOnTheWay, driver.getName())));
			} catch (Exception ex) {
				Log.e(TAG, "Could not load driver", ex);
			}
		}

		// Set even when null, so Model reflects a failed load.
		Model.setRunningDriver(driver);

		if (driver != null) {
			Log.d(TAG, "Scheduling update driver location runnable");
			// Scheduled only once, because updateTaxiJob calls loadDriver again only while driver
			// is still null.
			executor.scheduleWithFixedDelay(updateDriverLocationRunnable, 0, 3L, TimeUnit.SECONDS);
		}
	}

	/**
	 * Each poll replaces taxiJob with the server's copy; any exception is logged and the next
	 * 3-second tick tries again.
	 */
	private void updateTaxiJob() {
		try {
			String response = Server.getTaxiJob(taxiJobId);
			taxiJob = TaxiJob.fromJSON(response);
			// Status 3: job cancelled by the driver
			if (taxiJob.getJobStatus() == 3) {
				onJobCancelled();
			} else {
				// The server status is overwritten with 1 for any status other than 3.
				taxiJob.setJobStatus(1);
				if (driver == null ){
					loadDriver();
				}
			}
			// The running job is replaced only when Model accepts the update.
			if (Model.updateJobIfNotEnded(taxiJob)) {
				Model.setRunningJob(taxiJob);
			}
		} catch (Exception e) {
			Log.e(TAG, "Could not get taxi job data", e);
		}
	}

	@Override
	public void run() {
		// Offline ticks are skipped; nothing is queued until the next scheduled run.
		if (ConnectionTester.isConnected()) {
			updateTaxiJob();
		} else {
			Log.d(TAG, "Connection unavailable for updating taxi job");
		}
	}

	/**
	 * Polls the driver's last position every 3 seconds once a driver is known.
	 */
	private final Runnable updateDriverLocationRunnable = new Runnable() {
		@Override
		public void run() {
            if (driver != null) {
				if (ConnectionTester.isConnected()) {
					try {
						Log.d(TAG, "Updating driver position");
						final String driverLocationUrls = Server.getDriverLastLocation(driver.getDriverId());
						JSONObject driverPositionData = new JSONObject(driverLocationUrls);
						double latitude = driverPositionData.getDouble("latitude");
						double longitude = driverPositionData.getDouble("longitude");
						// Missing keys make getDouble or getLong throw; the error is logged and
						// the previous position stays in Model.
						long age = driverPositionData.getLong("age");
						float accuracy = (float) driverPositionData.getDouble("accuracy");
						Model.setDriverPosition(new DriverPosition(latitude, longitude, age, accuracy));
					} catch (Exception e) {
						Log.e(TAG, "Could not get driver last location", e);
					}
				} else {
					Log.d(TAG, "Connection unavailable for update driver location");
				}
			}
		}
	};

    /**
     * Only event 10 is handled; other events are ignored.
     */
    @Override
    public void onModelStateUpdated(int event, Object data) {
        switch (event) {
            // Event 10: directions changed
            case 10:
                Directions newDirections = (Directions) data;
                if (newDirections != null) {
                    // Rounds up to the next whole minute: 250 s gives 250/60 + 1 = 5 and 0 s gives
                    // 1, although exactly 300 s gives 6.
                    int shouldBeMinutes = (newDirections.getTimeInSeconds() / 60) + 1;
                    // A later, larger estimate such as 7 after 5 is not shown, so the displayed
                    // figure never goes up.
                    if (shouldBeMinutes < currentMinutes) {
                        currentMinutes = shouldBeMinutes;
                        startForeground(notificationId, getNotification(getString(R.string.taxiWillArriveInXMinutes, currentMinutes)));
                    }
                }
                break;
        }
    }
}
