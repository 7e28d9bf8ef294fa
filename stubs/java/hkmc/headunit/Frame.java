// Head-unit stand-in: the byte frame carried between the car and the engine stand-in (it replaces
// the real head unit's link protocol). One frame = 2 bytes type (big-endian) + 2 bytes payload
// length (big-endian) + the payload, UTF-8 JSON. Types from the car are the app's NotificationType
// values; types to the car are 0x8001.. (see stubs/README-protocol.md).
package hkmc.headunit;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public final class Frame {
    // car -> app
    public static final int IDENTIFICATION = 10, MILEAGE = 11, PARKING = 400, DTC_SENT = 900,
            ACTIVATION = 1000, ACTIVATION_FAILED = 10001, CLOSE_BT = 10002;
    // 800..805: curfew, geofence, speed logs; 803..805 their GP variants
    // app -> car
    public static final int TO_CAR_POIS = 0x8001, TO_CAR_SCHEDULED_DTC = 0x8002, TO_CAR_ACTIVATE = 0x8003;

    public final int type;
    public final String json;

    public Frame(int type, String json) {
        this.type = type;
        this.json = json;
    }

    public byte[] toBytes() {
        byte[] p = json.getBytes(StandardCharsets.UTF_8);
        byte[] b = new byte[4 + p.length];
        b[0] = (byte) (type >> 8);
        b[1] = (byte) type;
        b[2] = (byte) (p.length >> 8);
        b[3] = (byte) p.length;
        System.arraycopy(p, 0, b, 4, p.length);
        return b;
    }

    /** Takes the first whole frame off the front of the stream buffer, or returns null. */
    public static Frame next(ByteArrayOutputStream in) {
        byte[] b = in.toByteArray();
        if (b.length < 4) {
            return null;
        }
        int len = ((b[2] & 255) << 8) | (b[3] & 255);
        if (b.length < 4 + len) {
            return null;
        }
        Frame f = new Frame(((b[0] & 255) << 8) | (b[1] & 255), new String(b, 4, len, StandardCharsets.UTF_8));
        in.reset();
        in.write(b, 4 + len, b.length - 4 - len);
        return f;
    }
}
