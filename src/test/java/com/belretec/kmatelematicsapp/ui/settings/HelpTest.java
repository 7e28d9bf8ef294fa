/*
 * Opens Help from Settings and checks that the topic list depends on the vehicle. The activated
 * vehicle shows the My Car Zone topic, and expanding the first group reveals the first entry of
 * gen1_plus_child_desc. The generation "0" vehicle has no My Car Zone topic but keeps the dealer
 * topic. first resolves the first string id held in a typed array resource.
 */
package com.belretec.kmatelematicsapp.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.TypedArray;
import android.widget.ExpandableListView;

import com.belretec.kmatelematicsapp.AppDriver;
import com.ubivelox.hkmc.tm2.ics.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 19, help: the topics of the vehicle's type and generation, expandable. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    static AppDriver toHelp(String vehicle) {
        AppDriver d = SettingsTest.toSettings(vehicle);
        SettingsTest.tap(d, R.id.btnHelp);
        assertEquals(d.screen(), HelpActivity.class, d.current.getClass());
        return d;
    }

    static String first(AppDriver d, int arrayId) {
        // The array holds resource ids; getResourceId(0, 0) yields the first one, and getString
        // turns it into text.
        TypedArray a = d.current.getResources().obtainTypedArray(arrayId);
        try {
            return d.current.getString(a.getResourceId(0, 0));
        } finally {
            // Recycled in finally, so the TypedArray is released even if getString throws.
            a.recycle();
        }
    }

    @Test
    public void activatedGen1VehicleShowsTheGen1PlusTopicsAndATopicExpands() {
        AppDriver d = toHelp("Family Sedan");
        String carZone = d.current.getString(R.string.help_title_my_carzone);
        assertTrue(d.screen(), d.texts().contains(carZone));
        String desc = first(d, R.array.gen1_plus_child_desc);
        // Groups start collapsed, so the description is not yet on screen.
        assertFalse(d.screen(), d.texts().contains(desc));
        ExpandableListView list = d.current.findViewById(android.R.id.list);
        // Clicking group 0 expands it as a tap would; the description shows after follow.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        d.follow();
        assertTrue(d.screen(), d.texts().contains(desc));
    }

    @Test
    public void generation0VehicleShowsTheGen1TopicsWithoutMyCarZone() {
        AppDriver d = toHelp("Weekend SUV");
        assertFalse(d.screen(), d.texts().contains(d.current.getString(R.string.help_title_my_carzone)));
        assertTrue(d.screen(), d.texts().contains(d.current.getString(R.string.help_title_dealer)));
    }
}
