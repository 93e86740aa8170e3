// Stand-in for the maker's base SDK crash uploader: there is no crash server here, so a report is
// written to the log and kept (the last ones) in memory instead of being sent to the URL.
package com.didichuxing.dfbasesdk.crash;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class UploadService {
    private static final int KEEP = 10;
    private static final List<String> sReports = new ArrayList<>();

    private UploadService() {
    }

    public static void startService(Context context, String url, String json) {
        Log.e("UploadService", "crash report for " + url + ": " + json);
        synchronized (sReports) {
            if (sReports.size() == KEEP) {
                sReports.remove(0);
            }
            sReports.add(json);
        }
    }

    public static List<String> getReports() {
        synchronized (sReports) {
            return new ArrayList<>(sReports);
        }
    }
}
