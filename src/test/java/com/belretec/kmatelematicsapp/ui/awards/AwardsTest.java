/*
 * Opens Awards on a newly started app and checks the titles and descriptions from the test center.
 * It then checks that the first row's image URL points at the center's port, and that Picasso
 * swaps the placeholder for the loaded bitmap sized to the view.
 */
package com.belretec.kmatelematicsapp.ui.awards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.belretec.kmatelematicsapp.AppDriver;
import com.belretec.kmatelematicsapp.TestCenter;
import com.ubivelox.hkmc.tm2.ics.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Job 17, awards: the account's awards from the center stand-in, each with its image from the center. */
@RunWith(RobolectricTestRunner.class)
public class AwardsTest {

    @Test
    public void theAccountsAwardsShowWithTitleDescriptionAndTheCentersImage() {
        AppDriver.newProcess();
        AppDriver d = AppDriver.signInToHome("driver@example.com", "Drive2024!", "Family Sedan");
        d.click(R.id.main_awards);
        assertEquals(d.screen(), AwardsActivity.class, d.current.getClass());
        // Waits up to 5 seconds until no dialog is open and the first title is listed, so the
        // checks below see the loaded list.
        d.await(() -> d.dialog() == null && d.texts().contains("Safe Driver"), 5000);
        assertTrue(d.screen(), d.texts().containsAll(Arrays.asList("Safe Driver",
                "A month of trips with a safety score above 80.", "10,000 Miles", "Drove 10,000 miles with the service on.")));

        ListView list = d.view(R.id.awarddsListView);
        String url = ((AwardsAdapter) list.getAdapter()).getItem(0).getmImageUrl();
        // The host part may be any name without a slash, so only the scheme, the port from
        // TestCenter and the image path are pinned down.
        assertTrue(url, url.matches("https://[^/]+:" + TestCenter.port() + "/images/safe-driver\\.png"));
        // Picasso replaces the placeholder (a 32 px resource) with the image it loaded, fitted to the view.
        ImageView photo = list.getChildAt(0).findViewById(R.id.award_photo);
        // The class is compared by simple name, so no access to Picasso's drawable type is needed;
        // await returns whether the condition held within 10 s.
        assertTrue(d.await(() -> photo.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"), 10000));
        Bitmap image = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        assertEquals(photo.getWidth(), image.getWidth());
    }
}
