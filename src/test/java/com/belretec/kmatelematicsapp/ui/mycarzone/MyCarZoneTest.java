/*
 * Has a connected head unit send curfew, speed and geofence logs, then checks how My CarZone lists
 * them by tab and what its map and detail screens show. carZoneAfterTheCarSentItsLogs performs the
 * sign-in, the head-unit session and the navigation to the screen. rows reads the list through its
 * adapter, and field and markers reach by reflection into the current activity's map object to see
 * what the app placed on it. The Config annotation applies the DeviceAsyncQueryHandler shadow to
 * every test in this class.
 */
package com.belretec.kmatelematicsapp.ui.mycarzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.belretec.kmatelematicsapp.AppDriver;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.Marker;
import com.ubivelox.hkmc.tm2.ics.R;

import hkmc.headunit.HeadUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 10, My CarZone: the curfew, speed and geofence logs the car's head unit sends (through the app's TCP
 * head-unit connection and the engine) are listed under their tabs; a row opens its map, the map its details.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyCarZoneTest.DeviceAsyncQueryHandler.class)
public class MyCarZoneTest {
    /**
     * AsyncQueryHandler as on a device: the query runs on its worker thread and the answer comes back as a
     * main-looper message (Robolectric's own shadow answers inside startQuery, before the map is ready).
     */
    @Implements(android.content.AsyncQueryHandler.class)
    public static class DeviceAsyncQueryHandler {
    }

    static final String SEDAN = "KNAFX4A61F5000101"; // gen 2 head unit without navigation
    static final String SUV = "KNDPB3AC8G7000202"; // gen 1 vehicle: the head unit tells whether it has navigation

    /**
     * Looks only at fields declared on the object's own class, not inherited ones, and turns any
     * reflection failure into an AssertionError so the test fails with the cause attached.
     */
    public static Object field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** What the map on screen shows (the maps stand-in renders nothing; it keeps what the app put on it). */
    @SuppressWarnings("unchecked")
    public static List<Marker> markers(AppDriver d) {
        // Depends on the activity keeping its map in a field named googleMap, and on that map
        // object keeping a list field named markers.
        return (List<Marker>) field(field(d.current, "googleMap"), "markers");
    }

    static List<String> rows(AppDriver d) {
        ListView list = d.current.findViewById(android.R.id.list);
        List<String> out = new ArrayList<>();
        // isShown is checked on every pass, so a hidden list reads as empty; rows are built
        // through the adapter's getView, so entries scrolled off screen are counted too.
        for (int i = 0; list.isShown() && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Each entry is the violation title and its description joined by one space, for
            // example a speed alert title followed by its top speed.
            out.add(((android.widget.TextView) row.findViewById(R.id.txt_violoation)).getText() + " "
                    + ((android.widget.TextView) row.findViewById(R.id.txt_violation_desc)).getText());
        }
        return out;
    }

    /** Signs in, connects the car and has it send its three logs; then Home > My CarZone. */
    static AppDriver carZoneAfterTheCarSentItsLogs(String nickname, String vin) {
        AppDriver d = AppDriver.signInToHome("driver@example.com", "Drive2024!", nickname);
        HeadUnit hu = d.connectHeadUnit(vin);
        try {
            for (String log : new String[] {"curfew", "speed", "geofence"}) {
                // Each log command must be acknowledged with "sent" before the next one is issued.
                assertEquals("sent", hu.command(log));
            }
            // Gives the app 1.5 s to take in the logs before the session closes.
            d.pause(1500);
        } finally {
            try {
                // Stopping in finally closes the session even when an acknowledgement check fails;
                // a failure to stop is ignored.
                hu.stop();
            } catch (java.io.IOException ignored) {
            }
        }
        d.click(R.id.main_my_carzone);
        assertEquals(d.screen(), MyCarZoneActivity.class, d.current.getClass());
        d.await(() -> !rows(d).isEmpty(), 3000);
        return d;
    }

    @Test
    public void carAlertsAreListedByTabAndASpeedAlertOpensItsMapAndDetails() {
        AppDriver d = carZoneAfterTheCarSentItsLogs("Family Sedan", SEDAN);
        // No navigation in this car: no Geofence tab, and All leaves geofence alerts out.
        assertFalse(d.view(R.id.btn_geofence).isShown());
        List<String> all = rows(d);
        assertEquals(all.toString(), 2, all.size());
        assertTrue(all.toString(), all.contains("Speed Alert 49 mph")); // 78 km/h at most
        // In All, the speed entry comes before the curfew one.
        assertTrue(all.toString(), all.get(0).startsWith("Speed Alert") && all.get(1).startsWith("Curfew Alert"));

        // After each tab tap, the list is polled until it holds only that tab's single entry.
        d.pause(600).click(R.id.btn_curfew);
        d.await(() -> rows(d).size() == 1, 2000);
        assertTrue(rows(d).toString(), rows(d).get(0).startsWith("Curfew Alert"));
        d.pause(600).click(R.id.btn_speed);
        d.await(() -> rows(d).size() == 1 && rows(d).get(0).startsWith("Speed"), 2000);
        assertEquals("[Speed Alert 49 mph]", rows(d).toString());

        d.pause(600).clickRow("Speed Alert");
        assertEquals(d.screen(), MyCarZoneDetailMapActivity.class, d.current.getClass());
        // The detail map counts as ready once it holds three markers, one of them titled with the
        // app's max speed string.
        d.await(() -> markers(d).size() == 3, 2000);
        List<String> titles = new ArrayList<>();
        for (Marker m : markers(d)) {
            titles.add(m.getTitle());
        }
        assertEquals(titles.toString(), 3, titles.size());
        assertTrue(titles.toString(), titles.contains(d.current.getString(R.string.max_speed)));

        d.click(R.id.btn_details);
        assertEquals(d.screen(), MyCarZoneDetailActivity.class, d.current.getClass());
        // Waits until the second speed value appears, then checks for the phone label and both
        // speeds.
        d.await(() -> d.texts().contains("41 mph"), 2000);
        assertTrue(d.screen(), d.texts().containsAll(java.util.Arrays.asList("Driver phone", "49 mph", "41 mph")));
    }

    @Test
    public void aNavigationHeadUnitShowsTheGeofenceTabAndItsAlertMapsTheFence() {
        AppDriver d = carZoneAfterTheCarSentItsLogs("Weekend SUV", SUV);
        assertTrue(d.view(R.id.btn_geofence).isShown());
        // With the geofence tab present, All lists all three logs.
        assertEquals(rows(d).toString(), 3, rows(d).size());

        d.pause(600).click(R.id.btn_geofence);
        d.await(() -> rows(d).size() == 1 && rows(d).get(0).startsWith("Geofence"), 2000);
        d.pause(600).clickRow("Geofence Alert");
        assertEquals(d.screen(), MyCarZoneDetailMapActivity.class, d.current.getClass());
        d.await(() -> markers(d).size() == 3, 2000);
        @SuppressWarnings("unchecked")
        List<Circle> circles = (List<Circle>) field(field(d.current, "googleMap"), "circles");
        assertEquals(1, circles.size()); // the fence: 2 km around its center
        Marker center = null;
        for (Marker m : markers(d)) {
            if (m.getTitle().equals("Center")) {
                center = m;
            }
        }
        // The fence's Center marker must lie within 0.001 degree of the expected point on each
        // axis; in latitude that is about 111 m.
        assertEquals(33.6846, center.getPosition().latitude, 1e-3);
        assertEquals(-117.8265, center.getPosition().longitude, 1e-3);
        // The circle's radius is read by reflection and must be 2000 m, give or take 0.1.
        assertEquals(2000, (double) field(circles.get(0), "radius"), 0.1);

        d.click(R.id.btn_details);
        assertEquals(d.screen(), MyCarZoneDetailActivity.class, d.current.getClass());
        // Waits for the fence's name, then checks the radius as shown in miles.
        d.await(() -> d.texts().contains("Home area"), 2000);
        assertTrue(d.screen(), d.texts().contains("1.25 miles"));
    }
}
