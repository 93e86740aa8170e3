// Stand-in for the maker's QR library (dqr): what a decode found (text, format, points).
package com.didi.dqr;

public final class Result {
    private final String text;
    private final BarcodeFormat format;
    private final ResultPoint[] points;

    public Result(String text, BarcodeFormat format, ResultPoint[] points) {
        this.text = text;
        this.format = format;
        this.points = points;
    }

    public String getText() {
        return text;
    }

    public BarcodeFormat getBarcodeFormat() {
        return format;
    }

    public ResultPoint[] getResultPoints() {
        return points;
    }
}
