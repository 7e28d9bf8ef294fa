/*
 * Checks the parking minder: the car's reported spot on the map and its distance from the host,
 * then the information screen's meter countdown, alarm, memo, photos, email and clear, and finally
 * setting a spot by long press when none was reported. Each test starts from
 * parkingMinderAfterTheCarParked or its own sign-in, then drives ParkMinderActivity through
 * setMeter, chooseAlarm and takePhoto. HostMediaStore, registered before every test, answers the
 * platform's file scan and records each scanned path, so takePhoto can find the file the camera is
 * asked to fill. field and markers read the map's state from the current activity by reflection.
 */
package com.belretec.kmatelematicsapp.ui.parkminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.belretec.kmatelematicsapp.ui.widget.WRNumberPicker;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import com.belretec.kmatelematicsapp.AppDriver;
import com.google.android.gms.maps.model.Marker;
import com.ubivelox.hkmc.tm2.ics.R;

import hkmc.headunit.HeadUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 11, parking minder: the spot the car reports (head unit, engine) or the user sets on the map, the
 * distance from the host's location, and the information screen (meter, alarm, photos, memo, email, clear).
 */
@RunWith(RobolectricTestRunner.class)
public class ParkMinderTest {
    static final String SEDAN = "KNAFX4A61F5000101";

    /**
     * The host's media store: for an app targeting below API 30 the platform turns a file:// attachment
     * into a media content URI by having the media provider scan the file.
     */
    public static class HostMediaStore extends android.content.ContentProvider {
        /**
         * Scanned file paths in scan order; a path's index is also the last segment of the content
         * URI handed back for it.
         */
        static final List<String> scanned = new ArrayList<>();

        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            // Only the scan_file method gets an answer, and any other call gets an empty Bundle.
            // For example, the first scan stores its path at index 0 and returns a URI ending in
            // /0, which takePhoto turns back into that path.
            if ("scan_file".equals(method)) {
                scanned.add(arg);
                out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/" + (scanned.size() - 1)));
            }
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @org.junit.Before
    public void hostMediaStore() {
        // Registered under the authority media before each test, so the platform's scan call
        // reaches this provider.
        org.robolectric.Robolectric.setupContentProvider(HostMediaStore.class, "media");
    }

    /**
     * Walks up the superclasses, so a field declared in a parent class of the activity or the map
     * is still found; a name found on no class surfaces as an AssertionError.
     */
    static Object field(Object o, String name) {
        try {
            Class<?> c = o.getClass();
            while (true) {
                try {
                    java.lang.reflect.Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return f.get(o);
                } catch (NoSuchFieldException e) {
                    c = c.getSuperclass();
                    if (c == null) {
                        throw e;
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    static List<Marker> markers(AppDriver d) {
        // Expects the activity's map in a field named map, unlike the googleMap field on the
        // CarZone screens.
        return (List<Marker>) field(field(d.current, "map"), "markers");
    }

    /** The host's location: GPS on, and a fix at that point. */
    static void hostAt(double lat, double lon) {
        LocationManager lm = (LocationManager) AppDriver.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        // The fix is stamped with the current time rather than left at zero.
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
    }

    /** Signs in, the car reports where it parked, the host stands 600 m north of it; Home > Parking Minder. */
    static AppDriver parkingMinderAfterTheCarParked() {
        AppDriver d = AppDriver.signInToHome("driver@example.com", "Drive2024!", "Family Sedan");
        // The host stands 0.0054 degree of latitude north of the parked spot, about 600 m, since
        // one degree of latitude is roughly 111 km.
        hostAt(33.6900, -117.8265);
        HeadUnit hu = d.connectHeadUnit(SEDAN);
        try {
            // The head unit reports the parking spot at these coordinates and must acknowledge
            // with "sent".
            assertEquals("sent", hu.command("park 33.6846 -117.8265"));
            d.pause(1000);
        } finally {
            try {
                hu.stop();
            } catch (java.io.IOException ignored) {
            }
        }
        d.click(R.id.main_parking_minder);
        // The location permission is only requested while it is not yet granted, so it is answered
        // only if a request was made.
        if (shadowOf(d.current).getLastRequestedPermission() != null) {
            d.allowPermissions(); // the location permission, once
        }
        d.pause(1000);
        assertEquals(d.screen(), DetailLocationActivity.class, d.current.getClass());
        return d;
    }

    static String text(AppDriver d, int id) {
        return ((android.widget.TextView) d.view(id)).getText().toString();
    }

    /** The meter time picker: hours and minutes scrolled to, OK. */
    static void setMeter(AppDriver d, int hours, int minutes) {
        // The dialog's hour and minute pickers are set directly rather than scrolled, and then its
        // OK button is pressed.
        d.click(R.id.btnMeterTime);
        ((WRNumberPicker) d.dialog().findViewById(R.id.hour)).setCurrent(hours);
        ((WRNumberPicker) d.dialog().findViewById(R.id.minute)).setCurrent(minutes);
        ((AlertDialog) d.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        d.follow();
    }

    /** The alarm choice: the offered labels; picks the one at that index (0 none, 4 15 minutes before) and OK. */
    static List<String> chooseAlarm(AppDriver d, int index) {
        d.click(R.id.btnAlarmTime);
        AlertDialog alarms = (AlertDialog) d.dialog();
        ListView options = alarms.getListView();
        List<String> offered = new ArrayList<>();
        // Every offered label is recorded before choosing, so the caller can check which alarm
        // times were on offer.
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            offered.add(String.valueOf(options.getAdapter().getItem(i)));
        }
        // Selects by position, passing the same value as the row id.
        options.performItemClick(null, index, index);
        alarms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        d.follow();
        return offered;
    }

    /** The car's spot, Parking Info, a 1 hour meter and the alarm 15 minutes before it ends. */
    static AppDriver meterWithAlarm() {
        AppDriver d = parkingMinderAfterTheCarParked();
        d.pause(600).click(R.id.wRButtonInformationSet);
        setMeter(d, 1, 0);
        chooseAlarm(d, 4);
        d.confirm(); // "Your meter alarm has been set."
        return d;
    }

    @Test
    public void theCarsSpotShowsWithItsDistanceAndTheInformationScreenTimesTheMeterAndTheAlarm() {
        AppDriver d = parkingMinderAfterTheCarParked();
        // The first marker is the car's reported spot and must match it within 0.0001 degree.
        Marker car = markers(d).get(0);
        assertEquals(33.6846, car.getPosition().latitude, 1e-4);
        assertEquals(-117.8265, car.getPosition().longitude, 1e-4);
        // 600 m divided by 1609.344 m per mile is 0.373, shown to two decimals as 0.37 mi.
        assertEquals("0.37 mi", text(d, R.id.dist_num)); // 600 m

        d.pause(600).click(R.id.wRButtonInformationSet);
        assertEquals(d.screen(), ParkMinderActivity.class, d.current.getClass());
        setMeter(d, 1, 0);
        assertEquals("01:00", text(d, R.id.btnMeterTime));
        // Moving the main looper's clock forward by one minute runs the countdown, taking the
        // one-hour meter from 01:00 to 00:59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals("00:59", text(d, R.id.btnMeterTime));

        // 59 minutes left: every alarm time but "1 hour before" is offered.
        List<String> offered = chooseAlarm(d, 4);
        // Seven labels remain, the last of them being the 45 minutes option; the pick at index 4
        // then appears on screen in short form.
        assertEquals(offered.toString(), 7, offered.size());
        assertEquals("45 minutes before", offered.get(6));
        assertTrue(d.screen(), d.texts().contains("15 min before"));
        AlarmManager am = (AlarmManager) AppDriver.app().getSystemService(Context.ALARM_SERVICE);
        long meterEnd = (Long) field(d.current, "meterSaveTime");
        // The scheduled alarm must fire 900 s (15 × 60) before the saved meter end, within 1 s.
        assertEquals(15 * 60, (meterEnd - shadowOf(am).peekNextScheduledAlarm().getTriggerAtMs()) / 1000.0, 1);
        d.confirm();

        // The memo is kept when the screen is left and opened again.
        ((EditText) d.view(R.id.editNote)).setText("Level 3, row F");
        d.back();
        assertEquals(d.screen(), DetailLocationActivity.class, d.current.getClass());
        d.pause(600).click(R.id.wRButtonInformationSet);
        assertEquals("Level 3, row F", text(d, R.id.editNote));
        // The alarm label chosen earlier is shown again after reopening as well.
        assertEquals("15 min before", text(d, R.id.btnAlarmTime));
    }

    @Test
    public void photosAreTakenShownAndDeletedTheSpotIsEmailedAndClearAsksFirst() throws Exception {
        AppDriver d = parkingMinderAfterTheCarParked();
        d.pause(600).click(R.id.wRButtonInformationSet);
        // The public Pictures folder is created first, so the app's photo files and crops land in
        // a folder the test can list.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();

        // Photo: the camera is asked for a picture into the Pictures folder; the host's camera answers.
        File[] files = takePhoto(d, pictures);
        // Once a photo is set, the placeholder text over the left slot is hidden.
        assertFalse(d.view(R.id.leftPhotoText).isShown());

        // Preview, then delete: both files go, from the folder they were written to.
        d.pause(600).click(R.id.imgPhotoLeft);
        assertEquals(d.screen(), PhotoPreviewActivity.class, d.current.getClass());
        d.click(R.id.wRButtonDeletePhoto);
        assertEquals(d.screen(), ParkMinderActivity.class, d.current.getClass());
        assertFalse(files[0].exists());
        assertFalse(files[1].exists());
        // The placeholder shows again after the delete.
        assertTrue(d.view(R.id.leftPhotoText).isShown());

        // Email: the map of the spot with a link to it, handed to a mail app.
        d.pause(600).click(R.id.btnEmail);
        assertEquals(d.screen(), DetailLocationActivity.class, d.current.getClass());
        d.pause(600).click(R.id.wRButtonInformationSet);
        Intent chooser = d.lastOutside();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent sits inside the chooser as EXTRA_INTENT, and its text must hold a maps
        // link carrying the spot's latitude.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(String.valueOf(mail.getExtras().get(Intent.EXTRA_TEXT)),
                String.valueOf(mail.getExtras().get(Intent.EXTRA_TEXT)).contains("maps.google.com/maps?q=33.684"));
        Uri attached = mail.getParcelableExtra(Intent.EXTRA_STREAM); // the map image the app wrote
        // The attachment URI's path must name a file that is not empty.
        assertTrue(attached.toString(), new File(attached.getPath()).length() > 0);
        d.back();

        // Clear asks first; No keeps the record, Yes clears the screen and the photos' files.
        setMeter(d, 0, 30);
        files = takePhoto(d, pictures);
        d.pause(600).click(R.id.btnClear);
        d.click(R.id.btn_cancel);
        // Cancel leaves the meter untouched.
        assertEquals("00:30", text(d, R.id.btnMeterTime));
        d.pause(600).click(R.id.btnClear);
        d.click(R.id.btn_ok);
        assertEquals("00:00", text(d, R.id.btnMeterTime));
        // After Yes, the meter and the Clear button are disabled, as when no spot is saved, and
        // both new files are gone.
        assertFalse(d.view(R.id.btnMeterTime).isEnabled());
        assertFalse(d.view(R.id.btnClear).isEnabled());
        assertFalse(files[0].exists());
        assertFalse(files[1].exists());
    }

    /** Taps the left photo; the host's camera takes a picture into the file asked for. Returns it and its crop. */
    static File[] takePhoto(AppDriver d, File pictures) throws java.io.IOException {
        d.pause(600).click(R.id.leftPhotoText);
        if (shadowOf(d.current).getLastRequestedPermission() != null) {
            d.allowPermissions(); // storage
        }
        // The camera intent the app started for a result is taken from the activity's shadow
        // instead of being launched.
        Intent capture = shadowOf(d.current).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // a media URI for the app's file
        // The output URI's last segment indexes HostMediaStore.scanned, for example 0 for the
        // first file scanned, which gives back the path the app asked the camera to write.
        File photo = new File(HostMediaStore.scanned.get(Integer.parseInt(output.getLastPathSegment())));
        assertEquals(pictures, photo.getParentFile());
        // A 640 by 480 solid blue JPEG at quality 90 is written as the camera's picture.
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The folder's file names are noted before the result is delivered, so the crop the app
        // then makes is the only new crop_ name.
        java.util.Set<String> before = new java.util.HashSet<>(java.util.Arrays.asList(pictures.list()));
        // Delivering RESULT_OK tells the app that the picture is in the file.
        shadowOf(d.current).receiveResult(capture, Activity.RESULT_OK, new Intent());
        d.follow();
        File[] crops = pictures.listFiles((dir, name) -> name.startsWith("crop_") && !before.contains(name));
        assertEquals(1, crops.length);
        return new File[] {photo, crops[0]};
    }

    @Test
    public void withoutASpotTheUserSetsItOnTheMapByLongPress() {
        AppDriver d = AppDriver.signInToHome("driver@example.com", "Drive2024!", "Family Sedan");
        hostAt(33.6900, -117.8265);
        d.click(R.id.main_parking_minder);
        if (shadowOf(d.current).getLastRequestedPermission() != null) {
            d.allowPermissions();
        }
        d.pause(600).click(R.id.wRButtonInformationSet);
        assertEquals(d.screen(), ParkMinderActivity.class, d.current.getClass());
        assertFalse(d.screen(), d.view(R.id.btnMeterTime).isEnabled()); // nothing saved yet

        d.pause(600).click(R.id.btnChangeLocation);
        assertEquals(d.screen(), DetailLocationActivity.class, d.current.getClass());
        // Waits a second for the map screen to set up, then takes the map's long-press listener by
        // reflection and calls it, as a press at that point would.
        d.pause(1000);
        GoogleMap.OnMapLongClickListener press =
                (GoogleMap.OnMapLongClickListener) field(field(d.current, "map"), "onMapLongClickListener");
        press.onMapLongClick(new LatLng(33.7000, -117.8300));
        d.click(R.id.wRButtonInformationSet);
        d.click(R.id.btn_ok); // save here? Yes
        assertEquals(d.screen(), ParkMinderActivity.class, d.current.getClass());
        assertTrue(d.view(R.id.btnMeterTime).isEnabled());

        d.back();
        assertEquals(d.screen(), DetailLocationActivity.class, d.current.getClass());
        d.pause(1000);
        // The newest marker, last in the map's list, is the spot set by the long press.
        Marker spot = markers(d).get(markers(d).size() - 1);
        assertEquals(33.7000, spot.getPosition().latitude, 1e-4);
        assertEquals(-117.8300, spot.getPosition().longitude, 1e-4);
    }
}
