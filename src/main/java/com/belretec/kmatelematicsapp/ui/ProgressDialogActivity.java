/*
 * Shows a spinner progress dialog, or dismisses it, depending on the "data" extra of the starting
 * intent. Both actions happen in onCreate.
 */
package com.belretec.kmatelematicsapp.ui;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.ubivelox.hkmc.tm2.ics.R;

public class ProgressDialogActivity extends CommonUIActivity {

    String dataMessage = "";
    ProgressDialog progressDialog = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.progress_dialog_activity);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getString can return null here. The literal-first equals below treats null as a show
            // request.
            dataMessage = extras.getString("data");
        }
        initBottomBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initBottomBar() {

        // "dismiss" only closes a dialog this instance already holds and never creates one.
        if ("dismiss".equals(dataMessage)) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            return;
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }

        // Checking isShowing keeps a visible dialog from being configured and shown a second time.
        if (!progressDialog.isShowing()) {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Read data from BT");
            progressDialog.show();
        }

    }

}
