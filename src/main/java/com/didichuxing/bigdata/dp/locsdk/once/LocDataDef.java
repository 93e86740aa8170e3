/*
 * Holds serializable records for Wi-Fi scans and for serving, neighbouring and previous cells,
 * each turning itself into a JSON object by string concatenation. Two static helpers handle a
 * short-prefixed string layout in a ByteBuffer. LocCellInfo.toJson nests its neighcells and
 * pre_cell lists by calling each element's own toJson.
 */
package com.didichuxing.bigdata.dp.locsdk.once;

import com.didichuxing.bigdata.dp.locsdk.Const;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class LocDataDef {
    /**
     * Returns the UTF-16 char count cast to short, or 0 for null or empty; lengths above 32767
     * wrap negative on the cast, so 40000 becomes -25536.
     */
    public static short calcStringLen(String value) {
        if (value == null || value.length() == 0) {
            return 0;
        }

        return (short) value.length();
    }

    /**
     * The short prefix follows the buffer's byte order and the raw bytes follow it, so the caller
     * must leave 2 plus length bytes free or put throws BufferOverflowException; "ab" in
     * big-endian order gives 00 02 61 62.
     */
    public static void fillStringToByteBuffer(String value, ByteBuffer buffer) {
        if (value == null || value.length() == 0) {
            buffer.putShort((short) 0);
            return;
        }

        byte[] bytes = null;
        // A UTF-8 byte count equal to the char count means every char is below 0x80; "é" gives 2
        // bytes for 1 char, so only a zero prefix is written.
        try {
            bytes = value.getBytes("UTF-8");
        } catch (Exception e) {
        }

        // only single-byte (ASCII) strings are written; others are written as empty
        if (bytes == null || bytes.length != value.length()) {
            buffer.putShort((short) 0);
            return;
        }

        buffer.putShort((short) value.length()).put(bytes);
    }

    public static class LocWifiInfo implements Serializable{
        public String mac;
        public long level;
        public String ssid;
        long frequency;
        public boolean connect;
        public long time_diff;

        /**
         * This concatenation fixes the key order; mac and ssid pass through Const.formatString,
         * while the numbers and the connect flag are emitted bare.
         */
        public String toJson() {
            return "{\"mac\":" + Const.formatString(mac) + ",\"level\":" + level + ",\"ssid\":" + Const.formatString(ssid) + ",\"frequency\":" + frequency + ",\"connect\":" + connect + ",\"time_diff\":" + time_diff +"}";
        }
    }

    public static class LocPreCellInfo implements Serializable {
        public long mcc;
        public long mnc_sid;
        public long lac_nid;
        public long cellid_bsid;
        public long type;
        public long rssi;
        public long dt;

        public String toJson() {
            return "{\"mcc\":" + mcc + ",\"mnc_sid\":" + mnc_sid + ",\"lac_nid\":" + lac_nid + ",\"cellid_bsid\":" + cellid_bsid + ",\"type\":" + type + ",\"dt\":" + dt + ",\"rssi\":" + rssi + "}";
        }

    }

    public static class LocNeighboringCellInfo implements Serializable {
        public long lac;
        public long cid;
        public long rssi;

        public String toJson() {
            return "{\"lac\":" + lac + ",\"cid\":" + cid + ",\"rssi\":" + rssi + "}";
        }
    }

    public static class LocCellInfo implements Serializable {
        public long mcc;
        public long mnc_sid;
        public long lac_nid;
        public long cellid_bsid;
        public double lat_cdma;
        public double lon_cdma;

        public long type;
        public long rssi;
        public List<LocNeighboringCellInfo> neighcells = new ArrayList<LocNeighboringCellInfo>();
        public List<LocPreCellInfo> pre_cell = new ArrayList<LocPreCellInfo>();

        public String toJson() {
            // A null or empty list still yields "[]", and a comma goes before every element after
            // the first, so two neighbours give "[{...},{...}]".
            StringBuilder ncJson = new StringBuilder("[");
            if (null != neighcells && neighcells.size() > 0) {
                for (int i = 0; i < neighcells.size(); i++) {
                    if (i != 0) {
                        ncJson.append(",");
                    }
                    ncJson.append(neighcells.get(i).toJson());
                }
            }
            ncJson.append("]");
            StringBuilder preCellJson = new StringBuilder("[");
            if (null != pre_cell && pre_cell.size() > 0) {
                for (int i = 0; i < pre_cell.size(); i++) {
                    if (i != 0) {
                        preCellJson.append(",");
                    }
                    preCellJson.append(pre_cell.get(i).toJson());
                }
            }
            preCellJson.append("]");
            return "{" + "\"mcc\"" + ":" + mcc + "," + "\"mnc_sid\"" + ":" + mnc_sid + "," + "\"lac_nid\"" + ":" + lac_nid  + "," + "\"cellid_bsid\"" + ":" + cellid_bsid  + "," + "\"rssi\"" + ":" + rssi  + "," + "\"type\"" + ":" + type + "," + "\"neighcells\"" + ":" + ncJson + "," + "\"pre_cell\"" + ":" + preCellJson+"}";
        }
    }
}
