// Head-unit stand-in: plays the car's head unit (a device) over TCP, in place of the real one. The
// app's TcpConnection connects to intent extra "ServerIP", port 5151; this program listens there
// (or on the port given), sends the identification frame when the app connects, sends the car
// events typed on stdin (one command a line, "help" lists them) and prints the frames the app sends.
// Frames: hkmc.headunit.Frame; format and commands: stubs/README-protocol.md.
// Run: java ... hkmc.headunit.HeadUnit [port] [vin] [launchType] [naviAvailable] [deviceType] [devicePw]
// (in-process: start(port, vin, car...), command(line), stop()); the car's values default to 1, 1, 1, 4821.
package hkmc.headunit;

import hkmc.center.Packed;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays the car side over TCP: every car event it sends comes from a typed command or from canned
 * data, not from a running vehicle, and frames from the app are only printed and logged, apart
 * from a scheduled-diagnostics request, which gets an immediate reply.
 */
public class HeadUnit {
    /** A link that comes up within this time after the last one went down is the app reconnecting, not a new start. */
    private static final long RECONNECT_MS = 3000;

    private final ServerSocket server;
    private String vin;
    /** The car's launch type, navigation flag, device type and device password, as its identification gives them. */
    private final String[] car = { "1", "1", "1", "4821" };
    /**
     * A real car reports the position and odometer it measures. Here both start at these fixed
     * values and change only through the park and mileage commands; mileage with no number adds
     * 10, so 24310 becomes 24320.
     */
    private double lat = 33.6846, lon = -117.8265;
    private long mileage = 24310;
    private Socket link;
    private long linkDownAt = -1;
    /** The frames the app sent, as "TYPE json" lines, oldest first. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());

    private HeadUnit(ServerSocket server, String vin) {
        this.server = server;
        this.vin = vin;
    }

    public static void main(String[] args) throws Exception {
        HeadUnit hu = start(args.length > 0 ? Integer.parseInt(args[0]) : 5151, args.length > 1 ? args[1] : "KNAFX4A61F5000101",
                args.length > 2 ? Arrays.copyOfRange(args, 2, args.length) : new String[0]);
        System.out.println("head unit " + hu.vin + " listening on port " + hu.server.getLocalPort() + "; type help");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            System.out.println(hu.command(line));
        }
        hu.stop();
    }

    /** car: launchType, naviAvailable, deviceType, devicePw, as many as are given. */
    public static HeadUnit start(int port, String vin, String... car) throws IOException {
        HeadUnit hu = new HeadUnit(new ServerSocket(port), vin);
        System.arraycopy(car, 0, hu.car, 0, Math.min(car.length, hu.car.length));
        Thread t = new Thread(hu::accept, "head unit");
        t.setDaemon(true);
        t.start();
        return hu;
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
        Socket s = link;
        if (s != null) {
            s.close();
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                boolean fresh;
                synchronized (this) {
                    fresh = link == null && (linkDownAt < 0 || System.currentTimeMillis() - linkDownAt > RECONNECT_MS);
                    link = s;
                }
                System.out.println("app connected from " + s.getRemoteSocketAddress());
                if (fresh) {
                    send(Frame.IDENTIFICATION, identification());
                }
                Thread r = new Thread(() -> read(s), "head unit reader");
                r.setDaemon(true);
                r.start();
            } catch (IOException | JSONException e) {
                if (!server.isClosed()) {
                    System.out.println("head unit: " + e);
                }
            }
        }
    }

    private void read(Socket s) {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[16384];
        try (InputStream in = s.getInputStream()) {
            for (int n; (n = in.read(chunk)) > 0; ) {
                buf.write(chunk, 0, n);
                for (Frame f; (f = Frame.next(buf)) != null; ) {
                    fromApp(f);
                }
            }
        } catch (IOException | JSONException e) {
            // link closed
        }
        synchronized (this) {
            if (link == s) {
                link = null;
                linkDownAt = System.currentTimeMillis();
            }
        }
        System.out.println("app link closed");
    }

    private void fromApp(Frame f) throws JSONException {
        String name = f.type == Frame.TO_CAR_POIS ? "POIS" : f.type == Frame.TO_CAR_SCHEDULED_DTC ? "SCHEDULED_DTC"
                : f.type == Frame.TO_CAR_ACTIVATE ? "ACTIVATE" : String.valueOf(f.type);
        received.add(name + " " + f.json);
        System.out.println("app -> car: " + name + " " + f.json);
        // No diagnostics are run here. The reply is sent at once, with an empty payload, whatever
        // the request contained.
        if (f.type == Frame.TO_CAR_SCHEDULED_DTC) { // the car runs its diagnostics and reports them sent
            send(Frame.DTC_SENT, new JSONObject());
        } else if (f.type == Frame.TO_CAR_ACTIVATE) {
            System.out.println("activation asked for " + new JSONObject(f.json).optString("vin")
                    + ": type 'act A' (activated) or 'actfail'");
        }
    }

    private synchronized boolean send(int type, JSONObject payload) {
        if (link == null) {
            return false;
        }
        try {
            link.getOutputStream().write(new Frame(type, payload.toString()).toBytes());
            link.getOutputStream().flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private JSONObject identification() throws JSONException {
        return new JSONObject().put("vin", vin).put("launchType", car[0]).put("deviceID", "HU-" + vin.substring(vin.length() - 6))
                .put("deviceType", car[2]).put("devicePw", car[3]).put("deviceVer", "HU 2.1.0").put("naviAvailable", car[1])
                .put("sessionId", 1).put("mileage", String.valueOf(mileage)).put("tmuVersion", "TMU 1.4");
    }

    /** One stdin command; returns what happened. */
    public String command(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            boolean gp = w.length > 1 && w[1].equals("gp");
            switch (w[0]) {
            case "hello":
                if (w.length > 1) {
                    vin = w[1];
                    System.arraycopy(w, 2, car, 0, Math.min(w.length - 2, car.length));
                }
                return sent(send(Frame.IDENTIFICATION, identification()));
            case "mileage":
                mileage = w.length > 1 ? Long.parseLong(w[1]) : mileage + 10;
                return sent(send(Frame.MILEAGE, new JSONObject().put("vin", vin).put("mileage", String.valueOf(mileage))));
            case "park":
                if (w.length > 2) {
                    lat = Double.parseDouble(w[1]);
                    lon = Double.parseDouble(w[2]);
                }
                return sent(send(Frame.PARKING, new JSONObject().put("lat", lat).put("lon", lon).put("alt", 0).put("type", 0)));
            case "curfew":
                return sent(send(gp ? 803 : 800, curfewLog()));
            case "geofence":
                return sent(send(gp ? 804 : 801, geofenceLog()));
            case "speed":
                return sent(send(gp ? 805 : 802, speedLog()));
            case "act":
                return sent(send(Frame.ACTIVATION, new JSONObject().put("vin", vin).put("actStatus", w.length > 1 ? w[1] : "A")));
            case "actfail":
                return sent(send(Frame.ACTIVATION_FAILED, new JSONObject().put("vin", vin)));
            case "dtc":
                return sent(send(Frame.DTC_SENT, new JSONObject()));
            case "closebt":
                return sent(send(Frame.CLOSE_BT, new JSONObject()));
            case "raw":
                return sent(send(Integer.parseInt(w[1]), new JSONObject(line.trim().split("\\s+", 3)[2])));
            case "":
                return "";
            default:
                return "commands: hello [vin [launchType [naviAvailable [deviceType [devicePw]]]]] | mileage [miles] | park [lat lon] | curfew [gp] | geofence [gp] | speed [gp]"
                        + " | act A|N|C | actfail | dtc | closebt | raw TYPE JSON | quit";
            }
        } catch (RuntimeException | JSONException e) {
            return "bad command: " + e;
        }
    }

    private static String sent(boolean ok) {
        return ok ? "sent" : "not sent: the app is not connected";
    }

    private static String at(long minutesAgo) {
        return Packed.time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - minutesAgo * 60000)));
    }

    private String gps(double dLat, double dLon) {
        return Packed.gps(lat + dLat, lon + dLon);
    }

    /**
     * The curfew, geofence and speed logs are made up rather than recorded. Each holds one
     * violation with fixed names, durations and speeds. Its times are placed relative to now, for
     * example 60 and 5 minutes ago, and its GPS points are small offsets from the current parked
     * position.
     */
    private JSONObject curfewLog() throws JSONException {
        JSONObject v = new JSONObject().put("btID", "1").put("btName", "Driver phone").put("startDate", at(60))
                .put("endDate", at(5)).put("firstTime", at(50)).put("gpsEngineOn", gps(0, 0))
                .put("gpsEngineOff", gps(0.02, 0.01)).put("gpsViolation", gps(0.01, 0.005)).put("totalTime", 55);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        return new JSONObject().put("curfewList", new JSONArray().put(new JSONObject().put("startTime", Packed.time(today + " 22:00:00"))
                .put("endTime", Packed.time(today + " 06:00:00")).put("curfewObjectDaily", new JSONArray().put(v))));
    }

    private JSONObject geofenceLog() throws JSONException {
        JSONObject v = new JSONObject().put("btID", "1").put("btName", "Driver phone").put("startDate", at(40))
                .put("startTime", at(40)).put("endTime", at(10)).put("gpsViolationOn", gps(0.03, 0.03))
                .put("gpsViolationOff", gps(0.01, 0.01)).put("totalTime", 30);
        return new JSONObject().put("geoFenceList", new JSONArray().put(new JSONObject().put("areaName", "Home area")
                .put("geoId", 1).put("gps", gps(0, 0)).put("length", 2).put("geofenceViolationList", new JSONArray().put(v))));
    }

    private JSONObject speedLog() throws JSONException {
        JSONObject v = new JSONObject().put("btID", "1").put("btName", "Driver phone").put("startDate", at(30))
                .put("endDate", at(20)).put("firstTime", at(29)).put("lastTime", at(21)).put("lastEndTime", at(20))
                .put("lastEndGps", gps(0.04, 0.02)).put("gpsEngineOn", gps(0, 0)).put("gpsEngineOff", gps(0.05, 0.02))
                .put("gpsViolation", gps(0.02, 0.01)).put("maxSpeed", 78).put("maxSpeedGps", gps(0.03, 0.015))
                .put("maxSpeedTime", at(25)).put("number", 1).put("totalTime", 8);
        return new JSONObject().put("speedLimitList", new JSONArray().put(new JSONObject().put("speed", 65)
                .put("speedDetail", new JSONArray().put(v))));
    }
}
