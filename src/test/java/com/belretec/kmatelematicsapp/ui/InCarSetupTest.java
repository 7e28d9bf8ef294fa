package com.belretec.kmatelematicsapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belretec.kmatelematicsapp.AppDriver;
import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.headunit.connectivity.HeadUnitConnection;
import com.ubivelox.hkmc.tm2.ics.R;

import hkmc.headunit.Frame;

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
        final List<ConnectionListener> listeners = new ArrayList<>();
        final ByteArrayOutputStream received = new ByteArrayOutputStream();

        @Override public int write(byte[] data) { received.write(data, 0, data.length); return data.length; }
        @Override public void disconnect(int closeCode) { }
        @Override public void addListener(ConnectionListener l) { listeners.add(l); }
        @Override public void removeListener(ConnectionListener l) { listeners.remove(l); }

        void send(int type, String json) {
            byte[] b = new Frame(type, json).toBytes();
            for (ConnectionListener l : new ArrayList<>(listeners)) {
                l.onDataReceived(b);
            }
        }

        List<Integer> frameTypes() {
            List<Integer> types = new ArrayList<>();
            ByteArrayOutputStream copy = new ByteArrayOutputStream();
            copy.write(received.toByteArray(), 0, received.size());
            for (Frame f; (f = Frame.next(copy)) != null; ) {
                types.add(f.type);
            }
            return types;
        }
    }

    @Test
    public void notActivatedVehicleShowsSetupAndTheCarsActivationOpensTheBluetoothScreen() {
        AppDriver driver = SignInTest.signInToVehicleList();
        driver.clickRow("New Hatchback");
        driver.click(R.id.btn_txt_continue);
        assertEquals(driver.screen(), InCarSetupActivity.class, driver.current.getClass());

        // The car's Bluetooth link comes up (as BluetoothConnection hands it over) and identifies itself.
        Car car = new Car();
        KMATelematicsApplication.getInstance().connectHeadUnit(car, 2);
        EngineDataManager.getInstance().onHeadUnitConnected(2);
        car.send(Frame.IDENTIFICATION, "{\"vin\":\"KNDJN2A29H7000303\",\"launchType\":\"1\",\"deviceID\":\"HU-303\","
                + "\"deviceType\":\"2\",\"devicePw\":\"5562\",\"deviceVer\":\"2\",\"naviAvailable\":\"Y\",\"sessionId\":1,"
                + "\"mileage\":\"1204\",\"tmuVersion\":\"1.0\"}");
        driver.await(() -> { driver.follow(); return driver.current instanceof BtConnectingActivity; }, 5000);

        assertEquals(driver.screen(), BtConnectingActivity.class, driver.current.getClass());
        assertTrue("activation asked of the car: " + car.frameTypes(), car.frameTypes().contains(Frame.TO_CAR_ACTIVATE));
    }
}
