/*
 * Checks My POIs against the seeded POIs of the TestCenter account: the list and map views,
 * details with call and directions, deletion, and the block for an expired service. openMyPois,
 * which AddPoiTest also uses, starts a new process and places the host at a fixed location. It
 * then signs in with the chosen vehicle, opens My POIs, grants the map's location permission and
 * waits for the "Total" line with no dialog showing. As in AddPoiTest, the account's pois array is
 * saved before each test and restored after, because deleting changes it in place.
 */
package com.belretec.kmatelematicsapp.ui.send2car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belretec.kmatelematicsapp.AppDriver;
import com.belretec.kmatelematicsapp.TestCenter;
import com.belretec.kmatelematicsapp.ui.mycarzone.MyCarZoneTest;
import com.ubivelox.hkmc.tm2.ics.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

/** Job 13, My POIs: the account's POIs from the center stand-in as list and map, details, call, directions, delete. */
@RunWith(RobolectricTestRunner.class)
public class MyPoisTest {
    private JSONObject account;
    private String seeded;

    @Before
    public void keepTheSeededPois() throws Exception {
        TestCenter.port();
        account = TestCenter.center().accounts.get("driver@example.com");
        seeded = account.getJSONArray("pois").toString();
    }

    @After
    public void restoreTheSeededPois() throws Exception {
        account.put("pois", new JSONArray(seeded));
    }

    /** Home > My POIs, the location permission its map asks for allowed: the list from the center. */
    static AppDriver openMyPois(String vehicle) {
        // A fresh process, so state from an earlier test does not carry into this sign-in.
        AppDriver.newProcess();
        // This location later becomes the directions' start point, saddr=33.6846,-117.8265.
        AppDriver.hostAt(33.6846, -117.8265);
        AppDriver d = AppDriver.signInToHome("driver@example.com", "Drive2024!", vehicle);
        d.click(R.id.main_my_pois);
        assertEquals(d.screen(), Send2CarActivity.class, d.current.getClass());
        d.allowPermissions();
        // Both conditions must hold: the count line is loaded and the progress dialog is closed.
        d.await(() -> d.texts().stream().anyMatch(t -> t.startsWith("Total")) && d.dialog() == null, 5000);
        return d.pause(600);
    }

    @Test
    public void theCentersPoisShowAsListAndMapWithDetailsCallAndDirections() {
        AppDriver d = openMyPois("Family Sedan");
        // "Total 2 POIs" matches the two seeded entries; each row shows name, address, formatted
        // phone and date.
        assertTrue(d.screen(), d.texts().containsAll(Arrays.asList("Total 2 POIs", "Irvine Spectrum Center",
                "670 Spectrum Center Dr, Irvine, CA 92618", "(949) 555-0142", "Apr 12, 2024", "Newport Harbor Pier")));

        d.click(R.id.btn_map_view);
        assertEquals(View.VISIBLE, d.view(R.id.map_container_pois).getVisibility());
        // markerPoiIds maps the map's markers to POI ids; comparing them as sets ignores marker
        // order.
        assertEquals(new HashSet<>(Arrays.asList("1001", "1002")),
                new HashSet<>(((Send2CarActivity) d.current).markerPoiIds.values()));
        d.click(R.id.btn_list_view);
        d.click(R.id.btn_map_view); // the map again shows each POI once
        // After list, map, list, map there are still 2 markers, not 4.
        assertEquals(2, MyCarZoneTest.markers(d).size());
        d.click(R.id.btn_list_view);

        d.clickRow(R.id.list, "Irvine Spectrum Center");
        assertEquals(d.screen(), PoiDetailActivity.class, d.current.getClass());
        assertTrue(d.screen(), d.texts().containsAll(Arrays.asList("Irvine Spectrum Center",
                "670 Spectrum Center Dr, Irvine, CA 92618", "(949) 555-0142", "Movies on Friday", "Delete this POI")));

        d.click(R.id.btn_call);
        d.allowPermissions(); // CALL_PHONE
        // lastOutside gives the intent the app sent outside itself.
        Intent call = d.lastOutside();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dial uses digits only: "(949) 555-0142" becomes tel:9495550142.
        assertEquals("tel:9495550142", call.getDataString());
        d.comeBack();

        d.click(R.id.btn_view_map);
        Intent directions = d.lastOutside();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // saddr is the host location set in openMyPois, and daddr is the POI's stored position.
        assertEquals("http://maps.google.com/maps?f=d&saddr=33.6846,-117.8265&daddr=33.6502,-117.7437&dirflg=d",
                directions.getDataString());
    }

    @Test
    public void checkedPoisOrAllAreDeletedAtTheCenterAfterConfirmation() throws Exception {
        AppDriver d = openMyPois("Family Sedan");
        ListView list = d.view(R.id.list);
        // Row index 1 is the second row.
        list.getChildAt(1).findViewById(R.id.ckb_delete).performClick(); // Newport Harbor Pier
        d.click(R.id.btn_poi_delete);
        assertTrue(d.screen(), d.texts().contains(d.current.getString(R.string.message_delete_pois)));
        d.click(R.id.btn_cancel); // No: nothing deleted
        // The center still has both POIs after No.
        assertEquals(2, account.getJSONArray("pois").length());

        d.click(R.id.btn_poi_delete);
        d.click(R.id.btn_ok); // Yes
        d.await(() -> d.texts().contains(d.current.getString(R.string.message_pois_deleted)), 5000);
        d.confirm();
        // With one POI left the count is singular: "Total 1 POI".
        d.await(() -> d.texts().contains("Total 1 POI"), 5000);
        assertTrue(d.screen(), d.texts().contains("Irvine Spectrum Center") && !d.texts().contains("Newport Harbor Pier"));
        assertEquals(1, account.getJSONArray("pois").length());

        // The select-all box marks every remaining row for deletion.
        d.click(R.id.ckb_delete_all);
        d.click(R.id.btn_poi_delete);
        d.click(R.id.btn_ok);
        d.await(() -> d.texts().contains(d.current.getString(R.string.message_pois_deleted)), 5000);
        d.confirm();
        d.await(() -> d.texts().contains("Total 0 POIs"), 5000);
        assertTrue(d.screen(), !d.texts().contains("Irvine Spectrum Center"));
        // The center's array is empty, not just the list.
        assertEquals(0, account.getJSONArray("pois").length());
    }

    @Test
    public void anExpiredServiceShowsItsMessageForFindAndDelete() {
        AppDriver d = openMyPois("Weekend SUV");
        String expired = d.current.getString(R.string.error_eservice_expired_msg);
        d.click(R.id.btn_find_location);
        // Find location is refused with the expired-service message.
        assertTrue(d.screen(), d.texts().contains(expired));
        d.confirm();
        d.click(R.id.ckb_delete_all);
        d.click(R.id.btn_poi_delete);
        // Delete is refused the same way even with every row checked.
        assertTrue(d.screen(), d.texts().contains(expired));
        // Neither refusal leaves the screen.
        assertEquals(Send2CarActivity.class, d.current.getClass());
    }
}
