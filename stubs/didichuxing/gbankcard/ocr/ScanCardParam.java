// Stand-in for the card OCR SDK (a camera host): scanning is not supported here.
package com.didichuxing.gbankcard.ocr;

public class ScanCardParam {
    public final int type;
    public final String uid;
    public String countryCode;
    public String cardBin;

    private ScanCardParam(int type, String uid) {
        this.type = type;
        this.uid = uid;
    }

    public static class Builder {
        private final ScanCardParam param;

        public Builder(int type, String uid) {
            param = new ScanCardParam(type, uid);
        }

        public Builder countryCode(String countryCode) {
            param.countryCode = countryCode;
            return this;
        }

        public Builder cardBin(String cardBin) {
            param.cardBin = cardBin;
            return this;
        }

        public ScanCardParam build() {
            return param;
        }
    }
}
