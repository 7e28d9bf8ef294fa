/*
 * Tests the in-car setup for a vehicle that is not activated. Car is a fake head unit that joins
 * the app's connection layer and identifies itself with a VIN. The tests then read the frames the
 * app writes back and follow the screens. The first test checks that the app asks the car to
 * activate and opens the Bluetooth screen. The second answers the activation, waits until the
 * center stores the vehicle for the account, then starts the app again and expects an automatic
 * sign-in to Home.
 */
package com.belretec.kmatelematicsapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.belretec.kmatelematicsapp.AppDriver;
import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.TestCenter;
import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.headunit.connectivity.HeadUnitConnection;
import com.ubivelox.hkmc.tm2.ics.R;

import hkmc.headunit.Frame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Job 7, in-car setup of a vehicle not activated yet, moved on by the head unit's simple activation. */
@RunWith(RobolectricTestRunner.class)
public class InCarSetupTest {

    /** A Bluetooth head unit as the app's connections hand it over: frames in, frames out. */
    static class Car implements HeadUnitConnection {
        /**
         * Listeners the app registers; send() delivers each frame only to the listeners in this
         * list at that moment.
         */
        final List<ConnectionListener> listeners = new ArrayList<>();
        /**
         * Collects every byte the app writes, in order; frameTypes() parses it.
         */
        final ByteArrayOutputStream received = new ByteArrayOutputStream();

        /**
         * Reports the full length as written, so the app never sees a short write.
         */
        @Override public int write(byte[] data) { received.write(data, 0, data.length); return data.length; }
        @Override public void disconnect(int closeCode) { }
        @Override public void addListener(ConnectionListener l) { listeners.add(l); }
        @Override public void removeListener(ConnectionListener l) { listeners.remove(l); }

        void send(int type, String json) {
            byte[] b = new Frame(type, json).toBytes();
            // Loops over a copy, so a listener that removes itself inside onDataReceived causes no
            // ConcurrentModificationException.
            for (ConnectionListener l : new ArrayList<>(listeners)) {
                l.onDataReceived(b);
            }
        }

        /** The car's Bluetooth link comes up (as BluetoothConnection hands it over) and the car identifies itself. */
        static Car connects(String vin) {
            Car car = new Car();
            // The same 2 goes to both calls. The identification frame is sent last: send() reaches
            // only listeners already added, so a frame sent earlier could reach no one.
            KMATelematicsApplication.getInstance().connectHeadUnit(car, 2);
            EngineDataManager.getInstance().onHeadUnitConnected(2);
            car.send(Frame.IDENTIFICATION, "{\"vin\":\"" + vin + "\",\"launchType\":\"1\",\"deviceID\":\"HU-1\",\"deviceType\":\"2\","
                    + "\"devicePw\":\"5562\",\"deviceVer\":\"2\",\"naviAvailable\":\"Y\",\"sessionId\":1,\"mileage\":\"1204\","
                    + "\"tmuVersion\":\"1.0\"}");
            return car;
        }

        List<Integer> frameTypes() {
            List<Integer> types = new ArrayList<>();
            // Works on a copy so received is never handed to Frame.next; each call of
            // frameTypes(), including the repeated ones while polling, parses from the first byte.
            ByteArrayOutputStream copy = new ByteArrayOutputStream();
            copy.write(received.toByteArray(), 0, received.size());
            // Calls next on the same copy until it returns null, collecting the type of each frame
            // in the order it was written.
            for (Frame f; (f = Frame.next(copy)) != null; ) {
                types.add(f.type);
            }
            return types;
        }
    }

    /** The car's activation is stored at the center, which serves the other tests of this JVM: the account has no vehicle again. */
    @After
    public void noVehicleForTheAccountAgain() throws Exception {
        // Empties the account's vehicles array; the account must exist at the center, or get()
        // returns null and this line throws.
        TestCenter.center().accounts.get("nocar@example.com").put("vehicles", new org.json.JSONArray());
    }

    @Test
    public void notActivatedVehicleShowsSetupAndTheCarsActivationOpensTheBluetoothScreen() {
        AppDriver driver = SignInTest.signInToVehicleList();
        driver.clickRow("New Hatchback");
        driver.click(R.id.btn_txt_continue);
        assertEquals(driver.screen(), InCarSetupActivity.class, driver.current.getClass());

        Car car = Car.connects("KNDJN2A29H7000303");
        // Polls for up to 5 s, calling follow() each time so current tracks the app as the car's
        // frames move it on.
        driver.await(() -> { driver.follow(); return driver.current instanceof BtConnectingActivity; }, 5000);

        assertEquals(driver.screen(), BtConnectingActivity.class, driver.current.getClass());
        // The message lists the frame types seen, so a failure shows what the app did write.
        assertTrue("activation asked of the car: " + car.frameTypes(), car.frameTypes().contains(Frame.TO_CAR_ACTIVATE));
    }

    @Test
    public void aVehicleTheCarActivatesOpensHomeAtTheNextSignIn() {
        AppDriver driver = SignInTest.signIn(SignInTest.startAtLogin(), "nocar@example.com", "NoCar2024!");
        ((CheckBox) driver.view(R.id.cbx_terms_agree)).setChecked(true); // first sign-in: the terms
        driver.click(R.id.btn_txt_continue);
        assertEquals(driver.screen(), InCarSetupActivity.class, driver.current.getClass());

        // A car the account lacks connects over Bluetooth; the app asks it to activate; it reports "A".
        Car car = Car.connects("KNAGM4A79J5000404");
        // Sends the activation reply only after the app has written TO_CAR_ACTIVATE, so the reply
        // follows the request.
        driver.await(() -> { driver.follow(); return car.frameTypes().contains(Frame.TO_CAR_ACTIVATE); }, 5000);
        car.send(Frame.ACTIVATION, "{\"vin\":\"KNAGM4A79J5000404\",\"actStatus\":\"A\"}");
        // Success is checked at the center: the account's vehicles array, emptied by the @After
        // step, is no longer empty.
        driver.await(() -> { driver.follow(); return TestCenter.center().accounts.get("nocar@example.com")
                .optJSONArray("vehicles").length() > 0; }, 5000);

        // The next start signs the account in by itself with its one activated vehicle: Home for it.
        AppDriver again = new AppDriver();
        again.start();
        // OK on the rooted-device warning, which shows at every start here.
        again.click(R.id.btn_ok);
        SignInTest.awaitAnswer(again);
        again.await(() -> { again.follow(); return again.current instanceof HomeActivity; }, 5000);
        assertEquals(again.screen(), HomeActivity.class, again.current.getClass());
        // The engine holds the activated car's VIN, which shows that Home opened for that vehicle.
        assertEquals("KNAGM4A79J5000404", EngineDataManager.getInstance().getVin());
    }
}
