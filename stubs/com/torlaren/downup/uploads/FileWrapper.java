// Stand-in for the download/upload SDK's upload part: one file of a multipart upload, and how many
// bytes its part takes (part header, file bytes, line break).
package com.torlaren.downup.uploads;

import java.io.File;
import java.nio.charset.StandardCharsets;

public class FileWrapper {
    public final String name;
    public final File file;
    public final String mimeType;

    public FileWrapper(String name, File file, String mimeType) {
        this.name = name;
        this.file = file;
        this.mimeType = mimeType;
    }

    public String getPartHeader() {
        return "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + file.getName()
                + "\"\r\nContent-Type: " + mimeType + "\r\n\r\n";
    }

    public long getTotalMultipartBytes(long boundaryLength) {
        return boundaryLength + getPartHeader().getBytes(StandardCharsets.UTF_8).length + file.length() + 2;
    }
}
