/*
 * Shows the agreement text from a bundled HTML asset and enables Continue only while the agree
 * checkbox is ticked. On Continue it records policy version 1 for the login row passed in the
 * intent, then goes on to the vehicle list or to in-car setup depending on the action that opened
 * this screen. Back and Quit both open the quit dialog instead of leaving directly.
 */
package com.belretec.kmatelematicsapp.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.ui.widget.CommonUITitleBar;
import com.belretec.kmatelematicsapp.utils.AppLog;
import com.belretec.kmatelematicsapp.utils.SpeedFormatter;

public class TermsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Row id used in the content provider update; it stays -1 only when the intent has no extras
     * at all, since Bundle.getInt returns 0 for a missing key.
     */
    private int loginId = -1;
    /**
     * Mode constants are final with constant initializers, so onClick can switch on them; vehicle
     * list is the default unless onCreate sees one of the two in-car actions.
     */
    private final int vehicleListMode = 0;
    private final int inCarSetupMode = 1;
    private int launchMode = vehicleListMode;

    /**
     * Step data carried through from the launching intent to InCarSetupActivity unchanged; null
     * when absent.
     */
    private String inCarStepData = null;

    private void setupTitleBar(String titleId) {
        final CommonUITitleBar titleBar = (CommonUITitleBar) this
                .findViewById(R.id.__title_view__);
        titleBar.setType(257);

        titleBar.stopTitleScroll();
        titleBar.setTitle(titleId);
    }

    /**
     * Back does not close the screen, so the user must either agree or confirm quitting.
     */
    @Override
    public void onBackPressed() {
        final SpeedFormatter termsManager = new SpeedFormatter();
        termsManager.showQuitDialog(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_txt_continue:
                // Marks the agreement as accepted by writing policy_ver 1 into the login_info row
                // whose _id matches loginId.
                final ContentValues value = new ContentValues();
                value.put("policy_ver", 1);

                final Uri builder = Uri.parse("content://com.belretec.provider.kmatelematicsapp/login_info");
                this.getContentResolver().update(builder, value,
                        "_id=?",
                        new String[] {
                            String.valueOf(this.loginId)
                        });

                Intent intent = null;
                // In-car mode starts the Bluetooth service before opening setup, and passes on the
                // original action and step data so setup resumes where it came from.
                switch (this.launchMode) {
                    case vehicleListMode:
                        intent = new Intent(this, VehicleListActivity.class);
                        break;
                    case inCarSetupMode:
                        KMATelematicsApplication.getInstance().startBtService();
                        intent = new Intent(this, InCarSetupActivity.class);
                        intent.setAction(this.getIntent().getAction());
                        intent.putExtra("INCAR_STEP_DATA", this.inCarStepData);
                        break;
                }

                final SpeedFormatter termsManager = new SpeedFormatter();
                termsManager.getAutoLoginEmail();
                this.startActivity(intent);
                // Finishing here keeps the terms screen out of the back stack of the next screen.
                this.finish();
                break;
            case R.id.btn_txt_quit:
                final SpeedFormatter termsManager2 = new SpeedFormatter();
                termsManager2.showQuitDialog(this);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.terms_activity);
        KMATelematicsApplication.getInstance().addActivity(this);

        this.setupTitleBar(this.getString(R.string.terms_title));

        final EngineDataManager engineData = EngineDataManager.getInstance();
        engineData.setSimpleActivationState();

        final Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Example: extras without "LoginId" give 0, while no extras at all leave -1.
            this.loginId = bundle.getInt("LoginId");
        }
        AppLog.logDetail("TermsActivity::loginId : " + String.valueOf(this.loginId));

        // Either action switches to in-car mode; any other action, or none, keeps the vehicle list
        // path.
        if (("com.belretec.kmatelematicsapp.action.empty_vehicle".equals(this.getIntent()
                .getAction()))
                || "com.belretec.kmatelematicsapp.action.not_activated"
                        .equals(this.getIntent().getAction())) {
            this.launchMode = this.inCarSetupMode;
            if (bundle != null) {
                this.inCarStepData = bundle.getString("INCAR_STEP_DATA");
            }
        }
        final Button continueBtn = (Button) this.findViewById(R.id.btn_txt_continue);
        continueBtn.setOnClickListener(this);

        final Button quitBtn = (Button) this.findViewById(R.id.btn_txt_quit);
        quitBtn.setOnClickListener(this);

        final CheckBox chkBox = (CheckBox) this.findViewById(R.id.cbx_terms_agree);
        // Continue follows the checkbox state, so unticking agreement disables it again.
        chkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                continueBtn.setEnabled(isChecked);
            }

        });

        final WebView webview_terms_detail = (WebView) this
                .findViewById(R.id.webview_terms_detail);
        // Links inside the agreement open in an external viewer through ACTION_VIEW; returning
        // true keeps the WebView on the agreement page.
        webview_terms_detail.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                TermsActivity.this.startActivity(intent);
                return true;
            }
        });
        webview_terms_detail.getSettings().setJavaScriptEnabled(true);
        webview_terms_detail.loadUrl("file:///android_asset/Agreement.html");
    }

    @Override
    protected void onDestroy() {
        // The reconnect check runs before super.onDestroy, and only while the engine's login
        // status is 3 or lower.
        if (EngineDataManager.getInstance().getLoginStatus() <= 3) {
            this.reconnectIfNeeded();
        }
        super.onDestroy();
        KMATelematicsApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


}
