/*
 * Packs timestamps into four bytes and unpacks timestamps and coordinates from Base64 bit fields.
 * A timestamp holds, from the high bit, 6 bits of year past 2000, then 4 bits month, 5 day, 5
 * hour, 6 minute and 6 second, so years run 2000 to 2063. Coordinates are read from eight bytes.
 */
package com.belretec.kmatelematicsapp.utils;

import android.util.Base64;

import com.belretec.kmatelematicsapp.engine.generated.EntityCoordF;

/**
 * Encodes/decodes timestamps and GPS coordinates to/from compact Base64 representations.
 */
public class TimestampCodec {

    public String decodeTimestamp(String base64Encoded) {
        if (base64Encoded == null || base64Encoded.length() <= 0) {
            return base64Encoded;
        }
        // Flag 0 is Android Base64 DEFAULT. The decoded data must hold at least four bytes, or
        // indexing throws.
        byte[] raw = Base64.decode(base64Encoded.getBytes(), 0);
        // Each line reverses one field of encodeTimestamp. Example: bytes 0x5D 0x62 0x87 0x8F give
        // year offset 23, month 5, day 17, hour 8, minute 30, second 15.
        int year = 2000 + ((raw[0] & 252) >> 2);
        int month = ((raw[0] & 3) << 2) | ((raw[1] & 255) >> 6);
        int day = (raw[1] & 62) >> 1;
        int hour = ((raw[1] & 1) << 4) | ((raw[2] & 240) >> 4);
        int minute = ((raw[2] & 15) << 2) | ((raw[3] & 192) >> 6);
        int second = raw[3] & 63;
        return String.format("%04d-%02d-%02d %02d:%02d:%02d", Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day), Integer.valueOf(hour), Integer.valueOf(minute), Integer.valueOf(second));
    }

    public String encodeTimestamp(byte[] timestampBytes) {
        // Fixed offsets 0, 5, 8, 11, 14 and 17 expect "yyyy-MM-dd HH:mm:ss" in ASCII; separators
        // are skipped, not checked.
        int year = Integer.parseInt(new String(timestampBytes, 0, 4));
        int month = Integer.parseInt(new String(timestampBytes, 5, 2));
        int day = Integer.parseInt(new String(timestampBytes, 8, 2));
        int hour = Integer.parseInt(new String(timestampBytes, 11, 2));
        int minute = Integer.parseInt(new String(timestampBytes, 14, 2));
        int second = Integer.parseInt(new String(timestampBytes, 17, 2));
        byte[] packed = new byte[4];
        // Masks keep each field in its width, so out-of-range values wrap silently, e.g. year
        // offset 64 becomes 0. Year offset 23 with month 5 gives (23<<2)|(5>>2) = 93 = 0x5D.
        packed[0] = (byte) (((((year - 2000) & 63) << 2) | ((month & 15) >> 2)) & 255);
        packed[1] = (byte) (((((month & 15) << 6) | ((day & 31) << 1) | ((hour & 31) >> 4)) & 255));
        packed[2] = (byte) ((((hour & 31) << 4) | ((minute & 63) >> 2)) & 255);
        packed[3] = (byte) ((((minute & 63) << 6) | (second & 63)) & 255);
        // Flag 2 is NO_WRAP, so the four bytes become one eight-character string with no line
        // break.
        return Base64.encodeToString(packed, 2);
    }

    public EntityCoordF decodeCoordinates(String base64Encoded) {
        byte[] raw = Base64.decode(base64Encoded.getBytes(), 0);
        int latSign = (raw[0] & 255) >> 7;
        int latDeg = (raw[0] & Byte.MAX_VALUE) >> 2;
        // 20 bits of whole arc-seconds spread over bytes 0 to 3, up to 1048575.
        int latSec = ((raw[0] & 3) << 18) | ((raw[1] & 255) << 10) | ((raw[2] & 255) << 2) | ((raw[3] & 255) >> 6);
        int lonSign = (raw[3] & 63) >> 5;
        int lonDeg = raw[3] & 31;
        int lonSec = ((raw[4] & 255) << 12) | ((raw[5] & 255) << 4) | ((raw[6] & 240) >> 4);
        int lonMin = ((raw[6] & 15) << 8) | (raw[7] & 255);
        // The 5-bit field counts 1/32 of a second, added to whole seconds and divided by 3600 to
        // give degrees. Example: 16 and 135000 give 135000.5 / 3600 ≈ 37.50014, made negative when
        // the sign bit is set.
        float latitude = (float) (((latDeg / 32.0d) + latSec) / 3600.0d) * (latSign > 0 ? -1 : 1);
        float longitude = (float) (lonSign > 0 ? -1 : 1) * (float) ((((double) lonSec) + (((double) lonDeg) / 32.0d)) / 3600.0d);
        EntityCoordF coordF = new EntityCoordF();
        coordF.setLat(latitude);
        coordF.setLon(longitude);
        return coordF;
    }
}
