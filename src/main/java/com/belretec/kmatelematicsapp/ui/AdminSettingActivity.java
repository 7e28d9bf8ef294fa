/*
 * Admin screen that lets a user point the app at a tms server and a roadside gateway, pick a log
 * level, and capture, view, clear or email a logcat file. onCreate fills the fields from
 * TelematicsSettings and registers this activity as the click listener, so onClick is the one
 * dispatcher that routes each button to a helper. The server fields are written back only on save,
 * which also deletes the stored login rows, calls connectEngine and restarts at LoginActivity. Log
 * capture and emailing share logFileName and the logCapturing flag. When a storage permission is
 * missing, the work resumes in onRequestPermissionsResult under request codes 99 and 88.
 */
package com.belretec.kmatelematicsapp.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.utils.AppLog;
import com.belretec.kmatelematicsapp.utils.TelematicsSettings;

import java.io.File;
import java.io.IOException;

/**
 * This class implements the Admin Settings UI
 */
public class AdminSettingActivity extends CommonUIActivity implements View.OnClickListener, View.OnTouchListener {
    // The common class variables
    EditText ipEditText;
    EditText portEditText;
    /**
     * Gateway host and helpline number fields, filled from settings in onCreate and written back
     * only by saveRsaSettings.
     */
    EditText rsaIpEditText;
    EditText rsaNumEditText;
    /**
     * Created in onCreate, and every stored-preference read and write on this screen goes through
     * it, so no method that uses it may run before onCreate.
     */
    TelematicsSettings settings;
    /**
     * The four radios mirror AppLog.level values 0 to 3 and are kept in step by updateDebugRadios.
     */
    RadioButton criticalRadio;
    RadioButton importantRadio;
    RadioButton normalRadio;
    RadioButton devRadio;

    /**
     * Set on the make-log click before the permission check; btn_log_view opens the viewer only
     * while it is true.
     */
    public boolean logCapturing = false;


    /**
     * Name of the current capture file, a single space until startLogcatCapture sets it to
     * "logcat" + millis + ".txt", e.g. logcat12345.txt for millis 12345; getLogFile and the viewer
     * intent find the file by this name.
     */
    public String logFileName = " ";

    /**
     * Fills in the tms server host and port for the selected server profile
     *
     * @param BtnID
     */
    private void selectServerProfile(int BtnID) {

        // Records the chosen profile index in the shared application field before filling the two
        // fields; nothing is saved until btn_save.
        KMATelematicsApplication.statusCode = BtnID;
        switch (BtnID) {
            case 0: {
                ipEditText.setText("sbs.telematics.example");
                portEditText.setText("8003");
                break;
            }

            case 1: {
                ipEditText.setText("stgsbs.telematics.example");
                portEditText.setText("8003");
                break;
            }

            case 2: {
                ipEditText.setText("sbs.stg2.telematics.example");
                portEditText.setText("5003");
                break;
            }
            // Any index other than 0, 1 or 2 gets the same host and port as profile 0.
            default: {
                ipEditText.setText("sbs.telematics.example");
                portEditText.setText("8003");
                break;
            }
        }
    }

    /**
     * Fills in the gateway host and helpline number for the selected profile
     *
     * @param BtnID
     */
    private void selectRsaProfile(int BtnID) {
        // Only fills the two gateway fields; index 0 and 1 are the fixed profiles and any other
        // index falls back to profile 1's values.
        switch (BtnID) {
            case 0: {
                rsaIpEditText.setText("staginggateway.roadside.example");
                rsaNumEditText.setText("15555550123");
                break;
            }

            case 1: {
                rsaIpEditText.setText("gateway.roadside.example");
                rsaNumEditText.setText("18005550199");
                break;
            }

            default: {
                rsaIpEditText.setText("gateway.roadside.example");
                rsaNumEditText.setText("18005550199");
                break;
            }
        }
    }

    /**
     * Checks exactly the radio whose level equals AppLog.level, e.g. level 2 checks normalRadio
     * and clears the other three; a level outside 0 to 3 leaves all four cleared.
     */
    private void updateDebugRadios() {
        criticalRadio.setChecked(com.belretec.kmatelematicsapp.utils.AppLog.level == 0);
        normalRadio.setChecked(com.belretec.kmatelematicsapp.utils.AppLog.level == 2);
        importantRadio.setChecked(com.belretec.kmatelematicsapp.utils.AppLog.level == 1);
        devRadio.setChecked(AppLog.level == 3);
    }
    /**
     * Sends Log as email attachment
     * @param file the log file to attach
     */
    public void sendLogEmail(File file) {
        // A null file, which getLogFile returns when the capture file is missing, sends nothing.
        if (file != null) {
            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{""});
            emailIntent.setType("text/csv");
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Android Logcat");
            emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file.getAbsolutePath()));
            // A chooser makes the user pick the sending app each time.
            startActivity(Intent.createChooser(emailIntent, "Send email"));

        }
    }
    /**
     * Saves the entered server ip and port, clears the stored login info and connects the engine
     */
    public void initBottomBar() {
        // Text is read as typed, with no trimming or checks, and handed to settings as strings.
        String ip = ipEditText.getText().toString();
        String port = portEditText.getText().toString();
        EngineDataManager engineDataManager = EngineDataManager.getInstance();

        AppLog.logDetail("AdminSettingActivity::ip : " + ip + ", port : " + port);


        // The HTTPS checkbox is saved under the tmsEnabled key; onCreate sets the checkbox from
        // settings.isTmsEnabled.
        CheckBox chkBoxHttps = (CheckBox) this.findViewById(R.id.chk_https);
        settings.saveServerSettings(this, ip, port);
        settings.putBooleanPreference(this, "tmsEnabled", chkBoxHttps.isChecked());
        // A null selection deletes every row of the login_info table, so the next login starts
        // without the stored login rows; connectEngine runs only after the new server is saved.
        getContentResolver().delete(Uri.parse("content://com.belretec.provider.kmatelematicsapp/login_info"), null,
                null);
        engineDataManager.connectEngine();
    }

    /**
     * Checks whether the external storage is mounted
     * @return true if the external storage is mounted
     */

    public boolean initTitleBar() {
        // Returns true only for the MEDIA_MOUNTED state, so a read-only mount or missing storage
        // returns false.
        String state = Environment.getExternalStorageState();
        boolean mExternalStorageWriteable = false;
        if (Environment.MEDIA_MOUNTED.equals(state)) {

            mExternalStorageWriteable = true;
        }
        return mExternalStorageWriteable;
    }
    public void saveRsaSettings() {
        // Each value is stored only when non-empty, so saving with a cleared field keeps the old
        // stored value.
        String rsa = rsaIpEditText.getText().toString();
        String number = rsaNumEditText.getText().toString();

        if (rsa != null && rsa.length() > 0) {
            settings.setRsaServerIp(this, rsa);
        }
        if (number != null && number.length() > 0) {
            settings.setRsaNumber(this, number);
        }
    }
    /**
     * Starts the Logcat capture
     */
    public void startLogcatCapture() {
        // Nothing is captured unless external storage is mounted.
        if(initTitleBar()){
            // Capture files go to <external storage>/UVOLogCat/log; each capture gets a new
            // time-based name, so earlier files stay.
            File rootOut = new File(Environment.getExternalStorageDirectory()+"/UVOLogCat");
            File outDir = new File(rootOut+"/log");
            logFileName = ("logcat"+System.currentTimeMillis()+".txt");
            File outFileLog= new File(outDir, logFileName);
            // mkdir makes one level only, so the parent is created before the log directory.
            if (!rootOut.exists()) {
                rootOut.mkdir();
            }
            if (!outDir.exists()) {
                outDir.mkdir();
            }
            try {
                // Runs logcat as a separate process that writes to the capture file and shows only
                // the KMATelematicsApplication tag (-s silences the rest); the returned Process is
                // not kept, so this method does not stop it.
                Runtime.getRuntime().exec("logcat -f"+outFileLog+" -s KMATelematicsApplication");
            } catch (IOException e) {
                // An exec failure is only printed, and logFileName keeps the new name even then.
                e.printStackTrace();
            }
        }
    }
    /**
     *@return fetches log file
     */
    public File getLogFile(){
        // Rebuilds the same path startLogcatCapture used from logFileName; before any capture in
        // this instance the default name is looked up.
        File rootOut=new File(Environment.getExternalStorageDirectory()+"/UVOLogCat");
        File outDir = new File(rootOut+"/log");
        File outFileLog= new File(outDir,logFileName);
        // A missing file shows a toast and returns null, which sendLogEmail ignores.
        if (!outFileLog.exists()) {
            Toast.makeText(this,"Attachment Error. File does not exist",Toast.LENGTH_SHORT).show();
            outFileLog=null;
        }
        return outFileLog;
    }
    /**
     * Checks the write to external storage permission
     * @return true if the permission is granted
     */
    public boolean checkWritePermission() {
        // Starts true, so devices below API 23 skip the runtime check.
        boolean isPermissionGranted = true;
        if (Build.VERSION.SDK_INT >= 23) {

            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("AdminSettingActivity", "Permission is granted");
            } else {

                Log.v("AdminSettingActivity", "Permission is revoked");
                // Request code 99 routes the answer to the write case of
                // onRequestPermissionsResult, which starts the capture if granted; this call
                // returns false at once.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 99);
                isPermissionGranted = false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation

            Log.v("AdminSettingActivity", "Permission is granted");

        }
        return isPermissionGranted;
    }

    /**
     * Checks the read from external storage permission
     * @return true if the permission is granted
     */
    public boolean checkReadPermission() {
        boolean isRPermissionGranted = true;
        if (Build.VERSION.SDK_INT >= 23) {

            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("AdminSettingActivity", "Permission is granted1");
            } else {

                Log.v("AdminSettingActivity", "Permission is revoked1");
                // Request code 88 lets onRequestPermissionsResult send the email once read access
                // is granted.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 88);
                isRPermissionGranted = false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation

            Log.v("AdminSettingActivity", "Permission is granted1");

        }
        return isRPermissionGranted;
    }
    /**
     * Handles all the UI click operations
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save: {
                // Saves and connects first, then closes every activity and starts LoginActivity in
                // a new task before finishing this one.
                initBottomBar();
                KMATelematicsApplication.getInstance().finishAllActivities();
                Intent intent = new Intent(this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;
            }

            case R.id.btn_cancel: {
                // Clears only the fields; stored values change only on save.
                ipEditText.setText("");
                portEditText.setText("");
                break;
            }

            case R.id.btn_prod: {
                selectServerProfile(0);
                break;
            }

            case R.id.btn_stg1: {
                selectServerProfile(1);
                break;
            }

            case R.id.btn_stg2: {
                selectServerProfile(2);
                break;
            }

            // onCreate disables these four gateway buttons and sets no listener on them.
            case R.id.btn_rsa_dev: {
                selectRsaProfile(0);
                break;
            }

            case R.id.btn_rsa_prod: {
                selectRsaProfile(1);
                break;
            }

            case R.id.btn_rsa_save: {
                saveRsaSettings();
                break;
            }

            case R.id.btn_rsa_cancel: {
                rsaIpEditText.setText("");
                rsaNumEditText.setText("");
                break;
            }
            case R.id.btn_email:{
                // If read permission is still pending, the email is sent from
                // onRequestPermissionsResult instead.
                if (checkReadPermission()) {
                    File attachment = getLogFile();
                    sendLogEmail(attachment);
                }
                break;
            }
            case R.id.btn_clear:{
                try {
                    // logcat -c clears the device log buffer; capture files already written are
                    // left as they are.
                    Runtime.getRuntime().exec("logcat -c");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.btn_makelog_view:{
                // Set before the permission check, so the view button opens even while capture
                // waits for permission.
                logCapturing = true;
                if (checkWritePermission()) {
                    startLogcatCapture();
                }
                break;
            }
            case R.id.btn_log_view:{
                if(logCapturing) {
                    Intent intent = new Intent(this, LogViewActivity.class);
                    // The viewer receives only the file name; CLEAR_TOP reuses a LogViewActivity
                    // already in the task and drops activities above it.
                    intent.putExtra("fileTitle",logFileName);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    Toast.makeText(this,"Make Log File",Toast.LENGTH_LONG).show();
                }
                break;
            }

            case R.id.debug_critical:
                // Each debug radio sets the global AppLog.level, which is not saved to settings
                // here, then re-syncs all four radios.
                AppLog.level = 0;
                updateDebugRadios();
                break;

            case R.id.debug_important:
                AppLog.level = 1;
                updateDebugRadios();
                break;

            case R.id.debug_normal:
                AppLog.level = 2;
                updateDebugRadios();
                break;

            case R.id.debug_dev:
                AppLog.level = 3;
                updateDebugRadios();
                break;
            default:
                break;
        }
    }

    /**
     * This method is used to create a view and initializing all fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fields and settings must be set before any listener can fire, because onClick and
        // updateDebugRadios use them.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.admin_setting_activity);
        settings = new TelematicsSettings();
        setTitle(getString(R.string.title_setting));

        ipEditText = (EditText) this.findViewById(R.id.editIP);
        portEditText = (EditText) this.findViewById(R.id.editPORT);
        // Fields start from the stored server and gateway values.
        ipEditText.setText(settings.getServerIp(this));
        portEditText.setText(settings.getServerPort(this));

        rsaIpEditText = (EditText) this.findViewById(R.id.edit_rsa_ip);
        rsaNumEditText = (EditText) this.findViewById(R.id.edit_rsa_num);
        rsaIpEditText.setText(settings.getGatewayHost(this));
        rsaNumEditText.setText(settings.getSupportPhoneNumber(this));
        findViewById(R.id.btn_stg1).setOnClickListener(this);
        findViewById(R.id.btn_stg2).setOnClickListener(this);
        findViewById(R.id.btn_prod).setOnClickListener(this);

        // control is disabled currently
        findViewById(R.id.btn_rsa_dev).setEnabled(false);
        findViewById(R.id.btn_rsa_prod).setEnabled(false);
        findViewById(R.id.btn_rsa_save).setEnabled(false);
        findViewById(R.id.btn_rsa_cancel).setEnabled(false);

        criticalRadio = (RadioButton) findViewById(R.id.debug_critical);
        importantRadio = (RadioButton) findViewById(R.id.debug_important);
        normalRadio = (RadioButton) findViewById(R.id.debug_normal);
        devRadio = (RadioButton) findViewById(R.id.debug_dev);
        criticalRadio.setOnClickListener(this);
        importantRadio.setOnClickListener(this);
        normalRadio.setOnClickListener(this);
        devRadio.setOnClickListener(this);

        ((TextView) this.findViewById(R.id.hu_ver))
                .setText(EngineDataManager.getInstance().getHeadUnitProtocol(10));
        ((TextView) this.findViewById(R.id.tms_ver)).setText(EngineDataManager.getInstance().getHeadUnitVersion());
        // Touches on the background layout go to onTouch, which hides the keyboard.
        LinearLayout layout = (LinearLayout) findViewById(R.id.setting_layout);
        layout.setOnTouchListener(this);

        Button saveButton = (Button) findViewById(R.id.btn_save);
        Button cancelButton = (Button) findViewById(R.id.btn_cancel);
        Button viewButton = (Button) findViewById(R.id.btn_view_report);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        viewButton.setOnClickListener(this);

        Button logviewButton = (Button) findViewById(R.id.btn_makelog_view);
        logviewButton.setOnClickListener(this);
        Button logcaptureButton = (Button) findViewById(R.id.btn_log_view);
        logcaptureButton.setOnClickListener(this);

        Button emailButton = (Button) findViewById(R.id.btn_email);
        emailButton.setOnClickListener(this);
        Button clearButton = (Button) findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(this);

        CheckBox chkBoxHttps = (CheckBox) findViewById(R.id.chk_https);
        // Shows the stored flag that initBottomBar writes back under tmsEnabled.
        chkBoxHttps.setChecked(settings.isTmsEnabled(this));


        ((TextView) this.findViewById(R.id.simact)).setText("TRUE");
        // Runs after the radios are found, to match them to the current AppLog.level.
        updateDebugRadios();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] grantPermissions, int[] grantResults) {
        // Only the first result is checked because each request asks for one permission; an empty
        // array, as after a cancelled request, does nothing.
        super.onRequestPermissionsResult(requestCode, grantPermissions, grantResults);
        switch (requestCode){
            case 99:
                Log.d("AdminSettingActivity","Write to storage permission");
                if (grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    // A write grant resumes the capture that btn_makelog_view deferred.
                    startLogcatCapture();
                }
                break;
            case 88:
                Log.d("AdminSettingActivity","Read from storage permission");
                if (grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    // A read grant resumes the email that btn_email deferred.
                    File file = getLogFile();
                    sendLogEmail(file);
                }
               break;
        }

    }


    /**
     * This method is used to hide the keyboard when clicked on outside the EditText field.
     */
    @Override
    public boolean onTouch(android.view.View arg0, android.view.MotionEvent arg1) {
        // Hides the keyboard on any touch of the layout and returns false, so the touch is not
        // consumed.
        InputMethodManager inManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inManager != null) {
            inManager.hideSoftInputFromWindow(arg0.getWindowToken(), 0);
        }
        return false;
    }


}
