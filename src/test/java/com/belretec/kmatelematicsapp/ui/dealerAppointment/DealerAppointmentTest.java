package com.belretec.kmatelematicsapp.ui.dealerAppointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.belretec.kmatelematicsapp.AppDriver;
import com.belretec.kmatelematicsapp.TestCenter;
import com.belretec.kmatelematicsapp.engine.generated.EntityPlacesSearchResult;
import com.belretec.kmatelematicsapp.ui.dealerAppointment.searchdealers.DealerAppointmentActivity;
import com.belretec.kmatelematicsapp.ui.dealerAppointment.searchdealers.SearchDealersDetailed;
import com.ubivelox.hkmc.tm2.ics.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Job 15, dealer appointment against the center stand-in: preferred dealer, dealer search, a dealer's page, appointment. */
@RunWith(RobolectricTestRunner.class)
public class DealerAppointmentTest {

    /** Home > Dealer Appointment, the location permission its map asks for allowed. */
    static AppDriver openDealers() {
        AppDriver.newProcess();
        AppDriver.hostAt(33.6846, -117.8265);
        AppDriver d = AppDriver.signInToHome("driver@example.com", "Drive2024!", "Family Sedan");
        d.click(R.id.main_dealer);
        assertEquals(d.screen(), DealerAppointmentActivity.class, d.current.getClass());
        d.allowPermissions();
        d.await(() -> d.dialog() == null && d.texts().contains("Irvine Auto Center Motors"), 5000);
        return d.pause(600);
    }

    private static java.util.List<String> rows(AppDriver d) {
        return d.rowTexts(R.id.dealerListFragment);
    }

    /**
     * Types into the search box as a user (it takes the focus: search mode), then taps the suggestion.
     * The tap sets the box's text, which queues a suggestion search 200 ms later that the dealers' answer
     * cancels: the app counts on the center answering within that time. Here the app's clock runs faster
     * than the network, so the app's time stands until the answer is in.
     */
    static void typeAndPick(AppDriver d, String text, String suggestion) {
        EditText box = d.view(R.id.search_edit_text);
        box.requestFocus();
        box.setText(text);
        d.await(() -> rows(d).contains(suggestion), 5000);
        d.pause(1100); // the list ignores taps within a second of the last
        ListView list = d.view(R.id.dealerListFragment);
        for (int i = 0; i < list.getCount(); i++) {
            if (suggestion.equals(((EntityPlacesSearchResult) list.getItemAtPosition(i)).getName())) {
                list.performItemClick(null, i, list.getItemIdAtPosition(i));
                break;
            }
        }
        for (int i = 0; i < 15; i++) { // the app's time stands while the request goes out and its answer comes in
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        d.follow();
    }

    @Test
    public void dealersFoundByPlaceZipOrHereLeadToADealersPageAndAnAppointment() throws Exception {
        AppDriver d = openDealers();
        assertTrue(d.screen(), d.texts().containsAll(Arrays.asList("Irvine Auto Center Motors", "33 Auto Center Dr")));

        typeAndPick(d, "Tus", "Tustin");
        d.await(() -> d.dialog() == null && rows(d).contains("Tustin Motor Sales"), 5000);
        assertEquals("Tustin Motor Sales", rows(d).get(0));
        ((EditText) d.view(R.id.search_edit_text)).requestFocus(); // search mode empties the list
        d.back(); // and back leaves it: the dealers found come back
        assertEquals("Tustin Motor Sales", rows(d).get(0));

        typeAndPick(d, "92626", "92626");
        d.await(() -> d.dialog() == null && rows(d).indexOf("Costa Mesa Cars") == 0, 5000);
        assertEquals(Arrays.asList("Costa Mesa Cars", "2800 Harbor Blvd", "Irvine Auto Center Motors", "33 Auto Center Dr"), rows(d));

        ((EditText) d.view(R.id.search_edit_text)).requestFocus();
        d.pause(1100).click(R.id.btn_use_current_location);
        d.await(() -> d.dialog() == null && rows(d).size() == 10, 5000);
        assertEquals(Arrays.asList("Tustin Motor Sales", "Costa Mesa Cars", "Irvine Auto Center Motors"),
                Arrays.asList(rows(d).get(0), rows(d).get(2), rows(d).get(4)));

        d.click(R.id.btn_show_map);
        assertEquals(1, ((android.support.v4.view.ViewPager) d.view(R.id.dealers_view_pager)).getCurrentItem());
        android.widget.ImageView map = d.view(R.id.btn_show_map); // a draw keeps the image: no endless redraw
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                map.getWidth(), map.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        map.draw(canvas);
        android.graphics.drawable.Drawable shown = map.getDrawable();
        map.draw(canvas);
        assertSame(shown, map.getDrawable());
        d.click(R.id.btn_show_list);
        assertEquals(0, ((android.support.v4.view.ViewPager) d.view(R.id.dealers_view_pager)).getCurrentItem());

        d.pause(1100).clickRow(R.id.dealerListFragment, "Costa Mesa Cars");
        assertEquals(d.screen(), SearchDealersDetailed.class, d.current.getClass());
        assertTrue(d.screen(), d.texts().containsAll(Arrays.asList("Costa Mesa Cars",
                "2800 Harbor Blvd, Costa Mesa, CA 92626", "(714) 555-0130")));
        d.click(R.id.btn_call);
        d.allowPermissions(); // CALL_PHONE
        assertEquals(Intent.ACTION_CALL, d.lastOutside().getAction());
        assertEquals("tel:(714) 555-0130", d.lastOutside().getData().toString());
        d.comeBack();
        d.click(R.id.btn_view_map);
        assertEquals("http://maps.google.com/maps?f=d&saddr=33.6846,-117.8265&daddr=33.6807,-117.9195&dirflg=d",
                d.lastOutside().getDataString());
        d.comeBack();

        // A reason is required: the request button waits for one.
        assertFalse(d.view(R.id.btn_request_appointment).isEnabled());
        d.click(R.id.btn_maintenance);
        assertTrue(d.view(R.id.btn_request_appointment).isEnabled());
        int before = TestCenter.center().appointments.size();
        d.click(R.id.btn_request_appointment);
        d.await(() -> d.texts().contains(d.current.getString(R.string.appointment_request_success)), 5000);
        org.json.JSONObject sent = TestCenter.center().appointments.get(before);
        assertEquals("D300", sent.getString("dealerCode"));
        assertEquals("Maintenance", sent.getString("requestType"));
        d.confirm();
        assertEquals(d.screen(), com.belretec.kmatelematicsapp.ui.HomeActivity.class, d.current.getClass());
    }
}
