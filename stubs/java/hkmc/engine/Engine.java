// Engine stand-in, Java entry points: replaces the native engine libhkmc-engine-jni. The C file
// stubs/engine/engine_jni.c hands every native method of engine/ServiceEngineNative to the static
// method of the same name here (same arguments); the work is done by the engine's state object,
// EngineState, found by the handle that newServiceEngine gave out.
package hkmc.engine;

import com.belretec.kmatelematicsapp.engine.HTTPResponse;
import com.belretec.kmatelematicsapp.engine.ServiceEngineNative.HTTPConnectivityListner;
import com.belretec.kmatelematicsapp.engine.ServiceEngineNative.HeadUnitConnectivityListner;
import com.belretec.kmatelematicsapp.engine.ServiceEngineNative.ServiceEngineListener;
import com.belretec.kmatelematicsapp.engine.generated.EntityConnHeadUnitConnect;
import com.belretec.kmatelematicsapp.engine.generated.EntityCoordF;
import com.belretec.kmatelematicsapp.engine.generated.EntitySend2CarGP;
import com.belretec.kmatelematicsapp.engine.generated.EntitySend2CarIDGPArray;
import com.belretec.kmatelematicsapp.engine.generated.EntitySend2CarsGP;
import com.belretec.kmatelematicsapp.engine.generated.EntityVehicleGPArray;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public final class Engine {
    private static final Map<Long, EngineState> engines = new ConcurrentHashMap<>();
    private static final AtomicLong lastHandle = new AtomicLong();

    private Engine() {
    }

    private static EngineState s(long handle) {
        EngineState s = engines.get(handle);
        if (s == null) {
            throw new IllegalArgumentException("no engine with handle " + handle);
        }
        return s;
    }

    private static JSONObject json(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                o.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    public static long newServiceEngine(ServiceEngineListener listener) {
        long handle = lastHandle.incrementAndGet();
        engines.put(handle, new EngineState(listener));
        return handle;
    }

    public static boolean startServiceSession(long h, HeadUnitConnectivityListner hu, HTTPConnectivityListner http, String host, int port) {
        return s(h).startSession(hu, http, host, port);
    }

    public static boolean endServiceSession(long h) {
        s(h).endSession();
        return true;
    }

    public static int update(long h) {
        return s(h).update();
    }

    public static void onHUConnected(long h, int headUnitType) {
        s(h).headUnitConnected(headUnitType);
    }

    public static void onHUDisconnected(long h) {
        s(h).headUnitConnected(0);
    }

    public static boolean fromHeadUnit(long h, ByteBuffer buffer, int capacity) {
        return s(h).fromHeadUnit(buffer, capacity);
    }

    public static void fromTelemeticsCenter(long h, HTTPResponse response) {
        s(h).fromCenter(response);
    }

    public static void performPOIsFromTelemeticsCenter(long h) {
        s(h).send(EngineState.Req.POI_LIST, json());
    }

    public static void logout(long h) {
        s(h).logout();
    }

    public static void setPhoneInfo(long h, String btMac, String model, String osVersion, String os, String appVersion) {
        s(h).phoneInfo = json("btMac", btMac, "model", model, "osVersion", osVersion, "os", os, "appVersion", appVersion);
    }

    public static void requestAwardsList(long h) {
        s(h).send(EngineState.Req.AWARDS, json());
    }

    public static void requestLogin(long h, String userId, String password) {
        s(h).login(userId, password);
    }

    public static void requestPreferredDealer(long h, String json) {
        s(h).send(EngineState.Req.PREFERRED_DEALER, json);
    }

    public static void requestSearchDealer(long h, String json) {
        s(h).send(EngineState.Req.SEARCH_DEALER, json);
    }

    public static void requestForgotPassword(long h, String json) {
        s(h).send(EngineState.Req.FORGOT_PASSWORD, json);
    }

    public static void requestPlacesSearch(long h, float lat, float lon, int radius, String keyword, boolean sensor) {
        s(h).send(EngineState.Req.PLACES_SEARCH, json("lat", lat, "lon", lon, "radius", radius, "keyword", keyword, "sensor", sensor));
    }

    public static void requestPlacesDetail(long h, String reference, boolean sensor) {
        s(h).send(EngineState.Req.PLACES_DETAIL, json("reference", reference, "sensor", sensor));
    }

    public static void requestPlacesAutocomplete(long h, boolean hasLocation, float lat, float lon, int radius, String input, boolean sensor) {
        s(h).send(EngineState.Req.PLACES_AUTOCOMPLETE, hasLocation
                ? json("lat", lat, "lon", lon, "radius", radius, "input", input, "sensor", sensor)
                : json("input", input, "sensor", sensor));
    }

    public static void requestPlacesTextSearch(long h, String keyword) {
        s(h).send(EngineState.Req.PLACES_SEARCH, json("keyword", keyword));
    }

    public static void requestPlacesTextAutocomplete(long h, String input) {
        s(h).send(EngineState.Req.PLACES_AUTOCOMPLETE, json("input", input));
    }

    public static void setAutoLoginStatus(long h, boolean enabled) {
        s(h).autoLogin = enabled;
    }

    public static void setScheduledDtc(long h, boolean due) {
        s(h).scheduledDtc(due);
    }

    public static void requestVehicleInfo(long h) {
        s(h).sendForVehicle(EngineState.Req.VEHICLE_OVERVIEW);
    }

    public static void requestVehicleHealth(long h) {
        s(h).sendForVehicle(EngineState.Req.VEHICLE_HEALTH);
    }

    public static void requestMaintenanceInfo(long h) {
        s(h).sendForVehicle(EngineState.Req.VEHICLE_MAINTENANCE);
    }

    public static void requestSafetyScore(long h) {
        s(h).sendForVehicle(EngineState.Req.VEHICLE_SCORES);
    }

    public static EntityVehicleGPArray getEngineVehicleList(long h) {
        return s(h).vehicles;
    }

    public static void setSend2CarInfo(long h, EntitySend2CarsGP pois) {
        s(h).sendPoisToCar(pois);
    }

    public static void requestAddPOI(long h, EntitySend2CarGP poi) {
        try {
            s(h).send(EngineState.Req.POI_ADD, json("poi", poi.getJson()));
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void requestDeletePOI(long h, EntitySend2CarIDGPArray ids) {
        try {
            s(h).send(EngineState.Req.POI_DELETE, json("send2CarIDList", ids.getJsonArray()));
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void setSelectedVehicleInfo(long h, EntityConnHeadUnitConnect info) {
        s(h).selectVehicle(info);
    }

    public static void requestRegistration(long h, String json) {
        s(h).send(EngineState.Req.REGISTRATION, json);
    }

    public static void requestAppointment(long h, String json) {
        s(h).send(EngineState.Req.APPOINTMENT, json);
    }

    public static void requestCCAS(long h, String gatewayHost, EntityCoordF coord, String issue, String memo) {
        s(h).send(EngineState.Req.ROADSIDE, json("gateway", gatewayHost, "lat", coord == null ? null : coord.getLat(),
                "lon", coord == null ? null : coord.getLon(), "issue", issue, "memo", memo));
    }

    public static void notifyWaitingTermsAgree(long h) {
        s(h).waitForActivation();
    }

    public static void notifyWaitingSelectVehicle(long h) {
        s(h).waitForActivation();
    }

    /** 0 (internal network error: no answer from the center) for the transport results 1..7, else 1. */
    public static int getNetworkErrorType(long h, int resultType) {
        return resultType >= 1 && resultType <= 7 ? 0 : 1;
    }

    public static String getTMSProtocolVersion(long h) {
        return EngineState.TMS_PROTOCOL_VERSION;
    }

    public static String getAESKey(long h) {
        return EngineState.AES_KEY;
    }

    public static String getGenType(long h) {
        return s(h).genType();
    }

    public static String getConnectedVIN(long h) {
        return s(h).connectedVin;
    }

    public static String getHUProtocol(long h, int headUnitType) {
        return s(h).headUnitVersion();
    }

    /** Head-unit link types the engine speaks: 0 Bluetooth protocol, 1 USB, 2 Bluetooth, 3 TCP. */
    public static boolean hasHUProtocol(long h, int headUnitType) {
        return headUnitType >= 0 && headUnitType <= 3;
    }

    public static String getHeadUnitVIN(long h) {
        return s(h).headUnitVin();
    }
}
