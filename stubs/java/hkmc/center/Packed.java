// Center and head-unit stand-ins: the packed forms the app decodes with utils/TimestampCodec
// (dates of POIs and car-zone logs: 4 bytes Base64; positions of car-zone logs: 8 bytes Base64).
// This is the encoding side, which in the real system lives in the center and the car.
package hkmc.center;

import java.util.Base64;

public final class Packed {
    private Packed() {
    }

    /** "yyyy-MM-dd HH:mm:ss" -> 4 bytes: year-2000 (6 bits), month (4), day (5), hour (5), minute (6), second (6). */
    public static String time(String text) {
        int y = Integer.parseInt(text.substring(0, 4)) - 2000, mo = Integer.parseInt(text.substring(5, 7));
        int d = Integer.parseInt(text.substring(8, 10)), h = Integer.parseInt(text.substring(11, 13));
        int mi = Integer.parseInt(text.substring(14, 16)), s = Integer.parseInt(text.substring(17, 19));
        long v = ((long) (y & 63) << 26) | ((mo & 15) << 22) | ((d & 31) << 17) | ((h & 31) << 12) | ((mi & 63) << 6) | (s & 63);
        return Base64.getEncoder().encodeToString(new byte[] {(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v});
    }

    /**
     * Degrees -> 8 bytes: latitude sign (1 bit), 1/32 arc-second fraction (5), whole arc-seconds
     * (20); longitude sign (1), fraction (5), whole arc-seconds (20); 12 bits unused.
     */
    public static String gps(double lat, double lon) {
        long la = Math.round(Math.abs(lat) * 3600 * 32), lo = Math.round(Math.abs(lon) * 3600 * 32);
        long v = (lat < 0 ? 1L : 0) << 63 | (la & 31) << 58 | (la >> 5 & 0xFFFFF) << 38
                | (lon < 0 ? 1L : 0) << 37 | (lo & 31) << 32 | (lo >> 5 & 0xFFFFF) << 12;
        byte[] b = new byte[8];
        for (int i = 0; i < 8; i++) {
            b[i] = (byte) (v >> (56 - 8 * i));
        }
        return Base64.getEncoder().encodeToString(b);
    }
}
