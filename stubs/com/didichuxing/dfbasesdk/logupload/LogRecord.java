// Stand-in for the maker's log upload SDK: one stored log line, its upload URL and the extras sent with it.
package com.didichuxing.dfbasesdk.logupload;

public class LogRecord {
    public long id;
    public String url;
    public String content;
    public String extras;
}
