/*
 * Builds one Android Location from NMEA lines across calls. GGA and RMC lines set the position;
 * GGA also sets altitude, and RMC sets speed and bearing. GSA lines put pdop, hdop and vdop into
 * the location's extras. A line needs a leading "$" and a matching checksum when one is given.
 * getLocation returns a copy only after a GGA or RMC line with a fix.
 */
package com.didi.vdr;

import android.location.Location;

/**
 * Reads NMEA sentences ($xxGGA, $xxRMC) into a location: position and altitude from GGA, speed
 * and bearing from RMC. Sentences with a bad checksum or no fix are ignored.
 */
public class NmeaParser {
    /**
     * Metres per second per knot: an RMC speed of 10 becomes 5.14444 m/s.
     */
    private static final float KNOT = 0.514444f;

    private final Location location;
    private boolean hasFix;

    public NmeaParser(String provider) {
        location = new Location(provider);
    }

    public void parseSentence(String sentence) {
        if (sentence == null || !sentence.startsWith("$") || !checksumOk(sentence)) {
            return;
        }
        int star = sentence.indexOf('*');
        String[] f = sentence.substring(1, star < 0 ? sentence.length() : star).split(",", -1);
        // The head is a two-character talker plus the type, so "GPGGA" yields "GGA". The split
        // above uses limit -1, which keeps empty fields so their positions stay fixed.
        if (f[0].length() < 5) {
            return;
        }
        String type = f[0].substring(2);
        try {
            // Field 6 empty or "0" means no fix, so such a line changes nothing.
            if ("GGA".equals(type) && f.length > 9 && !f[6].isEmpty() && !"0".equals(f[6])) {
                location.setLatitude(degrees(f[2], f[3]));
                location.setLongitude(degrees(f[4], f[5]));
                if (!f[9].isEmpty()) {
                    location.setAltitude(Double.parseDouble(f[9]));
                }
                hasFix = true;
            } else if ("GSA".equals(type) && f.length > 17) {
                android.os.Bundle extras = location.getExtras() == null ? new android.os.Bundle() : location.getExtras();
                putDop(extras, "pdop", f[15]);
                putDop(extras, "hdop", f[16]);
                putDop(extras, "vdop", f[17]);
                location.setExtras(extras);
            } else if ("RMC".equals(type) && f.length > 8 && "A".equals(f[2])) {
                location.setLatitude(degrees(f[3], f[4]));
                location.setLongitude(degrees(f[5], f[6]));
                if (!f[7].isEmpty()) {
                    location.setSpeed(Float.parseFloat(f[7]) * KNOT);
                }
                if (!f[8].isEmpty()) {
                    location.setBearing(Float.parseFloat(f[8]));
                }
                hasFix = true;
            }
        } catch (NumberFormatException e) {
            LogHelper.getInstance().printLog("bad NMEA " + sentence);
        }
    }

    /** The location read so far, or null before a sentence with a fix. */
    public Location getLocation() {
        return hasFix ? new Location(location) : null;
    }

    private static void putDop(android.os.Bundle extras, String key, String value) {
        if (!value.isEmpty()) {
            extras.putFloat(key, Float.parseFloat(value));
        }
    }

    private static double degrees(String value, String hemisphere) {
        double v = Double.parseDouble(value);
        // "4807.038" is 48 degrees and 7.038 minutes: 48 + 7.038 / 60 = 48.1173. S or W makes the
        // result negative.
        int deg = (int) (v / 100);
        double d = deg + (v - deg * 100) / 60.0;
        return "S".equals(hemisphere) || "W".equals(hemisphere) ? -d : d;
    }

    private static boolean checksumOk(String sentence) {
        int star = sentence.indexOf('*');
        if (star < 0) {
            return true;
        }
        int sum = 0;
        // XOR of each character between "$" and "*", checked against the hex after "*"; a line
        // without "*" passes.
        for (int i = 1; i < star; i++) {
            sum ^= sentence.charAt(i);
        }
        try {
            return sum == Integer.parseInt(sentence.substring(star + 1).trim(), 16);
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
