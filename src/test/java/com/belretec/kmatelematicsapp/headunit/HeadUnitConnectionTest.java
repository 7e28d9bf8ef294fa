/*
 * Drives the app through head-unit links over TCP, a USB accessory and Bluetooth, each ending at a
 * HeadUnit on a local port, and checks what the app stores, shows and sends to the center.
 * connectTcp starts the car on port 5151 and the app's TcpConnection service pointed at loopback,
 * then waits until the engine reports the VIN and its vehicle_huinfo row exists. rows and value
 * query the app's content provider by VIN to see what each car event stored. The USB test hands
 * the app a socket channel's descriptor through the UsbLink shadow, and the Bluetooth test joins
 * Robolectric's socket streams to a TCP socket with two pump threads. Since "act C" changes the
 * account's vehicles at the center, they are saved before each test and put back after it.
 */
package com.belretec.kmatelematicsapp.headunit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.TextView;

import com.belretec.kmatelematicsapp.AppDriver;
import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.TestCenter;
import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.headunit.connectivity.service.BluetoothConnection;
import com.belretec.kmatelematicsapp.headunit.connectivity.service.TcpConnection;
import com.belretec.kmatelematicsapp.headunit.connectivity.service.UsbAccessoryConnection;
import com.belretec.kmatelematicsapp.ui.BtConnectingActivity;
import com.belretec.kmatelematicsapp.ui.ConnectionManagerActivity;
import com.belretec.kmatelematicsapp.ui.HomeActivity;
import com.belretec.kmatelematicsapp.ui.VehicleListActivity;
import com.belretec.kmatelematicsapp.ui.settings.SettingsTest;
import com.belretec.kmatelematicsapp.ui.widget.DetailCursor;

import hkmc.headunit.HeadUnit;

import com.ubivelox.hkmc.tm2.ics.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowUsbManager;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.List;

/** Job 22, head-unit connection: TCP, Bluetooth and USB head units. */
@RunWith(RobolectricTestRunner.class)
public class HeadUnitConnectionTest {
    static final String VIN_A = "KNAFX4A61F5000101";
    /**
     * JSON text of the account's vehicles, taken before each test and parsed back after it.
     */
    private String seededVehicles;

    /** The car's activation events ("act C") are stored at the center: each test starts from the seed's vehicles. */
    @Before
    public void keepTheSeededVehicles() throws Exception {
        // Kept as text rather than as the array object, so a change made in place to the center's
        // array during the test cannot reach the saved copy.
        seededVehicles = TestCenter.center().accounts.get("driver@example.com").getJSONArray("vehicles").toString();
    }

    /**
     * Replaces whatever the test left under "vehicles" with a freshly parsed array, so every test
     * starts from the same list.
     */
    @After
    public void restoreTheSeededVehicles() throws Exception {
        TestCenter.center().accounts.get("driver@example.com").put("vehicles", new org.json.JSONArray(seededVehicles));
    }

    /**
     * Scans the account's vehicles in order and returns the actStatus of the first one whose vin
     * matches; optString gives an empty string when the field is absent.
     */
    static String centerActStatus(String vin) {
        org.json.JSONArray vehicles = TestCenter.center().accounts.get("driver@example.com").optJSONArray("vehicles");
        for (int i = 0; i < vehicles.length(); i++) {
            if (vin.equals(vehicles.optJSONObject(i).optString("vin"))) {
                return vehicles.optJSONObject(i).optString("actStatus");
            }
        }
        // No vehicle carries that VIN.
        return null;
    }

    /** The head-unit stand-in on the app's fixed port; the app's TcpConnection started at this machine, as adb would. */
    public static HeadUnit connectTcp(AppDriver d, String vin) throws Exception {
        // Port 5151 must match the port the app's TcpConnection connects to.
        HeadUnit car = HeadUnit.start(5151, vin);
        Intent start = new Intent(AppDriver.app(), TcpConnection.class).putExtra("ServerIP", "127.0.0.1");
        // Flags 0 and start id 1, delivered directly to a freshly created service instance.
        Robolectric.buildService(TcpConnection.class, start).create().startCommand(0, 1);
        assertTrue("identification relayed", d.await(() -> vin.equals(EngineDataManager.getInstance().getConnectedVin()), 5000));
        // Returns only after both waits, so the caller may send car commands right away without
        // its events being overwritten.
        identificationStored(d, vin);
        return car;
    }

    /**
     * The app stores the identification (with its mileage) in a background task: a car event sent before
     * that is done would be overwritten by it, which a car sending its events later never meets.
     */
    static void identificationStored(AppDriver d, String vin) {
        // A non-null device_id in vehicle_huinfo for this VIN is taken as the sign that the
        // background store has finished.
        assertTrue("identification stored", d.await(() -> value("vehicle_huinfo", "device_id", vin) != null, 5000));
    }

    public static void stop(HeadUnit car) throws Exception {
        car.stop();
    }

    static int rows(String path, String vin) {
        // Counts the provider rows under the given path whose vin matches; the cursor is closed in
        // the finally even when the count throws.
        DetailCursor c = new DetailCursor(AppDriver.app().getContentResolver().query(
                Uri.parse("content://com.belretec.provider.kmatelematicsapp/" + path), null, "vin=?", new String[] {vin}, null));
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    static String value(String path, String column, String vin) {
        // Projects a single column, so index 0 is that column; with several matching rows only the
        // first is read, and with none the result is null.
        DetailCursor c = new DetailCursor(AppDriver.app().getContentResolver().query(
                Uri.parse("content://com.belretec.provider.kmatelematicsapp/" + path), new String[] {column}, "vin=?", new String[] {vin}, null));
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    @Test
    public void tcpHeadUnitOfTheChosenVehicleIsKnownAndItsEventsAreStored() throws Exception {
        AppDriver d = SettingsTest.toHome();
        HeadUnit car = connectTcp(d, VIN_A);
        try {
            // Each group of commands is followed by a wait for its effect, so a failure points at
            // the event that was not stored.
            car.command("mileage 25000");
            assertTrue(d.await(() -> "25000".equals(value("vehicle_huinfo", "mileage", VIN_A)), 5000));
            car.command("park 33.70 -117.80");
            assertTrue(d.await(() -> rows("parking_info", VIN_A) == 1, 5000));
            car.command("curfew");
            car.command("speed");
            car.command("geofence");
            // Curfew, speed and geofence are sent together and then waited on at once: all three
            // tables need at least one row.
            assertTrue(d.await(() -> rows("mycarzone/curfew", VIN_A) > 0 && rows("mycarzone/speed", VIN_A) > 0
                    && rows("mycarzone/geofence", VIN_A) > 0, 5000));
            car.command("act C");
            // The activation is checked in three places: the phone's vehicle_list row, the
            // engine's in-memory status and the center's copy.
            assertTrue(d.await(() -> "C".equals(value("vehicle_list", "actstatus", VIN_A)), 5000));
            assertEquals("C", EngineDataManager.getInstance().getVehicleActStatus());
            assertTrue("stored at the center", d.await(() -> "C".equals(centerActStatus(VIN_A)), 5000));
        } finally {
            // Stopped in the finally so the fixed port is freed even when an assertion fails.
            stop(car);
        }
    }

    /** The car's end of a device link: the head-unit stand-in (free port) reached by a socket of the test. */
    static HeadUnit car(String vin) throws IOException {
        // Port 0 lets the system choose a free port; car.port() tells the test's socket which one
        // it got.
        return HeadUnit.start(0, vin);
    }

    /** Copies bytes from one side of a link to the other until either ends. */
    static void pump(InputStream from, OutputStream to) {
        // Each call starts one thread for one direction; a link in both directions needs two
        // calls.
        Thread t = new Thread(() -> {
            byte[] b = new byte[4096];
            try {
                // read returns -1 at end of stream, which ends the loop; the flush after every
                // chunk passes the bytes on at once instead of leaving them buffered.
                for (int n; (n = from.read(b)) > 0; ) {
                    to.write(b, 0, n);
                    to.flush();
                }
            } catch (IOException end) {
                // link closed
            }
        }, "link pump");
        // A daemon thread does not keep the JVM alive if the link is never closed.
        t.setDaemon(true);
        t.start();
    }

    /** The start of that service with that action the app asked for (as the system would deliver it), or null. */
    static Intent startedService(Class<?> cls, String action) {
        // getNextStartedService removes each intent it returns, so starts skipped while searching
        // are gone from the queue afterwards.
        for (Intent i; (i = shadowOf(AppDriver.app()).getNextStartedService()) != null; ) {
            // Intents without a component are implicit and are passed over.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()) && action.equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }

    static <T extends android.app.Service> ServiceController<T> bindable(Class<T> cls) {
        // Registers this instance's onBind binder for an intent naming the class, so the app's
        // bindService to that component reaches the same instance the test later starts by hand;
        // it must be called before the app binds.
        ServiceController<T> c = Robolectric.buildService(cls).create();
        Intent bind = new Intent(AppDriver.app(), cls);
        shadowOf(AppDriver.app()).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(AppDriver.app(), cls),
                c.get().onBind(bind));
        return c;
    }

    /** The accessory's file descriptor as the system opens it: here a socket to the car stand-in. */
    @Implements(UsbManager.class)
    public static class UsbLink extends ShadowUsbManager {
        /**
         * Static, so the test sets it before the attach and every openAccessory call returns this
         * descriptor, whatever accessory is asked for.
         */
        static ParcelFileDescriptor link;

        @Implementation
        protected ParcelFileDescriptor openAccessory(UsbAccessory accessory) {
            return link;
        }
    }

    /** The OS descriptor of a socket channel (no public API gives it). */
    static FileDescriptor fd(SocketChannel ch) throws Exception {
        Class<?> u = Class.forName("sun.misc.Unsafe");
        java.lang.reflect.Field f = u.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        Object unsafe = f.get(null);
        // Takes the memory offset of the "fd" field declared by the channel's runtime class and
        // reads the object stored there.
        long off = (Long) u.getMethod("objectFieldOffset", java.lang.reflect.Field.class).invoke(unsafe,
                ch.getClass().getDeclaredField("fd"));
        return (FileDescriptor) u.getMethod("getObject", Object.class, long.class).invoke(unsafe, ch, off);
    }

    @Test
    @Config(shadows = UsbLink.class)
    public void usbHeadUnitOfAKnownVehicleLocksTheScreenUntilDetached() throws Exception {
        AppDriver d = SettingsTest.toHome();
        HeadUnit car = car(VIN_A);
        // The test's end of the car's socket; its descriptor becomes the accessory's.
        SocketChannel link = SocketChannel.open(new InetSocketAddress("127.0.0.1", car.port()));
        try {
            UsbLink.link = new ParcelFileDescriptor(fd(link)) {
                @Override
                public void close() {
                    // the app's streams on the descriptor close it (Robolectric's own close cannot reach it)
                }
            };
            UsbAccessory accessory = new UsbAccessory("Hyundai Mobis", "TelematicsLite", "head unit", "1.0", null, "1");
            UsbManager usb = (UsbManager) AppDriver.app().getSystemService(Context.USB_SERVICE);
            // Attached and permitted, so the app finds the accessory present and allowed to open.
            shadowOf(usb).setAttachedUsbAccessory(accessory);
            shadowOf(usb).grantPermission(accessory);
            // Bound before the attach intent so the binder is in place when the app binds.
            ServiceController<UsbAccessoryConnection> service = bindable(UsbAccessoryConnection.class);
            d.open(new Intent(UsbManager.ACTION_USB_ACCESSORY_ATTACHED).setClassName(AppDriver.app(),
                    ConnectionManagerActivity.class.getName()));
            // Robolectric records service starts without running them, so the test finds the start
            // the app asked for and delivers it to the bound instance.
            Intent start = startedService(UsbAccessoryConnection.class, UsbManager.ACTION_USB_ACCESSORY_ATTACHED);
            assertTrue("the attach starts the USB service", start != null);
            service.get().onStartCommand(start, 0, 1);
            assertTrue("identification relayed", d.await(() -> VIN_A.equals(EngineDataManager.getInstance().getConnectedVin()), 5000));
            identificationStored(d, VIN_A);
            car.command("mileage 25100");
            assertTrue(d.await(() -> "25100".equals(value("vehicle_huinfo", "mileage", VIN_A)), 5000));
            // The result of this wait is not asserted; the assertion that follows reports the
            // screen that was reached instead.
            d.await(() -> d.follow() instanceof ConnectionManagerActivity, 3000);
            assertEquals(d.screen(), ConnectionManagerActivity.class, d.current.getClass());
            assertEquals(View.VISIBLE, d.view(R.id.lock_screen).getVisibility());

            // Cleared before the broadcast so the app, on the detach, finds no accessory attached.
            shadowOf(usb).setAttachedUsbAccessory(null);
            AppDriver.app().sendBroadcast(new Intent(UsbManager.ACTION_USB_ACCESSORY_DETACHED));
            d.await(() -> !(d.follow() instanceof ConnectionManagerActivity), 3000);
            assertEquals(d.screen(), HomeActivity.class, d.current.getClass());
            assertTrue(!EngineDataManager.getInstance().isHeadUnitConnected());
        } finally {
            // Closing the channel ends the car's side of the link before the car is stopped.
            link.close();
            stop(car);
        }
    }

    @Test
    public void bluetoothHeadUnitOfAKnownVehicleShowsTheConnectingLockUntilDisconnected() throws Exception {
        AppDriver d = SettingsTest.toHome();
        HeadUnit car = car(VIN_A);
        Socket link = null;
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // Enabled, and the device marked as car audio, before the ACL broadcast names it.
            shadowOf(adapter).setEnabled(true);
            BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
            shadowOf(device).setBluetoothClass(new BluetoothClass(BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO));
            ServiceController<BluetoothConnection> service = bindable(BluetoothConnection.class);
            AppDriver.app().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
            // Gives the broadcast receiver time to run before the started service is looked up.
            d.pause(100);
            android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
            // One running task, with the current screen as both its top and its base activity.
            task.topActivity = task.baseActivity = d.current.getComponentName();
            shadowOf((android.app.ActivityManager) AppDriver.app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(java.util.Collections.singletonList(task));
            Intent start = startedService(BluetoothConnection.class, BluetoothDevice.ACTION_ACL_CONNECTED);
            assertTrue("the ACL connection starts the Bluetooth service", start != null);
            service.get().onStartCommand(start, 0, 1);
            // The service's private listening socket is read by reflection; it is polled until it
            // is set.
            java.lang.reflect.Field server = BluetoothConnection.class.getDeclaredField("serverSocket");
            server.setAccessible(true);
            assertTrue("RFCOMM server listening", d.await(() -> {
                try {
                    return server.get(service.get()) != null;
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }, 5000));
            // The shadow's deviceConnected returns the BluetoothSocket the app's accept receives
            // for this device.
            BluetoothSocket socket = shadowOf((BluetoothServerSocket) server.get(service.get())).deviceConnected(device);
            link = new Socket("127.0.0.1", car.port());
            // Car bytes go into the socket's input feeder, and what the app writes to its output
            // sink goes back to the car.
            pump(link.getInputStream(), shadowOf(socket).getInputStreamFeeder());
            pump(shadowOf(socket).getOutputStreamSink(), link.getOutputStream());
            assertTrue("identification relayed", d.await(() -> VIN_A.equals(EngineDataManager.getInstance().getConnectedVin()), 5000));
            d.await(() -> d.follow() instanceof BtConnectingActivity, 3000);
            assertEquals(d.screen(), BtConnectingActivity.class, d.current.getClass());

            // Every text the connecting screen shows from here on, in order.
            List<String> status = new ArrayList<>();
            TextView text = d.view(R.id.txt_bt_connecting);
            text.addTextChangedListener(new android.text.TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
                @Override public void onTextChanged(CharSequence s, int a, int b, int c) { }
                @Override public void afterTextChanged(android.text.Editable s) {
                    status.add(s.toString());
                }
            });
            car.command("act C"); // the car's activation status, stored at the center over HTTP
            assertTrue(d.await(() -> "C".equals(value("vehicle_list", "actstatus", VIN_A)), 5000));
            // The request text must have appeared at some point, and the latest text must be the
            // connecting text again; the collected list serves as the failure message.
            assertTrue(status.toString(), d.await(() -> status.contains(d.current.getString(R.string.txt_bt_httpRequestStarting))
                    && status.get(status.size() - 1).equals(d.current.getString(R.string.txt_bt_connecting)), 5000));

            AppDriver.app().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
            d.await(() -> !(d.follow() instanceof BtConnectingActivity), 3000);
            assertEquals(d.screen(), HomeActivity.class, d.current.getClass());
        } finally {
            // Null when the test failed before the socket was opened.
            if (link != null) {
                link.close();
            }
            stop(car);
        }
    }

    @Test
    public void theBluetoothConnectingLockReleasesItsServiceWhenLeftAndGoesOnOnce() {
        SettingsTest.toHome();
        // Set after toHome, and cleared in the finally so later tests bind as before.
        System.setProperty("robolectric.bindRealServices", "true"); // binds as Android does: none arrives once released
        KMATelematicsApplication app = KMATelematicsApplication.getInstance();
        // True when no bound connection is a class nested in BtConnectingActivity, such as an
        // anonymous ServiceConnection declared there.
        java.util.function.BooleanSupplier released = () -> shadowOf(AppDriver.app()).getBoundServiceConnections().stream()
                .noneMatch(c -> c.getClass().getEnclosingClass() == BtConnectingActivity.class);
        try {
            app.setConnecting(true);
            ActivityController<BtConnectingActivity> lock = Robolectric.buildActivity(BtConnectingActivity.class).setup();
            // Runs the main thread's queued work, including the binding callbacks, before the back
            // press.
            shadowOf(Looper.getMainLooper()).idle();
            lock.get().onBackPressed(); // the user leaves while still connecting
            lock.pause().stop().destroy();
            assertTrue("binding released", released.getAsBoolean());

            // With connecting already false, the lock screen goes on before its service binds.
            app.setConnecting(false); // connecting ended before the lock came up: it goes on before its service binds
            Robolectric.buildActivity(BtConnectingActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
            int homes = 0;
            // Drains every recorded activity start; exactly one must be for HomeActivity.
            for (Intent i; (i = shadowOf(AppDriver.app()).getNextStartedActivity()) != null; ) {
                homes += i.getComponent().getClassName().equals(HomeActivity.class.getName()) ? 1 : 0;
            }
            assertEquals(1, homes);
            assertTrue("binding released", released.getAsBoolean());
        } finally {
            System.clearProperty("robolectric.bindRealServices");
            // Resets the app-wide lock flag on the application instance so later tests do not
            // start behind the lock.
            app.setLockScreenOn(false);
        }
    }

    @Test
    public void poisStoredInAnEarlierSessionReachTheHeadUnitConnectedWhileTheVehicleIsPicked() throws Exception {
        AppDriver.hostAt(33.6846, -117.8265);
        AppDriver first = SettingsTest.toHome();
        first.click(R.id.main_my_pois); // the account's POIs from the center, stored on the phone
        first.allowPermissions();
        // The first session stores the account's two POIs on the phone.
        assertTrue(first.screen(), first.await(() -> first.texts().contains("Total 2 POIs"), 5000));

        AppDriver.newProcess(); // the next start: the stored account signs in by itself
        AppDriver d = new AppDriver();
        d.start();
        // Confirms dialogs one by one until none is left or the vehicle list is showing.
        while (d.dialog() != null && !(d.current instanceof VehicleListActivity)) {
            d.confirm(); // rooted-device warning
        }
        assertTrue(d.screen(), d.await(() -> d.follow() instanceof VehicleListActivity && d.texts().contains("Family Sedan"), 10000));
        HeadUnit car = d.connectHeadUnit(VIN_A); // the car connects while the user picks the vehicle
        try {
            // car.received holds the frames the car got; one must start with "POIS " and name both
            // stored places.
            assertTrue(car.received.toString(), d.await(() -> car.received.stream().anyMatch(f -> f.startsWith("POIS ")
                    && f.contains("Irvine Spectrum Center") && f.contains("Newport Harbor Pier")), 5000));
        } finally {
            stop(car);
        }
    }
}
