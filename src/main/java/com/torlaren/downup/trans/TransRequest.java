/*
 * Models one download or upload: it collects the URI, headers, form params and upload files,
 * decides from status, pause state and network whether it may start, and then hands itself to a
 * DownloadThread or UploadThread launched through a SystemFacade. The request object itself is
 * passed to that worker, so its public fields and the mHasActiveThread, mControl and mStatus flags
 * are shared state. pause and resume only change mControl, and resume retries the start. For
 * uploads it also builds the multipart boundary and computes the exact body length from params,
 * files and trailer.
 */
package com.torlaren.downup.trans;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Pair;

import com.torlaren.downup.FLog;
import com.torlaren.downup.MD5Util;
import com.torlaren.downup.downloads.DownloadHelpers;
import com.torlaren.downup.downloads.DownloadThread;
import com.torlaren.downup.uploads.FileWrapper;
import com.torlaren.downup.uploads.UploadThread;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TransRequest {
    public static final int TRANS_DOWNLOAD = 0;
    public static final int TRANS_UPLOAD = 1;
    public static final String EXTRA_IS_WIFI_REQUIRED =
            "isWifiRequired";

    /**
     * Result codes of checkCanUseNetwork; only NETWORK_OK lets a request in status 195 or 196
     * start.
     */
    public static final int NETWORK_OK = 1;

    /**
     * The trans is too large to be recommended over a mobile network.
     */
    public static final int NETWORK_RECOMMENDED_UNUSABLE_DUE_TO_SIZE = 4;

    /**
     * The network is unusable because roaming is disallowed and the device is currently roaming.
     */
    public static final int NETWORK_CANNOT_USE_ROAMING = 5;

    /**
     * The requestor disallowed the current network type.
     */
    public static final int NETWORK_TYPE_DISALLOWED_BY_REQUESTOR = 6;
    /**
     * No active network connection available.
     */
    public static final int NETWORK_NO_CONNECTION = 2;

    /**
     * The request uri
     */
    public String mUri;

    public String mTitle;

    public String mDescription;

    public String mId;  // created in constructor

    public String mFileName;

    public String mMimeType;

    public String mHint;

    public int mDestination;

    public int mNumFailed; //number failed

    public int mTransOrientation; //trans orientation

    public String mCookies; //cookie field

    public String mReferer;

    public long mTotalBytes;

    public long mCurrentBytes;

    public String mETag;

    public boolean mMediaScanned;

    public boolean mDeleted; //delete flag

    public String mMethod;

    /**
     * Roaming defaults to allowed; when false, checkCanUseNetwork refuses a network the facade
     * reports as roaming.
     */
    public boolean mAllowRoaming = true;

    /**
     * Files added here form the file parts of a multipart upload body and are counted by
     * getBodyLength.
     */
    public List<FileWrapper> mRequestUploadFs = new ArrayList<>();

    /** The headers associated with this request. */
    private List<Pair<String, String>> mRequestHeaders = new ArrayList<Pair<String, String>>();

    /** The params associated with this request. */
    private List<Pair<String, String>> mRequestParams = new ArrayList<Pair<String, String>>();

    /**
     * Checked by isReadyToStart; startIfReady forces it to 192 before launching a worker.
     */
    public int mStatus;

    /**
     * Pause sets 1, resume sets 2, and a successful start resets it to 0; a value of 1 blocks any
     * start.
     */
    public int mControl;

    /**
     * Written by the large-file permission callback built in notifyPauseDueToSize.
     */
    public boolean mTransLargeFileMobile;

    private Context mContext;

    /**
     * Drawn once per request with nextInt(1001).
     */
    public int mFuzz;

    public ProgressListener mListener;

    private SystemFacade mSystemFacade;

    /**
     * Set only in the upload branch of the constructor, so both stay null for downloads.
     */
    public String boundary;
    public byte[] boundaryBytes;
    /**
     * Worker created by the last successful startIfReady; null until then.
     */
    private Thread mExecuteThread;
    /**
     * Volatile so a change made on another thread is seen by isReadyToStart; set true by
     * startIfReady, and while true no further start is allowed.
     */
    public volatile boolean mHasActiveThread;
    private static final String TWO_HYPHENS = "--";
    private static final String NEW_LINE = "\r\n";

    /**
     * Uploads get a fresh boundary and default to POST; downloads leave mMethod unset until
     * setMethod is called.
     */
    protected TransRequest(Context context, String uri, int orientation) {
        this.mUri = uri;
        mTransOrientation = orientation;
        mContext = context;
        mId = MD5Util.encode(uri);
        mSystemFacade = new RealSystemFacade(mContext);
        mFuzz = DownloadHelpers.sRandom.nextInt(1001);
        if (mTransOrientation == TRANS_UPLOAD) {
            boundary = getBoundary();
            boundaryBytes = getBoundaryBytes(boundary);
            mMethod = HttpMethod.POST;
        }
    }

    /**
     * Read-only views over the live lists, so pairs added later show through them.
     */
    public List<Pair<String, String>> getHeaders() {
        return Collections.unmodifiableList(mRequestHeaders);
    }

    public List<Pair<String, String>> getParams() {
        return Collections.unmodifiableList(mRequestParams);
    }

    //add request headers
    public TransRequest addRequestHeader(String header, String value) {
        // A colon would break the name: value form of a header line, so it is rejected. A null
        // value becomes an empty string, and repeating a name appends another pair rather than
        // replacing the first.
        if (header == null) {
            throw new NullPointerException("header cannot be null");
        }
        if (header.contains(":")) {
            throw new IllegalArgumentException("header may not contain ':'");
        }
        if (value == null) {
            value = "";
        }
        mRequestHeaders.add(Pair.create(header, value));
        return this;
    }

    /**
     * Same rules as headers: a null name throws, a colon is rejected, a null value becomes empty
     * and duplicates are kept; each pair later becomes one form-data part.
     */
    public TransRequest addRequestParam(String param, String value) {
        if (param == null) {
            throw new NullPointerException("param cannot be null");
        }
        if (param.contains(":")) {
            throw new IllegalArgumentException("param may not contain ':'");
        }
        if (value == null) {
            value = "";
        }
        mRequestParams.add(Pair.create(param, value));
        return this;
    }

    /**
     * Set the title of this trans.
     */
    public TransRequest setTitle(String title) {
        mTitle = title;
        return this;
    }

    /**
     * Set a description of this trans.
     */
    public TransRequest setDescription(String description) {
        mDescription = description;
        return this;
    }

    /**
     * Manually set MIME type for this trans.
     */
    public TransRequest setMimeType(String mimeType) {
        mMimeType = mimeType;
        return this;
    }

    /**
     * Sets whether this trans is allowed to use the network when the device
     * is roaming. By default, roaming networks are allowed.
     *
     * @param allowed whether to allow use over a roaming network.
     */
    public TransRequest setAllowedOverRoaming(boolean allowed) {
        mAllowRoaming = allowed;
        return this;
    }

    /**
     * Refuses while a worker is active or the request is paused. Statuses 0, 190, 192, 193 and 412
     * start at once; 195 and 196 start only when checkCanUseNetwork returns NETWORK_OK; any other
     * status never starts.
     */
    private boolean isReadyToStart() {
        if (mHasActiveThread) {
            return false;
        }
        if (mControl == 1) {
            return false;
        }
        switch (mStatus) {
            case 0:
            case 190:
            case 192:
            case 193:
            case 412:
                return true;

            case 195:
            case 196:
                return checkCanUseNetwork() == NETWORK_OK;

            default:
                return false;
        }
    }

    /**
     * Checks in order: no active network gives NETWORK_NO_CONNECTION, then a roaming network with
     * roaming disallowed gives NETWORK_CANNOT_USE_ROAMING, then the size rule decides. The roaming
     * query is skipped entirely when roaming is allowed.
     */
    public int checkCanUseNetwork() {
        Integer networkType = mSystemFacade.getActiveNetworkType();
        if (networkType == null) {
            return NETWORK_NO_CONNECTION;
        }

        if (!isRoamingAllowed() && mSystemFacade.isNetworkRoaming(mContext)) {
            return NETWORK_CANNOT_USE_ROAMING;
        }

        return checkIsNetworkTypeAllowed(networkType);
    }

    private boolean isRoamingAllowed() {
        return mAllowRoaming;
    }

    /**
     * The network type is judged only through the size rule.
     */
    private int checkIsNetworkTypeAllowed(int networkType) {
        return checkSizeAllowedForNetwork(networkType);
    }

    /**
     * Example: mTotalBytes of 20,000,000 on a mobile network exceeds 10 * 1024 * 1024 = 10,485,760
     * and gives NETWORK_RECOMMENDED_UNUSABLE_DUE_TO_SIZE; the same size over Wi-Fi, or an unknown
     * size of 0 or less, gives NETWORK_OK, and exactly 10,485,760 bytes still passes.
     */
    private int checkSizeAllowedForNetwork(int networkType) {
        if (mTotalBytes <= 0) {
            return NETWORK_OK; // we don't know the size yet
        }
        if (networkType == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_OK; // anything goes over Wi-Fi
        }
        if (mTotalBytes > 10 * (1024 * 1024)) {
            return NETWORK_RECOMMENDED_UNUSABLE_DUE_TO_SIZE;
        }
        return NETWORK_OK;
    }

    /**
     * Start transing request
     */
    public void send() {
        // Does nothing when isReadyToStart refuses, for example while paused.
        this.startIfReady();
    }

    /**
     * Pause trans request
     */
    public void pause() {
        // Only records the pause and does not touch a running worker here; it makes isReadyToStart
        // refuse until resume clears it.
        mControl = 1;
    }

    /**
     * resume trans request
     */
    public void resume() {
        // The pause is cleared before the start attempt, so if the attempt is refused mControl
        // stays 2 and a later send can still start.
        mControl = 2;
        startIfReady();
    }

    private void startIfReady() {
        if (!isReadyToStart()) {
            System.out.println("====exception resume return");
            return;
        }
        System.out.println("====exception resume enter");
        FLog.v("TransManager", "Service spawning thread to handle "
                + getTransTypeString() + " " + mId);

        // Second guard after the readiness check; reaching it with an active worker throws rather
        // than spawning a second thread.
        if (mHasActiveThread) {
            throw new IllegalStateException("Multiple threads on same download");
        }
        // The flags are set before the worker is created and started, so the thread receives this
        // request already marked active with status 192 and control 0.
        mControl = 0;
        mHasActiveThread = true;

        if (mStatus != 192) {
            mStatus = 192;
        }

        if (mTransOrientation == TRANS_DOWNLOAD) {// Download
            DownloadThread downloader = new DownloadThread(
                    mContext, mSystemFacade, this);
            mExecuteThread = downloader;
        } else if (mTransOrientation == TRANS_UPLOAD) {// Upload
            UploadThread trans = new UploadThread(
                    mContext, mSystemFacade, this);
            mExecuteThread = trans;
        }
        mSystemFacade.startThread(mExecuteThread);
    }

    public Thread getExecuteThread(){
        return mExecuteThread;
    }

    public boolean isOnCache() {
        return (mDestination == 0
                || mDestination == 1);
    }

    public Uri getTransUri() {
        return Uri.parse(mUri);
    }

    /**
     * Cookies and referer appear only as yes or no; the URI appears both as yes or no and in full
     * on the last line.
     */
    public void logVerboseInfo() {
        FLog.v("TransManager", "Service adding new entry");
        FLog.v("TransManager", "ID      : " + mId);
        FLog.v("TransManager", "URI     : " + ((mUri != null) ? "yes" : "no"));
        FLog.v("TransManager", "HINT    : " + mHint);
        FLog.v("TransManager", "FILENAME: " + mFileName);
        FLog.v("TransManager", "MIMETYPE: " + mMimeType);
        FLog.v("TransManager", "DESTINAT: " + mDestination);
        FLog.v("TransManager", "CONTROL : " + mControl);
        FLog.v("TransManager", "STATUS  : " + mStatus);
        FLog.v("TransManager", "FAILED_C: " + mNumFailed);
        FLog.v("TransManager", "COOKIES : "
                + ((mCookies != null) ? "yes" : "no"));
        FLog.v("TransManager", "REFERER : "
                + ((mReferer != null) ? "yes" : "no"));
        FLog.v("TransManager", "TOTAL   : " + mTotalBytes);
        FLog.v("TransManager", "CURRENT : " + mCurrentBytes);
        FLog.v("TransManager", "ETAG    : " + mETag);
        FLog.v("TransManager", "SCANNED : " + mMediaScanned);
        FLog.v("TransManager", "DELETED : " + mDeleted);

        FLog.v("TransManager", "URI : " + mUri);
    }


    /**
     * With no listener it only logs a warning and leaves mTransLargeFileMobile unchanged. With
     * one, the listener gets the speed and a callback: true sets mTransLargeFileMobile and throws
     * AllowLargeFileException out of permission, so the exception unwinds through whatever invoked
     * the callback, and false clears the flag.
     */
    public void notifyPauseDueToSize(long downloadSpeedKbps) {
        if (mListener != null) {
            mListener.notifyTooLarge(downloadSpeedKbps, new AllowLargeFileListener() {
                @Override
                public void permission(boolean allow) {
                    if (allow) {
                        // allow large file trans on mobile
                        mTransLargeFileMobile = true;
                        throw new TransThread.AllowLargeFileException();
                    } else {
                        // pause trans
                        mTransLargeFileMobile = false;
                    }
                }
            });
        } else {
            FLog.w("TransManager", getLogMessageForNetworkError(NETWORK_RECOMMENDED_UNUSABLE_DUE_TO_SIZE));
        }
    }

    /**
     * NETWORK_OK and unknown codes share the generic message.
     */
    public String getLogMessageForNetworkError(int networkError) {
        switch (networkError) {
            case NETWORK_CANNOT_USE_ROAMING:
                return "download cannot use the current network connection because it is roaming";
            case NETWORK_NO_CONNECTION:
                return "no network connection available";
            case NETWORK_RECOMMENDED_UNUSABLE_DUE_TO_SIZE:
                return "download size exceeds recommended limit for mobile network";
            case NETWORK_TYPE_DISALLOWED_BY_REQUESTOR:
                return "download was requested to not use the current network type";
            case NETWORK_OK:
            default:
                return "unknown error with network connectivity";
        }
    }

    public interface AllowLargeFileListener {

        /**
         * The boolean is read as permission: true allows the large transfer over mobile, false
         * keeps it paused.
         */
        void permission(boolean cancel);
    }

    public interface ProgressListener {
        void updateProgress(long currentSize, long totalSize);

        /**
         * The listener may answer through the given callback; notifyPauseDueToSize defines what
         * each answer does.
         */
        void notifyTooLarge(long downloadSpeedKbps, AllowLargeFileListener listener);
        void updateResult(boolean confirmed);
    }

    /*-- http request helper parts--*/
    public void setMethod(String method) {
        mMethod = method;
    }

    /**
     * Total length of the multipart request body.
     */
    public long getBodyLength() throws UnsupportedEncodingException {
        // Valid only for uploads, since boundaryBytes is set only then. The total is each file's
        // multipart bytes, plus for each param boundaryBytes.length and its encoded part, plus the
        // trailer. For a boundary of B characters, boundaryBytes holds B + 6 bytes and the trailer
        // B + 8.
        long fileLength = 0;
        if (!mRequestUploadFs.isEmpty()) {
            fileLength += getFileBytes(mRequestUploadFs, boundaryBytes.length);
        }
        if (!getParams().isEmpty()) {
            fileLength += getRequestParametersBytes(getParams(), boundaryBytes.length);
        }
        fileLength += getTrailerBytes().length;
        return fileLength;
    }

    /**
     * A fixed run of hyphens followed by the construction time in milliseconds; it is all ASCII,
     * so its byte length equals its character length.
     */
    private String getBoundary() {
        StringBuilder sb = new StringBuilder();
        sb.append("---------------------------");
        sb.append(System.currentTimeMillis());
        return sb.toString();
    }

    /**
     * Get boundary bytes
     */
    private byte[] getBoundaryBytes(String boundary) {
        // Framing written before every part: CRLF, two hyphens, the boundary, CRLF.
        StringBuilder sb = new StringBuilder();
        sb.append(NEW_LINE);
        sb.append(TWO_HYPHENS);
        sb.append(boundary);
        sb.append(NEW_LINE);
        try {
            return sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Never happens
            return sb.toString().getBytes();
        }
    }

    /**
     * An empty list gives 0; each param adds the opening boundary length plus its encoded part.
     */
    private long getRequestParametersBytes(List<Pair<String, String>> params, long boundaryLength) throws UnsupportedEncodingException {
        long size = 0;
        if (params.isEmpty()) {
            return size;
        }
        Iterator it = params.iterator();
        while (it.hasNext()) {
            Pair<String, String> pair = (Pair<String, String>) it.next();
            byte[] paramBytes = getParamBytes(pair.first, pair.second);
            size += boundaryLength + paramBytes.length;
        }
        return size;
    }

    /**
     * Example: name a and value b give the disposition line with name="a", a blank line, then b,
     * 45 UTF-8 bytes in all; non-ASCII values take more bytes than characters.
     */
    public byte[] getParamBytes(String name, String value) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        sb.append("Content-Disposition: form-data; name=\"").append(name).append("\"")
                .append(NEW_LINE).append(NEW_LINE).append(value);
        return sb.toString().getBytes("UTF-8");
    }

    /**
     * Each file works out its own part size from the boundary length passed in.
     */
    private long getFileBytes(List<FileWrapper> wrappers, long boundaryLength) throws UnsupportedEncodingException {
        long totalBytes = 0;
        for (FileWrapper wrapper : wrappers) {
            totalBytes += wrapper.getTotalMultipartBytes(boundaryLength);
        }
        return totalBytes;
    }

    /**
     * Closing delimiter: CRLF, two hyphens, the boundary, two hyphens, CRLF, which is B + 8 bytes
     * for a boundary of B characters; US-ASCII is enough because the boundary is pure ASCII.
     */
    public byte[] getTrailerBytes() throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        sb.append(NEW_LINE).append(TWO_HYPHENS).append(boundary)
                .append(TWO_HYPHENS).append(NEW_LINE);
        return sb.toString().getBytes("US-ASCII");
    }

    public String getMethod() {
        return mMethod;
    }

    public boolean isUpload() {
        return mTransOrientation == TRANS_UPLOAD;
    }

    /**
     * Any orientation other than upload is reported as download.
     */
    public String getTransTypeString() {
        if (mTransOrientation == TRANS_UPLOAD) {
            return "upload";
        } else {
            return "download";
        }
    }

    /**
     *
     * Set progress listener
     */
    public void setProgressListener(ProgressListener listener) {
        mListener = listener;
    }

    /**
     * Method names as sent; uploads default to POST in the constructor.
     */
    public interface HttpMethod {
        String GET = "GET";

        String HEAD = "HEAD";

        String POST = "POST";

        String PUT = "PUT";

        String DELETE = "DELETE";

        String OPTIONS = "OPTIONS";

        String TRACE = "TRACE";
    }
}
