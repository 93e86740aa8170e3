package com.quavaro.v2.util;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

/**
 * Reads the body of an HTTP response as UTF-8 text, unzipping a gzip body.
 */
public final class Streams {
    private Streams() {
    }

    /** The body text, or null when the response has no body. */
    public static String getContent(HttpResponse response) throws IOException {
        HttpEntity entity = response.getEntity();
        if (entity == null) return null;
        byte[] bytes = EntityUtils.toByteArray(entity);
        boolean gzip = entity.getContentEncoding() != null
                && "gzip".equalsIgnoreCase(entity.getContentEncoding().getValue());
        try (InputStream in = gzip ? new GZIPInputStream(new ByteArrayInputStream(bytes)) : new ByteArrayInputStream(bytes)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
