/*
 * Tests a roadside request from Home. It picks an issue, types a memo and taps call, then checks
 * both the request the center records and the call intent the app sends outside. The host position
 * is fixed first, so the request's coordinates can be compared.
 */
package com.belretec.kmatelematicsapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.belretec.kmatelematicsapp.AppDriver;
import com.belretec.kmatelematicsapp.TestCenter;
import com.ubivelox.hkmc.tm2.ics.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 16, roadside assistance: the issue and memo go to the center stand-in, its transaction id is dialled. */
@RunWith(RobolectricTestRunner.class)
public class RoadsideAssistTest {

    @Test
    public void theRequestReachesTheCenterAndTheSupportNumberIsDialledWithItsTransactionId() throws Exception {
        AppDriver.newProcess();
        // Sets the position the app reads; the asserts compare lat and lon with these values
        // within 1e-4.
        AppDriver.hostAt(33.6846, -117.8265);
        AppDriver d = AppDriver.signInToHome("driver@example.com", "Drive2024!", "Family Sedan");
        d.click(R.id.main_roadsid_assist);
        assertEquals(d.screen(), RoadsideAssistActivity.class, d.current.getClass());
        d.allowPermissions(); // location and phone, asked on opening
        d.pause(600);

        d.clickRow(R.id.list, d.current.getString(R.string.flat_tire));
        ((EditText) d.view(R.id.edt_detail_memo)).setText("Front left tire\nnear the exit");
        List<JSONObject> requests = TestCenter.center().roadsideRequests;
        // Notes the count before the call, so the request sent here is found by index even when
        // earlier tests added some.
        int before = requests.size();
        d.click(R.id.btn_roadside_call);
        // Polls for up to 8 s for an outgoing ACTION_CALL; follow() runs first in each poll, so
        // current stays up to date.
        d.await(() -> d.follow() != null && d.lastOutside() != null && Intent.ACTION_CALL.equals(d.lastOutside().getAction()), 8000);

        JSONObject sent = requests.get(before);
        assertEquals("Flat Tire", sent.getString("issue"));
        // The newline in the memo reaches the center as a backslash followed by n.
        assertEquals("Front left tire\\nnear the exit", sent.getString("memo"));
        assertEquals(33.6846, sent.getDouble("lat"), 1e-4);
        assertEquals(-117.8265, sent.getDouble("lon"), 1e-4);
        // The dialled string must end with the transaction id the center assigned, read back from
        // the stored request.
        assertEquals("tel:18005550100,,7,2," + sent.getString("transactionId"), d.lastOutside().getDataString());
    }
}
