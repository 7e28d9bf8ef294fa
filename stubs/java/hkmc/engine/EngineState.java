// Engine stand-in: the state and the work of one engine instance (replaces the native engine's
// internals). Requests become HTTPRequests (host and port of the session, a path per request kind,
// a JSON body) handed to the app's HTTPConnectivityListner; the center's JSON answers become the
// app's own entity classes (their JSON constructors) and the listener's notification overloads.
// Head-unit bytes are frames (hkmc.headunit.Frame). Everything that calls into the app (post/get,
// notifications, toHeadUnit) is queued and run in update(), which ServiceEngine runs on the main
// thread; only the scheduled-DTC frame goes out at once (see scheduledDtc).
package hkmc.engine;

import com.belretec.kmatelematicsapp.engine.HTTPRequest;
import com.belretec.kmatelematicsapp.engine.HTTPResponse;
import com.belretec.kmatelematicsapp.engine.JsonBackedList;
import com.belretec.kmatelematicsapp.engine.NotificationType;
import com.belretec.kmatelematicsapp.engine.ResultType;
import com.belretec.kmatelematicsapp.engine.ServiceEngineNative.HTTPConnectivityListner;
import com.belretec.kmatelematicsapp.engine.ServiceEngineNative.HeadUnitConnectivityListner;
import com.belretec.kmatelematicsapp.engine.ServiceEngineNative.ServiceEngineListener;
import com.belretec.kmatelematicsapp.engine.generated.*;

import hkmc.headunit.Frame;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class EngineState {
    static final String EMPTY_VIN = "00000000000000000";
    static final String TMS_PROTOCOL_VERSION = "2.0";
    /** The database key: derived from a fixed text, so it is the same on every launch (32 ASCII bytes). */
    static final String AES_KEY = sha256Hex("hkmc engine stand-in: database key").substring(0, 32);
    private static final int TIMEOUT_MS = 30000;
    /** Result for a request that could not go out (no session): "network not available". */
    private static final int RT_NO_NETWORK = 6;

    /** Request kinds and the center's path for each (stubs/README-protocol.md). */
    enum Req {
        LOGIN("/api/login"), FORGOT_PASSWORD("/api/account/forgot-password"),
        REGISTRATION("/api/account/register"), APPOINTMENT("/api/dealer/appointment"),
        PREFERRED_DEALER("/api/dealer/preferred"), SEARCH_DEALER("/api/dealer/search"), AWARDS("/api/awards"),
        PLACES_SEARCH("/api/places/search"), PLACES_AUTOCOMPLETE("/api/places/autocomplete"),
        PLACES_DETAIL("/api/places/detail"), ROADSIDE("/api/roadside"), POI_LIST("/api/poi/list"),
        POI_ADD("/api/poi/add"), POI_DELETE("/api/poi/delete"), VEHICLE_OVERVIEW("/api/vehicle/overview"),
        VEHICLE_HEALTH("/api/vehicle/health"), VEHICLE_MAINTENANCE("/api/vehicle/maintenance"),
        VEHICLE_SCORES("/api/vehicle/scores"), ACTIVATION("/api/vehicle/activation");

        final String path;

        Req(String path) {
            this.path = path;
        }
    }

    private final ServiceEngineListener listener;
    private final Queue<Runnable> work = new ConcurrentLinkedQueue<>();
    private final Map<Integer, Req> pending = new ConcurrentHashMap<>();
    private final ByteArrayOutputStream fromCar = new ByteArrayOutputStream();
    private HeadUnitConnectivityListner headUnitLink;
    private HTTPConnectivityListner http;
    private String host;
    private int port;
    private int lastRequestId;

    JSONObject phoneInfo = new JSONObject();
    boolean autoLogin;
    private String loginUser;
    private String token;
    EntityVehicleGPArray vehicles;
    String connectedVin = EMPTY_VIN;
    private EntityConnHeadUnitConnect headUnit;
    private int headUnitType;
    private boolean waitingActivation;

    EngineState(ServiceEngineListener listener) {
        this.listener = listener;
    }

    boolean startSession(HeadUnitConnectivityListner hu, HTTPConnectivityListner http, String host, int port) {
        this.headUnitLink = hu;
        this.http = http;
        this.host = host;
        this.port = port;
        return host != null;
    }

    void endSession() {
        http = null;
        headUnitLink = null;
        pending.clear();
    }

    // ---- main-thread work ----

    int update() {
        synchronized (fromCar) {
            Frame f;
            while ((f = Frame.next(fromCar)) != null) {
                final Frame frame = f;
                work.add(() -> fromCar(frame));
            }
        }
        Runnable r;
        while ((r = work.poll()) != null) {
            try {
                r.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
                listener.critical("engine: " + e);
            }
        }
        return -1;
    }

    // ---- requests to the center ----

    void send(Req req, String jsonBody) {
        try {
            send(req, new JSONObject(jsonBody == null ? "{}" : jsonBody));
        } catch (JSONException e) {
            throw new IllegalArgumentException(req + ": body is not JSON", e);
        }
    }

    void send(final Req req, final JSONObject body) {
        work.add(() -> {
            if (http == null || host == null) {
                answer(req, RT_NO_NETWORK, null);
                return;
            }
            int id = ++lastRequestId;
            HTTPRequest request = new HTTPRequest(host, port, req.ordinal(), req.path, id, TIMEOUT_MS);
            if (token != null) {
                request.setHeaders("Access-Token", token);
            }
            request.setHeaders("VIN", connectedVin);
            pending.put(id, req);
            http.post(request, body.toString());
        });
    }

    void sendForVehicle(Req req) {
        JSONObject body = new JSONObject();
        put(body, "vin", connectedVin);
        send(req, body);
    }

    void login(String userId, String password) {
        loginUser = userId;
        JSONObject body = new JSONObject();
        put(body, "userId", userId);
        put(body, "password", password);
        put(body, "phone", phoneInfo);
        send(Req.LOGIN, body);
    }

    void logout() {
        token = null;
        loginUser = null;
        vehicles = null;
        connectedVin = EMPTY_VIN;
        waitingActivation = false;
    }

    void selectVehicle(EntityConnHeadUnitConnect info) {
        if (info != null && info.getVin() != null && info.getVin().length() > 0) {
            connectedVin = info.getVin();
        }
    }

    String genType() {
        EntityVehicleGP v = vehicle(connectedVin);
        return v == null ? null : v.getGenType();
    }

    private EntityVehicleGP vehicle(String vin) {
        for (int i = 0; vehicles != null && i < vehicles.size(); i++) {
            if (vehicles.get(i).getVin() != null && vehicles.get(i).getVin().equals(vin)) {
                return vehicles.get(i);
            }
        }
        return null;
    }

    // ---- answers from the center (any thread) ----

    void fromCenter(HTTPResponse response) {
        HTTPRequest request = response.getRequest();
        final Req req = request == null ? null : pending.remove(request.getRequestId());
        if (req == null) {
            listener.warning("engine: an answer to no pending request: " + request);
            return;
        }
        JSONObject body = null;
        int rt;
        if (response.getErrorCode() != HTTPResponse.ERR_NONE) {
            rt = transportResult(response.getErrorCode());
        } else {
            try {
                body = new JSONObject(response.getContents());
                rt = body.optInt("errorCode", statusResult(response.getStatusCode()));
            } catch (JSONException | NullPointerException e) {
                rt = response.getStatusCode() == 200 ? 43 : statusResult(response.getStatusCode());
            }
        }
        final JSONObject answer = body;
        final int result = rt;
        work.add(() -> answer(req, result, answer));
    }

    private static int transportResult(int errorCode) {
        switch (errorCode) {
        case HTTPResponse.ERR_CONNECTION_REFUSED: return 1;
        case HTTPResponse.ERR_HOST_NOT_FOUND: return 2;
        case HTTPResponse.ERR_TIMEOUT: return 3;
        case HTTPResponse.ERR_OPERATION_CANCELED: return 4;
        case HTTPResponse.ERR_SSL_HAND_SHAKE_FAILED: return 5;
        default: return errorCode >= 101 && errorCode <= 105 ? 7 : RT_NO_NETWORK;
        }
    }

    private static int statusResult(int status) {
        switch (status) {
        case 200: return 0;
        case 401: return 22;
        case 403: return 23;
        case 404: return 24;
        case 405: return 25;
        case 408: return 27;
        case 500: return 37;
        case 502: return 17;
        case 503: return 48;
        default: return 16;
        }
    }

    /** Runs in update(): hands the answer to the listener overload the app waits for. */
    private void answer(Req req, int rt, JSONObject body) {
        JSONObject a = body == null ? new JSONObject() : body;
        ResultType result = new ResultType(rt);
        // null on success; the center's message on error; "" when there is none (the app then
        // shows its own text for the result); for the string-only answers an API error without
        // message stays null, so the screen's switch on the result applies.
        String error = rt == 0 ? null : a.optString("message", body == null ? "" : null);
        String errorText = error == null && rt != 0 ? "" : error;
        switch (req) {
        case LOGIN: // the answer is an EntityVehiclesGP: the account's vehicles and the phone's compatibility
            if (rt == 0) {
                token = a.optString("token", null);
                EntityVehiclesGP answer = entity(EntityVehiclesGP.class, a);
                vehicles = answer.getVehicleList() != null ? answer.getVehicleList() : new EntityVehicleGPArray();
                listener.notification(nt(NotificationType.GeneralLoginSucceed), result, vehicles);
                listener.notification(nt(NotificationType.PhoneCompatibility), result, answer.getPhoneComRst() != null
                        ? answer.getPhoneComRst() : entity(EntityPhoneCompatibilityResultGP.class, null));
            } else {
                listener.notification(nt(NotificationType.GeneralLoginFailed), result, new EntityVehicleGPArray());
            }
            break;
        case FORGOT_PASSWORD:
            listener.notification(nt(NotificationType.SendForgotPassword), result, error);
            break;
        case REGISTRATION:
            listener.notification(nt(NotificationType.Registration), result, error);
            break;
        case APPOINTMENT:
            listener.notification(nt(NotificationType.DealerReservation), result, error);
            break;
        case PREFERRED_DEALER: {
            // The dealer screen hides its preferred-dealer block for a null dealer on success.
            JSONObject d = a.optJSONObject("dealer");
            EntityDealerInfo dealer = rt == 0 && d == null ? null : entity(EntityDealerInfo.class, d);
            listener.notification(nt(NotificationType.SavePreferredDealer), result, dealer, errorText);
            break;
        }
        case SEARCH_DEALER:
            listener.notification(nt(NotificationType.SavePreferredDealer), result,
                    entity(EntityDealerInfoList.class, a.optJSONArray("dealers")), errorText);
            break;
        case AWARDS: // no NotificationType of its own; EngineDataManager does not read it
            listener.notification(nt(NotificationType.GeneralShowFrontPage), result,
                    entity(EntityAwardsArray.class, a.optJSONArray("awards")), errorText);
            break;
        case PLACES_SEARCH:
            listener.notification(nt(NotificationType.PlacesSearch), result,
                    entity(EntityPlacesSearchResultArray.class, a.optJSONArray("results")));
            break;
        case PLACES_AUTOCOMPLETE:
            listener.notification(nt(NotificationType.PlacesAutocomplete), result,
                    entity(EntityPlacesAutocompletePredictionArray.class, a.optJSONArray("predictions")));
            break;
        case PLACES_DETAIL:
            listener.notification(nt(NotificationType.PlacesDetail), result,
                    entity(EntityPlacesSearchDetailResult.class, a.optJSONObject("result")));
            break;
        case ROADSIDE:
            listener.notification(nt(NotificationType.CCASResult), a.optString("transactionId", ""));
            break;
        case POI_LIST:
        case POI_ADD:
        case POI_DELETE:
            listener.notification(nt(req == Req.POI_LIST ? NotificationType.Send2CarDataRetrievedFromCenter
                    : req == Req.POI_ADD ? NotificationType.MyPOIAddResult : NotificationType.MyPOIDeleteResult),
                    result, entity(EntitySend2CarsGP.class, a.optJSONObject("send2cars")));
            break;
        case VEHICLE_OVERVIEW:
            listener.notification(nt(NotificationType.VehicleInfoOverviewResult), result,
                    entity(EntityVehicleOverviewGP.class, a.optJSONObject("overview")));
            break;
        case VEHICLE_HEALTH:
            listener.notification(nt(NotificationType.VehicleInfoHealthReportResult), result,
                    entity(EntityVehicleHealthGP.class, a.optJSONObject("health")));
            break;
        case VEHICLE_MAINTENANCE:
            listener.notification(nt(NotificationType.VehicleInfoMaintenanceResult), result,
                    entity(EntityMntInfoGP.class, a.optJSONObject("maintenance")));
            break;
        case VEHICLE_SCORES: { // latest, monthly, lifetime: 703, 704, 705 (one error answer as 703)
            JSONObject scores = a.optJSONObject("scores");
            String[] periods = {"latest", "monthly", "lifetime"};
            for (int i = 0; i < (rt == 0 ? periods.length : 1); i++) {
                listener.notification(nt(NotificationType.VehicleInfoLatestSafetyScore + i), result,
                        entity(EntityScoresGP.class, scores == null ? null : scores.optJSONObject(periods[i])));
            }
            break;
        }
        case ACTIVATION:
            listener.debug("engine: activation status stored at the center: " + rt);
            break;
        }
    }

    // ---- head unit ----

    void headUnitConnected(int type) {
        headUnitType = type;
        if (type == 0) {
            headUnit = null;
        }
        synchronized (fromCar) {
            fromCar.reset();
        }
    }

    boolean fromHeadUnit(ByteBuffer buffer, int capacity) {
        byte[] bytes = new byte[capacity];
        ByteBuffer all = buffer.duplicate();
        all.clear();
        all.get(bytes, 0, capacity);
        synchronized (fromCar) {
            fromCar.write(bytes, 0, capacity);
        }
        return true;
    }

    String headUnitVin() {
        return headUnit == null ? null : headUnit.getVin();
    }

    String headUnitVersion() {
        return headUnit == null || headUnit.getDeviceVer() == null ? "" : headUnit.getDeviceVer();
    }

    void sendPoisToCar(EntitySend2CarsGP pois) {
        try {
            toCar(Frame.TO_CAR_POIS, pois.getJson());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Sent at once: ServiceEngine runs no update() after setScheduledDtc (called on the main thread). */
    void scheduledDtc(boolean due) {
        if (due && headUnitLink != null && (headUnitType != 0 || headUnit != null)) {
            JSONObject o = new JSONObject();
            put(o, "vin", connectedVin);
            byte[] b = new Frame(Frame.TO_CAR_SCHEDULED_DTC, o.toString()).toBytes();
            headUnitLink.toHeadUnit(ByteBuffer.wrap(b), b.length);
        }
    }

    void waitForActivation() {
        work.add(() -> {
            waitingActivation = true;
            startActivationIfWaiting();
        });
    }

    private void toCar(final int type, final JSONObject payload) {
        work.add(() -> {
            // only to a connected head unit: reported by USB/Bluetooth, or a TCP one (the app's
            // TcpConnection reports none) known by its identification
            if (headUnitLink != null && (headUnitType != 0 || headUnit != null)) {
                byte[] b = new Frame(type, payload.toString()).toBytes();
                headUnitLink.toHeadUnit(ByteBuffer.wrap(b), b.length);
            }
        });
    }

    /**
     * Simple activation: while the app waits at terms or vehicle selection and a USB/Bluetooth head
     * unit reports a VIN that the account lacks or has not activated, the car is asked to activate
     * it and the app is told it started. (The app opens the USB/Bluetooth screen for it; a TCP head
     * unit has neither, so it is left out.)
     */
    private void startActivationIfWaiting() {
        String vin = headUnitVin();
        if (!waitingActivation || (headUnitType != 1 && headUnitType != 2) || vin == null || vin.isEmpty()
                || EMPTY_VIN.equals(vin)) {
            return;
        }
        EntityVehicleGP v = vehicle(vin);
        if (v != null && !"N".equals(v.getActStatus())) {
            return;
        }
        waitingActivation = false;
        JSONObject o = new JSONObject();
        put(o, "vin", vin);
        toCar(Frame.TO_CAR_ACTIVATE, o);
        listener.notification(nt(NotificationType.StartSimpleActivation), vin);
    }

    /** Runs in update(): one frame from the car. */
    private void fromCar(Frame f) {
        JSONObject j;
        try {
            j = new JSONObject(f.json);
        } catch (JSONException e) {
            listener.warning("engine: head-unit frame " + f.type + " is not JSON: " + f.json);
            return;
        }
        NotificationType type = nt(f.type);
        switch (f.type) {
        case Frame.IDENTIFICATION:
            headUnit = entity(EntityConnHeadUnitConnect.class, j);
            listener.notification(type, headUnit);
            startActivationIfWaiting();
            break;
        case Frame.MILEAGE:
            listener.notification(type, j.optString("vin", headUnitVin()), j.optString("mileage"));
            break;
        case Frame.PARKING:
            listener.notification(type, entity(EntityCoordF.class, j));
            break;
        case 800:
            listener.notification(type, entity(EntityCurfewLog.class, j));
            break;
        case 801:
            listener.notification(type, entity(EntityGeoFenceLog.class, j));
            break;
        case 802:
            listener.notification(type, entity(EntitySpeedLimitLog.class, j));
            break;
        case 803:
            listener.notification(type, entity(EntityCurfewLogGP.class, j));
            break;
        case 804:
            listener.notification(type, entity(EntityGeoFenceLogGP.class, j));
            break;
        case 805:
            listener.notification(type, entity(EntitySpeedLimitLogGP.class, j));
            break;
        case Frame.DTC_SENT:
        case Frame.CLOSE_BT:
            listener.notification(type);
            break;
        case Frame.ACTIVATION: {
            String vin = j.optString("vin", headUnitVin());
            String status = j.optString("actStatus");
            EntityVehicleGP v = vehicle(vin);
            if (v != null) {
                v.setActStatus(status);
            }
            if (token != null) {
                send(Req.ACTIVATION, j);
            }
            listener.notification(type, vin, status);
            break;
        }
        case Frame.ACTIVATION_FAILED:
            listener.notification(type, j.optString("vin", headUnitVin()));
            break;
        default:
            listener.warning("engine: unknown head-unit frame " + f.type);
        }
    }

    // ---- helpers ----

    private static NotificationType nt(int value) {
        return new NotificationType(value);
    }

    /** An app entity from its JSON (object, or array for the list classes); never null. */
    private <T> T entity(Class<T> c, Object json) {
        try {
            if (JsonBackedList.class.isAssignableFrom(c)) {
                return c.getConstructor(JSONArray.class).newInstance(json instanceof JSONArray ? json : new JSONArray());
            }
            return c.getConstructor(JSONObject.class).newInstance(json instanceof JSONObject ? json : new JSONObject());
        } catch (ReflectiveOperationException e) {
            listener.critical("engine: cannot read " + c.getSimpleName() + " from " + json + ": " + e.getCause());
            try {
                return c.getConstructor().newInstance();
            } catch (ReflectiveOperationException e2) {
                throw new IllegalStateException(e2);
            }
        }
    }

    private static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String sha256Hex(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 255));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
