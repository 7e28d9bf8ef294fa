// Telematics center stand-in: the center's data and work, held in memory (replaces the real
// center's back end). Seeded from stubs/center-data.json: accounts with their vehicles (and each
// vehicle's info), POIs, awards and preferred dealer; dealers; places. Every answer is a JSON object
// with "errorCode" (the app's ResultType values, 0 = done) and, on error, mostly a "message".
package hkmc.center;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Center {
    private static final int MAX_FAILED_SIGN_INS = 5;
    private static final long LOCK_MS = 10 * 60 * 1000;
    private static final double DEALER_RANGE_KM = 150;

    private final JSONObject seed;
    /** email (lower case) -> account: password, phone, vehicles, pois, awards, preferredDealer. */
    public final Map<String, JSONObject> accounts = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final List<JSONObject> dealers = new ArrayList<>();
    private final List<JSONObject> places = new ArrayList<>();
    /** Requests the center received that have no other trace: appointments and roadside calls. */
    public final List<JSONObject> appointments = new ArrayList<>();
    public final List<JSONObject> roadsideRequests = new ArrayList<>();
    private int lastPoi = 1000;
    private int lastTransaction = 40000;

    public Center(JSONObject seed) throws JSONException {
        this.seed = seed;
        JSONArray a = seed.getJSONArray("accounts");
        for (int i = 0; i < a.length(); i++) {
            JSONObject account = a.getJSONObject(i);
            JSONArray pois = account.getJSONArray("pois");
            for (int j = 0; j < pois.length(); j++) { // seed dates are plain text; the app reads them packed
                pois.getJSONObject(j).put("date", Packed.time(pois.getJSONObject(j).getString("date")));
                lastPoi = Math.max(lastPoi, Integer.parseInt(pois.getJSONObject(j).getString("poiID"))); // ids are numbers
            }
            accounts.put(account.getString("email").toLowerCase(Locale.US), account);
        }
        addAll(dealers, seed.getJSONArray("dealers"));
        addAll(places, seed.getJSONArray("places"));
    }

    private static void addAll(List<JSONObject> list, JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
    }

    /** The answer to one request: path, JSON body, the Access-Token and VIN headers, this center's base URL. */
    public synchronized JSONObject answer(String path, JSONObject in, String token, String vinHeader, String baseUrl)
            throws JSONException {
        switch (path) {
        case "/api/login": return login(in, baseUrl);
        case "/api/account/forgot-password": return forgotPassword(in);
        case "/api/account/register": return register(in);
        case "/api/dealer/search": return dealerSearch(in);
        case "/api/places/search": return placeSearch(in);
        case "/api/places/autocomplete": return autocomplete(in);
        case "/api/places/detail": return placeDetail(in);
        default: break;
        }
        JSONObject account = token == null ? null : accounts.get(sessions.get(token));
        if (account == null) {
            return error(8, "Your session has ended. Please sign in again.");
        }
        String vin = in.optString("vin", vinHeader);
        switch (path) {
        case "/api/dealer/preferred": {
            JSONObject d = find(dealers, "id", account.optString("preferredDealer"));
            return d == null ? ok() : ok().put("dealer", d);
        }
        case "/api/dealer/appointment": return appointment(account, in, vin);
        case "/api/awards": return awards(account, baseUrl);
        case "/api/roadside": {
            String id = String.valueOf(++lastTransaction);
            roadsideRequests.add(new JSONObject(in.toString()).put("transactionId", id).put("email", account.get("email")));
            return ok().put("transactionId", id);
        }
        case "/api/poi/list":
        case "/api/poi/add":
        case "/api/poi/delete": return pois(path, account, in, vin);
        case "/api/vehicle/overview": return vehicleInfo(account, vin, "overview");
        case "/api/vehicle/health": return vehicleInfo(account, vin, "health");
        case "/api/vehicle/maintenance": return vehicleInfo(account, vin, "maintenance");
        case "/api/vehicle/scores": return vehicleInfo(account, vin, "scores");
        case "/api/vehicle/activation": return activation(account, vin, in.optString("actStatus"));
        default: return error(24, "Unknown request " + path);
        }
    }

    static JSONObject ok() throws JSONException {
        return new JSONObject().put("errorCode", 0);
    }

    static JSONObject error(int code, String message) throws JSONException {
        return new JSONObject().put("errorCode", code).putOpt("message", message);
    }

    private static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject o : list) {
            if (o.optString(key).equalsIgnoreCase(value)) {
                return o;
            }
        }
        return null;
    }

    // ---- account ----

    private JSONObject login(JSONObject in, String baseUrl) throws JSONException {
        JSONObject account = accounts.get(in.optString("userId").trim().toLowerCase(Locale.US));
        if (account == null) {
            return error(9, "No account exists for this email address.");
        }
        long now = System.currentTimeMillis();
        if (account.optLong("lockedUntil") > now) {
            return error(26, "Too many failed sign-in attempts. Please try again later.");
        }
        if (!account.optString("password").equals(in.optString("password"))) {
            int failures = account.optInt("failedSignIns") + 1;
            account.put("failedSignIns", failures);
            if (failures >= MAX_FAILED_SIGN_INS) {
                account.put("failedSignIns", 0).put("lockedUntil", now + LOCK_MS);
                return error(26, "Too many failed sign-in attempts. Please try again later.");
            }
            return error(10, "The password is not correct.");
        }
        account.put("failedSignIns", 0);
        String token = UUID.randomUUID().toString();
        sessions.put(token, account.getString("email").toLowerCase(Locale.US));
        JSONArray vehicles = new JSONArray();
        JSONArray own = account.getJSONArray("vehicles");
        for (int i = 0; i < own.length(); i++) {
            JSONObject v = new JSONObject(own.getJSONObject(i).toString());
            v.remove("info");
            if (v.optString("vehicleImgUrl").isEmpty()) { // as a real center: the picture of the model
                v.put("vehicleImgUrl", baseUrl + "/images/" + v.optString("vehicleType", "vehicle").toLowerCase(Locale.US) + ".png");
            }
            vehicles.put(v);
        }
        return ok().put("token", token).put("vehicleList", vehicles).put("phoneComRst", compatibility(in.optJSONObject("phone")));
    }

    /** Judged from the phone info the engine sends at sign-in: OS major version, app version, phone model. */
    private JSONObject compatibility(JSONObject in) throws JSONException {
        in = in == null ? new JSONObject() : in;
        JSONObject rules = seed.getJSONObject("compatibility");
        String os = in.optString("osVersion").replaceAll("^(\\d+).*$", "$1");
        boolean osOk = os.matches("\\d+") && Integer.parseInt(os) >= rules.getInt("minOsVersion");
        boolean appOk = rules.getJSONArray("appVersions").toString().contains("\"" + in.optString("appVersion") + "\"");
        boolean modelOk = !rules.getJSONArray("unsupportedModels").toString().contains("\"" + in.optString("model") + "\"");
        return new JSONObject().put("osVersionResult", osOk ? "Y" : "N")
                .put("appVersion", appOk ? "Y" : "N").put("phoneModelNameResult", modelOk ? "Y" : "N");
    }

    private JSONObject forgotPassword(JSONObject in) throws JSONException {
        String email = in.optString("userEmailAdd").trim();
        if (email.isEmpty()) {
            return error(16, "Please enter your email address.");
        }
        if (!accounts.containsKey(email.toLowerCase(Locale.US))) {
            return error(9, "We could not find an account for " + email + ".");
        }
        return ok();
    }

    /** 1004: an account exists (sign in); 1001: the email is taken by an owner registration (seed "registeredEmails"). */
    private JSONObject register(JSONObject in) throws JSONException {
        String email = in.optString("email").trim();
        if (email.isEmpty() || in.optString("password").isEmpty()) {
            return error(16, "Email address and password are required.");
        }
        String key = email.toLowerCase(Locale.US);
        if (accounts.containsKey(key)) {
            return error(1004, null);
        }
        if (seed.getJSONArray("registeredEmails").toString().toLowerCase(Locale.US).contains("\"" + key + "\"")) {
            return error(1001, null);
        }
        accounts.put(key, new JSONObject().put("email", email).put("password", in.getString("password"))
                .put("phone", in.optString("phoneNo")).put("vehicles", new JSONArray()).put("pois", new JSONArray())
                .put("awards", new JSONArray()));
        return ok();
    }

    private static JSONObject vehicleOf(JSONObject account, String vin) throws JSONException {
        JSONArray vehicles = account.getJSONArray("vehicles");
        for (int i = 0; i < vehicles.length(); i++) {
            if (vehicles.getJSONObject(i).optString("vin").equals(vin)) {
                return vehicles.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject vehicleInfo(JSONObject account, String vin, String kind) throws JSONException {
        JSONObject v = vehicleOf(account, vin);
        if (v == null) {
            return error(15, "This vehicle is not on your account.");
        }
        JSONObject info = v.optJSONObject("info");
        if (info == null || !info.has(kind)) {
            return error(40, "There is no " + kind + " data for this vehicle yet.");
        }
        return ok().put(kind, info.getJSONObject(kind));
    }

    /** The car reports a new activation status; a vehicle the account lacks is added to it. */
    private JSONObject activation(JSONObject account, String vin, String status) throws JSONException {
        JSONObject v = vehicleOf(account, vin);
        if (v == null) {
            // Every field of a seed vehicle, with plain values (the app stores no empty text).
            v = new JSONObject().put("vin", vin).put("nickName", "New vehicle").put("vehicleType", "Vehicle")
                    .put("carYear", String.valueOf(java.time.Year.now().getValue())).put("genType", "0").put("launchType", "0")
                    .put("deviceType", "1").put("deviceDesc", "Head unit").put("devicePassword", "0000").put("fuel", "Gasoline")
                    .put("fuelEfficiency", 0).put("mileage", 0).put("outColor", "White").put("tmission", "Automatic")
                    .put("vehicleNumber", vin.substring(vin.length() - 6)).put("info", new JSONObject());
            account.getJSONArray("vehicles").put(v);
        }
        v.put("actStatus", status);
        return ok();
    }

    private JSONObject awards(JSONObject account, String baseUrl) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray own = account.getJSONArray("awards");
        for (int i = 0; i < own.length(); i++) {
            JSONObject a = own.getJSONObject(i);
            out.put(new JSONObject().put("name", a.getString("name")).put("description", a.getString("description"))
                    .put("imageUrl", baseUrl + "/images/" + a.getString("image") + ".png"));
        }
        return ok().put("awards", out);
    }

    /** A small solid PNG, its colour taken from the name, for the award images. */
    public byte[] image(String path) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new Color(Color.HSBtoRGB((path.hashCode() & 255) / 255f, 0.6f, 0.9f)));
        g.fillRect(0, 0, 96, 96);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- POIs (send to car) ----

    private JSONObject pois(String path, JSONObject account, JSONObject in, String vin) throws JSONException {
        JSONObject v = vehicleOf(account, vin);
        if (v != null && "N".equals(v.optString("actStatus"))) {
            return error(14, "This vehicle is not activated.");
        }
        JSONArray pois = account.getJSONArray("pois");
        if (path.endsWith("/add")) {
            JSONObject poi = in.optJSONObject("poi");
            if (poi == null || poi.optString("poiName").trim().isEmpty()) {
                return error(16, "A POI needs a name.");
            }
            poi = new JSONObject(poi.toString()).put("poiID", String.valueOf(++lastPoi));
            if (!poi.has("date")) {
                poi.put("date", Packed.time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new java.util.Date())));
            }
            pois.put(poi);
        } else if (path.endsWith("/delete")) {
            JSONArray ids = in.optJSONArray("send2CarIDList");
            List<Integer> found = new ArrayList<>();
            for (int i = 0; ids != null && i < ids.length(); i++) {
                int at = -1;
                for (int j = 0; j < pois.length(); j++) {
                    if (pois.getJSONObject(j).optString("poiID").equals(ids.getJSONObject(i).optString("poiID"))) {
                        at = j;
                    }
                }
                if (at < 0) {
                    return error(40, "The POI was not found.");
                }
                found.add(at);
            }
            found.sort(Comparator.reverseOrder());
            for (int at : found) {
                pois.remove(at);
            }
        }
        return ok().put("send2cars", new JSONObject().put("response", 0).put("send2CarList", pois));
    }

    // ---- dealers ----

    private JSONObject dealerSearch(JSONObject in) throws JSONException {
        String zip = in.optString("zipCode").trim();
        List<JSONObject> found = new ArrayList<>();
        if (zip.matches("\\d{5}")) {
            for (JSONObject d : dealers) {
                if (d.getString("zip").startsWith(zip.substring(0, 3))) {
                    found.add(d);
                }
            }
            int z = Integer.parseInt(zip);
            found.sort(Comparator.comparingInt(d -> Math.abs(Integer.parseInt(d.optString("zip")) - z)));
            if (found.isEmpty()) {
                return error(40, "No dealers were found near " + zip + ".");
            }
        } else {
            double lat = in.optDouble("lat", 0), lon = in.optDouble("lon", 0);
            if (lat == 0 && lon == 0) {
                return error(16, "Please enter a city or a 5-digit zip code.");
            }
            for (JSONObject d : dealers) {
                if (km(lat, lon, d.optDouble("lat"), d.optDouble("lon")) <= DEALER_RANGE_KM) {
                    found.add(d);
                }
            }
            found.sort(Comparator.comparingDouble(d -> km(lat, lon, d.optDouble("lat"), d.optDouble("lon"))));
            if (found.isEmpty()) {
                return error(40, "No dealers were found near this location.");
            }
        }
        return ok().put("dealers", new JSONArray(found.subList(0, Math.min(10, found.size()))));
    }

    private JSONObject appointment(JSONObject account, JSONObject in, String vin) throws JSONException {
        if (find(dealers, "id", in.optString("dealerCode")) == null) {
            return error(40, "The dealer was not found.");
        }
        if (in.optString("requestType").isEmpty()) {
            return error(16, "Please choose a reason for the appointment.");
        }
        appointments.add(new JSONObject(in.toString()).put("email", account.get("email")).put("vin", vin));
        return ok();
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    // ---- places: seed entries {ref, name, number, street, city, state, zip, phone, lat, lon, types} ----

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8").trim();
        } catch (Exception e) {
            return s.trim();
        }
    }

    private static String address(JSONObject p) {
        return p.optString("number") + " " + p.optString("street") + ", " + p.optString("city") + ", "
                + p.optString("state") + " " + p.optString("zip");
    }

    /**
     * Shaped like a Places web service result, but place_id and reference both carry the seed ref,
     * where the real service gives them as distinct opaque strings.
     */
    private static JSONObject placeResult(JSONObject p) throws JSONException {
        return new JSONObject().put("name", p.getString("name")).put("formatted_address", address(p))
                .put("geometry", new JSONObject().put("location", new JSONObject().put("lat", p.getDouble("lat"))
                        .put("lng", p.getDouble("lon"))))
                .put("reference", p.getString("ref")).put("place_id", p.getString("ref"))
                .put("vicinity", p.optString("number") + " " + p.optString("street") + ", " + p.optString("city"))
                .put("types", p.getJSONArray("types"));
    }

    /** Places by text (name, address, city, zip), nearest first when a position comes along. */
    private JSONObject placeSearch(JSONObject in) throws JSONException {
        String q = decode(in.optString("keyword")).toLowerCase(Locale.US);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : places) {
            String all = (p.getString("name") + ", " + address(p)).toLowerCase(Locale.US);
            if (!q.isEmpty() && (all.contains(q) || q.contains(p.getString("name").toLowerCase(Locale.US)))) {
                found.add(p);
            }
        }
        double lat = in.optDouble("lat", 0), lon = in.optDouble("lon", 0);
        if (lat != 0 || lon != 0) {
            found.sort(Comparator.comparingDouble(p -> km(lat, lon, p.optDouble("lat"), p.optDouble("lon"))));
        }
        JSONArray results = new JSONArray();
        for (JSONObject p : found) {
            results.put(placeResult(p));
        }
        // No "status" field as in the Places web service: a search with no match, or with an empty
        // keyword, still answers errorCode 0 with an empty results array, where the service
        // reports ZERO_RESULTS or INVALID_REQUEST.
        return ok().put("results", results);
    }

    /** Predictions for an input prefix: zip codes (digits), cities, and places whose name has a word starting so. */
    private JSONObject autocomplete(JSONObject in) throws JSONException {
        String q = decode(in.optString("input")).toLowerCase(Locale.US);
        Map<String, JSONObject> out = new LinkedHashMap<>();
        List<JSONObject> areas = new ArrayList<>(places);
        areas.addAll(dealers);
        for (JSONObject a : areas) {
            String city = a.optString("city"), state = a.optString("state"), zip = a.optString("zip");
            if (!q.isEmpty() && zip.startsWith(q)) {
                out.put(zip, prediction(null, zip, city, state));
            } else if (!q.isEmpty() && city.toLowerCase(Locale.US).startsWith(q)) {
                out.put(city + state, prediction(null, city, state));
            }
        }
        for (JSONObject p : places) {
            String name = p.getString("name").toLowerCase(Locale.US);
            if (!q.isEmpty() && (name.startsWith(q) || name.contains(" " + q))) {
                out.put(p.getString("ref"), prediction(p.getString("ref"), p.getString("name"), p.getString("city"), p.getString("state")));
            }
        }
        JSONArray predictions = new JSONArray();
        for (JSONObject p : out.values()) {
            // Up to eight predictions, in the order they were first put into the map; the Places
            // Autocomplete service returns at most five.
            if (predictions.length() < 8) {
                predictions.put(p);
            }
        }
        return ok().put("predictions", predictions);
    }

    /** description "a, b, c" with its terms and offsets; the match is the first term. */
    private static JSONObject prediction(String ref, String... terms) throws JSONException {
        JSONArray t = new JSONArray();
        StringBuilder description = new StringBuilder();
        for (String term : terms) {
            if (description.length() > 0) {
                description.append(", ");
            }
            t.put(new JSONObject().put("offset", description.length()).put("value", term));
            description.append(term);
        }
        // matched_substrings always spans the whole first term from offset 0, not just the typed
        // part as the Places service reports: an input of three letters matching a city name of
        // eleven gives length 11 here, where the service would give 3.
        return new JSONObject().put("description", description.toString()).put("terms", t)
                .put("matched_substrings", new JSONArray().put(new JSONObject().put("offset", 0).put("length", terms[0].length())))
                .putOpt("reference", ref).putOpt("place_id", ref).put("types", new JSONArray().put(ref == null ? "geocode" : "establishment"));
    }

    private JSONObject placeDetail(JSONObject in) throws JSONException {
        JSONObject p = find(places, "ref", in.optString("reference"));
        if (p == null) {
            return error(40, "The place was not found.");
        }
        JSONArray parts = new JSONArray();
        String[][] kinds = {{"number", "street_number"}, {"street", "route"}, {"city", "locality"},
                {"state", "administrative_area_level_1"}, {"zip", "postal_code"}};
        for (String[] k : kinds) {
            // short_name repeats long_name here, where the Places service abbreviates, such as a
            // state's two-letter code against its full name.
            parts.put(new JSONObject().put("long_name", p.optString(k[0])).put("short_name", p.optString(k[0]))
                    .put("types", new JSONArray().put(k[1])));
        }
        // website falls back to empty text, where the Places service leaves the field out for a
        // place that has none; international_phone_number is only "+1 " put before the seed phone
        // text.
        return ok().put("result", placeResult(p).put("address_components", parts)
                .put("formatted_phone_number", p.optString("phone")).put("international_phone_number", "+1 " + p.optString("phone"))
                .put("html_attributions", new JSONArray()).put("website", p.optString("website", ""))
                .put("url", "https://maps.example/?ref=" + p.getString("ref")));
    }
}
