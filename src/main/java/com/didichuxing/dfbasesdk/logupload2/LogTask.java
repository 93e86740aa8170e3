/*
 * Stores log entries in a local database and uploads them in batches from one background thread.
 * log remembers the url and posts the entry to a Handler on that thread, which inserts it. A
 * runnable that reschedules itself first runs 5 s after creation and then every 10 s. Each run
 * fetches the records for one url, builds a JSON body, hands it to the uploader and marks the ids
 * as uploading. Success and failure messages delete those ids, or reset them and count a failure.
 */
package com.didichuxing.dfbasesdk.logupload2;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.didichuxing.dfbasesdk.AppContextHolder;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.logupload.LogRecord;
import com.didichuxing.dfbasesdk.logupload.UploadObj;
import com.didichuxing.dfbasesdk.utils.CheckUtils;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class LogTask {
    static final String LOG_TAG = "LogUpload2";

    /**
     * Message codes handled by DbHandler: save one record, or delete or reset the list of ids in
     * msg.obj after an upload.
     */
    static final int MSG_SAVE_LOG = 1;
    static final int MSG_UPLOAD_OK = 2;
    static final int MSG_UPLOAD_FAIL = 3;

    /**
     * Created when the class loads, so the thread starts and the first upload is scheduled as soon
     * as LogTask is first used.
     */
    private static LogTask sInstance = new LogTask();
    private volatile boolean mExitSdk;
    /**
     * Written by callers on any thread and read on the db thread, hence volatile; it is used when
     * the table yields no url.
     */
    private volatile String activeUrl;
    private boolean mInited;
    private static final long UPLOAD_DELAY = 5000; //应用启动后上报延时
    private static final long UPLOAD_INTERVAL = 10000;
    private static final long EXIT_DELAY = 20000;

    /**
     * Maps an upload url to its RSA public key; a batch for a url that has a key is encrypted
     * before upload.
     */
    private Map<String, String> rsaPublicMap = new HashMap<>();

    /**
     * Counts failures in a row; any success sets it back to 0, and once it reaches 3 the periodic
     * upload stops rescheduling.
     */
    private int continuousUploadFaileTimes = 0;

    /**
     * set rsa public key for an upload url
     *
     * @param life upload url the key is used for
     * @param key   rsa public key
     */
    public void setRsaPublic(String life, String key) {
        rsaPublicMap.put(life, key);
    }

    /**
     * 周期上传逻辑
     */
    private final Runnable mUploadRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.d(LOG_TAG, "uploadRunnable execute, failTimes="+continuousUploadFaileTimes);
            // Returning here also skips the postDelayed at the end, so the cycle ends until the
            // runnable is posted again.
            if(continuousUploadFaileTimes >= 3){
                return;
            }

            String uploadUrl = mLogDbHelper.getFirstRecordUrl();
            // When the table gives no url, for example because it is empty, the last logged url is
            // used instead.
            if(TextUtils.isEmpty(uploadUrl)){
                uploadUrl = activeUrl;
            }
            String postKey = getPostKey(uploadUrl);
            LogUtils.d(LOG_TAG, "repeated upload check, uploadUrl===" + uploadUrl);
            // Only records stored under this url go into the batch, because the encryption key and
            // body field are chosen per url.
            List<LogRecord> list = mLogDbHelper.fetchRecordsByUrl(uploadUrl);
            if (!list.isEmpty()) {
                LogUtils.d(LOG_TAG, "schedule upload...");
                UploadObj uploadObj = buildUploadObj(list,uploadUrl,postKey);
                mUploader.upload(uploadUrl, uploadObj);
                mLogDbHelper.changeToUploadingStatus(uploadObj.ids);
            }
            // Runs again 10 s later whether or not anything was sent.
            mDbHandler.postDelayed(this, UPLOAD_INTERVAL);
        }
    };

    /**
     * Caches the body field name for each url so each url is parsed once; it is only accessed from
     * the runnable on the db thread.
     */
    private final Map<String, String> postKeys = new HashMap<>();

    private final LogDbHelper2 mLogDbHelper = new LogDbHelper2(AppContextHolder.getAppContext());

    private final Handler mDbHandler;

    private final HandlerThread mDbThread = new HandlerThread("db_thread2", Process.THREAD_PRIORITY_BACKGROUND);

    private final LogUploader2 mUploader;

    /**
     * Order matters: getLooper returns null unless the thread has started, and the handler must
     * exist before the uploader and the first delayed upload use it.
     */
    private LogTask() {
        mDbThread.start();
        mDbHandler = new DbHandler(mDbThread.getLooper());
        mUploader = new LogUploader2(mDbHandler);
        mDbHandler.postDelayed(mUploadRunnable, UPLOAD_DELAY);


    }

    public static LogTask getInstance() {
        return sInstance;
    }

    /**
     * 上报日志
     *
     * @param activePage 上报url
     * @param msg log
     */
    public void log(String activePage, String msg, String extras) {
        // A log call with an empty page url stores nothing and leaves activeUrl unchanged.
        if (TextUtils.isEmpty(activePage)) {
            return;
        }
        this.activeUrl = activePage;
        // The caller only builds and posts the record; the database insert runs on the db thread.
        Message msgTmp = Message.obtain(mDbHandler);
        msgTmp.what = MSG_SAVE_LOG;
        msgTmp.obj = new LogDbHelper2.DbRecord(activePage, msg, extras);
        msgTmp.sendToTarget();
    }

    private String getPostKey(String uploadUrl){
        // Takes postKey from the url's query and falls back to "jsonArray"; for example,
        // ...?postKey=logs gives "logs" and a url without it gives "jsonArray". Parse errors also
        // fall back. An empty url returns null and is not cached.
        String postKey = postKeys.get(uploadUrl);
        if (TextUtils.isEmpty(postKey) && !TextUtils.isEmpty(uploadUrl)) {
            Uri uri = Uri.parse(uploadUrl);
            try {
                postKey = uri.getQueryParameter("postKey");
            } catch (Throwable ignore) {
            }
            if (TextUtils.isEmpty(postKey)) {
                postKey = "jsonArray";
            }
            postKeys.put(uploadUrl, postKey);
        }
        return postKey;
    }

    /**
     * Every record's id is added, even when its content is dropped. The first record's extras are
     * merged in as top-level fields, and put overwrites any field with the same name, including
     * the post key. An exception thrown after the loop leaves jsonBody unassigned here while ids
     * stay filled.
     */
    private UploadObj buildUploadObj(List<LogRecord> list, String uploadUrl, String postKey){
        UploadObj uploadObj = new UploadObj();
        try {
            JSONObject finalBodyObj = new JSONObject();
            JSONArray array = new JSONArray();
            // The first record's extras stand for the whole batch; an empty list throws here and
            // the exception is caught below.
            String extras = list.get(0).extras;
            for (LogRecord record : list) {
                uploadObj.ids.add(record.id);
                // Content that is not a JSON object is left out of the array; its id stays so the
                // record is removed together with the batch.
                try {
                    array.put(new JSONObject(record.content));
                } catch (Exception e) {
                    LogUtils.logStackTrace(e);
                }
            }
            String plainTextRsaKey = rsaPublicMap.get(uploadUrl);
            // With a key, the array's text is encrypted and sent together with the secret under
            // "sc"; without a key, the array itself is sent.
            if (!TextUtils.isEmpty(plainTextRsaKey)) {
                Encrypter.Input input = new Encrypter.Input();
                input.plainText = array.toString();
                input.rsaPublic = plainTextRsaKey;
                Encrypter.Output output = Encrypter.encrypt(input);
                finalBodyObj.put(postKey, output.cipherText);
                finalBodyObj.put("sc", output.cipherSecret);
            } else {
                finalBodyObj.put(postKey, array);
            }
            Type type = new TypeToken<Map<String, Object>>() {
            }.getType();
            Map<String, Object> map = (Map<String, Object>) GsonUtils.parseSafely(extras, type);
            // When parsing the extras yields null, nothing is merged.
            if (map != null) {
                for (String key : map.keySet()) {
                    finalBodyObj.put(key, map.get(key));
                }
            }
            uploadObj.jsonBody = finalBodyObj.toString();
        } catch (Exception e) {
            LogUtils.logStackTrace(e);
        }

        return uploadObj;
    }


    private void uninit() {
        LogUtils.d(LOG_TAG, "exit sdk uninit");
        CheckUtils.checkAssert(mInited, "mInited is false, should be true!!!");
        if (!mInited) {
            return;
        }
        // The thread is quit before the database is closed; quit drops pending messages, so queued
        // inserts and the upload runnable do not run afterwards.
        if(mDbThread != null)
            mDbThread.quit();
        mLogDbHelper.closeDb();
        mInited = false;
    }

    /**
     * Runs on the db thread, so inserts, deletes, status resets and the failure counter all change
     * on one thread, in message order.
     */
    private class DbHandler extends Handler {

        DbHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SAVE_LOG) {
                long id = mLogDbHelper.insert((LogDbHelper2.DbRecord)msg.obj);
                LogUtils.d(LOG_TAG, "insert ok, id=" + id);
            } else if (msg.what == MSG_UPLOAD_OK) {
                LogUtils.d(LOG_TAG, "upload ok, del ids=" + msg.obj);
                continuousUploadFaileTimes = 0;
                mLogDbHelper.deleteIds((List) msg.obj);
            } else if (msg.what == MSG_UPLOAD_FAIL) {
                LogUtils.d(LOG_TAG, "upload failed, ids=" + msg.obj);
                // Each failure adds one toward the limit of 3 that the runnable checks, and the
                // records' upload status is reset.
                continuousUploadFaileTimes++;
                mLogDbHelper.resetUploadStatusAndIncreaseFailCount((List) msg.obj);
            }
        }
    }

}
