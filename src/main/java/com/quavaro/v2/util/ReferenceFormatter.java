package com.quavaro.v2.util;

/** A reference note as the form shows it: trimmed, with inner runs of spaces made single. */
public final class ReferenceFormatter {
    private ReferenceFormatter() {
    }

    public static String format(String reference) {
        return reference == null ? "" : reference.trim().replaceAll("\\s+", " ");
    }
}
