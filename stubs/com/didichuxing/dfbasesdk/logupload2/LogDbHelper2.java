// Stand-in for the maker's log upload SDK store: keeps the log records in memory (the SDK's own
// database is not part of this tree) with their upload state and fail count.
package com.didichuxing.dfbasesdk.logupload2;

import android.content.Context;

import com.didichuxing.dfbasesdk.logupload.LogRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class LogDbHelper2 {
    /** Records sent in one batch at most. */
    static final int BATCH = 50;

    private final Map<Long, Entry> records = new LinkedHashMap<>();
    private long nextId = 1;

    LogDbHelper2(Context context) {
    }

    static class DbRecord {
        final String url;
        final String msg;
        final String extras;

        DbRecord(String url, String msg, String extras) {
            this.url = url;
            this.msg = msg;
            this.extras = extras;
        }
    }

    private static class Entry {
        final LogRecord record;
        boolean uploading;
        int failCount;

        Entry(LogRecord record) {
            this.record = record;
        }
    }

    synchronized long insert(DbRecord dbRecord) {
        LogRecord record = new LogRecord();
        record.id = nextId++;
        record.url = dbRecord.url;
        record.content = dbRecord.msg;
        record.extras = dbRecord.extras;
        records.put(record.id, new Entry(record));
        return record.id;
    }

    /** The URL of the oldest record, or null when none is stored. */
    synchronized String getFirstRecordUrl() {
        Iterator<Entry> it = records.values().iterator();
        return it.hasNext() ? it.next().record.url : null;
    }

    /** Up to BATCH records of the URL that are not being uploaded, oldest first. */
    synchronized List<LogRecord> fetchRecordsByUrl(String url) {
        List<LogRecord> list = new ArrayList<>();
        for (Entry entry : records.values()) {
            if (list.size() == BATCH) {
                break;
            }
            if (!entry.uploading && entry.record.url != null && entry.record.url.equals(url)) {
                list.add(entry.record);
            }
        }
        return list;
    }

    synchronized void changeToUploadingStatus(List<Long> ids) {
        for (Long id : ids) {
            Entry entry = records.get(id);
            if (entry != null) {
                entry.uploading = true;
            }
        }
    }

    synchronized void deleteIds(List<?> ids) {
        for (Object id : ids) {
            records.remove(id);
        }
    }

    synchronized void resetUploadStatusAndIncreaseFailCount(List<?> ids) {
        for (Object id : ids) {
            Entry entry = records.get(id);
            if (entry != null) {
                entry.uploading = false;
                entry.failCount++;
            }
        }
    }

    synchronized void closeDb() {
        records.clear();
    }
}
