/*
 * Client for the taxi service's HTTP API. Each public method builds a URL on the base address in
 * hostApi and sends either a GET with query parameters or a POST with a UTF-8 form body. It then
 * returns the response text, reduces it to a boolean or an id, or ignores it. Every request passes
 * through executeGet or executePost, which make up to four attempts with growing pauses, and then
 * through getContent, which rejects any status other than 200. One HttpClient, built in the static
 * initializer, serves all calls under its own lock. Failures reach callers as ServerException,
 * except in crashReport.
 */
package com.quavaro.v2.controller;

import android.os.Build;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.LatLng;
import com.quavaro.R;
import com.quavaro.v2.UserApp;
import com.quavaro.v2.model.CallOptionals;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.TaxiCall;
import com.quavaro.v2.model.User;
import com.quavaro.v2.util.ConnectionTester;
import com.quavaro.v2.util.PackageUtils;
import com.quavaro.v2.util.Streams;
import com.quavaro.v2.util.Strings;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * Implements taxi service HTTP REST API
 */
public class Server {

	/**
	 * Checked exception that the public API methods throw in place of the IOException,
	 * UnsupportedEncodingException or JSON error underneath; the cause is kept so callers can
	 * inspect it.
	 */
	public static class ServerException extends Exception {
		private static final long serialVersionUID = 1L;

		public ServerException() {}

		public ServerException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}

		public ServerException(String detailMessage) {
			super(detailMessage);
		}

		public ServerException(Throwable throwable) {
			super(throwable);
		}
	}

	private static final String TAG = Server.class.getSimpleName();

	/**
	 * These count attempts, not retries. Each failed attempt is followed by a sleep of 2, 4, 8 and
	 * then 16 s, so a request that always fails ends with an IOException after about 30 s of
	 * waiting plus the time spent on the attempts themselves.
	 */
	private static final int postRetries = 4;
	private static final int getRetries = 4;

	/**
	 * Shared by all requests. Every execute call runs inside synchronized (client), so only one
	 * request is in flight at a time across all threads.
	 */
	private static final HttpClient client;
	/**
	 * Base URL read once when the class loads; every request URL starts with it, and each path
	 * below is appended with a leading slash.
	 */
	private static final String hostApi;
	/**
	 * Charset name used both for form bodies and for URLEncoder on query values.
	 */
	private static final String UTF_8 = "UTF-8";

	static {
		// Connecting may take at most 3 s, and each wait for response data at most 5 s. A timeout
		// surfaces as an IOException and counts as one failed attempt, except a read timeout on a
		// POST, which is thrown at once.
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 3000);
		HttpConnectionParams.setSoTimeout(params, 5000);
		client = new DefaultHttpClient(params);
		hostApi = com.quavaro.core.ApiHost.url();
	}

	/**
	 * Executes a post request with a retry machanism
	 * 
	 * @param url
	 *            url of recourse to be accessed
	 * @param entity
	 *            entity for post request
	 * @return result as a string
	 * @throws IOException
	 */
	private static String executePost(String url, HttpEntity entity) throws IOException {
		// Each attempt builds a fresh HttpPost because the previous one was aborted. The same
		// entity is set again, which works because UrlEncodedFormEntity holds its content as a
		// string and can be written more than once.
		for (int i = 0; i < postRetries; i++) {
			// When ConnectionTester reports no network, no request is made, but the attempt still
			// counts and still waits. Four offline checks in a row therefore end in the
			// IOException below.
			if (ConnectionTester.isConnected()) {
				HttpPost post = new HttpPost(url);
				if (entity != null)
					post.setEntity(entity);
				// The lock covers only the request and the read. The back-off sleep runs after the
				// lock is released, so other threads can use the client while this one waits.
				synchronized (client) {
					try {
						return getContent(post);
					} catch (SocketTimeoutException timeout) {
						// the server may already have processed the request, so it is not resent
						throw timeout;
					} catch (IOException ioex) {
						// Any other IOException, including a non-200 status raised by getContent,
						// is logged and falls through to the sleep and the next attempt.
						Log.d(TAG, "Could not get result", ioex);
					} finally {
						// Aborting after every attempt, whether it succeeded or not, releases the
						// connection held by the shared client before the next request uses it.
						post.abort();
					}
				}
			} else {
				Log.d(TAG, "No connection, method post");
			}
			try {
				// The wait doubles per attempt: i = 0 waits 2^1 = 2 s and i = 3 waits 2^4 = 16 s.
				// It also runs after the last failed attempt, before the loop ends.
				Thread.sleep((int) Math.pow(2, i + 1) * 1000);
			} catch (InterruptedException e) {
				// interruption stops the retries and is passed on to the caller
				Thread.currentThread().interrupt();
				throw new InterruptedIOException("Interrupted while waiting to retry");
			}
		}
		// Reached only when every attempt either failed or was skipped because there was no
		// connection.
		throw new IOException("Could not get response after 3 retries");
	}

	/**
	 * Executes a get request with a retry machanism
	 * 
	 * @param url
	 *            url of recourse to be accessed
	 * @return result as a string
	 * @throws IOException
	 */
	private static String executeGet(String url) throws IOException {
		// Same loop as executePost, but a SocketTimeoutException is not singled out, so read
		// timeouts are retried like any other IO failure.
		for (int i = 0; i < Server.getRetries; i++) {
			if (ConnectionTester.isConnected()) {
				HttpGet get = new HttpGet(url);
				synchronized (client) {
					try {
						return getContent(get);
					} catch (IOException ioex) {
						Log.d(TAG, "Could not get result", ioex);
					} finally {
						get.abort();
					}
				}
			} else {
				Log.d(TAG, "No connection, method get");
			}
			try {
				Thread.sleep((int) Math.pow(2, i + 1) * 1000);
			} catch (InterruptedException e) {
				// interruption stops the retries and is passed on to the caller
				Thread.currentThread().interrupt();
				throw new InterruptedIOException("Interrupted while waiting to retry");
			}
		}
		throw new IOException("Could not get response after 3 retries");
	}

	/**
	 * Executes one request on the shared client and returns the body as a string; both callers
	 * already hold the client lock. A status other than 200, such as 204 or 500, becomes an
	 * IOException, so the retry loops treat it as a failed attempt.
	 */
	private static String getContent(HttpUriRequest request) throws IOException {
		Log.d(TAG, "Requesting address: [" + request.getMethod() + "] " + request.getURI());
		// Advertises gzip support; reading the body is left to Streams.getContent.
		request.setHeader("Accept-Encoding", "gzip");
		HttpResponse resp = client.execute(request);
		StatusLine status = resp.getStatusLine();
		if (status.getStatusCode() != 200) {
			throw new IOException("Server responded with unexpected status code (" + status + ")");
		}
		String content = Streams.getContent(resp);
		Log.d(TAG, "Content: " + content);
		return content;
	}

	/**
	 * Request address from server
	 * 
	 * @param ll
	 *            LatLng of point to translate
	 * @return result from server
	 * @throws ServerException
	 */
	public static String getAddress(LatLng ll) throws ServerException {
		// Coordinates are appended with StringBuilder.append(double). For example, (-23.5, -46.6)
		// gives latitude=-23.5&longitude=-46.6, followed by the fixed ll=true flag.
		double latitude = ll.latitude;
		double longitude = ll.longitude;
		String url = new StringBuilder(hostApi).append("/address?latitude=").append(latitude).append("&longitude=")
				.append(longitude).append("&ll=true").toString();
		try {
			return executeGet(url);
		} catch (IOException ex) {
			throw new ServerException(ex);
		}
	}

	/**
	 * Get last locations from taxi drivers around the coordinates using square search
	 * coordinates (these coordinates are in the same format as Google maps
	 * 
	 * @param lowLat
	 *            lowest latitude
	 * @param highLat
	 *            highest latitude
	 * @param lowLng
	 *            lowest longitude
	 * @param highLng
	 *            highest longitud
	 * @return result from server
	 * @throws ServerException
	 */
	public static String lastLocations(double lowLat, double highLat, double lowLng, double highLng)
			throws ServerException {
		// The box is sent as two corners, south-west then north-east, each written as lat,lng. For
		// example, lowLat -23.6, lowLng -46.7, highLat -23.5 and highLng -46.6 give
		// sw=-23.6,-46.7&ne=-23.5,-46.6.
		String url = new StringBuilder(hostApi).append("/lastLocations?sw=").append(lowLat).append(",").append(lowLng)
				.append("&ne=").append(highLat).append(",").append(highLng).toString();
		try {
			return executeGet(url);
		} catch (IOException e) {
			throw new ServerException(e);
		}
	}

	/**
	 * Request a new taxi call, this means mobile app is requesting a taxi driver to pick up a passenger
	 * 
	 * @param lat
	 *            latitude
	 * @param lng
	 *            longitude
	 * @param address
	 *            address of the pick up point of passenger
	 * @param number
	 *            house number of the location
	 * @param payments
	 *            payment methods for this call
	 * @param comment
	 *            additional information
	 * @param city
	 *            city name, not sent if null
	 * @param employeeId
	 *            employee id, -1 if not used
	 * @param costCenterId
	 *            cost center id, -1 if not used
	 * @param projectId
	 *            project id, -1 if not used
	 * @param note
	 *            note for this call, null for none
	 * @return result from server
	 * @throws ServerException
	 */
	public static String callTaxi(double lat, double lng, String address, int number, String payments, String comment,
			String city, String postalCode, long employeeId, long costCenterId, Long projectId, String note)
			throws ServerException {
		final User user = Model.getInstance().getUser();
		// Model.getInstance().getUser() must return a user here, otherwise this line throws
		// NullPointerException.
		final String url = hostApi + "/taxiCalls/" + user.getUserId();
		// Form fields use short keys: ll is "lat,lng", n is the house number, p the payments and a
		// the address. city and i (the comment) are added only when non-null.
		final List<NameValuePair> params = new ArrayList<NameValuePair>(8);
		params.add(new BasicNameValuePair("ll", lat + "," + lng));
		params.add(new BasicNameValuePair("pc", postalCode));
		params.add(new BasicNameValuePair("n", String.valueOf(number)));
		params.add(new BasicNameValuePair("p", payments));
		params.add(new BasicNameValuePair("a", address));
		params.add(new BasicNameValuePair("uuid", Model.getInstance().getInstallationId()));
		if (city != null) {
			params.add(new BasicNameValuePair("city", city));
		}
		if (comment != null) {
			params.add(new BasicNameValuePair("i", comment));
		}

		// employee and cost center data are only sent with payment method "v"
		if (payments.contains("v") && costCenterId > 0 && employeeId > 0) {
			// Both ids must be positive. With payments "c,v" and ids 5 and 7, eId=5 and ccId=7 are
			// added; an id of -1 leaves out all the corporate fields, including projId and note.
			params.add(new BasicNameValuePair("eId", String.valueOf(employeeId)));
			params.add(new BasicNameValuePair("ccId", String.valueOf(costCenterId)));
			// The null check comes first because comparing a null Long with > 0 would unbox it and
			// throw NullPointerException.
			if (projectId != null && projectId > 0) {
				params.add(new BasicNameValuePair("projId", String.valueOf(projectId)));
			}

			if (!Strings.isNullOrEmpty(note)) {
				params.add(new BasicNameValuePair("note", note));
			}
		}

		try {
			// The body is form-encoded in UTF-8, and the server's reply is returned unparsed.
			return executePost(url, new UrlEncodedFormEntity(params, UTF_8));
		} catch (IOException e) {
			throw new ServerException(e);
		}
	}

	/**
	 * Submit a job rate to the server
	 * 
	 * @param jobId
	 *            id of the job
	 * @param driverRate
	 *            rate for the driver
	 * @param carRate
	 *            rate for the car
	 * @param comments
	 *            a comment from the passenger for this run
	 * @throws ServerException
	 */
	public static void submitRate(Long jobId, int driverRate, int carRate, String comments) throws ServerException {
		// The rater is identified by the current user's id from Model, so a user must be set
		// before this is called.
		final User user = Model.getInstance().getUser();
		final String url = hostApi + "/taxiJobRate/" + jobId;
		final List<NameValuePair> params = new ArrayList<NameValuePair>(4);
		params.add(new BasicNameValuePair("userId", String.valueOf(user.getUserId())));
		params.add(new BasicNameValuePair("driverRate", String.valueOf(driverRate)));
		params.add(new BasicNameValuePair("carRate", String.valueOf(carRate)));
		params.add(new BasicNameValuePair("comments", comments));
		try {
			executePost(url, new UrlEncodedFormEntity(params, UTF_8));
		} catch (IOException e) {
			throw new ServerException(e);
		}
	}

	/**
	 * Polls a call by its id. The corporate query fields are added only when the payment methods
	 * string is exactly "v" and both ids are positive. So "c,v" sends a bare /taxiCalls/{id}
	 * request, unlike callTaxi, which uses contains.
	 */
	public static String checkCall(TaxiCall call) throws ServerException {
		StringBuilder b = new StringBuilder(hostApi).append("/taxiCalls/").append(call.getCallId());
		String p = call.getPaymentMethods();
		if (p != null && p.equals("v") && call.getEmployeeId() > 0 && call.getCostCenterId() > 0) {
			b.append("?eId=").append(call.getEmployeeId()).append("&ccId=").append(call.getCostCenterId());
			Long pId = call.getProjectId();
			// projId is appended only after eId and ccId, so when present it is always the third
			// query field.
			if (pId != null && pId > 0) {
				b.append("&projId=").append(pId);
			}
		}
		try {
			return executeGet(b.toString());
		} catch (IOException e) {
			throw new ServerException(e);
		}
	}

	/**
	 * Finishs the job assinged to the current user
	 * 
	 * @throws ServerException
	 */
	public static void endCurrentJob() throws ServerException {
		// Ends the current user's job by posting action=endJob with the user id from Model; no job
		// id is sent.
		final User user = Model.getInstance().getUser();
		final String url = hostApi + "/taxiJobs";
		final List<NameValuePair> params = new ArrayList<NameValuePair>(2);
		params.add(new BasicNameValuePair("action", "endJob"));
		params.add(new BasicNameValuePair("userId", String.valueOf(user.getUserId())));
		try {
			executePost(url, new UrlEncodedFormEntity(params, UTF_8));
		} catch (IOException ex) {
			throw new ServerException(ex);
		}
	}

	public static String getDriver(Long id) throws ServerException {
		String url = hostApi + "/drivers/" + id;
		try {
			return executeGet(url);
		} catch (IOException e) {
			throw new ServerException(e);
		}
	}

	public static String getDriverLastLocation(Long id) throws ServerException {
		String url = hostApi + "/lastLocations/" + id;
		try {
			return executeGet(url);
		} catch (IOException e) {
			throw new ServerException(e);
		}
	}

	/**
	 * The job id travels in the path, and the fixed field warn=driver goes along with the
	 * cancellation.
	 */
	public static void cancelJob(Long jobId) throws ServerException {
		String url = hostApi + "/cancelJobs/" + jobId;
		List<NameValuePair> params = new ArrayList<NameValuePair>(1);
		params.add(new BasicNameValuePair("warn", "driver"));
		try {
			executePost(url, new UrlEncodedFormEntity(params, UTF_8));
		} catch (IOException ex) {
			throw new ServerException(ex);
		}
	}

	public static String getTaxiJob(long jobId) throws ServerException {
		String url = hostApi + "/taxiJobs/" + jobId;
		try {
			return executeGet(url);
		} catch (IOException e) {
			throw new ServerException(e);
		}
	}

	/**
	 * Unlike cancelJob, the call id goes in the form field value next to action=cancel, and the
	 * path is the bare /taxiCalls collection.
	 */
	public static void cancelCall(long callId) throws ServerException {
		String url = hostApi + "/taxiCalls";
		List<NameValuePair> p = new ArrayList<NameValuePair>(2);
		p.add(new BasicNameValuePair("action", "cancel"));
		p.add(new BasicNameValuePair("value", String.valueOf(callId)));
		try {
			executePost(url, new UrlEncodedFormEntity(p, UTF_8));
		} catch (IOException ex) {
			throw new ServerException(ex);
		}
	}

	/**
	 * Starts phone authentication with a GET. Text entered by the user is URL-encoded in UTF-8,
	 * while the installation id, version and coordinates are appended as they are.
	 */
	public static void requestSMS(String countryCode, String phoneNumber, String fullName, String email,
			String facebookId, double lat, double lng, Locale locale) throws ServerException {
		StringBuilder places = new StringBuilder(hostApi);
		try {
			places.append("/phoneAuthentication3").append("?uuid=").append(Model.getInstance().getInstallationId())
					.append("&phoneNumber=").append(URLEncoder.encode(phoneNumber, UTF_8)).append("&fullName=")
					.append(URLEncoder.encode(fullName, UTF_8)).append("&appVersion=").append(UserApp.getVersion())
					.append("&appVersionCode=").append(UserApp.getVersionCode()).append("&email=")
					.append(URLEncoder.encode(email, UTF_8)).append("&lat=").append(lat).append("&lng=").append(lng)
					.append("&country=").append(URLEncoder.encode(countryCode, UTF_8)).append("&locale=")
					.append(URLEncoder.encode(locale.getLanguage(), UTF_8));
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this path is not expected to run; it is
			// still wrapped to fit the checked signature.
			throw new ServerException(e);
		}
		// fbId is the only optional query field and is appended last, after locale.
		if (facebookId != null) {
			places.append("&fbId=").append(facebookId);
		}
		try {
			executeGet(places.toString());
		} catch (IOException ex) {
			throw new ServerException(ex);
		}
	}

	/**
	 * Sends the same request as requestSMS plus voice=true placed before locale. The two URL
	 * builders must be kept in step when fields change.
	 */
	public static void requestPhoneCall(String countryCode, String phoneNumber, String fullName, String email,
			String facebookId, double lat, double lng, Locale locale) throws ServerException {
		StringBuilder places = new StringBuilder(hostApi);
		try {
			places.append("/phoneAuthentication3").append("?uuid=").append(Model.getInstance().getInstallationId())
					.append("&phoneNumber=").append(URLEncoder.encode(phoneNumber, UTF_8)).append("&fullName=")
					.append(URLEncoder.encode(fullName, UTF_8)).append("&appVersion=").append(UserApp.getVersion())
					.append("&appVersionCode=").append(UserApp.getVersionCode()).append("&email=")
					.append(URLEncoder.encode(email, UTF_8)).append("&lat=").append(lat).append("&lng=").append(lng)
					.append("&country=").append(URLEncoder.encode(countryCode, UTF_8)).append("&voice=true")
					.append("&locale=").append(URLEncoder.encode(locale.getLanguage(), UTF_8));
		} catch (UnsupportedEncodingException e) {
			throw new ServerException(e);
		}
		if (facebookId != null) {
			places.append("&fbId=").append(facebookId);
		}
		try {
			executeGet(places.toString());
		} catch (IOException ex) {
			throw new ServerException(ex);
		}
	}

	/**
	 * Posts the entered code with the country and number, then parses the reply as a JSON object
	 * and returns its numeric id field.
	 */
	public static Long validateCode(String country, String phoneNumber, String code) throws ServerException {
		String url = hostApi + "/phoneAuthentication3";
		List<NameValuePair> p = new ArrayList<NameValuePair>(4);
		p.add(new BasicNameValuePair("country", country));
		p.add(new BasicNameValuePair("phoneNumber", phoneNumber));
		p.add(new BasicNameValuePair("code", code));
		try {
			String code2 = executePost(url, new UrlEncodedFormEntity(p, UTF_8));
			JSONObject o = new JSONObject(code2);
			return o.getLong("id");
		} catch (Exception ex) {
			// Catching Exception also covers the JSONException raised when the body is not an
			// object or has no id, so every failure leaves as ServerException.
			throw new ServerException(ex);
		}
	}

	/**
	 * Unlike the other calls, failures propagate as a plain IOException. Model.getInstance().getUser() must not
	 * be null.
	 */
	public static void crashReport(String stackTrace) throws IOException {
		// Sends the trace together with the app version name and code, the Android SDK level and
		// the device model. It goes through the same four-attempt POST loop, so a failing report
		// can block the calling thread for about 30 s.
		String url = hostApi + "/crash";
		List<NameValuePair> p = new ArrayList<NameValuePair>(8);
		p.add(new BasicNameValuePair("stackTrace", stackTrace));
		p.add(new BasicNameValuePair("version", UserApp.getVersion()));
		p.add(new BasicNameValuePair("versionCode", String.valueOf(UserApp.getVersionCode())));
		p.add(new BasicNameValuePair("androidVersion", String.valueOf(Build.VERSION.SDK_INT)));
		p.add(new BasicNameValuePair("deviceName", Build.MODEL));
		p.add(new BasicNameValuePair("userId", String.valueOf(Model.getInstance().getUser().getUserId())));
		p.add(new BasicNameValuePair("app", "passenger"));
		executePost(url, new UrlEncodedFormEntity(p, UTF_8));
	}

	/**
	 * Posts one title for a job; the job id is in the path and the response is ignored.
	 */
	public static void milestone(Long jobId, String title) throws ServerException {
		final String url = hostApi + "/milestones/" + jobId;
		final List<NameValuePair> params = new ArrayList<NameValuePair>(1);
		params.add(new BasicNameValuePair("title", title));
		try {
			executePost(url, new UrlEncodedFormEntity(params, UTF_8));
		} catch (IOException ex) {
			throw new ServerException(ex);
		}
	}

	/**
	 * Country-only variant: passes a null user id, so no passengerId field is sent.
	 */
	public static boolean sendCloudMessagingRegistrationId(String registrationId, String countryCode)
			throws ServerException {
		return sendCloudMessagingRegistrationId(registrationId, null, countryCode);
	}

	/**
	 * User-only variant: passes a null country, so no country field is sent.
	 */
	public static boolean sendCloudMessagingRegistrationId(String registrationId, Long userId) throws ServerException {
		return sendCloudMessagingRegistrationId(registrationId, userId, null);
	}

	private static boolean sendCloudMessagingRegistrationId(String registrationId, Long userId, String countryCode)
			throws ServerException {
		final String url = hostApi + "/cloudMessaging";
		final List<NameValuePair> params = new ArrayList<NameValuePair>(8);
		params.add(new BasicNameValuePair("cloudMessagingId", registrationId));
		// A null or non-positive id, such as 0, leaves passengerId out.
		if (userId != null && userId > 0) {
			params.add(new BasicNameValuePair("passengerId", String.valueOf(userId)));
		}
		if (!Strings.isNullOrEmpty(countryCode)) {
			params.add(new BasicNameValuePair("country", countryCode));
		}
		// userType and platform are the same for every registration.
		params.add(new BasicNameValuePair("userType", "PASSENGER"));
		params.add(new BasicNameValuePair("platform", "ANDROID"));

		try {
			String res = executePost(url, new UrlEncodedFormEntity(params, UTF_8));

			if (!Strings.isNullOrEmpty(res)) {
				// All double quotes and surrounding whitespace are removed before the comparison,
				// so a body of "\"OK\"\n" counts as success. Anything else, such as "ERROR", gives
				// false, and an empty body gives false without logging.
				res = res.replace("\"", "").trim();
				Log.d(TAG, "cloud messaging registration response: " + res);
				return res.equals("OK");
			} else {
				return false;
			}
		} catch (IOException e) {
			Log.w(TAG, "problem sending cloud messaging registration id", e);
			throw new ServerException(e);
		}
	}

	/**
	 * Asks the server to push msgType to the driver of the given job; the response is only logged.
	 */
	public static void sendMessage(Long jobId, String msgType) throws ServerException {
		Log.d(TAG, "Sending push message");
		String url = hostApi + "/push";
		List<NameValuePair> p = new ArrayList<NameValuePair>(3);
		p.add(new BasicNameValuePair("to", "driver"));
		p.add(new BasicNameValuePair("jobId", String.valueOf(jobId)));
		p.add(new BasicNameValuePair("msgType", msgType));
		try {
			String res = executePost(url, new UrlEncodedFormEntity(p, UTF_8));
			Log.d(TAG, "Send push message response: " + res);
		} catch (IOException ex) {
			Log.d(TAG, "Send push error", ex);
			throw new ServerException(ex);
		}
	}

	public static String getAvailableMessages(Locale l) throws ServerException {
		String url;
		try {
			// Only the language code of the locale is sent, so Locale("pt", "BR") sends locale=pt.
			url = hostApi + "/push?sender=passenger&locale=" + URLEncoder.encode(l.getLanguage(), UTF_8);
		} catch (UnsupportedEncodingException e) {
			throw new ServerException(e);
		}
		try {
			return executeGet(url);
		} catch (Exception ex) {
			throw new ServerException(ex);
		}
	}

	public static void sendCompetitors() throws ServerException {
		List<String> packageNames = PackageUtils.getCompetitors();

		// Joins the names with commas and no trailing comma, so [a, b, c] gives "a,b,c". An empty
		// list leaves an empty string, which is still posted.
		String sPackageNames = "";
		if (!packageNames.isEmpty()) {
			for (int i = 0; i < packageNames.size() - 1; i++) {
				sPackageNames += packageNames.get(i) + ",";
			}
			sPackageNames += packageNames.get(packageNames.size() - 1);

		}
		String url = hostApi + "/userCompetitors";
		List<NameValuePair> p = new ArrayList<NameValuePair>(2);
		p.add(new BasicNameValuePair("uuid", Model.getInstance().getInstallationId()));
		p.add(new BasicNameValuePair("competitors", sPackageNames));
		try {
			executePost(url, new UrlEncodedFormEntity(p, UTF_8));
		} catch (IOException ex) {
			throw new ServerException(ex);
		}
	}
	
	public static String getPlaces(double lat, double lng) throws ServerException{
		// Places near a point, sent as ll=lat,lng with no other filter.
		String url = hostApi + "/places?ll=" + lat +"," +lng;
		try {
			return executeGet(url);
		} catch (Exception ex) {
			throw new ServerException(ex);
		}
	}

	/** The places whose name or address holds the typed [query], nearest to lat/lng first. */
	public static String getPlaces(String query, double lat, double lng) throws ServerException{
		try {
			// Only the query text is encoded. For example, "rua a" becomes rua+a, because
			// URLEncoder turns spaces into plus signs.
			return executeGet(hostApi + "/places?query=" + URLEncoder.encode(query, UTF_8) + "&ll=" + lat + "," + lng);
		} catch (Exception ex) {
			throw new ServerException(ex);
		}
	}

	public static boolean isOutdated() throws ServerException {
		try {
			StringBuilder b = new StringBuilder(hostApi).append("/checkUpdates/android").append("?version=")
					.append(URLEncoder.encode(UserApp.getVersion(), UTF_8)).append("&versionCode=")
					.append(UserApp.getVersionCode()).append("&androidVersion=").append(Build.VERSION.SDK_INT)
					.append("&deviceName=").append(URLEncoder.encode(Build.MODEL, UTF_8));
			// userId is added only when Model holds a user with a positive id, so the check also
			// runs when no user is set.
			User u = Model.getInstance().getUser();
			if (u != null && u.getUserId() != null && u.getUserId() > 0) {
				b.append("&userId=").append(u.getUserId());
			}
			String url = b.toString();
			try {
				String r = executeGet(url);
				// Any body that contains the substring OUTDATED, wherever it appears, means
				// outdated; a null body gives false.
				return r != null && r.contains("OUTDATED");
			} catch (Exception ex) {
				throw new ServerException(ex);
			}
		} catch (UnsupportedEncodingException e) {
			// This outer catch only handles encoding errors from building the URL; a
			// ServerException from the inner block passes through it unchanged.
			Crashlytics.logException(e);
			throw new ServerException(e);
		}
	}

	/**
	 * Asks the API whether the chosen optionals can be served together; each optional is sent as
	 * its name with the comma-separated keys of its selected values. The answer is the JSON text.
	 */
	public static String validateOptionals(long userId, List<CallOptionals> selectedOptionals, Locale l)
			throws ServerException {
		try {
			StringBuilder url = new StringBuilder(hostApi).append("/optionals/validate/").append(userId)
					.append("?locale=").append(URLEncoder.encode(l.getLanguage(), UTF_8));
			// Each selected optional becomes one query pair, with its name and comma-joined values
			// both encoded. For example, name size with values a,b becomes &size=a%2Cb; an empty
			// list sends only the locale.
			for (CallOptionals optionals : selectedOptionals) {
				url.append('&').append(URLEncoder.encode(optionals.getName(), UTF_8)).append('=')
						.append(URLEncoder.encode(optionals.getCommaSeparatedSelectedValues(), UTF_8));
			}
			try {
				return executeGet(url.toString());
			} catch (IOException e) {
				throw new ServerException(e);
			}
		} catch (UnsupportedEncodingException e) {
			throw new ServerException(e);
		}
	}

	/** The optionals that can be asked for at coords, as the JSON text {"optionals": [...]}. */
	public static String getAvalaibleOptionals(long userId, LatLng coords, Locale l) throws ServerException {
		try {
			// The point goes as ll=lat,lng, next to the user id in the path and the locale
			// language.
			String url = new StringBuilder(hostApi).append("/optionals/").append(userId).append("?ll=")
					.append(coords.latitude).append(',').append(coords.longitude).append("&locale=")
					.append(URLEncoder.encode(l.getLanguage(), UTF_8)).toString();
			try {
				return executeGet(url);
			} catch (IOException e) {
				throw new ServerException(e);
			}
		} catch (UnsupportedEncodingException e) {
			throw new ServerException(e);
		}
	}

	public static String getPaymentMethods(long userId, Locale l) throws ServerException {
		try {
			// Both the locale language and the installation id are URL-encoded here.
			String url = new StringBuilder(hostApi).append("/paymentMethods/").append(userId).append("?locale=")
					.append(URLEncoder.encode(l.getLanguage(), UTF_8)).append("&uuid=")
					.append(URLEncoder.encode(Model.getInstance().getInstallationId(), UTF_8)).toString();
			try {
				return executeGet(url);
			} catch (IOException e) {
				throw new ServerException("", e);
			}
		} catch (UnsupportedEncodingException e) {
			throw new ServerException(e);
		}
	}

	public static void updateUserNameEmail(Long userId, String fullName, String email, String facebookId)
			throws ServerException {
		// The user id is in the path. The installation id, name and email are always posted, and
		// fbId only when it is non-null.
		final String url = hostApi + "/users/" + userId;
		final List<NameValuePair> params = new ArrayList<NameValuePair>(4);
		params.add(new BasicNameValuePair("uuid", Model.getInstance().getInstallationId()));
		params.add(new BasicNameValuePair("fullName", fullName));
		params.add(new BasicNameValuePair("email", email));
		if (facebookId != null)
			params.add(new BasicNameValuePair("fbId", facebookId));
		try {
			executePost(url, new UrlEncodedFormEntity(params, UTF_8));
		} catch (IOException ex) {
			throw new ServerException(ex);
		}
	}

	public static String getProfilePayments(User user, Locale l) throws ServerException {
		String url;
		try {
			// The user object supplies the path id, while the installation id still comes from
			// Model and is appended without encoding.
			url = new StringBuilder(hostApi).append("/profilePayments/").append(user.getUserId()).append("?locale=")
					.append(URLEncoder.encode(l.getLanguage(), UTF_8)).append("&uuid=").append(Model.getInstance().getInstallationId())
					.toString();
		} catch (UnsupportedEncodingException e) {
			throw new ServerException(e);
		}
		try {
			return executeGet(url);
		} catch (IOException e) {
			throw new ServerException(e);
		}
	}
}
