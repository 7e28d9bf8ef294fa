/*
 * Base activity for the dealer search screens: it switches a view pager between a list page and a
 * map page, shows a reusable popup and a loading dialog, and sends appointment requests.
 * requestAppointment builds an appointment entity, shows the loading dialog, registers this
 * activity as the engine's reservation listener and sends the entity as JSON. The engine answers
 * through onNotificationRequestDealerReservation, which hides the loading dialog and shows either
 * an error popup or a success popup whose OK button returns to HomeActivity. A
 * TelematicsServiceConnector is bound in onCreate, polled in onResume, told to stop work in onStop
 * under certain conditions, and unbound in onDestroy.
 */
package com.belretec.kmatelematicsapp.ui.dealerAppointment.searchdealers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;

import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.engine.ResultType;
import com.belretec.kmatelematicsapp.engine.generated.EntitiyAppointment;
import com.belretec.kmatelematicsapp.ui.HomeActivity;
import com.belretec.kmatelematicsapp.ui.widget.PopupDialog;
import com.belretec.kmatelematicsapp.utils.AppLog;
import com.belretec.kmatelematicsapp.utils.DeviceUtils;
import com.belretec.kmatelematicsapp.utils.TelematicsServiceConnector;

import org.json.JSONException;

public class DealersBaseActivity extends FragmentActivity implements OnDismissListener, EngineDataManager.OnRequestDealerReservationListener {

    /**
     * Not assigned in this class, yet showMapPage and showListPage dereference it, so a subclass
     * must set it before either is called.
     */
    public DealersViewPager viewPager;
    /**
     * These indices match PAGE_LIST and PAGE_MAP in DealersPagerAdapter, which serves the list
     * fragment at 0 and the map fragment at 1.
     */
    public final int PAGE_LIST = 0;
    public final int PAGE_MAP = 1;
    /**
     * Created on first use and reused, so its icon, message, buttons and dismiss listener carry
     * over from earlier calls unless they are set again.
     */
    private PopupDialog popupDialog = null;
    private PopupDialog loadingDialog = null;
    private PopupDialog activeDialog = null;
    TelematicsServiceConnector lifecycleHelper = null;
    /**
     * Set by a successful reservation notification and cleared by the first neutral button click
     * that reads it, so the move to HomeActivity happens once.
     */
    private boolean returnHomeOnOk = false;


    /**
     * Does nothing when the loading dialog was never created or is already hidden.
     */
    protected void hideLoading() {

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showMapPage() {
        viewPager.setCurrentItem(PAGE_MAP);
    }


    public void showListPage() {
        viewPager.setCurrentItem(PAGE_LIST);
    }

    /**
     * A button id of -1 means that button is left out. A neutral button takes priority: when one
     * is given, okBtnText and cancelBtnText are ignored. If the popup is already showing, the
     * whole call is dropped and the new message is not shown. A null dismiss listener keeps
     * whatever listener was attached before.
     */
    public void showPopup(int icon, String message, int neutralBtnText, int okBtnText, int cancelBtnText,
                          OnDismissListener onDismissListener) {

        if (popupDialog == null)
            popupDialog = new PopupDialog(this);
        if (!popupDialog.isShowing()) {
            popupDialog.setIcon(icon);
            popupDialog.setMessage(message);
            popupDialog.setTitleText("UVO eServices");
            if (onDismissListener != null) {
                popupDialog.setOnDismissListener(onDismissListener);
            }
            if (neutralBtnText != -1) {
                popupDialog.setNeutralButton(neutralBtnText, new OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        // Clearing the flag before navigating means later popups that use a
                        // neutral button only dismiss.
                        if (returnHomeOnOk) {
                            returnHomeOnOk = false;
                            Intent home = new Intent(getApplicationContext(), HomeActivity.class);
                            // CLEAR_TOP brings an existing HomeActivity in the task to the top and
                            // finishes the activities above it, instead of stacking a new home
                            // screen.
                            home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(home);
                        }
                    }
                });
            } else {
                if (okBtnText != -1) {
                    popupDialog.setOkButton(okBtnText, new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }
                if (cancelBtnText != -1) {
                    popupDialog.setCancelButton(cancelBtnText, new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }
            }
            popupDialog.show();
        }
    }

    /**
     * An empty or null reason shows a prompt and sends nothing. For example, reason "Maintenance"
     * with dealer code "D1" is sent as the entity's JSON with both fields set.
     */
    public void requestAppointment(String reason, String dealerCode) {

        EntitiyAppointment appointment = new EntitiyAppointment();
        appointment.setDealerCode(dealerCode);
        if (reason != null && !reason.isEmpty()) {
            appointment.setRequestType(reason);
            try {
                // The 10000 ms timeout dismisses the spinner even when the engine never calls
                // back.
                showLoading(10000);
                // The listener is registered before the request is sent, so a fast reply still
                // reaches onNotificationRequestDealerReservation.
                EngineDataManager.getInstance().setDealerReservationListener(this);
                EngineDataManager.getInstance().requestAppointment(appointment.getJson().toString());
            } catch (JSONException e) {
                // If building the JSON fails, the spinner is hidden again and no request leaves
                // the device.
                hideLoading();
                e.printStackTrace();
            }
        } else {
            // Prompt the user to select a reason for appointment
            showPopup(R.drawable.popup_icon_exclamation, "Please select a reason for your appointment",
                    R.string.txt_ok, -1, -1, this);
        }
    }

    /**
     * Reuses one non-cancelable spinner dialog. If timeout is greater than 0, the dialog is
     * dismissed after that many milliseconds. If timeout is 0 or less, it stays until hideLoading
     * is called.
     */
    protected void showLoading(int timeout) {

        if (loadingDialog == null) {
            loadingDialog = new PopupDialog(this);
        }

        loadingDialog.showIconSpinner();
        loadingDialog.setMessageResource(R.string.message_wait);
        loadingDialog.setCancelable(false);

        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        if (timeout > 0) {
            // new Handler() binds to the calling thread's Looper, so this must be called from a
            // thread that has one, such as the UI thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }, timeout);
        }
    }

    public PopupDialog getLoadingDialog() {
        return loadingDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses must call super.onCreate so the connector exists before onResume polls it.
        lifecycleHelper = new TelematicsServiceConnector(this);
        lifecycleHelper.bindService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.logDetail("BaseActivity::onDestroy##");
        if (lifecycleHelper != null) {
            lifecycleHelper.unbindService();
            // Nulling the field makes any later lifecycle callback skip the connector.
            lifecycleHelper = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activeDialog != null) {
            activeDialog = null;
        }
    }

    @Override
    public void onNotificationRequestDealerReservation(ResultType resultType, String message) {
        hideLoading();
        if (resultType.getValue() != ResultType.NoError) {
            if (message != null && message.length() > 0) {
                showPopup(R.drawable.popup_icon_exclamation, message, R.string.txt_ok, -1, -1, this);
            } else {
                showPopup(R.drawable.popup_icon_exclamation, getString(R.string.api_error_message), R.string.txt_ok, -1, -1, this);
            }
        } else {

            // If a popup is already showing, showPopup skips the success popup, but this flag
            // stays set until the next neutral button click.
            returnHomeOnOk = true;
            showPopup(R.drawable.popup_icon_check,
                    getString(R.string.appointment_request_success), R.string.txt_ok, -1, -1, this);
        }
    }

    @Override
    protected void onResume() {
        AppLog.logDetail("BaseActivity::onResume##");
        super.onResume();
        if (lifecycleHelper != null) {
            AppLog.logDetail("BaseActivity::onResume##" + lifecycleHelper);
            // Polling is scheduled on every resume, provided the connector has not been released
            // in onDestroy.
            lifecycleHelper.schedulePoll();
        }
    }

    @Override
    protected void onStop() {
        AppLog.logDetail("BaseActivity::onStop##");
        super.onStop();
        PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // Service work stops only when the application's isUvoInForeground() returns true or the
        // screen is off. Otherwise the connector keeps running after the activity stops.
        if (KMATelematicsApplication.getInstance().isUvoInForeground() || !DeviceUtils.isScreenOn(powerManager)) {
            if (lifecycleHelper != null) {
                lifecycleHelper.stopServiceWork();
            }
        }

    }
}
