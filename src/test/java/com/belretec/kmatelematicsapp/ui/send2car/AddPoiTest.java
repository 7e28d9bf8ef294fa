/*
 * Tests finding a place by text and adding it to My POIs, checked against the account that
 * TestCenter serves. All tests share that account, so @Before saves its pois array as a JSON
 * string and @After writes a fresh copy back, which keeps tests independent of their order. search
 * opens My POIs, types the query and waits for a non-empty result list, and placeDetails opens one
 * result. add fills in the name and phone, submits, and returns the popup's final message.
 * centerPoi reads what the center actually stored.
 */
package com.belretec.kmatelematicsapp.ui.send2car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.belretec.kmatelematicsapp.AppDriver;
import com.belretec.kmatelematicsapp.TestCenter;
import com.ubivelox.hkmc.tm2.ics.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Job 14, find and add a POI: text place search at the center stand-in, a place's details, add it to My POIs. */
@RunWith(RobolectricTestRunner.class)
public class AddPoiTest {
    /**
     * The center's live account object: the app changes it through requests, and assertions read
     * it directly.
     */
    private JSONObject account;
    /**
     * Saved as a string rather than a reference because the pois array is changed in place.
     */
    private String seeded;

    @Before
    public void keepTheSeededPois() throws Exception {
        account = TestCenter.center().accounts.get("driver@example.com");
        seeded = account.getJSONArray("pois").toString();
    }

    @After
    public void restoreTheSeededPois() throws Exception {
        // Replaces the array outright, so POIs a test added disappear and deleted ones come back.
        account.put("pois", new JSONArray(seeded));
    }

    /** My POIs > Find location, the text searched: the places found. */
    private static AppDriver search(String text) {
        AppDriver d = MyPoisTest.openMyPois("Family Sedan");
        d.click(R.id.btn_find_location);
        assertEquals(d.screen(), SearchLocationActivity.class, d.current.getClass());
        ((EditText) d.view(R.id.edt_search_location)).setText(text);
        d.click(R.id.btn_search_location);
        // Waits up to 5000 ms for the progress dialog to close and at least one row to appear; a
        // query that finds nothing fails here by timeout.
        d.await(() -> d.dialog() == null && ((ListView) d.view(R.id.list_search_location)).getCount() > 0, 5000);
        return d;
    }

    /** A found place opened: its details from the center, ready to add. */
    private static AppDriver placeDetails(String text, String name) {
        AppDriver d = search(text);
        d.clickRow(R.id.list_search_location, name);
        assertEquals(d.screen(), PoiDetailActivity.class, d.current.getClass());
        // The details load asynchronously; the place's name appears only after the center answers.
        d.await(() -> d.dialog() == null && d.texts().contains(name), 5000);
        return d.pause(600);
    }

    private static String add(AppDriver d, String name, String phone) {
        ((EditText) d.view(R.id.edt_detail_name)).setText(name);
        ((EditText) d.view(R.id.edt_detail_tel)).setText(phone);
        d.click(R.id.btn_action);
        // The same popup first shows the wait text. Waiting until that text is gone makes the
        // returned string the result, not the progress message.
        String wait = d.current.getString(R.string.message_wait);
        d.await(() -> d.dialog() != null && d.dialog().findViewById(R.id.popup_message).isShown() && !d.texts().contains(wait), 5000);
        return ((android.widget.TextView) d.dialog().findViewById(R.id.popup_message)).getText().toString();
    }

    private JSONObject centerPoi(String name) throws Exception {
        // Returns the first POI whose poiName matches, or null if none does. A test uses null to
        // prove that a rejected POI never reached the center.
        JSONArray pois = account.getJSONArray("pois");
        for (int i = 0; i < pois.length(); i++) {
            if (pois.getJSONObject(i).getString("poiName").equals(name)) {
                return pois.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void aPlaceFoundByTextIsAddedAndListedInMyPois() throws Exception {
        AppDriver d = search("library");
        // Each result row shows the place's name and address.
        assertTrue(d.screen(), d.texts().containsAll(Arrays.asList("University Park Library", "4512 Sandburg Way, Irvine, CA 92612")));

        d.clickRow(R.id.list_search_location, "University Park Library");
        d.await(() -> d.dialog() == null && d.texts().contains("University Park Library"), 5000);
        d.pause(600);
        assertEquals(d.screen(), PoiDetailActivity.class, d.current.getClass());
        // The phone number comes only with the place's details, not with the search results.
        assertTrue(d.screen(), d.texts().containsAll(Arrays.asList("Search Result", "4512 Sandburg Way, Irvine, CA 92612",
                "(949) 555-0191", d.current.getString(R.string.btn_add_this_poi))));

        ((EditText) d.view(R.id.edt_detail_memo)).setText("Quiet room upstairs");
        d.click(R.id.btn_action);
        d.await(() -> d.texts().contains(d.current.getString(R.string.message_poi_added)), 5000);
        d.confirm();
        // Total 3 POIs means the two seeded POIs plus the new one.
        d.await(() -> d.current instanceof Send2CarActivity && d.texts().contains("Total 3 POIs"), 5000);
        assertTrue(d.screen(), d.rowTexts(R.id.list).containsAll(Arrays.asList("University Park Library",
                "4512 Sandburg Way, Irvine, CA 92612", "(949) 555-0191")));
        JSONObject added = centerPoi("University Park Library");
        // Stored as digits only: the display "(949) 555-0191" is sent as "9495550191".
        assertEquals("9495550191", added.getString("phoneNumber"));
        assertEquals("Quiet room upstairs", added.getString("userNote"));

        // The center's id for it opens its details like any other POI.
        d.pause(800).clickRow(R.id.list, "University Park Library");
        assertEquals(d.screen(), PoiDetailActivity.class, d.current.getClass());
        assertTrue(d.screen(), d.texts().containsAll(Arrays.asList("Quiet room upstairs",
                d.current.getString(R.string.btn_delete_this_poi))));
    }

    @Test
    public void aNewPoiNeedsANameAndA10DigitPhoneOr11StartingWith1() throws Exception {
        AppDriver d = placeDetails("library", "University Park Library");
        // A name of only spaces is refused before the phone is checked.
        assertEquals(d.current.getString(R.string.no_poi_name_error), add(d, "  ", "(949) 555-0191"));
        d.confirm();
        String invalid = d.current.getString(R.string.error_invalid_phonenumber);
        // Only 7 digits, so it is refused.
        assertEquals(invalid, add(d, "Library", "555 0191"));
        d.confirm();
        // Ten digits that begin with 1 are also refused.
        assertEquals(invalid, add(d, "Library", "1949555019"));
        d.confirm();
        // None of the refused attempts reached the center.
        assertEquals(null, centerPoi("Library"));

        assertEquals(d.current.getString(R.string.message_poi_added), add(d, "Library", "1 949 555 0191"));
        // "1 949 555 0191" has 11 digits starting with 1, so it is accepted and stored as
        // "19495550191", keeping the leading 1.
        assertEquals("19495550191", centerPoi("Library").getString("phoneNumber"));
    }

    @Test
    public void aFoundPlaceShowsOnTheMapWithItsCallButton() {
        AppDriver d = search("spectrum");
        ListView list = d.view(R.id.list_search_location);
        // Calls the list's long-click listener for the first row, passing that row's view,
        // position and id as a long press would.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        d.follow();
        assertEquals(d.screen(), PoiMapActivity.class, d.current.getClass());
        assertTrue(d.screen(), d.texts().contains("Search Result"));
        // Text search results carry no phone number (only a place's details do): the call button says so.
        d.pause(600).click(R.id.btn_detail_map_call);
        assertTrue(d.screen(), d.texts().contains(d.current.getString(R.string.message_no_number)));
    }
}
