/*
 * Bundles app-level helpers that read and change the shared login state in the EngineDataManager
 * singleton and the app's login_info and vehicle_list content providers. Vehicle lookup is the
 * core path: resolveNextPageIntent first calls findConnectedVin, which looks up the VIN in the
 * database and then in the in-memory vehicle list, stores the head-unit connection and moves the
 * login status to 5, 6 or the activated state. Only after that does it pick the next screen from
 * the updated status. The remaining methods show PopupDialog prompts (GPS, app settings, rooting,
 * quit), log out, check network, GPS and storage permission, and format speeds and byte-limited
 * strings.
 */
package com.belretec.kmatelematicsapp.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Toast;

import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.engine.generated.EntityConnHeadUnitConnect;
import com.belretec.kmatelematicsapp.engine.generated.EntityVehicleGPArray;
import com.belretec.kmatelematicsapp.ui.HomeActivity;
import com.belretec.kmatelematicsapp.ui.InCarSetupActivity;
import com.belretec.kmatelematicsapp.ui.LoginActivity;
import com.belretec.kmatelematicsapp.ui.VehicleListActivity;
import com.belretec.kmatelematicsapp.ui.widget.DetailCursor;
import com.belretec.kmatelematicsapp.ui.widget.PopupDialog;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Provides utility methods for layout dimensions, vehicle selection,
 * decryption, dialogs, and network/GPS helpers.
 */
public class SpeedFormatter {

    // ==================== Dimension Helpers ====================

    public static int dpToPx(int dp) {
        // Scales by the system display density and truncates toward zero, e.g. 10 dp at density
        // 2.625 gives 26.25, then 26.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    // ==================== Vehicle Selection Helper ====================

    /**
     * Attempts to locate a vehicle by VIN and determines the appropriate Intent
     * to navigate to the next relevant activity based on login status and activation state.
     */
    public Intent resolveNextPageIntent(Context context, String vin, boolean deviceKeyExpired) {
        Intent nextIntent = null;
        // Must run before the status is read below, because findConnectedVin can move the login
        // status to 5 or 6. It returns false at once when a connected VIN already exists, which
        // then drives the not-found branches.
        boolean vehicleFound = findConnectedVin(context, vin);
        AppLog.logDetail("CommonUtils::getSimpleActNextPage found : " + vehicleFound + ", " + EngineDataManager.getInstance().getLoginStatus());

        int loginStatus = EngineDataManager.getInstance().getLoginStatus();
        String activationStatus = EngineDataManager.getInstance().getVehicleActStatus();

        // Only statuses 5, 6 and 8 are handled; any other status falls through and the method
        // returns null, so callers must handle a missing Intent.
        switch (loginStatus) {
            case 5:
                // Status 5 with a match means the VIN was found but the status is still 5, e.g.
                // because the check was skipped. An "N" activation status sends the user to
                // activate this VIN.
                if (vehicleFound && "N".equals(activationStatus)) {
                    nextIntent = new Intent(context, InCarSetupActivity.class);
                    nextIntent.setAction("com.belretec.kmatelematicsapp.action.not_activated");
                    nextIntent.putExtra("INCAR_STEP_DATA", vin);
                } else if (vehicleFound) {
                    EngineDataManager.getInstance().setActivatedState();
                    nextIntent = new Intent(context, HomeActivity.class);
                } else {
                    nextIntent = new Intent(context, InCarSetupActivity.class);
                    nextIntent.setAction("com.belretec.kmatelematicsapp.action.empty_vehicle");
                    nextIntent.putExtra("INCAR_STEP_DATA", getAutoLoginEmail());
                }
                break;
            case 6:
                // Status 6 with a match and an activation status other than "N" returns to the
                // vehicle list. Every other status-6 case goes to setup for this VIN.
                if (vehicleFound && !"N".equals(activationStatus)) {
                    nextIntent = new Intent(context, VehicleListActivity.class);
                    nextIntent.setAction("com.belretec.kmatelematicsapp.action.back_from_incar_setup");
                } else {
                    nextIntent = new Intent(context, InCarSetupActivity.class);
                    nextIntent.setAction("com.belretec.kmatelematicsapp.action.not_activated");
                    nextIntent.putExtra("INCAR_STEP_DATA", vin);
                }
                break;
            case 8:
                nextIntent = new Intent(context, HomeActivity.class);
                break;
        }
        return nextIntent;
    }

    // ==================== Decryption ====================

    public String decryptValue(String encrypted) {
        // Every exception from AesCrypto is printed and swallowed, so this method never throws. If
        // decryption fails or yields null, the input comes back unchanged, e.g. a non-hex plain
        // string is returned as given.
        String decrypted = null;
        try {
            decrypted = AesCrypto.decrypt(encrypted);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (decrypted == null) {
            return encrypted;
        }
        return decrypted;
    }

    // ==================== String Measurement Helpers ====================

    /**
     * Truncates a string to fit within the specified byte limit, accounting for
     * multi-byte characters. When the original string exceeds byteLimit bytes,
     * the returned string may be shorter than byteLimit.
     */
    public String truncateToBytes(String text, int byteLimit) {
        int accumulatedBytes = 0;
        StringBuilder result = new StringBuilder();
        try {
            // Counting works per UTF-16 code unit, so a surrogate pair is split and measured as
            // two separate one-char strings.
            String normalized = new String(text.getBytes("UTF-16"), "UTF-16");
            for (int i = 0; i < normalized.length(); i++) {
                int charBytes;
                String ch = normalized.substring(i, i + 1);
                // Identifier characters such as letters, digits and Hangul cost their UTF-8 length
                // (1 to 3 bytes). Java's "UTF-16" encoder adds a 2-byte byte-order mark, so any
                // other character, such as a space or punctuation, costs 4.
                if (Character.isUnicodeIdentifierPart(ch.charAt(0))) {
                    charBytes = ch.getBytes("UTF-8").length;
                } else {
                    charBytes = ch.getBytes("UTF-16").length;
                }
                accumulatedBytes += charBytes;
                // The first character that overflows ends the scan; later shorter characters are
                // not tried. Example: "ab c" with limit 5 counts a=1, b=1, space=4, total 6, so
                // the result is "ab". A limit of 0 or less gives "".
                if (accumulatedBytes <= byteLimit) {
                    result.append(ch);
                } else {
                    break;
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    // ==================== Speed / Distance ====================

    public String formatSpeed(String rawValue, Context context) {
        if (rawValue != null) {
            String speedValue;
            if (rawValue.contains(",")) {
                // With a comma, the text after the first comma is used as the speed value
                // unconverted.
                speedValue = rawValue.split(",")[1];
            } else {
                // Without a comma, the value must parse as an integer (otherwise
                // NumberFormatException) and is divided by 1.6 and rounded, e.g. "100" gives 62.5,
                // then 63.
                speedValue = String.valueOf(Math.round((double) Integer.valueOf(rawValue).intValue() / 1.6));
            }
            // The mph label comes from resources, so it follows the device locale; a null input
            // returns null instead.
            return speedValue + " " + context.getString(R.string.mph);
        }
        return null;
    }

    // ==================== GPS & Dialog Helpers ====================

    public void showEnableGpsDialog(final Context context) {
        PopupDialog alertDialog = new PopupDialog(context);
        alertDialog.setIcon(R.drawable.popup_icon_exclamation);
        alertDialog.setMessageResource(R.string.message_enable_gps);
        alertDialog.setOkButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Opens the system location settings. NEW_TASK is needed because this starts from
                // the application context rather than an Activity.
                Intent gpsSettingsIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                gpsSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                KMATelematicsApplication.getInstance().getApplicationContext().startActivity(gpsSettingsIntent);
            }
        });
        alertDialog.setCancelButton(R.string.text_cancel_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    public void showAppSettingsDialog(final Context context, int dialogMessageId) {
        PopupDialog alertDialog = new PopupDialog(context);
        alertDialog.setIcon(R.drawable.popup_icon_exclamation);
        alertDialog.setMessageResource(dialogMessageId);
        alertDialog.setOkButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Opens this app's own details page in system settings, identified by the package
                // name of the passed context.
                Intent appSettingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                        Uri.parse("package:" + context.getPackageName()));
                appSettingsIntent.addCategory("android.intent.category.DEFAULT");
                appSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(appSettingsIntent);
            }
        });
        alertDialog.setCancelButton(R.string.text_cancel_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    public void logout(final Context context, final String userEmail) {
        // State is reset before the provider update and the navigation, so nothing started below
        // sees the old login.
        EngineDataManager.getInstance().resetState();
        ContentValues clearValues = new ContentValues();
        // Clears auto-login and the stored password only for the row matching this email; other
        // accounts keep their settings, and getAutoLoginEmail no longer returns this one.
        clearValues.put("auto_login", 0);
        clearValues.put("password", "");
        context.getContentResolver().update(
                Uri.parse("content://com.belretec.provider.kmatelematicsapp/login_info"),
                clearValues,
                "email=?",
                new String[]{userEmail});

        // CLEAR_TOP with NEW_TASK starts LoginActivity on top of a cleared stack, carrying the
        // logout action so it knows it came from a logout.
        Intent loginIntent = new Intent(context, LoginActivity.class);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        loginIntent.setAction("windriver.kmatelematics.ACTION_LOGOUT");
        context.startActivity(loginIntent);
        KMATelematicsApplication.getInstance().finishAllActivities();
        ((Activity) context).finish();
    }

    /**
     * Off the head device, the prompt offers a shortcut to location settings. On the head device
     * there is only one acknowledge button, placed in the cancel slot with an OK label, and it
     * just closes the dialog.
     */
    public void showGpsPrompt(Context context, boolean isHeadDevice) {
        if (!isHeadDevice) {
            showEnableGpsDialog(context);
            return;
        }
        PopupDialog alertDialog = new PopupDialog(context);
        alertDialog.setIcon(R.drawable.popup_icon_exclamation);
        alertDialog.setMessageResource(R.string.message_enable_gps);
        alertDialog.setCancelButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    public void showRootedDialog(final PopupDialog.PopupCallback callback, final Context context) {
        AppLog.logDetail("##################ROOTED!!!!!");
        PopupDialog dialog = new PopupDialog(context);
        // Not cancelable, so the user must pick Continue or Quit; Continue clears the app-ready
        // flag before handing control to callback.onComplete.
        dialog.setCancelable(false);
        dialog.setCallback(callback);
        dialog.setIcon(R.drawable.popup_icon_exclamation);
        dialog.setTitle(R.string.title_rooting_popup);
        dialog.setMessageResource(R.string.message_rooting_popup);
        dialog.setOkButton(R.string.txt_continue, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                KMATelematicsApplication.getInstance().clearAppReady();
                callback.onComplete();
            }
        });
        dialog.setCancelButton(R.string.txt_quit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ((Activity) context).finish();
            }
        });
        dialog.show();
    }

    public void showToast(Context context, int messageId) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }

    // ==================== Network Helpers ====================

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                KMATelematicsApplication.getInstance().getApplicationContext()
                        .getSystemService("connectivity");
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Counts as online only when an active network exists and is both connected and available;
        // no active network at all gives false.
        if (networkInfo == null || !networkInfo.isConnected() || !networkInfo.isAvailable()) {
            return false;
        }
        return true;
    }

    // ==================== Storage Permission ====================

    public boolean checkStoragePermission(Activity activity, int requestCode) {
        // Runtime permissions exist only from API 23. Below that, a declared permission is granted
        // at install, so true is returned without asking.
        if (Build.VERSION.SDK_INT >= 23) {
            int permissionCheck = ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
            // 0 is the granted result of checkSelfPermission.
            if (permissionCheck == 0) {
                Log.v(activity.getLocalClassName(), "Permission is granted");
                return true;
            }
            Log.v(activity.getLocalClassName(), "Permission is revoked");
            // The request is asynchronous: false is returned now, and the user's answer arrives
            // later in the activity's permission callback under requestCode.
            ActivityCompat.requestPermissions(activity,
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                    requestCode);
            return false;
        }
        Log.v(activity.getLocalClassName(), "Permission is granted");
        return true;
    }

    // ==================== Auto-Login Helper ====================

    public String getAutoLoginEmail() {
        String email = null;
        String[] projection = {"email"};
        // Only rows with auto_login=1 qualify, newest login_date first, so the first row is the
        // most recent auto-login account; the result is null when there are none.
        DetailCursor cursor = new DetailCursor(KMATelematicsApplication.getInstance()
                .getContentResolver()
                .query(Uri.parse("content://com.belretec.provider.kmatelematicsapp/login_info"),
                        projection,
                        "auto_login=1",
                        null,
                        "login_date desc"));
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            email = cursor.getString(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return email;
    }

    // ==================== GPS Availability ====================

    public boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService("location");
        if (locationManager == null) {
            return false;
        }
        // A missing LocationManager counts as GPS off; otherwise the result reflects only the GPS
        // provider, not network location.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Searches for a vehicle by VIN in both the local DB and the in-memory vehicle list,
     * caches the connection info, updates login state, and returns whether it was found.
     */
    public boolean findConnectedVin(Context context, String vin) {
        boolean vehicleIdentified = false;
        if (EngineDataManager.getInstance().hasConnectedVin()) {
            return false;
        }
        AppLog.logDetail("CommonUtils::findConnectedVin LoginStatus :" + EngineDataManager.getInstance().getLoginStatus());
        // Lookup runs only at login status 4 or above. Below that, the method returns false and
        // leaves the status untouched.
        if (EngineDataManager.getInstance().getLoginStatus() >= 4) {
            // The code reads these columns by position: 1 activation status, 2 list launch type, 4
            // to 12 head-unit fields and 13 the aliased list device type. Reordering the array
            // breaks every getInt and getString below.
            String[] columns = {
                    "vehicleList.vin",
                    "vehicleList.actstatus",
                    "vehicleList.launchtype",
                    "vehicleList.gentype",
                    "VehicleHUInfo.mileage",
                    "VehicleHUInfo.launch_type",
                    "VehicleHUInfo.device_ver",
                    "VehicleHUInfo.device_id",
                    "VehicleHUInfo.device_pw",
                    "VehicleHUInfo.device_type",
                    "VehicleHUInfo.navi_available",
                    "VehicleHUInfo.session_id",
                    "VehicleHUInfo.tmu_ver",
                    "vehicleList.device_type AS " + deviceTypeColumn
            };
            DetailCursor detailCursor = new DetailCursor(context.getContentResolver()
                    .query(Uri.parse("content://com.belretec.provider.kmatelematicsapp/vehicle_list/join_hu_info"),
                            columns,
                            "vehicleList.vin=?",
                            new String[]{vin},
                            null));
            // Only the first matching row is used; a null cursor or no row sends the lookup to the
            // in-memory list.
            if (detailCursor == null || !detailCursor.moveToFirst()) {
                vehicleIdentified = false;
            } else {
                vehicleIdentified = true;
            }
            if (vehicleIdentified) {
                EntityConnHeadUnitConnect connectInfo = new EntityConnHeadUnitConnect();
                int mileage = detailCursor.getInt(4);
                String launchTypeFromHu = detailCursor.getString(5);
                // Mileage is stored only when positive, so 0 or a missing value leaves it unset.
                if (mileage > 0) {
                    connectInfo.setMileage(String.valueOf(mileage));
                }
                // The head-unit launch type wins; when it is null, the vehicle-list launch type
                // from column 2 is used instead, here and again in applyLaunchType below.
                connectInfo.setLaunchType(launchTypeFromHu == null ? detailCursor.getString(2) : launchTypeFromHu);
                connectInfo.setVin(vin);
                connectInfo.setDeviceID(detailCursor.getString(7));
                connectInfo.setDeviceVer(detailCursor.getString(6));
                connectInfo.setDevicePw(detailCursor.getString(8));
                connectInfo.setDeviceType(detailCursor.getString(9));
                connectInfo.setNaviAvailable(detailCursor.getString(10));
                connectInfo.setSessionId(detailCursor.getInt(11));
                connectInfo.setTmuVersion(detailCursor.getString(12));
                // The vehicle-list activation status from column 1 is passed along with the
                // connection info.
                EngineDataManager.getInstance().saveHeadUnitConnect(connectInfo, detailCursor.getString(1));
                AppLog.logDetail("CommonUtils::findConnectedVin() from DB entityHeadUnitConnect  mEntityHUConnect.getDeviceID() " + connectInfo.getDeviceID()
                        + " mEntityHUConnect.getDeviceType() " + connectInfo.getDeviceType()
                        + " mEntityHUConnect.getDevicePw() " + "****"
                        + " mEntityHUConnect.getDeviceVer() " + connectInfo.getDeviceVer()
                        + " mEntityHUConnect.getLaunchType() " + connectInfo.getLaunchType()
                        + " mEntityHUConnect.getNaviAvailable() " + connectInfo.getNaviAvailable()
                        + " mEntityHUConnect.getSessionId() " + connectInfo.getSessionId()
                        + " mEntityHUConnect.getMileage() " + connectInfo.getMileage()
                        + " mEntityHUConnect.getTmuVersion() " + connectInfo.getTmuVersion());
                // Reads the activation status back from EngineDataManager after the save. "N" sets
                // login status 6, anything else the activated state.
                String actStatus = EngineDataManager.getInstance().getVehicleActStatus();
                if ("N".equals(actStatus)) {
                    EngineDataManager.getInstance().setLoginStatus(6);
                } else {
                    EngineDataManager.getInstance().setActivatedState();
                }
                AppLog.logDetail("CommonUtils::findConnectedVin() from DB will setDeviceGenType " + launchTypeFromHu);
                KMATelematicsApplication.getInstance().applyLaunchType(launchTypeFromHu == null ? detailCursor.getString(2) : launchTypeFromHu);
                // Column 13 is the aliased vehicleList.device_type, which avoids confusion with
                // VehicleHUInfo.device_type at column 9.
                KMATelematicsApplication.getInstance().setDeviceGenType(detailCursor.getInt(13));
            } else {
                AppLog.logDetail("CommonUtils::findConnectedVin " + vin + "is Not in DB");
                EntityVehicleGPArray vehicles = EngineDataManager.getInstance().getVehicleList();
                if (vehicles != null && vehicles.size() > 0) {
                    // The loop does not stop at a match; if several entries share the VIN, the
                    // last one decides the saved connection and the status.
                    for (int i = 0; i < vehicles.size(); i++) {
                        if (vin.equals(vehicles.get(i).getVin())) {
                            // Only mileage, launch type, VIN and device password are known from
                            // the in-memory list; device ID, version, type, navi, session and TMU
                            // version stay unset.
                            EntityConnHeadUnitConnect connectInfo = new EntityConnHeadUnitConnect();
                            long mileage = vehicles.get(i).getMileage();
                            vehicles.get(i).getLaunchType();
                            if (mileage > 0) {
                                connectInfo.setMileage(String.valueOf(mileage));
                            }
                            connectInfo.setLaunchType(vehicles.get(i).getLaunchType());
                            connectInfo.setVin(vin);
                            connectInfo.setDevicePw(vehicles.get(i).getDevicePassword());
                            EngineDataManager.getInstance().saveHeadUnitConnect(connectInfo, vehicles.get(i).getActStatus());
                            if ("N".equals(vehicles.get(i).getActStatus())) {
                                EngineDataManager.getInstance().setLoginStatus(6);
                                vehicleIdentified = true;
                            } else {
                                EngineDataManager.getInstance().setActivatedState();
                                KMATelematicsApplication.getInstance().applyLaunchType(vehicles.get(i).getLaunchType());
                                // The device type string must be numeric, otherwise
                                // Integer.valueOf throws NumberFormatException.
                                KMATelematicsApplication.getInstance().setDeviceGenType(Integer.valueOf(vehicles.get(i).getDeviceType()).intValue());
                                vehicleIdentified = true;
                            }
                        }
                    }
                }
                // No match anywhere: a non-empty vehicle list means status 6, and an empty or null
                // list means status 5 (no vehicles). resolveNextPageIntent branches on these
                // values.
                if (!vehicleIdentified) {
                    if (vehicles != null && vehicles.size() > 0) {
                        EngineDataManager.getInstance().setLoginStatus(6);
                    } else {
                        EngineDataManager.getInstance().setLoginStatus(5);
                    }
                }
            }
            // Closed in both branches, after all column reads are done.
            if (detailCursor != null) {
                detailCursor.close();
            }
        }
        return vehicleIdentified;
    }

    public void showQuitDialog(final Context context) {
        PopupDialog alertDialog = new PopupDialog(context);
        alertDialog.setIcon(R.drawable.popup_icon_question);
        alertDialog.setMessageResource(R.string.message_quit_warning);
        alertDialog.setCancelButton(R.string.txt_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                dialog.dismiss();
            }
        });
        alertDialog.setOkButton(R.string.txt_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Without USB the whole process is killed at once. With USB connected, the app
                // first sends the detach signal, then finishes all activities and this one; this
                // path needs an Activity context whose application context is
                // KMATelematicsApplication.
                if (!KMATelematicsApplication.getInstance().isUsbConnected()) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                } else {
                    ((KMATelematicsApplication) context.getApplicationContext()).sendUsbDetached();
                    ((KMATelematicsApplication) context.getApplicationContext()).finishAllActivities();
                    ((Activity) context).finish();
                }
            }
        });
        alertDialog.show();
    }

    // ==================== Rooting Detection ====================

    public boolean isDeviceRooted(Context context) {
        boolean rootProcessStarted;
        try {
            // A successful start of "su" without an IOException already counts as root; the file
            // checks run only when that fails.
            Runtime.getRuntime().exec("su");
            rootProcessStarted = true;
        } catch (IOException e) {
            e.printStackTrace();
            rootProcessStarted = false;
        }
        if (!rootProcessStarted) {
            for (String path : rootBinaryPaths) {
                if (new File(path).exists()) {
                    AppLog.logTrace("##Root File exists!!!!");
                    rootProcessStarted = true;
                }
            }
        }
        TelematicsSettings settings = new TelematicsSettings();
        // Root is reported only when an indicator was found and the settings say to display the
        // root warning; with the warning turned off, this always returns false.
        if (!rootProcessStarted || !settings.isDisplayRootWarning(context)) {
            return false;
        }
        return true;
    }

    public Location getLastKnownLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService("location");
        List<String> providers = locationManager.getAllProviders();
        Location bestLocation = null;
        int index = 0;
        // Providers are tried in getAllProviders order, and the first non-null last-known fix is
        // returned. It is not the newest or most accurate fix. A provider that throws
        // SecurityException, e.g. when location permission is missing, is skipped; null is
        // returned when none has a fix.
        while (true) {
            if (index >= providers.size()) {
                break;
            }
            String provider = providers.get(index);
            if (provider != null) {
                try {
                    bestLocation = locationManager.getLastKnownLocation(provider);
                } catch (SecurityException securityException) {
                    securityException.printStackTrace();
                }
            } else {
                bestLocation = null;
            }
            if (bestLocation != null) {
                break;
            }
            index++;
        }
        return bestLocation;
    }

    // ==================== Fields ====================

    private final int slot0 = 0;
    /**
     * With slot0, these values equal the column positions 0 to 13 of the query in
     * findConnectedVin.
     */
    private final int slot1 = 1;
    private final int slot2 = 2;
    private final int slot3 = 3;
    private final int slot4 = 4;
    private final int slot5 = 5;
    private final int slot6 = 6;
    private final int slot7 = 7;
    private final int slot8 = 8;
    private final int slot9 = 9;
    private final int slot10 = 10;
    private final int slot11 = 11;
    private final int slot12 = 12;
    private final int slot13 = 13;
    /**
     * If any of these paths exists, isDeviceRooted counts the device as rooted.
     */
    String[] rootBinaryPaths = {
        "/system/bin/su",
        "/system/xbin/su",
        "/system/bin/Busybox",
        "/system/xbin/Busybox",
        "/system/bin/Tegrak",
        "/system/xbin/Tegrak",
        "/system/app/SuperUser.apk",
        "/system/app/Unroot.apk",
        "/system/app/Reboot.apk",
        "/system/app/Fakeroot.apk"
    };
    /**
     * Alias for vehicleList.device_type in the joined query, so it is not confused with
     * VehicleHUInfo.device_type.
     */
    private final String deviceTypeColumn = "vehicleDeviceType";
}
